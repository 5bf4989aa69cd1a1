package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;

import java.util.Map;

import module.brarilia.CustomMessageConstant;
import module.brarilia.activity.BrandListActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.GoodsListActivity;
import module.brarilia.activity.ShopListActivity;
import module.brarilia.activity.ShoppingCardActivity;
import module.brarilia.fragment.BrandListFragment;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.MainActivity;
import module.home.activity_tszj.KidsHomeDetailActivity;
import module.home.activity_tszj.LinkFragmentActivity;
import module.home.activity_tszj.MinePageActivity;
import module.home.activity_tszj.OfflineExperienceDetailActivity;
import module.home.activity_tszj.TopicDetailActivity;
import module.home.fragment.HomeFragment;
import module.home.fragment.TabCategoryFragment;
import module.home.fragment.TabProfileFragment;
import module.home.fragment_tszj.AttentionFragment;
import module.home.fragment_tszj.KidsHomeDetailFragment;
import module.home.fragment_tszj.KidsHomeFragment;
import module.home.fragment_tszj.mengChong.MengChongActivityFragment;
import module.home.fragment_tszj.mengChong.MengChongStrayFragment;
import module.home.fragment_tszj.recommend.RecommendArticlesFragment;
import module.home.fragment_tszj.recommend.TopicFragment;
import module.home.fragment_tszj.user_pager.MinePageFragment;
import module.tradecore.fragment.ShopCartFragment;
import module.user.activity.MyCoinActivity;
import module.user.activity.UserInformationActivity;
import module.user.fragment.MyCoinFragment;
import module.user.fragment.UserInfomationFragment;

/**
 * Follows the app's links (UIRouter) and holds the routes they lead to. A route method takes
 * (Context, Map&lt;String, String&gt; params, boolean isFragment): with isFragment it returns its
 * screen as a fragment (the main screen's tabs, DeepLinkTestDetailActivity) and opens nothing,
 * else it opens the screen and returns null.
 */
public class DeepLinkingUtils {

