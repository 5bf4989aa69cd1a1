/*
 * Gates both touch entry points on one flag, so swipes can be switched off while LoopViewPager's
 * page changes from code keep working.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A LoopViewPager whose swiping can be switched off (setNoScroll(true)); pages can still be
 * changed from code.
 */
public class NoScrollViewPager extends LoopViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Declining the event means the pager neither drags nor flings.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not intercepting leaves touches to the page's own children.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
