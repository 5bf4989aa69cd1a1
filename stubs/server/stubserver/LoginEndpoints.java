package stubserver;

import static stubserver.Records.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's HTTP server: the account endpoints (mobile sign-in, sign-up,
 * finding the password, WeChat/QQ sign-in and binding a mobile to such an account). The message
 * lists and counts of the message screens are MessageEndpoints'.
 * <ul>
 * <li>Users are the "users" table (id, username, mobile, password, nickname, gender, city,
 * idiograph, baby_age, birthday, headimgurl, joined_at; wx_openid / qq_openid for accounts signed in
 * through WeChat / QQ). A user without a mobile is not completed: the app sends it to bind one.</li>
 * <li>Every code "sent by SMS" is kept in the "sms_codes" table, one record per mobile and purpose
 * {mobile, type: signup | find_password | bind_wx | bind_qq, code, created_at}; a new code replaces
 * the previous one, a successful use removes it. Tests read the codes there.</li>
 * <li>A sign-in issues a session token and a second token for the live rooms (liveToken), both
 * resolving to the user in the Store, and a live-SDK user sig for the identifier the app logs into
 * the live SDK with (the typed mobile, or the WeChat/QQ openid): "hex HmacSHA256('live:' + identifier
 * + ':' + expiry, sign_secret),expiry" with the expiry in unix seconds, 180 days on.</li>
 * </ul>
 */
final class LoginEndpoints {
    static final String SMS_CODES = "sms_codes";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long LIVE_SIG_SECONDS = 180L * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();
        final String secret = StubServer.setting("sign_secret");

        s.on("v2/ecapi.auth.signin.moblie", false, r -> {
            String mobile = r.param("mobile");
            JsonObject user = userBy(store, "mobile", mobile);
            if (user == null || !str(user, "password").equals(r.param("password"))) {
                throw new ApiError(ApiError.INVALID, "手机号或密码错误");
            }
            return signedIn(store, user, mobile, secret);
        });

        s.on("v2/ecapi.auth.signup.mobile.send.code", false, r -> {
            String mobile = mobile(r);
            if (userBy(store, "mobile", mobile) != null) {
                throw new ApiError(ApiError.INVALID, "该手机号已注册");
            }
            sendCode(store, mobile, "signup");
            return null;
        });

        s.on("v2/ecapi.auth.signup.mobile", false, r -> {
            String mobile = mobile(r);
            if (userBy(store, "mobile", mobile) != null) {
                throw new ApiError(ApiError.INVALID, "该手机号已注册");
            }
            String password = password(r);
            useCode(store, mobile, "signup", r.param("code"));
            JsonObject user = new JsonObject();
            user.addProperty("username", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            user.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            user.addProperty("gender", r.intParam("gender", 0));
            user.addProperty("headimgurl", "");
            user.addProperty("idiograph", "");
            user.addProperty("joined_at", OrderEndpoints.now());
            store.insert("users", user);
            JsonObject reply = new JsonObject();
            reply.addProperty("token", store.issueToken(user));
            reply.add("user", UserEndpoints.userJson(user));
            return reply;
        });

        s.on("v2/ecapi.auth.find.password.send.code", false, r -> {
            String mobile = mobile(r);
            if (userBy(store, "mobile", mobile) == null) {
                throw new ApiError(ApiError.INVALID, "该手机号未注册");
            }
            sendCode(store, mobile, "find_password");
            return null;
        });

        s.on("v2/ecapi.auth.find.moblie.password", false, r -> {
            String mobile = mobile(r);
            JsonObject user = userBy(store, "mobile", mobile);
            if (user == null) {
                throw new ApiError(ApiError.INVALID, "该手机号未注册");
            }
            String password = password(r);
            useCode(store, mobile, "find_password", r.param("code"));
            user.addProperty("password", password);
            return null;
        });

        s.on("v2/ecapi.auth.signin.wx", false, r -> thirdPartySignin(store, r, "wx_openid", "微信用户", secret));
        s.on("v2/ecapi.auth.signin.qq", false, r -> thirdPartySignin(store, r, "qq_openid", "QQ用户", secret));

        s.on("v2/ecapi.auth.bind.wx.send.code", false, r -> {
            sendCode(store, mobile(r), "bind_wx");
            return null;
        });
        s.on("v2/ecapi.auth.bind.qq.send.code", false, r -> {
            sendCode(store, mobile(r), "bind_qq");
            return null;
        });

        s.on("v2/ecapi.auth.bind.wx", false, r -> bind(store, r, "wx_openid", "bind_wx"));
        s.on("v2/ecapi.auth.bind.qq", false, r -> bind(store, r, "qq_openid", "bind_qq"));
    }

