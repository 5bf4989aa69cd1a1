package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the app's HTTP server: the user's orders after checkout (lists by
 * status, detail, cancel with a reason, confirm receipt, review, shipping status).
 * <p>
 * A record of the "orders" table (checkout adds them):
 * {"id", "user_id", "sn", "status" (brarilia.protocol.ENUM_ORDER_STATUS: 0 created / to pay,
 * 1 paid / to ship, 2 delivering / shipped, 3 deliveried / to evaluate, 4 finished, 5 cancelled),
 * "created_at" ("yyyy-MM-dd HH:mm:ss"), "consignee" {id, name, mobile, address, regions[{name}]},
 * "shipping" {id, name, fee}, "goods" [{"id" (line id), "goods_id" (a "goods" record), "name",
 * "price" (unit price), "amount", "property" (chosen attributes as text), "photo" {thumb, large}
 * (optional)}], "product_price", "shipping_price", "discount_price", "total" (decimal strings,
 * total = product_price + shipping_price - discount_price), "comment", and what the order went
 * through: "tracking" [{time, content}] (oldest first), "cancel_reason", "canceled_at",
 * "received_at", "reviewed_at"}.
 * Every change of an order also leaves an order message for its user (MessageEndpoints).
 */
public final class OrderEndpoints {
    public static final int CREATED = 0;
    public static final int PAID = 1;
    public static final int DELIVERING = 2;
    public static final int DELIVERIED = 3;
    public static final int FINISHED = 4;
    public static final int CANCELLED = 5;
    /** The status value of the "all orders" list. */
    public static final int ALL = 10;

    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private OrderEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        s.on("v2/ecapi.order.list", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int status = request.intParam("status", ALL);
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject order : ordersOf(store, request.user)) {
                    if (status == ALL || status(order) == status) {
                        mine.add(order);
                    }
                }
                newestFirst(mine);
                JsonArray all = new JsonArray();
                for (JsonObject order : mine) {
                    all.add(orderJson(store, order));
                }
                return Paging.of(request, all, "orders");
            }
        });

        s.on("v2/ecapi.order.get", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject payload = new JsonObject();
                payload.add("order", orderJson(store, order(store, request)));
                return payload;
            }
        });

        s.on("v2/ecapi.order.reason.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray reasons = new JsonArray();
                for (JsonElement row : store.table("order_cancel_reasons")) {
                    JsonObject reason = row.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", reason.get("id").getAsInt());
                    item.addProperty("name", reason.get("name").getAsString());
                    reasons.add(item);
                }
                JsonObject payload = new JsonObject();
                payload.add("reasons", reasons);
                return payload;
            }
        });

        s.on("v2/ecapi.order.cancel", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject order = order(store, request);
                if (status(order) != CREATED) {
                    throw new ApiError(ApiError.INVALID, "只有待付款的订单可以取消");
                }
                JsonObject reason = store.find("order_cancel_reasons", request.intParam("reason", 0));
                if (reason == null) {
                    throw new ApiError(ApiError.INVALID, "请选择取消原因");
                }
                order.addProperty("status", CANCELLED);
                order.addProperty("cancel_reason", reason.get("id").getAsInt());
                order.addProperty("canceled_at", now());
                MessageEndpoints.orderMessage(store, order, "订单已取消",
                        "您的订单" + order.get("sn").getAsString() + "已取消，取消原因："
                                + reason.get("name").getAsString());
                JsonObject payload = new JsonObject();
                payload.add("order", orderJson(store, order));
                return payload;
            }
        });

        s.on("v2/ecapi.order.confirm", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject order = order(store, request);
                if (status(order) != DELIVERING) {
                    throw new ApiError(ApiError.INVALID, "只有已发货的订单可以确认收货");
                }
                String now = now();
                order.addProperty("status", DELIVERIED);
                order.addProperty("received_at", now);
                track(order, now, "已签收，签收人：" + consigneeName(order));
                MessageEndpoints.orderMessage(store, order, "已确认收货",
                        "您的订单" + order.get("sn").getAsString() + "已确认收货，快去评价吧");
                JsonObject payload = new JsonObject();
                payload.add("order", orderJson(store, order));
                return payload;
            }
        });

        s.on("v2/ecapi.order.review", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject order = order(store, request);
                if (status(order) != DELIVERIED) {
                    throw new ApiError(ApiError.INVALID, "该订单不能评价");
                }
                JsonArray reviews = reviewsOf(request);
                List<Integer> products = new ArrayList<>();
                for (JsonElement line : order.getAsJsonArray("goods")) {
                    products.add(line.getAsJsonObject().get("goods_id").getAsInt());
                }
                List<JsonObject> accepted = new ArrayList<>();
                for (JsonElement row : reviews) {
                    JsonObject review = row.getAsJsonObject();
                    int product = intOf(review, "goods");
                    int grade = intOf(review, "grade");
                    if (!products.contains(product)) {
                        throw new ApiError(ApiError.INVALID, "评价的商品不在订单中");
                    }
                    if (grade < 1 || grade > 3) {
                        throw new ApiError(ApiError.INVALID, "评价等级不正确");
                    }
                    accepted.add(review);
                }
                if (accepted.isEmpty()) {
                    throw new ApiError(ApiError.INVALID, "请评价订单中的商品");
                }
                boolean anonymous = request.intParam("is_anonymous", 0) == 1;
                String now = now();
                for (JsonObject review : accepted) {
                    JsonObject record = new JsonObject();
                    record.addProperty("product", intOf(review, "goods"));
                    record.addProperty("order_id", order.get("id").getAsInt());
                    record.addProperty("user_id", request.user.get("id").getAsInt());
                    record.addProperty("grade", intOf(review, "grade"));
                    record.addProperty("content", review.has("content") && !review.get("content").isJsonNull()
                            ? review.get("content").getAsString() : "");
                    record.addProperty("is_anonymous", anonymous ? 1 : 0);
                    record.addProperty("created_at", now);
                    store.insert("reviews", record);
                }
                order.addProperty("status", FINISHED);
                order.addProperty("reviewed_at", now);
                MessageEndpoints.orderMessage(store, order, "评价成功",
                        "您已评价订单" + order.get("sn").getAsString() + "，感谢您的评价");
                JsonObject payload = new JsonObject();
                payload.add("order", orderJson(store, order));
                return payload;
            }
        });

        s.on("v2/ecapi.shipping.status.get", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonObject order = order(store, request);
                int status = status(order);
                boolean shipped = status == DELIVERING || status == DELIVERIED || status == FINISHED;
                JsonObject payload = new JsonObject();
                payload.addProperty("order_sn", shipped ? order.get("sn").getAsString() : "");
                payload.addProperty("address", address(order));
                payload.addProperty("add_time", seconds(order.get("created_at").getAsString()));
                JsonArray tracking = new JsonArray();
                if (shipped && order.has("tracking")) {
                    JsonArray steps = order.getAsJsonArray("tracking");
                    for (int i = steps.size() - 1; i >= 0; i--) {
                        tracking.add(steps.get(i).deepCopy());
                    }
                }
                payload.add("tracking", tracking);
                return payload;
            }
        });
    }

    /**
     * An order as the app reads it (brarilia.protocol.ORDER): the lines carry their product
     * {id, name, price, current_price, photos} for the lists, the detail and the review screen.
     */
    public static JsonObject orderJson(Store store, JsonObject order) {
        JsonObject json = new JsonObject();
        json.addProperty("id", order.get("id").getAsInt());
        json.addProperty("sn", order.get("sn").getAsString());
        json.addProperty("status", status(order));
        json.addProperty("created_at", order.get("created_at").getAsString());
        for (String price : new String[]{"product_price", "shipping_price", "discount_price", "total"}) {
            json.addProperty(price, order.has(price) ? order.get(price).getAsString() : "0.00");
        }
        if (order.has("consignee")) {
            json.add("consignee", order.get("consignee").deepCopy());
        }
        if (order.has("shipping")) {
            json.add("shipping", order.get("shipping").deepCopy());
        }
        JsonArray goods = new JsonArray();
        for (JsonElement row : order.getAsJsonArray("goods")) {
            JsonObject line = row.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", line.get("id").getAsInt());
            item.addProperty("amount", line.get("amount").getAsInt());
            item.addProperty("price", line.get("price").getAsString());
            item.addProperty("property", line.has("property") ? line.get("property").getAsString() : "");
            JsonObject product = new JsonObject();
            product.addProperty("id", line.get("goods_id").getAsInt());
            product.addProperty("name", line.get("name").getAsString());
            product.addProperty("price", line.get("price").getAsString());
            product.addProperty("current_price", line.get("price").getAsString());
            product.add("photos", photos(store, line));
            item.add("product", product);
            goods.add(item);
        }
        json.add("goods", goods);
        return json;
    }

    /** The photos of an order line: its own photo, else those of its goods record. */
    static JsonArray photos(Store store, JsonObject line) {
        JsonArray photos = new JsonArray();
        if (line.has("photo") && line.get("photo").isJsonObject()) {
            photos.add(line.get("photo").deepCopy());
            return photos;
        }
        JsonObject goods = store.find("goods", line.get("goods_id").getAsInt());
        if (goods != null && goods.has("photos") && goods.get("photos").isJsonArray()) {
            for (JsonElement photo : goods.getAsJsonArray("photos")) {
                if (photo.isJsonObject()) {
                    photos.add(photo.deepCopy());
                }
            }
        }
        return photos;
    }

    static int status(JsonObject order) {
        return order.get("status").getAsInt();
    }

    /** The signed-in user's orders. */
    static List<JsonObject> ordersOf(Store store, JsonObject user) {
        int userId = user.get("id").getAsInt();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement row : store.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("user_id").getAsInt() == userId) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The order named by the "order" field, which must be the signed-in user's. */
    static JsonObject order(Store store, Request request) {
        JsonObject order = store.find("orders", request.intParam("order", 0));
        if (order == null || order.get("user_id").getAsInt() != request.user.get("id").getAsInt()) {
            throw new ApiError(ApiError.INVALID, "订单不存在");
        }
        return order;
    }

    /** Newest first: by created_at, then by id. */
    static void newestFirst(List<JsonObject> records) {
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString());
                return byTime != 0 ? byTime : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
            }
        });
    }

    /** The review field: the JSON text of [{goods, grade, content}]. */
    private static JsonArray reviewsOf(Request request) {
        String text = request.param("review");
        if (text == null || text.trim().length() == 0) {
            throw new ApiError(ApiError.INVALID, "请评价订单中的商品");
        }
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.INVALID, "review is not a JSON array");
        }
    }

    private static int intOf(JsonObject object, String key) {
        try {
            return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.INVALID, key + " is not a number");
        }
    }

    private static void track(JsonObject order, String time, String content) {
        if (!order.has("tracking")) {
            order.add("tracking", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("time", time);
        step.addProperty("content", content);
        order.getAsJsonArray("tracking").add(step);
    }

    private static String consigneeName(JsonObject order) {
        return order.has("consignee") && order.getAsJsonObject("consignee").has("name")
                ? order.getAsJsonObject("consignee").get("name").getAsString() : "";
    }

    /** The consignee's regions top down followed by the street address. */
    static String address(JsonObject order) {
        if (!order.has("consignee")) {
            return "";
        }
        JsonObject consignee = order.getAsJsonObject("consignee");
        StringBuilder text = new StringBuilder();
        if (consignee.has("regions")) {
            for (JsonElement region : consignee.getAsJsonArray("regions")) {
                text.append(region.getAsJsonObject().get("name").getAsString());
            }
        }
        if (consignee.has("address")) {
            text.append(consignee.get("address").getAsString());
        }
        return text.toString();
    }

    static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    static long seconds(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            throw new IllegalStateException("bad time " + time, e);
        }
    }
}
