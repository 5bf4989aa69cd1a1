/*
 * Trampoline activity for deep links registered through DeepLinkDispatch annotations. Each
 * annotated factory maps a URI pattern to an intent for this activity carrying one of two actions.
 * onCreate acts only when the library's is_deep_link_flag extra is true. For the method action, it
 * forwards the raw deep_link_uri to MainActivity under a push-click action with the CustomContent
 * extra, then finishes.
 */
package bootstrap.router.deepLinking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import appcore.model.ThemeCenter;

import com.airbnb.deeplinkdispatch.DeepLink;

import module.home.activity.MainActivity;

import uikit.component.BaseActivity;

public class LinkFactoryActivity extends BaseActivity {
    private static final String ACTION_DEEP_LINK_METHOD = "deep_link_method";
    private static final String ACTION_DEEP_LINK_COMPLEX = "deep_link_complex";

    private static final String TAG = LinkFactoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The theme is initialized for this activity before any forwarding.
        ThemeCenter.init(this);

        boolean isDeepLinking = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLinking) {
            // Extras exist here because the flag just read is itself an extra.
            Bundle extras = getIntent().getExtras();
            if (ACTION_DEEP_LINK_METHOD.equals(getIntent().getAction())) {

                String deepLinkUri = extras.getString("deep_link_uri");
                Intent goHomeIntent =new Intent(this, MainActivity.class);
                goHomeIntent.setAction("bccsclient.action.PUSHCLICK");
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goHomeIntent.putExtra("CustomContent", deepLinkUri);
                startActivity(goHomeIntent);
                // Finishing keeps this trampoline out of the back stack.
                finish();
            } else if (ACTION_DEEP_LINK_COMPLEX.equals(getIntent().getAction())) {
            } else {
                if (extras.containsKey("arg")) {
                }
            }
        }
    }

    @DeepLink("deeplink://goto/{param1}")
    public static Intent intentForDeepLinkMethod(Context context) {
        return new Intent(context, LinkFactoryActivity.class)
                .setAction(ACTION_DEEP_LINK_METHOD);
    }

    @DeepLink("deeplink://goto/{param1}/{param2}")
    public static Intent intentForDeepLinkMethodDetail(Context context) {
        return new Intent(context, LinkFactoryActivity.class)
                .setAction(ACTION_DEEP_LINK_METHOD);
    }

    @DeepLink("deeplink://search/{param1}")
    public static Intent intentForDeepLinkMethodSearch(Context context) {
        return new Intent(context, LinkFactoryActivity.class)
                .setAction(ACTION_DEEP_LINK_METHOD);
    }
    @DeepLink("deeplink://preview/{param1}")
    public static Intent intentForDeepLinkMethodPreview(Context context) {
        return new Intent(context, LinkFactoryActivity.class)
                .setAction(ACTION_DEEP_LINK_METHOD);
    }

    /**
     * Tags the intent with the complex action, which onCreate tells apart from the method action.
     */
    @DeepLink("dld://host/somePath/{arbitraryNumber}")
    public static Intent intentForComplexMethod(Context context) {
        return new Intent(context, LinkFactoryActivity.class)
                .setAction(ACTION_DEEP_LINK_COMPLEX);
    }
}
