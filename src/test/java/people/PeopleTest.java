/*
 * Tests following, the recommended-users list, user pages, search and publishing under Robolectric
 * against a stub server set up fresh for each test. Sign-in happens inside each test, so a test
 * can act as a guest first and sign in later. Private helpers open the recommended-users, user
 * page and search screens and read their texts; follow() and lastRow() reach the last row of the
 * recommended RecyclerView. Tests check both what the screens show and the follows, articles and
 * other records the store holds after each action.
 */
package people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import module.brarilia.activity.GoodsDetailActivity;
import module.home.activity_tszj.AttentionInterestedActivity;
import module.home.activity_tszj.ChoiceLableActivity;
import module.home.activity_tszj.MinePageActivity;
import module.home.activity_tszj.PublishActivity;
import module.home.activity_tszj.SeekActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** Following, the users one may like, a user's page, search, publishing. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private StubServer server;

    @Before
    public void setUp() {
        // No sign-in here; each test signs in where it needs to.
        server = Ui.server();
    }

    @Test
    public void usersYouMayLikeLeaveOutOneselfAndTheFollowedAndOpenTheirPage() {
        Ui.signIn(1);
        Activity activity = openInterested();
        // For user 1 the list has one row, user 3's: follow button, name, article count and fan
        // count. User 1 and the users they already follow are left out.
        assertEquals(Arrays.asList("关注", "Mia", "2篇文章", "0个粉丝"), Ui.texts(activity.findViewById(R.id.mine_list_recycler)));
        lastRow(activity).findViewById(R.id.attention_item_interested_users_1_img).performClick();
        // Tapping the avatar opens that user's page with UID 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra(MinePageActivity.UID, 0));
    }

    @Test
    public void followAsksGuestsToLogInThenToggles() {
        Activity guest = openInterested();
        follow(guest).performClick();
        // A guest's tap on follow opens the login screen instead of sending a request.
        assertEquals(UserLoginActivity.class.getName(), started(guest));

        Ui.signIn(1);
        Activity activity = openInterested();
        follow(activity).performClick();
        Ui.waitUntil(() -> "已关注".equals(follow(activity).getText().toString()));
        // Following adds a record: two fixture follows become three, and the second tap takes it
        // back to two.
        assertEquals(3, server.store().snapshot("follows").size());
        follow(activity).performClick();
        Ui.waitUntil(() -> "关注".equals(follow(activity).getText().toString()));
        assertEquals(2, server.store().snapshot("follows").size());
    }

    @Test
    public void usersPageShowsHeaderArticlesFansAndUnfollows() {
        Ui.signIn(1);
        Activity page = openPage(2);
        // Waits for both the follow state and the article list, which arrive by separate requests.
        Ui.waitUntil(() -> "已关注".equals(text(page, R.id.mine_page_attention)) && shown(page).contains("周末带猫咪去公园"));
        assertEquals("Tom", text(page, R.id.mine_page_title));
        // Another user's page hides the edit button.
        assertEquals(View.GONE, page.findViewById(R.id.mine_page_edit).getVisibility());
        click(page, R.id.mine_page_tab_fans);
        Ui.waitUntil(() -> shown(page).contains("Lily"));

        click(page, R.id.mine_page_attention);
        // The fans tab label holds a line break; unfollowing drops the count to 0.
        Ui.waitUntil(() -> "粉丝\n0".equals(text(page, R.id.mine_page_tab_fans)));
        assertEquals(1, server.store().snapshot("follows").size());
    }

    @Test
    public void ownPageListsFavoritesAndFollowsAndEditsTheProfile() {
        Ui.signIn(1);
        Activity page = openPage(1);
        Ui.waitUntil(() -> shown(page).contains("狗狗学会了握手"));
        // One's own page hides the follow button.
        assertEquals(View.GONE, page.findViewById(R.id.mine_page_attention).getVisibility());
        click(page, R.id.mine_page_tab_favorites);
        Ui.waitUntil(() -> shown(page).contains("周末带猫咪去公园"));
        click(page, R.id.mine_page_tab_follows);
        Ui.waitUntil(() -> shown(page).contains("Tom"));
        click(page, R.id.mine_page_edit);
        assertEquals(UserInformationActivity.class.getName(), started(page));
    }

    @Test
    public void searchRefusesNothingShowsHotWordsAndOpensFoundGoods() {
        Activity seek = openSeek();
        // Hot words appear in the order the server gives them.
        Ui.waitUntil(() -> Ui.texts(seek.findViewById(R.id.seek_hotwords)).equals(Arrays.asList("萌宠", "猫咪", "育儿", "blocks", "流浪")));
        search(seek, "");
        // An empty keyword is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(seek, "blocks");
        // Each goods row gives two texts, name and price.
        Ui.waitUntil(() -> results(seek).equals(Arrays.asList("Wooden blocks", "¥59.00", "Magnetic blocks", "¥169.00")));
        ((RecyclerView) seek.findViewById(R.id.seek_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(seek).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first result opens the goods screen with product id "1".
        assertEquals("1", next.getStringExtra(GoodsDetailActivity.PRODUCT_ID));
    }

    @Test
    public void userSearchOffersNoFollowOnOnesOwnRowAndShowsNoData() {
        Ui.signIn(1);
        Activity seek = openSeek();
        // Switches the search to users before typing.
        click(seek, R.id.seek_tab_user);
        search(seek, "mia");
        Ui.waitUntil(() -> results(seek).equals(Arrays.asList("关注", "Mia", "2篇文章", "0个粉丝")));
        search(seek, "lily");
        // The signed-in user's own row comes back without a follow button: three texts instead of
        // four.
        Ui.waitUntil(() -> results(seek).equals(Arrays.asList("Lily", "2篇文章", "1个粉丝")));
        // Tom (followed) and Mia: both taps go out before either reply is back.
        search(seek, "m");
        // Eight texts are two rows of four.
        Ui.waitUntil(() -> results(seek).size() == 8);
        RecyclerView found = (RecyclerView) seek.findViewById(R.id.seek_recycler);
        // Both follow buttons are tapped back to back, before either reply arrives.
        for (int i = 0; i < 2; i++) {
            found.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.attention_item_interested_users_1_attention1).performClick();
        }
        // Each row keeps its own result: the first row's button (text 0) now reads follow again,
        // the second row's (text 4, after its row of four) reads followed.
        Ui.waitUntil(() -> "关注".equals(results(seek).get(0)) && "已关注".equals(results(seek).get(4)));
        search(seek, "zzzz");
        // A keyword with no match shows the no-data view.
        Ui.waitUntil(() -> seek.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void publishNeedsTitleAndTextAndShowsOnTheAuthorsPage() {
        Ui.signIn(1);
        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        EditText title = (EditText) publish.findViewById(R.id.publish_title);
        EditText content = (EditText) publish.findViewById(R.id.publish_content);
        content.setText("风很大");
        // The title is checked first, so with only content filled the title toast appears.
        click(publish, R.id.publish_send);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        title.setText("今天去了海边");
        // Content of only spaces counts as empty.
        content.setText("  ");
        click(publish, R.id.publish_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        content.setText("风很大");

        click(publish, R.id.publish_label);
        Intent pick = shadowOf(publish).getNextStartedActivity();
        Activity labels = Robolectric.buildActivity(ChoiceLableActivity.class, pick).setup().get();
        ListView list = (ListView) labels.findViewById(R.id.lv_choice_label);
        // The label list loads from the server; its three rows must be there before one is
        // clicked.
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is chosen; the article below stores label 2 for it.
        list.performItemClick(null, 1, 1);
        // Hands the label screen's result back to the publish screen as its activity result.
        shadowOf(publish).receiveResult(pick, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("萌宠", text(publish, R.id.publish_label));

        click(publish, R.id.publish_add_image);
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Gives the picture's URI a three-byte stream so the screen can read the chosen image.
        shadowOf(publish.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Returns the picture as the gallery's result.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));

        click(publish, R.id.publish_send);
        Ui.waitUntil(publish::isFinishing);
        JsonArray articles = server.store().snapshot("articles");
        // Six fixture articles plus the new one make seven; the new one is last, at index 6.
        assertEquals(7, articles.size());
        JsonObject article = articles.get(6).getAsJsonObject();
        assertEquals("今天去了海边", article.get("title").getAsString());
        assertEquals(2, article.get("label").getAsInt());
        assertEquals(1, article.getAsJsonArray("img_urls").size());
        Activity page = openPage(1);
        // The new article shows on the author's own page.
        Ui.waitUntil(() -> shown(page).contains("今天去了海边"));
    }

    private static Activity openInterested() {
        Activity activity = Robolectric.buildActivity(AttentionInterestedActivity.class).setup().get();
        // Waits until the last row is bound, since the list fills only after the server replies.
        Ui.waitUntil(() -> lastRow(activity) != null);
        return activity;
    }

    /** Mia's follow button: hers is the last row (guests are offered Lily and Tom too). */
    private static TextView follow(Activity activity) {
        return (TextView) lastRow(activity).findViewById(R.id.attention_item_interested_users_1_attention1);
    }

    private static View lastRow(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mine_list_recycler);
        // Returns null while the adapter is unset or the last row is not yet bound, so waitUntil
        // keeps polling.
        RecyclerView.ViewHolder holder = list.getAdapter() == null ? null
                : list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? null : holder.itemView;
    }

    private static Activity openPage(int uid) {
        // No component is set; buildActivity fills it in from the class.
        return Robolectric.buildActivity(MinePageActivity.class, new Intent().putExtra(MinePageActivity.UID, uid)).setup().get();
    }

    private static List<String> shown(Activity page) {
        return Ui.texts(page.findViewById(R.id.mine_page_content));
    }

    private static Activity openSeek() {
        // FROM_PAGE_GOOD opens search on the goods tab.
        Intent intent = new Intent().putExtra(SeekActivity.FROM_PAGE, SeekActivity.FROM_PAGE_GOOD);
        return Robolectric.buildActivity(SeekActivity.class, intent).setup().get();
    }

    /**
     * Typing alone sends nothing; the search button does.
     */
    private static void search(Activity seek, String keyword) {
        ((EditText) seek.findViewById(R.id.seek_keyword)).setText(keyword);
        click(seek, R.id.seek_search);
    }

    private static List<String> results(Activity seek) {
        return Ui.texts(seek.findViewById(R.id.seek_recycler));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
