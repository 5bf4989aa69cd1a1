/*
 * Picks the QQ or WeChat pair of models from mVendor, which is fixed in onCreate, and sends both
 * the code request and the bind through that pair. sendCode checks only the mobile. bind checks
 * the mobile, then a numeric code, then the password length, and parses the code to an int for the
 * model. OnHttpResponse treats both vendors' APIs alike: a sent code toasts, and a bind counts
 * only when SESSION reports a login afterwards. In that case it posts UPDATEUSER, returns
 * RESULT_OK, closes the screen and follows mLink.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.CustomMessageConstant;

import brarilia.SESSION;
import brarilia.model.UserAuthBindQQModel;
import brarilia.model.UserAuthBindWXModel;
import brarilia.model.UserSendCodeQQModel;
import brarilia.model.UserSendCodeWXModel;
import brarilia.protocol.EcAuthMobileSendQQApi;
import brarilia.protocol.EcAuthMobileSendWXApi;
import brarilia.protocol.UserAuthBindQQApi;
import brarilia.protocol.UserAuthBindWXApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Binds a mobile number to an account signed in through WeChat or QQ that has none yet (its
 * profile is not completed): a code is sent to the mobile (v2/ecapi.auth.bind.{wx,qq}.send.code),
 * then the mobile, the code and a password bind it (v2/ecapi.auth.bind.{wx,qq}); the models then
 * store the completed user in SESSION. On success the screen closes with RESULT_OK and follows the
 * deep link it was given. The account is the openid of OPENID (of VENDOR); without one, the
 * WeChat openid of the session.
 */
public class UserMobileBindActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * These are the intent extra keys. Only VENDOR_QQ is tested for, so any other vendor value, or
     * none, goes the WeChat way.
     */
    public static final String OPENID = "openid";
    public static final String VENDOR = "vendor";
    public static final String VENDOR_WEIXIN = "wx";
    public static final String VENDOR_QQ = "qq";

    private ImageView mBack;
    private TextView mTitle;
    private EditText mMobile;
    private EditText mCode;
    private EditText mPassword;
    private TextView mSendCode;
    private Button mBind;

    /**
     * mLink is read under UserLoginActivity.LINK; when it is null or empty, nothing is opened
     * after binding.
     */
    private String mLink;
    private String mOpenid;
    private String mVendor;

    private UserSendCodeWXModel mSendCodeWXModel;
    private UserSendCodeQQModel mSendCodeQQModel;
    private UserAuthBindWXModel mBindWXModel;
    private UserAuthBindQQModel mBindQQModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mobile_bind);

        mLink = getIntent().getStringExtra(UserLoginActivity.LINK);
        mVendor = getIntent().getStringExtra(VENDOR);
        mOpenid = getIntent().getStringExtra(OPENID);
        // An empty or missing openid also overrides any vendor given, so a QQ vendor is never
        // paired with the session's WeChat openid.
        if (TextUtils.isEmpty(mOpenid)) {
            mVendor = VENDOR_WEIXIN;
            mOpenid = SESSION.getInstance().getWXOPenID();
        }

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mMobile = (EditText) findViewById(R.id.bind_mobile);
        mCode = (EditText) findViewById(R.id.bind_code);
        mPassword = (EditText) findViewById(R.id.bind_password);
        mSendCode = (TextView) findViewById(R.id.bind_send_code);
        mBind = (Button) findViewById(R.id.bind_submit);

        mTitle.setText(R.string.bind_mobile);
        mBack.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mBind.setOnClickListener(this);

        mSendCodeWXModel = new UserSendCodeWXModel(this);
        mSendCodeQQModel = new UserSendCodeQQModel(this);
        mBindWXModel = new UserAuthBindWXModel(this);
        mBindQQModel = new UserAuthBindQQModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.bind_send_code:
                sendCode();
                break;
            case R.id.bind_submit:
                bind();
                break;
        }
    }

    private void sendCode() {
        String mobile = mMobile.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ToastUtil.toastShow(this, R.string.please_input_right_mobile);
            mMobile.requestFocus();
            return;
        }
        // Calling equals on the constant keeps a null vendor from throwing; a null vendor gets the
        // WeChat code.
        if (VENDOR_QQ.equals(mVendor)) {
            mSendCodeQQModel.getCode(this, mobile, MyProgressDialog.getProgressDialog(this));
        } else {
            mSendCodeWXModel.getCode(this, mobile, MyProgressDialog.getProgressDialog(this));
        }
    }

    /**
     * The mobile must be valid, the code a number and the password 6 to 20 characters; the first
     * failing rule toasts and takes focus.
     */
    private void bind() {
        String mobile = mMobile.getText().toString();
        String code = mCode.getText().toString().trim();
        String pwd = mPassword.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ToastUtil.toastShow(this, R.string.please_input_right_mobile);
            mMobile.requestFocus();
        } else if (code.length() == 0 || !Utils.isNum(code)) {
            ToastUtil.toastShow(this, R.string.please_input_code);
            mCode.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.toastShow(this, R.string.input_password_byrule);
            mPassword.requestFocus();
        } else if (VENDOR_QQ.equals(mVendor)) {
            // The QQ and WeChat bind models take the same arguments in the same order: mobile,
            // openid, numeric code and password. Unlike the send-code call, no progress dialog is
            // passed.
            mBindQQModel.bind(this, mobile, mOpenid, Integer.parseInt(code), pwd);
        } else {
            mBindWXModel.bind(this, mobile, mOpenid, Integer.parseInt(code), pwd);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Send-code replies from either vendor only toast; the code field is neither filled nor
        // checked here.
        if (api.getClass() == EcAuthMobileSendWXApi.class || api.getClass() == EcAuthMobileSendQQApi.class) {
            ToastUtil.toastShow(this, R.string.code_sent);
        } else if (api.getClass() == UserAuthBindWXApi.class || api.getClass() == UserAuthBindQQApi.class) {
            // The model stored the user and the login flag once the account had its mobile.
            if (SESSION.getInstance().getIsLogin()) {
                // Without the login flag the bind reply is dropped silently: there is no toast,
                // and the screen stays open for another try.
                ToastUtil.toastShow(this, R.string.bind_mobile_success);
                // A fresh Message is made for each post, with only what set, so subscribers get no
                // other data with it.
                Message msgUpdate = new Message();
                msgUpdate.what = CustomMessageConstant.UPDATEUSER;
                EventBus.getDefault().post(msgUpdate);
                // The result is set before finish() so that the caller receives RESULT_OK when
                // this screen closes.
                setResult(RESULT_OK);
                finish();
                // The deep link is started from this activity after finish(), which only asks for
                // the close, so the activity can still be used as the context for opening the
                // link.
                if (!TextUtils.isEmpty(mLink)) {
                    DeepLinkingUtils.showDeepLinking(this, mLink);
                }
            }
        }
    }
}
