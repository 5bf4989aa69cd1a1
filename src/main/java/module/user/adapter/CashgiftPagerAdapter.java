package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import module.brarilia.adapter.OrderPagerAdapter;
import module.user.view.CashgiftPagerView;

/**
 * The pages of the cash gifts screen: one ready-made list per status (available, used, expired), kept in the given order, paged as OrderPagerAdapter pages the order screen's.
 */
public class CashgiftPagerAdapter extends OrderPagerAdapter {

    public CashgiftPagerAdapter(Context context, ArrayList<CashgiftPagerView> views) {
        super(context, views);
    }
}
