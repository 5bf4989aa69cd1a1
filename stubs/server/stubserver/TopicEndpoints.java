package stubserver;

import static stubserver.Records.flag;
import static stubserver.Records.id;
import static stubserver.Records.num;
import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's HTTP server: the topics, the pet activities (offline
 * experiences) and the kids' home (sj/tszj.recommend.topic*, sj/tszj.activity.list,
 * sj/tszj.recommend.offline.experience.detail, sj/tszj.childrenhome.*). The state is kept in
 * these tables of the Store:
 * <ul>
 * <li>topics {id, title, img (path or address), content, is_recommend (1: in the recommended
 * list)}; a topic's articles are the CommunityEndpoints articles whose topic_id is the topic's id,
 * and the users who joined it are their authors</li>
 * <li>offline_experiences {id, title, img, status (0 running, 1 in review, 2 full), content,
 * txt_url (optional page of the rich text)}</li>
 * <li>the kids' home entries are CommunityEndpoints' design_articles (with design_praises,
 * design_favorites, design_discusses, design_replies); the designer is a users record</li>
 * </ul>
 * Lists page with Paging; counts and the viewer's flags are computed from the tables for the user
 * of the request's token.
 */
final class TopicEndpoints {
    /** The service_url_production setting, read once. */

    private TopicEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();

