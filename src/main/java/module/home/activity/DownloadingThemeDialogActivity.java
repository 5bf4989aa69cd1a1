/*
 * Progress dialog shown while a theme downloads. It registers itself with the DownloadEventbus on
 * creation and unregisters when destroyed. onEvent updates the percentage text on progress
 * messages. It closes the dialog on stop, success or failure, and shows a toast on failure.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;
import appcore.utility.download.vender.majid.report.ReportStructure;

import com.sysadex.aiyinsimeng.R;

import uikit.component.ToastUtil;

/**
 * 模板下载中
 */
public class DownloadingThemeDialogActivity extends Activity {

    public TextView mProgressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_view);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
        mProgressText = (TextView)findViewById(R.id.progress_text);
        // The isregister check keeps the activity from being registered twice, for example if
        // onCreate runs again.
        if (!DownloadEventbus.getDownloadEvent().isregister(this)) {
            DownloadEventbus.getDownloadEvent().register(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        /**上下动画*/
        overridePendingTransition(R.anim.push_up_in,
                R.anim.push_up_out);
    }

    public void onEvent(Object event) {
        // Every event is cast to Message, so events on this bus are expected to be Message
        // instances.
        Message message = (Message) event;
        if (message.what == DownloadService.DOWNLOAD_PROGRESS) {
            ReportStructure reportStructure = (ReportStructure) message.obj;

            // The percentage is truncated, not rounded, so 42.9 shows as 42%.
            mProgressText.setText(String.valueOf((int)reportStructure.getPercent())+"%");
        } else if (message.what == DownloadService.DOWNLOAD_STOP) {
            finish();
        }else if (message.what == DownloadService.DOWNLOAD_SUCCESS){
            finish();
        }else if (message.what == DownloadService.DOWNLOAD_FAILED) {
            finish();
            // finish() only asks for the activity to close, so this activity can still serve as
            // the toast's context here.
            ToastUtil.toastShow(DownloadingThemeDialogActivity.this, getString(R.string.download_failed));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DownloadEventbus.getDownloadEvent().isregister(this)) {
            DownloadEventbus.getDownloadEvent().unregister(this);
        }
    }
}
