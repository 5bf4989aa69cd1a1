package module.home.activity_tszj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.sysadex.aiyinsimeng.R;

import uikit.component.ActivityUtils;

/**
 * The screen of a link whose route gives a fragment that no other screen hosts (the topic list,
 * the pet activities, the stray pets, the kids' home, the recommended articles; the attention feed
 * outside the tab bar): the fragment of
 * the link (String extra URL) in the content frame, under the title bar with the title of String
 * extra TITLE.
 */
public class LinkFragmentActivity extends BaseFragmentActivity {

    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.all_titlex).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.comment_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.comment_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = UIRouter.process(this, getIntent().getStringExtra(URL), true);
            if (fragment != null) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
            }
        }
    }
}
