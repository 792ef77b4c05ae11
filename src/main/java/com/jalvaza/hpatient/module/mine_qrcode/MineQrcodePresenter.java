/*
 * Builds a QR code bitmap with the launcher icon as its logo and sets it on the given image view.
 * If the inputs are missing, the icon can't be decoded or the QR image can't be created, it
 * returns early and leaves the view unchanged.
 */
package com.jalvaza.hpatient.module.mine_qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.context.BaseApp;
import lib.quasar.qrcode.ZXingUtil;
import lib.quasar.widget.image.BitmapImageView;

public final class MineQrcodePresenter implements BasePresenter {


    /**
     * 加载一个带应用图标的二维码
     */
    final void loadQrcode(MineQrcodeView view, BitmapImageView imageView) {
        if (view == null || imageView == null) {
            return;
        }


        // decodeResource returns null when the resource can't be decoded.
        Bitmap logoBit = BitmapFactory.decodeResource(BaseApp.getResource(), R.mipmap.ic_launcher);
        if (logoBit == null) {
            return;
        }
        // The encoded content is a literal string, not taken from the user or the view.
        Bitmap bitmap1 = ZXingUtil.createQRCodeWithLogo("12345678901", logoBit);
        if (bitmap1 == null) {
            return;
        }
        imageView.setImageBitmap(bitmap1);
    }



    @Override
    public void recycler() {

    }
}
