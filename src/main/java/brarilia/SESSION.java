package brarilia;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import appcore.utility.UserAppConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session, kept in the SharedPreferences file UserAppConst.USER_DATA so it
 * survives a restart. The user id and the avatar are read from the stored user JSON (USER.toJson).
 */
public class SESSION {

    private static final String KEY_IS_LOGIN = "session_is_login";
    private static final String KEY_TOKEN = "session_token";
    private static final String KEY_USER_INFO = "session_user_info";
    private static final String KEY_JOIN_AT = "session_join_at";
    private static final String KEY_WX_OPEN_ID = "session_wx_open_id";
    private static final String KEY_IS_AUTH_LOGIN = "session_is_auth_login";

    private static SESSION instance;

    private SharedPreferences mShared;

    private SESSION(Context context) {
        mShared = context.getApplicationContext().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SESSION(context);
    }

    public static SESSION getInstance() {
        return instance;
    }

    public boolean getIsLogin() {
        return mShared.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        mShared.edit().putBoolean(KEY_IS_LOGIN, isLogin).commit();
    }

    /**
     * The session token sent as X-ECAPI-Authorization; "" when logged out, never null.
     */
    public String getToken() {
        return mShared.getString(KEY_TOKEN, "");
    }

    /**
     * Called from the OkHttp thread too, when the server sends X-New-Authorization.
     */
    public void setToken(String token) {
        mShared.edit().putString(KEY_TOKEN, token == null ? "" : token).commit();
    }

    /**
     * The user as USER JSON; "" when none is stored.
     */
    public String getUserInfo() {
        return mShared.getString(KEY_USER_INFO, "");
    }

    public void setUserInfo(String userInfo) {
        mShared.edit().putString(KEY_USER_INFO, userInfo).commit();
    }

    public void setJoinAt(String joinAt) {
        mShared.edit().putString(KEY_JOIN_AT, joinAt).commit();
    }

    /**
     * The stored user's id, 0 when no user is stored.
     */
    public int getUserId() {
        JSONObject user = getUserJson();
        return user == null ? 0 : user.optInt("id", 0);
    }

    /**
     * The stored user's avatar URL, null when there is none.
     */
    public String getUserHeader() {
        JSONObject user = getUserJson();
        if (user == null || user.isNull("headimgurl")) {
            return null;
        }
        String header = user.optString("headimgurl");
        return TextUtils.isEmpty(header) ? null : header;
    }

    public String getWXOPenID() {
        return mShared.getString(KEY_WX_OPEN_ID, "");
    }

    public boolean getIsAuthLogin() {
        return mShared.getBoolean(KEY_IS_AUTH_LOGIN, false);
    }

    /**
     * Ends the session: removes the session's keys and leaves the user's other settings in the
     * same file (isHD, isPush, ...) as they are.
     */
    public void clear() {
        mShared.edit()
                .remove(KEY_IS_LOGIN)
                .remove(KEY_TOKEN)
                .remove(KEY_USER_INFO)
                .remove(KEY_JOIN_AT)
                .remove(KEY_WX_OPEN_ID)
                .remove(KEY_IS_AUTH_LOGIN)
                .commit();
    }

    private JSONObject getUserJson() {
        String userInfo = getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        try {
            return new JSONObject(userInfo);
        } catch (JSONException e) {
            return null;
        }
    }
}
