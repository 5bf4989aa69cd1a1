/*
 * Hosts one CouponFragment in R.id.contentFrame, adding it only when none is there yet, so a
 * restored fragment is reused rather than added a second time.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.user.fragment.CouponFragment;

import uikit.component.ActivityUtils;

public class CouponActivity extends BaseFragmentActivity {
    /**
     * Key and values of a type setting, which may be passed to this screen.
     */
    public static final String TYPE = "type";
    public static final int TYPE_AVAIABLE = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注意，这里使用的是contentFrame这个id
        CouponFragment couponFragment =
                (CouponFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (couponFragment == null) {
            // Create the fragment
            couponFragment = new CouponFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), couponFragment, R.id.contentFrame);
        }
    }
}
