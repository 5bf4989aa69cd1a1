package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's HTTP server: list paging as the app asks for it (page from
 * 1, per_page) and reads it back (PAGED: paged.total, paged.more == 1 while pages remain).
 */
public final class Paging {
    public static final int PER_PAGE = 10;

    private Paging() {
    }

    /**
     * A payload {listKey: [the requested page of all], "paged": {total, count, more}}; the
     * endpoint may add further keys to it.
     */
    public static JsonObject of(Request request, JsonArray all, String listKey) {
        int page = Math.max(1, request.intParam("page", 1));
        int perPage = Math.max(1, request.intParam("per_page", PER_PAGE));
        int total = all.size();
        int from = (int) Math.min((long) (page - 1) * perPage, total);
        int to = Math.min(from + perPage, total);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            items.add(all.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("total", total);
        paged.addProperty("count", items.size());
        paged.addProperty("more", to < total ? 1 : 0);
        JsonObject payload = new JsonObject();
        payload.add(listKey, items);
        payload.add("paged", paged);
        return payload;
    }
}
