package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import module.user.view.CouponPageView;

/**
 * The pages of the coupons screen: one ready-made list per status (available, used, expired), kept in the given order.
 */
public class CouponPageAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<CouponPageView> mViews;

    public CouponPageAdapter(Context context, ArrayList<CouponPageView> views) {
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
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
