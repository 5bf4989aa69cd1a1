package stubserver;

import static stubserver.Records.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

/**
 * Part of the stand-in for the app's HTTP server: the signed-in user's account (profile get and
 * edit, password change) and the region list the profile's city is chosen from.
 * <p>
 * A record of the "users" table: {"id", "username", "mobile", "password", "nickname", "gender"
 * (brarilia.protocol.ENUM_PROFILE_GENDER: 0 female, 1 male, 2 unknown), "city", "idiograph",
 * "baby_age" (years), "birthday" ("Y-M-D"), "headimgurl", "joined_at"}; missing members read as
 * empty. An avatar uploaded through the profile edit is kept in the record as a data: URL (this
 * server serves JSON only), which the app's image loader shows like any other URL; a user without
 * one gets DEFAULT_AVATAR.
 * A record of the "regions" table: {"id", "name"}.
 */
public final class UserEndpoints {
    /** The avatar of a user who has not uploaded one: a small grey square (PNG). */
    static final String DEFAULT_AVATAR = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=";

    private UserEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        s.on("v2/ecapi.user.profile.get", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject payload = new JsonObject();
                payload.add("user", userJson(request.user));
                return payload;
            }
        });

        // Multipart (UserHomePageChangeDataApi): text parts userName (the nickname), idiograph,
        // baby_age, city, birthday, sex (only when changed), file part headimgurl (optional).
        s.on("sj/tszj.edit.my.data", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject user = request.user;
                String nickname = request.param("userName");
                if (nickname == null || nickname.trim().length() == 0) {
                    throw new ApiError(ApiError.INVALID, "请输入昵称");
                }
                String sex = request.param("sex");
                int gender = -1;
                if (sex != null) {
                    gender = request.intParam("sex", -1);
                    if (gender != 0 && gender != 1 && gender != 2) {
                        throw new ApiError(ApiError.INVALID, "性别不正确");
                    }
                }
                int babyAge = request.intParam("baby_age",
                        user.has("baby_age") ? user.get("baby_age").getAsInt() : 0);
                if (babyAge < 0) {
                    throw new ApiError(ApiError.INVALID, "孩子年龄不正确");
                }
                String avatar = null;
                List<byte[]> pictures = request.files.get("headimgurl");
                if (pictures != null && !pictures.isEmpty()) {
                    byte[] picture = pictures.get(pictures.size() - 1);
                    if (picture.length == 0) {
                        throw new ApiError(ApiError.INVALID, "头像图片为空");
                    }
                    avatar = "data:" + imageType(picture) + ";base64,"
                            + Base64.getEncoder().encodeToString(picture);
                }

                user.addProperty("nickname", nickname);
                keep(user, "idiograph", request.param("idiograph"));
                keep(user, "city", request.param("city"));
                keep(user, "birthday", request.param("birthday"));
                user.addProperty("baby_age", babyAge);
                if (gender >= 0) {
                    user.addProperty("gender", gender);
                }
                if (avatar != null) {
                    user.addProperty("headimgurl", avatar);
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("result", 1);
                return payload;
            }
        });

        s.on("v2/ecapi.user.password.update", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String password = request.param("password");
                if (password == null || password.length() == 0) {
                    throw new ApiError(ApiError.INVALID, "请输入新密码");
                }
                // The old password stops working at once; the session stays signed in.
                request.user.addProperty("password", password);
                return null;
            }
        });

        s.on("v2/ecapi.region.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray regions = new JsonArray();
                for (JsonElement row : store.table("regions")) {
                    JsonObject region = new JsonObject();
                    region.addProperty("name", str(row.getAsJsonObject(), "name"));
                    regions.add(region);
                }
                JsonObject payload = new JsonObject();
                payload.add("regions", regions);
                return payload;
            }
        });
    }

    /**
     * A "users" record as brarilia.protocol.USER reads it (the password left out). Other
     * endpoints that answer with a user (sign-in, sign-up) can send the same.
     */
    public static JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.get("id").getAsInt());
        json.addProperty("username", str(user, "username"));
        json.addProperty("nickname", str(user, "nickname"));
        json.addProperty("mobile", str(user, "mobile"));
        json.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 2);
        json.addProperty("city", str(user, "city"));
        json.addProperty("idiograph", str(user, "idiograph"));
        json.addProperty("baby_age", user.has("baby_age") ? user.get("baby_age").getAsInt() : 0);
        json.addProperty("birthday", str(user, "birthday"));
        String avatar = str(user, "headimgurl");
        json.addProperty("headimgurl", avatar.length() == 0 ? DEFAULT_AVATAR : avatar);
        json.addProperty("joined_at", str(user, "joined_at"));
        return json;
    }

    /** A text part the app sent (it sends them all, empty when the field is empty). */
    private static void keep(JsonObject user, String key, String value) {
        if (value != null) {
            user.addProperty(key, value);
        }
    }

    private static String imageType(byte[] picture) {
        if (picture.length > 3 && (picture[0] & 0xFF) == 0x89 && picture[1] == 'P' && picture[2] == 'N'
                && picture[3] == 'G') {
            return "image/png";
        }
        if (picture.length > 2 && (picture[0] & 0xFF) == 0xFF && (picture[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (picture.length > 2 && picture[0] == 'G' && picture[1] == 'I' && picture[2] == 'F') {
            return "image/gif";
        }
        throw new ApiError(ApiError.INVALID, "头像不是图片");
    }
}
