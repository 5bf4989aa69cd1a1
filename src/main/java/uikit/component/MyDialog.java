/*
 * Builds confirm-style dialogs from the dialog_layout layout, each constructor inflating its own
 * view into a new Dialog that closes on an outside touch. The constructors differ in which of the
 * title, message and button texts they fill and show, and whether ThemeCenter sizes and colours
 * are applied. No click handling is set here; positive and negative are public for the caller to
 * wire, and show and dismiss forward to the Dialog.
 */
package uikit.component;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

public class MyDialog {
    public Dialog mDialog;
    public TextView dialog_title;
    public TextView dialog_message;
    public View line;
    public TextView positive;
    public TextView negative;
    private LinearLayout titleLayout;

    /**
     * Title-only form: the message view is hidden with GONE, so it takes no space.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public MyDialog(Context context, String title){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        line = view.findViewById(R.id.line);
        dialog_title.setText(title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        dialog_message = (TextView)view.findViewById(R.id.dialog_message);
        dialog_message.setVisibility(View.GONE);

        positive = (TextView)view.findViewById(R.id.yes);
        negative = (TextView)view.findViewById(R.id.no);

        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Title and message both shown; the button texts stay as the layout defines them.
     */
    public MyDialog(Context context, String title, String message){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        dialog_message = (TextView)view.findViewById(R.id.dialog_message);
        dialog_message.setVisibility(View.VISIBLE);
        line = view.findViewById(R.id.line);
        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_message.setText(message);

        dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setText(title);

        positive = (TextView)view.findViewById(R.id.yes);
        negative = (TextView)view.findViewById(R.id.no);

        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    /**
     * Every text may be null. A null title hides the whole title layout, and a null message hides
     * the message. A null button string keeps the layout's own text. For example, (ctx, null,
     * "Delete?", "Yes", null) shows only the message, a "Yes" button and the default negative
     * text. line is not looked up here and stays null for dialogs built this way.
     */
    public MyDialog(Context context, String title, String message, String positiveStr, String negativeStr){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
        dialog_message = (TextView)view.findViewById(R.id.dialog_message);
        dialog_title = (TextView)view.findViewById(R.id.dialog_title);

        positive = (TextView)view.findViewById(R.id.yes);
        negative = (TextView)view.findViewById(R.id.no);

        dialog_message.setTextSize(ThemeCenter.getInstance().getH2Size());
        dialog_message.setTextColor(ThemeCenter.getInstance().getTextColor());
        dialog_title.setTextSize(ThemeCenter.getInstance().getH1Size());
        dialog_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        if (title != null) {
            titleLayout.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }
        else
            titleLayout.setVisibility(View.GONE);
        if (message != null) {
            dialog_message.setVisibility(View.VISIBLE);
            dialog_message.setText(message);
        }
        else
            dialog_message.setVisibility(View.GONE);
        if (positiveStr != null)
            positive.setText(positiveStr);
        if (negativeStr != null)
            negative.setText(negativeStr);
    }

    /**
     * Note the order: message comes before title, unlike the three-argument form. No ThemeCenter
     * styling is applied, the message visibility is left as the layout sets it, and only the
     * positive button text is replaced.
     */
    public MyDialog(Context context, String message, String title, String pos){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        titleLayout = (LinearLayout)view.findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        line = view.findViewById(R.id.line);

        dialog_message = (TextView)view.findViewById(R.id.dialog_message);
        dialog_message.setText(message);
        dialog_title = (TextView)view.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        positive = (TextView)view.findViewById(R.id.yes);
        negative = (TextView)view.findViewById(R.id.no);
        positive.setText(pos);
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        // Unlike DownloadProgressDialog, there is no isShowing check before dismissing.
        mDialog.dismiss();
    }
}
