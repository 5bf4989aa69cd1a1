/*
 * Lists deep-link routes in an XListView for manual testing. It loads the route registry from a
 * new UIRouter, copies it into mRegistryList and appends hard-coded sample URLs. The combined list
 * then goes to DeepLinkTestAdapter. initTestCase must run before the adapter is built, so that the
 * samples are already in the list when it is set on the view.
 */
package module.home.activity;

import android.os.Bundle;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;
import java.util.List;

import module.home.adapter.DeepLinkTestAdapter;

import uikit.component.BaseActivity;
import uikit.component.view.XListView;

public class DeepLinkTestActivity extends BaseActivity {
    ArrayList<RouterEntry> mRegistryList = new ArrayList<RouterEntry>();
    private XListView mTestListView;
    private DeepLinkTestAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_test_activity);
        mTestListView =(XListView) findViewById(R.id.test_layout);
        // Pull-to-load and pull-to-refresh are both turned off because the list is a fixed set of
        // entries.
        mTestListView.setPullLoadEnable(false);
        mTestListView.setPullRefreshEnable(false);
        UIRouter router = new UIRouter();
        // The registry list is read only after load() has run on this router.
        router.load();
        List<RouterEntry> registryList = router.getRegistrys();

        mRegistryList.addAll(registryList);
        initTestCase();
        mAdapter = new DeepLinkTestAdapter(DeepLinkTestActivity.this,mRegistryList);

        mTestListView.setAdapter(mAdapter);

    }

    public void initTestCase(){



        // Each sample pairs a UISCHEME URL and its query parameters with the name of the
        // DeepLinkingUtils method meant to handle it, typed as METHOD.
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://search/shop?k=sexy", RouterEntry.Type.METHOD, DeepLinkingUtils.class,"searchShop"));
        mRegistryList.add(new RouterEntry (UIRouter.UISCHEME+"://search/product?k=sexy" , RouterEntry.Type.METHOD, DeepLinkingUtils.class,"searchProduct"));
        mRegistryList.add(new RouterEntry (UIRouter.UISCHEME+"://preview/theme?id=1" , RouterEntry.Type.METHOD, DeepLinkingUtils.class,"previewTheme"));
        // The two previewTheme samples cover both inputs: the one above passes a theme id, and
        // this one passes a zip archive URL.
        mRegistryList.add(new RouterEntry (UIRouter.UISCHEME+"://preview/theme?url=http://cdn.example/492b6150190170a8955a280ba97ddd0d571877e453562.zip" , RouterEntry.Type.METHOD, DeepLinkingUtils.class,"previewTheme"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/splash?id=1" , RouterEntry.Type.METHOD, DeepLinkingUtils.class,"previewSphash"));
        mRegistryList.add(new RouterEntry(UIRouter.UISCHEME+"://preview/page?name=index1" , RouterEntry.Type.METHOD, DeepLinkingUtils.class,"previewPage"));

    }
}
