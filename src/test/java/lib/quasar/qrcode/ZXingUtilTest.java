/*
 * Round-trips a QR code through ZXingUtil, and runs CompressManager.syncCompress on a large noisy
 * picture saved as PNG. Both tests work on real pixels, so the class runs in Robolectric's native
 * graphics mode. The compression result is read right after syncCompress returns, which relies on
 * the listener having been called by then.
 */
package lib.quasar.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jalvaza.hpatient.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.util.BitmapUtil;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZXingUtilTest extends AppTest {

    @Test
    public void qrMadeFromTextDecodesBackToIt() {
        Bitmap qr = ZXingUtil.createQRCodeWithLogo("patient:10001", null);
        // Decoding the generated bitmap must give exactly the same text back.
        assertEquals("patient:10001", ZXingUtil.syncDecodeQRCode(qr));
    }

    @Test
    public void compressedPhotoIsSmallerAndStillDecodes() throws Exception {
        // a large noisy photo as a picked file
        Bitmap photo = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise, and so the file sizes compared below, the same on every
        // run.
        Random random = new Random(1);
        // Only every fourth pixel in each direction is set: 600 × 450 = 270,000 random pixels
        // spread over the whole picture.
        for (int y = 0; y < 1800; y += 4) {
            for (int x = 0; x < 2400; x += 4) {
                photo.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File picked = new File(BaseApp.getContext().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless and ignores the quality argument, so the picked file stays large.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] result = new String[1];
        // The output goes to photo.jpg in an upload folder under the cache directory.
        CompressManager.syncCompress(true, 100, BaseApp.getContext().getCacheDir() + "/upload", "photo.jpg",
                BitmapUtil.decodeBitmap(picked.getPath()), new OnCompressChangeListener() {
                    @Override
                    public void onCompressStart() {
                    }

                    @Override
                    public void onCompressFinish(String filePath) {
                        result[0] = filePath;
                    }

                    @Override
                    public void onCompressError(int code, String msg) {
                        result[0] = "error " + msg;
                    }
                });
        File compressed = new File(result[0]);
        assertTrue(compressed.length() < picked.length());
        Bitmap decoded = BitmapFactory.decodeFile(compressed.getPath());
        // The width must be above zero and at most 1280, down from 2400, so the picture was scaled
        // as well as recompressed.
        assertTrue(decoded.getWidth() <= 1280 && decoded.getWidth() > 0);
    }
}
