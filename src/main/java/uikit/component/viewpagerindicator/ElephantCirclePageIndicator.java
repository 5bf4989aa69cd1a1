package uikit.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot indicator of the ElephantViewPager pagers (banner, related goods).
 */
public class ElephantCirclePageIndicator extends CirclePageIndicator {

    public ElephantCirclePageIndicator(Context context) {
        super(context);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
