/*
 * Supplies the card screen's content. It builds a QR code with the launcher icon as its logo and
 * sends a fixed name and a fixed avatar URL to the CardView. Every request returns without
 * touching the view if the context or the view is null.
 */
package com.jalvaza.hpatient.module.comm_card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.hpatient.R;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.qrcode.ZXingUtil;

public class CardPresenter implements BasePresenter {

    void requestQrcode(Context context,CardView view){
        if(context == null || view == null){
            return;
        }

        // 生成一个带 logo 的二维码
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // decodeResource gives null when the resource cannot be decoded as a bitmap; in that case
        // no QR code is set.
        if(logo == null){
            return;
        }

        // The same fixed text is encoded every time, so the code does not change between users.
        Bitmap resultBitmap = ZXingUtil.createQRCodeWithLogo("13000000000",logo);
        view.setQrcode(R.id.comm_card_qrcode,resultBitmap);
    }

    void requestName(Context context, CardView view){
        if(context == null || view == null){
            return;
        }

        view.setText(R.id.comm_card_name,"张三");
    }

    void requestHead(Context context, CardView view){
        if(context == null || view == null){
            return;
        }
        String mUrl = "http://www.qqzhi.com/uploadpic/2014-09-23/000247589.jpg";

        view.setHead(R.id.comm_card_head,mUrl);
    }

    @Override
    public void recycler() {

    }
}
