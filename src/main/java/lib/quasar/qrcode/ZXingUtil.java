/*
 * Encodes text into a square QR code with an optional centred logo, and decodes QR text from a
 * bitmap. Both are stateless static helpers: any failure gives null rather than an exception.
 */
package lib.quasar.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成与识别
 */
public final class ZXingUtil {

    /**
     * 生成的二维码边长（像素）
     */
    private static final int QRCODE_SIZE = 500;

    private ZXingUtil() {
    }

    /**
     * 生成中间带 logo 的二维码，失败返回 null
     *
     * @param content 二维码内容
     * @param logo    居中的图标，按二维码边长的 1/5 缩放
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Level H keeps the most redundancy, so the code still scans with the centre covered. A
        // margin of 1 keeps a thin quiet zone.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 最高容错，遮住中间的 logo 后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major, so index = y * width + x; set modules become opaque
                    // black, the rest opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from a pixel array is immutable and Canvas needs a mutable one, so
                // it is copied first.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // With the 500 px size: side 100, left and top (500 - 100) / 2 = 200, so the logo
                // is scaled into (200,200)-(300,300); the null source rect draws the whole logo.
                int side = width / 5;
                int left = (width - side) / 2;
                int top = (height - side) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 同步识别图片中的二维码（耗时，勿在主线程调用），识别不到返回 null
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Reads all pixels row-major with stride equal to width, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            // 局部二值化失败时再用全局直方图试一次
            try {
                // The same source and reader are reused; any second failure, including no code
                // found, returns null.
                Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                return result.getText();
            } catch (Exception e1) {
                return null;
            }
        }
    }
}
