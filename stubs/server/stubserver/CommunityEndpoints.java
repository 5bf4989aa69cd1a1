/*
 * Serves the community endpoints from the Store's tables: register maps each path to a lambda that
 * loads the row the request names (an unknown id is refused with ApiError.INVALID), reads or
 * changes tables, and returns a small JSON payload. Praise, favorite and follow calls flip one row
 * per user and target, so a second call undoes the first, and result or ret reports whether the
 * row exists afterwards. Article and comment lists are sorted by descending id before Paging.of
 * cuts a page, and deleting an article or a comment also deletes the rows that point at it.
 */
package stubserver;

import static stubserver.Records.flag;
import static stubserver.Records.id;
import static stubserver.Records.str;
import static stubserver.Records.url;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the stand-in for the app's HTTP server: the community (sj/tszj.*) endpoints of the
 * feed and the article detail. The state is kept in these tables of the Store:
 * <ul>
 * <li>articles {id, user_id, category (1 the feed, 3 stray pets), title, content, label (labels
 * id), topic_id, ptype (0 images and text, 1 video), img_urls [paths], video_id, cover_url,
 * play_url, address, status, created_at}</li>
 * <li>article_praises, article_favorites, article_reports {id, article_id, user_id, ...}</li>
 * <li>discusses (first-level comments) {id, article_id, user_id, content, reply_id, time},
 * discuss_replies (second level) {id, discuss_id, article_id, user_id, content, time},
 * discuss_praises {id, discuss_id, user_id}</li>
 * <li>follows {id, user_id, interested_id}: user_id follows interested_id</li>
 * <li>design_articles {id, design_id (the designer, a users id), title, content, sjs_content,
 * imgUrl, created_at} with design_praises, design_favorites, design_discusses, design_replies and
 * design_discuss_praises shaped like their article counterparts</li>
 * <li>labels {id, name}</li>
 * </ul>
 * Every list, count and per-viewer flag (praised_4_me, favorite_4_me, interest_4_me, is_praise,
 * ...) is computed from these tables for the user of the request's token.
 */
final class CommunityEndpoints {
    /** Feed category of the published articles (the attention tab). */
    static final int CATEGORY_FEED = 1;
    /** Number of suggested users on the first page of the feed. */
    static final int SUGGESTED_USERS = 10;
    /** The service_url_production setting, read once. */

    private CommunityEndpoints() {
    }

    static void register(StubServer s) {
        final Store st = s.store();

        // ---------------------------------------------------------------- feed
        s.on("sj/tszj.interest.homepage", false, r -> homepage(st, r));
        s.on("sj/tszj.article.details", false, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            JsonObject payload = new JsonObject();
            payload.add("article", interestArticle(st, article, r.user));
            return payload;
        });

