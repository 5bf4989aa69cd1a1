package appcore.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sysadex.aiyinsimeng.R;

/**
 * The server environment the app talks to: 1 production, 2 test. The choice is kept in
 * preferences; serviceUrl() is read once in init, so a change takes effect after a restart.
 * Both base URLs ship in res/values/config.xml.
 */
public class EnviromentConfig {

    private static final int ENVIRONMENT_PRODUCTION = 1;
    private static final int ENVIRONMENT_TEST = 2;

    private static final String PREFS_NAME = "enviroment_config";
    private static final String KEY_ENVIRONMENT = "environment";

    private static Context sContext;
    private static String sServiceUrl;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (getEnvironment() == ENVIRONMENT_TEST) {
            sServiceUrl = sContext.getString(R.string.service_url_test);
        } else {
            sServiceUrl = sContext.getString(R.string.service_url_production);
        }
    }

    /**
     * Base URL of the environment chosen at start, ending in "/".
     */
    public static String serviceUrl() {
        return sServiceUrl;
    }

    /**
     * The application context given to init.
     */
    public static Context getContext() {
        return sContext;
    }

    public static int getEnvironment() {
        return prefs().getInt(KEY_ENVIRONMENT, ENVIRONMENT_PRODUCTION);
    }

    public static void setEnvironment(int environment) {
        prefs().edit().putInt(KEY_ENVIRONMENT, environment).commit();
    }

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
