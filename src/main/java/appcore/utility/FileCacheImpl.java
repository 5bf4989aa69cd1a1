package appcore.utility;

import android.content.Context;

import java.io.File;

/**
 * The app's file cache folder (the context's cache dir), made sure to exist at start.
 */
public class FileCacheImpl {

    public static void init(Context context) {
        File cacheDir = context.getApplicationContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
