/*
 * Robolectric tests that drive the account screens (profile, password, account security, settings,
 * log out, about) by clicking their views, then check toasts, screen text and the stub server's
 * stored rows. Each test takes the stub server from Ui.server() before it runs, and several sign
 * in as a fixture user first. The helpers fill, open and type come from LoginTest; open asserts
 * which activity was started and builds it from that intent. Server replies arrive asynchronously,
 * so checks that depend on one wait with Ui.waitUntil instead of asserting at once.
 */
package account;

import static account.LoginTest.fill;
import static account.LoginTest.open;
import static account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.AppStoragePath;
import appcore.utility.EnviromentConfig;

import brarilia.SESSION;
import brarilia.protocol.CART_GOODS;

import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import module.brarilia.activity.RegionActivity;
import module.home.activity_tszj.AccountSecurityActivity;
import module.tencent.model.MySelfInfo;
import module.tradecore.model.CartDataCenter;
import module.user.activity.AboutActivity;
import module.user.activity.ModifyPasswordActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserMobileBindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** Profile, password, security, settings, log out, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Its store holds the rows the app's requests read and write; tests inspect it after the UI
     * settles.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
    }

    /**
     * Reads a TextView's current text; the cast fails if the id names another kind of view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T build(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static UserInformationActivity profile(String nickname) {
        UserInformationActivity profile = build(UserInformationActivity.class);
        // The nickname appearing marks the profile fetch as done, so callers get the loaded form
        // rather than an empty one.
        Ui.waitUntil(() -> nickname.equals(text(profile, R.id.nick_name)));
        return profile;
    }

    private static void choose(int item) {
        // Acts on whichever alert dialog was shown last, so the click that opens it must come just
        // before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        ok(dialog);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the test reads its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickYes(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void viewProfileFromSettings() {
        // Signs in as fixture user 1, whose nickname and signature the asserts expect.
        Ui.signIn(1);
        SettingActivity settings = build(SettingActivity.class);
        settings.findViewById(R.id.rl_edit_userinfo).performClick();
        UserInformationActivity profile = open(settings, UserInformationActivity.class);
        Ui.waitUntil(() -> "Lily".equals(text(profile, R.id.nick_name)));
        assertEquals("Cats and cakes", text(profile, R.id.et_sign));
    }

    @Test
    public void editProfileRefusingAnEmptyNickname() throws Exception {
        Ui.signIn(1);
        UserInformationActivity profile = profile("Lily");
        // An empty nickname is refused with a toast asking for one, and the form stays open for
        // the edits that follow.
        type(profile, R.id.nick_name, "");
        profile.findViewById(R.id.user_top_view_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.user_city_layout).performClick();
        RegionActivity region = open(profile, RegionActivity.class);
        ListView regions = (ListView) region.findViewById(R.id.region_list);
        // Waits for the region list to load its 6 rows; clicking position 1 gives the city
        // asserted at the end.
        Ui.waitUntil(() -> regions.getAdapter().getCount() == 6);
        regions.performItemClick(null, 1, 1);
        profile.findViewById(R.id.user_sex_layout).performClick();
        // Second item of the sex dialog, shown later as the male label.
        choose(1);
        profile.findViewById(R.id.user_birthday_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the form shows 2015-5-20.
        date.updateDate(2015, 4, 20);
        ok(date);
        profile.findViewById(R.id.user_child_old_layout).performClick();
        // Second age range, asserted later as the 3 to 6 years label.
        choose(1);
        // Avatar: picked in the gallery, cropped into the file the crop is given.
        profile.findViewById(R.id.people_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
        Fragment form = profile.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Answers request 1 with a media-store image URI; the form reacts by starting the crop for
        // a result.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Writes the bytes decoded from the Base64 text into the file the crop intent names as its
        // output, so the form finds an image there.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwq"
                    + "mH4agAAWfdkH0+lDlAAAAAASUVORK5CYII="));
        }
        // Request 3 reports the crop as done; the stored headimgurl checked below shows the form
        // picked up the file.
        form.onActivityResult(3, Activity.RESULT_OK, null);
        type(profile, R.id.nick_name, "Lily Chen");
        type(profile, R.id.et_sign, "Dogs too");
        profile.findViewById(R.id.user_top_view_right).performClick();
        // A successful save closes the screen, which is what this wait watches for.
        Ui.waitUntil(profile::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject lily = server.store().find("users", 1);
        // The avatar is stored as a JPEG data URI.
        assertTrue(lily.get("headimgurl").getAsString().startsWith("data:image/jpeg"));
        // Reopens the profile, waiting for the new nickname, and checks that every edited field
        // came back from the server.
        assertTrue(Ui.texts(profile("Lily Chen").findViewById(R.id.contentFrame))
                .containsAll(Arrays.asList("Dogs too", "上海", "男", "2015-5-20", "3~6岁")));
    }

    @Test
    public void savingAfterACancelledCropKeepsTheAvatarAndTheChildsAge() {
        // Gives user 2 a child's age before signing in, so the save has a value it must keep.
        server.store().find("users", 2).addProperty("baby_age", 4);
        Ui.signIn(2);
        UserInformationActivity profile = profile("Tom");
        Fragment form = profile.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // A crop cancelled after a gallery pick must leave the avatar untouched.
        form.onActivityResult(3, Activity.RESULT_CANCELED, null);
        profile.findViewById(R.id.user_top_view_right).performClick();
        Ui.waitUntil(profile::isFinishing);
        assertEquals(4, server.store().find("users", 2).get("baby_age").getAsInt());
        assertEquals("", server.store().find("users", 2).get("headimgurl").getAsString());
    }

    @Test
    public void savingWithNoProfileLoadedSendsTheForm() {
        // The cached user is unreadable and the server refuses the fetch (no session).
        SESSION.getInstance().setUserInfo("-");
        UserInformationActivity profile = build(UserInformationActivity.class);
        // The first toast comes from the refused fetch; resetting clears it so the wait below can
        // only match the save's answer.
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        type(profile, R.id.nick_name, "Tom");
        profile.findViewById(R.id.user_top_view_right).performClick();
        // The save still sends the form, and the server's refusal comes back as the login-expired
        // toast.
        Ui.waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePassword() {
        Ui.signIn(1);
        ModifyPasswordActivity modify = build(ModifyPasswordActivity.class);
        // Three characters is below the 6 to 20 range the toast asks for.
        type(modify, R.id.new_password, "abc");
        modify.findViewById(R.id.modify_btn).performClick();
        assertEquals("请输入6-20位新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.new_password, "654321");
        modify.findViewById(R.id.modify_btn).performClick();
        Ui.waitUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Clears the session so the login screen starts signed out; the old password now fails and
        // the new one works.
        SESSION.getInstance().clear();
        UserLoginActivity login = build(UserLoginActivity.class);
        fill(login, "13800000001", "123456");
        Ui.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(login, "13800000001", "654321");
        Ui.waitUntil(login::isFinishing);
    }

    @Test
    public void accountSecurityFromSettings() {
        // Not signed in yet, so the security row leads to login instead.
        SettingActivity settings = build(SettingActivity.class);
        settings.findViewById(R.id.rl_save).performClick();
        open(settings, UserLoginActivity.class);
        // No mobile: security offers the binding.
        JsonObject wx = new JsonObject();
        wx.addProperty("mobile", "");
        // The inserted row comes back with its generated id, which is used to sign in.
        Ui.signIn(server.store().insert("users", wx).get("id").getAsInt());
        settings = build(SettingActivity.class);
        settings.findViewById(R.id.rl_save).performClick();
        AccountSecurityActivity security = open(settings, AccountSecurityActivity.class);
        assertEquals("未绑定", text(security, R.id.tv_bind_mobile));
        security.findViewById(R.id.rl_bind_mobile).performClick();
        open(security, UserMobileBindActivity.class);
        security.findViewById(R.id.rl_modify_password).performClick();
        open(security, ModifyPasswordActivity.class);
    }

    @Test
    public void settings() throws Exception {
        // A cache file of 1572864 zero bytes: 1572864 / 1048576 = 1.5, which the clear toast
        // reports as 1.50M.
        File cache = new File(AppStoragePath.getFrescoCachePath(RuntimeEnvironment.getApplication()));
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.cnt"))) {
            out.write(new byte[1572864]);
        }
        SettingActivity settings = build(SettingActivity.class);
        assertEquals("v1.0.1", text(settings, R.id.about_ecx_version));
        clickYes(settings, R.id.setting_cache_more);
        assertEquals("已清除缓存：1.50M", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00M", text(settings, R.id.setting_cache));
        for (int id : new int[] {R.id.setting_switch_hd, R.id.setting_switch_news}) {
            ((CompoundButton) settings.findViewById(id)).setChecked(false);
            // A fresh SettingActivity reads each switch as unchecked, so turning it off is saved,
            // not just shown.
            assertFalse(((CompoundButton) build(SettingActivity.class).findViewById(id)).isChecked());
        }
        settings.findViewById(R.id.about_ecx_more).performClick();
        open(settings, AboutActivity.class);
    }

    @Test
    public void logOut() {
        // Logs in through the form so the live SDK signs in too, then waits until the SDK reports
        // the mobile as its user id.
        fill(build(UserLoginActivity.class), "13800000001", "123456");
        Ui.waitUntil(() -> "13800000001".equals(ILiveLoginManager.getInstance().getMyUserId()));
        // Puts a line into the cart selection so the log out can be seen emptying it.
        CartDataCenter.getInstance().selectGoods("1", new CART_GOODS());
        SettingActivity settings = build(SettingActivity.class);
        clickYes(settings, R.id.user_exit_btn);

        // Log out ends on the login screen and finishes settings; the session, the live SDK user,
        // the local user id and the cart selection are all cleared.
        open(settings, UserLoginActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(SESSION.getInstance().getIsLogin());
        assertNull(ILiveLoginManager.getInstance().getMyUserId());
        assertNull(MySelfInfo.getInstance().getId());
        assertTrue(CartDataCenter.getInstance().getSelectGoodsList().isEmpty());
    }

    @Test
    public void aboutSwitchesEnvironmentOnFiveQuickTaps() {
        AboutActivity about = build(AboutActivity.class);
        assertEquals("萌宠之家  1.0.1", text(about, R.id.tv_version));
        View logo = about.findViewById(R.id.iv_logo);
        // Taps 800 ms apart are too slow to count as a run of five, so the environment panel stays
        // hidden.
        for (int i = 0; i < 5; i++) {
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        assertNotEquals(View.VISIBLE, about.findViewById(R.id.ll_env).getVisibility());
        // Five taps with no time passing between them reveal the panel.
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.ll_env).getVisibility());
        CompoundButton test = (CompoundButton) about.findViewById(R.id.switch_button);
        // Checking and then unchecking the switch sets environment 2 and then 1.
        test.setChecked(true);
        assertEquals(2, EnviromentConfig.getEnvironment());
        test.setChecked(false);
        assertEquals(1, EnviromentConfig.getEnvironment());
    }
}
