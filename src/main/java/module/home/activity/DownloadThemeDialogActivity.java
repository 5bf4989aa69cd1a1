/*
 * Dialog-style activity that asks whether to download a theme, identified by a URL or an id passed
 * in the IS_URL and URL_OR_ID extras. Confirming gives the value to a new ThemeModel. A URL is
 * queued as a download, and an id is sent to preview. Either way it then posts
 * PREVIEW_THEME_DOWNLOAD_START on the EventBus. Declining only closes the dialog, and the dialog
 * closes in both cases.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;

import brarilia.model.ThemeModel;

/**
 * 下载模板时，询问是否下载模板
 */
public class DownloadThemeDialogActivity extends Activity {

    /**
     * These are intent extra keys, and IS_URL decides how the URL_OR_ID value is read.
     */
    public static final String IS_URL = "is_url";
    public static final String URL_OR_ID = "url_or_id";

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    private boolean isUrl;
    private String url_or_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView)findViewById(R.id.dialog_title);
        message = (TextView)findViewById(R.id.dialog_message);
        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.is_download_theme));
        positive = (TextView)findViewById(R.id.yes);
        negative = (TextView)findViewById(R.id.no);
        positive.setText(getResources().getString(R.string.download_now));
        negative.setText(getResources().getString(R.string.later_on));

        // When IS_URL is missing it defaults to false, so the value is treated as an id. URL_OR_ID
        // is null when it is not supplied.
        isUrl = getIntent().getBooleanExtra(IS_URL,false);
        url_or_id = getIntent().getStringExtra(URL_OR_ID);

        // Sizes and colours come from ThemeCenter, the same way as in the theme-change dialog.
        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches post the same message and differ only in which ThemeModel call
                // starts the work.
                if(isUrl) {
                    ThemeModel themeModel = new ThemeModel(DownloadThemeDialogActivity.this);
                    themeModel.addDownload(url_or_id);
                    Message msg = new Message();
                    msg.what = CustomMessageConstant.PREVIEW_THEME_DOWNLOAD_START;
                    EventBus.getDefault().post(msg);

                }else{
                    ThemeModel themeModel = new ThemeModel(DownloadThemeDialogActivity.this);
                    // preview gets null as its first argument, with the id as the second.
                    themeModel.preview(null,url_or_id);
                    Message msg = new Message();
                    msg.what = CustomMessageConstant.PREVIEW_THEME_DOWNLOAD_START;
                    EventBus.getDefault().post(msg);
                }

                // The dialog finishes at once and does not wait for the download to progress.
                DownloadThemeDialogActivity.this.finish();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadThemeDialogActivity.this.finish();
            }
        });
    }
}
