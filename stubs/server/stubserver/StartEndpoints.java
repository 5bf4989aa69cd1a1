package stubserver;

import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the app's HTTP server: what the app asks for at start. The state is
 * kept in these parts of the Store:
 * <ul>
 * <li>config {leancloud_id, leancloud_key, wechat_app_id, terms_url, telephone, wechat_num and the
 * switches signin_mobile, signin_default, signup_mobile, findpass_mobile, findpass_default,
 * signin_wechat, signin_weibo, signin_qq, b2b2c, coupon, score, cashgift, invoice}: sent as it is
 * (v2/ecapi.config.get, read by appcore.model.AppDataCenter)</li>
 * <li>site {name, desc, logo (path)}: v2/ecapi.site.get</li>
 * <li>push_installations {id, device_id, user_id (0 logged out), updated_at}: one per device,
 * written by v2/ecapi.push.update</li>
 * <li>themes {id, name, scheduled, begin_at, finish_at, theme (the theme.json of the package:
 * colours, text sizes, icons, tabBar)}: v2/ecapi.theme.preview gives any theme by id,
 * v2/ecapi.theme.list the scheduled ones; each package is a zip made from the record, fetched
 * at theme/&lt;id&gt;.zip</li>
 * </ul>
 */
final class StartEndpoints {
    private static final Gson GSON = new Gson();
    /** The service_url_production setting, read once. */

    private StartEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();
        s.on("v2/ecapi.config.get", false, r -> config(st));
        s.on("v2/ecapi.site.get", false, r -> site(st));
        s.on("v2/ecapi.push.update", false, r -> pushUpdate(st, r));
        s.on("v2/ecapi.theme.preview", false, r -> themePreview(st, r));
        s.on("v2/ecapi.theme.list", false, r -> themeList(st));
        for (JsonElement row : st.table("themes")) {
            final int id = row.getAsJsonObject().get("id").getAsInt();
            s.onDownload(packagePath(id), store -> themePackage(store, id));
        }
    }

    private static JsonObject config(Store st) {
        JsonObject config = st.object("config");
        JsonObject payload = new JsonObject();
        payload.add("config", config == null ? new JsonObject() : config.deepCopy());
        return payload;
    }

    private static JsonObject site(Store st) {
        JsonObject site = st.object("site");
        if (site == null) {
            throw new ApiError(ApiError.INVALID, "站点信息不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("name", str(site, "name"));
        item.addProperty("desc", str(site, "desc"));
        JsonObject logo = new JsonObject();
        logo.addProperty("thumb", url(str(site, "logo")));
        logo.addProperty("large", url(str(site, "logo")));
        item.add("logo", logo);
        JsonObject payload = new JsonObject();
        payload.add("site", item);
        return payload;
    }

    /**
     * Records the device's installation, with the signed-in user (0 when logged out); a device
     * already known is updated.
     */
    private static JsonObject pushUpdate(Store st, Request r) {
        String deviceId = r.param("device_id");
        if (deviceId == null || deviceId.length() == 0) {
            throw new ApiError(ApiError.INVALID, "缺少设备标识");
        }
        int userId = r.user == null ? 0 : r.user.get("id").getAsInt();
        JsonObject installation = null;
        for (JsonElement row : st.table("push_installations")) {
            if (deviceId.equals(str(row.getAsJsonObject(), "device_id"))) {
                installation = row.getAsJsonObject();
                break;
            }
        }
        if (installation == null) {
            installation = new JsonObject();
            installation.addProperty("device_id", deviceId);
            st.insert("push_installations", installation);
        }
        installation.addProperty("user_id", userId);
        installation.addProperty("updated_at", System.currentTimeMillis() / 1000);
        return null;
    }

    private static JsonObject themePreview(Store st, Request r) {
        int id = r.intParam("theme", 0);
        JsonObject theme = st.find("themes", id);
        if (theme == null) {
            throw new ApiError(ApiError.INVALID, "主题不存在");
        }
        JsonObject payload = new JsonObject();
        payload.add("theme", theme(theme));
        return payload;
    }

    private static JsonObject themeList(Store st) {
        JsonArray themes = new JsonArray();
        for (JsonElement row : st.table("themes")) {
            JsonObject theme = row.getAsJsonObject();
            if (theme.has("scheduled") && theme.get("scheduled").getAsBoolean()) {
                themes.add(theme(theme));
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("themes", themes);
        return payload;
    }

    /** THEME: the package URL and the time span. */
    private static JsonObject theme(JsonObject record) {
        JsonObject item = new JsonObject();
        item.addProperty("download_url", url(packagePath(record.get("id").getAsInt())));
        item.addProperty("begin_at", str(record, "begin_at"));
        item.addProperty("finish_at", str(record, "finish_at"));
        return item;
    }

    /** The theme's package: a zip holding its theme.json; null for an unknown theme. */
    private static byte[] themePackage(Store st, int id) {
        JsonObject record = st.find("themes", id);
        if (record == null || !record.has("theme")) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("theme.json"));
                zip.write(GSON.toJson(record.get("theme")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String packagePath(int id) {
        return "theme/" + id + ".zip";
    }
}
