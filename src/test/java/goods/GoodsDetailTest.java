/*
 * Drives the goods detail screen under Robolectric against the stub server. It checks what the
 * screen shows, where its taps lead, and what it writes to the server's product_likes table. Each
 * test builds its screens from intents, deep links or recorded intents after real taps. It then
 * polls with Ui.waitUntil until the loaded data appears, because the screens fill in after their
 * requests return. Server state is read back through store snapshots. The open helper is also used
 * by ProductPropertiesTest to reach a loaded detail.
 */
package goods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sysadex.aiyinsimeng.R;

import java.util.List;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.ImagesDetailActivity;
import module.brarilia.activity.RecommendGoodsActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Ui;

/** The goods detail (header, photos, heart, reviews, related goods) and the wish list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * Stub server handed back by Ui.server() before each test; its store is read to check the like
     * rows.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
    }

    /**
     * Builds the detail for a product id and returns once the goods name is non-empty, so callers
     * see a loaded detail. An id the server does not know never fills the name, so the
     * unknown-goods test builds its screen by hand instead of calling this.
     */
    static GoodsDetailActivity open(String productId) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.PRODUCT_ID, productId)).setup().get();
        Ui.waitUntil(() -> text(activity, R.id.product_detail_header_goods_name).length() > 0);
        return activity;
    }

    /**
     * Reads a TextView's current text; the cast fails if the id names another kind of view.
     */
    private static String text(GoodsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void linkOpensTheDetail() {
        // The deep link only starts an intent on the application; building the detail from that
        // intent proves the link carries the product id.
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://goto/product/1");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, started).setup().get();
        ViewPager sold = (ViewPager) activity.findViewById(R.id.product_detail_header_related_collocation_viewpager);
        // Waits on both the review title with its count of 12 and the first page of the
        // collocation pager, so the asserts below see both filled.
        Ui.waitUntil(() -> text(activity, R.id.product_detail_header_comment_title).equals("商品评价(12)")
                && Ui.page(sold, 0) != null);
        assertEquals("Wooden blocks", text(activity, R.id.product_detail_header_goods_name));
        assertEquals("59.00", text(activity, R.id.product_detail_header_goods_sp_price));
        assertEquals("满99减10", text(activity, R.id.product_detail_header_promos).trim());
        assertEquals("请选择颜色，规格，数量", text(activity, R.id.product_detail_header_select_goods_attr_text));
        List<String> texts = Ui.texts(Ui.page(sold, 0));
        assertTrue(texts.toString(), texts.containsAll(asList("Stacking rings", "Wooden puzzle")));
    }

    @Test
    public void tappingAPhotoOpensThemFullScreen() {
        GoodsDetailActivity activity = open("1");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.product_detail_header_viewpager);
        Ui.waitUntil(() -> Ui.page(pager, 0) != null);
        Ui.page(pager, 0).findViewById(R.id.banner_image).performClick();
        // The photo tap starts the full-screen viewer; building it from the recorded intent checks
        // that the intent carries all 3 images.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<ImagesDetailActivity> screen = Robolectric.buildActivity(ImagesDetailActivity.class, started).setup();
        ViewPager images = (ViewPager) screen.get().findViewById(R.id.image_pager);
        assertEquals(3, images.getAdapter().getCount());
        // Each tap shows the title for a while; nothing of it runs on once the screen is closed.
        int timers = timers();
        Ui.page(images, 0).findViewById(R.id.images_detail_image).performClick();
        Ui.page(images, 0).findViewById(R.id.images_detail_image).performClick();
        screen.destroy();
        Ui.waitUntil(() -> timers() <= timers);
    }

    @Test
    public void heartLikesAndUnlikes() {
        // Signs in as user 1, the user whose rows liked() matches.
        Ui.signIn(1);
        ImageView heart = (ImageView) open("1").findViewById(R.id.product_detail_header_collect_img);
        heart.performClick();
        // Waits for both the server row and the filled heart, whose drawable is matched by
        // resource id through shown().
        Ui.waitUntil(() -> liked(1) && shown(heart) == R.drawable.collection_icon_collection_click);
        ListView wished = wishList();
        // Three rows: the two favourites user 1 starts with (see wishListRemovesAFavourite) plus
        // this one, which the test expects at the top.
        Ui.waitUntil(() -> Ui.rows(wished).size() == 3);
        assertTrue(Ui.rows(wished).get(0).contains("Wooden blocks"));

        heart.performClick();
        // A second tap on the same heart removes the row and restores the empty heart.
        Ui.waitUntil(() -> !liked(1) && shown(heart) == R.drawable.collection_icon_collection_not_click);
    }

    @Test
    public void heartWhenLoggedOutOpensTheLogin() {
        GoodsDetailActivity activity = open("1");
        activity.findViewById(R.id.product_detail_header_collect_img).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ui.waitUntil is given an always-true condition. Afterwards the like table must still
        // hold the three rows it starts with, because a signed-out tap writes no like.
        Ui.waitUntil(() -> true);
        assertEquals(3, server.store().snapshot("product_likes").size());
    }

    @Test
    public void wishListRemovesAFavourite() {
        Ui.signIn(1);
        ListView list = wishList();
        // User 1 starts with two favourites, Plush bear first; deleting goes through a
        // confirmation dialog.
        Ui.waitUntil(() -> Ui.rows(list).size() == 2);
        assertTrue(Ui.rows(list).get(0).contains("Plush bear"));
        Grid.rows(list).get(0).findViewById(R.id.collect_goods_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After yes, one row is left, the like for product 4 is gone and product 2 is still liked,
        // so only the tapped favourite is removed.
        Ui.waitUntil(() -> Ui.rows(list).size() == 1 && !liked(4));
        assertTrue(liked(2));
    }

    @Test
    public void reviewsByGrade() {
        GoodsDetailActivity activity = open("1");
        activity.findViewById(R.id.product_detail_header_comment_layout).performClick();
        // The all-grades count of 12 equals good 9 + middle 2 + bad 1, checked on the three grade
        // tabs below.
        Ui.waitUntil(() -> text(activity, R.id.goods_comment_view_all_text).equals("全部(12)"));
        assertEquals("好评(9)", text(activity, R.id.goods_comment_view_good_text));
        assertEquals("中评(2)", text(activity, R.id.goods_comment_view_mid_text));
        assertEquals("差评(1)", text(activity, R.id.goods_comment_view_bad_text));
        ListView list = (ListView) activity.findViewById(R.id.goods_comment_view_listview);
        // Tapping the bad-grade tab narrows the list to its single review.
        activity.findViewById(R.id.goods_comment_view_bad_text).performClick();
        Ui.waitUntil(() -> Ui.rows(list).size() == 1);
        assertTrue(Ui.rows(list).get(0).contains("少了两块，联系客服补发了"));
    }

    @Test
    public void relatedRowListsTheRelatedGoods() {
        GoodsDetailActivity activity = open("1");
        // Related goods appear twice: on the first page of this header pager and, after the row
        // tap, in the recommend screen's two-column grid, read in order by Grid.names.
        ViewPager related = (ViewPager) activity.findViewById(R.id.product_detail_header_related_products_viewpager);
        Ui.waitUntil(() -> Ui.page(related, 0) != null);
        assertTrue(Ui.texts(Ui.page(related, 0)).containsAll(asList("Cotton romper", "Wooden puzzle")));
        activity.findViewById(R.id.product_detail_header_related_products_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ListView list = (ListView) Robolectric.buildActivity(RecommendGoodsActivity.class, started).setup().get()
                .findViewById(R.id.recommend_goods_list);
        Ui.waitUntil(() -> Grid.names(list).equals(asList("Cotton romper", "Wooden puzzle")));
    }

    @Test
    public void soldOutAndUnknownGoodsCannotBeBought() {
        // open() waits for the name, so the disabled buttons belong to a loaded sold-out product
        // 6, not to a screen still loading.
        GoodsDetailActivity soldOut = open("6");
        assertFalse(soldOut.findViewById(R.id.goods_detail_add_cart).isEnabled());
        assertFalse(soldOut.findViewById(R.id.goods_detail_buy_now).isEnabled());

        // Product 99 is unknown, so the name never fills and open() would keep waiting; the toast
        // is the signal instead.
        GoodsDetailActivity unknown = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra(GoodsDetailActivity.PRODUCT_ID, "99")).setup().get();
        Ui.waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.findViewById(R.id.goods_detail_buy_now).isEnabled());
    }

    /**
     * Opens the favourites screen on its default goods list; the followed-shops tab needs an extra
     * tap (see ShopFollowTest).
     */
    private static ListView wishList() {
        return (ListView) Robolectric.buildActivity(CollectedActivity.class).setup().get()
                .findViewById(R.id.listView_collects_goods);
    }

    /**
     * Counts threads across the whole VM whose names start with Timer-, the default name
     * java.util.Timer gives its thread.
     */
    private static int timers() {
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Robolectric records the resource id a drawable was loaded from, which lets the heart tests
     * compare it with R.drawable ids.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether Lily likes the product on the server. */
    private boolean liked(int product) {
        // A fresh snapshot is taken on each call, so Ui.waitUntil can poll this and see rows the
        // app writes meanwhile; a match needs user_id 1 and the given product.
        for (JsonElement row : server.store().snapshot("product_likes")) {
            if (row.getAsJsonObject().get("user_id").getAsInt() == 1
                    && row.getAsJsonObject().get("product").getAsInt() == product) {
                return true;
            }
        }
        return false;
    }
}
