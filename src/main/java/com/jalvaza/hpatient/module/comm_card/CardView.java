/*
 * Callbacks through which CardPresenter pushes text, a QR bitmap and an avatar URL into views
 * picked by resource id.
 */
package com.jalvaza.hpatient.module.comm_card;

import android.graphics.Bitmap;

import androidx.annotation.IdRes;

public interface CardView {

    void setText(@IdRes int viewId, String content);
    void setQrcode(@IdRes int imageId, Bitmap bitmap);
    void setHead(@IdRes int imageId,String url);

}
