package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's HTTP server: reading the stored records' fields, and the
 * addresses of stored files, for every endpoint.
 */
final class Records {
    private static String baseUrl;

    private Records() {
    }

    /** The field as text; "" when the record or the field is absent or null. */
    static String str(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The field as a number; 0 when the record or the field is absent or null. */
    static int num(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static int id(JsonObject record) {
        return record.get("id").getAsInt();
    }

    static int flag(boolean value) {
        return value ? 1 : 0;
    }

    /** A stored path ("images/...") as an address on this server; full addresses and "" stay. */
    static String url(String path) {
        if (path.length() == 0 || path.contains("://")) {
            return path;
        }
        if (baseUrl == null) {
            baseUrl = StubServer.setting("service_url_production");
        }
        return baseUrl + path;
    }
}
