/*
 * Writes debug-level lines under one tag, and only when BuildConfig.DEBUG is true.
 */
package foundation.helper;

import android.util.Log;

import com.sysadex.aiyinsimeng.BuildConfig;

/**
 * 调试日志，只在 debug 包输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void output(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
