package stubserver;

import static stubserver.Records.id;
import static stubserver.Records.num;
import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the app's HTTP server: the live rooms. The form Apis zb/zb.* (rooms,
 * subscriptions, praise, gifts and activities bought with coins, tasks) and the live-room server's
 * svc calls (RetrofitApi through TUtils: JSON bodies under "live/", no sign; the token, the live
 * token of the sign-in, travels in the body). The state is kept in these tables of the Store:
 * <ul>
 * <li>rooms {room_num, host_id (the host's users id, as a string), title, live_state (0 not started,
 * 1 live, 2 interrupted, 4 ended), host_device (1 iOS, 2 Android), group_id, pet_type, pet_name,
 * pet_age, pet_character, pet_kind, cover_url, small_cover_url (paths or addresses), thumb_up (the
 * likes), member_num (how many have entered, ever)}</li>
 * <li>room_subscriptions {id, user_id, room_num, created_at}: user_id subscribes to the room</li>
 * <li>room_praises {id, user_id, room_num, created_at}: one record a like (likes repeat)</li>
 * <li>room_members {id, room_num, user_id, role, last_beat (unix ms)}: who is in a room now; a
 * member whose last entry or heartbeat is older than MEMBER_TIMEOUT ms is gone</li>
 * <li>gifts and room_activities {id, name, image, price (coins), type, pet_type ("" any pet), info;
 * room_activities also room_num (0 any room)}: what can be bought in a room; a gift is given to the
 * host, an activity is taking part in one</li>
 * <li>room_goods_orders {id, user_id, room_num, goods_type (gift | activity), goods_id, name, price,
 * created_at}: what was bought</li>
 * <li>room_tasks {id, room_num, time, name, patron, state, info}: the room's care tasks</li>
 * <li>live_accounts {id, identifier, pwd, created_at}: accounts registered on the live-room server</li>
 * </ul>
 * Coins are the "coins" field of the users records: buying moves the price from the buyer to the
 * room's host.
 */
final class LiveEndpoints {
    /** A member without entry or heartbeat for this long has left (the app beats every 10 s). */
    static final long MEMBER_TIMEOUT = 30 * 1000L;
    /** TencentIntoRoomRequest.operate */
    static final int OPERATE_ENTER = 0;
    static final int OPERATE_EXIT = 1;
    /** TencentRoomListRequest.type: every room, or the rooms user_id subscribes to. */
    static final int LIST_ALL = 0;
    static final int LIST_SUBSCRIBED = 1;
    /** TENCENT_LIST.target_type / TencentBuyGiftRequest.goods_type */
    static final String GIFT = "gift";
    static final String ACTIVITY = "activity";
    /** The service_url_production setting, read once. */

    private LiveEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();

