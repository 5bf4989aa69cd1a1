package appcore.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide data kept in SharedPreferences: the server-side configuration (the `config` object of
 * the EcConfigGetApi reply: LeanCloud id/key, WeChat app id, terms URL, service telephone and
 * WeChat id, feature switches) and cached replies shown before the network answers.
 */
public class AppDataCenter {

    private static final String PREFS_NAME = "app_data_center";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_RECOMMEND_PRODUCT = "recommend_product";
    private static final String KEY_DEFAULT_DATA = "default_data";

    private static AppDataCenter instance;

    private SharedPreferences mShared;
    private JSONObject mConfig;

    public static void init(Context context) {
        instance = new AppDataCenter(context.getApplicationContext());
    }

    public static AppDataCenter getInstance() {
        return instance;
    }

    private AppDataCenter(Context context) {
        mShared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mConfig = new JSONObject();
        String config = mShared.getString(KEY_CONFIG, "");
        if (config.length() > 0) {
            try {
                mConfig = new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------------ configuration

    /**
     * Stores the configuration the server sent (the `config` object of the config reply); it
     * replaces the previous one.
     */
    public void setConfigData(JSONObject config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        mShared.edit().putString(KEY_CONFIG, config.toString()).commit();
    }

    public String getLeanCloudId() {
        return mConfig.optString("leancloud_id", "");
    }

    public String getLeanCloudKey() {
        return mConfig.optString("leancloud_key", "");
    }

    public String getWeChatAppId() {
        return mConfig.optString("wechat_app_id", "");
    }

    /** 用户协议地址 */
    public String getTermsUrl() {
        return mConfig.optString("terms_url", "");
    }

    /** 客服电话 */
    public String getTelephone() {
        return mConfig.optString("telephone", "");
    }

    /** 客服微信号 */
    public String getWechatNum() {
        return mConfig.optString("wechat_num", "");
    }

    // The app's own account screens (mobile / user name sign-in, sign-up, finding the password)
    // are on until the server's configuration says otherwise; everything else is off.

    public boolean isMobileSigninEnable() {
        return mConfig.optBoolean("signin_mobile", true);
    }

    public boolean isDefaultSigninEnable() {
        return mConfig.optBoolean("signin_default", true);
    }

    public boolean isMobileSignupEnable() {
        return mConfig.optBoolean("signup_mobile", true);
    }

    public boolean isMobileFindpassEnable() {
        return mConfig.optBoolean("findpass_mobile", true);
    }

    public boolean isDefaultFindpassEnable() {
        return mConfig.optBoolean("findpass_default", true);
    }

    public boolean isWeChatSigninEnable() {
        return mConfig.optBoolean("signin_wechat", false);
    }

    public boolean isWeibosigninEnable() {
        return mConfig.optBoolean("signin_weibo", false);
    }

    public boolean isQQSigninEnable() {
        return mConfig.optBoolean("signin_qq", false);
    }

    /** 多店铺 */
    public boolean isB2B2CEnable() {
        return mConfig.optBoolean("b2b2c", false);
    }

    /** 优惠券 */
    public boolean isCouponEnable() {
        return mConfig.optBoolean("coupon", false);
    }

    /** 积分 */
    public boolean isScoreEnable() {
        return mConfig.optBoolean("score", false);
    }

    /** 红包 */
    public boolean isCashgiftEnable() {
        return mConfig.optBoolean("cashgift", false);
    }

    /** 发票 */
    public boolean isInvoiceEnable() {
        return mConfig.optBoolean("invoice", false);
    }

    // ------------------------------------------------------------------------ cached data

    /** The last recommended-products reply (JSON) shown on the profile page; "" when none. */
    public String getRecommendProductData() {
        return mShared.getString(KEY_RECOMMEND_PRODUCT, "");
    }

    public void setRecommendProductData(String data) {
        mShared.edit().putString(KEY_RECOMMEND_PRODUCT, data).commit();
    }

    /** The last reply of the pet window list (JSON). */
    public void setDefaultData(String data) {
        mShared.edit().putString(KEY_DEFAULT_DATA, data).commit();
    }

    /**
     * Drops the data cached for the signed-in user's profile page (on sign-out or an expired
     * session).
     */
    public void clearProfileData() {
        mShared.edit().remove(KEY_RECOMMEND_PRODUCT).commit();
    }
}
