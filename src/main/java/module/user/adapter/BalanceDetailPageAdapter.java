package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import module.brarilia.adapter.OrderPagerAdapter;
import module.user.view.BalanceDetailListView;

/**
 * The pages of the balance details screen: one ready-made list per tab (all, income, expense), kept in the given order, paged as OrderPagerAdapter pages the order screen's.
 */
public class BalanceDetailPageAdapter extends OrderPagerAdapter {

    public BalanceDetailPageAdapter(Context context, ArrayList<BalanceDetailListView> views) {
        super(context, views);
    }
}
