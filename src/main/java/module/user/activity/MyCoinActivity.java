package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.user.fragment.MyCoinFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts MyCoinFragment (the user's coins and the coin packs to buy), opened by
 * DeepLinkingUtils.gotoMyCoin from the live room's gift list.
 */
public class MyCoinActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyCoinFragment fragment =
                (MyCoinFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager has restored it already.
        if (fragment == null) {
            fragment = new MyCoinFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
