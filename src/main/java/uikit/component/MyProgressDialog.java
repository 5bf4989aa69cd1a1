package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

/**
 * Progress dialog: a spinner with an optional message, not cancelled by a touch outside. It is
 * built unshown; show() and dismiss() drive it.
 */
public class MyProgressDialog {

    public Dialog mDialog;

    public MyProgressDialog(Context context) {
        this(context, null);
    }

    /**
     * A null message shows the spinner alone.
     */
    public MyProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_progress_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.progress_dialog_message);
        if (message == null) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }

        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * The dialog of a new MyProgressDialog, unshown, for the models that take a Dialog.
     */
    public static Dialog getProgressDialog(Context context) {
        return new MyProgressDialog(context).mDialog;
    }

    public static Dialog getProgressDialog(Context context, String message) {
        return new MyProgressDialog(context, message).mDialog;
    }
}
