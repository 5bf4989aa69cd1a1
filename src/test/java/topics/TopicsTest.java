/*
 * Drives the topic list, topic detail, pet activities and kids' home screens against the
 * in-process stub server, and checks what they show and which screen each click starts. Each test
 * begins from the reset store (setUp), adds rows where it needs them, opens a screen directly or
 * through LinkFragmentActivity with a deeplink URL, then polls the view tree with Ui.waitUntil
 * because the replies arrive on OkHttp threads. Clicks are checked through the next started
 * Intent, and open builds that Intent into the next screen. loadMore, back and withText are small
 * drivers for the refresh layout, the back key and finding a label in a view tree.
 */
package topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sysadex.aiyinsimeng.R;

import java.time.Duration;
import java.util.Arrays;

import module.home.activity.MainActivity;
import module.home.activity_tszj.ImgDetailActivity;
import module.home.activity_tszj.KidsHomeDetailActivity;
import module.home.activity_tszj.LinkFragmentActivity;
import module.home.activity_tszj.OfflineExperienceDetailActivity;
import module.home.activity_tszj.TopicDetailActivity;
import module.home.fragment_tszj.KidsHomeDetailFragment;
import module.home.fragment_tszj.recommend.TopicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** Topics, pet activities, the kids' home and the screen that hosts their lists by link. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Set fresh before each test. Tests change it through store() to seed or remove rows, and read
     * it back in assertions.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Resets the store to its seed and clears the event buses, so no test sees rows or screens
        // left behind by an earlier test.
        server = Ui.server();
    }

    @Test
    public void topicListOpensATopic() {
        // Nine of the ten new topics are recommended and the tenth is not. The row counts below
        // (11 after a second page, 12 once one more is recommended) follow from this mix together
        // with the seeded topics.
        for (int i = 1; i <= 10; i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("title", "话题" + i);
            topic.addProperty("is_recommend", i < 10 ? 1 : 0);
            server.store().insert("topics", topic);
        }
        LinkFragmentActivity activity = open(LinkFragmentActivity.class, link("topics"));
        // The seeded topic's title appearing shows that the first page has arrived and been bound.
        Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("#晒晒我家萌宠#"));
        loadMore(activity, R.id.srl_topic);
        // The wait succeeds only once the second page has been appended to the first.
        Ui.waitUntil(() -> Ui.rows((RecyclerView) activity.findViewById(R.id.topic_recycler)).size() == 11);
        // The view comes back with both pages, and the topic recommended meanwhile.
        server.store().find("topics", 13).addProperty("is_recommend", 1);
        // Detaches and reattaches the fragment, so its view is rebuilt and must reload both pages,
        // including the newly recommended topic.
        Ui.rebuildView(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_recycler);
        Ui.waitUntil(() -> Ui.rows(list).size() == 12 && Ui.texts(list).contains("#晒晒我家萌宠#"));
        // The first row is expected to be topic 1, which the extra checked below confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(TopicDetailActivity.TOPIC_ID, 0));
    }

    @Test
    public void topicShowsChosenAndNewestArticlesAndMembers() {
        // Topic 1 is a seeded topic whose chosen, newest and member lists all have rows in the
        // seed.
        TopicDetailActivity activity = open(TopicDetailActivity.class, new Intent().putExtra(TopicDetailActivity.TOPIC_ID, 1));
        View root = activity.getWindow().getDecorView();
        // Waiting for the second article's title means the chosen list has fully arrived before
        // its order is compared.
        Ui.waitUntil(() -> Ui.texts(root).contains("两个孩子的睡前故事"));
        // Chosen: the most praised first.
        assertTrue(Ui.texts(root).indexOf("First steps") < Ui.texts(root).indexOf("两个孩子的睡前故事"));

        // Clicking a chosen article starts ImgDetailActivity with the article id in the "id"
        // extra; the first row is article 1.
        RecyclerView chosen = (RecyclerView) activity.findViewById(R.id.select_content_recycler);
        chosen.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));

        // The newest tab reverses the order: the same two titles now appear the other way round.
        activity.findViewById(R.id.topic_detail_tab_new).performClick();
        Ui.waitUntil(() -> Ui.texts(root).contains("First steps")
                && Ui.texts(root).indexOf("两个孩子的睡前故事") < Ui.texts(root).indexOf("First steps"));

        // The members tab lists the topic's users; the two names must both appear.
        activity.findViewById(R.id.topic_detail_tab_user).performClick();
        Ui.waitUntil(() -> Ui.texts(root).contains("Lily") && Ui.texts(root).contains("Mia"));
    }

    @Test
    public void chosenArticlesKeepTheirPagesAfterAPraiseAndAResume() {
        // Praising needs a session, so user 1 is signed in before the screen opens.
        Ui.signIn(1);
        // Four more articles by user 2 in topic 1. With the seeded ones, the first page shows five
        // rows and a second page adds one, as the waits below expect.
        for (int i = 1; i <= 4; i++) {
            JsonObject article = new JsonObject();
            article.addProperty("user_id", 2);
            article.addProperty("topic_id", 1);
            article.addProperty("title", "Story " + i);
            article.add("img_urls", new JsonArray());
            server.store().insert("articles", article);
        }
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<TopicDetailActivity> topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.TOPIC_ID, 1)).setup();
        RecyclerView chosen = (RecyclerView) topic.get().findViewById(R.id.select_content_recycler);
        Ui.waitUntil(() -> Ui.rows(chosen).size() == 5);
        loadMore(topic.get(), R.id.srl_content);
        Ui.waitUntil(() -> Ui.rows(chosen).size() == 6);
        // A praise reloads the first page; the next load-more brings the second again.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_recycler_attention_item_img_salute_all).performClick();
        // After the praise only the first page is shown again (five rows); the second page returns
        // on the next load-more.
        Ui.waitUntil(() -> Ui.rows(chosen).size() == 5);
        loadMore(topic.get(), R.id.srl_content);
        Ui.waitUntil(() -> Ui.rows(chosen).size() == 6);

        // The adapter instance is kept, because resume replaces it; the wait below watches for the
        // new one.
        RecyclerView.Adapter<?> shown = chosen.getAdapter();
        topic.pause().resume();
        Ui.waitUntil(() -> chosen.getAdapter() != shown);
        // The new adapter still holds both pages, six rows, not only the first.
        assertEquals(6, Ui.rows(chosen).size());
    }

    /**
     * The "mengchong/activity" link makes LinkFragmentActivity host the pet activities list, whose
     * three seeded rows are expected.
     */
    @Test
    public void petActivitiesOpenTheirDetail() {
        LinkFragmentActivity activity = open(LinkFragmentActivity.class, link("mengchong/activity"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.offline_expericence_recycler);
        Ui.waitUntil(() -> Ui.rows(list).size() == 3);
        // Each row shows exactly two texts: the title, then the status label.
        assertEquals(Arrays.asList("周末狗狗运动会", "进行中"), Ui.rows(list).get(0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started Intent is built into the detail screen, which must load and show the
        // activity's description.
        Activity detail = open(OfflineExperienceDetailActivity.class, next);
        Ui.waitUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains("接飞盘、钻隧道、障碍赛跑，带上你的狗狗一起来玩。"));
    }

    /**
     * The kids' home list is hosted by link, and its detail screen reports RESULT_OK when left
     * with back.
     */
    @Test
    public void kidsHomeOpensAnArticleAndBackHandsItsStateBack() {
        LinkFragmentActivity activity = open(LinkFragmentActivity.class, link("kidshome"));
        Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("儿童房的收纳设计"));
        ListView list = (ListView) activity.findViewById(R.id.kids_home_list);
        // Clicks list position 1, not 0; the started Intent must carry article id 1 under the
        // fragment's ARTICLE_ID key.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, next.getIntExtra(KidsHomeDetailFragment.ARTICLE_ID, 0));

        KidsHomeDetailActivity detail = open(KidsHomeDetailActivity.class, next);
        Ui.waitUntil(() -> Ui.texts(detail.getWindow().getDecorView()).contains("儿童房的收纳设计"));
        // A key other than back is not consumed by the detail screen: onKeyDown returns false.
        assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        back(detail);
        assertTrue(detail.isFinishing());
        // The detail screen finishes on back and sets RESULT_OK, so the list that started it can
        // update.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * The home screen's card group for topics starts LinkFragmentActivity hosting TopicFragment.
     */
    @Test
    public void homeCardOpensTheTopicsInTheHost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        View root = main.getWindow().getDecorView();
        ListView home = (ListView) main.findViewById(R.id.card_index_listview);
        Ui.waitUntil(() -> home.getVisibility() == View.VISIBLE);
        // The card groups are a header below the fold: scroll until they are laid out.
        for (int i = 0; i < home.getCount() && withText(root, "话题") == null; i++) {
            // Each selection scrolls one position further, and the looper is idled once so the
            // newly laid-out header can be searched on the next pass.
            home.setSelection(i);
            Ui.waitUntil(() -> true);
        }
        ((View) withText(root, "话题").getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The home screen may start other screens first, so started Intents are skipped until the
        // one for LinkFragmentActivity.
        while (!LinkFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        LinkFragmentActivity host = open(LinkFragmentActivity.class, next);
        // The content frame must hold TopicFragment, showing the topics link was resolved inside
        // the host.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof TopicFragment);
    }

    @Test
    public void missingRecordsAndAnEmptyListShowTheirMessages() {
        // Topic 99 is not in the store, so the detail screen shows a not-found toast instead of
        // content.
        open(TopicDetailActivity.class, new Intent().putExtra(TopicDetailActivity.TOPIC_ID, 99));
        Ui.waitUntil(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));

        KidsHomeDetailActivity none = open(KidsHomeDetailActivity.class, new Intent().putExtra(KidsHomeDetailFragment.ARTICLE_ID, 99));
        Ui.waitUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        back(none);
        // Unlike the found article in the kids' home test, leaving a missing one sets no result
        // Intent.
        assertNull(shadowOf(none).getResultIntent());

        // The table is emptied while holding the store's monitor, removing from the front until it
        // is empty, so the pet list's next request finds no rows.
        synchronized (server.store()) {
            while (server.store().table("offline_experiences").size() > 0) {
                server.store().table("offline_experiences").remove(0);
            }
        }
        LinkFragmentActivity pets = open(LinkFragmentActivity.class, link("mengchong/activity"));
        // With no rows the no-data view is shown, and the list itself is hidden.
        Ui.waitUntil(() -> pets.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pets.findViewById(R.id.offline_expericence_recycler).getVisibility());
    }

    /**
     * setup runs create, start, resume and visible, so the returned screen is on screen with its
     * first requests sent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Wraps a deeplink path in the URL extra that LinkFragmentActivity reads to choose its
     * fragment.
     */
    private static Intent link(String path) {
        return new Intent().putExtra(LinkFragmentActivity.URL, "deeplink://goto/" + path);
    }

    private static void loadMore(Activity activity, int refreshLayout) {
        // Advances the main looper's clock by two seconds, so tasks the refresh layout posted with
        // a delay run before the load-more is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) activity.findViewById(refreshLayout)).autoLoadMore();
        // Advances the clock again so the load-more's own posted tasks run. The reply still
        // arrives on network threads, so callers wait on the rows afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void back(Activity activity) {
        // Only a key-down event is sent; the screens under test react to back on key-down.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string
     * exactly, with no trimming. Hidden subtrees are skipped, and it returns null when nothing
     * matches.
     */
    private static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
