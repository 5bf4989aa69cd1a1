/*
 * A LinearLayout whose background is set to ThemeCenter's background colour, whichever of its
 * three constructors builds it.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import appcore.model.ThemeCenter;

/**
 * A LinearLayout filled with the theme's background colour; the base of the full-page list views
 * (GoodsListCategoryView, GoodsCommentView).
 */
public class BackgroundLinearLayout extends LinearLayout {

    public BackgroundLinearLayout(Context context) {
        super(context);
        init();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The colour is read once, at construction; a theme change afterwards does not reach views
     * that already exist.
     */
    private void init() {
        setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
    }
}
