/*
 * Saves a generated QR image into a Download folder, picks it through the album helpers and
 * expects the scanner to toast the decoded text. It then decodes the images on the card screen and
 * the my-code screen to check they are real QR codes holding the expected numbers.
 */
package com.jalvaza.hpatient.module.comm_qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.comm_album.AlbumActivityTest;
import com.jalvaza.hpatient.module.comm_card.CardActivity;
import com.jalvaza.hpatient.module.mine_qrcode.MineQrcodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import lib.quasar.qrcode.ZXingUtil;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeActivityTest extends AppTest {

    /**
     * Assumes the ImageView holds a BitmapDrawable and decodes that bitmap synchronously.
     */
    private static String decode(Activity activity, int imageId) {
        ImageView image = activity.findViewById(imageId);
        return ZXingUtil.syncDecodeQRCode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void qrInAPickedPhotoIsReadAndCardAndMyCodeAreRealQrCodes() throws Exception {
        // The QR is made without a logo (null), and the helper adds it to the system album.
        AlbumActivityTest.photo("Download", "qr", ZXingUtil.createQRCodeWithLogo("patient:10086", null));
        QrcodeActivity scan = Robolectric.buildActivity(QrcodeActivity.class).setup().get();

        scan.findViewById(R.id.btn_photo).performClick();
        Intent albumIntent = shadowOf(scan).getNextStartedActivity();
        Activity album = AlbumActivityTest.pick(albumIntent, "Download");
        // The album's own result code and intent are handed back unchanged to the scanner.
        shadowOf(scan).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // A toast ending in 开始 appears before the decode finishes, so the wait is for a later
        // toast.
        await(() -> toast() != null && !toast().endsWith("开始"));
        assertEquals("patient:10086", toast());

        scan.findViewById(R.id.activity_comm_qrcode_card).performClick();
        Intent cardIntent = shadowOf(scan).getNextStartedActivity();
        Activity card = Robolectric.buildActivity(CardActivity.class, cardIntent).setup().get();
        assertEquals("13000000000", decode(card, R.id.comm_card_qrcode));

        Activity mine = Robolectric.buildActivity(MineQrcodeActivity.class).setup().get();
        assertEquals("12345678901", decode(mine, R.id.mine_qrcode_picture));
    }
}
