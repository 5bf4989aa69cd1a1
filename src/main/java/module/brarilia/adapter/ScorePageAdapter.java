package module.brarilia.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The pages of the score screen: one ready-made ScoreListView per tab (all, income, expense),
 * kept in the given order, paged as OrderPagerAdapter pages the order screen's.
 */
public class ScorePageAdapter extends OrderPagerAdapter {

    public ScorePageAdapter(Context context, List<View> views) {
        super(context, views);
    }
}
