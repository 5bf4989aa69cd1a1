package uikit.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, from a text or a string resource.
 */
public class ToastUtil {

    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
