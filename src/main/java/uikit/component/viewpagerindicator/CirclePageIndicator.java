/*
 * Draws one light dot per adapter page and a darker dot at the current position, placed between
 * dots by the scroll offset. Sizes come from dp constants multiplied by the screen density. The
 * pager is read only for its adapter's page count, both when measuring and when drawing. The owner
 * pushes page state in through setCurrentItem or onPageScrolled, and each of these triggers a
 * redraw.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. It does not
 * listen to the pager itself: the owner forwards the pager's events (setCurrentItem from
 * onPageSelected, optionally onPageScrolled to let the filled dot slide).
 */
public class CirclePageIndicator extends View {

    private static final float RADIUS_DP = 3;
    private static final float SPACING_DP = 6;

    /**
     * Both paints are made once, reused by every onDraw and draw solid circles; only the fill
     * colour can be changed later, through setFillColor.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /** Gap between two dots. */
    private float mSpacing;

    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * Fraction of the way from mCurrentPage toward the next page, as passed to onPageScrolled;
     * setCurrentItem puts it back to 0.
     */
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        mSpacing = SPACING_DP * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0xFFCCCCCC);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFF666666);
    }

    /**
     * Binds the pager and shows (and moves the pager to) initialPosition.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        // Moves the pager too, so the dot and the pager start on the same page.
        mViewPager.setCurrentItem(initialPosition);
        setCurrentItem(initialPosition);
        requestLayout();
    }

    /**
     * Fills the dot of page item.
     */
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        // A jump drops any half-finished scroll offset, so the dot lands exactly on the page.
        mPageOffset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Gap between two dots, in dp.
     */
    public void setSpac(int spacing) {
        // Width depends on spacing, so layout is redone as well as the drawing.
        mSpacing = spacing * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // With no pager or no adapter the count is 0: measuring keeps only padding plus one pixel,
        // and onDraw draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // E.g. 3 pages at density 2 (radius 6px, spacing 12px): 3*12 + 2*12 + 1 = 61px plus
        // padding; the extra pixel covers what the int cast truncates.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mSpacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        // Centres the row of dots inside the width left after padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + mRadius + i * step, cy, mRadius, mPaintPage);
        }
        // Page 1 with offset 0.5 puts the filled dot 1.5 steps from the first centre, halfway
        // between dots 1 and 2.
        float fillX = left + mRadius + (mCurrentPage + mPageOffset) * step;
        canvas.drawCircle(fillX, cy, mRadius, mPaintFill);
    }
}
