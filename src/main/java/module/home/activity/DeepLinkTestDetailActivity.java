/*
 * Shows the fragment that UIRouter.process builds for the "url" intent extra, placed in
 * contentFrame.
 */
package module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.sysadex.aiyinsimeng.R;

import uikit.component.ActivityUtils;

public class DeepLinkTestDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // A fragment restored after recreation is reused, so the URL is routed only on first
        // creation.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = UIRouter.process(this, url, true);
            // When the router returns null for the URL, nothing is added and the container stays
            // empty.
            if (fragment!=null){
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
            }
        }

    }
}
