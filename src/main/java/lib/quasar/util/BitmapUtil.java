/*
 * Decodes an image file at a reduced size: bounds are read first without allocating pixels, then a
 * power-of-two sample factor is chosen so the longest side is at most MAX_SIDE.
 */
package lib.quasar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具
 */
public class BitmapUtil {

    /**
     * 最长边上限（px），更大的图片按2的幂缩小采样
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 从文件解码位图，大图缩小采样以节省内存；无法解码时为 null
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // e.g. for 3000x2000, 3000/1 and 3000/2 exceed 1280 but 3000/4 = 750 does not, so sample
        // is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
