package module.tencent.utils;

import android.content.Context;

import java.io.File;

/**
 * The live module's log: ElephantApp sets it up before the live SDK starts, with its folder in
 * the app's files.
 */
public class SxbLogImpl {

    private static final String LOG_FOLDER = "sxb_log";

    private static String sLogPath;

    public static void init(Context context) {
        File folder = new File(context.getFilesDir(), LOG_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        sLogPath = folder.getAbsolutePath();
    }
}
