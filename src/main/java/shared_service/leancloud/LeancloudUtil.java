package shared_service.leancloud;

import android.content.Context;

import com.avos.avoscloud.AVAnalytics;

/**
 * 统计：页面进出与点击事件，交给 LeanCloud 统计
 */
public class LeancloudUtil {

    /**
     * Starts timing the page. Paired with {@link #onFragmentEnd(String)} under the same name.
     */
    public static void onFragmentStart(String pageName) {
        AVAnalytics.onFragmentStart(pageName);
    }

    public static void onFragmentEnd(String pageName) {
        AVAnalytics.onFragmentEnd(pageName);
    }

    /**
     * Records an event (e.g. "click/available") on a page (e.g. "/cashgift").
     */
    public static void onEvent(Context context, String page, String event) {
        AVAnalytics.onEvent(context, page, event);
    }
}
