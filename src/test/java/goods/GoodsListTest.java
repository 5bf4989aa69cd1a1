/*
 * Exercises the goods list screen and the screens that lead into it against the stub server: brand
 * grids, the category page, shop search and the shop home. Lists are reached through deep links,
 * hand-built intents, or taps whose recorded intent is replayed with Robolectric. They are read
 * back as ordered names through Grid, so each check pins both content and order. open retargets
 * any intent at GoodsListActivity. waitFor polls until the names match exactly, which also lets a
 * test wait for a reorder after a tab tap. Teardown is checked through an ActivityController and
 * the app's EventBus registration.
 */
package goods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.aiyinsimeng.R;

import java.util.ArrayList;
import java.util.List;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import brarilia.model.ConfigInfoModel;
import brarilia.protocol.CATEGORY;

import foundation.eventbus.EventBus;

import module.brarilia.activity.BrandListActivity;
import module.brarilia.activity.GoodsCaregoryActivity;
import module.brarilia.activity.GoodsListActivity;
import module.brarilia.activity.RecommendBrandListActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.brarilia.activity.ShopInfoActivity;
import module.brarilia.activity.ShopListActivity;
import module.home.activity_tszj.SeekActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Ui;

/** Goods lists (keyword, category, sorting, paging) and the screens leading to them: brands, category page, shop. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    @Before
    public void setUp() {
        // Called only for its effect on the stub server; these tests never read the store.
        Ui.server();
    }

    private static GoodsListActivity open(Intent intent) {
        // Setting the class lets one helper open intents from deep links, from enter() or from a
        // bare new Intent() alike; any component already set is replaced.
        intent.setClass(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    private static List<String> names(GoodsListActivity activity) {
        // Names from the two-column product grid, left then right, with header and footer rows
        // left out.
        return Grid.names((ListView) activity.findViewById(R.id.listView_products));
    }

    private static void waitFor(GoodsListActivity activity, String... names) {
        // Polls until the names equal the expected list exactly, order included, so a missing
        // reorder or an extra row keeps it waiting.
        Ui.waitUntil(() -> names(activity).equals(asList(names)));
    }

    @Test
    public void keywordLinkAndCategoryLists() {
        // The keyword blocks matches two goods.
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://search/product?k=blocks");
        GoodsListActivity search = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(search, "Wooden blocks", "Magnetic blocks");

        // A category holds the goods of its sub-categories too, under its header.
        CATEGORY toys = new CATEGORY();
        toys.id = "1";
        toys.name = "Toys";
        // enter() starts the list from the search screen; the recorded intent is replayed to build
        // it.
        GoodsListActivity.enter(search, null, toys);
        GoodsListActivity category = open(shadowOf(search).getNextStartedActivity());
        waitFor(category, "Wooden blocks", "Stacking rings", "Plush bear", "Magnetic blocks", "Rocking horse",
                "Wooden puzzle");
        // The category name appears somewhere in the screen's texts.
        assertTrue(Ui.texts(category.getWindow().getDecorView()).contains("Toys"));
    }

    @Test
    public void sortTabsReorderTheList() {
        // Shop 1's six goods in their default order.
        GoodsListActivity activity = open(new Intent().putExtra(GoodsListActivity.SHOP_ID, "1"));
        waitFor(activity, "Wooden blocks", "Cotton romper", "Stacking rings", "Silicone bib", "Rocking horse",
                "Wooden puzzle");
        // The first price tap gives one order and the second gives its exact reverse, so the price
        // tab toggles the direction.
        activity.findViewById(R.id.price_layout).performClick();
        waitFor(activity, "Rocking horse", "Cotton romper", "Wooden blocks", "Wooden puzzle", "Stacking rings",
                "Silicone bib");
        activity.findViewById(R.id.price_layout).performClick();
        waitFor(activity, "Silicone bib", "Stacking rings", "Wooden puzzle", "Wooden blocks", "Cotton romper",
                "Rocking horse");
        // The two other tabs each give their own order of the same six goods.
        activity.findViewById(R.id.tabtwo_content).performClick();
        waitFor(activity, "Silicone bib", "Wooden blocks", "Cotton romper", "Wooden puzzle", "Stacking rings",
                "Rocking horse");
        activity.findViewById(R.id.tabthree_content).performClick();
        waitFor(activity, "Wooden puzzle", "Rocking horse", "Stacking rings", "Cotton romper", "Wooden blocks",
                "Silicone bib");
    }

    @Test
    public void pagingEndsAndNoMatchShowsTheNotice() {
        // An empty intent lists all goods: a first page of 10.
        GoodsListActivity all = open(new Intent());
        Ui.waitUntil(() -> names(all).size() == 10);
        View footer = all.findViewById(R.id.xlistview_footer_content);
        // A footer tap loads the last 2 of 12, after which the footer hides because nothing is
        // left to load.
        footer.performClick();
        Ui.waitUntil(() -> names(all).size() == 12);
        assertEquals(asList("Sippy cup", "Wooden puzzle"), names(all).subList(10, 12));
        assertEquals(View.GONE, footer.getVisibility());

        // Built through a controller so the screen can be destroyed later; no goods match
        // spaceship, so the notice shows and the grid stays empty.
        ActivityController<GoodsListActivity> screen = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra(GoodsListActivity.KEYWORD, "spaceship")).setup();
        GoodsListActivity none = screen.get();
        Ui.waitUntil(() -> none.findViewById(R.id.no_goods).isShown());
        assertEquals(0, names(none).size());
        // Closing the screen takes its list off the bus.
        View view = none.findViewById(R.id.goods_list_category_view);
        screen.destroy();
        assertFalse(EventBus.getDefault().isregister(view));
    }

    @Test
    public void recommendedBrandOpensItsGoods() {
        RecommendBrandListActivity activity = Robolectric.buildActivity(RecommendBrandListActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.brand_recommend_gridview);
        // Sunny, Moonbear and Puddle are recommended; Tinytoes is not.
        Ui.waitUntil(() -> Grid.rows(grid).size() == 3);
        // The third recommended cell starts a goods list holding that brand's three goods.
        Grid.rows(grid).get(2).performClick();
        waitFor(open(shadowOf(activity).getNextStartedActivity()), "Magnetic blocks", "Glass baby bottle", "Rain boots");
    }

    @Test
    public void brandsLinkListsEveryBrand() {
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://goto/brands");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrandListActivity activity = Robolectric.buildActivity(BrandListActivity.class, started).setup().get();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.brand_recommend_gridview);
        // The brands link lists all four brands, the three recommended ones plus the one left out
        // above.
        Ui.waitUntil(() -> Grid.rows(grid).size() == 4);
    }

    @Test
    public void categoryPageSearchesGoods() {
        GoodsCaregoryActivity activity = Robolectric.buildActivity(GoodsCaregoryActivity.class).setup().get();
        // Tapping the search bar must start the search screen with its from-page extra set to the
        // goods-page value.
        activity.findViewById(R.id.search_ll_bg).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SeekActivity.FROM_PAGE_GOOD, started.getStringExtra(SeekActivity.FROM_PAGE));
    }

    private static ShopHomeActivity shop() {
        // Opens shop 1's home and waits for its three best-selling goods, so callers see a loaded
        // page.
        ShopHomeActivity activity = Robolectric.buildActivity(ShopHomeActivity.class,
                new Intent().putExtra(ShopHomeActivity.SHOP_ID, "1")).setup().get();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.shop_best_selling_goods_gridview);
        Ui.waitUntil(() -> Grid.rows(grid).size() == 3);
        return activity;
    }

    private static List<String> shopNames(ShopListActivity activity) {
        // Shop names in list order; Grid.rows leaves out header and footer rows.
        List<String> names = new ArrayList<>();
        for (View row : Grid.rows((ListView) activity.findViewById(R.id.listView_shops))) {
            names.add(((TextView) row.findViewById(R.id.shops_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void shopSearchSortsByFollowersOrCreditAndOpensAShop() {
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://search/shop?k=S");
        ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Keyword S matches three shops in the default order; the second tab reorders them.
        Ui.waitUntil(() -> shopNames(activity).equals(asList("Sunshine Baby Mall", "Happy Kids Store", "Little Star Boutique")));
        activity.findViewById(R.id.twoTab).performClick();
        Ui.waitUntil(() -> shopNames(activity).equals(asList("Happy Kids Store", "Little Star Boutique", "Sunshine Baby Mall")));
        // Sunshine (3 stars) drawn over a recycled row of Happy Kids (5 stars).
        ListAdapter shops = ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listView_shops)).getAdapter()).getWrappedAdapter();
        // getView is called directly. First it builds a fresh row for position 0, then that row is
        // passed back as convertView for position 2, the way a ListView recycles rows. The test
        // expects the fourth star not to keep the bitmap from the 5-star row, so stars past a
        // 3-star rating must be reset.
        View row = shops.getView(2, shops.getView(0, null, null), null);
        assertFalse(((ImageView) row.findViewById(R.id.shops_item_fav4)).getDrawable() instanceof BitmapDrawable);
        // After the sort, the first row is Happy Kids Store, which opens with shop id 1.
        Grid.rows((ListView) activity.findViewById(R.id.listView_shops)).get(0).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopHomeActivity.SHOP_ID));

        // A keyword matching no shop shows the no-shops notice.
        DeepLinkingUtils.showDeepLinking(RuntimeEnvironment.getApplication(), "deeplink://search/shop?k=spaceship");
        ShopListActivity none = Robolectric.buildActivity(ShopListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Ui.waitUntil(() -> none.findViewById(R.id.no_shops).isShown());
    }

    @Test
    public void shopHomeInfoAndService() {
        // The app's start reads the service telephone and WeChat id.
        new ConfigInfoModel(RuntimeEnvironment.getApplication()).getConfigInfo(api -> { });
        // The callback is empty, so the test polls AppDataCenter until the WeChat id has arrived;
        // the copy button below depends on it.
        Ui.waitUntil(() -> AppDataCenter.getInstance().getWechatNum().length() > 0);
        ShopHomeActivity activity = shop();
        List<String> texts = Ui.texts(activity.getWindow().getDecorView());
        // The shop's name, its follower count of 2 and a best-selling good are all on the page.
        assertTrue(texts.toString(), texts.contains("Happy Kids Store") && texts.contains("2人关注")
                && texts.contains("Rocking horse"));

        activity.findViewById(R.id.shop_info).performClick();
        // The info button starts the info screen, built from the recorded intent; the test polls
        // until the address text appears.
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Ui.waitUntil(() -> Ui.texts(info.getWindow().getDecorView()).contains("北京市朝阳区建国路88号"));

        activity.findViewById(R.id.shop_customer_service).performClick();
        // The service button opens a dialog with two actions: sure starts a tel: intent on the
        // application, and copy puts the WeChat id on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertEquals("tel:400-800-0000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Each action is tested from its own tap of the service button, reading the newest dialog.
        activity.findViewById(R.id.shop_customer_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("mengchong_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recommendedGoodsWithoutSortTabs() {
        ShopHomeActivity activity = shop();
        // The best-selling header opens a goods list of those three goods, with the sort tabs
        // hidden.
        activity.findViewById(R.id.shop_best_selling_layout_top).performClick();
        GoodsListActivity list = open(shadowOf(activity).getNextStartedActivity());
        waitFor(list, "Wooden blocks", "Cotton romper", "Rocking horse");
        assertEquals(View.GONE, list.findViewById(R.id.tab_ways).getVisibility());
    }
}
