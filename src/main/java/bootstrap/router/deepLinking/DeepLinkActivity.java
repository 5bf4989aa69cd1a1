package bootstrap.router.deepLinking;

import android.app.Activity;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

/**
 * Receives the external deeplink:// and dld:// links (see the manifest) and hands each to the
 * @DeepLink pattern it matches, through the delegate DeepLinkDispatch's processor generates; the
 * pattern's method builds the intent that is started (LinkFactoryActivity).
 */
@DeepLinkHandler({AppDeepLinkModule.class})
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkDelegate deepLinkDelegate = new DeepLinkDelegate(new AppDeepLinkModuleLoader());
        deepLinkDelegate.dispatchFrom(this);
        finish();
    }
}
