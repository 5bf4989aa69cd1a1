package stubserver;

import static stubserver.Records.num;
import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's HTTP server: the home tab's data (v2/ecapi.home.get, read by
 * brarilia.protocol.EcHomeGetResponse). The state is kept in these tables of the Store:
 * <ul>
 * <li>home_banners {id, photo (path or address), link}: the banner pager, in table order</li>
 * <li>home_card_groups {id, title, link, cards [{title, photo, link}]}: the card groups</li>
 * <li>brands and goods (GoodsEndpoints' records): the recommended brands (is_recommend 1; the app
 * shows at most 8); hot products are the best sold (sales_count), new products the latest
 * (created_at), good products the recommended ones (is_recommend 1); SECTION_SIZE of each, shaped
 * by GoodsEndpoints.productJson</li>
 * </ul>
 */
final class HomeEndpoints {
    /** Products in each home section (a 2-column grid of 2 rows). */
    static final int SECTION_SIZE = 4;
    /** The service_url_production setting, read once. */

    private HomeEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();
        s.on("v2/ecapi.home.get", false, r -> home(st, r.user));
    }

    private static JsonObject home(Store st, JsonObject user) {
        JsonObject payload = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonElement row : st.table("home_banners")) {
            JsonObject banner = row.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("photo", photo(str(banner, "photo")));
            item.addProperty("link", str(banner, "link"));
            banners.add(item);
        }
        payload.add("banners", banners);

        JsonArray groups = new JsonArray();
        for (JsonElement row : st.table("home_card_groups")) {
            JsonObject group = row.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(group.get("id").getAsInt()));
            item.addProperty("title", str(group, "title"));
            item.addProperty("link", str(group, "link"));
            JsonArray cards = new JsonArray();
            if (group.has("cards")) {
                for (JsonElement c : group.getAsJsonArray("cards")) {
                    JsonObject card = c.getAsJsonObject();
                    JsonObject cardItem = new JsonObject();
                    cardItem.addProperty("title", str(card, "title"));
                    cardItem.add("photo", photo(str(card, "photo")));
                    cardItem.addProperty("link", str(card, "link"));
                    cards.add(cardItem);
                }
            }
            item.add("cards", cards);
            groups.add(item);
        }
        payload.add("card_groups", groups);

        JsonArray brands = new JsonArray();
        for (JsonElement row : st.table("brands")) {
            JsonObject brand = row.getAsJsonObject();
            if (num(brand, "is_recommend") == 1) {
                JsonObject item = new JsonObject();
                item.addProperty("id", num(brand, "id"));
                item.addProperty("name", str(brand, "name"));
                if (brand.has("logo")) {
                    item.add("logo", brand.get("logo").deepCopy());
                }
                brands.add(item);
            }
        }
        payload.add("brands", brands);

        List<JsonObject> goods = new ArrayList<>();
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonElement row : st.table("goods")) {
            goods.add(row.getAsJsonObject());
            if (num(row.getAsJsonObject(), "is_recommend") == 1) {
                recommended.add(row.getAsJsonObject());
            }
        }
        payload.add("hot_products", section(st, user, goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(b, "sales_count"), num(a, "sales_count"));
            }
        }));
        payload.add("new_products", section(st, user, goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "created_at").compareTo(str(a, "created_at"));
            }
        }));
        payload.add("good_products", section(st, user, recommended, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(a, "id"), num(b, "id"));
            }
        }));
        return payload;
    }

    /**
     * The first SECTION_SIZE goods in the given order (ties keep the table order), as PRODUCTs
     * (GoodsEndpoints.productJson, is_liked for the user).
     */
    private static JsonArray section(Store st, JsonObject user, List<JsonObject> goods, Comparator<JsonObject> order) {
        List<JsonObject> sorted = new ArrayList<>(goods);
        Collections.sort(sorted, order);
        JsonArray products = new JsonArray();
        for (int i = 0; i < sorted.size() && i < SECTION_SIZE; i++) {
            products.add(GoodsEndpoints.productJson(st, sorted.get(i), user));
        }
        return products;
    }

    /** PHOTO {thumb, large}: one stored picture serves both sizes. */
    private static JsonObject photo(String path) {
        JsonObject photo = new JsonObject();
        photo.addProperty("thumb", url(path));
        photo.addProperty("large", url(path));
        return photo;
    }
}
