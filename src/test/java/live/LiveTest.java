/*
 * Robolectric tests of subscribed rooms and the live room screen, checked both on screen and in
 * the stub server's store, which row(), room() and coins() read directly. setUp signs user 1 in,
 * gives MySelfInfo a live id, signature and store-issued token, logs out of the live SDK, and
 * fills the static CurLiveInfo with room 1001. enter() builds LiveTempActivity from that state and
 * waits for the online count, so tests that enter directly depend on setUp having run. Other tests
 * reach the room through a subscription row, which sets CurLiveInfo themselves. Because MySelfInfo
 * and CurLiveInfo outlive a test, setUp rewrites both each time.
 */
package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sysadex.aiyinsimeng.R;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.time.Duration;

import module.home.activity_tszj.MinePageActivity;
import module.tencent.activity.LiveTempActivity;
import module.tencent.helper.LoginHelper;
import module.tencent.model.CurLiveInfo;
import module.tencent.model.MySelfInfo;
import module.tencent.view.LogoutView;
import module.user.activity.MyCoinActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** Subscribed rooms and the live room (entry, heartbeat, exit, praise, gifts, tasks, the SDK session). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Kept from Ui.server() so tests can read and seed its store.
     */
    private StubServer server;

    /** Lily signed in with her live identity (the SDK logged out), room 1001 as its row leaves CurLiveInfo. */
    @Before
    public void setUp() {
        server = Ui.server();
        Ui.signIn(1);
        MySelfInfo self = MySelfInfo.getInstance();
        // Clearing first keeps values cached by an earlier test out of this one.
        self.clearCache(RuntimeEnvironment.getApplication());
        self.setId("13800000001");
        self.setUserSig("sig-13800000001");
        // The token is issued by the stub store for user 1's row, so the app's requests
        // authenticate as that user.
        self.setToken(server.store().issueToken(server.store().find("users", 1)));
        // Each test starts logged out of the SDK, so the room has to log in by itself.
        logout();
        // The values a subscription row click would set; enter() relies on them, and the praise
        // test counts up from the admires of 36.
        CurLiveInfo.setHostID("2");
        CurLiveInfo.setHostName("阿福");
        CurLiveInfo.setRoomNum(1001);
        CurLiveInfo.setType("cat");
        CurLiveInfo.setAdmires(36);
        CurLiveInfo.setStatus(1);
    }

    @Test
    public void subscribedRoomsListAndTheRoomUnsubscribesAndSubscribes() {
        ListView list = subscriptions(1);
        Ui.waitUntil(() -> Ui.rows(list).size() == 2);
        // The first row's first four texts: host name, age, type and personality.
        assertEquals(java.util.Arrays.asList("阿福", "年龄：2岁", "类型：中华田园猫", "个性：贪吃又黏人"),
                Ui.rows(list).get(0).subList(0, 4));
        // The last page is in: a pull for more closes again.
        SmartRefreshLayout more = (SmartRefreshLayout) list.getRootView().findViewById(R.id.srl_mine_subscribe);
        // The stub has already sent the last page, so a load-more pull is expected to close again.
        more.autoLoadMore();
        // Advancing the main looper by three seconds lets the load-more request and animation
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, more.getState());

        TextView subscribe = (TextView) enter().findViewById(R.id.live_subscribe);
        // The button offers to unsubscribe once the room knows the user is subscribed.
        Ui.waitUntil(() -> "取消订阅".equals(subscribe.getText().toString()));
        subscribe.performClick();
        Ui.waitUntil(() -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        // Unsubscribing removes the store row; subscribing again adds it back.
        assertNull(row("room_subscriptions"));
        subscribe.performClick();
        Ui.waitUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(row("room_subscriptions"));
    }

    @Test
    public void aRowEntersTheRoomWhichBeatsAndReportsTheExit() {
        // Zeroing the room number lets the wait below prove the row click set it to 1001.
        CurLiveInfo.setRoomNum(0);
        ListView list = subscriptions(1);
        Ui.waitUntil(() -> Ui.rows(list).size() == 2);
        // performItemClick runs the list's item-click listener for position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Ui.waitUntil(() -> CurLiveInfo.getRoomNum() == 1001);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LiveTempActivity> controller = Robolectric.buildActivity(LiveTempActivity.class, next).setup();
        View root = controller.get().getWindow().getDecorView();
        // "在线 1 人" appears once the entry has been reported and the room loaded.
        Ui.waitUntil(() -> Ui.texts(root).contains("在线 1 人"));
        assertTrue(Ui.texts(root).contains("阿福"));
        // The member row's last_beat at entry is the baseline for the heartbeat check.
        long entered = row("room_members").get("last_beat").getAsLong();

        // Real time must pass the entry stamp, so a later beat can store a larger value.
        Ui.waitUntil(() -> System.currentTimeMillis() > entered + 5);
        // Advancing the looper's clock by ten seconds runs delayed main-thread tasks, such as the
        // next heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Ui.waitUntil(() -> row("room_members").get("last_beat").getAsLong() > entered);

        // Tearing the activity down should report the exit, which deletes the member row.
        controller.pause().stop().destroy();
        Ui.waitUntil(() -> row("room_members") == null);
    }

    @Test
    public void praiseCountsUp() {
        LiveTempActivity room = enter();
        TextView count = (TextView) room.findViewById(R.id.live_praise_count);
        room.findViewById(R.id.live_praise).performClick();
        // 36 admires from setUp plus one tap gives 37, both on screen and in the store.
        Ui.waitUntil(() -> "37".equals(count.getText().toString()));
        assertEquals(37, room().get("thumb_up").getAsInt());
    }

    @Test
    public void giftsNeedAPickAreBoughtWithCoinsOrAskToTopUp() {
        LiveTempActivity room = enter();
        room.findViewById(R.id.live_gift).performClick();
        Dialog gifts = dialog(R.id.tv_balance);
        // The balance line awaits 100 coins, the stub's starting value for user 1.
        Ui.waitUntil(() -> "余额:  100萌币".equals(((TextView) gifts.findViewById(R.id.tv_balance)).getText().toString()));
        gifts.findViewById(R.id.tv_send).performClick();
        // Send with nothing marked is refused with a toast and no request.
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        pick(gifts, "小鱼干").performClick();
        gifts.findViewById(R.id.tv_send).performClick();
        Ui.waitUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The sender goes from 100 to 95 and the host, user 2 as set in setUp, ends with 25.
        assertEquals(95, coins(1));
        assertEquals(25, coins(2));

        room.findViewById(R.id.live_gift).performClick();
        Dialog again = dialog(R.id.tv_balance);
        Ui.waitUntil(() -> pick(again, "猫爬架") != null);
        // With the first gift marked, tapping the second is expected to ask for a top-up instead
        // of marking it.
        pick(again, "小鱼干").performClick();
        pick(again, "猫爬架").performClick();
        // Confirming the top-up dialog should open MyCoinActivity.
        dialog(R.id.dialog_sure).findViewById(R.id.dialog_sure).performClick();
        // The gift that Send would give stays the marked one.
        assertEquals(R.drawable.tencent_gift_bg, shadowOf(pick(again, "小鱼干").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tencent_gift_bg_n, shadowOf(pick(again, "猫爬架").getBackground()).getCreatedFromResId());
        assertEquals(MyCoinActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // No coins are spent by the top-up path.
        assertEquals(95, coins(1));
    }

    @Test
    public void tasksAndActivitiesShow() {
        LiveTempActivity room = enter();
        ListView tasks = (ListView) room.findViewById(R.id.live_task_list);
        Ui.waitUntil(() -> Ui.rows(tasks).size() == 3);
        assertEquals("早餐喂食", Ui.rows(tasks).get(0).get(0));

        room.findViewById(R.id.live_activity).performClick();
        // The activities dialog shares the pick layout, so it is found by the same id.
        Dialog activities = dialog(R.id.tv_balance);
        Ui.waitUntil(() -> pick(activities, "投喂猫粮") != null);
    }

    @Test
    public void theRoomLogsInToTheLiveSdkOrClosesWithoutAnIdentity() {
        enter();
        // The room logs in to the live SDK with MySelfInfo's id.
        assertEquals("13800000001", ILiveLoginManager.getInstance().getMyUserId());

        logout();
        // With no cached identity the room cannot log in, so it shows the failure toast and
        // finishes.
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        LiveTempActivity room = Robolectric.buildActivity(LiveTempActivity.class).setup().get();
        assertEquals("直播登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRoomEnteredAfterARestartUsesTheCachedLiveSignIn() {
        // The cache starts empty so only the login below writes the live identity.
        MySelfInfo.getInstance().clearCache(RuntimeEnvironment.getApplication());
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_username_email_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        Ui.waitUntil(login::isFinishing);
        // A new process: no holder, nobody logged in to the live SDK; the preferences stay.
        Ui.forget(MySelfInfo.class, "instance");
        logout();

        ListView list = subscriptions(1);
        Ui.waitUntil(() -> Ui.rows(list).size() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(LiveTempActivity.class, next).setup().get().getWindow().getDecorView();
        Ui.waitUntil(() -> Ui.texts(root).contains("在线 1 人"));
        // The SDK is logged in with the id restored for the new holder.
        assertEquals("13800000001", ILiveLoginManager.getInstance().getMyUserId());
    }

    private static void logout() {
        // A null LogoutView means no callback is wanted for this logout.
        new LoginHelper(RuntimeEnvironment.getApplication(), (LogoutView) null).iLiveLogout();
    }

    private static ListView subscriptions(int uid) {
        MinePageActivity page = Robolectric.buildActivity(MinePageActivity.class,
                new Intent().putExtra(MinePageActivity.UID, uid)).setup().get();
        page.findViewById(R.id.mine_page_tab_subscribes).performClick();
        // The subscription list appears only after its tab is chosen, so the test waits for it.
        Ui.waitUntil(() -> page.findViewById(R.id.mine_subscribe_list) != null);
        return (ListView) page.findViewById(R.id.mine_subscribe_list);
    }

    private static LiveTempActivity enter() {
        LiveTempActivity room = Robolectric.buildActivity(LiveTempActivity.class).setup().get();
        Ui.waitUntil(() -> Ui.texts(room.getWindow().getDecorView()).contains("在线 1 人"));
        return room;
    }

    private int coins(int userId) {
        return server.store().find("users", userId).get("coins").getAsInt();
    }

    /** Lily's row of the table for room 1001, null when none. */
    private JsonObject row(String table) {
        for (JsonElement e : server.store().snapshot(table)) {
            // A row matches only with room_num 1001 and user_id 1 together; the first match is
            // returned.
            if (e.getAsJsonObject().get("room_num").getAsInt() == 1001 && e.getAsJsonObject().get("user_id").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject room() {
        // The first rooms row with room number 1001, or null.
        for (JsonElement e : server.store().snapshot("rooms")) {
            if (e.getAsJsonObject().get("room_num").getAsInt() == 1001) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Dialog dialog(int id) {
        // The latest dialog must be showing and hold the id, so an older dialog still on record is
        // not taken by mistake.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The tap target of the named cell in the pick dialog's grids, null while not shown. */
    private static View pick(Dialog dialog, String name) {
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.view_pager);
        // Only the pager's laid-out pages are searched; each page holds its own grid_view.
        for (int page = 0; page < pager.getChildCount(); page++) {
            GridView grid = (GridView) pager.getChildAt(page).findViewById(R.id.grid_view);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) cell.findViewById(R.id.tv_name)).getText().toString())) {
                    // ll_root is returned because it carries the cell's click listener and
                    // background.
                    return cell.findViewById(R.id.ll_root);
                }
            }
        }
        // Null while no cell bears the name, which lets callers wait on it.
        return null;
    }
}
