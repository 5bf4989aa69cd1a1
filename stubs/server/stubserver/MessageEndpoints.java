package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's HTTP server: the message center (system messages, order
 * messages, unread counts), the notice board and the help articles, with each user's read state.
 * <p>
 * Tables: "system_messages" {id, user_id, name (the title of the user's article that was blocked),
 * content, created_at, read}; "order_messages" {id, user_id, order_id, title, content, link
 * (deeplink://goto/order/{id}), photo {thumb, large} (optional), created_at, read}, made by
 * orderMessage whenever one of the user's orders changes; "notices" {id, title, content, url,
 * created_at, read_by [user ids]}; "help_articles" {id, parent (0 = top level), title, url,
 * read_by [user ids]}: an article with children lists them, a leaf opens its url.
 * Listing a user's system messages (their list screen) marks them read; order messages are listed
 * by the message center's preview and by their list screen alike, so they count as read once the
 * app has shown them (the count's last_time). The counts are the unread ones.
 */
public final class MessageEndpoints {
    /** brarilia.protocol.ENUM_MESSAGE_TYPE */
    static final int SYSTEM = 1;
    static final int ORDER = 2;
    /** The link of an order message: the order's detail. */
    static final String ORDER_LINK = "deeplink://goto/order/";

    private MessageEndpoints() {
    }

    static void register(StubServer s) {
        final Store store = s.store();

        // The system message list of module.message (EcMessageCenterModel): {data{messages[{name,
        // time}]}, paged}.
        s.on("sj/tszj.message.center", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray all = new JsonArray();
                for (JsonObject message : readAll(messagesOf(store, "system_messages", request.user))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", message.get("name").getAsString());
                    item.addProperty("time", message.get("created_at").getAsString());
                    all.add(item);
                }
                JsonObject paged = Paging.of(request, all, "messages");
                JsonObject data = new JsonObject();
                data.add("messages", paged.remove("messages"));
                JsonObject payload = new JsonObject();
                payload.add("data", data);
                payload.add("paged", paged.get("paged"));
                return payload;
            }
        });

        // The latest system messages, shown by the message center; reading them is left to the list.
        s.on("v2/ecapi.message.system.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray all = new JsonArray();
                for (JsonObject message : messagesOf(store, "system_messages", request.user)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("content", message.get("content").getAsString());
                    item.addProperty("created_at", message.get("created_at").getAsString());
                    all.add(item);
                }
                return Paging.of(request, all, "messages");
            }
        });

        s.on("v2/ecapi.message.order.list", true, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                JsonArray all = new JsonArray();
                for (JsonObject message : messagesOf(store, "order_messages", request.user)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"title", "content", "created_at", "link"}) {
                        item.addProperty(key, message.get(key).getAsString());
                    }
                    if (message.has("photo")) {
                        item.add("photo", message.get("photo").deepCopy());
                    }
                    all.add(item);
                }
                return Paging.of(request, all, "messages");
            }
        });

        // The unread messages of a type (1 system, 2 order): not yet listed by the user and newer
        // than last_time, the time of the newest message the app has shown (empty: none). A user
        // who is not signed in has none.
        s.on("v2/ecapi.message.count", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int type = request.intParam("type", SYSTEM);
                if (type != SYSTEM && type != ORDER) {
                    throw new ApiError(ApiError.INVALID, "unknown message type " + type);
                }
                String lastTime = request.param("last_time");
                int count = 0;
                for (JsonObject message : messagesOf(store, type == SYSTEM ? "system_messages" : "order_messages",
                        request.user)) {
                    boolean unread = !message.has("read") || !message.get("read").getAsBoolean();
                    boolean newer = lastTime == null || lastTime.length() == 0
                            || message.get("created_at").getAsString().compareTo(lastTime) > 0;
                    if (unread && newer) {
                        count++;
                    }
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("count", count);
                return payload;
            }
        });

        s.on("v2/ecapi.notice.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                List<JsonObject> notices = new ArrayList<>();
                for (JsonElement row : store.table("notices")) {
                    notices.add(row.getAsJsonObject());
                }
                OrderEndpoints.newestFirst(notices);
                JsonArray all = new JsonArray();
                for (JsonObject notice : notices) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", notice.get("id").getAsInt());
                    for (String key : new String[]{"title", "content", "url", "created_at"}) {
                        item.addProperty(key, notice.has(key) ? notice.get(key).getAsString() : "");
                    }
                    all.add(item);
                }
                JsonObject payload = Paging.of(request, all, "notices");
                if (request.user != null) {
                    for (JsonElement shown : payload.getAsJsonArray("notices")) {
                        markRead(store.find("notices", shown.getAsJsonObject().get("id").getAsInt()), request.user);
                    }
                }
                return payload;
            }
        });

        // The children of article id ("0": the top level of the help).
        s.on("v2/ecapi.article.list", false, new Handler() {
            @Override
            public JsonObject handle(Request request) {
                int parent = request.intParam("id", 0);
                if (parent != 0) {
                    JsonObject article = store.find("help_articles", parent);
                    if (article == null) {
                        throw new ApiError(ApiError.INVALID, "文章不存在");
                    }
                    if (request.user != null) {
                        markRead(article, request.user);
                    }
                }
                JsonArray articles = new JsonArray();
                for (JsonElement row : store.table("help_articles")) {
                    JsonObject article = row.getAsJsonObject();
                    if (article.get("parent").getAsInt() != parent) {
                        continue;
                    }
                    int id = article.get("id").getAsInt();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.addProperty("title", article.get("title").getAsString());
                    item.addProperty("url", article.has("url") ? article.get("url").getAsString() : "");
                    item.addProperty("more", hasChildren(store, id));
                    articles.add(item);
                }
                JsonObject payload = new JsonObject();
                payload.add("articles", articles);
                return payload;
            }
        });
    }

    /**
     * Leaves an unread order message for the order's user about a change of the order; its link
     * opens the order's detail.
     */
    public static JsonObject orderMessage(Store store, JsonObject order, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("user_id", order.get("user_id").getAsInt());
        message.addProperty("order_id", order.get("id").getAsInt());
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("link", ORDER_LINK + order.get("id").getAsInt());
        JsonArray goods = order.getAsJsonArray("goods");
        if (goods != null && goods.size() > 0) {
            JsonArray photos = OrderEndpoints.photos(store, goods.get(0).getAsJsonObject());
            if (photos.size() > 0) {
                message.add("photo", photos.get(0));
            }
        }
        message.addProperty("created_at", OrderEndpoints.now());
        message.addProperty("read", false);
        return store.insert("order_messages", message);
    }

    /** The user's messages of a table, newest first; none for a user who is not signed in. */
    private static List<JsonObject> messagesOf(Store store, String table, JsonObject user) {
        List<JsonObject> messages = new ArrayList<>();
        if (user == null) {
            return messages;
        }
        int userId = user.get("id").getAsInt();
        for (JsonElement row : store.table(table)) {
            JsonObject message = row.getAsJsonObject();
            if (message.get("user_id").getAsInt() == userId) {
                messages.add(message);
            }
        }
        OrderEndpoints.newestFirst(messages);
        return messages;
    }

    private static List<JsonObject> readAll(List<JsonObject> messages) {
        for (JsonObject message : messages) {
            message.addProperty("read", true);
        }
        return messages;
    }

    private static void markRead(JsonObject record, JsonObject user) {
        if (!record.has("read_by")) {
            record.add("read_by", new JsonArray());
        }
        JsonArray readBy = record.getAsJsonArray("read_by");
        int userId = user.get("id").getAsInt();
        for (JsonElement id : readBy) {
            if (id.getAsInt() == userId) {
                return;
            }
        }
        readBy.add(userId);
    }

    private static boolean hasChildren(Store store, int id) {
        for (JsonElement row : store.table("help_articles")) {
            if (row.getAsJsonObject().get("parent").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
