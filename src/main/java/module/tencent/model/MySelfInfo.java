package module.tencent.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user as the live rooms see them: the live-SDK identifier and user sig, the live
 * token, avatar, nickname and signature, and the role in the room being entered. Filled at sign-in
 * (UserLoginActivity), kept in the SharedPreferences file CACHE by writeToCache, read back by
 * readFromCache (a new process starts with an empty holder) and removed at sign-out by clearCache.
 */
public class MySelfInfo {

    private static final String CACHE = "live_self_info";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_SIG = "user_sig";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_SIGN = "sign";

    private static MySelfInfo instance;

    private String id;
    private String userSig;
    private String token;
    private String avatar;
    private String nickName;
    private String sign;
    /** The role in the room being entered: 0 a member of the audience. */
    private int idStatus;
    /** How the room is joined: false when joining another host's room. */
    private boolean joinRoomWay;

    private MySelfInfo() {
    }

    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public boolean isJoinRoomWay() {
        return joinRoomWay;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    /**
     * Stores the identity and profile fields, so they outlive the process.
     */
    public void writeToCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ID, id);
        editor.putString(KEY_USER_SIG, userSig);
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_AVATAR, avatar);
        editor.putString(KEY_NICK_NAME, nickName);
        editor.putString(KEY_SIGN, sign);
        editor.commit();
    }

    /**
     * Fills the identity and profile fields from what writeToCache stored.
     */
    public void readFromCache(Context context) {
        SharedPreferences cache = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        id = cache.getString(KEY_ID, null);
        userSig = cache.getString(KEY_USER_SIG, null);
        token = cache.getString(KEY_TOKEN, null);
        avatar = cache.getString(KEY_AVATAR, null);
        nickName = cache.getString(KEY_NICK_NAME, null);
        sign = cache.getString(KEY_SIGN, null);
    }

    /**
     * Removes the stored fields and empties this holder (sign-out).
     */
    public void clearCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().commit();
        id = null;
        userSig = null;
        token = null;
        avatar = null;
        nickName = null;
        sign = null;
        idStatus = 0;
        joinRoomWay = false;
    }
}
