/*
 * Renders one bottom-bar tab: an icon, an optional label and a count badge, looked up from the
 * inflated layout. Callers set the link, width, icon, text and count; the badge reacts only when
 * the tab's link points at the cart.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

/**
 * 应用tab
 */
public class CustomTabBarView extends LinearLayout {
    private LinearLayout mView;
    private ImageView mIcon;
    private TextView mText;
    private TextView mCount;
    private String mLink;

    public CustomTabBarView(Context context) {
        this(context, null);
    }

    public CustomTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skips the lookups in the layout editor's preview.
        if (!isInEditMode()) {
            initView();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mView = (LinearLayout) findViewById(R.id.main_tool_home);
        mIcon = (ImageView) findViewById(R.id.tab_one_icon);
        mText = (TextView) findViewById(R.id.tab_one_text);
        mCount = (TextView) findViewById(R.id.main_tool_cart_count);
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setTabWidth(int tabWidth) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = tabWidth;
        mView.setLayoutParams(params);
    }

    public void setIcon(String iconLink) {
        // Loads the icon through ThemeCenter; when the label is hidden the icon fills the frame
        // with a 4-pixel margin, so the result depends on the label's state at the time of this
        // call.
        Bitmap bitmap = ThemeCenter.getInstance().getLoacalBitmap(iconLink, null);
        mIcon.setImageBitmap(bitmap);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (mText.getVisibility() == View.GONE) {
            para.setMargins(4, 4, 4, 4);
            mIcon.setLayoutParams(para);
        }

    }

    public void setText(String text) {
        // text must not be null; an empty string hides the label instead of leaving blank space.
        if (text.length() > 0) {
            mText.setText(text);
            mText.setVisibility(View.VISIBLE);
        } else {
            mText.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    public void setCountViewGone() {
        mCount.setVisibility(View.GONE);
    }

    public void setCount(int count) {
        // setLink must be called first, since mLink is read here; tabs whose link is not the cart
        // ignore the count.
        if (mLink.contains("://goto/cart")) {
            if (count > 0) {
                // Example: 150 shows 99+, 7 shows 7, and 0 or a negative count hides the badge.
                if (count > 99) {
                    mCount.setText("99+");
                } else {
                    mCount.setText(count + "");
                }
                mCount.setVisibility(View.VISIBLE);
            } else {
                mCount.setVisibility(View.GONE);
            }
        }
    }
}
