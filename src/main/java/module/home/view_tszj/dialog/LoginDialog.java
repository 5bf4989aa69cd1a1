/*
 * Builds a single-button prompt dialog from the dialog_login layout, styled from the theme with a
 * title and a confirm label. show, dismiss and isShowing are exposed as pass-throughs to the
 * wrapped Dialog.
 */
package module.home.view_tszj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

/**
 * 自定义的登录提示对话框
 */
public class LoginDialog {
    public Dialog mDialog;
    public TextView dialog_title;
    /**
     * Public so the caller can attach the confirm action; this class sets no listener on it.
     */
    public TextView dialog_sure;

    /**
     * 写构造方法
     *
     * @param context
     * @param title
     * @param sure_string
     */
    public LoginDialog(Context context, String title, String sure_string) {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        // 通过view和样式文件来得到我们的自定义对话框对象
        mDialog = new Dialog(context, R.style.dialog);
        // 为自定义对话框设置内容
        mDialog.setContentView(view);
        // 针对该自定义对话框中的控件进行操作，得到各个控件对象
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);

        dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);

        dialog_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        dialog_sure.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_sure.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        dialog_title.setText(title);

        dialog_sure.setText(sure_string);

        // Non-cancelable: the back key and outside taps do not close it, so it stays up until code
        // calls dismiss().
        mDialog.setCancelable(false);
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
