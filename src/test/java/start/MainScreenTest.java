/*
 * Tests MainActivity: its five-tab bar, tab switching by tap and by bus message, links from
 * outside, push clicks and scan results, the double back press that exits, teardown, and logout on
 * session errors. Each test gets a fresh stub server and builds the activity through setup().
 * shown() finds the one visible fragment in the tab container, failing if two are visible at once.
 * Links are traced by handing the intent each routing screen starts on to the next screen, as
 * handOn does.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.NetworkErrorHandler;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;

import bootstrap.router.deepLinking.DeepLinkActivity;
import bootstrap.router.deepLinking.LinkFactoryActivity;

import brarilia.SESSION;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;

import module.brarilia.CustomMessageConstant;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.GoodsListActivity;
import module.home.activity.MainActivity;
import module.home.fragment.HomeFragment;
import module.home.fragment.TabCategoryFragment;
import module.home.fragment.TabProfileFragment;
import module.home.fragment_tszj.AttentionFragment;
import module.tradecore.fragment.ShopCartFragment;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** The main screen: open, tabs, links, scan, exit, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;

    @Before
    public void setUp() {
        // No sign-in here; tests that need a session sign in themselves.
        server = Ui.server();
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static ViewGroup bar(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.main_tab_bar);
    }

    private static String titles(MainActivity main) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bar(main).getChildCount(); i++) {
            out.append(((TextView) bar(main).getChildAt(i).findViewById(R.id.tab_one_text)).getText()).append(' ');
        }
        // Trims the trailing space, giving e.g. "首页 分类 关注 购物车 我的".
        return out.toString().trim();
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_tab_content && !f.isHidden()) {
                // At most one fragment in the tab container may be visible; with none, the method
                // returns null.
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void post(int what) {
        Message msg = new Message();
        msg.what = what;
        EventBus.getDefault().post(msg);
        // The condition holds at once; it is called here so the message's effects can land before
        // the caller asserts.
        Ui.waitUntil(() -> true);
    }

    @Test
    public void openingShowsTabsAndBadge_timerFetchesNewTheme() throws Exception {
        Ui.signIn(1);
        MainActivity main = open();
        // Five tabs in this order; later tests pick tabs by these indexes.
        assertEquals("首页 分类 关注 购物车 我的", titles(main));
        assertTrue(shown(main) instanceof HomeFragment);
        // Lily's cart holds 1 + 2 + 1 items
        TextView badge = (TextView) bar(main).getChildAt(3).findViewById(R.id.main_tool_cart_count);
        Ui.waitUntil(badge::isShown);
        // 1 + 2 + 1 = 4 items.
        assertEquals("4", badge.getText().toString());
        // the config's LeanCloud id lets the device's installation be reported
        Ui.waitUntil(() -> server.store().snapshot("push_installations").size() == 1);

        // the timer's tick restarts DownloadService, which fetches the newer theme
        Field handler = MainActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(main)).sendEmptyMessage(MainActivity.CHECK_THEME_MESSAGE);
        Ui.waitUntil(() -> true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the service intent the tick started by hand: flags 0, start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Ui.waitUntil(() -> ThemeCenter.hasNewTheme(main));
        // the home tab applies it when shown again
        bar(main).getChildAt(1).performClick();
        bar(main).getChildAt(0).performClick();
        // The new theme's tab title appears only after home is left and shown again.
        Ui.waitUntil(() -> titles(main).contains("萌友"));
    }

    @Test
    public void eachTabShowsItsFragmentByTapAndByEvent() {
        MainActivity main = open();
        Class<?>[] expected = {HomeFragment.class, TabCategoryFragment.class, AttentionFragment.class,
                ShopCartFragment.class, TabProfileFragment.class};
        // Goes from the last tab to the first, so the loop ends on home and home holds the
        // HomeFragment kept below.
        for (int i = expected.length - 1; i >= 0; i--) {
            bar(main).getChildAt(i).performClick();
            Ui.waitUntil(() -> true);
            assertEquals(expected[i], shown(main).getClass());
        }
        // Kept to show that the rebuild replaces it with a new instance.
        Fragment home = shown(main);
        post(CustomMessageConstant.OPEN_PROFILE);
        assertTrue(shown(main) instanceof TabProfileFragment);
        post(CustomMessageConstant.MAIN_TAB_TO_CATEGORY);
        assertTrue(shown(main) instanceof TabCategoryFragment);
        // MAIN_TAB_TO_HOME and CHANGE_THEME rebuild the bar with new fragments and show the home tab
        post(CustomMessageConstant.MAIN_TAB_TO_HOME);
        assertTrue(shown(main) instanceof HomeFragment);
        // The rebuilt bar holds new fragments, so the old home one is no longer in the manager.
        assertFalse(main.getSupportFragmentManager().getFragments().contains(home));
        post(CustomMessageConstant.OPEN_PROFILE);
        post(CustomMessageConstant.CHANGE_THEME);
        assertTrue(shown(main) instanceof HomeFragment);
        // PREVIE_SITE rebuilds and fetches the configuration again
        server.store().object("config").addProperty("telephone", "400-800-1234");
        post(CustomMessageConstant.PREVIE_SITE);
        // The changed telephone shows only once the config has been fetched again.
        Ui.waitUntil(() -> "400-800-1234".equals(AppDataCenter.getInstance().getTelephone()));
    }

    @Test
    public void aScanResultFollowsItsLink() {
        MainActivity main = open();
        // A scan result holding a link is followed: this one selects the category tab.
        main.onActivityResult(HomeFragment.REQUEST_SCAN, Activity.RESULT_OK, new Intent().putExtra("scanResult", "deeplink://goto/category"));
        Ui.waitUntil(() -> shown(main) instanceof TabCategoryFragment);

        // Text that is not a link, another request code and a cancelled scan each change no tab
        // and start no screen.
        main.onActivityResult(HomeFragment.REQUEST_SCAN, Activity.RESULT_OK, new Intent().putExtra("scanResult", "not a link"));
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("scanResult", "deeplink://goto/home"));
        main.onActivityResult(HomeFragment.REQUEST_SCAN, Activity.RESULT_CANCELED, null);
        Ui.waitUntil(() -> true);
        assertTrue(shown(main) instanceof TabCategoryFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = open();
        // The same event is dispatched for each press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // after the 3 s window a press only warns again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // A press inside the new window finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // other keys keep their default handling
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void closingEndsTimersAndLeavesTheDownloadBus() {
        // java.util.Timer names its threads "Timer-" plus a number, so this counts live timers
        // before the activity starts.
        long before = timers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        post(CustomMessageConstant.PREVIEW_THEME_DOWNLOAD_START);
        // This message registers the activity on the download bus, which destroy must undo.
        assertTrue(DownloadEventbus.getDownloadEvent().isregister(controller.get()));
        controller.destroy();
        assertFalse(DownloadEventbus.getDownloadEvent().isregister(controller.get()));
        // Timer threads end asynchronously, so the count is polled back down to the earlier level.
        Ui.waitUntil(() -> timers() <= before);
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static Intent handOn(Intent intent, Class<? extends Activity> via) {
        // Returns the intent the routing screen started, or null if it started none.
        return shadowOf(Robolectric.buildActivity(via, intent).setup().get()).getNextStartedActivity();
    }

    private static Intent push(String link) {
        // A push click arrives as ACTION_PUSHCLICK with the link in CUSTOM_CONTENT.
        return new Intent(MainActivity.ACTION_PUSHCLICK).putExtra(MainActivity.CUSTOM_CONTENT, link);
    }

    @Test
    public void aLinkSelectsItsTabOrOpensItsScreen() {
        Intent link = handOn(new Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://goto/home")), DeepLinkActivity.class);
        // Two hops: DeepLinkActivity starts LinkFactoryActivity, whose started intent is what
        // MainActivity is built with.
        Intent home = handOn(link, LinkFactoryActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof TabProfileFragment);
        // newIntent delivers the push click to the already running activity.
        controller.newIntent(push("deeplink://goto/product/1"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(GoodsDetailActivity.PRODUCT_ID));
        controller.newIntent(push("deeplink://search/product?k=wooden%20blocks"));
        // The %20 in the query is decoded to a space in the keyword extra.
        assertEquals("wooden blocks", shadowOf(main).getNextStartedActivity().getStringExtra(GoodsListActivity.KEYWORD));
    }

    @Test
    public void unknownLinksOpenNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push("deeplink://goto/home")).setup();
        controller.newIntent(push("deeplink://goto/nowhere/1/2"));
        controller.newIntent(push("ftp://example.com/file"));
        // An unknown path and a non-deeplink scheme start nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // dld://host/somePath/{n} reaches LinkFactoryActivity, which does nothing with it
        Intent link = handOn(new Intent(Intent.ACTION_VIEW, Uri.parse("dld://host/somePath/3")), DeepLinkActivity.class);
        // LinkFactoryActivity starts no screen for this link, so handOn returns null.
        assertNull(handOn(link, LinkFactoryActivity.class));
    }

    private static boolean loginOpened(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // False when nothing was started.
        return next != null && next.getComponent().getClassName().equals(UserLoginActivity.class.getName());
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() {
        Ui.signIn(1);
        // A token the stub server will not accept.
        SESSION.getInstance().setToken("bogus");
        MainActivity main = open();
        // the cart badge's request is refused with TOKEN_EXPIRED
        Ui.waitUntil(() -> !SESSION.getInstance().getIsLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(loginOpened(main));
        // Logout clears the token to an empty string.
        assertEquals("", SESSION.getInstance().getToken());
    }

    @Test
    public void codes10001And10002LogOut_otherCodesOnlyTell() {
        MainActivity main = open();
        for (int code : new int[]{10001, 10002}) {
            // Signs in again each round, since the previous round logged out.
            Ui.signIn(2);
            NetworkErrorHandler.networkErrorListener.handleAppError(main, "test", code, "session gone");
            assertFalse(SESSION.getInstance().getIsLogin());
            assertTrue(loginOpened(main));
        }
        Ui.signIn(2);
        NetworkErrorHandler.networkErrorListener.handleAppError(main, "test", 10400, "主题不存在");
        assertEquals("主题不存在", ShadowToast.getTextOfLatestToast());
        // Other codes only show their message as a toast; no login screen is opened.
        assertFalse(loginOpened(main));
    }
}
