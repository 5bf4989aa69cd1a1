package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;
import module.tencent.helper.LoginHelper;
import module.tencent.model.MySelfInfo;
import module.tencent.view.LoginView;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserMobileBindActivity;

import brarilia.model.UserAuthWXModel;
import brarilia.model.WXLoginModel;
import brarilia.protocol.EcAuthWXApi;
import brarilia.protocol.EcAuthWXResponse;
import brarilia.protocol.EcWxloginApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The third-party sign-in rows of the login screen: WeChat and QQ, each shown when the server's
 * configuration enables it (AppDataCenter). WeChat sign-in: the WeChat app is asked for an
 * authorization code (SendAuth); the code comes back through WXEntryActivity (EventBus 10049 →
 * event) or an intent redelivered to the login screen (WeixinhandleIntent), is exchanged for an
 * access token and openid at WeChat (WXLoginModel), and signs in at the app server
 * (UserAuthWXModel, v2/ecapi.auth.signin.wx). As on the mobile sign-in, the live SDK is then logged
 * in; an account without a bound mobile goes on to UserMobileBindActivity, whose result comes back
 * through activityResult. No QQ SDK is part of the app, so the QQ row reports that QQ is not there.
 */
public class OtherLoginView extends LinearLayout implements View.OnClickListener, HttpApiResponse,
        IWXAPIEventHandler, LoginView {

    /** The vendor sent with a WeChat sign-in (EcAuthWXRequest.vendor). */
    public static final int VENDOR_WEIXIN = 1;
    /** The request code of the mobile-bind screen started after an incomplete sign-in. */
    public static final int REQUEST_BIND = 101;

    private Activity mActivity;
    private String mLink;
    private boolean mFinishOnSuccess;
    private IWXAPI mWXApi;
    private String mWXAppId;

    private WXLoginModel mWXLoginModel;
    private UserAuthWXModel mUserAuthWXModel;
    private EcAuthWXResponse mResponse;
    private LoginHelper mLoginHelper;

    public OtherLoginView(Context context) {
        super(context);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param intent         the intent the login screen was started with (it may carry WeChat's answer)
     * @param finishOnSuccess whether the hosting screen closes after a successful sign-in
     * @param link           the deep link to follow after the sign-in, may be null
     * @param activity       the hosting screen
     */
    public void bindData(Intent intent, boolean finishOnSuccess, String link, Activity activity) {
        mActivity = activity;
        mFinishOnSuccess = finishOnSuccess;
        mLink = link;

        View weChat = findViewById(R.id.other_login_wechat);
        View qq = findViewById(R.id.other_login_qq);
        weChat.setVisibility(AppDataCenter.getInstance().isWeChatSigninEnable() ? View.VISIBLE : View.GONE);
        qq.setVisibility(AppDataCenter.getInstance().isQQSigninEnable() ? View.VISIBLE : View.GONE);
        weChat.setOnClickListener(this);
        qq.setOnClickListener(this);

        mWXAppId = AppDataCenter.getInstance().getWeChatAppId();
        mWXApi = WXAPIFactory.createWXAPI(activity, mWXAppId);
        mWXApi.registerApp(mWXAppId);
        mWXLoginModel = new WXLoginModel(activity);
        mUserAuthWXModel = new UserAuthWXModel(activity);
        mLoginHelper = new LoginHelper(activity, this);

        WeixinhandleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_login_wechat:
                if (!mWXApi.isWXAppInstalled()) {
                    ToastUtil.toastShow(mActivity, R.string.not_weixin);
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = mActivity.getPackageName();
                if (!mWXApi.sendReq(req)) {
                    ToastUtil.toastShow(mActivity, R.string.not_weixin);
                }
                break;
            case R.id.other_login_qq:
                ToastUtil.toastShow(mActivity, R.string.not_qq);
                break;
        }
    }

    /**
     * Hands an intent to the WeChat SDK; WeChat's sign-in answer in it reaches onResp.
     */
    public void WeixinhandleIntent(Intent intent) {
        if (intent != null && mWXApi != null) {
            mWXApi.handleIntent(intent, this);
        }
    }

    /**
     * A result of a screen this view started: a completed mobile bind closes the hosting screen.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BIND && resultCode == Activity.RESULT_OK && mFinishOnSuccess) {
            mActivity.finish();
        }
    }

    /**
     * WeChat's authorization code: exchanged at WeChat for an access token and openid.
     */
    public void event(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        mWXLoginModel.getAccessCode(this, mWXAppId, mActivity.getResources().getString(R.string.wechat_app_secret), code);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            event(((SendAuth.Resp) resp).code);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcWxloginApi.class) {
            // WeChat's reply: {access_token, openid, ...} or {errcode, errmsg}.
            String accessToken = mWXLoginModel.mJson.optString("access_token");
            String openid = mWXLoginModel.mJson.optString("openid");
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                ToastUtil.toastShow(mActivity, mWXLoginModel.mJson.optString("errmsg"));
                return;
            }
            mUserAuthWXModel.authLoginWX(this, VENDOR_WEIXIN, accessToken, openid,
                    MyProgressDialog.getProgressDialog(mActivity, mActivity.getResources().getString(R.string.pending_login)));
        } else if (api.getClass() == EcAuthWXApi.class) {
            mResponse = ((EcAuthWXApi) api).response;
            if (TextUtils.isEmpty(mResponse.token)) {
                ToastUtil.toastShow(mActivity, mResponse.error_info);
                return;
            }
            // The live identity of a WeChat account is its openid.
            MySelfInfo.getInstance().setId(mResponse.openid);
            MySelfInfo.getInstance().setUserSig(mResponse.liveUsersig);
            MySelfInfo.getInstance().setToken(mResponse.liveToken);
            MySelfInfo.getInstance().setAvatar(mResponse.user.headimgurl);
            MySelfInfo.getInstance().setNickName(mResponse.user.nickname);
            MySelfInfo.getInstance().setSign(mResponse.user.idiograph);
            MySelfInfo.getInstance().writeToCache(mActivity);
            mLoginHelper.iLiveLogin(mResponse.openid, mResponse.liveUsersig);
        }
    }

    @Override
    public void loginSucc() {
        TIMFriendshipManager.getInstance().setFaceUrl(mResponse.user.headimgurl, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TIMFriendshipManager.getInstance().setNickName(mResponse.user.nickname, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });
        if (!mResponse.user.IsCompleted()) {
            // The account has no mobile yet: it is bound first, and the hosting screen closes when
            // the bind succeeds (activityResult).
            Intent intent = new Intent(mActivity, UserMobileBindActivity.class);
            intent.putExtra(UserLoginActivity.LINK, mLink);
            intent.putExtra(UserMobileBindActivity.OPENID, mResponse.openid);
            intent.putExtra(UserMobileBindActivity.VENDOR, UserMobileBindActivity.VENDOR_WEIXIN);
            mActivity.startActivityForResult(intent, REQUEST_BIND);
            return;
        }
        ToastUtil.toastShow(mActivity, mActivity.getResources().getString(R.string.login_success));
        Message msgUpdate = new Message();
        msgUpdate.what = CustomMessageConstant.UPDATEUSER;
        EventBus.getDefault().post(msgUpdate);
        if (mFinishOnSuccess) {
            mActivity.finish();
        }
        if (!TextUtils.isEmpty(mLink)) {
            DeepLinkingUtils.showDeepLinking(mActivity, mLink);
        }
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        ToastUtil.toastShow(mActivity, errMsg);
    }
}
