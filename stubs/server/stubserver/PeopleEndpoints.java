package stubserver;

import static stubserver.Records.id;
import static stubserver.Records.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the app's HTTP server: the community's people and search (sj/tszj.*)
 * endpoints: the users one may follow, a user's page (header and counts), the articles a user
 * published and added to favourites, who a user follows and who follows them, the searches of
 * articles, users and goods, and the hot words. The follow toggle itself (sj/tszj.interest.user),
 * the labels and publishing are CommunityEndpoints'. The state is read from these tables of the
 * Store:
 * <ul>
 * <li>users, articles, article_praises, article_favorites, follows {id, user_id, interested_id}
 * (user_id follows interested_id), labels: as CommunityEndpoints keeps them</li>
 * <li>user_scores {id, user_id, score}: a user's points (CartEndpoints)</li>
 * <li>room_subscriptions {id, user_id, room_num}: the live rooms a user subscribes to</li>
 * <li>search_hotwords {id, word, count}: every search (its first page) counts its keyword; the
 * hot words are the words searched most</li>
 * <li>goods: searched by name, answered as GoodsEndpoints answers them</li>
 * </ul>
 * Every list, count and per-viewer follow flag is computed from these tables for the user of the
 * request's token. A user_id of 0 means the signed-in user.
 */
final class PeopleEndpoints {
    /** Number of hot words answered. */
    static final int HOTWORDS = 10;
    /** The live rooms a user subscribes to. */
    static final String SUBSCRIPTIONS = "room_subscriptions";

    private PeopleEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();

