package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import module.brarilia.adapter.OrderPagerAdapter;
import module.user.view.CouponPageView;

/**
 * The pages of the coupons screen: one ready-made list per status (available, used, expired), kept in the given order, paged as OrderPagerAdapter pages the order screen's.
 */
public class CouponPageAdapter extends OrderPagerAdapter {

    public CouponPageAdapter(Context context, ArrayList<CouponPageView> views) {
        super(context, views);
    }
}
