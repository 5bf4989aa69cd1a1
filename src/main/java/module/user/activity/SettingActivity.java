/*
 * Hosts SettingFragment in R.id.contentFrame and adds it only when the fragment manager does not
 * already hold one there.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.user.fragment.SettingFragment;

import uikit.component.ActivityUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment on its own, so a second add
        // here would stack a duplicate over it.
        SettingFragment settingFragment = (SettingFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(settingFragment == null) {
            settingFragment = new SettingFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), settingFragment, R.id.contentFrame);
        }
    }
}
