package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.BrandListFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts BrandListFragment (all brands), opened by deeplink://goto/brands.
 */
public class BrandListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has restored it already.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new BrandListFragment(), R.id.contentFrame);
        }
    }
}
