/*
 * Dialog-style activity that asks whether to apply the theme ThemeCenter holds as the next preview
 * theme. Confirming makes that pending theme the preview theme, clears the pending slot, posts a
 * CHANGE_THEME message on the EventBus and returns to MainActivity. Declining only clears the
 * pending slot. Both paths close the dialog with a push-up animation.
 */
package module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.CustomMessageConstant;

/**
 * 切换模板时，询问是否使用该模板
 */
public class ChangeThemeDialogActivity extends Activity {

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView)findViewById(R.id.dialog_title);
        message = (TextView)findViewById(R.id.dialog_message);
        // The shared dialog layout's title is hidden, so only the question text shows.
        title.setVisibility(View.GONE);
        message.setText(R.string.is_use_theme);
        positive = (TextView)findViewById(R.id.yes);
        negative = (TextView)findViewById(R.id.no);

        // Text sizes and colours come from the current ThemeCenter values, so the dialog follows
        // the active theme rather than fixed layout styling.
        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pending theme, this button only closes the dialog and changes nothing.
                if(ThemeCenter.getInstance().getNextPreviewTheme()!=null){
                    ThemeCenter.getInstance().setPreviewTheme(ThemeCenter.getInstance().getNextPreviewTheme());

                    // The pending slot is cleared once its theme has been promoted, so that theme
                    // does not stay pending.
                    ThemeCenter.getInstance().clearNextPreviewTheme();

                    Message msg = new Message();
                    msg.what = CustomMessageConstant.CHANGE_THEME;
                    EventBus.getDefault().post(msg);

                    Intent intent = new Intent(ChangeThemeDialogActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                    // MainActivity in the task, so the app returns to it instead of stacking
                    // another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                ChangeThemeDialogActivity.this.finish();

            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeCenter.getInstance().clearNextPreviewTheme();

                ChangeThemeDialogActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        // overridePendingTransition runs right after super.finish(), so the exit uses the push_up
        // animations instead of the default one.
        super.finish();
        /**上下动画*/
        overridePendingTransition(R.anim.push_up_in,
                R.anim.push_up_out);
    }
}
