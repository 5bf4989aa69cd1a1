/*
 * Robolectric tests of the community screens against a stub server. Each test may sign in a user
 * by id, opens a screen with Robolectric and waits for server data to appear. It then taps views
 * and checks shown text, toasts, started intents and the rows of the server's store tables. The
 * private helpers at the end locate feed cards, comment views, dialog buttons and texts; several
 * of them read the shadow's queue of started intents, which each read consumes.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysadex.aiyinsimeng.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brarilia.protocol_tszj.INTEREST_ARTICLE;
import foundation.eventbus.EventBus;
import module.brarilia.CustomMessageConstant;
import module.home.activity.MainActivity;
import module.home.activity_tszj.ImgDetailActivity;
import module.home.activity_tszj.KidsHomeDetailActivity;
import module.home.activity_tszj.LinkFragmentActivity;
import module.home.activity_tszj.PublishActivity;
import module.home.activity_tszj.SeekActivity;
import module.home.fragment_tszj.KidsHomeDetailFragment;
import module.home.view.CommentItemView;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** The attention and stray-pet feeds, the article and design-article details, praise from a list row. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Set anew before each test; tables are read through snapshots and edited through its store.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
    }

    @Test
    public void feedShowsArticlesBadgeAndPraises() {
        Ui.signIn(1);
        Activity main = openFeed();
        Ui.waitUntil(() -> texts(main).contains("你关注的 Tom 发布了新内容"));
        // Titles come from binding every adapter item, not just those on screen.
        assertEquals(Arrays.asList("狗狗学会了握手", "两个孩子的睡前故事", "周末带猫咪去公园", "First steps"), titles(main));
        assertTrue(texts(main).contains("Mia")); // the suggested user
        // Lily's unread system (1) and order (7) messages.
        Ui.waitUntil(() -> "8".equals(badge(main).getText().toString()) && badge(main).getVisibility() == View.VISIBLE);

        // `card` is "First steps", seeded with 2 praises and 4 praise rows overall; user 1's
        // praise makes it 3 and the table 5.
        card(main).findViewById(R.id.home_recycler_attention_item_img_salute_all).performClick();
        Ui.waitUntil(() -> "3".equals(text(card(main), R.id.home_recycler_attention_item_salute_num)));
        assertEquals(5, table("article_praises").size());

        card(main).findViewById(R.id.attention_item_share).performClick();
        // Sharing from the card shows the `not_weixin` toast.
        assertEquals(main.getString(R.string.not_weixin), ShadowToast.getTextOfLatestToast());
        click(main, R.id.main_add);
        assertEquals(PublishActivity.class.getName(), started(main));

        // The card's tap starts the detail with the article's id, 1.
        card(main).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void loggedOutFeedPagesToTheEndReloadsAndAsksToLogInToPublish() {
        // With the 4 seeded articles this makes 13: a first page of 10, then a load-more page of
        // 3, after which the footer says there is nothing more.
        for (int i = 1; i <= 9; i++) {
            addArticle("Story " + i);
        }
        Activity main = openFeed();
        Ui.waitUntil(() -> titles(main).size() == 10);
        // A guest gets no unread badge, and publishing sends them to login.
        assertEquals(View.GONE, badge(main).getVisibility());
        click(main, R.id.main_add);
        assertEquals(UserLoginActivity.class.getName(), started(main));

        // The refresh layout's animations run on the looper's clock.
        SmartRefreshLayout refresh = (SmartRefreshLayout) main.findViewById(R.id.srl_home);
        refresh.autoLoadMore();
        // The first two seconds run the load-more request; the second lets the footer settle into
        // its nothing-more state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Ui.waitUntil(() -> titles(main).size() == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String nothing = main.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        assertTrue(Ui.texts(refresh.getRefreshFooter().getView()).contains(nothing));

        // A publish elsewhere brings the feed back to its first page.
        addArticle("刚发布的");
        // The feed reacts to this `EventBus` message by reloading, so the new article leads a
        // first page of 10, not a list of 14.
        Message published = new Message();
        published.what = CustomMessageConstant.REFRESH_PUBLISH_ARTICLE;
        EventBus.getDefault().post(published);
        Ui.waitUntil(() -> "刚发布的".equals(titles(main).get(0)) && titles(main).size() == 10);
    }

    @Test
    public void theAttentionLinkShowsTheFeed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The deep link starts `LinkFragmentActivity` from a bare host; building that started
        // intent gives the feed.
        bootstrap.router.deepLinking.DeepLinkingUtils.showDeepLinking(host, "deeplink://goto/attention");
        Activity feed = Robolectric.buildActivity(LinkFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Ui.waitUntil(() -> titles(feed).contains("First steps"));
    }

    @Test
    public void strayFeedShowsOnlyItsArticlesAndAnEmptyOneShowsNoData() {
        Activity stray = openStray();
        Ui.waitUntil(() -> titles(stray).equals(Arrays.asList("流浪狗救助记录", "小区里的流浪猫找主人")));
        // After `Ui.rebuildView`, the same two stray titles must come back.
        Ui.rebuildView(stray);
        Ui.waitUntil(() -> titles(stray).equals(Arrays.asList("流浪狗救助记录", "小区里的流浪猫找主人")));

        // Removes articles 6 and 4, the stray feed's only two, under the store's lock, so a
        // freshly opened stray feed shows the no-data view.
        synchronized (server.store()) {
            server.store().table("articles").remove(server.store().find("articles", 6));
            server.store().table("articles").remove(server.store().find("articles", 4));
        }
        Activity empty = openStray();
        Ui.waitUntil(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsTheArticleAndTakesCommentsAndReplies() {
        Ui.signIn(1);
        Activity detail = openDetail();
        assertEquals("First steps", text(detail, R.id.img_detail_title));
        // The detail opens with the article's 2 seeded comments.
        assertEquals("评论（2）", text(detail, R.id.img_detail_discuss_title));
        assertTrue(Ui.texts(detail.findViewById(R.id.img_detail_discuss_list)).contains("Lily：谢谢！"));

        // An empty input gets a toast and no comment.
        click(detail, R.id.img_detail_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) detail.findViewById(R.id.img_detail_input);
        input.setText("好可爱");
        click(detail, R.id.img_detail_send);
        Ui.waitUntil(() -> "评论（3）".equals(text(detail, R.id.img_detail_discuss_title)));
        // The new comment is listed first, and the discusses table grows from 4 to 5.
        assertEquals("好可爱", text(comments(detail).get(0), R.id.content));
        assertEquals(5, table("discusses").size());

        // A tap on Mia's comment makes the next text a reply to it.
        comments(detail).get(1).performClick();
        input.setText("加油");
        click(detail, R.id.img_detail_send);
        Ui.waitUntil(() -> Ui.texts(detail.findViewById(R.id.img_detail_discuss_list)).contains("Lily：加油"));
        // The reply, the third row of `discuss_replies`, points at discuss 2, the comment tapped.
        assertEquals(2, table("discuss_replies").get(2).getAsJsonObject().get("discuss_id").getAsInt());
    }

    @Test
    public void designArticleTakesCommentsRepliesAndCommentPraise() {
        Ui.signIn(1);
        Activity detail = Robolectric.buildActivity(KidsHomeDetailActivity.class,
                new Intent().putExtra(KidsHomeDetailFragment.ARTICLE_ID, 1)).setup().get();
        View list = detail.findViewById(R.id.kids_home_detail_discuss_list);
        // This screen formats the count as "评论 N", unlike the "评论（N）" of the image detail.
        Ui.waitUntil(() -> Ui.texts(list).contains("Mia：谢谢喜欢！") && "评论 2".equals(text(detail, R.id.kids_home_detail_discuss)));
        EditText input = (EditText) detail.findViewById(R.id.kids_home_detail_input);
        input.setText("学到了");
        click(detail, R.id.kids_home_detail_send);
        Ui.waitUntil(() -> "学到了".equals(text(comments(list).get(0), R.id.content)));
        assertEquals("评论 3", text(detail, R.id.kids_home_detail_discuss));

        // A tap on Tom's comment makes the next text a reply to it.
        comments(list).get(1).performClick();
        input.setText("同感");
        click(detail, R.id.kids_home_detail_send);
        Ui.waitUntil(() -> Ui.texts(list).contains("Lily：同感"));
        assertEquals(1, table("design_replies").get(1).getAsJsonObject().get("discuss_id").getAsInt());

        // The comment praise toggles, 0 to 1 and back to 0.
        comments(list).get(1).findViewById(R.id.img_detail_discuss_praise).performClick();
        Ui.waitUntil(() -> "1".equals(text(comments(list).get(1), R.id.img_detail_discuss_praise)));
        comments(list).get(1).findViewById(R.id.img_detail_discuss_praise).performClick();
        Ui.waitUntil(() -> "0".equals(text(comments(list).get(1), R.id.img_detail_discuss_praise)));
    }

    @Test
    public void recommendedAndLabelListsShowTheirArticlesAndACardPraises() {
        Ui.signIn(1);
        // Each link builds its own host; the checks count rows and read each row's texts through
        // `Ui.rows`.
        RecyclerView all = recommended("recommend/all");
        Ui.waitUntil(() -> Ui.rows(all).size() == 6);
        RecyclerView bj = recommended("recommend/bj");
        Ui.waitUntil(() -> Ui.rows(bj).size() == 3);
        // Row texts are title, author and praise count, so the card's praise turns "0" into "1".
        assertEquals(Arrays.asList("两个孩子的睡前故事", "Mia", "0"), Ui.rows(bj).get(1));
        bj.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_recycler_attention_item_img_salute_all).performClick();
        Ui.waitUntil(() -> Arrays.asList("两个孩子的睡前故事", "Mia", "1").equals(Ui.rows(bj).get(1)));
        bj.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's context is its host activity, whose shadow holds the intent the first row
        // started, for article 4.
        Intent next = shadowOf((Activity) bj.getContext()).getNextStartedActivity();
        assertEquals(ImgDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("id", 0));

        // The label goes as a percent-encoded query parameter and yields one matching row.
        RecyclerView about = recommended("about?label=%E8%82%B2%E5%84%BF");
        Ui.waitUntil(() -> Ui.rows(about).size() == 1 && Ui.rows(about).get(0).contains("两个孩子的睡前故事"));
    }

    @Test
    public void detailPraisesAndFavoriteToggleAndTheResultCarriesTheCounts() {
        Ui.signIn(1);
        Activity detail = openDetail();
        // Article praise toggles 2, 3, 2, so the table ends at its seeded 4 rows.
        click(detail, R.id.img_detail_praise);
        Ui.waitUntil(() -> "3".equals(text(detail, R.id.img_detail_praise_num)));
        click(detail, R.id.img_detail_praise);
        Ui.waitUntil(() -> "2".equals(text(detail, R.id.img_detail_praise_num)));
        assertEquals(4, table("article_praises").size());

        // Favorite toggles the same way, 1 to 2 and back, leaving 2 rows.
        click(detail, R.id.img_detail_favorite);
        Ui.waitUntil(() -> "已收藏 2".equals(text(detail, R.id.img_detail_favorite)));
        click(detail, R.id.img_detail_favorite);
        Ui.waitUntil(() -> "收藏 1".equals(text(detail, R.id.img_detail_favorite)));
        assertEquals(2, table("article_favorites").size());

        // Tom's comment, praised by Lily and Mia.
        comments(detail).get(1).findViewById(R.id.img_detail_discuss_praise).performClick();
        Ui.waitUntil(() -> "1".equals(text(comments(detail).get(1), R.id.img_detail_discuss_praise)));
        comments(detail).get(1).findViewById(R.id.img_detail_discuss_praise).performClick();
        Ui.waitUntil(() -> "2".equals(text(comments(detail).get(1), R.id.img_detail_discuss_praise)));
        assertEquals(2, table("discuss_praises").size());

        // After the last praise the count is 3, and the back button's result bundle carries the
        // article with that count.
        click(detail, R.id.img_detail_praise);
        Ui.waitUntil(() -> "3".equals(text(detail, R.id.img_detail_praise_num)));
        click(detail, R.id.img_detail_back);
        INTEREST_ARTICLE result = (INTEREST_ARTICLE) shadowOf(detail).getResultIntent()
                .getBundleExtra("bundle").getSerializable("article");
        assertEquals(3, result.praise_count);
    }

    @Test
    public void detailAsksGuestsToLogInReportsOnceAndOnlyOwnersDelete() {
        Activity guest = openDetail();
        click(guest, R.id.img_detail_favorite);
        // A guest's favorite opens a login prompt whose confirm starts login.
        sure("请先登录");
        assertEquals(UserLoginActivity.class.getName(), started(guest));

        Ui.signIn(2);
        Activity tom = openDetail();
        // User 2 does not own article 1, so delete is hidden and report shown.
        assertEquals(View.GONE, tom.findViewById(R.id.img_detail_delete).getVisibility());
        click(tom, R.id.img_detail_report);
        sure("确定举报这篇文章吗？");
        Ui.waitUntil(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // A second report is refused with its own toast, so the table keeps 1 row.
        click(tom, R.id.img_detail_report);
        sure("确定举报这篇文章吗？");
        Ui.waitUntil(() -> "你已经举报过这篇文章了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, table("article_reports").size());
        // Mia's comment offers Tom no delete; his own does.
        assertFalse(comments(tom).get(0).performLongClick());
        assertTrue(comments(tom).get(1).performLongClick());
        sure("确定删除这条评论吗？");
        Ui.waitUntil(() -> "评论（1）".equals(text(tom, R.id.img_detail_discuss_title)));
        // Deleting comment 1 drops it from the store and the title count to 1.
        assertNull(server.store().find("discusses", 1));

        Ui.signIn(1);
        Activity lily = openDetail();
        // The owner sees delete instead of report; confirming finishes the screen and removes
        // article 1.
        assertEquals(View.GONE, lily.findViewById(R.id.img_detail_report).getVisibility());
        click(lily, R.id.img_detail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Ui.waitUntil(lily::isFinishing);
        assertNull(server.store().find("articles", 1));
    }

    @Test
    public void listRowPraiseAsksGuestsToLogInThenPraisesAndOpensTheDetail() {
        SeekActivity guest = searchArticles();
        // A guest's praise from a search row starts login without a dialog.
        seekRow(guest).findViewById(R.id.home_recycler_attention_item_img_salute_all).performClick();
        assertEquals(UserLoginActivity.class.getName(), started(guest));

        Ui.signIn(2);
        SeekActivity seek = searchArticles();
        seekRow(seek).findViewById(R.id.home_recycler_attention_item_img_salute_all).performClick();
        // User 2's praise lifts the row from 1 to 2 and the table from 4 to 5 rows.
        Ui.waitUntil(() -> "2".equals(text(seekRow(seek), R.id.home_recycler_attention_item_salute_num)));
        assertEquals(5, table("article_praises").size());

        seekRow(seek).performClick();
        Intent next = shadowOf(seek).getNextStartedActivity();
        assertEquals(ImgDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row opens the detail of article 2.
        assertEquals(2, next.getIntExtra("id", 0));
    }

    /**
     * Tests count rows of these snapshots to check what a request wrote.
     */
    private JsonArray table(String name) {
        return server.store().snapshot(name);
    }

    private void addArticle(String title) {
        // An article by user 2, in category 1 with label 2 and no images, as the feeds list it.
        JsonObject article = new JsonObject();
        article.addProperty("user_id", 2);
        article.addProperty("category", 1);
        article.addProperty("title", title);
        article.addProperty("content", "早上好");
        article.addProperty("label", 2);
        article.add("img_urls", new JsonArray());
        server.store().insert("articles", article);
    }

    private static Activity openFeed() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Ui.waitUntil(() -> true);
        ArrayList<View> found = new ArrayList<>();
        // The tab is the grandparent of the first view showing "关注"; its click switches to the
        // feed, whose refresh layout only then exists.
        main.findViewById(R.id.main_tab_bar).findViewsWithText(found, "关注", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
        Ui.waitUntil(() -> main.findViewById(R.id.srl_home) != null);
        return main;
    }

    private static Activity openStray() {
        Intent intent = new Intent().putExtra(LinkFragmentActivity.URL, "deeplink://goto/mengchong/stray");
        return Robolectric.buildActivity(LinkFragmentActivity.class, intent).setup().get();
    }

    private static TextView badge(Activity main) {
        // The unread badge sits under the refresh layout's grandparent.
        return (TextView) ((View) main.findViewById(R.id.srl_home).getParent().getParent()).findViewById(R.id.index_top_unread);
    }

    private static List<String> titles(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View card : cards(activity)) {
            out.add(text(card, R.id.attention_item_title));
        }
        return out;
    }

    /** The last card: "First steps". */
    private static View card(Activity activity) {
        // Throws when fewer than four cards are bound.
        return cards(activity).get(3);
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Flattens every row's texts into one list for `contains` checks.
        Ui.rows((RecyclerView) activity.findViewById(R.id.home_recycler)).forEach(out::addAll);
        return out;
    }

    /** The article cards of the feed as its adapter makes and binds them (the screen shows only the first ones). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> cards(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> cards = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound per item, so items off screen also yield cards.
            // These views are detached from the list, but taps on them run the listeners bound to
            // them. Items without a title view, such as the notice or suggested users, are
            // skipped.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(R.id.attention_item_title) != null) {
                cards.add(holder.itemView);
            }
        }
        return cards;
    }

    private static RecyclerView recommended(String link) {
        Activity host = Robolectric.buildActivity(LinkFragmentActivity.class,
                new Intent().putExtra(LinkFragmentActivity.URL, "deeplink://goto/" + link)).setup().get();
        return (RecyclerView) host.findViewById(R.id.select_content_recycler);
    }

    private static Activity openDetail() {
        Activity detail = Robolectric.buildActivity(ImgDetailActivity.class, new Intent().putExtra("id", 1)).setup().get();
        // A filled comment title shows the detail has loaded.
        Ui.waitUntil(() -> text(detail, R.id.img_detail_discuss_title).length() > 0);
        return detail;
    }

    private static void sure(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog's title before confirming, so a wrong prompt fails the test
        // instead of being accepted.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_sure).performClick();
    }

    private static List<View> comments(Activity activity) {
        return comments(activity.findViewById(R.id.img_detail_discuss_list));
    }

    private static List<View> comments(View view) {
        ViewGroup list = (ViewGroup) view;
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only `CommentItemView` children count, in display order; other children of the list
            // are skipped.
            if (list.getChildAt(i) instanceof CommentItemView) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** The article search for "猫咪": "周末带猫咪去公园" with 1 praise. */
    private static SeekActivity searchArticles() {
        // `FROM_PAGE_ARTICLE` makes the search return articles.
        Intent intent = new Intent().putExtra(SeekActivity.FROM_PAGE, SeekActivity.FROM_PAGE_ARTICLE);
        SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, intent).setup().get();
        ((EditText) seek.findViewById(R.id.seek_keyword)).setText("猫咪");
        click(seek, R.id.seek_search);
        Ui.waitUntil(() -> seekRow(seek) != null && "1".equals(text(seekRow(seek), R.id.home_recycler_attention_item_salute_num)));
        return seek;
    }

    private static View seekRow(SeekActivity seek) {
        // A null holder means the first row is not laid out yet, so the waits keep polling.
        RecyclerView.ViewHolder holder = ((RecyclerView) seek.findViewById(R.id.seek_recycler)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String started(Activity activity) {
        // Consumes the next started intent, so a later call sees the one after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
