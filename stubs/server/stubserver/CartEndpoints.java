/*
 * Answers the app's cart, address, checkout-option, pricing, checkout and payment calls from the
 * Store tables. order.price and both checkout paths share the price method, so the same request
 * parameters give the same sums. Payment only returns the fields an app hands to the pay SDKs and
 * never takes money.
 */
package stubserver;

import static stubserver.Records.num;
import static stubserver.Records.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's HTTP server: each user's cart, shipping addresses, coupons,
 * cash gifts and score, the invoice options, the pricing of an order before it is placed,
 * checkout (the cart lines, or one product bought at once, become an order) and payment.
 * <p>
 * Tables (data.json):
 * <ul>
 * <li>"carts" {id, user_id, goods_id, attrs (the chosen attribute ids, "101,103"), property (their
 * text), amount, created_at}: one cart line; the same goods with the same attributes is one line.</li>
 * <li>"consignees" {id, user_id, name, mobile, address, regions [{name}], is_default}.</li>
 * <li>"coupons" {id, user_id, shop (0: every shop), name, value, min_amount, status
 * (brarilia.protocol.ENUM_COUPON_STATUS: 0 available, 1 used, 2 expired), expires_at, order_id}.</li>
 * <li>"cashgifts" {id, user_id, name, value, min_amount, status (ENUM_CASHGIFT_STATUS), expires_at,
 * order_id}.</li>
 * <li>"user_scores" {id, user_id, score}: the points a user holds.</li>
 * <li>"shipping_vendors" {id, name, first_fee (the first piece), additional_fee (each further
 * piece), free_above (goods total from which shipping is free; absent: never)}.</li>
 * <li>"trade_promotions" {id, shop, promo, min_amount, price}: a shop's "spend min_amount, get
 * price off"; the best one an order reaches applies.</li>
 * <li>"invoice_types", "invoice_contents" {id, name}.</li>
 * <li>"trade" (an object) {score_rule (money one point takes off), invoice (whether invoices are
 * issued), alipay_app_id, wxpay_mch_id}.</li>
 * <li>"orders" (the table of OrderEndpoints): checkout adds {id, user_id, sn, status, created_at,
 * consignee, shipping, goods [{id, goods_id, name, price, amount, property, attrs, photo}],
 * product_price, shipping_price, discount_price (promotion + coupon + cash gift + score), total,
 * comment, shop, promos, coupon, cashgift, score, score_price, invoice {type, content, title}};
 * payment adds pay_code, paid_at.</li>
 * </ul>
 * Prices are decimal strings with two places. An order's total is product_price + shipping_price
 * - discount_price, never below 0; an order with nothing to pay is placed as paid.
 */
public final class CartEndpoints {
    /** The shipping way checkout uses (the app sends "7"), and pricing when none is chosen. */
    static final int DEFAULT_SHIPPING = 7;

    static final int AVAILABLE = 0;
    static final int USED = 1;
    static final int EXPIRED = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    private CartEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // ------------------------------------------------------------------------ cart
        s.on("v2/ecapi.cart.get", true, r -> cart(store, r.user));

