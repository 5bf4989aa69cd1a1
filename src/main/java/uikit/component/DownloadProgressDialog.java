/*
 * Wraps a Dialog built from the download_progress_view layout. The message is set once at
 * construction, and a percent label is updated through setProgress.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

public class DownloadProgressDialog {

    public Dialog mDialog;
    public TextView mProgressText;

    public DownloadProgressDialog(Context context, String message){
        View view = LayoutInflater.from(context).inflate(R.layout.download_progress_view, null);
        TextView text = (TextView) view.findViewById(R.id.progress_message);
        text.setText(message);
        mProgressText = (TextView) view.findViewById(R.id.progress_text);

        mDialog = new Dialog(context,R.style.dialog);
        mDialog.setContentView(view);
        // Off by default, so a touch outside cannot close the dialog mid-download;
        // setCanceledOnTouchOutside can change this.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show(){
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean outside){
        mDialog.setCanceledOnTouchOutside(outside);
    }

    public void setProgress(int progress){
        // Writes the number as given, with no clamping: 42 shows "42%".
        mProgressText.setText( String.valueOf(progress) + "%");
    }

    public void dismiss(){
        // Guarded so calling dismiss on a dialog that is not showing does nothing.
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

}