        // ---------------------------------------------------------------- article actions
        s.on("sj/tszj.praise.article", true, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            return result(toggle(st, "article_praises", "article_id", id(article), r.user));
        });
        s.on("sj/tszj.favorite.article", true, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            return result(toggle(st, "article_favorites", "article_id", id(article), r.user));
        });
        s.on("sj/tszj.article.report", true, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            // One report a user and article: a second one is answered with result 0.
            if (find(st, "article_reports", "article_id", id(article), id(r.user)) != null) {
                return result(false);
            }
            JsonObject report = new JsonObject();
            report.addProperty("article_id", id(article));
            report.addProperty("user_id", id(r.user));
            report.addProperty("created_at", now());
            st.insert("article_reports", report);
            return result(true);
        });
        s.on("sj/tszj.article.delete", true, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            if (article.get("user_id").getAsInt() != id(r.user)) {
                throw new ApiError(ApiError.INVALID, "只能删除自己的文章");
            }
            int articleId = id(article);
            st.table("articles").remove(article);
            removeWhere(st, "article_praises", "article_id", articleId);
            removeWhere(st, "article_favorites", "article_id", articleId);
            removeWhere(st, "article_reports", "article_id", articleId);
            for (JsonObject discuss : where(st, "discusses", "article_id", articleId)) {
                removeDiscuss(st, discuss);
            }
            return result(true);
        });

        // ---------------------------------------------------------------- comments
        s.on("sj/tszj.discuss.list", false, r -> {
            int articleId = id(article(st, r.intParam("article_id", 0)));
            List<JsonObject> discusses = where(st, "discusses", "article_id", articleId);
            newestFirst(discusses);
            JsonArray all = new JsonArray();
            for (JsonObject discuss : discusses) {
                all.add(discussItem(st, discuss, r.user));
            }
            return Paging.of(r, all, "discuss");
        });
        s.on("sj/tszj.article.discuss", true, r -> {
            JsonObject article = article(st, r.intParam("article_id", 0));
            String content = content(r);
            JsonObject discuss = new JsonObject();
            discuss.addProperty("article_id", id(article));
            discuss.addProperty("user_id", id(r.user));
            discuss.addProperty("content", content);
            // reply_id names the first-level comment this one answers ("" or 0: none).
            int replyId = r.intParam("reply_id", 0);
            if (replyId != 0) {
                JsonObject replied = st.find("discusses", replyId);
                if (replied == null || replied.get("article_id").getAsInt() != id(article)) {
                    throw new ApiError(ApiError.INVALID, "回复的评论不存在");
                }
                discuss.addProperty("reply_id", replyId);
            }
            discuss.addProperty("time", now());
            st.insert("discusses", discuss);
            return ret(true);
        });
        s.on("sj/tszj.article2.discuss", true, r -> {
            JsonObject discuss = discuss(st, "discusses", r.intParam("article_level1_id", 0));
            reply(st, "discuss_replies", discuss, r);
            return ret(true);
        });
        s.on("sj/tszj.article.discuss.praise", true, r -> {
            JsonObject discuss = discuss(st, "discusses", r.intParam("discuss_id", 0));
            return result(toggle(st, "discuss_praises", "discuss_id", id(discuss), r.user));
        });
        s.on("sj/tszj.delete.discuss", true, r -> {
            JsonObject discuss = discuss(st, "discusses", r.intParam("discuss_id", 0));
            if (discuss.get("user_id").getAsInt() != id(r.user)) {
                throw new ApiError(ApiError.INVALID, "只能删除自己的评论");
            }
            removeDiscuss(st, discuss);
            return result(true);
        });

        // ---------------------------------------------------------------- follows
        s.on("sj/tszj.interest.user", true, r -> {
            int interestedId = r.intParam("interested_id", 0);
            if (st.find("users", interestedId) == null) {
                throw new ApiError(ApiError.INVALID, "用户不存在");
            }
            if (interestedId == id(r.user)) {
                throw new ApiError(ApiError.INVALID, "不能关注自己");
            }
            JsonObject follow = followOf(st, id(r.user), interestedId);
            if (follow != null) {
                st.table("follows").remove(follow);
                return result(false);
            }
            follow = new JsonObject();
            follow.addProperty("user_id", id(r.user));
            follow.addProperty("interested_id", interestedId);
            st.insert("follows", follow);
            return result(true);
        });

        // ---------------------------------------------------------------- publishing
        s.on("sj/tszj.article.label", false, r -> {
            JsonArray labels = new JsonArray();
            for (JsonElement row : st.table("labels")) {
                JsonObject label = row.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", id(label));
                item.addProperty("label_name", str(label, "name"));
                labels.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("lables", labels);
            return payload;
        });
        s.on("sj/tszj.article.publish", true, r -> {
            String title = r.param("title") == null ? "" : r.param("title").trim();
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (title.length() == 0) {
                throw new ApiError(ApiError.INVALID, "请输入标题");
            }
            if (content.length() == 0) {
                throw new ApiError(ApiError.INVALID, "请输入内容");
            }
            int label = r.intParam("label", 0);
            if (label != 0 && st.find("labels", label) == null) {
                throw new ApiError(ApiError.INVALID, "标签不存在");
            }
            JsonObject article = new JsonObject();
            article.addProperty("user_id", id(r.user));
            article.addProperty("category", CATEGORY_FEED);
            article.addProperty("title", title);
            article.addProperty("content", content);
            article.addProperty("label", label);
            article.addProperty("topic_id", r.intParam("topic_id", 0));
            article.addProperty("ptype", r.intParam("ptype", 0));
            article.addProperty("address", r.param("address") == null ? "" : r.param("address"));
            article.addProperty("status", 0);
            article.addProperty("created_at", now());
            article = st.insert("articles", article);
            // The uploaded images are kept by the state as their names; their bytes are not
            // served back.
            JsonArray images = new JsonArray();
            List<byte[]> files = r.files.get("images");
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    images.add("images/article/" + id(article) + "/" + (i + 1) + ".jpg");
                }
            }
            article.add("img_urls", images);
            return result(true);
        });

        // ---------------------------------------------------------------- recommended lists
        s.on("sj/tszj.recommend.all.articles", false, r -> {
            int userId = r.intParam("user_id", 0);
            JsonArray all = new JsonArray();
            for (JsonObject article : newestArticles(st)) {
                if (userId == 0 || article.get("user_id").getAsInt() == userId) {
                    all.add(recommendArticle(st, article, r.user));
                }
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.recommend.bj", false, r -> {
            JsonArray all = new JsonArray();
            for (JsonObject article : newestArticles(st)) {
                if (str(article, "address").contains("北京")) {
                    all.add(recommendArticle(st, article, r.user));
                }
            }
            return Paging.of(r, all, "articles");
        });
        s.on("sj/tszj.article.about", false, r -> {
            String label = r.param("label") == null ? "" : r.param("label");
            JsonArray all = new JsonArray();
            for (JsonObject article : newestArticles(st)) {
                if (label.equals(labelName(st, article))) {
                    all.add(interestArticle(st, article, r.user));
                }
            }
            return Paging.of(r, all, "articles");
        });

        // ---------------------------------------------------------------- design articles
        s.on("sj/tszj.design.article.praise", true, r -> {
            JsonObject design = design(st, r.intParam("article_id", 0));
            return ret(toggle(st, "design_praises", "article_id", id(design), r.user));
        });
        s.on("sj/tszj.design.article.favorite", true, r -> {
            JsonObject design = design(st, r.intParam("article_id", 0));
            return ret(toggle(st, "design_favorites", "article_id", id(design), r.user));
        });
        s.on("sj/tszj.design.discuss.list", false, r -> {
            int designId = id(design(st, r.intParam("article_id", 0)));
            List<JsonObject> discusses = where(st, "design_discusses", "article_id", designId);
            newestFirst(discusses);
            JsonArray all = new JsonArray();
            for (JsonObject discuss : discusses) {
                all.add(designDiscussItem(st, discuss, r.user));
            }
            return Paging.of(r, all, "discuss");
        });
        s.on("sj/tszj.design.publish.discuss1", true, r -> {
            JsonObject design = design(st, r.intParam("article_id", 0));
            JsonObject discuss = new JsonObject();
            discuss.addProperty("article_id", id(design));
            discuss.addProperty("user_id", id(r.user));
            discuss.addProperty("content", content(r));
            discuss.addProperty("time", now());
            st.insert("design_discusses", discuss);
            return result(true);
        });
        s.on("sj/tszj.design.publish.discuss2", true, r -> {
            JsonObject discuss = discuss(st, "design_discusses", r.intParam("level_discuss_id", 0));
            if (discuss.get("article_id").getAsInt() != r.intParam("article_id", 0)) {
                throw new ApiError(ApiError.INVALID, "评论不存在");
            }
            reply(st, "design_replies", discuss, r);
            return ret(true);
        });
        s.on("sj/tszj.design.discuss.praise", true, r -> {
            JsonObject discuss = discuss(st, "design_discusses", r.intParam("discuss_id", 0));
            return result(toggle(st, "design_discuss_praises", "discuss_id", id(discuss), r.user));
        });
    }

    // -------------------------------------------------------------------- the feed

    /**
     * One page of the category's articles, newest first; page 1 also carries the newest article
     * of a user the viewer follows (friend_interest_article) and the users the viewer may follow
     * (interest_dync_info: everyone the viewer does not follow yet, most followed first).
     */
    private static JsonObject homepage(Store st, Request r) {
        int category = r.intParam("category", CATEGORY_FEED);
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : newestArticles(st)) {
            if (article.has("category") && article.get("category").getAsInt() == category) {
                articles.add(article);
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject article : articles) {
            all.add(interestArticle(st, article, r.user));
        }
        JsonObject payload = Paging.of(r, all, "interest_article");
        if (Math.max(1, r.intParam("page", 1)) == 1) {
            if (r.user != null) {
                for (JsonObject article : articles) {
                    int authorId = article.get("user_id").getAsInt();
                    if (followOf(st, id(r.user), authorId) != null) {
                        JsonObject author = st.find("users", authorId);
                        JsonObject friend = new JsonObject();
                        friend.addProperty("user_id", authorId);
                        friend.addProperty("friend_nick", nick(author));
                        friend.addProperty("user_img", str(author, "headimgurl"));
                        friend.add("article", interestArticle(st, article, r.user));
                        payload.add("friend_interest_article", friend);
                        break;
                    }
                }
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement row : st.table("users")) {
                JsonObject user = row.getAsJsonObject();
                if (r.user != null && (id(user) == id(r.user) || followOf(st, id(r.user), id(user)) != null)) {
                    continue;
                }
                users.add(user);
            }
            final Store store = st;
            Collections.sort(users, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byFans = Integer.compare(where(store, "follows", "interested_id", id(b)).size(),
                            where(store, "follows", "interested_id", id(a)).size());
                    return byFans != 0 ? byFans : Integer.compare(id(a), id(b));
                }
            });
            JsonArray suggested = new JsonArray();
            for (int i = 0; i < users.size() && i < SUGGESTED_USERS; i++) {
                JsonObject user = users.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("user_id", id(user));
                item.addProperty("user_nick", nick(user));
                item.addProperty("headimgurl", str(user, "headimgurl"));
                item.addProperty("user_article_count", where(st, "articles", "user_id", id(user)).size());
                item.addProperty("user_interested_count", where(st, "follows", "interested_id", id(user)).size());
                item.addProperty("is_interest", flag(r.user != null && followOf(st, id(r.user), id(user)) != null));
                suggested.add(item);
            }
            payload.add("interest_dync_info", suggested);
        }
        return payload;
    }

    /** An article as INTEREST_ARTICLE reads it, with the counts and the viewer's flags. */
    static JsonObject interestArticle(Store st, JsonObject article, JsonObject viewer) {
        int articleId = id(article);
        JsonObject author = st.find("users", article.get("user_id").getAsInt());
        JsonObject item = new JsonObject();
        item.addProperty("id", articleId);
        item.addProperty("label", labelName(st, article));
        item.addProperty("title", str(article, "title"));
        item.addProperty("content", str(article, "content"));
        item.addProperty("praise_count", where(st, "article_praises", "article_id", articleId).size());
        item.addProperty("praised_4_me", flag(viewer != null
                && find(st, "article_praises", "article_id", articleId, id(viewer)) != null));
        item.addProperty("discuss_count", discussCount(st, articleId));
        item.addProperty("favorite_count", where(st, "article_favorites", "article_id", articleId).size());
        item.addProperty("favorite_4_me", flag(viewer != null
                && find(st, "article_favorites", "article_id", articleId, id(viewer)) != null));
        item.addProperty("user_id", article.get("user_id").getAsInt());
        item.addProperty("user_img", str(author, "headimgurl"));
        item.addProperty("user_nick", nick(author));
        item.addProperty("share_url", url("share/article?id=" + articleId));
        item.addProperty("interest_4_me", flag(viewer != null
                && followOf(st, id(viewer), article.get("user_id").getAsInt()) != null));
        item.addProperty("status", article.has("status") ? article.get("status").getAsInt() : 0);
        JsonArray images = new JsonArray();
        if (article.has("img_urls")) {
            for (JsonElement path : article.getAsJsonArray("img_urls")) {
                images.add(url(path.getAsString()));
            }
        }
        item.add("img_urls", images);
        item.addProperty("img_url", images.size() > 0 ? images.get(0).getAsString() : url(str(article, "cover_url")));
        item.addProperty("video_id", str(article, "video_id"));
        item.addProperty("cover_url", url(str(article, "cover_url")));
        item.addProperty("play_url", url(str(article, "play_url")));
        item.addProperty("ptype", article.has("ptype") ? article.get("ptype").getAsInt() : 0);
        return item;
    }

    /** An article as RECOMMEND_ARTICLES reads it (ptype a JSON boolean: a video). */
    private static JsonObject recommendArticle(Store st, JsonObject article, JsonObject viewer) {
        JsonObject full = interestArticle(st, article, viewer);
        JsonObject item = new JsonObject();
        item.addProperty("id", full.get("id").getAsInt());
        item.addProperty("title", full.get("title").getAsString());
        item.addProperty("user_id", full.get("user_id").getAsInt());
        item.addProperty("article_img", full.get("img_url").getAsString());
        item.addProperty("user_img", full.get("user_img").getAsString());
        item.addProperty("user_nick", full.get("user_nick").getAsString());
        item.addProperty("praise_count", full.get("praise_count").getAsInt());
        item.addProperty("is_praised", full.get("praised_4_me").getAsInt());
        item.addProperty("video_id", article.has("video_id") && str(article, "video_id").matches("\\d+")
                ? Integer.parseInt(str(article, "video_id")) : 0);
        item.addProperty("cover_url", full.get("cover_url").getAsString());
        item.addProperty("play_url", full.get("play_url").getAsString());
        item.addProperty("ptype", full.get("ptype").getAsInt() == 1);
        return item;
    }

    /** A first-level comment as TSZJ_ARTICLE_1_DISCUSS reads it, its replies oldest first. */
    private static JsonObject discussItem(Store st, JsonObject discuss, JsonObject viewer) {
        int discussId = id(discuss);
        JsonObject author = st.find("users", discuss.get("user_id").getAsInt());
        JsonObject item = new JsonObject();
        int replyId = discuss.has("reply_id") ? discuss.get("reply_id").getAsInt() : 0;
        JsonObject replied = replyId == 0 ? null : st.find("discusses", replyId);
        if (replied != null) {
            JsonObject repliedAuthor = st.find("users", replied.get("user_id").getAsInt());
            item.addProperty("reply_user_id", id(repliedAuthor));
            item.addProperty("reply_user_nick", nick(repliedAuthor));
            item.addProperty("reply_user_img", str(repliedAuthor, "headimgurl"));
            item.addProperty("reply_content", str(replied, "content"));
        }
        item.addProperty("discussId", discussId);
        item.addProperty("content", str(discuss, "content"));
        item.addProperty("userImg", str(author, "headimgurl"));
        item.addProperty("nickName", nick(author));
        item.addProperty("user_id", discuss.get("user_id").getAsInt());
        item.addProperty("time", str(discuss, "time"));
        item.addProperty("praise_total", where(st, "discuss_praises", "discuss_id", discussId).size());
        item.addProperty("is_praise", flag(viewer != null
                && find(st, "discuss_praises", "discuss_id", discussId, id(viewer)) != null));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : where(st, "discuss_replies", "discuss_id", discussId)) {
            JsonObject replyAuthor = st.find("users", reply.get("user_id").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("id", id(reply));
            r.addProperty("content", str(reply, "content"));
            r.addProperty("img_url", str(replyAuthor, "headimgurl"));
            r.addProperty("user_nick", nick(replyAuthor));
            r.addProperty("user_id", id(replyAuthor));
            r.addProperty("time", str(reply, "time"));
            replies.add(r);
        }
        item.add("discuss_2", replies);
        return item;
    }

    /** A design comment as Design_TSZJ_ARTICLE_1_DISCUSS reads it. */
    private static JsonObject designDiscussItem(Store st, JsonObject discuss, JsonObject viewer) {
        int discussId = id(discuss);
        JsonObject author = st.find("users", discuss.get("user_id").getAsInt());
        List<JsonObject> replies = where(st, "design_replies", "discuss_id", discussId);
        JsonObject item = new JsonObject();
        item.addProperty("discuss_id", discussId);
        item.addProperty("content", str(discuss, "content"));
        item.addProperty("headimgurl", str(author, "headimgurl"));
        item.addProperty("user_name", nick(author));
        item.addProperty("user_id", id(author));
        item.addProperty("time", str(discuss, "time"));
        item.addProperty("praise_count", where(st, "design_discuss_praises", "discuss_id", discussId).size());
        item.addProperty("is_praise", flag(viewer != null
                && find(st, "design_discuss_praises", "discuss_id", discussId, id(viewer)) != null));
        item.addProperty("disPraiseCount", replies.size());
        JsonArray info = new JsonArray();
        for (JsonObject reply : replies) {
            JsonObject replyAuthor = st.find("users", reply.get("user_id").getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("dis2Id", id(reply));
            r.addProperty("discuss_content", str(reply, "content"));
            r.addProperty("headimgurl", str(replyAuthor, "headimgurl"));
            r.addProperty("user_name", nick(replyAuthor));
            r.addProperty("user_id", id(replyAuthor));
            r.addProperty("discuss_time", str(reply, "time"));
            info.add(r);
        }
        item.add("discuss2Info", info);
        return item;
    }

    // -------------------------------------------------------------------- helpers

    private static JsonObject article(Store st, int id) {
        JsonObject article = st.find("articles", id);
        if (article == null) {
            throw new ApiError(ApiError.INVALID, "文章不存在");
        }
        return article;
    }

    /** A comment of the table by id; an unknown one is refused. */
    private static JsonObject discuss(Store st, String table, int id) {
        JsonObject discuss = st.find(table, id);
        if (discuss == null) {
            throw new ApiError(ApiError.INVALID, "评论不存在");
        }
        return discuss;
    }

    /** Stores the user's reply (the request's content) to a comment in the table. */
    private static void reply(Store st, String table, JsonObject discuss, Request r) {
        JsonObject reply = new JsonObject();
        reply.addProperty("discuss_id", id(discuss));
        reply.addProperty("article_id", discuss.get("article_id").getAsInt());
        reply.addProperty("user_id", id(r.user));
        reply.addProperty("content", content(r));
        reply.addProperty("time", now());
        st.insert(table, reply);
    }

    private static JsonObject design(Store st, int id) {
        JsonObject design = st.find("design_articles", id);
        if (design == null) {
            throw new ApiError(ApiError.INVALID, "文章不存在");
        }
        return design;
    }

    /** Comments and their replies. */
    static int discussCount(Store st, int articleId) {
        return where(st, "discusses", "article_id", articleId).size()
                + where(st, "discuss_replies", "article_id", articleId).size();
    }

    private static void removeDiscuss(Store st, JsonObject discuss) {
        int discussId = id(discuss);
        st.table("discusses").remove(discuss);
        removeWhere(st, "discuss_replies", "discuss_id", discussId);
        removeWhere(st, "discuss_praises", "discuss_id", discussId);
    }

    /**
     * Adds the viewer's row {key: value, user_id} to the table, or removes it when it is there;
     * true when the row is there afterwards.
     */
    private static boolean toggle(Store st, String table, String key, int value, JsonObject user) {
        JsonObject row = find(st, table, key, value, id(user));
        if (row != null) {
            st.table(table).remove(row);
            return false;
        }
        row = new JsonObject();
        row.addProperty(key, value);
        row.addProperty("user_id", id(user));
        st.insert(table, row);
        return true;
    }

    private static JsonObject find(Store st, String table, String key, int value, int userId) {
        for (JsonObject row : where(st, table, key, value)) {
            if (row.get("user_id").getAsInt() == userId) {
                return row;
            }
        }
        return null;
    }

    static JsonObject followOf(Store st, int userId, int interestedId) {
        for (JsonObject row : where(st, "follows", "user_id", userId)) {
            if (row.get("interested_id").getAsInt() == interestedId) {
                return row;
            }
        }
        return null;
    }

    static List<JsonObject> where(Store st, String table, String key, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : st.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsInt() == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void removeWhere(Store st, String table, String key, int value) {
        for (JsonObject row : where(st, table, key, value)) {
            st.table(table).remove(row);
        }
    }

    /** All articles, the newest (highest id) first. */
    private static List<JsonObject> newestArticles(Store st) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement row : st.table("articles")) {
            articles.add(row.getAsJsonObject());
        }
        newestFirst(articles);
        return articles;
    }

    private static void newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(id(b), id(a));
            }
        });
    }

    private static String labelName(Store st, JsonObject article) {
        if (!article.has("label")) {
            return "";
        }
        JsonObject label = st.find("labels", article.get("label").getAsInt());
        return label == null ? "" : str(label, "name");
    }

    private static String content(Request r) {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.length() == 0) {
            throw new ApiError(ApiError.INVALID, "请输入评论内容");
        }
        return content;
    }

    static String nick(JsonObject user) {
        if (user == null) {
            return "";
        }
        String nick = str(user, "nickname");
        return nick.length() > 0 ? nick : str(user, "username");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static JsonObject result(boolean value) {
        JsonObject payload = new JsonObject();
        payload.addProperty("result", flag(value));
        return payload;
    }

    private static JsonObject ret(boolean value) {
        JsonObject payload = new JsonObject();
        payload.addProperty("ret", flag(value));
        return payload;
    }
}
