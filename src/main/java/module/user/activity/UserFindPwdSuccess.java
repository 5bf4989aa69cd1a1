/*
 * Final step of password recovery: it shows which recovery path was used and offers a button back
 * to login. The FIND_TYPE extra selects either the mobile panel or the email panel. For email, the
 * EMAIL_ADDRESS extra is masked by getEmail before display. Going to login replaces this screen
 * rather than stacking on it.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import uikit.component.BaseActivity;

/**
 * 完成找回密码界面
 */
public class UserFindPwdSuccess extends BaseActivity implements
        android.view.View.OnClickListener {
    /**
     * With FIND_TYPE missing or any value other than 1 or 2, the default 0 matches neither branch
     * and both panels keep their layout visibility.
     */
    public final static String FIND_TYPE = "find_type";
    public final static String EMAIL_ADDRESS = "email_address";

    public final static int MOBILE_TYPE = 1;
    public final static int EMAIL_TYPE = 2;

    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mFindByMobile;
    private TextView mFindByMobile_des;
    private LinearLayout mFindByEmail;
    private TextView mFindByEmail_des;
    private TextView mEmail;
    private Button mGoLogin;

    private String mEmail_address;

    /**
     * setBackground on the login button needs API 16.
     */
    @TargetApi(16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd_success);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mFindByMobile = (LinearLayout) findViewById(R.id.find_pwd_mobile_ll);
        mFindByMobile_des = (TextView) findViewById(R.id.find_pwd_mobile_des);
        mFindByEmail = (LinearLayout) findViewById(R.id.find_pwd_email_ll);
        mFindByEmail_des = (TextView) findViewById(R.id.find_pwd_email_des);
        mEmail = (TextView) findViewById(R.id.find_pwd_email);
        mGoLogin = (Button) findViewById(R.id.find_pwd_login);

        mFindByMobile_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mFindByMobile_des.setTextColor(ThemeCenter.getInstance().getTextColor());
        mFindByEmail_des.setTextSize(ThemeCenter.getInstance().getH3Size());
        mFindByEmail_des.setTextColor(ThemeCenter.getInstance().getTextColor());
        mEmail.setTextSize(ThemeCenter.getInstance().getH1Size());
        mEmail.setTextColor(ThemeCenter.getInstance().getTextColor());
        mGoLogin.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
        mGoLogin.setTextSize(ThemeCenter.getInstance().getH3Size());

        mTitle.setText(R.string.find_password);

        if (getIntent().getIntExtra(FIND_TYPE, 0) == MOBILE_TYPE) {
            // 通过手机验证码方式找回密码
            mFindByMobile.setVisibility(View.VISIBLE);
            mFindByEmail.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra(FIND_TYPE, 0) == EMAIL_TYPE) {
            // 通过邮箱方式找回密码
            mFindByMobile.setVisibility(View.GONE);
            mFindByEmail.setVisibility(View.VISIBLE);
            // In the email branch the address extra must be present, since getEmail calls split on
            // it and a null would throw NullPointerException.
            mEmail_address = getIntent().getStringExtra(EMAIL_ADDRESS);
            mEmail.setText(getEmail(mEmail_address));
        }

        mBack.setOnClickListener(this);
        mGoLogin.setOnClickListener(this);
    }

    /**
     * Handles the two listeners registered at the end of onCreate.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_top_view_back:
                // 返回按钮
                this.finish();
                break;

            case R.id.find_pwd_login:
                // 返回登录
                Intent intent = new Intent(UserFindPwdSuccess.this, UserLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in,
                        R.anim.push_buttom_out);
                // Finishing after startActivity keeps this screen out of the back stack, so Back
                // from login does not return here.
                finish();
                break;
        }
    }

    /**
     * 将邮箱地址隐藏几位
     */
    public String getEmail(String oldEmail) {
        // Text after the first "@" is kept as the domain; with no "@" the domain part is empty.
        String[] split = oldEmail.split("@");
        String frontStr = split[0];
        String backStr = split.length > 1 ? "@" + split[1] : "";

        // Centres a four-character mask in the local part: for "abcdefghij", length 10 gives
        // (10-4)/2 = 3, so the result is "abc****hij".
        int cutLength = Math.max(frontStr.length() - 4, 0) / 2; // 要截取的长度

        // For local parts shorter than 4, cutLength is 0 and Math.min clamps the tail start, so
        // "ab" becomes "****".
        frontStr = frontStr.substring(0, cutLength) + "****"
                + frontStr.substring(Math.min(cutLength + 4, frontStr.length()));

        return frontStr + backStr;
    }
}
