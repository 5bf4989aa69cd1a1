/*
 * Tests following shops, both from the follow button on the shop home and from the followed-shops
 * tab of the favourites screen. Results are checked on screen and in the stub server's
 * shop_watchers table. shop opens shop 1 and waits for its follower count of 2. followedShops
 * opens the favourites screen and switches to the shops tab. watching scans the watcher rows, so
 * each wait can pair the server state with what the screen shows. One test inserts shops and
 * watchers into the store before signing in; the list then reads them from the server.
 */
package goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import module.brarilia.activity.ShopHomeActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Ui;

/** Following a shop from its page, and the followed-shops tab of the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ShopFollowTest {
    /**
     * Stub server from Ui.server(); tests both read its watcher rows and insert new ones.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Ui.server();
    }

    @Test
    public void followAndUnfollowFromTheShopPage() {
        ShopHomeActivity signedOut = shop();
        // Signed out, the follow tap starts the login screen.
        signedOut.findViewById(R.id.shop_favorite).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        Ui.signIn(1);
        ShopHomeActivity activity = shop();
        TextView count = (TextView) activity.findViewById(R.id.shop_favorited_count);
        ImageView icon = (ImageView) activity.findViewById(R.id.shop_favorite_image);
        activity.findViewById(R.id.shop_favorite).performClick();
        // Following raises the count from 2 to 3 and writes a watcher row for user 1 and shop 1.
        Ui.waitUntil(() -> count.getText().toString().equals("3人关注") && watching(1, 1));
        // The icon must be the theme's selected icon, compared pixel by pixel with Bitmap.sameAs.
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(ThemeCenter.getInstance().getStoreFavoriteSelIcon()));

        activity.findViewById(R.id.shop_favorite).performClick();
        // A second tap reverses both the count and the row, and brings back the theme's normal
        // icon.
        Ui.waitUntil(() -> count.getText().toString().equals("2人关注") && !watching(1, 1));
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(ThemeCenter.getInstance().getStoreFavoriteNorIcon()));
    }

    @Test
    public void followedShopsTabPagesAndOpensAShop() {
        // Ten new shops, each followed by user 2; insert returns the stored row, whose id becomes
        // the watcher's shop.
        for (int i = 0; i < 10; i++) {
            JsonObject shop = new JsonObject();
            shop.addProperty("name", "Shop " + i);
            JsonObject watcher = new JsonObject();
            watcher.addProperty("shop", server.store().insert("shops", shop).get("id").getAsInt());
            watcher.addProperty("user_id", 2);
            server.store().insert("shop_watchers", watcher);
        }
        Ui.signIn(2);
        ListView list = followedShops();
        // User 2 now follows 12 shops: the first page holds 10, and the test expects the last
        // inserted first.
        Ui.waitUntil(() -> Ui.rows(list).size() == 10);
        assertTrue(Ui.rows(list).get(0).contains("Shop 9"));
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // The footer tap loads the remaining 2, the shops user 2 already followed.
        Ui.waitUntil(() -> Ui.rows(list).size() == 12);
        assertTrue(Ui.rows(list).get(10).contains("Sunshine Baby Mall"));
        assertTrue(Ui.rows(list).get(11).contains("Happy Kids Store"));
        // Row 11 is Happy Kids Store, which opens with shop id 1.
        Grid.rows(list).get(11).performClick();
        assertEquals("1", shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity().getStringExtra(ShopHomeActivity.SHOP_ID));
    }

    @Test
    public void removingTheLastFollowedShopUnfollowsItAndShowsTheNotice() {
        Ui.signIn(1);
        ListView list = followedShops();
        // User 1 follows only shop 2, shown as Little Star Boutique.
        Ui.waitUntil(() -> Ui.rows(list).size() == 1);
        assertTrue(Ui.rows(list).get(0).contains("Little Star Boutique"));
        Grid.rows(list).get(0).findViewById(R.id.colllect_shops_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After confirming, the watcher row is deleted, the list empties and the no-follows notice
        // shows.
        Ui.waitUntil(() -> !watching(1, 2) && list.findViewById(R.id.no_collects).isShown() && Ui.rows(list).isEmpty());
    }

    @Test
    public void aRebuiltFavouritesViewLeavesTheBus() {
        Ui.signIn(1);
        CollectedActivity activity = (CollectedActivity) followedShops().getContext();
        // The old view is held before Ui.rebuildView so the check runs on that instance; the new
        // view must be registered in its place.
        View old = activity.findViewById(R.id.collectlist_view);
        Ui.rebuildView(activity);
        assertFalse(EventBus.getDefault().isregister(old));
        assertTrue(EventBus.getDefault().isregister(activity.findViewById(R.id.collectlist_view)));
    }

    private static ShopHomeActivity shop() {
        ShopHomeActivity activity = Robolectric.buildActivity(ShopHomeActivity.class,
                new Intent().putExtra(ShopHomeActivity.SHOP_ID, "1")).setup().get();
        // Waits for the follower count of 2 so the page is loaded before any follow tap.
        Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("2人关注"));
        return activity;
    }

    private static ListView followedShops() {
        CollectedActivity activity = Robolectric.buildActivity(CollectedActivity.class).setup().get();
        // The second tab holds the followed shops.
        activity.findViewById(R.id.twoTab).performClick();
        return (ListView) activity.findViewById(R.id.listView_collects_shops);
    }

    /** Whether the user follows the shop on the server. */
    private boolean watching(int user, int shop) {
        // A fresh snapshot is taken on each call, so waits that poll this see rows the app writes
        // meanwhile.
        for (JsonElement row : server.store().snapshot("shop_watchers")) {
            if (row.getAsJsonObject().get("user_id").getAsInt() == user
                    && row.getAsJsonObject().get("shop").getAsInt() == shop) {
                return true;
            }
        }
        return false;
    }
}