        // ---------------------------------------------------------------- users
        s.on("sj/tszj.recommend.user", false, r -> {
            // Everyone but the viewer and the users the viewer follows, most followed first.
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement row : st.table("users")) {
                JsonObject user = row.getAsJsonObject();
                if (r.user != null && (id(user) == id(r.user)
                        || CommunityEndpoints.followOf(st, id(r.user), id(user)) != null)) {
                    continue;
                }
                users.add(user);
            }
            final Store store = st;
            Collections.sort(users, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byFans = Integer.compare(fansCount(store, id(b)), fansCount(store, id(a)));
                    return byFans != 0 ? byFans : Integer.compare(id(a), id(b));
                }
            });
            JsonArray all = new JsonArray();
            for (JsonObject user : users) {
                all.add(userItem(st, user, r.user));
            }
            return Paging.of(r, all, "users");
        });
        s.on("sj/tszj.user.homepage", false, r -> {
            JsonObject user = user(st, r, "user_id");
            int userId = id(user);
            JsonObject homepage = new JsonObject();
            homepage.addProperty("user_id", userId);
            homepage.addProperty("img", str(user, "headimgurl"));
            homepage.addProperty("nickname", CommunityEndpoints.nick(user));
            homepage.addProperty("idiograph", str(user, "idiograph"));
            homepage.addProperty("interest_count", CommunityEndpoints.where(st, "follows", "user_id", userId).size());
            homepage.addProperty("fans_count", fansCount(st, userId));
            int points = 0;
            for (JsonObject score : CommunityEndpoints.where(st, "user_scores", "user_id", userId)) {
                points += score.get("score").getAsInt();
            }
            homepage.addProperty("pay_points", points);
            homepage.addProperty("subscription_count", CommunityEndpoints.where(st, SUBSCRIPTIONS, "user_id", userId).size());
            homepage.addProperty("article_count", publishedArticles(st, userId).size());
            homepage.addProperty("favorite_count", favoriteArticles(st, userId).size());
            JsonObject payload = new JsonObject();
            payload.add("homepage", homepage);
            return payload;
        });
        s.on("sj/tszj.interest.me.user", false, r -> {
            // The user's fans, who followed last first.
            int userId = id(user(st, r, "user_id"));
            List<JsonObject> follows = CommunityEndpoints.where(st, "follows", "interested_id", userId);
            newestFirst(follows);
            JsonArray all = new JsonArray();
            for (JsonObject follow : follows) {
                JsonObject fan = st.find("users", follow.get("user_id").getAsInt());
                if (fan != null) {
                    all.add(userItem(st, fan, r.user));
                }
            }
            return Paging.of(r, all, "users");
        });
        s.on("sj/tszj.me.interest.user", false, r -> {
            // The users the user follows, followed last first.
            int userId = id(user(st, r, "user_id"));
            List<JsonObject> follows = CommunityEndpoints.where(st, "follows", "user_id", userId);
            newestFirst(follows);
            JsonArray all = new JsonArray();
            for (JsonObject follow : follows) {
                JsonObject followed = st.find("users", follow.get("interested_id").getAsInt());
                if (followed != null) {
                    all.add(userItem(st, followed, r.user));
                }
            }
            return Paging.of(r, all, "users");
        });

        // ---------------------------------------------------------------- a user's articles
        s.on("sj/tszj.article.publichs", false, r -> {
            int userId = id(user(st, r, "user_id"));
            JsonArray all = new JsonArray();
            for (JsonObject article : publishedArticles(st, userId)) {
                all.add(articleItem(st, article, r.user));
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.my.publish", true, r -> {
            JsonArray all = new JsonArray();
            for (JsonObject article : publishedArticles(st, id(r.user))) {
                all.add(articleItem(st, article, r.user));
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.article.favorites", false, r -> {
            int userId = id(user(st, r, "user_id"));
            JsonArray all = new JsonArray();
            for (JsonObject article : favoriteArticles(st, userId)) {
                all.add(articleItem(st, article, r.user));
            }
            return Paging.of(r, all, "articles");
        });

        // ---------------------------------------------------------------- search
        s.on("sj/tszj.search.article", false, r -> {
            String needle = keyword(st, r);
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement row : st.table("articles")) {
                JsonObject article = row.getAsJsonObject();
                if (contains(str(article, "title"), needle)
                        || contains(str(article, "content"), needle)
                        || contains(labelName(st, article), needle)) {
                    articles.add(article);
                }
            }
            newestFirst(articles);
            JsonArray all = new JsonArray();
            for (JsonObject article : articles) {
                all.add(searchArticleItem(st, article, r.user));
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.search.users", false, r -> {
            String needle = keyword(st, r);
            JsonArray all = new JsonArray();
            for (JsonElement row : st.table("users")) {
                JsonObject user = row.getAsJsonObject();
                if (contains(CommunityEndpoints.nick(user), needle)
                        || contains(str(user, "username"), needle)) {
                    all.add(userItem(st, user, r.user));
                }
            }
            return Paging.of(r, all, "users");
        });
        s.on("sj/tszj.search.goods", false, r -> {
            String needle = keyword(st, r);
            List<JsonObject> picked = new ArrayList<>();
            for (JsonElement row : st.table("goods")) {
                JsonObject goods = row.getAsJsonObject();
                if (contains(str(goods, "name"), needle)) {
                    picked.add(goods);
                }
            }
            GoodsEndpoints.sort(st, picked, GoodsEndpoints.SORT_DEFAULT, GoodsEndpoints.DESC);
            JsonArray all = new JsonArray();
            for (JsonObject goods : picked) {
                all.add(GoodsEndpoints.productJson(st, goods, r.user));
            }
            return Paging.of(r, all, "products");
        });
        s.on("sj/tszj.search.hotworld", false, r -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement row : st.table("search_hotwords")) {
                words.add(row.getAsJsonObject());
            }
            Collections.sort(words, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byCount = Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt());
                    return byCount != 0 ? byCount : Integer.compare(id(a), id(b));
                }
            });
            JsonArray hotwords = new JsonArray();
            for (int i = 0; i < words.size() && i < HOTWORDS; i++) {
                hotwords.add(str(words.get(i), "word"));
            }
            JsonObject payload = new JsonObject();
            payload.add("hotwords", hotwords);
            return payload;
        });
    }

    // -------------------------------------------------------------------- records

    /**
     * The user named by the request's field (0 or missing: the signed-in user; without one the
     * session has expired).
     */
    private static JsonObject user(Store st, Request r, String field) {
        int userId = r.intParam(field, 0);
        if (userId == 0) {
            if (r.user == null) {
                throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            return r.user;
        }
        JsonObject user = st.find("users", userId);
        if (user == null) {
            throw new ApiError(ApiError.INVALID, "用户不存在");
        }
        return user;
    }

    private static int fansCount(Store st, int userId) {
        return CommunityEndpoints.where(st, "follows", "interested_id", userId).size();
    }

    /** The user's articles, newest first. */
    private static List<JsonObject> publishedArticles(Store st, int userId) {
        List<JsonObject> articles = CommunityEndpoints.where(st, "articles", "user_id", userId);
        newestFirst(articles);
        return articles;
    }

    /** The articles the user added to favourites, the last added first. */
    private static List<JsonObject> favoriteArticles(Store st, int userId) {
        List<JsonObject> favorites = CommunityEndpoints.where(st, "article_favorites", "user_id", userId);
        newestFirst(favorites);
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject favorite : favorites) {
            JsonObject article = st.find("articles", favorite.get("article_id").getAsInt());
            if (article != null) {
                articles.add(article);
            }
        }
        return articles;
    }

    /**
     * A user as INTEREST_USER_INFO reads it: both key sets (nickname/img/is_interest of the
     * suggested users, user_nick/user_img/is_interested of the searched ones), the counts and
     * whether the viewer follows the user.
     */
    private static JsonObject userItem(Store st, JsonObject user, JsonObject viewer) {
        int userId = id(user);
        int interested = viewer != null && CommunityEndpoints.followOf(st, id(viewer), userId) != null ? 1 : 0;
        JsonObject item = new JsonObject();
        item.addProperty("user_id", userId);
        item.addProperty("nickname", CommunityEndpoints.nick(user));
        item.addProperty("img", str(user, "headimgurl"));
        item.addProperty("user_nick", CommunityEndpoints.nick(user));
        item.addProperty("user_img", str(user, "headimgurl"));
        item.addProperty("article_count", CommunityEndpoints.where(st, "articles", "user_id", userId).size());
        item.addProperty("interested_count", fansCount(st, userId));
        item.addProperty("is_interest", interested);
        item.addProperty("is_interested", interested);
        return item;
    }

    /** An article as PUBLISH_ARTICLE / FAVORITE_ARTICLE read it. */
    private static JsonObject articleItem(Store st, JsonObject article, JsonObject viewer) {
        JsonObject full = CommunityEndpoints.interestArticle(st, article, viewer);
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "img_url", "title", "praise_count", "praised_4_me", "user_id",
                "user_img", "user_nick", "video_id", "cover_url", "play_url", "ptype"}) {
            item.add(key, full.get(key));
        }
        return item;
    }

    /** An article as SearchArticleData reads it (is_praised 0/1, ptype a JSON boolean: a video). */
    private static JsonObject searchArticleItem(Store st, JsonObject article, JsonObject viewer) {
        JsonObject full = CommunityEndpoints.interestArticle(st, article, viewer);
        String videoId = full.get("video_id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", full.get("id").getAsInt());
        item.addProperty("title", full.get("title").getAsString());
        item.addProperty("article_img", full.get("img_url").getAsString());
        item.addProperty("user_id", full.get("user_id").getAsInt());
        item.addProperty("user_img", full.get("user_img").getAsString());
        item.addProperty("user_nick", full.get("user_nick").getAsString());
        item.addProperty("praise_count", full.get("praise_count").getAsInt());
        item.addProperty("is_praised", full.get("praised_4_me").getAsInt());
        item.addProperty("video_id", videoId.matches("\\d+") ? Integer.parseInt(videoId) : 0);
        item.addProperty("cover_url", full.get("cover_url").getAsString());
        item.addProperty("play_url", full.get("play_url").getAsString());
        item.addProperty("ptype", full.get("ptype").getAsInt() == 1);
        return item;
    }

    private static String labelName(Store st, JsonObject article) {
        if (!article.has("label")) {
            return "";
        }
        JsonObject label = st.find("labels", article.get("label").getAsInt());
        return label == null ? "" : str(label, "name");
    }

    // -------------------------------------------------------------------- search

    /**
     * The request's keyword in lower case; an empty one is refused. The first page of a search
     * counts the keyword among the hot words.
     */
    private static String keyword(Store st, Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        if (keyword.length() == 0) {
            throw new ApiError(ApiError.INVALID, "请输入关键字");
        }
        if (Math.max(1, r.intParam("page", 1)) == 1) {
            JsonObject hotword = null;
            for (JsonElement row : st.table("search_hotwords")) {
                JsonObject word = row.getAsJsonObject();
                if (str(word, "word").equalsIgnoreCase(keyword)) {
                    hotword = word;
                    break;
                }
            }
            if (hotword == null) {
                hotword = new JsonObject();
                hotword.addProperty("word", keyword);
                hotword.addProperty("count", 1);
                st.insert("search_hotwords", hotword);
            } else {
                hotword.addProperty("count", hotword.get("count").getAsInt() + 1);
            }
        }
        return keyword.toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String text, String needle) {
        return text.toLowerCase(Locale.ROOT).contains(needle);
    }

    // -------------------------------------------------------------------- helpers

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
