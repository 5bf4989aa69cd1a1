/*
 * Builds a customer-service dialog from its own layout and shows the phone and wx_code values
 * together in one message, under caller-given cancel and confirm labels. Callers add click
 * listeners to the public text views. show, dismiss and isShowing pass straight to the wrapped
 * Dialog.
 */
package module.tradecore.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

public class ShopCustomDialog {
    public Dialog mDialog;
    public TextView dialog_title;
    public TextView dialog_message;
    public TextView dialog_copy;
    public TextView dialog_cancel;
    public TextView dialog_sure;
    private LinearLayout titleLayout;

    public ShopCustomDialog(Context context, String wx_code, String phone, String cancel_string, String sure_string) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_custom_dialog_layout, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);

        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_copy = (TextView) view.findViewById(R.id.dialog_copy);
        dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);
        // These fixed colors override the layout for the confirm and copy buttons only; the cancel
        // button keeps its layout styling.
        dialog_sure.setBackgroundColor(Color.parseColor("#FFB448"));
        dialog_copy.setBackgroundColor(Color.parseColor("#FFDCA5"));
        dialog_sure.setTextColor(Color.parseColor("#FFFFFF"));
        dialog_copy.setTextColor(Color.parseColor("#FFFFFF"));

        // The phone line comes first, then a blank line and the wx_code line, with a trailing
        // newline; a null argument is concatenated as the text "null".
        String message = "客服电话：" + phone + "\n\n客服微信：" + wx_code + "\n";

        //wx_code
        dialog_message.setText(message);

        //cancel_string
        dialog_cancel.setText(cancel_string);

        //sure_string
        dialog_sure.setText(sure_string);

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