    /**
     * Opens a link: http(s) pages in the web container (with its refresh and share menu),
     * UIRouter.UISCHEME links through the router. Other links are ignored.
     */
    public static void showDeepLinking(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            openURL(context, url, true);
        } else if (UIRouter.UISCHEME.equalsIgnoreCase(scheme)) {
            UIRouter.process(context, url, false);
        }
    }

    /**
     * The content of a tab of the main screen: the fragment of the tab's link, already added to
     * the main screen's tab content (the caller only hides and shows). Null for a link without a
     * fragment.
     */
    public static Fragment getDeeplinkFragment(FragmentActivity activity, FragmentManager fragmentManager, String link) {
        Fragment fragment = UIRouter.process(activity, link, true);
        if (fragment != null) {
            fragmentManager.beginTransaction().add(R.id.main_tab_content, fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * A web page in the web container; isShare offers the share item of its menu.
     */
    public static void openURL(Context context, String url, boolean isShare) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(BridgeWebViewActivity.WEBURL, url);
        intent.putExtra(BridgeWebViewActivity.IS_SHARE, isShare);
        start(context, intent);
    }

    // ------------------------------------------------------------------------ tabs

    /** deeplink://goto/index: the home tab. */
    public static Fragment gotoIndex(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new HomeFragment();
        }
        selectTab(context, CustomMessageConstant.MAIN_TAB_TO_HOME);
        return null;
    }

    /** deeplink://goto/category: the category tab. */
    public static Fragment gotoCategory(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            TabCategoryFragment fragment = new TabCategoryFragment();
            fragment.setLink(UIRouter.UISCHEME + "://goto/category");
            fragment.setIsBack(false);
            return fragment;
        }
        selectTab(context, CustomMessageConstant.MAIN_TAB_TO_CATEGORY);
        return null;
    }

    /**
     * deeplink://goto/attention: the community tab; as a screen, the attention feed in
     * LinkFragmentActivity (the tab bar has no event that selects it).
     */
    public static Fragment gotoAttention(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new AttentionFragment();
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/attention", R.string.attention_title);
        return null;
    }

    /**
     * deeplink://goto/cart: the cart tab; as a screen, the cart screen (the tab bar has no event
     * that selects the cart tab).
     */
    public static Fragment gotoCart(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new ShopCartFragment();
        }
        start(context, new Intent(context, ShoppingCardActivity.class));
        return null;
    }

    /** deeplink://goto/home: the profile tab. */
    public static Fragment gotoHome(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            TabProfileFragment fragment = new TabProfileFragment();
            fragment.hasBack(false);
            fragment.setLink(UIRouter.UISCHEME + "://goto/home");
            return fragment;
        }
        selectTab(context, CustomMessageConstant.OPEN_PROFILE);
        return null;
    }

    // ------------------------------------------------------------------------ screens

    /** deeplink://goto/product/{id}: a product's detail. */
    public static Fragment gotoProduct(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.PRODUCT_ID, params.get("id"));
        start(context, intent);
        return null;
    }

    /** deeplink://goto/brands: all brands; a brand opens its goods. */
    public static Fragment gotoBrands(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            BrandListFragment fragment = new BrandListFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, BrandListActivity.class));
        return null;
    }

    /** deeplink://goto/profile: the user's own information (SettingFragment's "edit user info"). */
    public static Fragment gotoPrifile(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            UserInfomationFragment fragment = new UserInfomationFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, UserInformationActivity.class));
        return null;
    }

    /**
     * A user's page: their header, counts and follow button, and their articles, favourites,
     * follows, fans and subscribed live rooms (uid 0: the signed-in user). With isFragment the page
     * is returned as a fragment, with a back button when hasBack, and nothing is opened; else the
     * page's screen opens and null is returned.
     */
    public static Fragment gotoMinePage(Context context, int uid, boolean isFragment, boolean hasBack) {
        if (isFragment) {
            return MinePageFragment.newInstance(uid, hasBack);
        }
        Intent intent = new Intent(context, MinePageActivity.class);
        intent.putExtra(MinePageActivity.UID, uid);
        start(context, intent);
        return null;
    }

    /** deeplink://goto/user/{id}: a user's page. */
    public static Fragment gotoUser(Context context, Map<String, String> params, boolean isFragment) {
        int uid = 0;
        try {
            uid = Integer.parseInt(params.get("id"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return gotoMinePage(context, uid, isFragment, false);
    }

    /**
     * deeplink://goto/coin: the user's coins and the coin packs to buy (the live room's gift list
     * opens it when the coins run short).
     */
    public static Fragment gotoMyCoin(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            MyCoinFragment fragment = new MyCoinFragment();
            fragment.hasBack(false);
            return fragment;
        }
        start(context, new Intent(context, MyCoinActivity.class));
        return null;
    }

    /** deeplink://search/product?k=keyword: the goods found for a keyword. */
    public static Fragment searchProduct(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra(GoodsListActivity.KEYWORD, params.get("k"));
        start(context, intent);
        return null;
    }

    /** deeplink://search/shop?k=keyword: the shops found for a keyword. */
    public static Fragment searchShop(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra(ShopListActivity.KEYWORD, params.get("k"));
        start(context, intent);
        return null;
    }

    /**
     * deeplink://preview/splash?id=splash_id: the screen the app opens on; the app has no splash
     * screen before it, so this is the main screen.
     */
    public static Fragment previewSphash(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
        return null;
    }

    /**
     * deeplink://preview/page?name=page_name: the app's page of that name, the one of
     * deeplink://goto/page_name (e.g. index, category, cart, home); nothing for a name without a
     * page.
     */
    public static Fragment previewPage(Context context, Map<String, String> params, boolean isFragment) {
        String name = params.get("name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return UIRouter.process(context, UIRouter.UISCHEME + "://goto/" + name, isFragment);
    }

    /**
     * deeplink://preview/theme?id=theme_id or ?url=package_url: asks whether to download the theme
     * to preview it.
     */
    public static Fragment previewTheme(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, DownloadThemeDialogActivity.class);
        if (params.containsKey("url")) {
            intent.putExtra(DownloadThemeDialogActivity.IS_URL, true);
            intent.putExtra(DownloadThemeDialogActivity.URL_OR_ID, params.get("url"));
        } else {
            intent.putExtra(DownloadThemeDialogActivity.IS_URL, false);
            intent.putExtra(DownloadThemeDialogActivity.URL_OR_ID, params.get("id"));
        }
        start(context, intent);
        return null;
    }

    // ------------------------------------------------------------------------ community pages

    /** deeplink://goto/topics: the recommended topics. */
    public static Fragment gotoTopics(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new TopicFragment();
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/topics", R.string.topic_list_title);
        return null;
    }

    /**
     * deeplink://goto/recommend/all: the recommended articles; deeplink://goto/recommend/bj:
     * Beijing's.
     */
    public static Fragment gotoRecommendArticles(Context context, Map<String, String> params, boolean isFragment) {
        String kind = RecommendArticlesFragment.KIND_BEIJING.equals(params.get("kind"))
                ? RecommendArticlesFragment.KIND_BEIJING : RecommendArticlesFragment.KIND_ALL;
        if (isFragment) {
            return RecommendArticlesFragment.newInstance(kind, null);
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/recommend/" + kind, context.getString(
                kind.equals(RecommendArticlesFragment.KIND_ALL) ? R.string.recommend_articles_title : R.string.recommend_beijing_title));
        return null;
    }

    /** deeplink://goto/about?label=label: the articles of a label. */
    public static Fragment gotoAbout(Context context, Map<String, String> params, boolean isFragment) {
        String label = params.get("label");
        if (isFragment) {
            return RecommendArticlesFragment.newInstance(RecommendArticlesFragment.KIND_ABOUT, label);
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/about?label=" + Uri.encode(label), label);
        return null;
    }

    /** deeplink://goto/topic/{id}: one topic (it reads its id from its screen, so no fragment). */
    public static Fragment gotoTopic(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TopicDetailActivity.TOPIC_ID, Integer.parseInt(params.get("id")));
        start(context, intent);
        return null;
    }

    /** deeplink://goto/mengchong/activity: the pet activities (offline experiences). */
    public static Fragment gotoPetActivities(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new MengChongActivityFragment();
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/mengchong/activity", R.string.pet_activities_title);
        return null;
    }

    /** deeplink://goto/mengchong/activity/{id}: one pet activity. */
    public static Fragment gotoPetActivity(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, OfflineExperienceDetailActivity.class);
        intent.putExtra(OfflineExperienceDetailActivity.OFFLINE_ID, Integer.parseInt(params.get("id")));
        start(context, intent);
        return null;
    }

    /** deeplink://goto/mengchong/stray: the stray-pet feed. */
    public static Fragment gotoStrayPets(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new MengChongStrayFragment();
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/mengchong/stray", R.string.stray_pets_title);
        return null;
    }

    /** deeplink://goto/kidshome: the kids' home. */
    public static Fragment gotoKidsHome(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return new KidsHomeFragment();
        }
        openLinkFragment(context, UIRouter.UISCHEME + "://goto/kidshome", R.string.kids_home_title);
        return null;
    }

    /** deeplink://goto/kidshome/{id}: one article of the kids' home. */
    public static Fragment gotoKidsHomeArticle(Context context, Map<String, String> params, boolean isFragment) {
        if (isFragment) {
            return null;
        }
        Intent intent = new Intent(context, KidsHomeDetailActivity.class);
        intent.putExtra(KidsHomeDetailFragment.ARTICLE_ID, Integer.parseInt(params.get("id")));
        start(context, intent);
        return null;
    }

    // ------------------------------------------------------------------------ helpers

    /**
     * Brings the main screen forward (closing the screens above it) and posts the tab event to
     * its tab bar.
     */
    private static void selectTab(Context context, int event) {
        if (!(context instanceof MainActivity)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            start(context, intent);
        }
        Message msg = new Message();
        msg.what = event;
        EventBus.getDefault().post(msg);
    }

    /**
     * The fragment of a link that no other screen hosts, in LinkFragmentActivity under the title.
     */
    private static void openLinkFragment(Context context, String url, int title) {
        openLinkFragment(context, url, context.getString(title));
    }

    private static void openLinkFragment(Context context, String url, String title) {
        Intent intent = new Intent(context, LinkFragmentActivity.class);
        intent.putExtra(LinkFragmentActivity.URL, url);
        intent.putExtra(LinkFragmentActivity.TITLE, title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
