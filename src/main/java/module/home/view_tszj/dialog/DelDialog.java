/*
 * Builds a two-button confirmation dialog from the dialog_del layout. The constructor inflates the
 * layout, applies theme sizes and colours, and fills the title and both button labels. show,
 * dismiss and isShowing pass straight through to the wrapped Dialog. No click listeners are set
 * here, so callers handle taps through the public button fields.
 */
package module.home.view_tszj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

/**
 * 自定义的删除对话框
 */
public class DelDialog {
    private LinearLayout titleLayout;
    /**
     * Created in the constructor and used by all three wrapper methods below.
     */
    public Dialog mDialog;
    public TextView dialog_title;
    public TextView dialog_cancel;
    public TextView dialog_sure;

    /**
     * 写构造方法
     *
     * @param context
     * @param title
     * @param cancel_string
     * @param sure_string
     */
    public DelDialog(Context context, String title, String cancel_string, String sure_string) {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_del, null);
        // 通过view和样式文件来得到我们的自定义对话框对象
        mDialog = new Dialog(context, R.style.dialog);
        // 为自定义对话框设置内容
        mDialog.setContentView(view);
        // 针对该自定义对话框中的控件进行操作，得到各个控件对象
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);

        // The title gets the theme's H3 size and text colour. Cancel gets H2 in the grey text
        // colour, and confirm gets H2 in the primary colour.
        dialog_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        dialog_cancel.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_cancel.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        dialog_sure.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_sure.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        // Texts are applied after styling, straight from the constructor arguments.
        dialog_title.setText(title);
        dialog_cancel.setText(cancel_string);
        dialog_sure.setText(sure_string);
    }

    // 显示方法
    public void show() {
        mDialog.show();
    }

    // 隐藏方法
    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

}
