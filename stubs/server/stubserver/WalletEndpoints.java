package stubserver;

import static stubserver.Records.num;
import static stubserver.Records.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Part of the stand-in for the app's HTTP server: each user's wallet. The usable balance and its
 * records, withdrawals, the coupon and cash gift lists by status, the referral bonus, the coins of
 * the live rooms (and the coin orders that buy them) and the score history.
 * <p>
 * Tables (data.json):
 * <ul>
 * <li>"balance_records" {id, user_id, status (brarilia.protocol.ENUM_BALANCE_STATUS: 1 income,
 * 2 expense), cash, memo, create_at, withdraw_id (the withdrawal that moved it, if any)}: the
 * ledger. The usable balance is the sum of the income minus the sum of the expense.</li>
 * <li>"withdrawals" {id, user_id, status (ENUM_WITHDRAW_STATUS: 0 waiting for review, 1 cancelled,
 * 2 paid out), cash, member_memo (the bank and card the member named), admin_memo, create_at,
 * update_at}. Submitting one takes its cash out of the balance at once (an expense record);
 * cancelling a waiting one gives it back (an income record).</li>
 * <li>"coupons" and "cashgifts": CartEndpoints' tables, listed here by status; an available one
 * whose expires_at has passed is listed as expired.</li>
 * <li>"recommend" (an object) {rule_desc, share_url, levels [the name of each referral level,
 * first level first]}.</li>
 * <li>"recommends" {id, user_id (who referred), member_id (who signed up), level (1: referred
 * directly, 2: referred by one's member), create_at}.</li>
 * <li>"recommend_bonuses" {id, user_id, member_id, level, status (ENUM_BONUS_TYPE: 0 waiting,
 * 1 paid, 2 cancelled), type (ENUM_BONUS_STSTUA: 1 sign-up, 2 order), order_sn, cash, score,
 * time}.</li>
 * <li>"score_records" {id, user_id, status (1 income, 2 expense), score, memo, create_at}: how the
 * score of CartEndpoints' "user_scores" came about. The score an order spent (its "score") is part
 * of the history too, read from the orders.</li>
 * <li>"users": the "coins" field is the coins a user holds (LiveEndpoints spends them on gifts).</li>
 * <li>"coin_packs" {id, product_id, coins, price}: what a coin pack costs.</li>
 * <li>"coin_orders" {id, user_id, sn, product_id, coins, price, status (OrderEndpoints.CREATED,
 * PAID), created_at, paid_at}: paid through CartEndpoints' payment.pay with the channel "live".</li>
 * </ul>
 * Amounts are decimal strings with two places; lists are newest first.
 */
public final class WalletEndpoints {
    static final int IN = 1;
    static final int OUT = 2;

    static final int WITHDRAW_WAIT = 0;
    static final int WITHDRAW_CANCEL = 1;
    static final int WITHDRAW_FINISH = 2;

    static final int BONUS_FINISH = 1;

    private WalletEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // ------------------------------------------------------------------------ balance
        s.on("v2/ecapi.balance.get", true, r -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("amount", text(balance(store, r.user)));
            return payload;
        });

        s.on("v2/ecapi.balance.list", true, r -> {
            int status = r.intParam("status", 0);
            JsonArray balances = new JsonArray();
            for (JsonObject record : newestFirst(rowsOf(store, "balance_records", r.user), "create_at")) {
                if (status != 0 && num(record, "status") != status) {
                    continue;
                }
                JsonObject json = new JsonObject();
                json.addProperty("id", num(record, "id"));
                json.addProperty("status", num(record, "status"));
                json.addProperty("cash", text(money(str(record, "cash"))));
                json.addProperty("memo", str(record, "memo"));
                json.addProperty("create_at", str(record, "create_at"));
                balances.add(json);
            }
            return Paging.of(r, balances, "balances");
        });

        // ------------------------------------------------------------------------ withdrawals
        s.on("v2/ecapi.withdraw.submit", true, r -> {
            BigDecimal cash = amount(r.param("cash"));
            String memo = r.param("memo") == null ? "" : r.param("memo");
            if (memo.trim().length() == 0) {
                throw new ApiError(ApiError.INVALID, "请输入开户银行和银行卡号");
            }
            if (cash.compareTo(balance(store, r.user)) > 0) {
                throw new ApiError(ApiError.INVALID, "提现金额超出可提现余额");
            }
            String now = OrderEndpoints.now();
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("user_id", userId(r.user));
            withdraw.addProperty("status", WITHDRAW_WAIT);
            withdraw.addProperty("cash", text(cash));
            withdraw.addProperty("member_memo", memo);
            withdraw.addProperty("admin_memo", "");
            withdraw.addProperty("create_at", now);
            withdraw.addProperty("update_at", "");
            store.insert("withdrawals", withdraw);
            record(store, r.user, OUT, cash, "提现", now, num(withdraw, "id"));
            JsonObject payload = new JsonObject();
            payload.add("withdraw", withdrawJson(withdraw));
            return payload;
        });

        s.on("v2/ecapi.withdraw.list", true, r -> {
            JsonArray withdraws = new JsonArray();
            for (JsonObject withdraw : newestFirst(rowsOf(store, "withdrawals", r.user), "create_at")) {
                withdraws.add(withdrawJson(withdraw));
            }
            return Paging.of(r, withdraws, "withdraws");
        });

        s.on("v2/ecapi.withdraw.info", true, r -> {
            JsonObject payload = new JsonObject();
            payload.add("withdraw", withdrawJson(withdraw(store, r)));
            return payload;
        });

        s.on("v2/ecapi.withdraw.cancel", true, r -> {
            JsonObject withdraw = withdraw(store, r);
            if (num(withdraw, "status") != WITHDRAW_WAIT) {
                throw new ApiError(ApiError.INVALID, "只有待审核的提现可以取消");
            }
            String now = OrderEndpoints.now();
            withdraw.addProperty("status", WITHDRAW_CANCEL);
            withdraw.addProperty("update_at", now);
            record(store, r.user, IN, money(str(withdraw, "cash")), "取消提现退回", now, num(withdraw, "id"));
            JsonObject payload = new JsonObject();
            payload.add("withdraw", withdrawJson(withdraw));
            return payload;
        });

        // ------------------------------------------------------------------------ coupons, cash gifts
        s.on("v2/ecapi.coupon.list", true, r -> {
            int status = r.intParam("status", CartEndpoints.AVAILABLE);
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : rowsOf(store, "coupons", r.user)) {
                if (effectiveStatus(coupon) == status) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", String.valueOf(num(coupon, "id")));
                    json.addProperty("name", str(coupon, "name"));
                    coupons.add(json);
                }
            }
            return Paging.of(r, coupons, "coupons");
        });

        s.on("v2/ecapi.cashgift.list", true, r -> {
            int status = r.intParam("status", CartEndpoints.AVAILABLE);
            JsonArray cashgifts = new JsonArray();
            for (JsonObject cashgift : rowsOf(store, "cashgifts", r.user)) {
                if (effectiveStatus(cashgift) == status) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", String.valueOf(num(cashgift, "id")));
                    json.addProperty("value", text(money(str(cashgift, "value"))));
                    cashgifts.add(json);
                }
            }
            return Paging.of(r, cashgifts, "cashgifts");
        });

        // ------------------------------------------------------------------------ referral bonus
        s.on("v2/ecapi.recommend.bonus.info", true, r -> {
            JsonObject recommend = store.object("recommend");
            List<JsonObject> members = rowsOf(store, "recommends", r.user);
            List<JsonObject> bonuses = rowsOf(store, "recommend_bonuses", r.user);
            Set<Integer> rewarded = new HashSet<>();
            for (JsonObject bonus : bonuses) {
                if (num(bonus, "status") == BONUS_FINISH) {
                    rewarded.add(num(bonus, "member_id"));
                }
            }
            JsonArray rules = new JsonArray();
            JsonArray levels = recommend != null && recommend.has("levels") ? recommend.getAsJsonArray("levels") : new JsonArray();
            for (int level = 1; level <= levels.size(); level++) {
                int count = 0;
                for (JsonObject member : members) {
                    if (num(member, "level") == level) {
                        count++;
                    }
                }
                int score = 0;
                BigDecimal cash = BigDecimal.ZERO;
                for (JsonObject bonus : bonuses) {
                    if (num(bonus, "level") == level && num(bonus, "status") == BONUS_FINISH) {
                        score += num(bonus, "score");
                        cash = cash.add(money(str(bonus, "cash")));
                    }
                }
                JsonObject rule = new JsonObject();
                rule.addProperty("grade", levels.get(level - 1).getAsString());
                rule.addProperty("count", count);
                rule.addProperty("score", score);
                rule.addProperty("cash", text(cash));
                rules.add(rule);
            }
            JsonObject info = new JsonObject();
            info.addProperty("rule_desc", recommend == null ? "" : str(recommend, "rule_desc"));
            info.addProperty("shared_link", recommend == null ? ""
                    : str(recommend, "share_url") + "?uid=" + userId(r.user));
            info.addProperty("recommend_amount", members.size());
            info.addProperty("bonus_amount", rewarded.size());
            info.add("rules", rules);
            JsonObject payload = new JsonObject();
            payload.add("bonus_info", info);
            return payload;
        });

        s.on("v2/ecapi.recommend.bonus.list", true, r -> {
            JsonArray bonuses = new JsonArray();
            for (JsonObject bonus : newestFirst(rowsOf(store, "recommend_bonuses", r.user), "time")) {
                JsonObject json = new JsonObject();
                json.addProperty("status", num(bonus, "status"));
                json.addProperty("type", num(bonus, "type"));
                json.addProperty("score", num(bonus, "score"));
                json.addProperty("order_sn", str(bonus, "order_sn"));
                json.addProperty("cash", text(money(str(bonus, "cash"))));
                json.addProperty("time", str(bonus, "time"));
                bonuses.add(json);
            }
            return Paging.of(r, bonuses, "bonuses");
        });

        // ------------------------------------------------------------------------ score history
        s.on("v2/ecapi.score.history.list", true, r -> {
            int status = r.intParam("status", 0);
            List<JsonObject> changes = new ArrayList<>();
            for (JsonObject record : rowsOf(store, "score_records", r.user)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", num(record, "id"));
                json.addProperty("status", num(record, "status"));
                json.addProperty("score", num(record, "score"));
                json.addProperty("memo", str(record, "memo"));
                json.addProperty("create_at", str(record, "create_at"));
                changes.add(json);
            }
            for (JsonObject order : rowsOf(store, "orders", r.user)) {
                if (num(order, "score") > 0) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", num(order, "id"));
                    json.addProperty("status", OUT);
                    json.addProperty("score", num(order, "score"));
                    json.addProperty("memo", "订单" + str(order, "sn") + "积分抵扣");
                    json.addProperty("create_at", str(order, "created_at"));
                    changes.add(json);
                }
            }
            JsonArray history = new JsonArray();
            for (JsonObject change : newestFirst(changes, "create_at")) {
                if (status == 0 || num(change, "status") == status) {
                    history.add(change);
                }
            }
            return Paging.of(r, history, "history");
        });

        // ------------------------------------------------------------------------ coins
        s.on("zb/zb.my.coin", true, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("currency_num", coins(store, r.intParam("user_id", 0)));
            JsonObject payload = new JsonObject();
            payload.add("data", data);
            return payload;
        });

        s.on("zb/zb.coin.pay", true, r -> {
            String productId = r.param("product_id");
            JsonObject pack = null;
            for (JsonElement row : store.table("coin_packs")) {
                if (str(row.getAsJsonObject(), "product_id").equals(productId)) {
                    pack = row.getAsJsonObject();
                }
            }
            if (pack == null) {
                throw new ApiError(ApiError.INVALID, "请选择萌币套餐");
            }
            JsonObject order = new JsonObject();
            order.addProperty("user_id", userId(r.user));
            order.addProperty("product_id", productId);
            order.addProperty("coins", num(pack, "coins"));
            order.addProperty("price", text(money(str(pack, "price"))));
            order.addProperty("status", OrderEndpoints.CREATED);
            order.addProperty("created_at", OrderEndpoints.now());
            store.insert("coin_orders", order);
            order.addProperty("sn", new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date())
                    + String.format(Locale.US, "%04d", num(order, "id") % 10000));
            JsonObject json = new JsonObject();
            json.addProperty("id", num(order, "id"));
            JsonObject data = new JsonObject();
            data.add("order", json);
            JsonObject payload = new JsonObject();
            payload.add("data", data);
            return payload;
        });
    }

    /**
     * What the pay provider's asynchronous notice does once the money of a coin order has arrived
     * (the Alipay and WeChat Pay stand-ins never pay, so only a test that plays the provider calls
     * it): the order is paid and its coins go to the user.
     */
    public static void coinPaid(Store store, int orderId) {
        synchronized (store) {
            JsonObject order = store.find("coin_orders", orderId);
            if (order == null || num(order, "status") != OrderEndpoints.CREATED) {
                return;
            }
            order.addProperty("status", OrderEndpoints.PAID);
            order.addProperty("paid_at", OrderEndpoints.now());
            addCoins(store, num(order, "user_id"), num(order, "coins"));
        }
    }

    /** The coins the user holds (the "coins" field of the users record, which LiveEndpoints spends). */
    public static int coins(Store store, int userId) {
        JsonObject user = store.find("users", userId);
        return user == null ? 0 : num(user, "coins");
    }

    /** Adds delta to the user's coins. */
    public static void addCoins(Store store, int userId, int delta) {
        JsonObject user = store.find("users", userId);
        if (user != null) {
            user.addProperty("coins", num(user, "coins") + delta);
        }
    }

    /** The usable balance: the user's income records minus the expense records. */
    static BigDecimal balance(Store store, JsonObject user) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject record : rowsOf(store, "balance_records", user)) {
            BigDecimal cash = money(str(record, "cash"));
            balance = num(record, "status") == IN ? balance.add(cash) : balance.subtract(cash);
        }
        return balance.setScale(2, RoundingMode.HALF_UP);
    }

    private static void record(Store store, JsonObject user, int status, BigDecimal cash, String memo, String time, int withdrawId) {
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId(user));
        record.addProperty("status", status);
        record.addProperty("cash", text(cash));
        record.addProperty("memo", memo);
        record.addProperty("create_at", time);
        record.addProperty("withdraw_id", withdrawId);
        store.insert("balance_records", record);
    }

    /** The request's withdrawal ("id"), which must be the user's. */
    private static JsonObject withdraw(Store store, Request r) {
        JsonObject withdraw = store.find("withdrawals", r.intParam("id", 0));
        if (withdraw == null || num(withdraw, "user_id") != userId(r.user)) {
            throw new ApiError(ApiError.INVALID, "提现记录不存在");
        }
        return withdraw;
    }

    private static JsonObject withdrawJson(JsonObject withdraw) {
        JsonObject json = new JsonObject();
        json.addProperty("id", num(withdraw, "id"));
        json.addProperty("status", num(withdraw, "status"));
        json.addProperty("cash", text(money(str(withdraw, "cash"))));
        json.addProperty("admin_memo", str(withdraw, "admin_memo"));
        json.addProperty("member_memo", str(withdraw, "member_memo"));
        json.addProperty("create_at", str(withdraw, "create_at"));
        json.addProperty("update_at", str(withdraw, "update_at"));
        return json;
    }

    /** A coupon's or cash gift's status, expired once an available one's expires_at has passed. */
    private static int effectiveStatus(JsonObject record) {
        int status = num(record, "status");
        String expiresAt = str(record, "expires_at");
        if (status == CartEndpoints.AVAILABLE && expiresAt.length() > 0 && expiresAt.compareTo(OrderEndpoints.now()) < 0) {
            return CartEndpoints.EXPIRED;
        }
        return status;
    }

    /** An amount to withdraw: a number above 0 with at most two decimals. */
    private static BigDecimal amount(String text) {
        BigDecimal value;
        try {
            value = new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.INVALID, "请输入提现金额");
        }
        if (value.signum() <= 0) {
            throw new ApiError(ApiError.INVALID, "请输入提现金额");
        }
        if (value.stripTrailingZeros().scale() > 2) {
            throw new ApiError(ApiError.INVALID, "提现金额最多两位小数");
        }
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** Newest first: by the time field, then by id. */
    private static List<JsonObject> newestFirst(List<JsonObject> records, final String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(records);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = str(b, timeKey).compareTo(str(a, timeKey));
                return byTime != 0 ? byTime : Integer.compare(num(b, "id"), num(a, "id"));
            }
        });
        return sorted;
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

    private static int userId(JsonObject user) {
        return num(user, "id");
    }

    private static BigDecimal money(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
