package module.home.utils_tszj;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen navigation helpers of the community pages.
 */
public class UIHelper {

    private UIHelper() {
    }

    /**
     * Starts the screen cls from activity.
     */
    public static void openActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }
}
