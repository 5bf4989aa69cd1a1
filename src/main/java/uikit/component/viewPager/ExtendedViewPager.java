/*
 * Adds nothing to ViewPager: both constructors pass their arguments straight to it, so the gallery
 * screen gets stock pager behaviour.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image gallery screen.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
