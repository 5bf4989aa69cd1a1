/*
 * Thin wrappers over android.util.Log that tag every line ActiveAndroid and turn a null message
 * into "null".
 */
package foundation.activeandroid.util;

/**
 * Log lines under one tag.
 */
public final class Log {

    private static final String TAG = "ActiveAndroid";

    private Log() {
    }

    public static int i(String msg) {
        return android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static int w(String msg) {
        return android.util.Log.w(TAG, String.valueOf(msg));
    }
}
