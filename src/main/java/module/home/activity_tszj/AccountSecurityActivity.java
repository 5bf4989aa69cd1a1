package module.home.activity_tszj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import module.user.activity.ModifyPasswordActivity;
import module.user.activity.UserMobileBindActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;

/**
 * 账户安全: the password change and the mobile binding of the signed-in user. Settings opens it
 * only with a session (else the login screen). The mobile row shows the bound number; an account
 * without one (signed in through WeChat or QQ) opens the binding screen from it.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private TextView mMobile;
    private String mMobileStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.account_security);
        ((ImageView) findViewById(R.id.user_top_view_back)).setOnClickListener(this);
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        findViewById(R.id.rl_bind_mobile).setOnClickListener(this);
        mMobile = (TextView) findViewById(R.id.tv_bind_mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every visit, so a number bound meanwhile shows at once.
        String mobile = null;
        try {
            USER user = new USER();
            user.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
            mobile = user.mobile;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMobileStr = mobile;
        if (TextUtils.isEmpty(mobile)) {
            mMobile.setText(R.string.mobile_not_bound);
        } else if (mobile.length() == 11) {
            // 13800000001 shows as 138****0001.
            mMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        } else {
            mMobile.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.rl_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.rl_bind_mobile:
                if (TextUtils.isEmpty(mMobileStr)) {
                    startActivity(new Intent(this, UserMobileBindActivity.class));
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            default:
                break;
        }
    }
}
