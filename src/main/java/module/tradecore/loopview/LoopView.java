package module.tradecore.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stand in a column, the one in the middle (between the two lines) is
 * the selected one. Dragging turns the wheel; on release it comes to rest on the nearest item and
 * the listener is told its index. The wheel loops round unless setNotLoop() was called.
 */
public class LoopView extends View {

    /** Items shown at once; odd, so that one stands in the middle. */
    private static final int VISIBLE_COUNT = 7;
    private static final float LINE_SPACING = 2.0f;

    private final List<String> mItems = new ArrayList<String>();
    private int mSelected;
    /** How far the wheel is turned past mSelected, in px (positive: dragged down). */
    private float mOffset;
    private boolean mLoop = true;
    private OnItemSelectedListener mListener;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    private float mLastY;
    private ValueAnimator mSettleAnimator;

    public LoopView(Context context) {
        super(context);
        init();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCenterPaint.setColor(Color.parseColor("#333333"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(Color.parseColor("#AFAFAF"));
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#D5D5D5"));
        mLinePaint.setStrokeWidth(1);
        setTextSize(16);
    }

    /**
     * Room around the wheel, in px: the width asked for is the widest item plus left and right,
     * the height the visible items plus top and bottom. The items stay centred.
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        requestLayout();
    }

    /**
     * Replaces the items. The selection stays where it is when still in range, else goes to the
     * first item. With remeasure the view asks for a new size (the widest item may have changed).
     */
    public void setItems(List<String> items, boolean remeasure) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (mSelected >= mItems.size()) {
            mSelected = 0;
        }
        mOffset = 0;
        if (remeasure) {
            requestLayout();
        }
        invalidate();
    }

    /** Puts the item at position in the middle without telling the listener. */
    public void setInitPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            mSelected = position;
        } else {
            mSelected = 0;
        }
        mOffset = 0;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    /** The wheel stops at the first and the last item instead of going round. */
    public void setNotLoop() {
        mLoop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** The index of the item in the middle. */
    public int getSelectedItem() {
        return mSelected;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, mCenterPaint.getTextSize()) * LINE_SPACING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : mItems) {
            maxWidth = Math.max(maxWidth, mCenterPaint.measureText(item));
        }
        int wantedWidth = (int) Math.ceil(maxWidth) + mPaddingLeft + mPaddingRight;
        int wantedHeight = (int) Math.ceil(itemHeight() * VISIBLE_COUNT) + mPaddingTop + mPaddingBottom;
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /** The item index that stands step places below the middle, -1 when there is none. */
    private int indexAt(int step) {
        int size = mItems.size();
        if (size == 0) {
            return -1;
        }
        int index = mSelected + step;
        if (mLoop) {
            index = ((index % size) + size) % size;
        } else if (index < 0 || index >= size) {
            return -1;
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = mPaddingTop + (getHeight() - mPaddingTop - mPaddingBottom) / 2f;
        float centerX = getWidth() / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        int half = VISIBLE_COUNT / 2 + 1;
        for (int step = -half; step <= half; step++) {
            int index = indexAt(step);
            if (index < 0) {
                continue;
            }
            float y = centerY + step * itemHeight + mOffset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(mItems.get(index), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                turnBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Turns the wheel by dy px, moving the selection one item for every item height passed. */
    private void turnBy(float dy) {
        float itemHeight = itemHeight();
        mOffset += dy;
        while (mOffset > itemHeight / 2f) {
            if (!mLoop && mSelected == 0) {
                mOffset = Math.min(mOffset, itemHeight / 2f);
                break;
            }
            mSelected = indexAt(-1);
            mOffset -= itemHeight;
        }
        while (mOffset < -itemHeight / 2f) {
            if (!mLoop && mSelected == mItems.size() - 1) {
                mOffset = Math.max(mOffset, -itemHeight / 2f);
                break;
            }
            mSelected = indexAt(1);
            mOffset += itemHeight;
        }
        invalidate();
    }

    /** Brings the item nearest the middle to rest there and tells the listener. */
    private void settle() {
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onItemSelected(mSelected);
                }
            }
        });
        mSettleAnimator.start();
    }
}
