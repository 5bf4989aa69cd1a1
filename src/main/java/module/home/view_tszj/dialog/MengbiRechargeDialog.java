/*
 * Wraps a two-button dialog inflated from the dialog_mengbi_recharge layout, filling its title and
 * both button labels from the constructor arguments. show, dismiss and isShowing are delegated to
 * the inner Dialog. Unlike the other two dialogs in this package, it applies no ThemeCenter sizes
 * or colours, so text appearance comes from the layout alone.
 */
package module.home.view_tszj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

/**
 * 自定义的萌币充值对话框
 */
public class MengbiRechargeDialog {
    private LinearLayout titleLayout;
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
    public MengbiRechargeDialog(Context context, String title, String cancel_string, String sure_string) {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mengbi_recharge, null);
        // 通过view和样式文件来得到我们的自定义对话框对象
        mDialog = new Dialog(context, R.style.dialog);
        // 为自定义对话框设置内容
        mDialog.setContentView(view);
        // 针对该自定义对话框中的控件进行操作，得到各个控件对象
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);
        // The views are looked up and filled in one pass. Callers attach their own listeners to
        // dialog_cancel and dialog_sure, since none are set here.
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
