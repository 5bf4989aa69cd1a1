package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * A pager whose page index wraps around: asking for the page after the last one shows the first,
 * and the page before the first shows the last. The wrap jumps there without the slide, so an
 * autoplay that keeps asking for the next page cycles through the pages.
 */
public class LoopViewPager extends ElephantViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getPageCount();
        if (count > 0 && (item < 0 || item >= count)) {
            super.setCurrentItem(wrap(item, count), false);
        } else {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getPageCount();
        if (count > 0 && (item < 0 || item >= count)) {
            super.setCurrentItem(wrap(item, count), false);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    private int getPageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private static int wrap(int item, int count) {
        return ((item % count) + count) % count;
    }
}
