package module.brarilia.activity;

import android.os.Bundle;

import com.sysadex.aiyinsimeng.R;

import module.tradecore.view.ShopCartView;

import uikit.component.BaseActivity;

/**
 * The cart as a screen of its own (BrariLia.toShopCartActivity): ShopCartView with its back arrow.
 */
public class ShoppingCardActivity extends BaseActivity {

    private ShopCartView mShopCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cart_view);
        mShopCartView = (ShopCartView) findViewById(R.id.shop_cart_view);
    }

    /**
     * The cart is fetched each time the screen shows, so it follows what a checkout or the goods
     * screens changed meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mShopCartView.bindData(true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
