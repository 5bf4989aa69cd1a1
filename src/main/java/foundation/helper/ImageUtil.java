package foundation.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtil {

    /**
     * Writes a copy of the picture scaled down to fit in size x size pixels (aspect kept, never
     * enlarged) as a JPEG beside the original, named "<name>_<size>.jpg", and returns its path.
     * When the picture cannot be read or the copy cannot be written, the original path comes back.
     */
    public static String zoomImage(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        // Decode at the largest power-of-two step that still leaves both sides >= size.
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, Math.min((float) size / width, (float) size / height));
        Bitmap zoomed = bitmap;
        if (scale < 1f) {
            zoomed = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }

        File source = new File(path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File target = new File(source.getParentFile(), name + "_" + size + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            zoomed.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
            if (zoomed != bitmap) {
                zoomed.recycle();
            }
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}