    /**
     * A WeChat/QQ sign-in with the openid (and access token) the vendor gave the app: the account
     * of that openid, created without a mobile on its first sign-in.
     */
    private static JsonObject thirdPartySignin(Store store, Request r, String openidKey, String nickname, String secret) {
        String openid = r.param("openid");
        String accessToken = r.param("access_token");
        if (isEmpty(openid) || isEmpty(accessToken)) {
            throw new ApiError(ApiError.INVALID, "授权信息不完整");
        }
        JsonObject user = userBy(store, openidKey, openid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("username", openidKey.substring(0, 2) + "_" + openid);
            user.addProperty("mobile", "");
            user.addProperty("password", "");
            user.addProperty("nickname", nickname);
            user.addProperty("gender", 2);
            user.addProperty("headimgurl", "");
            user.addProperty("idiograph", "");
            user.addProperty("joined_at", OrderEndpoints.now());
            user.addProperty(openidKey, openid);
            store.insert("users", user);
        }
        JsonObject reply = signedIn(store, user, openid, secret);
        reply.addProperty("openid", openid);
        return reply;
    }

    /**
     * Binds the mobile to the account of the openid. When the mobile already belongs to a user,
     * its password must match and the openid moves to that user (the mobile-less account is
     * dropped); otherwise the account of the openid gets the mobile and the password.
     */
    private static JsonObject bind(Store store, Request r, String openidKey, String codeType) {
        String mobile = mobile(r);
        String password = password(r);
        String openid = r.param("openid");
        JsonObject account = isEmpty(openid) ? null : userBy(store, openidKey, openid);
        if (account == null) {
            throw new ApiError(ApiError.INVALID, "第三方账号不存在，请重新登录");
        }
        JsonObject owner = userBy(store, "mobile", mobile);
        if (owner != null && owner != account && !str(owner, "password").equals(password)) {
            throw new ApiError(ApiError.INVALID, "该手机号已注册，密码错误");
        }
        useCode(store, mobile, codeType, r.param("code"));
        JsonObject user;
        if (owner != null && owner != account) {
            owner.addProperty(openidKey, openid);
            if (isEmpty(str(account, "mobile"))) {
                store.table("users").remove(account);
            } else {
                account.remove(openidKey);
            }
            user = owner;
        } else {
            account.addProperty("mobile", mobile);
            account.addProperty("password", password);
            user = account;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("token", store.issueToken(user));
        reply.add("user", UserEndpoints.userJson(user));
        return reply;
    }

    /** token, liveToken, liveUsersig (for liveIdentifier) and user. */
    private static JsonObject signedIn(Store store, JsonObject user, String liveIdentifier, String secret) {
        long expiry = System.currentTimeMillis() / 1000 + LIVE_SIG_SECONDS;
        JsonObject reply = new JsonObject();
        reply.addProperty("token", store.issueToken(user));
        reply.addProperty("liveToken", store.issueToken(user));
        reply.addProperty("liveUsersig", Sign.hmac("live:" + liveIdentifier + ":" + expiry, secret) + "," + expiry);
        reply.add("user", UserEndpoints.userJson(user));
        return reply;
    }

    /** Keeps a new 6-digit code for the mobile and purpose, replacing an earlier one. */
    private static void sendCode(Store store, String mobile, String type) {
        JsonArray codes = store.table(SMS_CODES);
        removeCode(codes, mobile, type);
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.addProperty("type", type);
        record.addProperty("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        record.addProperty("created_at", OrderEndpoints.now());
        codes.add(record);
    }

    /** The code must be the one last sent to the mobile for the purpose; it is used up. */
    private static void useCode(Store store, String mobile, String type, String code) {
        JsonArray codes = store.table(SMS_CODES);
        for (JsonElement row : codes) {
            JsonObject record = row.getAsJsonObject();
            if (mobile.equals(str(record, "mobile")) && type.equals(str(record, "type"))) {
                if (code != null && trimZeros(code.trim()).equals(trimZeros(str(record, "code")))) {
                    codes.remove(row);
                    return;
                }
                break;
            }
        }
        throw new ApiError(ApiError.INVALID, "验证码错误");
    }

    /**
     * The bind requests send the code as a number (UserAuthBind*Request.code is an int), so
     * leading zeros are not significant.
     */
    private static String trimZeros(String code) {
        String trimmed = code.replaceFirst("^0+", "");
        return trimmed.length() == 0 ? "0" : trimmed;
    }

    private static void removeCode(JsonArray codes, String mobile, String type) {
        Iterator<JsonElement> it = codes.iterator();
        while (it.hasNext()) {
            JsonObject record = it.next().getAsJsonObject();
            if (mobile.equals(str(record, "mobile")) && type.equals(str(record, "type"))) {
                it.remove();
            }
        }
    }

    private static String mobile(Request r) {
        String mobile = r.param("mobile");
        if (mobile == null || !MOBILE.matcher(mobile.trim()).matches()) {
            throw new ApiError(ApiError.INVALID, "请输入正确的手机号");
        }
        return mobile.trim();
    }

    private static String password(Request r) {
        String password = r.param("password");
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new ApiError(ApiError.INVALID, "密码长度为6-20位");
        }
        return password;
    }

    private static JsonObject userBy(Store store, String key, String value) {
        if (isEmpty(value)) {
            return null;
        }
        for (JsonElement row : store.table("users")) {
            JsonObject user = row.getAsJsonObject();
            if (value.equals(str(user, key))) {
                return user;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
