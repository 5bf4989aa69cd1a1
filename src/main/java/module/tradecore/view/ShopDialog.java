/*
 * Wraps a Dialog inflated from its own layout with a title, message, cancel and confirm text, with
 * sizes and colors taken from ThemeCenter. Callers attach behaviour through the public text views,
 * for example listeners on dialog_sure and dialog_cancel. show, dismiss and isShowing delegate to
 * the wrapped Dialog.
 */
package module.tradecore.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

public class ShopDialog {
    public Dialog mDialog;
    public TextView dialog_title;
    public TextView dialog_message;
    public TextView dialog_cancel;
    public TextView dialog_sure;
    private LinearLayout titleLayout;

    public ShopDialog(Context context, String title, String message, String cancel_string, String sure_string) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_dialog_layout, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);

        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        dialog_sure = (TextView) view.findViewById(R.id.dialog_sure);

        //title
        dialog_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        //message
        dialog_message.setTextSize(ThemeCenter.getInstance().getH3Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        //cancel_string
        dialog_cancel.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_cancel.setTextColor(ThemeCenter.getInstance().getTextGrayColor());


        //sure_string
        dialog_sure.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_sure.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // The texts are set after styling. The view lookups above require the layout to contain
        // all four ids; a missing one would leave its field null and fail here.
        dialog_title.setText(title);
        dialog_message.setText(message);
        dialog_cancel.setText(cancel_string);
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
