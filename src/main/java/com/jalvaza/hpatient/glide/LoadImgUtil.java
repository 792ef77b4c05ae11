/*
 * Loads round avatars through Glide, falling back to a local placeholder resource.
 */
package com.jalvaza.hpatient.glide;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 头像加载
 */
public final class LoadImgUtil {

    private LoadImgUtil() {
    }

    /**
     * 加载圆形头像; 地址为空、加载中与加载失败时显示 placeholder
     */
    public static void loadUserIcon(ImageView view, String url, int placeholder) {
        // A null view makes the call a no-op.
        if (view == null) {
            return;
        }
        // No request is made for an empty address; the placeholder is set directly.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        // Glide ties the request to the view's context, so the load stops with that page.
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