        // ---------------------------------------------------------------- topics
        s.on("sj/tszj.recommend.topic", false, r -> {
            // The recommended topics, the most written-in first.
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement row : st.table("topics")) {
                JsonObject topic = row.getAsJsonObject();
                if (num(topic, "is_recommend") == 1) {
                    topics.add(topic);
                }
            }
            final Store store = st;
            Collections.sort(topics, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byArticles = Integer.compare(topicArticles(store, id(b)).size(),
                            topicArticles(store, id(a)).size());
                    return byArticles != 0 ? byArticles : Integer.compare(id(a), id(b));
                }
            });
            JsonArray all = new JsonArray();
            for (JsonObject topic : topics) {
                all.add(topicJson(topic));
            }
            return Paging.of(r, all, "topics");
        });
        s.on("sj/tszj.recommend.all.topics", false, r -> {
            // Every topic, the newest (highest id) first.
            List<JsonObject> topics = new ArrayList<>();
            for (JsonElement row : st.table("topics")) {
                topics.add(row.getAsJsonObject());
            }
            newestFirst(topics);
            JsonArray all = new JsonArray();
            for (JsonObject topic : topics) {
                all.add(topicJson(topic));
            }
            return Paging.of(r, all, "topics");
        });
        s.on("sj/tszj.recommend.topic.details", false, r -> {
            JsonObject payload = new JsonObject();
            payload.add("topic_detail", topicJson(topic(st, r.intParam("topic_id", 0))));
            return payload;
        });
        s.on("sj/tszj.recommend.topic.high.quality", false, r -> {
            // The chosen articles: the most praised first, then the most discussed, then the newest.
            List<JsonObject> articles = topicArticles(st, id(topic(st, r.intParam("topic_id", 0))));
            final Map<Integer, int[]> rank = new HashMap<>();
            for (JsonObject article : articles) {
                int articleId = id(article);
                rank.put(articleId, new int[]{
                        CommunityEndpoints.where(st, "article_praises", "article_id", articleId).size(),
                        CommunityEndpoints.discussCount(st, articleId)});
            }
            Collections.sort(articles, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byPraises = Integer.compare(rank.get(id(b))[0], rank.get(id(a))[0]);
                    if (byPraises != 0) {
                        return byPraises;
                    }
                    int byDiscusses = Integer.compare(rank.get(id(b))[1], rank.get(id(a))[1]);
                    return byDiscusses != 0 ? byDiscusses : Integer.compare(id(b), id(a));
                }
            });
            return articlePage(st, r, articles);
        });
        s.on("sj/tszj.recommend.topic.newest", false, r -> {
            List<JsonObject> articles = topicArticles(st, id(topic(st, r.intParam("topic_id", 0))));
            newestFirst(articles);
            return articlePage(st, r, articles);
        });
        s.on("sj/tszj.recommend.topic.join.user", false, r -> {
            // The authors of the topic's articles, the one who wrote in it last first.
            List<JsonObject> articles = topicArticles(st, id(topic(st, r.intParam("topic_id", 0))));
            newestFirst(articles);
            Map<Integer, JsonObject> authors = new LinkedHashMap<>();
            for (JsonObject article : articles) {
                int userId = article.get("user_id").getAsInt();
                JsonObject author = st.find("users", userId);
                if (author != null && !authors.containsKey(userId)) {
                    authors.put(userId, author);
                }
            }
            JsonArray all = new JsonArray();
            for (JsonObject author : authors.values()) {
                all.add(userJson(st, author, r.user));
            }
            return Paging.of(r, all, "users");
        });

        // ---------------------------------------------------------------- pet activities
        s.on("sj/tszj.activity.list", false, r -> {
            List<JsonObject> offlines = new ArrayList<>();
            for (JsonElement row : st.table("offline_experiences")) {
                offlines.add(row.getAsJsonObject());
            }
            newestFirst(offlines);
            JsonArray all = new JsonArray();
            for (JsonObject offline : offlines) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id(offline));
                item.addProperty("title", str(offline, "title"));
                item.addProperty("status", num(offline, "status"));
                item.addProperty("img", url(str(offline, "img")));
                all.add(item);
            }
            return Paging.of(r, all, "offlines");
        });
        s.on("sj/tszj.recommend.offline.experience.detail", false, r -> {
            JsonObject offline = st.find("offline_experiences", r.intParam("offline_id", 0));
            if (offline == null) {
                throw new ApiError(ApiError.INVALID, "活动不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id(offline));
            item.addProperty("title", str(offline, "title"));
            item.addProperty("img", url(str(offline, "img")));
            item.addProperty("status", num(offline, "status"));
            item.addProperty("content", str(offline, "content"));
            item.addProperty("txt_url", url(str(offline, "txt_url")));
            JsonObject payload = new JsonObject();
            payload.add("offline", item);
            return payload;
        });

        // ---------------------------------------------------------------- kids' home
        s.on("sj/tszj.childrenhome.homepage", false, r -> {
            List<JsonObject> designs = new ArrayList<>();
            for (JsonElement row : st.table("design_articles")) {
                designs.add(row.getAsJsonObject());
            }
            newestFirst(designs);
            JsonArray all = new JsonArray();
            for (JsonObject design : designs) {
                JsonObject designer = st.find("users", num(design, "design_id"));
                JsonObject item = new JsonObject();
                item.addProperty("article_id", id(design));
                item.addProperty("title", str(design, "title"));
                item.addProperty("imgUrl", url(str(design, "imgUrl")));
                item.addProperty("design_id", num(design, "design_id"));
                item.addProperty("user_name", CommunityEndpoints.nick(designer));
                item.addProperty("headimgurl", str(designer, "headimgurl"));
                item.addProperty("interest", flag(follows(st, r.user, num(design, "design_id"))));
                all.add(item);
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.childrenhome.article.details", false, r -> {
            JsonObject design = st.find("design_articles", r.intParam("article_id", 0));
            if (design == null) {
                throw new ApiError(ApiError.INVALID, "文章不存在");
            }
            int designId = id(design);
            JsonObject designer = st.find("users", num(design, "design_id"));
            JsonObject item = new JsonObject();
            item.addProperty("article_id", designId);
            item.addProperty("title", str(design, "title"));
            item.addProperty("content", str(design, "content"));
            item.addProperty("sjs_content", str(design, "sjs_content"));
            item.addProperty("imgUrl", url(str(design, "imgUrl")));
            item.addProperty("design_id", num(design, "design_id"));
            item.addProperty("user_name", CommunityEndpoints.nick(designer));
            item.addProperty("headimgurl", str(designer, "headimgurl"));
            item.addProperty("share_url", url("share/design?id=" + designId));
            item.addProperty("praiseCount", CommunityEndpoints.where(st, "design_praises", "article_id", designId).size());
            item.addProperty("favoriteCount", CommunityEndpoints.where(st, "design_favorites", "article_id", designId).size());
            item.addProperty("discussCount", CommunityEndpoints.where(st, "design_discusses", "article_id", designId).size()
                    + CommunityEndpoints.where(st, "design_replies", "article_id", designId).size());
            item.addProperty("praise", flag(byViewer(st, "design_praises", designId, r.user)));
            item.addProperty("favorite", flag(byViewer(st, "design_favorites", designId, r.user)));
            item.addProperty("interest", flag(follows(st, r.user, num(design, "design_id"))));
            JsonObject payload = new JsonObject();
            payload.add("article_detail", item);
            return payload;
        });
    }

    // -------------------------------------------------------------------- helpers

    private static JsonObject topic(Store st, int id) {
        JsonObject topic = st.find("topics", id);
        if (topic == null) {
            throw new ApiError(ApiError.INVALID, "话题不存在");
        }
        return topic;
    }

    /** A topic as TOPIC_INFO_DETAIL reads it. */
    private static JsonObject topicJson(JsonObject topic) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id(topic));
        item.addProperty("title", str(topic, "title"));
        item.addProperty("img", url(str(topic, "img")));
        item.addProperty("content", str(topic, "content"));
        return item;
    }

    /** The articles published into the topic. */
    private static List<JsonObject> topicArticles(Store st, int topicId) {
        return CommunityEndpoints.where(st, "articles", "topic_id", topicId);
    }

    /** A page of articles as INTEREST_ARTICLE reads them (the viewer's flags included). */
    private static JsonObject articlePage(Store st, Request r, List<JsonObject> articles) {
        JsonArray all = new JsonArray();
        for (JsonObject article : articles) {
            all.add(CommunityEndpoints.interestArticle(st, article, r.user));
        }
        return Paging.of(r, all, "articles");
    }

    /**
     * A user as INTEREST_USER_INFO reads it: both key sets (nickname/img/is_interest and
     * user_nick/user_img/is_interested), the user's article count and fan count.
     */
    private static JsonObject userJson(Store st, JsonObject user, JsonObject viewer) {
        int userId = id(user);
        boolean followed = follows(st, viewer, userId);
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId);
        item.addProperty("nickname", CommunityEndpoints.nick(user));
        item.addProperty("img", str(user, "headimgurl"));
        item.addProperty("user_nick", CommunityEndpoints.nick(user));
        item.addProperty("user_img", str(user, "headimgurl"));
        item.addProperty("article_count", CommunityEndpoints.where(st, "articles", "user_id", userId).size());
        item.addProperty("interested_count", CommunityEndpoints.where(st, "follows", "interested_id", userId).size());
        item.addProperty("is_interest", flag(followed));
        item.addProperty("is_interested", flag(followed));
        return item;
    }

    /** Whether the viewer (null: logged out) follows the user. */
    private static boolean follows(Store st, JsonObject viewer, int userId) {
        return viewer != null && CommunityEndpoints.followOf(st, id(viewer), userId) != null;
    }

    /** Whether the viewer has a row for the design article in the table (praise, favourite). */
    private static boolean byViewer(Store st, String table, int designId, JsonObject viewer) {
        if (viewer == null) {
            return false;
        }
        for (JsonObject row : CommunityEndpoints.where(st, table, "article_id", designId)) {
            if (row.get("user_id").getAsInt() == id(viewer)) {
                return true;
            }
        }
        return false;
    }

    /** The highest id first. */
    private static void newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(id(b), id(a));
            }
        });
    }
}
