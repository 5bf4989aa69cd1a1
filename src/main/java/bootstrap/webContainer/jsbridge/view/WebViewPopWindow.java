/*
 * Popup menu with two rows, renovate and share, shown over a web page. The constructor inflates
 * the webview_popu layout and sets the given width and height. It makes the window focusable and
 * closable by an outside touch, with a transparent background. A tap on either row closes the
 * popup and reports the row's position to the listener from setItemListener. The url argument is
 * accepted but not read.
 */
package bootstrap.webContainer.jsbridge.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sysadex.aiyinsimeng.R;

public class WebViewPopWindow extends PopupWindow {

    private Context mContext;

    private LinearLayout mRenovateLayout, mShareLayout;

    private OnItemOnClickListener mItemOnClickListener;

    public WebViewPopWindow(Context context, int width, int height, String url) {
        super(context);
        mContext = context;
        init(width, height, url);
    }

    public void setItemListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * Positions passed to onItemClick: 0 for the renovate row, 1 for the share row.
     */
    public interface OnItemOnClickListener {
        /**
         * 回调click事件
         *
         * @param position
         */
        void onItemClick(int position);
    }

    /**
     * 初始化窗口
     */
    private void init(int width, int height, String url) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.webview_popu, null);
        setContentView(view);

        // 设置弹出窗体的宽和高
        setWidth(width);
        setHeight(height);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 弹框外触摸，点击
        setTouchable(true);
        // Outside touches dismiss the window together with the background drawable set below,
        // which is fully transparent so it draws nothing.
        setOutsideTouchable(true);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Both rows share the single onclick listener, which tells them apart by view id.
        mRenovateLayout = (LinearLayout) view.findViewById(R.id.pop_renovate_layout);
        mShareLayout = (LinearLayout) view.findViewById(R.id.pop_share_layout);
        mRenovateLayout.setOnClickListener(onclick);
        mShareLayout.setOnClickListener(onclick);
    }

    // 监听器
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so it closes before the callback runs for either row.
            dismiss(); // 关闭popwindow界面
            switch (v.getId()) {
                case R.id.pop_renovate_layout:
                    // onClick does no null check here, so setItemListener must be called before a
                    // row can be tapped.
                    mItemOnClickListener.onItemClick(0);
                    break;
                case R.id.pop_share_layout:
                    mItemOnClickListener.onItemClick(1);
                    break;
            }
        }
    };

}
