/*
 * Hosts UserInfomationFragment in R.id.contentFrame and reports "/profile" to LeancloudUtil with
 * onFragmentStart on resume and onFragmentEnd on pause.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.user.fragment.UserInfomationFragment;

import shared_service.leancloud.LeancloudUtil;

import uikit.component.ActivityUtils;

/**
 * 修改个人信息
 */
public class UserInformationActivity extends BaseFragmentActivity {
    public static final String USER_INFO = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses a fragment the manager restored after recreation instead of adding a second one.
        UserInfomationFragment userInfomationFragment = (UserInfomationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (userInfomationFragment == null) {
            userInfomationFragment = new UserInfomationFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userInfomationFragment, R.id.contentFrame);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause, so each visible period is bracketed by one start
        // and one end call for "/profile".
        LeancloudUtil.onFragmentStart("/profile");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/profile");
    }
}
