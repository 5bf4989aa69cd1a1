package module.home.activity_tszj;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment_tszj.user_pager.MinePageFragment;

import uikit.component.ActivityUtils;

/**
 * A user's page (DeepLinkingUtils.gotoMinePage): hosts MinePageFragment in contentFrame. The int
 * extra UID ("uid") names the user, 0 the signed-in one; the page's fragments read it from here
 * (MineSubscribeFragment reads the extra "uid" itself).
 */
public class MinePageActivity extends BaseFragmentActivity {
    public static final String UID = "uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MinePageFragment minePageFragment = (MinePageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (minePageFragment == null) {
            minePageFragment = MinePageFragment.newInstance(getIntent().getIntExtra(UID, 0), true);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), minePageFragment, R.id.contentFrame);
        }
    }
}
