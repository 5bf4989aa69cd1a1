/*
 * Robolectric tests that drive the home, category and profile tabs, theme previews, web pages and
 * the deep-link test screens, with the stub server answering the app's requests. Each test builds
 * an activity, waits through Ui.waitUntil for asynchronous loads, and then checks the shown texts
 * or the screen a tap starts. next() takes the activity's next started Intent and asserts its
 * target class, so its calls must follow the order in which the app starts screens. A started
 * screen is built from that Intent when a test follows it further. tab(), menu() and row() locate
 * views by their visible text through find().
 */
package home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.download.service.DownloadService;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.sysadex.aiyinsimeng.R;
import com.sysadex.aiyinsimeng.wxapi.WXEntryActivity;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.GoodsListActivity;
import module.home.activity.ChangeThemeDialogActivity;
import module.home.activity.DeepLinkTestActivity;
import module.home.activity.DeepLinkTestDetailActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.DownloadingThemeDialogActivity;
import module.home.activity.MainActivity;
import module.home.activity.ProfileActivity;
import module.home.activity_tszj.SeekActivity;
import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Ui;

/** The home, category and profile tabs, themes, web pages and the deep-link test screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before every test, so the stub server is up before any activity is built.
        Ui.server();
    }

    @Test
    public void theHomeTabShowsTheCardsAndUnreadCountAndFollowsLinks() {
        // Signing in before MainActivity is built makes the home data and unread badge load for
        // user 1.
        Ui.signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.card_index_listview);
        TextView unread = (TextView) main.findViewById(R.id.index_top_unread);
        // Both conditions are awaited, because the list turning visible alone does not mean the
        // unread count has arrived; asserting right after setup would race the loads.
        Ui.waitUntil(() -> list.getVisibility() == View.VISIBLE && unread.getText().toString().equals("8"));
        // The cards are list headers, so header() asks the adapter for each position rather than
        // reading laid-out children.
        View cards = header(list, R.id.card_page_default_listvew);
        // The failure message carries every text in the card header, so a mismatch shows what was
        // actually shown.
        assertTrue(Ui.texts(cards).toString(), Ui.texts(cards).containsAll(java.util.Arrays.asList("热卖商品", "Wooden blocks")));
        // Ui.page gives the banner pager's first page; a click on its image should open the goods
        // list with the banner's keyword.
        Ui.page((ViewPager) cards.findViewById(R.id.banner_pager), 0).findViewById(R.id.banner_image).performClick();
        assertEquals("blocks", next(main, GoodsListActivity.class).getStringExtra(GoodsListActivity.KEYWORD));
        // header() returns the header row holding the grid id; findViewById then returns the grid
        // itself, since it also matches the view it is called on.
        GridView brands = (GridView) header(list, R.id.brand_recommend_home_gridview)
                .findViewById(R.id.brand_recommend_home_gridview);
        // The cell comes from getView with no convertView, so it carries the adapter's click
        // listener; tapping the first brand should pass brand_id "1".
        brands.getAdapter().getView(0, null, brands).performClick();
        assertEquals("1", next(main, GoodsListActivity.class).getStringExtra("brand_id"));
    }

    @Test
    public void theCategorySearchBarOpensTheSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category tab is found by its title among the tab bar's children.
        tab(main, "分类").performClick();
        // The search bar only exists once the category content has been added, so the test waits
        // for it before clicking.
        Ui.waitUntil(() -> main.findViewById(R.id.search_ll_bg) != null);
        main.findViewById(R.id.search_ll_bg).performClick();
        // SeekActivity is built from the captured Intent, so it gets the extras the app sent.
        Activity seek = Robolectric.buildActivity(SeekActivity.class, next(main, SeekActivity.class)).setup().get();
        assertNotNull(seek.findViewById(R.id.seek_keyword));
    }

    @Test
    public void theProfileShowsTheUserHerProductsAndMenuOrAsksToSignIn() {
        // A guest sees the sign-in prompt in place of a name.
        Activity guest = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("点击登录", text(guest, R.id.profile_user_name));
        menu(guest, "可用余额").performClick();
        // Only the target class is checked: a guest tapping the balance entry is sent to login.
        next(guest, UserLoginActivity.class);

        Ui.signIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, "我的").performClick();
        // The profile views appear only after the tab switch, so the null check guards text() from
        // a missing view.
        Ui.waitUntil(() -> main.findViewById(R.id.profile_user_name) != null
                && text(main, R.id.profile_user_name).equals("Lily"));
        GridView products = (GridView) main.findViewById(R.id.recommend_product_gridview);
        // Waits for the recommended-products adapter to hold five items from the stub.
        Ui.waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() == 5);
        main.findViewById(R.id.profile_order_paid).performClick();
        // The default -1 makes a missing ORDER_TYPE extra fail instead of passing silently.
        assertEquals(1, next(main, OrdersActivity.class).getIntExtra(OrdersActivity.ORDER_TYPE, -1));
        menu(main, "可用余额").performClick();
        next(main, UserCanUseBalanceActivity.class);
    }

    @Test
    public void aPreviewedThemeIsDownloadedAndApplied() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The preview link with theme id 2 should make MainActivity ask through
        // DownloadThemeDialogActivity.
        DeepLinkingUtils.showDeepLinking(main, "deeplink://preview/theme?id=2");
        Activity ask = Robolectric.buildActivity(DownloadThemeDialogActivity.class,
                next(main, DownloadThemeDialogActivity.class)).setup().get();
        ask.findViewById(R.id.yes).performClick();
        // download() has the progress screen built before the service runs, so the progress
        // reaches it.
        DownloadingThemeDialogActivity progress = download();
        Ui.waitUntil(progress::isFinishing);
        // The progress text is read from the activity's field directly.
        assertEquals("100%", progress.mProgressText.getText().toString());
        // MainActivity opens the progress and the "use it?" screens, in either order (NPE if never)
        while (!shadowOf(main).getNextStartedActivity().getComponent().getClassName()
                .equals(ChangeThemeDialogActivity.class.getName())) {
        }
        // Built without an Intent; its yes button should apply the previewed theme.
        Activity change = Robolectric.buildActivity(ChangeThemeDialogActivity.class).setup().get();
        change.findViewById(R.id.yes).performClick();
        assertTrue(ThemeCenter.getInstance().getIsPreviewTheme());
        // After applying, the tab bar must hold a tab titled as the theme names it.
        assertNotNull(tab(main, "个人中心"));
    }

    @Test
    public void aFailedThemeDownloadSaysSo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The theme is named by url instead of id; the test expects the download of this url to
        // fail.
        DeepLinkingUtils.showDeepLinking(main, "deeplink://preview/theme?url=http://localhost:18080/theme/99.zip");
        // The Intent is taken without next(), so its target class is not checked here.
        Robolectric.buildActivity(DownloadThemeDialogActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get().findViewById(R.id.yes).performClick();
        // The progress screen finishes on failure too, so finishing marks the end of the attempt.
        Ui.waitUntil(download()::isFinishing);
        assertEquals("模板下载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A failed download must leave no preview theme queued.
        assertNull(ThemeCenter.getInstance().getNextPreviewTheme());
    }

    @Test
    public void theScheduledThemeIsAppliedWhenTheHomeTabShowsAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service gets a bare Intent with flags 0 and start id 1; the test then waits for
        // ThemeCenter to report a new theme.
        Robolectric.buildService(DownloadService.class, new Intent(main, DownloadService.class)).create().startCommand(0, 1);
        Ui.waitUntil(() -> ThemeCenter.hasNewTheme(main));
        // The new theme is not applied while the home tab stays on screen.
        assertFalse(Ui.texts(main.findViewById(R.id.main_tab_bar)).contains("萌友"));
        tab(main, "分类").performClick();
        // Leaving the home tab and returning is what the test expects to apply the scheduled
        // theme.
        tab(main, "首页").performClick();
        Ui.waitUntil(() -> Ui.texts(main.findViewById(R.id.main_tab_bar)).contains("萌友"));
    }

    @Test
    public void aWebLinkOpensThePageWithItsMenu() {
        // A plain https url, not a deeplink scheme, is expected to open in BridgeWebViewActivity.
        String url = "https://www.example.com/help.html";
        // A bare Activity serves as host, since only the Intent it starts matters.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkingUtils.showDeepLinking(host, url);
        Intent link = next(host, BridgeWebViewActivity.class);
        // The title extra is added by the test before the page is built, and the page shows it in
        // its top bar.
        link.putExtra(BridgeWebViewActivity.WEBTITLE, "帮助");
        Activity page = Robolectric.buildActivity(BridgeWebViewActivity.class, link).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("帮助", text(page, R.id.webview_top_title));
        // The shadow WebView records the url loaded, proving the link reached the page.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.webview_top_menu).performClick();
        // popup() reads the menu just opened by the top-bar tap.
        popup().findViewById(R.id.pop_renovate_layout).performClick();
        // Refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        page.findViewById(R.id.webview_top_menu).performClick();
        popup().findViewById(R.id.pop_share_layout).performClick();
        // Share passes the page url in the SHARE_IMG extra.
        assertEquals(url, next(page, WXEntryActivity.class).getStringExtra(WXEntryActivity.SHARE_IMG));
    }

    @Test
    public void theDeepLinkTestScreenListsLinksShowsAndJumps() {
        Activity a = Robolectric.buildActivity(DeepLinkTestActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.test_layout);
        // Each row's first text is its link, so the first link listed is the index one.
        assertEquals("deeplink://goto/index", Ui.rows(list).get(0).get(0));
        // tab_show should open a detail screen hosting that tab's content.
        row(list, "deeplink://goto/category").findViewById(R.id.tab_show).performClick();
        Activity detail = Robolectric.buildActivity(DeepLinkTestDetailActivity.class,
                next(a, DeepLinkTestDetailActivity.class)).setup().get();
        // The category screen's search bar inside contentFrame proves the category content was
        // inflated there.
        assertNotNull(detail.findViewById(R.id.contentFrame).findViewById(R.id.search_ll_bg));
        row(list, "deeplink://goto/product/{id}").findViewById(R.id.jump).performClick();
        // The product link's {id} placeholder is expected to be filled with 1 when jumping.
        assertEquals("1", next(a, GoodsDetailActivity.class).getStringExtra(GoodsDetailActivity.PRODUCT_ID));
    }

    /** Runs the download the preview asked for, with the progress screen up as MainActivity opens it. */
    private static DownloadingThemeDialogActivity download() {
        // The service start is awaited with peek, which leaves it queued, before getNext takes it.
        Ui.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadingThemeDialogActivity progress = Robolectric.buildActivity(DownloadingThemeDialogActivity.class).setup().get();
        // Flags 0 and start id 1, as a first start would have.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return progress;
    }

    private static View popup() {
        // Returns the most recent popup window of the whole application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Each call consumes one started Intent; if none was started, getComponent on the null
        // result throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View tab(MainActivity main, String title) {
        // The tab bar is a plain ViewGroup, so find() walks its children.
        return find((ViewGroup) main.findViewById(R.id.main_tab_bar), title);
    }

    private static View menu(Activity a, String title) {
        // The profile menu is a grid, so find() reads its adapter items.
        return find((GridView) a.findViewById(R.id.profile_menu_gridview), title);
    }

    private static View row(ListView list, String link) {
        return find(list, link);
    }

    /** The child (tab bar) or adapter item (grid, list) whose texts hold the text. */
    private static View find(ViewGroup group, String text) {
        // An AdapterView's children are only its laid-out rows, so items come from the adapter,
        // which also reaches rows not laid out.
        android.widget.Adapter adapter = group instanceof android.widget.AdapterView
                ? ((android.widget.AdapterView<?>) group).getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : group.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each adapter view is freshly inflated, so a click on it runs the adapter's listener
            // without being the view on screen.
            View v = adapter != null ? adapter.getView(i, null, group) : group.getChildAt(i);
            if (Ui.texts(v).contains(text)) {
                return v;
            }
        }
        // The message lists every text in the group, for example "no 我的 in [...]".
        throw new AssertionError("no " + text + " in " + Ui.texts(group));
    }

    /** The header of the home list that holds the view id. */
    private static View header(ListView list, int id) {
        // The loop has no upper bound; it ends only at the first position whose view holds the id,
        // headers coming first in the adapter.
        for (int i = 0; ; i++) {
            View header = list.getAdapter().getView(i, null, list);
            if (header.findViewById(id) != null) {
                return header;
            }
        }
    }
}
