package uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import appcore.model.ThemeCenter;

/**
 * An on/off switch drawn as a rounded track with a round thumb: a tap toggles it (CompoundButton's
 * checked state and listener). On, the track takes the theme's primary colour and the thumb sits
 * on the right; off, the track is grey and the thumb on the left.
 */
public class UISwitchButton extends CheckBox {

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;
    private static final int OFF_COLOR = 0xFFCCCCCC;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setText(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mTrack.set(0, 0, width, height);
        mPaint.setColor(isChecked() ? ThemeCenter.getInstance().getPrimaryColor() : OFF_COLOR);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        float inset = height / 15f;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? width - radius : radius;
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
