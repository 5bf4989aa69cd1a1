package stubserver;

import static stubserver.Records.num;
import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Part of the stand-in for the app's HTTP server: goods, shops and brands (lists filtered by
 * category / shop / brand / keyword, sorted and paged; one product; related goods and goods sold
 * together; reviews by grade with their counts; each user's favourite goods; one shop; shops by
 * keyword; following shops and each user's followed shops).
 * <p>
 * Records (data.json):
 * "categories" {id, name, desc, category_cover, parent (optional: the category above)};
 * "shops" {id, name, address, credit (0-5), logo, banner};
 * "shop_watchers" {id, shop, user_id} (who follows a shop);
 * "brands" {id, name, logo, is_recommend (0/1)};
 * "goods" {id, name, category, shop, brand, price, current_price (decimal strings), good_stock,
 * sales_count, score, created_at ("yyyy-MM-dd HH:mm:ss"), is_recommend (0/1), photos [picture],
 * promos [{promo, price}], properties [{id, name, attr_name}] (one entry per choosable value),
 * stock [{id (the comma-separated property ids of a combination, in property order),
 * goods_attr_price}], accessories [goods ids sold together]};
 * "reviews" {id, product, user_id, grade (3 good, 2 medium, 1 bad), content, is_anonymous,
 * created_at} (the order review adds them too);
 * "product_likes" {id, user_id, product, created_at} (a user's favourite goods).
 * A picture is a path on this server ("images/...", one file for both sizes), a full address, or
 * {thumb, large} of either; replies carry brarilia.protocol.PHOTO {thumb, large} addresses.
 */
public final class GoodsEndpoints {
    /** brarilia.protocol.ENUM_SORT_KEY */
    static final int SORT_DEFAULT = 0;
    static final int SORT_PRICE = 1;
    static final int SORT_POPULAR = 2;
    static final int SORT_CREDIT = 3;
    static final int SORT_SALE = 4;
    static final int SORT_DATE = 5;
    /** brarilia.protocol.ENUM_SORT_VALUE */
    static final int ASC = 1;
    static final int DESC = 2;
    /** brarilia.protocol.ENUM_REVIEW_GRADE */
    static final int GRADE_ALL = 0;
    static final int GRADE_BAD = 1;
    static final int GRADE_MEDIUM = 2;
    static final int GRADE_GOOD = 3;
    /** The service_url_production setting, read once. */

    private GoodsEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        s.on("v2/ecapi.product.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                return Paging.of(request, productList(store, request, null), "products");
            }
        });

        s.on("v2/ecapi.search.product.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String keyword = request.param("keyword");
                if (keyword == null || keyword.trim().length() == 0) {
                    throw new ApiError(ApiError.INVALID, "请输入关键字");
                }
                return Paging.of(request, productList(store, request, keyword.trim()), "products");
            }
        });

        s.on("v2/ecapi.recommend.product.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int shop = request.intParam("shop", 0);
                int productId = request.intParam("product", 0);
                JsonObject product = productId > 0 ? goods(store, productId) : null;
                List<JsonObject> picked = new ArrayList<>();
                for (JsonElement row : store.table("goods")) {
                    JsonObject goods = row.getAsJsonObject();
                    if (shop > 0 && num(goods, "shop") != shop) {
                        continue;
                    }
                    if (product != null) {
                        // Related to a product: the other goods of its category or its brand.
                        if (num(goods, "id") == num(product, "id")) {
                            continue;
                        }
                        if (num(goods, "category") != num(product, "category")
                                && num(goods, "brand") != num(product, "brand")) {
                            continue;
                        }
                    } else if (num(goods, "is_recommend") != 1) {
                        continue;
                    }
                    picked.add(goods);
                }
                sort(store, picked, SORT_SALE, DESC);
                return Paging.of(request, productsJson(store, picked, request.user), "products");
            }
        });

        s.on("v2/ecapi.product.get", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject payload = new JsonObject();
                payload.add("product", productJson(store, goods(store, request.intParam("product", 0)), request.user));
                return payload;
            }
        });

        s.on("v2/ecapi.product.like", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject goods = goods(store, request.intParam("product", 0));
                if (like(store, request.user, num(goods, "id")) == null) {
                    JsonObject record = new JsonObject();
                    record.addProperty("user_id", num(request.user, "id"));
                    record.addProperty("product", num(goods, "id"));
                    record.addProperty("created_at", OrderEndpoints.now());
                    store.insert("product_likes", record);
                }
                JsonObject payload = new JsonObject();
                payload.add("product", productJson(store, goods, request.user));
                return payload;
            }
        });

        s.on("v2/ecapi.product.unlike", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject goods = goods(store, request.intParam("product", 0));
                JsonObject record = like(store, request.user, num(goods, "id"));
                if (record != null) {
                    store.table("product_likes").remove(record);
                }
                JsonObject payload = new JsonObject();
                payload.add("product", productJson(store, goods, request.user));
                return payload;
            }
        });

        s.on("v2/ecapi.product.liked.list", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> likes = new ArrayList<>();
                for (JsonElement row : store.table("product_likes")) {
                    JsonObject like = row.getAsJsonObject();
                    if (num(like, "user_id") == num(request.user, "id")) {
                        likes.add(like);
                    }
                }
                // The latest favourite first.
                Collections.sort(likes, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Integer.compare(num(b, "id"), num(a, "id"));
                    }
                });
                JsonArray products = new JsonArray();
                for (JsonObject like : likes) {
                    JsonObject goods = store.find("goods", num(like, "product"));
                    if (goods != null) {
                        products.add(productJson(store, goods, request.user));
                    }
                }
                return Paging.of(request, products, "products");
            }
        });

        s.on("v2/ecapi.product.accessory.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject product = goods(store, request.intParam("product", 0));
                JsonArray products = new JsonArray();
                if (product.has("accessories")) {
                    for (JsonElement id : product.getAsJsonArray("accessories")) {
                        JsonObject goods = store.find("goods", id.getAsInt());
                        if (goods != null) {
                            products.add(productJson(store, goods, request.user));
                        }
                    }
                }
                JsonObject payload = new JsonObject();
                payload.add("products", products);
                return payload;
            }
        });

        s.on("v2/ecapi.review.product.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int product = num(goods(store, request.intParam("product", 0)), "id");
                int grade = request.intParam("grade", GRADE_ALL);
                List<JsonObject> picked = new ArrayList<>();
                for (JsonObject review : reviewsOf(store, product)) {
                    if (grade == GRADE_ALL || num(review, "grade") == grade) {
                        picked.add(review);
                    }
                }
                // Newest first.
                Collections.sort(picked, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byTime = str(b, "created_at").compareTo(str(a, "created_at"));
                        return byTime != 0 ? byTime : Integer.compare(num(b, "id"), num(a, "id"));
                    }
                });
                JsonArray reviews = new JsonArray();
                for (JsonObject review : picked) {
                    reviews.add(reviewJson(store, review));
                }
                return Paging.of(request, reviews, "reviews");
            }
        });

        s.on("v2/ecapi.review.product.subtotal", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int product = num(goods(store, request.intParam("product", 0)), "id");
                int good = 0;
                int medium = 0;
                int bad = 0;
                List<JsonObject> reviews = reviewsOf(store, product);
                for (JsonObject review : reviews) {
                    int grade = num(review, "grade");
                    if (grade == GRADE_GOOD) {
                        good++;
                    } else if (grade == GRADE_MEDIUM) {
                        medium++;
                    } else if (grade == GRADE_BAD) {
                        bad++;
                    }
                }
                JsonObject subtotal = new JsonObject();
                subtotal.addProperty("total", reviews.size());
                subtotal.addProperty("good", good);
                subtotal.addProperty("medium", medium);
                subtotal.addProperty("bad", bad);
                JsonObject payload = new JsonObject();
                payload.add("subtotal", subtotal);
                return payload;
            }
        });

        s.on("v2/ecapi.brand.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                return Paging.of(request, brands(store, false), "brands");
            }
        });

        s.on("v2/ecapi.recommend.brand.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                return Paging.of(request, brands(store, true), "brands");
            }
        });

        s.on("v2/ecapi.shop.get", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject payload = new JsonObject();
                payload.add("shop", shopJson(store, shop(store, request.intParam("shop", 0)), request.user));
                return payload;
            }
        });

        // Follow (watch) or unfollow (unwatch) a shop; the reply is the shop as it stands then.
        for (final boolean watch : new boolean[] {true, false}) {
            s.on(watch ? "v2/ecapi.shop.watch" : "v2/ecapi.shop.unwatch", true, new Handler() {
                @Override
                public JsonObject handle(Request request) {
                    JsonObject shop = shop(store, request.intParam("shop", 0));
                    JsonObject record = null;
                    for (JsonElement row : store.table("shop_watchers")) {
                        if (num(row.getAsJsonObject(), "shop") == num(shop, "id")
                                && num(row.getAsJsonObject(), "user_id") == num(request.user, "id")) {
                            record = row.getAsJsonObject();
                        }
                    }
                    if (watch && record == null) {
                        record = new JsonObject();
                        record.addProperty("shop", num(shop, "id"));
                        record.addProperty("user_id", num(request.user, "id"));
                        store.insert("shop_watchers", record);
                    } else if (!watch && record != null) {
                        store.table("shop_watchers").remove(record);
                    }
                    JsonObject payload = new JsonObject();
                    payload.add("shop", shopJson(store, shop, request.user));
                    return payload;
                }
            });
        }

        // The shops the user follows, the latest followed first.
        s.on("v2/ecapi.shop.watching.list", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray shops = new JsonArray();
                JsonArray watchers = store.table("shop_watchers");
                for (int i = watchers.size() - 1; i >= 0; i--) {
                    JsonObject watcher = watchers.get(i).getAsJsonObject();
                    if (num(watcher, "user_id") == num(request.user, "id")) {
                        shops.add(shopJson(store, shop(store, num(watcher, "shop")), request.user));
                    }
                }
                return Paging.of(request, shops, "shops");
            }
        });

        // Shops whose name holds the keyword (any case), by followers (POPULAR) or credit, ties by id.
        s.on("v2/ecapi.shop.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                String asked = request.param("keyword");
                final String keyword = asked == null ? "" : asked.toLowerCase(Locale.ROOT);
                final int key = request.intParam("sort_key", SORT_POPULAR);
                final int value = request.intParam("sort_value", DESC);
                List<JsonObject> shops = new ArrayList<JsonObject>();
                for (JsonElement row : store.table("shops")) {
                    JsonObject shop = shopJson(store, row.getAsJsonObject(), request.user);
                    if (str(shop, "name").toLowerCase(Locale.ROOT).contains(keyword)) {
                        shops.add(shop);
                    }
                }
                Collections.sort(shops, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        String field = key == SORT_CREDIT ? "credit" : "watcher_count";
                        int result = Integer.compare(num(a, field), num(b, field));
                        result = value == ASC ? result : -result;
                        return result != 0 ? result : Integer.compare(num(a, "id"), num(b, "id"));
                    }
                });
                JsonArray all = new JsonArray();
                for (JsonObject shop : shops) {
                    all.add(shop);
                }
                return Paging.of(request, all, "shops");
            }
        });
    }

    // ------------------------------------------------------------------------------ goods

    /** A "goods" record by id; an unknown one is refused. */
    static JsonObject goods(Store store, int id) {
        JsonObject goods = store.find("goods", id);
        if (goods == null) {
            throw new ApiError(ApiError.INVALID, "商品不存在");
        }
        return goods;
    }

    /**
     * The goods of the list request: of a category (with the categories below it), shop or brand,
     * whose name holds the keyword when one is given, sorted by sort_key / sort_value.
     */
    private static JsonArray productList(Store store, Request request, String keyword) {
        int category = request.intParam("category", 0);
        int shop = request.intParam("shop", 0);
        int brand = request.intParam("brand", 0);
        Set<Integer> categories = category > 0 ? categoryAndBelow(store, category) : null;
        String needle = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement row : store.table("goods")) {
            JsonObject goods = row.getAsJsonObject();
            if (categories != null && !categories.contains(num(goods, "category"))) {
                continue;
            }
            if (shop > 0 && num(goods, "shop") != shop) {
                continue;
            }
            if (brand > 0 && num(goods, "brand") != brand) {
                continue;
            }
            if (needle != null && !str(goods, "name").toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            picked.add(goods);
        }
        sort(store, picked, request.intParam("sort_key", SORT_DEFAULT), request.intParam("sort_value", DESC));
        return productsJson(store, picked, request.user);
    }

    private static Set<Integer> categoryAndBelow(Store store, int category) {
        Set<Integer> ids = new HashSet<>();
        ids.add(category);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement row : store.table("categories")) {
                JsonObject record = row.getAsJsonObject();
                if (record.has("parent") && ids.contains(num(record, "parent")) && ids.add(num(record, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /**
     * DEFAULT keeps the store's own order (by id); the other keys sort by price (the current price
     * where there is one), favourites, good-review rate, sales or date, ascending or descending;
     * ties by id.
     */
    static void sort(final Store store, List<JsonObject> goods, final int key, final int value) {
        Collections.sort(goods, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result;
                switch (key) {
                    case SORT_PRICE:
                        result = currentPrice(a).compareTo(currentPrice(b));
                        break;
                    case SORT_POPULAR:
                        result = Integer.compare(likeCount(store, num(a, "id")), likeCount(store, num(b, "id")));
                        break;
                    case SORT_CREDIT:
                        result = Integer.compare(reviewRate(store, num(a, "id")), reviewRate(store, num(b, "id")));
                        break;
                    case SORT_SALE:
                        result = Integer.compare(num(a, "sales_count"), num(b, "sales_count"));
                        break;
                    case SORT_DATE:
                        result = str(a, "created_at").compareTo(str(b, "created_at"));
                        break;
                    default:
                        return Integer.compare(num(a, "id"), num(b, "id"));
                }
                if (value != ASC) {
                    result = -result;
                }
                return result != 0 ? result : Integer.compare(num(a, "id"), num(b, "id"));
            }
        });
    }

    static BigDecimal currentPrice(JsonObject goods) {
        String current = str(goods, "current_price");
        return new BigDecimal(current.length() > 0 ? current : str(goods, "price").length() > 0 ? str(goods, "price") : "0");
    }

    private static JsonArray productsJson(Store store, List<JsonObject> goods, JsonObject user) {
        JsonArray products = new JsonArray();
        for (JsonObject record : goods) {
            products.add(productJson(store, record, user));
        }
        return products;
    }

    /**
     * A goods record as brarilia.protocol.PRODUCT reads it: is_liked for the user (0 without
     * one), review_rate the percentage of good reviews.
     */
    public static JsonObject productJson(Store store, JsonObject goods, JsonObject user) {
        JsonObject product = new JsonObject();
        int id = num(goods, "id");
        product.addProperty("id", id);
        product.addProperty("name", str(goods, "name"));
        product.addProperty("price", str(goods, "price"));
        product.addProperty("current_price", str(goods, "current_price"));
        if (goods.has("shop")) {
            product.addProperty("shop", String.valueOf(num(goods, "shop")));
        }
        product.addProperty("good_stock", num(goods, "good_stock"));
        product.addProperty("is_liked", user != null && like(store, user, id) != null ? 1 : 0);
        product.addProperty("review_rate", reviewRate(store, id));
        product.addProperty("sales_count", num(goods, "sales_count"));
        product.addProperty("score", num(goods, "score"));
        JsonArray photos = new JsonArray();
        if (goods.has("photos")) {
            for (JsonElement picture : goods.getAsJsonArray("photos")) {
                photos.add(photo(picture));
            }
        }
        product.add("photos", photos);
        for (String list : new String[]{"promos", "properties", "stock"}) {
            product.add(list, goods.has(list) ? goods.get(list).deepCopy() : new JsonArray());
        }
        return product;
    }

    private static JsonObject like(Store store, JsonObject user, int product) {
        for (JsonElement row : store.table("product_likes")) {
            JsonObject like = row.getAsJsonObject();
            if (num(like, "user_id") == num(user, "id") && num(like, "product") == product) {
                return like;
            }
        }
        return null;
    }

    private static int likeCount(Store store, int product) {
        int count = 0;
        for (JsonElement row : store.table("product_likes")) {
            if (num(row.getAsJsonObject(), "product") == product) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------------------ reviews

    private static List<JsonObject> reviewsOf(Store store, int product) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement row : store.table("reviews")) {
            JsonObject review = row.getAsJsonObject();
            if (num(review, "product") == product) {
                reviews.add(review);
            }
        }
        return reviews;
    }

    /** The percentage of good reviews, 0 with none. */
    static int reviewRate(Store store, int product) {
        List<JsonObject> reviews = reviewsOf(store, product);
        if (reviews.isEmpty()) {
            return 0;
        }
        int good = 0;
        for (JsonObject review : reviews) {
            if (num(review, "grade") == GRADE_GOOD) {
                good++;
            }
        }
        return Math.round(good * 100f / reviews.size());
    }

    /** A review as brarilia.protocol.REVIEW reads it, with its author's names. */
    private static JsonObject reviewJson(Store store, JsonObject review) {
        JsonObject json = new JsonObject();
        JsonObject user = store.find("users", num(review, "user_id"));
        if (user != null) {
            JsonObject author = new JsonObject();
            author.addProperty("id", num(user, "id"));
            author.addProperty("username", str(user, "username"));
            author.addProperty("nickname", str(user, "nickname"));
            json.add("author", author);
        }
        json.addProperty("is_anonymous", num(review, "is_anonymous"));
        json.addProperty("created_at", str(review, "created_at"));
        json.addProperty("content", str(review, "content"));
        json.addProperty("grade", num(review, "grade"));
        return json;
    }

    // ------------------------------------------------------------------------------ brands, shops

    private static JsonArray brands(Store store, boolean recommendedOnly) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement row : store.table("brands")) {
            JsonObject brand = row.getAsJsonObject();
            if (!recommendedOnly || num(brand, "is_recommend") == 1) {
                picked.add(brand);
            }
        }
        Collections.sort(picked, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(a, "id"), num(b, "id"));
            }
        });
        JsonArray brands = new JsonArray();
        for (JsonObject brand : picked) {
            JsonObject json = new JsonObject();
            json.addProperty("id", num(brand, "id"));
            json.addProperty("name", str(brand, "name"));
            if (brand.has("logo")) {
                json.add("logo", photo(brand.get("logo")));
            }
            brands.add(json);
        }
        return brands;
    }

    /** A "shops" record by id; an unknown one is refused. */
    static JsonObject shop(Store store, int id) {
        JsonObject shop = store.find("shops", id);
        if (shop == null) {
            throw new ApiError(ApiError.INVALID, "店铺不存在");
        }
        return shop;
    }

    /**
     * A shop as brarilia.protocol.SHOP reads it: watcher_count counts its followers, is_watching
     * says whether the user is one of them.
     */
    public static JsonObject shopJson(Store store, JsonObject shop, JsonObject user) {
        JsonObject json = new JsonObject();
        int id = num(shop, "id");
        json.addProperty("id", id);
        json.addProperty("name", str(shop, "name"));
        json.addProperty("address", str(shop, "address"));
        json.addProperty("credit", num(shop, "credit"));
        if (shop.has("logo")) {
            json.add("logo", photo(shop.get("logo")));
        }
        if (shop.has("banner")) {
            json.add("banner", photo(shop.get("banner")));
        }
        int watchers = 0;
        boolean watching = false;
        for (JsonElement row : store.table("shop_watchers")) {
            JsonObject watcher = row.getAsJsonObject();
            if (num(watcher, "shop") == id) {
                watchers++;
                if (user != null && num(watcher, "user_id") == num(user, "id")) {
                    watching = true;
                }
            }
        }
        json.addProperty("watcher_count", watchers);
        json.addProperty("is_watching", watching ? 1 : 0);
        return json;
    }

    // ------------------------------------------------------------------------------ helpers

    /** A stored picture as PHOTO {thumb, large} with full addresses. */
    static JsonObject photo(JsonElement picture) {
        JsonObject photo = new JsonObject();
        if (picture.isJsonObject()) {
            photo.addProperty("thumb", url(str(picture.getAsJsonObject(), "thumb")));
            photo.addProperty("large", url(str(picture.getAsJsonObject(), "large")));
        } else {
            String path = picture.isJsonNull() ? "" : picture.getAsString();
            photo.addProperty("thumb", url(path));
            photo.addProperty("large", url(path));
        }
        return photo;
    }
}
