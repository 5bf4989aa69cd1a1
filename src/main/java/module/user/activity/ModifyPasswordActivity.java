/*
 * Lets the user enter a new password and submits it through UserUpdatePasswordModel. A click on
 * the modify button runs verifyContent, which checks the length and then calls modifyPwd with a
 * progress dialog. OnHttpResponse closes the screen and shows a success toast when the response
 * comes from EcUserPasswordUpdateApi.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserUpdatePasswordModel;
import brarilia.protocol.EcUserPasswordUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private Button mModify;
    private EditText mNewPassword;
    private UserUpdatePasswordModel mUserUpdatePasswordModel;
    /**
     * Text read from the field on the latest submit attempt.
     */
    private String mNewPasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mUserUpdatePasswordModel = new UserUpdatePasswordModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mModify = (Button) findViewById(R.id.modify_btn);
        mNewPassword = (EditText) findViewById(R.id.new_password);

        mBack.setOnClickListener(this);
        mModify.setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.change_password));

        // setCornerRadius takes pixels, so this radius is not scaled by screen density.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mModify.setBackground(gd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                verifyContent();
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void verifyContent() {
        mNewPasswordStr = mNewPassword.getText().toString();
        // Empty input gets its own message; a length from 1 to 5 or over 20 gets the length
        // message, so only 6 to 20 characters inclusive are sent.
        if (mNewPasswordStr == null || mNewPasswordStr.length() == 0) {
            ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password));
            mNewPassword.requestFocus();
        } else if (mNewPasswordStr.length() < 6) {
            ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password_leagth));
            mNewPassword.requestFocus();
        } else if (mNewPasswordStr.length() > 20) {
            ToastUtil.toastShow(this, getResources().getString(R.string.please_input_new_password_leagth));
            mNewPassword.requestFocus();
        } else {
            // The progress dialog is created here and handed to the model together with this
            // activity as the response callback.
            mUserUpdatePasswordModel.modifyPwd(this, mNewPasswordStr, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.changing_password)));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares the exact class, so a response from any other API class, including a subclass,
        // leaves the screen open.
        if (api.getClass() == EcUserPasswordUpdateApi.class) {
            finish();
            // finish() only schedules the close, so the activity can still serve as the toast's
            // context here.
            ToastUtil.toastShow(this, getResources().getString(R.string.password_change_success));
        }
    }
}
