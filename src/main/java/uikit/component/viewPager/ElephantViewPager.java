package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager. Its page listeners are ViewPager's own, reached as
 * ElephantViewPager.OnPageChangeListener and ElephantViewPager.SimpleOnPageChangeListener.
 */
public class ElephantViewPager extends ViewPager {

    public ElephantViewPager(Context context) {
        super(context);
    }

    public ElephantViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
