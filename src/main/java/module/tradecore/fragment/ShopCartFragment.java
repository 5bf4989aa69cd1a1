package module.tradecore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.aiyinsimeng.R;

import module.tradecore.view.ShopCartView;

import shared_service.leancloud.LeancloudUtil;

/**
 * The cart tab of the main screen (deeplink://goto/cart): ShopCartView without its back arrow.
 */
public class ShopCartFragment extends Fragment {

    private ShopCartView mShopCartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mShopCartView = (ShopCartView) inflater.inflate(R.layout.shop_cart_view, container, false);
        return mShopCartView;
    }

    /**
     * The cart is fetched each time the tab comes back (a checkout or the goods screens may have
     * changed it); while the tab is hidden, showing it again fetches it (ShopCartView).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            mShopCartView.bindData(false);
        }
        LeancloudUtil.onFragmentStart("/cart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cart");
    }
}
