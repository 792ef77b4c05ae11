/*
 * Shows a QR code built from a fixed string, with the app launcher icon as the logo. initData
 * decodes the icon, builds the code with ZXingUtil and puts it in the image view. The back,
 * dismiss and cancel overrides each recycle both bitmaps before passing on to the platform, so the
 * images are freed whichever way the dialog closes.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.qrcode.ZXingUtil;

/**
 * 二维码明细窗口
 */
public class QrcodeDialog extends BaseDialog {

    private Bitmap bitmap;
    private Bitmap qrCode;

    public QrcodeDialog(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void onBackPressed() {
        // The null checks cover the case where initData stopped before creating one or both
        // bitmaps.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (qrCode != null) {
            qrCode.recycle();
        }
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (qrCode != null) {
            qrCode.recycle();
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (qrCode != null) {
            qrCode.recycle();
        }
        super.cancel();
    }

    @Override
    protected void initData() {
        final ImageView imageView = findViewById(R.id.fragment_mine_qrcode_dialog_image);
        // Each failed step returns early and leaves the image view empty instead of throwing.
        if (imageView == null) {
            return;
        }
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
        if (bitmap == null) {
            return;
        }
        final String content = "13000000000";
        qrCode = ZXingUtil.createQRCodeWithLogo(content, bitmap);
        if (qrCode == null) {
            return;
        }
        imageView.setImageBitmap(qrCode);
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_qrcode;
    }
}
