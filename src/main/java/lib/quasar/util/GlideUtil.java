/*
 * Starts Glide image loads into ImageView targets; each method turns the source into a string and
 * picks plain, placeholder, rounded-corner or circle-crop options. Glide.with binds each request
 * to the given context's lifecycle, so the load stops with that activity or fragment.
 */
package lib.quasar.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class GlideUtil {

    /**
     * 加载图片，data 为网址或本地路径
     */
    public static void loadImageSimple(Context context, ImageView view, CharSequence data) {
        // data must not be null, because toString is called on it before Glide sees it.
        Glide.with(context).load(data.toString()).into(view);
    }

    /**
     * 加载图片，加载中与加载失败时显示 placeholder
     */
    public static void loadImageSimple(Context context, ImageView view, CharSequence data, int placeholder) {
        // The same resource is shown while loading and again if the load fails.
        Glide.with(context).load(data.toString())
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    /**
     * 加载圆角图片，radius 为圆角半径（px）
     */
    public static void loadImageRadius(Context context, ImageView view, CharSequence data, float radius) {
        // The radius is truncated to whole pixels, so 7.9 becomes 7.
        Glide.with(context).load(data.toString())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) radius)))
                .into(view);
    }

    /**
     * 加载圆形图片
     */
    public static void loadImageCircle(Context context, ImageView view, CharSequence data) {
        // circleCropTransform center-crops to a square and clips it to a circle.
        Glide.with(context).load(data.toString())
                .apply(RequestOptions.circleCropTransform())
                .into(view);
    }
}
