/*
 * Decodes an image file to exactly width by height: it first samples down by powers of two while
 * the sampled image stays at least the target size, then scales the remainder exactly.
 */
package lib.quasar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩工具
 */
public class ImageUtil {

    /**
     * 把图片文件解码并缩放成 width x height 的位图（先按2的幂采样，再精确缩放）；无法解码时为 null
     */
    public static Bitmap compressImageJava(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // e.g. 4000x3000 to 500x500: halving to 2000x1500 and 1000x750 keeps both sides large
        // enough, but 500x375 would drop below the height, so sample is 4.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A non-positive target skips scaling and returns the sampled decode as is.
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return its source when no change is needed, so the original is
        // recycled only when a new bitmap was made.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
