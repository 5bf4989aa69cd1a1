/*
 * Robolectric tests for the sign-in paths: messages opened from a push, login with mobile and
 * password, registration with an SMS code, password recovery, and WeChat login followed by binding
 * a mobile. Each test takes the stub server from Ui.server(), and setUp also loads the server's
 * config and logs the live SDK out before every test. AccountTest uses the package-private helpers
 * fill, type and open too, so changing how they behave affects both classes. Server replies arrive
 * asynchronously, so checks that follow a request wait with Ui.waitUntil.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import appcore.model.AppDataCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import brarilia.SESSION;
import brarilia.model.UserAuthWXModel;

import module.home.activity.MainActivity;
import module.home.activity.ProfileActivity;
import module.message.activity.MessageListActivity;
import module.tencent.helper.LoginHelper;
import module.tencent.view.LogoutView;
import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserFindPwdSuccess;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserMobileBindActivity;
import module.user.activity.UserRegisterActivity;
import module.user.view.OtherLoginView;

import org.json.JSONObject;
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

/** Push, log in, register, find password, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
        // The config MainActivity fetches (WeChat row on).
        AppDataCenter.getInstance().setConfigData(new JSONObject(server.store().object("config").toString()));
        // The live SDK's login outlives a test.
        new LoginHelper(RuntimeEnvironment.getApplication(), (LogoutView) null).iLiveLogout();
    }

    /**
     * Fills mobile and password, ticks the checkbox and taps login; the outcome shows up later as
     * a toast or as the screen finishing.
     */
    static void fill(UserLoginActivity login, String mobile, String password) {
        type(login, R.id.user_login_username_email_phone, mobile);
        type(login, R.id.user_login_password, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Consumes the next started intent, asserts that it targets expected, and builds the activity
     * from that same intent so its extras arrive.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void click(Activity screen, int id, String toast) {
        // Resetting first keeps an earlier identical toast, such as a previous code-sent one, from
        // satisfying the wait.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        Ui.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the server last "sent by SMS". */
    private String smsCode() {
        JsonArray codes = server.store().snapshot("sms_codes");
        // Takes the last row, so the table must hold at least one code; the newest request's code
        // is the one used.
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    private JsonObject user() {
        // Looks the signed-in user up by the session's token, so the checks cover the server-side
        // account, not the local copy.
        return server.store().userByToken(SESSION.getInstance().getToken());
    }

    @Test
    public void pushOpensTheSystemMessages() {
        Ui.signIn(1);
        // The push-click action makes MainActivity start the message list straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(MainActivity.ACTION_PUSHCLICK)).setup().get();
        MessageListActivity messages = open(main, MessageListActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        Ui.waitUntil(() -> Ui.rows(list).size() == 2);

        assertTrue(Ui.rows(list).get(0).toString().contains("《周末去哪儿玩》"));
        // Listing them marks Lily's messages read, and only hers.
        for (JsonElement row : server.store().snapshot("system_messages")) {
            JsonObject message = row.getAsJsonObject();
            // Read is expected to be true exactly for the rows that belong to user 1.
            assertEquals(message.get("user_id").getAsInt() == 1, message.get("read").getAsBoolean());
        }
    }

    @Test
    public void logInWithMobileAndPassword() {
        // Keeps the controller so the profile screen can be paused while login is on top and
        // resumed afterwards.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        profile.get().findViewById(R.id.profile_user_layout).performClick();
        UserLoginActivity login = open(profile.get(), UserLoginActivity.class);
        profile.pause().stop();
        fill(login, "13800000001", "123456");
        Ui.waitUntil(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SESSION.getInstance().getIsLogin());
        assertEquals(1, user().get("id").getAsInt());
        assertEquals("13800000001", ILiveLoginManager.getInstance().getMyUserId());
        // Bringing the profile back shows the logged-in user's nickname, loaded after resume.
        profile.restart().resume();
        Ui.waitUntil(() -> Ui.texts(profile.get().findViewById(R.id.profile_user_layout)).contains("Lily"));
    }

    @Test
    public void loginScreenChecks() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_license).performClick();
        // The license link opens the web screen with the terms URL as its extra.
        assertEquals("https://www.example.com/terms.html",
                shadowOf(login).getNextStartedActivity().getStringExtra(BridgeWebViewActivity.WEBURL));

        // A five-digit mobile and a five-character password are rejected at once, with no wait;
        // only the wrong password needs a server round trip.
        fill(login, "12345", "123456");
        assertEquals("请您输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(login, "13800000001", "12345");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        fill(login, "13800000001", "654321");
        Ui.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SESSION.getInstance().getIsLogin());
    }

    @Test
    public void registerByMobile() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_register).performClick();
        UserRegisterActivity register = open(login, UserRegisterActivity.class);
        type(register, R.id.register_mobile, "13900000009");
        // The code-sent toast also means a row was added to sms_codes, which smsCode reads.
        click(register, R.id.register_send_code, "验证码已发送");
        String code = smsCode();
        type(register, R.id.register_password, "secret9");
        // Picks a code that always differs from the real one: if the real code is 111111, 222222
        // is typed, otherwise 111111.
        type(register, R.id.register_code, code.equals("111111") ? "222222" : "111111");
        click(register, R.id.user_login_register, "验证码错误");
        type(register, R.id.register_code, code);
        click(register, R.id.user_login_register, "注册成功");

        assertTrue(register.isFinishing());
        assertTrue(SESSION.getInstance().getIsLogin());
        assertEquals("13900000009", user().get("mobile").getAsString());
        // The stored password is compared exactly as it was entered.
        assertEquals("secret9", user().get("password").getAsString());
    }

    @Test
    public void findPasswordThenLogIn() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_find_password).performClick();
        UserFindPasswordActivity find = open(login, UserFindPasswordActivity.class);
        type(find, R.id.find_password_mobile, "13800000002");
        click(find, R.id.find_password_send_code, "验证码已发送");
        type(find, R.id.find_password_code, smsCode());
        type(find, R.id.find_password_new, "newpass2");
        find.findViewById(R.id.find_password_submit).performClick();
        // Success finishes the recovery screen and opens the success page, which offers login.
        Ui.waitUntil(find::isFinishing);

        UserFindPwdSuccess success = open(find, UserFindPwdSuccess.class);
        success.findViewById(R.id.find_pwd_login).performClick();
        UserLoginActivity again = open(success, UserLoginActivity.class);
        // The new password now logs user 2 in.
        fill(again, "13800000002", "newpass2");
        Ui.waitUntil(again::isFinishing);
        assertEquals(2, user().get("id").getAsInt());
        // By email, the address shows masked, also with a short name.
        Intent email = new Intent().putExtra(UserFindPwdSuccess.FIND_TYPE, UserFindPwdSuccess.EMAIL_TYPE)
                .putExtra(UserFindPwdSuccess.EMAIL_ADDRESS, "tom@example.com");
        // The whole local part is replaced by four stars, even for a three-letter name.
        assertEquals("****@example.com", ((TextView) Robolectric.buildActivity(UserFindPwdSuccess.class, email)
                .setup().get().findViewById(R.id.find_pwd_email)).getText().toString());
    }

    @Test
    public void weChatLoginThenBindAMobile() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.other_login_wechat).performClick();
        // The test device has no WeChat client, so the button only shows this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // What WeChat's answer leads to: a new account must bind a mobile.
        new UserAuthWXModel(login).authLoginWX((OtherLoginView) login.findViewById(R.id.other_login_view),
                OtherLoginView.VENDOR_WEIXIN, "wx-token", "wx-openid-7", null);
        // An unknown openid leads the model to start the bind screen for a result; peek waits
        // without consuming the intent, which the next line takes.
        Ui.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        UserMobileBindActivity bind = Robolectric.buildActivity(UserMobileBindActivity.class, started).setup().get();
        type(bind, R.id.bind_mobile, "13900000007");
        click(bind, R.id.bind_send_code, "验证码已发送");
        type(bind, R.id.bind_code, smsCode());
        type(bind, R.id.bind_password, "wxpass7");
        bind.findViewById(R.id.bind_submit).performClick();
        Ui.waitUntil(bind::isFinishing);

        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000007", user().get("mobile").getAsString());
        // Binding keeps the WeChat openid on the same account that now has the mobile.
        assertEquals("wx-openid-7", user().get("wx_openid").getAsString());
        // The bind's result closes the login screen.
        shadowOf(login).receiveResult(started, shadowOf(bind).getResultCode(), new Intent());
        assertTrue(login.isFinishing());
    }
}
