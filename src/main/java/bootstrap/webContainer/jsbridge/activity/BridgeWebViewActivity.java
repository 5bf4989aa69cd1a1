/*
 * Hosts a BridgeWebViewFragment in the content frame and optionally returns the user to
 * MainActivity when the page closes. onCreate adds the fragment and reads the ISFROMAD extra;
 * finish() then uses that flag. The other constants are intent extra keys; of them, only ISFROMAD
 * is read here.
 */
package bootstrap.webContainer.jsbridge.activity;

import android.content.Intent;
import android.os.Bundle;

import app.BaseFragmentActivity;

import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.sysadex.aiyinsimeng.R;

import module.home.activity.MainActivity;

import uikit.component.ActivityUtils;

public class BridgeWebViewActivity extends BaseFragmentActivity {

    public static final String ISFROM_PREVIEW = "isfrom_preview";

    public static final String WEBDATA = "webdata";

    public static final String WEBURL = "weburl";

    public static final String WEBTITLE = "webtitle";

    public static final String IS_SHARE = "isShare";

    public static final String ISFROMAD = "isFromAD";

    private boolean isFromAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The existing fragment is looked up first so a recreated activity reuses the restored one
        // instead of adding a second copy.
        BridgeWebViewFragment bridgeWebViewFragment = (BridgeWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (bridgeWebViewFragment == null) {
            bridgeWebViewFragment = new BridgeWebViewFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bridgeWebViewFragment, R.id.contentFrame);
        }
        // A missing extra defaults to false, so finish() behaves normally.
        isFromAD = getIntent().getBooleanExtra(ISFROMAD, false);
    }

    @Override
    public void finish() {
        // When the flag is set, MainActivity is started with the right-slide animation before
        // super.finish(), so the user lands on it.
        if (isFromAD) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        super.finish();
    }

}
