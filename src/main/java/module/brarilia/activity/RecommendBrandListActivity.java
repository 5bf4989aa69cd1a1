package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.RecommendBrandListFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts RecommendBrandListFragment (the recommended brands), opened from the home brand card.
 */
public class RecommendBrandListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecommendBrandListFragment fragment =
                (RecommendBrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager has restored it already.
        if (fragment == null) {
            fragment = new RecommendBrandListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
