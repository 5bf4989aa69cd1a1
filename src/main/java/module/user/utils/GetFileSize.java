package module.user.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Sizes and removal of cache files (the settings screen's image cache).
 */
public class GetFileSize {

    /**
     * The size in bytes of a single file, 0 when it does not exist.
     */
    public static long getFileSizes(File file) {
        if (file != null && file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    /**
     * The size in bytes of a directory: the sum of all files below it.
     */
    public static long getFileSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return getFileSizes(dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getFileSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * A byte count as megabytes with two decimals, the unit the settings screen shows (0 gives
     * "0.00M", 1572864 gives "1.50M"); from 1024M on, gigabytes ("1.00G").
     */
    public static String FormetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        if (size < 1024L * 1024 * 1024) {
            return format.format((double) size / (1024 * 1024)) + "M";
        }
        return format.format((double) size / (1024 * 1024 * 1024)) + "G";
    }

    /**
     * Deletes everything below a directory, and a plain file itself. The directory stays, so the
     * cache can go on writing into it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        delete(child);
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }
}
