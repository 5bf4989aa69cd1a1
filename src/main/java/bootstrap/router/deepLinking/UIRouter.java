/*
 * Turns a link string into an opened screen. A fixed table of RouterEntry routes is built once and
 * shared by every UIRouter, then scanned in registration order, and the first route whose match
 * returns parameters is opened. A METHOD route is called by reflection with (Context, Map,
 * boolean) and may hand back a Fragment. An ACTIVITY route is started with each parameter as a
 * String extra. process calls load itself, so callers need no setup step first.
 */
package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sysadex.aiyinsimeng.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.brarilia.activity.GoodsCaregoryActivity;
import module.brarilia.activity.LogisticsDetailActivity;
import module.home.activity.DeepLinkTestActivity;
import module.home.activity.NoticeListActivity;
import module.home.activity.ProfileActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.user.activity.SettingActivity;

/**
 * The app's links: UISCHEME "://goto/&lt;tab&gt;" selects a tab of the main screen,
 * "://goto/&lt;screen&gt;[/&lt;id&gt;][?params]", "://search/..." and "://preview/..." open a screen.
 * The first registered route whose pattern matches the link handles it.
 */
public class UIRouter {

    public static final String UISCHEME = "deeplink";

    /**
     * Static, so all instances share one table that is filled only once; every access goes through
     * synchronized (sRegistry).
     */
    private static final List<RouterEntry> sRegistry = new ArrayList<RouterEntry>();

    /**
     * Registers the app's routes (once per process).
     */
    public void load() {
        synchronized (sRegistry) {
            // A non-empty table means an earlier load already ran. Without this check, each
            // process call would append another copy of every route.
            if (!sRegistry.isEmpty()) {
                return;
            }
            // tabs of the main screen
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/index", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoIndex"));
            // Pattern segments match by count and exact text, so this route does not catch
            // "goto/category/list" (three segments); that link reaches the ACTIVITY route further
            // down.
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/category", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoCategory"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/attention", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoAttention"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/cart", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoCart"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/home", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoHome"));
            // screens
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/product/{id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoProduct"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/profile", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoPrifile"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/coin", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoMyCoin"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/user/{id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoUser"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/mine", RouterEntry.Type.ACTIVITY, ProfileActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/setting", RouterEntry.Type.ACTIVITY, SettingActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/notice", RouterEntry.Type.ACTIVITY, NoticeListActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/brands", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoBrands"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/category/list", RouterEntry.Type.ACTIVITY, GoodsCaregoryActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/order/{order_id}", RouterEntry.Type.ACTIVITY, OrderDetailActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/logistics/{order_id}", RouterEntry.Type.ACTIVITY, LogisticsDetailActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/deeplink", RouterEntry.Type.ACTIVITY, DeepLinkTestActivity.class, null));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/topics", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoTopics"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/topic/{id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoTopic"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/recommend/{kind}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoRecommendArticles"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/about", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoAbout"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/mengchong/activity", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoPetActivities"));
            // The extra "{id}" segment keeps this route apart from the one above by segment count,
            // so the order of these two does not matter.
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/mengchong/activity/{id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoPetActivity"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/mengchong/stray", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoStrayPets"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/kidshome", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoKidsHome"));
            sRegistry.add(new RouterEntry(UISCHEME + "://goto/kidshome/{id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoKidsHomeArticle"));
            sRegistry.add(new RouterEntry(UISCHEME + "://search/product", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchProduct"));
            sRegistry.add(new RouterEntry(UISCHEME + "://search/shop", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "searchShop"));
            sRegistry.add(new RouterEntry(UISCHEME + "://preview/theme?id={id}", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewTheme"));
            sRegistry.add(new RouterEntry(UISCHEME + "://preview/splash", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewSphash"));
            sRegistry.add(new RouterEntry(UISCHEME + "://preview/page", RouterEntry.Type.METHOD, DeepLinkingUtils.class, "previewPage"));
        }
    }

    /**
     * Returns a copy taken under the lock, so process can iterate and open routes without holding
     * the lock while another thread runs load.
     */
    public List<RouterEntry> getRegistrys() {
        synchronized (sRegistry) {
            return new ArrayList<RouterEntry>(sRegistry);
        }
    }

    /**
     * Follows url. With asFragment the route's screen is returned as a fragment (to be placed by
     * the caller) where it has one, and nothing is started; without it the screen is opened and
     * null returned. Null as well for a link no route matches.
     */
    public static Fragment process(Context context, String url, boolean asFragment) {
        UIRouter router = new UIRouter();
        router.load();
        // Registration order decides between routes: the first non-null match wins and later
        // routes are not tried.
        for (RouterEntry entry : router.getRegistrys()) {
            Map<String, String> params = entry.match(url);
            if (params != null) {
                return open(context, entry, params, asFragment);
            }
        }
        return null;
    }

    private static Fragment open(Context context, RouterEntry entry, Map<String, String> params, boolean asFragment) {
        if (entry.getmType() == RouterEntry.Type.METHOD) {
            try {
                // getMethod finds only public methods, and the parameter types must be exactly
                // Context, Map and primitive boolean for the lookup to succeed.
                Method method = entry.getmClass().getMethod(entry.getmMethod(), Context.class, Map.class, boolean.class);
                Object result = method.invoke(null, context, params, asFragment);
                // A route method may return anything, but only a Fragment is passed on. A method
                // returning void or another type yields null, and the null receiver above calls it
                // as a static method.
                return result instanceof Fragment ? (Fragment) result : null;
            } catch (NoSuchMethodException e) {
                // A misspelt or absent route method is reported here, when a link is followed, not
                // when load registers the route.
                throw new IllegalStateException("no route method " + entry.getmMethod(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the route method's own failure so callers see the original exception
                // type; a checked cause is wrapped once in RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        // An activity cannot be returned as a fragment, so asking an ACTIVITY route for one starts
        // nothing and returns null.
        if (asFragment) {
            return null;
        }
        Intent intent = new Intent(context, entry.getmClass());
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        if (!(context instanceof Activity)) {
            // Android requires a new task to start an activity from a non-activity Context, such
            // as the application context or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The slide transition applies only when an activity did the starting; other contexts get
        // the system default.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return null;
    }
}
