package brarilia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import appcore.utility.EnviromentConfig;
import appcore.utility.UserAppConst;

import java.util.Locale;
import java.util.UUID;

/**
 * The device facts sent with every request (X-ECAPI-UserAgent, X-ECAPI-UDID, X-ECAPI-Ver). Filled
 * on first use from the application context that EnviromentConfig.init was given: language, screen size in pixels, a UDID generated
 * once and kept in preferences, and the app's version name.
 */
public class UserAgent {

    private static final String KEY_UDID = "udid";

    private static UserAgent instance;

    public String lang;
    public int width;
    public int height;
    public String UDID;
    public String ver;

    public static synchronized UserAgent getInstance() {
        if (instance == null) {
            instance = new UserAgent(EnviromentConfig.getContext());
        }
        return instance;
    }

    private UserAgent(Context context) {
        lang = Locale.getDefault().getLanguage();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        SharedPreferences shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        UDID = shared.getString(KEY_UDID, null);
        if (UDID == null) {
            UDID = UUID.randomUUID().toString();
            shared.edit().putString(KEY_UDID, UDID).commit();
        }

        ver = EnviromentConfig.getVerName(context);
    }
}
