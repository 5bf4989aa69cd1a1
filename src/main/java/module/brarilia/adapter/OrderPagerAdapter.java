/*
 * Adapts a fixed list of ready-made views to a pager. instantiateItem attaches the view at the
 * position and destroyItem detaches it, so the same view objects are reused whenever pages move in
 * and out. The list reference is kept as given, so its size and order decide the page count and
 * positions.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the orders screen: one ready-made view per tab, kept in the given order.
 */
public class OrderPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<? extends View> mViews;

    public OrderPagerAdapter(Context context, List<? extends View> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Each view is reused, so it must have no parent when it is added; destroyItem removes it
        // from the container first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
