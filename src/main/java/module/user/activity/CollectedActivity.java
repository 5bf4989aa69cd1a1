/*
 * Hosts one CollectedFragment in R.id.contentFrame, adding it only when none is there yet, so a
 * fragment restored after recreation is reused rather than stacked.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

public class CollectedActivity extends BaseFragmentActivity {
    /**
     * Key and values that tell shop favourites from product favourites.
     */
    public static final String FAVORITE_TYPE = "favorite_type";
    public static final int SHOP_TYPE = 1;
    public static final int PRODUCT_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注意，这里使用的是contentFrame这个id
        CollectedFragment collectedFragment =
                (CollectedFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (collectedFragment == null) {
            // Create the fragment
            collectedFragment = new CollectedFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), collectedFragment, R.id.contentFrame);
        }
    }
}