        // ---------------------------------------------------------------- rooms and subscriptions
        s.on("zb/zb.get.room", false, r -> {
            JsonObject payload = new JsonObject();
            payload.add("room", roomJson(st, room(st, r.intParam("room_num", 0)), r.user));
            return payload;
        });
        s.on("zb/zb.subscription.list", false, r -> {
            // The user whose subscriptions are listed: user_id, else the signed-in user.
            int userId = r.intParam("user_id", 0);
            if (userId == 0) {
                if (r.user == null) {
                    throw new ApiError(ApiError.TOKEN_EXPIRED, "请先登录");
                }
                userId = id(r.user);
            }
            return Paging.of(r, subscribedRooms(st, userId, r.user), "rooms");
        });
        s.on("zb/zb.subscription.manage", true, r -> {
            JsonObject room = room(st, r.intParam("room_num", 0));
            int roomNum = num(room, "room_num");
            JsonObject subscription = subscription(st, id(r.user), roomNum);
            boolean subscribe = r.intParam("is_subscribe", 0) == 1;
            if (subscribe && subscription == null) {
                JsonObject record = new JsonObject();
                record.addProperty("user_id", id(r.user));
                record.addProperty("room_num", roomNum);
                record.addProperty("created_at", OrderEndpoints.now());
                st.insert("room_subscriptions", record);
            } else if (!subscribe && subscription != null) {
                st.table("room_subscriptions").remove(subscription);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("result", subscribe ? 1 : 0);
            return payload;
        });

        // ---------------------------------------------------------------- in the room
        s.on("zb/zb.live.praise", true, r -> {
            JsonObject room = room(st, r.intParam("room_num", 0));
            JsonObject praise = new JsonObject();
            praise.addProperty("user_id", id(r.user));
            praise.addProperty("room_num", num(room, "room_num"));
            praise.addProperty("created_at", OrderEndpoints.now());
            st.insert("room_praises", praise);
            room.addProperty("thumb_up", num(room, "thumb_up") + 1);
            return null;
        });
        s.on("zb/zb.gift.list", false, r -> goodsList(st, r, "gifts", GIFT));
        s.on("zb/zb.activity.list", false, r -> goodsList(st, r, "room_activities", ACTIVITY));
        s.on("zb/zb.buy.goods", true, r -> {
            JsonObject room = room(st, r.intParam("room_id", 0));
            String type = r.param("goods_type");
            String table = GIFT.equals(type) ? "gifts" : ACTIVITY.equals(type) ? "room_activities" : null;
            if (table == null) {
                throw new ApiError(ApiError.INVALID, "未知的商品类型");
            }
            JsonObject goods = st.find(table, r.intParam("goods_id", 0));
            if (goods == null || !offered(goods, room, table)) {
                throw new ApiError(ApiError.INVALID, "该商品不存在");
            }
            int price = num(goods, "price");
            int coins = num(r.user, "coins");
            if (coins < price) {
                throw new ApiError(ApiError.INVALID, "萌币余额不足");
            }
            r.user.addProperty("coins", coins - price);
            JsonObject host = st.find("users", parseInt(str(room, "host_id")));
            if (host != null) {
                host.addProperty("coins", num(host, "coins") + price);
            }
            JsonObject order = new JsonObject();
            order.addProperty("user_id", id(r.user));
            order.addProperty("room_num", num(room, "room_num"));
            order.addProperty("goods_type", type);
            order.addProperty("goods_id", id(goods));
            order.addProperty("name", str(goods, "name"));
            order.addProperty("price", price);
            order.addProperty("created_at", OrderEndpoints.now());
            st.insert("room_goods_orders", order);
            return null;
        });
        s.on("zb/zb.task.list", true, r -> {
            int roomNum = num(room(st, r.intParam("room_id", 0)), "room_num");
            JsonArray tasks = new JsonArray();
            for (JsonElement row : st.table("room_tasks")) {
                JsonObject task = row.getAsJsonObject();
                if (num(task, "room_num") == roomNum) {
                    JsonObject item = new JsonObject();
                    item.addProperty("task_id", String.valueOf(id(task)));
                    item.addProperty("task_time", str(task, "time"));
                    item.addProperty("task_name", str(task, "name"));
                    item.addProperty("task_patron", str(task, "patron"));
                    item.addProperty("task_state", str(task, "state"));
                    item.addProperty("task_info", str(task, "info"));
                    tasks.add(item);
                }
            }
            // TencentTaskResponse reads the page as data.tasks beside paged.
            JsonObject page = Paging.of(r, tasks, "tasks");
            JsonObject data = new JsonObject();
            data.add("tasks", page.remove("tasks"));
            page.add("data", data);
            return page;
        });

        // ---------------------------------------------------------------- live-room server (svc)
        s.on(StubServer.LIVE + "?svc=live&cmd=reportmemid", true, r -> {
            int roomNum = num(room(st, r.intParam("room_num", 0)), "room_num");
            JsonObject member = member(st, roomNum, id(r.user));
            int operate = r.intParam("operate", OPERATE_ENTER);
            if (operate == OPERATE_ENTER) {
                JsonObject room = room(st, roomNum);
                room.addProperty("member_num", num(room, "member_num") + 1);
                beat(st, member, roomNum, r);
            } else if (operate == OPERATE_EXIT) {
                if (member != null) {
                    st.table("room_members").remove(member);
                }
            } else {
                throw new ApiError(ApiError.INVALID, "unknown operate " + operate);
            }
            return null;
        });
        s.on(StubServer.LIVE + "?svc=live&cmd=heartbeat", true, r -> {
            int roomNum = num(room(st, r.intParam("room_num", 0)), "room_num");
            beat(st, member(st, roomNum, id(r.user)), roomNum, r);
            return null;
        });
        s.on(StubServer.LIVE + "?svc=live&cmd=roomidlist", true, r -> {
            int roomNum = num(room(st, r.intParam("room_num", 0)), "room_num");
            List<JsonObject> members = members(st, roomNum);
            int index = Math.max(0, r.intParam("index", 0));
            int size = Math.max(0, r.intParam("size", members.size()));
            JsonArray ids = new JsonArray();
            for (int i = index; i < members.size() && i < index + size; i++) {
                ids.add(String.valueOf(num(members.get(i), "user_id")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", members.size());
            data.add("idlist", ids);
            JsonObject payload = new JsonObject();
            payload.add("data", data);
            return payload;
        });
        s.on(StubServer.LIVE + "?svc=live&cmd=roomlist", false, r -> {
            int type = r.intParam("type", LIST_ALL);
            JsonArray rooms;
            if (type == LIST_SUBSCRIBED) {
                int userId = parseInt(r.param("user_id"));
                if (userId == 0) {
                    if (r.user == null) {
                        throw new ApiError(ApiError.TOKEN_EXPIRED, "请先登录");
                    }
                    userId = id(r.user);
                }
                rooms = subscribedRooms(st, userId, r.user);
            } else if (type == LIST_ALL) {
                rooms = new JsonArray();
                for (JsonElement row : st.table("rooms")) {
                    rooms.add(roomJson(st, row.getAsJsonObject(), r.user));
                }
            } else {
                throw new ApiError(ApiError.INVALID, "unknown list type " + type);
            }
            int index = Math.max(0, r.intParam("index", 0));
            int size = Math.max(0, r.intParam("size", rooms.size()));
            JsonArray page = new JsonArray();
            for (int i = index; i < rooms.size() && i < index + size; i++) {
                page.add(rooms.get(i));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("total", rooms.size());
            payload.add("rooms", page);
            return payload;
        });
        s.on(StubServer.LIVE + "?svc=account&cmd=regist", false, r -> {
            String identifier = r.param("id");
            String pwd = r.param("pwd");
            if (identifier == null || identifier.length() == 0 || pwd == null || pwd.length() == 0) {
                throw new ApiError(ApiError.INVALID, "账号和密码不能为空");
            }
            for (JsonElement row : st.table("live_accounts")) {
                if (identifier.equals(str(row.getAsJsonObject(), "identifier"))) {
                    throw new ApiError(ApiError.INVALID, "该账号已注册");
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("identifier", identifier);
            account.addProperty("pwd", pwd);
            account.addProperty("created_at", OrderEndpoints.now());
            st.insert("live_accounts", account);
            return null;
        });
    }

    // ------------------------------------------------------------------------------ rooms

    private static JsonObject room(Store st, int roomNum) {
        for (JsonElement row : st.table("rooms")) {
            if (num(row.getAsJsonObject(), "room_num") == roomNum) {
                return row.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.INVALID, "直播间不存在");
    }

    /**
     * A room as ROOM_INFO, MAIN_ROOMS and ROOM_LIST read it; is_subscribe ("Y"/"N") for viewer.
     */
    private static JsonObject roomJson(Store st, JsonObject room, JsonObject viewer) {
        int roomNum = num(room, "room_num");
        JsonObject json = new JsonObject();
        json.addProperty("room_num", roomNum);
        json.addProperty("host_id", str(room, "host_id"));
        json.addProperty("title", str(room, "title"));
        json.addProperty("live_state", num(room, "live_state"));
        json.addProperty("host_device", num(room, "host_device"));
        json.addProperty("group_id", num(room, "group_id"));
        json.addProperty("member_size", members(st, roomNum).size());
        json.addProperty("member_num", num(room, "member_num"));
        json.addProperty("pet_type", str(room, "pet_type"));
        json.addProperty("pet_name", str(room, "pet_name"));
        json.addProperty("pet_age", str(room, "pet_age"));
        json.addProperty("pet_character", str(room, "pet_character"));
        json.addProperty("pet_kind", str(room, "pet_kind"));
        json.addProperty("cover_url", url(str(room, "cover_url")));
        json.addProperty("small_cover_url", url(str(room, "small_cover_url")));
        json.addProperty("thumb_up", num(room, "thumb_up"));
        json.addProperty("praise_num", num(room, "thumb_up"));
        json.addProperty("is_subscribe", viewer != null && subscription(st, id(viewer), roomNum) != null ? "Y" : "N");
        return json;
    }

    /** The rooms userId subscribes to, the latest subscription first. */
    private static JsonArray subscribedRooms(Store st, int userId, JsonObject viewer) {
        JsonArray rooms = new JsonArray();
        JsonArray subscriptions = st.table("room_subscriptions");
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            JsonObject subscription = subscriptions.get(i).getAsJsonObject();
            if (num(subscription, "user_id") == userId) {
                rooms.add(roomJson(st, room(st, num(subscription, "room_num")), viewer));
            }
        }
        return rooms;
    }

    private static JsonObject subscription(Store st, int userId, int roomNum) {
        for (JsonElement row : st.table("room_subscriptions")) {
            JsonObject subscription = row.getAsJsonObject();
            if (num(subscription, "user_id") == userId && num(subscription, "room_num") == roomNum) {
                return subscription;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------ members

    private static JsonObject member(Store st, int roomNum, int userId) {
        for (JsonElement row : st.table("room_members")) {
            JsonObject member = row.getAsJsonObject();
            if (num(member, "room_num") == roomNum && num(member, "user_id") == userId) {
                return member;
            }
        }
        return null;
    }

    /** Records the user as in the room now (with the role the call gives). */
    private static void beat(Store st, JsonObject member, int roomNum, Request r) {
        if (member == null) {
            member = new JsonObject();
            member.addProperty("room_num", roomNum);
            member.addProperty("user_id", id(r.user));
            st.insert("room_members", member);
        }
        member.addProperty("role", r.intParam("role", 0));
        member.addProperty("last_beat", System.currentTimeMillis());
    }

    /** The members in the room now, in order of arrival; the timed-out ones are removed. */
    private static List<JsonObject> members(Store st, int roomNum) {
        long oldest = System.currentTimeMillis() - MEMBER_TIMEOUT;
        List<JsonObject> members = new ArrayList<>();
        Iterator<JsonElement> rows = st.table("room_members").iterator();
        while (rows.hasNext()) {
            JsonObject member = rows.next().getAsJsonObject();
            if (member.get("last_beat").getAsLong() < oldest) {
                rows.remove();
            } else if (num(member, "room_num") == roomNum) {
                members.add(member);
            }
        }
        return members;
    }

    // ------------------------------------------------------------------------------ gifts

    /**
     * The gifts (or activities) of the room as TENCENT_LIST, paged as "list": those for the room's
     * (or the asked) pet type and of the asked type (0 any).
     */
    private static JsonObject goodsList(Store st, Request r, String table, String targetType) {
        JsonObject room = room(st, r.intParam("room_num", 0));
        String petType = r.param("pet_type");
        if (petType == null || petType.length() == 0) {
            petType = str(room, "pet_type");
        }
        int type = r.intParam("type", 0);
        JsonArray list = new JsonArray();
        for (JsonElement row : st.table(table)) {
            JsonObject goods = row.getAsJsonObject();
            String goodsPet = str(goods, "pet_type");
            if (!offered(goods, room, table)
                    || (goodsPet.length() > 0 && !goodsPet.equals(petType))
                    || (type != 0 && num(goods, "type") != type)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(id(goods)));
            item.addProperty("name", str(goods, "name"));
            item.addProperty("image", url(str(goods, "image")));
            item.addProperty("price", num(goods, "price"));
            item.addProperty("target_type", targetType);
            item.addProperty("is_pay", num(goods, "price") > 0 ? "Y" : "N");
            item.addProperty("info", str(goods, "info"));
            list.add(item);
        }
        return Paging.of(r, list, "list");
    }

    /** Whether the goods can be had in the room: gifts anywhere, activities in their room (0 all). */
    private static boolean offered(JsonObject goods, JsonObject room, String table) {
        return !"room_activities".equals(table)
                || num(goods, "room_num") == 0 || num(goods, "room_num") == num(room, "room_num");
    }

    // ------------------------------------------------------------------------------ helpers

    private static int parseInt(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.INVALID, value + " is not a number");
        }
    }
}
