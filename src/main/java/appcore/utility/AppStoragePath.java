package appcore.utility;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the cache folder of the current server (theme packages and
 * other downloads) and Fresco's disk cache.
 */
public class AppStoragePath {

    private static String sCachePath;

    /**
     * Sets the cache folder and creates it when missing.
     */
    public static void setCachePath(String path) {
        sCachePath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getCachePath() {
        return sCachePath;
    }

    /**
     * Folder of Fresco's image disk cache, inside the app's cache folder.
     */
    public static String getFrescoCachePath(Context context) {
        return new File(context.getCacheDir(), "fresco").getAbsolutePath();
    }
}
