/*
 * Hosts a GoodsDetailFragment in R.id.contentFrame and defines the PRODUCT_ID extra key. An
 * already attached fragment is reused. A new one is added only when the lookup finds none.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.fragment.GoodsDetailFragment;

import uikit.component.ActivityUtils;

public class GoodsDetailActivity extends BaseFragmentActivity {
    public static final String PRODUCT_ID = "product_id";
    /**
     * Holds whichever fragment was found or created in onCreate.
     */
    private GoodsDetailFragment goodsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goodsDetailFragment =
                (GoodsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // add goods detail fragment
        if (goodsDetailFragment == null) {
            goodsDetailFragment = new GoodsDetailFragment();

            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), goodsDetailFragment, R.id.contentFrame);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