        s.on("v2/ecapi.cart.add", true, r -> {
            JsonObject goods = GoodsEndpoints.goods(store, r.intParam("product", 0));
            List<JsonObject> chosen = chosenAttributes(goods, stringList(r.param("property")));
            int amount = r.intParam("amount", 1);
            String attrs = attrs(chosen);
            JsonObject line = null;
            for (JsonObject row : cartOf(store, r.user)) {
                if (num(row, "goods_id") == num(goods, "id") && sameAttrs(str(row, "attrs"), attrs)) {
                    line = row;
                }
            }
            int total = amount + (line == null ? 0 : num(line, "amount"));
            checkAmount(goods, amount < 1 ? amount : total);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("user_id", userId(r.user));
                line.addProperty("goods_id", num(goods, "id"));
                line.addProperty("attrs", attrs);
                line.addProperty("property", propertyText(chosen));
                line.addProperty("amount", total);
                line.addProperty("created_at", OrderEndpoints.now());
                store.insert("carts", line);
            } else {
                line.addProperty("amount", total);
            }
            return null;
        });

        s.on("v2/ecapi.cart.update", true, r -> {
            JsonObject line = cartLine(store, r.user, r.intParam("good", 0));
            int amount = r.intParam("amount", 0);
            checkAmount(GoodsEndpoints.goods(store, num(line, "goods_id")), amount);
            line.addProperty("amount", amount);
            return null;
        });

        s.on("v2/ecapi.cart.delete", true, r -> {
            JsonObject line = cartLine(store, r.user, r.intParam("good", 0));
            store.table("carts").remove(line);
            return null;
        });

        s.on("v2/ecapi.cart.clear", true, r -> {
            for (JsonObject line : cartOf(store, r.user)) {
                store.table("carts").remove(line);
            }
            return null;
        });

        // ------------------------------------------------------------------------ addresses
        s.on("v2/ecapi.consignee.list", true, r -> {
            JsonArray consignees = new JsonArray();
            for (JsonObject consignee : consigneesOf(store, r.user)) {
                consignees.add(consigneeJson(consignee));
            }
            JsonObject payload = new JsonObject();
            payload.add("consignees", consignees);
            return payload;
        });

        s.on("v2/ecapi.consignee.add", true, r -> {
            JsonObject consignee = new JsonObject();
            consignee.addProperty("user_id", userId(r.user));
            fillConsignee(consignee, r);
            consignee.addProperty("is_default", consigneesOf(store, r.user).isEmpty());
            store.insert("consignees", consignee);
            JsonObject payload = new JsonObject();
            payload.add("consignee", consigneeJson(consignee));
            return payload;
        });

        s.on("v2/ecapi.consignee.update", true, r -> {
            JsonObject consignee = consignee(store, r.user, r.intParam("consignee", 0));
            fillConsignee(consignee, r);
            JsonObject payload = new JsonObject();
            payload.add("consignee", consigneeJson(consignee));
            return payload;
        });

        s.on("v2/ecapi.consignee.delete", true, r -> {
            JsonObject consignee = consignee(store, r.user, r.intParam("consignee", 0));
            store.table("consignees").remove(consignee);
            List<JsonObject> left = consigneesOf(store, r.user);
            if (consignee.get("is_default").getAsBoolean() && !left.isEmpty()) {
                left.get(0).addProperty("is_default", true);
            }
            return null;
        });

        s.on("v2/ecapi.consignee.setDefault", true, r -> {
            JsonObject chosen = consignee(store, r.user, r.intParam("consignee", 0));
            for (JsonObject consignee : consigneesOf(store, r.user)) {
                consignee.addProperty("is_default", consignee == chosen);
            }
            return null;
        });

        // ------------------------------------------------------------------------ checkout options
        s.on("v2/ecapi.shipping.vendor.list", true, r -> {
            consignee(store, r.user, r.intParam("address", 0));
            List<Line> lines = new ArrayList<>();
            for (JsonElement row : jsonArray(r.param("products"), "products")) {
                JsonObject product = row.getAsJsonObject();
                JsonObject goods = GoodsEndpoints.goods(store, num(product, "goods_id"));
                lines.add(new Line(goods, null, GoodsEndpoints.currentPrice(goods), positive(num(product, "num"))));
            }
            BigDecimal goodsTotal = BigDecimal.ZERO;
            for (Line line : lines) {
                goodsTotal = goodsTotal.add(line.total());
            }
            JsonArray vendors = new JsonArray();
            for (JsonElement row : store.table("shipping_vendors")) {
                JsonObject vendor = row.getAsJsonObject();
                vendors.add(vendorJson(vendor, shippingFee(vendor, lines, goodsTotal)));
            }
            JsonObject payload = new JsonObject();
            payload.add("vendors", vendors);
            return payload;
        });

        s.on("v2/ecapi.coupon.available", true, r -> {
            int shop = r.intParam("shop", 0);
            BigDecimal total = money(r.param("total"));
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : usable(store, "coupons", r.user, shop, total)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(num(coupon, "id")));
                json.addProperty("name", str(coupon, "name"));
                coupons.add(json);
            }
            JsonObject payload = new JsonObject();
            payload.add("coupons", coupons);
            return payload;
        });

        s.on("v2/ecapi.cashgift.available", true, r -> {
            int shop = r.intParam("shop", 0);
            BigDecimal total = money(r.param("total"));
            JsonArray cashgifts = new JsonArray();
            for (JsonObject cashgift : usable(store, "cashgifts", r.user, shop, total)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(num(cashgift, "id")));
                json.addProperty("value", text(money(str(cashgift, "value"))));
                cashgifts.add(json);
            }
            JsonObject payload = new JsonObject();
            payload.add("cashgifts", cashgifts);
            return payload;
        });

        s.on("v2/ecapi.score.get", true, r -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("score", score(store, r.user));
            payload.addProperty("rule", text(scoreRule(store)));
            return payload;
        });

        s.on("v2/ecapi.invoice.status.get", false, r -> {
            JsonObject trade = store.object("trade");
            JsonObject payload = new JsonObject();
            payload.addProperty("is_provided", trade != null && trade.has("invoice") && trade.get("invoice").getAsBoolean());
            return payload;
        });

        s.on("v2/ecapi.invoice.type.list", false, r -> {
            JsonObject payload = new JsonObject();
            payload.add("types", namedList(store, "invoice_types"));
            return payload;
        });

        s.on("v2/ecapi.invoice.content.list", false, r -> {
            JsonObject payload = new JsonObject();
            payload.add("contents", namedList(store, "invoice_contents"));
            return payload;
        });

        // ------------------------------------------------------------------------ price and checkout
        s.on("v2/ecapi.order.price", true, r -> {
            List<Line> lines = new ArrayList<>();
            for (JsonElement row : jsonArray(r.param("order_product"), "order_product")) {
                JsonObject product = row.getAsJsonObject();
                JsonObject goods = GoodsEndpoints.goods(store, num(product, "goods_id"));
                List<JsonObject> chosen = chosenAttributes(goods, stringList(product.has("property") ? product.get("property").toString() : null));
                lines.add(new Line(goods, chosen, unitPrice(goods, attrs(chosen)), positive(num(product, "num"))));
            }
            if (r.param("consignee") != null && r.param("consignee").length() > 0) {
                consignee(store, r.user, r.intParam("consignee", 0));
            }
            Price price = price(store, r, lines, r.intParam("shipping", DEFAULT_SHIPPING));
            JsonObject orderPrice = new JsonObject();
            orderPrice.addProperty("product_price", text(price.product));
            orderPrice.addProperty("shipping_price", text(price.shipping));
            orderPrice.addProperty("discount_price", text(price.discount));
            orderPrice.addProperty("total_price", text(price.total));
            orderPrice.add("promos", price.promos);
            JsonObject payload = new JsonObject();
            payload.add("order_price", orderPrice);
            return payload;
        });

        s.on("v2/ecapi.cart.checkout", true, r -> {
            List<JsonObject> cartLines = new ArrayList<>();
            List<Line> lines = new ArrayList<>();
            for (JsonElement id : jsonArray(r.param("cart_good_id"), "cart_good_id")) {
                JsonObject cartLine = cartLine(store, r.user, Integer.parseInt(id.getAsString()));
                JsonObject goods = GoodsEndpoints.goods(store, num(cartLine, "goods_id"));
                List<JsonObject> chosen = chosenAttributes(goods, Arrays.asList(split(str(cartLine, "attrs"))));
                cartLines.add(cartLine);
                lines.add(new Line(goods, chosen, unitPrice(goods, str(cartLine, "attrs")), num(cartLine, "amount")));
            }
            JsonObject order = placeOrder(store, r, lines);
            for (JsonObject cartLine : cartLines) {
                store.table("carts").remove(cartLine);
            }
            JsonObject payload = new JsonObject();
            payload.add("order", OrderEndpoints.orderJson(store, order));
            return payload;
        });

        s.on("v2/ecapi.product.purchase", true, r -> {
            JsonObject goods = GoodsEndpoints.goods(store, r.intParam("product", 0));
            List<JsonObject> chosen = chosenAttributes(goods, stringList(r.param("property")));
            List<Line> lines = new ArrayList<>();
            lines.add(new Line(goods, chosen, unitPrice(goods, attrs(chosen)), r.intParam("amount", 1)));
            JsonObject order = placeOrder(store, r, lines);
            JsonObject payload = new JsonObject();
            payload.add("order", OrderEndpoints.orderJson(store, order));
            return payload;
        });

        // ------------------------------------------------------------------------ payment
        s.on("v2/ecapi.payment.pay", true, r -> {
            String code = r.param("code");
            String channel = r.param("channel");
            boolean coin = "live".equals(channel);
            JsonObject order = store.find(coin ? "coin_orders" : "orders", r.intParam("order", 0));
            if (order == null || num(order, "user_id") != userId(r.user)) {
                throw new ApiError(ApiError.INVALID, "订单不存在");
            }
            if (num(order, "status") != OrderEndpoints.CREATED) {
                throw new ApiError(ApiError.INVALID, "订单不是待付款状态");
            }
            String sn = order.has("sn") ? str(order, "sn") : String.valueOf(num(order, "id"));
            BigDecimal total = money(str(order, order.has("total") ? "total" : "price"));
            JsonObject payload = new JsonObject();
            if ("alipay.app".equals(code)) {
                payload.add("alipay", alipay(store, sn, total));
            } else if ("wxpay.app".equals(code)) {
                payload.add("wxpay", wxpay(store));
            } else if ("cod.app".equals(code) && !coin) {
                // Cash on delivery: nothing to pay now, the order waits to be shipped.
                order.addProperty("status", OrderEndpoints.PAID);
                MessageEndpoints.orderMessage(store, order, "订单已提交",
                        "您的订单" + sn + "选择货到付款，我们将尽快发货");
            } else {
                throw new ApiError(ApiError.INVALID, "不支持的支付方式");
            }
            order.addProperty("pay_code", code);
            if (!coin) {
                payload.add("order", OrderEndpoints.orderJson(store, order));
            }
            return payload;
        });
    }

    /**
     * What the pay provider's asynchronous notice does once the money has arrived (the Alipay and
     * WeChat Pay stand-ins never pay, so only a test that plays the provider calls it): the order
     * is paid and waits to be shipped.
     */
    public static void paid(Store store, int orderId, String code) {
        synchronized (store) {
            JsonObject order = store.find("orders", orderId);
            if (order == null || num(order, "status") != OrderEndpoints.CREATED) {
                return;
            }
            order.addProperty("status", OrderEndpoints.PAID);
            order.addProperty("pay_code", code);
            order.addProperty("paid_at", OrderEndpoints.now());
            MessageEndpoints.orderMessage(store, order, "订单已支付",
                    "您的订单" + str(order, "sn") + "已支付成功，我们将尽快发货");
        }
    }

    // ---------------------------------------------------------------------------------- cart

    private static JsonObject cart(Store store, JsonObject user) {
        Map<Integer, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject line : cartOf(store, user)) {
            JsonObject goods = store.find("goods", num(line, "goods_id"));
            if (goods == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(num(line, "id")));
            item.addProperty("amount", num(line, "amount"));
            item.addProperty("price", text(unitPrice(goods, str(line, "attrs"))));
            item.addProperty("property", str(line, "property"));
            item.addProperty("attrs", str(line, "attrs"));
            item.add("product", GoodsEndpoints.productJson(store, goods, user));
            int shop = num(goods, "shop");
            if (!groups.containsKey(shop)) {
                groups.put(shop, new JsonArray());
            }
            groups.get(shop).add(item);
        }
        JsonArray goodsGroups = new JsonArray();
        for (JsonArray goods : groups.values()) {
            JsonObject group = new JsonObject();
            group.add("goods", goods);
            goodsGroups.add(group);
        }
        JsonObject payload = new JsonObject();
        payload.add("goods_groups", goodsGroups);
        return payload;
    }

    private static List<JsonObject> cartOf(Store store, JsonObject user) {
        return rowsOf(store, "carts", user);
    }

    private static JsonObject cartLine(Store store, JsonObject user, int id) {
        JsonObject line = store.find("carts", id);
        if (line == null || num(line, "user_id") != userId(user)) {
            throw new ApiError(ApiError.INVALID, "购物车里没有这件商品");
        }
        return line;
    }

    /** At least one piece, and no more than the goods has in stock. */
    private static void checkAmount(JsonObject goods, int amount) {
        if (amount < 1) {
            throw new ApiError(ApiError.INVALID, "商品数量至少为1");
        }
        if (goods.has("good_stock") && amount > num(goods, "good_stock")) {
            throw new ApiError(ApiError.INVALID, "库存不足");
        }
    }

    // ---------------------------------------------------------------------------------- goods

    /**
     * The goods' attribute values of the given ids: each must be one of the goods' values, one a
     * property, and every property of the goods needs its value.
     */
    private static List<JsonObject> chosenAttributes(JsonObject goods, List<String> ids) {
        List<JsonObject> chosen = new ArrayList<>();
        Set<String> names = new HashSet<>();
        Set<String> allNames = new HashSet<>();
        JsonArray properties = goods.has("properties") ? goods.getAsJsonArray("properties") : new JsonArray();
        for (JsonElement row : properties) {
            allNames.add(str(row.getAsJsonObject(), "name"));
        }
        for (String id : ids) {
            if (id.trim().length() == 0) {
                continue;
            }
            JsonObject value = null;
            for (JsonElement row : properties) {
                if (str(row.getAsJsonObject(), "id").equals(id.trim())) {
                    value = row.getAsJsonObject();
                }
            }
            if (value == null || !names.add(str(value, "name"))) {
                throw new ApiError(ApiError.INVALID, "商品属性有误");
            }
            chosen.add(value);
        }
        if (!names.equals(allNames)) {
            throw new ApiError(ApiError.INVALID, "请选择商品属性");
        }
        return chosen;
    }

    private static String attrs(List<JsonObject> chosen) {
        StringBuilder attrs = new StringBuilder();
        for (JsonObject value : chosen) {
            if (attrs.length() > 0) {
                attrs.append(',');
            }
            attrs.append(str(value, "id"));
        }
        return attrs.toString();
    }

    /** The chosen values as "颜色：原木色 规格：50粒". */
    private static String propertyText(List<JsonObject> chosen) {
        StringBuilder text = new StringBuilder();
        for (JsonObject value : chosen) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(str(value, "name")).append('：').append(str(value, "attr_name"));
        }
        return text.toString();
    }

    private static boolean sameAttrs(String a, String b) {
        return new HashSet<>(Arrays.asList(split(a))).equals(new HashSet<>(Arrays.asList(split(b))));
    }

    private static String[] split(String attrs) {
        return attrs == null || attrs.trim().length() == 0 ? new String[0] : attrs.trim().split("\\s*,\\s*");
    }

    /**
     * The price of one piece: that of the stock entry for the chosen combination (in any order),
     * else the goods' current price, else its price.
     */
    static BigDecimal unitPrice(JsonObject goods, String attrs) {
        if (attrs != null && attrs.length() > 0 && goods.has("stock")) {
            for (JsonElement row : goods.getAsJsonArray("stock")) {
                JsonObject stock = row.getAsJsonObject();
                if (sameAttrs(str(stock, "id"), attrs)) {
                    return money(str(stock, "goods_attr_price"));
                }
            }
        }
        return money(GoodsEndpoints.currentPrice(goods).toPlainString());
    }

    /** One line of an order being priced or placed. */
    private static final class Line {
        final JsonObject goods;
        final List<JsonObject> chosen;
        final BigDecimal price;
        final int amount;

        Line(JsonObject goods, List<JsonObject> chosen, BigDecimal price, int amount) {
            this.goods = goods;
            this.chosen = chosen;
            this.price = price;
            this.amount = amount;
        }

        BigDecimal total() {
            return price.multiply(BigDecimal.valueOf(amount));
        }
    }

    // ---------------------------------------------------------------------------------- price

    /** The prices of an order: promos [{promo, price}] and discount (coupon, cash gift, score). */
    private static final class Price {
        BigDecimal product = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal promo = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal scorePrice = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        JsonArray promos = new JsonArray();
        JsonObject vendor;
        JsonObject coupon;
        JsonObject cashgift;
        int score;
    }

    /**
     * Prices the lines for the request's shop, coupon, cash gift and score, shipped by the vendor:
     * goods total; the best promotion of the shop the goods total reaches; the shipping fee; then
     * coupon, cash gift and score (capped by the user's score and by the goods' score times their
     * amount), together never more than what is left to pay.
     */
    private static Price price(Store store, Request r, List<Line> lines, int vendorId) {
        if (lines.isEmpty()) {
            throw new ApiError(ApiError.INVALID, "请选择要结算的商品");
        }
        Price price = new Price();
        int shop = r.intParam("shop", num(lines.get(0).goods, "shop"));
        int scoreCap = 0;
        for (Line line : lines) {
            if (num(line.goods, "shop") != shop) {
                throw new ApiError(ApiError.INVALID, "一次只能结算同一店铺的商品");
            }
            checkAmount(line.goods, line.amount);
            price.product = price.product.add(line.total());
            scoreCap += num(line.goods, "score") * line.amount;
        }

        JsonObject best = null;
        for (JsonElement row : store.table("trade_promotions")) {
            JsonObject promotion = row.getAsJsonObject();
            if (num(promotion, "shop") == shop && price.product.compareTo(money(str(promotion, "min_amount"))) >= 0
                    && (best == null || money(str(promotion, "price")).compareTo(money(str(best, "price"))) > 0)) {
                best = promotion;
            }
        }
        if (best != null) {
            price.promo = money(str(best, "price"));
            JsonObject promo = new JsonObject();
            promo.addProperty("promo", str(best, "promo"));
            promo.addProperty("price", text(price.promo));
            price.promos.add(promo);
        }

        price.vendor = store.find("shipping_vendors", vendorId);
        if (price.vendor == null) {
            throw new ApiError(ApiError.INVALID, "配送方式不存在");
        }
        price.shipping = shippingFee(price.vendor, lines, price.product);

        BigDecimal left = price.product.subtract(price.promo);
        String couponId = r.param("coupon");
        if (couponId != null && couponId.length() > 0) {
            price.coupon = usableOne(store, "coupons", r.user, shop, left, r.intParam("coupon", 0), "优惠券不可用");
            price.discount = price.discount.add(money(str(price.coupon, "value")));
        }
        String cashgiftId = r.param("cashgift");
        if (cashgiftId != null && cashgiftId.length() > 0) {
            price.cashgift = usableOne(store, "cashgifts", r.user, shop, left, r.intParam("cashgift", 0), "红包不可用");
            price.discount = price.discount.add(money(str(price.cashgift, "value")));
        }
        price.score = r.intParam("score", 0);
        if (price.score < 0 || price.score > score(store, r.user) || price.score > scoreCap) {
            throw new ApiError(ApiError.INVALID, "积分不足或超出本单可用积分");
        }
        price.scorePrice = scoreRule(store).multiply(BigDecimal.valueOf(price.score)).setScale(2, RoundingMode.HALF_UP);
        price.discount = price.discount.add(price.scorePrice);

        BigDecimal due = price.product.add(price.shipping).subtract(price.promo);
        if (price.discount.compareTo(due) > 0) {
            price.discount = due;
        }
        price.total = due.subtract(price.discount);
        return price;
    }

    /**
     * first_fee for the first piece and additional_fee for each further one; free from free_above
     * on (the goods total).
     */
    private static BigDecimal shippingFee(JsonObject vendor, List<Line> lines, BigDecimal goodsTotal) {
        String freeAbove = str(vendor, "free_above");
        if (freeAbove.length() > 0 && goodsTotal.compareTo(money(freeAbove)) >= 0) {
            return money("0");
        }
        int pieces = 0;
        for (Line line : lines) {
            pieces += line.amount;
        }
        if (pieces == 0) {
            return money("0");
        }
        return money(str(vendor, "first_fee"))
                .add(money(str(vendor, "additional_fee")).multiply(BigDecimal.valueOf(pieces - 1)));
    }

    private static JsonObject vendorJson(JsonObject vendor, BigDecimal fee) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(num(vendor, "id")));
        json.addProperty("name", str(vendor, "name"));
        json.addProperty("fee", text(fee));
        return json;
    }

    /**
     * The user's coupons or cash gifts (table) that an order of the shop with the given total may
     * use: available, not expired, of that shop or of every shop (0), min_amount reached.
     */
    private static List<JsonObject> usable(Store store, String table, JsonObject user, int shop, BigDecimal total) {
        List<JsonObject> usable = new ArrayList<>();
        String now = OrderEndpoints.now();
        for (JsonObject record : rowsOf(store, table, user)) {
            if (num(record, "status") != AVAILABLE) {
                continue;
            }
            String expiresAt = str(record, "expires_at");
            if (expiresAt.length() > 0 && expiresAt.compareTo(now) < 0) {
                continue;
            }
            int recordShop = num(record, "shop");
            if (recordShop != 0 && recordShop != shop) {
                continue;
            }
            if (total.compareTo(money(str(record, "min_amount"))) < 0) {
                continue;
            }
            usable.add(record);
        }
        return usable;
    }

    private static JsonObject usableOne(Store store, String table, JsonObject user, int shop, BigDecimal total, int id, String refusal) {
        for (JsonObject record : usable(store, table, user, shop, total)) {
            if (num(record, "id") == id) {
                return record;
            }
        }
        throw new ApiError(ApiError.INVALID, refusal);
    }

    private static int score(Store store, JsonObject user) {
        JsonObject record = scoreRecord(store, user);
        return record == null ? 0 : num(record, "score");
    }

    private static JsonObject scoreRecord(Store store, JsonObject user) {
        List<JsonObject> rows = rowsOf(store, "user_scores", user);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static BigDecimal scoreRule(Store store) {
        JsonObject trade = store.object("trade");
        return money(trade == null ? "0" : str(trade, "score_rule"));
    }

    // ---------------------------------------------------------------------------------- orders

    /**
     * Prices the lines as order.price does (shipping: the request's way) and places the order for
     * the request's address, with its invoice and comment: the coupon and cash gift become used,
     * the score is taken, the stock goes down. Nothing to pay: the order is paid at once.
     */
    private static JsonObject placeOrder(Store store, Request r, List<Line> lines) {
        JsonObject consignee = consignee(store, r.user, r.intParam("consignee", 0));
        Price price = price(store, r, lines, r.intParam("shipping", DEFAULT_SHIPPING));

        JsonObject order = new JsonObject();
        order.addProperty("user_id", userId(r.user));
        order.addProperty("status", price.total.signum() == 0 ? OrderEndpoints.PAID : OrderEndpoints.CREATED);
        order.addProperty("created_at", OrderEndpoints.now());
        order.addProperty("shop", num(lines.get(0).goods, "shop"));
        JsonObject consigneeCopy = consigneeJson(consignee);
        consigneeCopy.remove("is_default");
        order.add("consignee", consigneeCopy);
        order.add("shipping", vendorJson(price.vendor, price.shipping));

        int lineId = nextLineId(store);
        JsonArray goods = new JsonArray();
        for (Line line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("id", lineId++);
            item.addProperty("goods_id", num(line.goods, "id"));
            item.addProperty("name", str(line.goods, "name"));
            item.addProperty("price", text(line.price));
            item.addProperty("amount", line.amount);
            item.addProperty("property", propertyText(line.chosen));
            item.addProperty("attrs", attrs(line.chosen));
            JsonArray pictures = line.goods.has("photos") ? line.goods.getAsJsonArray("photos") : new JsonArray();
            if (pictures.size() > 0) {
                item.add("photo", GoodsEndpoints.photo(pictures.get(0)));
            }
            goods.add(item);
        }
        order.add("goods", goods);
        order.addProperty("product_price", text(price.product));
        order.addProperty("shipping_price", text(price.shipping));
        order.addProperty("discount_price", text(price.promo.add(price.discount)));
        order.addProperty("total", text(price.total));
        order.addProperty("comment", r.param("comment") == null ? "" : r.param("comment"));
        order.add("promos", price.promos);
        if (price.coupon != null) {
            order.addProperty("coupon", num(price.coupon, "id"));
        }
        if (price.cashgift != null) {
            order.addProperty("cashgift", num(price.cashgift, "id"));
        }
        order.addProperty("score", price.score);
        order.addProperty("score_price", text(price.scorePrice));
        String invoiceType = r.param("invoice_type");
        if (invoiceType != null && invoiceType.length() > 0) {
            JsonObject invoice = new JsonObject();
            invoice.add("type", namedRecord(store, "invoice_types", r.intParam("invoice_type", 0)));
            String content = r.param("invoice_content");
            if (content != null && content.length() > 0) {
                invoice.add("content", namedRecord(store, "invoice_contents", r.intParam("invoice_content", 0)));
            }
            invoice.addProperty("title", r.param("invoice_title") == null ? "" : r.param("invoice_title"));
            order.add("invoice", invoice);
        }
        store.insert("orders", order);
        order.addProperty("sn", new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", num(order, "id") % 10000));

        if (price.coupon != null) {
            price.coupon.addProperty("status", USED);
            price.coupon.addProperty("order_id", num(order, "id"));
        }
        if (price.cashgift != null) {
            price.cashgift.addProperty("status", USED);
            price.cashgift.addProperty("order_id", num(order, "id"));
        }
        if (price.score > 0) {
            JsonObject record = scoreRecord(store, r.user);
            record.addProperty("score", num(record, "score") - price.score);
        }
        for (Line line : lines) {
            if (line.goods.has("good_stock")) {
                line.goods.addProperty("good_stock", num(line.goods, "good_stock") - line.amount);
            }
            line.goods.addProperty("sales_count", num(line.goods, "sales_count") + line.amount);
        }

        String sn = str(order, "sn");
        if (num(order, "status") == OrderEndpoints.PAID) {
            order.addProperty("paid_at", OrderEndpoints.now());
            MessageEndpoints.orderMessage(store, order, "订单已支付", "您的订单" + sn + "已支付成功，我们将尽快发货");
        } else {
            MessageEndpoints.orderMessage(store, order, "订单已提交", "您的订单" + sn + "已提交，请尽快付款");
        }
        return order;
    }

    private static int nextLineId(Store store) {
        int max = 0;
        for (JsonElement row : store.table("orders")) {
            JsonArray goods = row.getAsJsonObject().getAsJsonArray("goods");
            if (goods == null) {
                continue;
            }
            for (JsonElement line : goods) {
                max = Math.max(max, num(line.getAsJsonObject(), "id"));
            }
        }
        return max + 1;
    }

    // ---------------------------------------------------------------------------------- payment

    /**
     * The signed order string an app hands to Alipay: the order's number and amount, signed with
     * the server's secret (the stand-in has no merchant key).
     */
    private static JsonObject alipay(Store store, String sn, BigDecimal total) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", sn);
        biz.addProperty("total_amount", text(total));
        biz.addProperty("subject", "订单" + sn);
        JsonObject trade = store.object("trade");
        // Alipay's app-pay call takes only the RSA or RSA2 sign types, signed with the merchant's
        // private key. This stub names HMAC-SHA256 and signs with its own sign_secret setting, so
        // Alipay would refuse this string.
        String unsigned = "app_id=" + (trade == null ? "" : str(trade, "alipay_app_id"))
                + "&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256"
                + "&timestamp=" + OrderEndpoints.now() + "&version=1.0";
        JsonObject alipay = new JsonObject();
        alipay.addProperty("order_string", unsigned + "&sign=" + Sign.hmac(unsigned, StubServer.setting("sign_secret")));
        return alipay;
    }

    /** The fields of a WeChat PayReq for a new prepay session, signed with the server's secret. */
    private static JsonObject wxpay(Store store) {
        JsonObject config = store.object("config");
        JsonObject trade = store.object("trade");
        String appId = config == null ? "" : str(config, "wechat_app_id");
        String mchId = trade == null ? "" : str(trade, "wxpay_mch_id");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // WeChat Pay issues prepay_id from its unified-order call. This stub makes one up from the
        // clock and random hex, so no prepay session exists at WeChat behind it.
        String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + randomHex(10);
        String nonce = randomHex(16);
        String packages = "Sign=WXPay";
        String unsigned = "appid=" + appId + "&noncestr=" + nonce + "&package=" + packages
                + "&partnerid=" + mchId + "&prepayid=" + prepayId + "&timestamp=" + timestamp;
        JsonObject wxpay = new JsonObject();
        wxpay.addProperty("appid", appId);
        wxpay.addProperty("mch_id", mchId);
        wxpay.addProperty("prepay_id", prepayId);
        wxpay.addProperty("nonce_str", nonce);
        wxpay.addProperty("timestamp", timestamp);
        wxpay.addProperty("packages", packages);
        wxpay.addProperty("sign", Sign.hmac(unsigned, StubServer.setting("sign_secret")).toUpperCase(Locale.US));
        return wxpay;
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------------------------- addresses

    private static List<JsonObject> consigneesOf(Store store, JsonObject user) {
        return rowsOf(store, "consignees", user);
    }

    private static JsonObject consignee(Store store, JsonObject user, int id) {
        JsonObject consignee = store.find("consignees", id);
        if (consignee == null || num(consignee, "user_id") != userId(user)) {
            throw new ApiError(ApiError.INVALID, "请选择收货地址");
        }
        return consignee;
    }

    /** name, mobile (a mainland mobile number), regions (a JSON array of names) and address. */
    private static void fillConsignee(JsonObject consignee, Request r) {
        String name = trimmed(r.param("name"));
        String mobile = trimmed(r.param("mobile"));
        String address = trimmed(r.param("address"));
        if (name.length() == 0) {
            throw new ApiError(ApiError.INVALID, "请输入收货人姓名");
        }
        if (!mobile.matches("1[3-9][0-9]{9}")) {
            throw new ApiError(ApiError.INVALID, "请输入正确的手机号码");
        }
        JsonArray regions = new JsonArray();
        for (String region : stringList(r.param("regions"))) {
            if (region.trim().length() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("name", region.trim());
                regions.add(item);
            }
        }
        if (regions.size() == 0) {
            throw new ApiError(ApiError.INVALID, "请选择所在地区");
        }
        if (address.length() == 0) {
            throw new ApiError(ApiError.INVALID, "请输入详细地址");
        }
        consignee.addProperty("name", name);
        consignee.addProperty("mobile", mobile);
        consignee.add("regions", regions);
        consignee.addProperty("address", address);
    }

    private static JsonObject consigneeJson(JsonObject consignee) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(num(consignee, "id")));
        json.addProperty("name", str(consignee, "name"));
        json.addProperty("mobile", str(consignee, "mobile"));
        json.addProperty("address", str(consignee, "address"));
        json.addProperty("is_default", consignee.has("is_default") && consignee.get("is_default").getAsBoolean());
        json.add("regions", consignee.has("regions") ? consignee.get("regions").deepCopy() : new JsonArray());
        return json;
    }

    // ---------------------------------------------------------------------------------- helpers

    private static JsonArray namedList(Store store, String table) {
        JsonArray list = new JsonArray();
        for (JsonElement row : store.table(table)) {
            JsonObject record = row.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(num(record, "id")));
            item.addProperty("name", str(record, "name"));
            list.add(item);
        }
        return list;
    }

    private static JsonObject namedRecord(Store store, String table, int id) {
        JsonObject record = store.find(table, id);
        if (record == null) {
            throw new ApiError(ApiError.INVALID, "发票信息有误");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(id));
        item.addProperty("name", str(record, "name"));
        return item;
    }

    /** The rows of a table that belong to the user, in table order. */
    private static List<JsonObject> rowsOf(Store store, String table, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : store.table(table)) {
            JsonObject record = row.getAsJsonObject();
            if (num(record, "user_id") == userId(user)) {
                rows.add(record);
            }
        }
        return rows;
    }

    /** A field holding a JSON array (the app sends lists as their JSON text); absent: empty. */
    private static JsonArray jsonArray(String text, String field) {
        if (text == null || text.trim().length() == 0) {
            return new JsonArray();
        }
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.INVALID, field + " is not a JSON array");
        }
    }

    private static List<String> stringList(String text) {
        List<String> list = new ArrayList<>();
        for (JsonElement item : jsonArray(text, "list")) {
            list.add(item.getAsString());
        }
        return list;
    }

    private static int positive(int amount) {
        if (amount < 1) {
            throw new ApiError(ApiError.INVALID, "商品数量至少为1");
        }
        return amount;
    }

    private static int userId(JsonObject user) {
        return num(user, "id");
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    /** An amount as a two-place decimal; text that is no number is refused. */
    private static BigDecimal money(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.INVALID, value + " is not an amount");
        }
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
