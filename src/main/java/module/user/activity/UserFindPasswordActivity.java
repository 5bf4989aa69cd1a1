/*
 * Runs a two-step password reset from one form. The send-code button checks only the mobile and
 * calls the send-code model; the submit button runs reset(), which checks all three fields before
 * the reset model is called. Both requests end in OnHttpResponse, which tells them apart by API
 * class: a sent code only toasts, while a finished reset opens the success screen and closes this
 * one.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserFindPwdModel;
import brarilia.model.UserSendCodeFindPwdModel;
import brarilia.protocol.EcAuthMobileResetApi;
import brarilia.protocol.EcAuthMobileSendFindPwdApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 找回密码: a code is sent to the account's mobile (v2/ecapi.auth.find.password.send.code), then
 * the mobile, the code and a new password reset it (v2/ecapi.auth.find.moblie.password). On success
 * UserFindPwdSuccess (mobile type) takes this screen's place.
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mMobile;
    private EditText mCode;
    private EditText mPassword;
    private TextView mSendCode;
    private Button mSubmit;

    /**
     * Both models are built once in onCreate with this activity and reused for every click, so a
     * second tap sends a second request through the same model.
     */
    private UserSendCodeFindPwdModel mSendCodeModel;
    private UserFindPwdModel mFindPwdModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mMobile = (EditText) findViewById(R.id.find_password_mobile);
        mCode = (EditText) findViewById(R.id.find_password_code);
        mPassword = (EditText) findViewById(R.id.find_password_new);
        mSendCode = (TextView) findViewById(R.id.find_password_send_code);
        mSubmit = (Button) findViewById(R.id.find_password_submit);

        mTitle.setText(R.string.find_password);
        mBack.setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mSendCodeModel = new UserSendCodeFindPwdModel(this);
        mFindPwdModel = new UserFindPwdModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.find_password_send_code:
                // The mobile is not trimmed here or in reset(), so spaces typed around it reach
                // Utils.isMobile as they are.
                String mobile = mMobile.getText().toString();
                if (!Utils.isMobile(mobile)) {
                    ToastUtil.toastShow(this, R.string.please_input_right_mobile);
                    mMobile.requestFocus();
                } else {
                    // A new progress dialog is made for each request and handed to the model along
                    // with the mobile.
                    mSendCodeModel.getCode(this, mobile, MyProgressDialog.getProgressDialog(this));
                }
                break;
            case R.id.find_password_submit:
                reset();
                break;
        }
    }

    /**
     * The mobile must be valid, the code given and the new password 6 to 20 characters; the first
     * failing rule toasts and takes focus.
     */
    private void reset() {
        String mobile = mMobile.getText().toString();
        // Only the code is trimmed; spaces in the password are kept and count toward its length.
        String code = mCode.getText().toString().trim();
        String pwd = mPassword.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ToastUtil.toastShow(this, R.string.please_input_right_mobile);
            mMobile.requestFocus();
        } else if (code.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_code);
            mCode.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.toastShow(this, R.string.input_password_byrule);
            mPassword.requestFocus();
        } else {
            mFindPwdModel.resetPassword(this, mobile, code, pwd, MyProgressDialog.getProgressDialog(this));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // This compares exact classes rather than using instanceof, so a subclass of either API
        // matches neither branch and is ignored.
        if (api.getClass() == EcAuthMobileSendFindPwdApi.class) {
            ToastUtil.toastShow(this, R.string.code_sent);
        } else if (api.getClass() == EcAuthMobileResetApi.class) {
            Intent intent = new Intent(this, UserFindPwdSuccess.class);
            intent.putExtra(UserFindPwdSuccess.FIND_TYPE, UserFindPwdSuccess.MOBILE_TYPE);
            startActivity(intent);
            // finish() right after startActivity takes this form off the back stack, so going back
            // from the success screen does not return here.
            finish();
        }
    }
}
