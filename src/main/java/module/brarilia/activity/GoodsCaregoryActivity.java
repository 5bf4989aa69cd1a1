/*
 * Hosts a TabCategoryFragment in R.id.contentFrame with its back option switched on by
 * setIsBack(true). The fragment manager is checked first, so an already attached fragment is
 * reused. A new one is added only when none is found.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.home.fragment.TabCategoryFragment;

import uikit.component.ActivityUtils;

public class GoodsCaregoryActivity extends BaseFragmentActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabCategoryFragment tabCategoryFragment =
                (TabCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (tabCategoryFragment == null) {
            // Create the fragment
            tabCategoryFragment = new TabCategoryFragment();
            // Only a fragment created here gets setIsBack; a reused fragment is left as it is.
            tabCategoryFragment.setIsBack(true);

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), tabCategoryFragment, R.id.contentFrame);
        }
    }

}
