/*
 * Loads an image with Glide into an ImageView, then resizes the view so the image keeps its aspect
 * ratio within a bounded box. The load callback either shows a fallback drawable on failure, or
 * sets the drawable, works out a size in an ImageSize holder, and writes that size into the view's
 * layout params.
 */
package lib.quasar.util;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class TransformationUtils {
    /**
     * 加载图片
     *
     * @param imageView   希望的imageView
     * @param file        图片文件
     * @param replaceResource 加载失败的时候，用来替换的图片
     */
    public static void loadImage(ImageView imageView, CharSequence file, @DrawableRes int replaceResource) {
        // Glide hands the result to a custom target rather than to the ImageView itself, so the
        // view's layout size can be changed once the drawable arrives.
        Glide.with(imageView.getContext())
                .load(file)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure only the fallback drawable is set, and the view keeps
                        // whatever layout size it already had.
                        imageView.setImageDrawable(imageView.getContext().getDrawable(replaceResource));
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        ImageSize imageSize = new ImageSize();
                        resource.getIntrinsicWidth();
                        resource.getIntrinsicHeight();
                        int resourceWidth = resource.getIntrinsicWidth();
                        int resourceHeight = resource.getIntrinsicHeight();
                        // The maximum box and the minimum side are read from dimension resources
                        // in pixels and truncated to int. Width and height use the same resources,
                        // so both bounds are square.
                        int measureWidth=(int)imageView.getContext().getResources().getDimension(R.dimen.d167);
                        int measureHeight=(int)imageView.getContext().getResources().getDimension(R.dimen.d167);
                        int measureMinWidth=(int)imageView.getContext().getResources().getDimension(R.dimen.d84);
                        int measureMinHeight=(int)imageView.getContext().getResources().getDimension(R.dimen.d84);

                        // Comparing each side's ratio to its bound picks the side that overflows
                        // most. That side is fitted first and the other is scaled to keep the
                        // aspect ratio. Example with a 500 px box: a 1000x400 image gives 2.0
                        // against 0.8, so the width becomes 500 and the height 500*400/1000 = 200.
                        if ((float) resourceWidth / measureWidth > (float) resourceHeight / measureHeight) {
                            if (resourceWidth>= measureWidth) {
                                imageSize.setWidth(measureWidth);
                                imageSize.setHeight(measureWidth * resourceHeight / resourceWidth);
                            } else {
                                // Images smaller than the box keep their intrinsic size and are
                                // not enlarged.
                                imageSize.setWidth(resourceWidth);
                                imageSize.setHeight(resourceHeight);
                            }

                            // If the source height is below the minimum, the height is raised to
                            // the minimum and the width is scaled up but capped at the box.
                            // Example with a 250 px minimum: 1000x100 gives a height of 250 and a
                            // width of 2500, capped to 500.
                            if (resourceHeight < measureMinHeight) {
                                imageSize.setHeight(measureMinHeight);
                                int newWidth = measureMinHeight * resourceWidth / resourceHeight;
                                if (newWidth > measureWidth) {
                                    imageSize.setWidth(measureWidth);
                                } else {
                                    imageSize.setWidth(newWidth);
                                }
                            }
                        } else {

                            if (resourceHeight >= measureHeight) {
                                imageSize.setHeight(measureHeight);
                                imageSize.setWidth( measureHeight * resourceWidth / resourceHeight);
                            } else {
                                imageSize.setHeight(resourceHeight);
                                imageSize.setWidth(resourceWidth);
                            }

                            // This mirrors the wide case: a source narrower than the minimum gets
                            // the minimum width and a proportionally larger height, capped at the
                            // box height.
                            if (resourceWidth < measureMinWidth) {
                                imageSize.setWidth(measureMinWidth);
                                int newHeight = measureMinWidth * resourceHeight / resourceWidth;

                                if (newHeight > measureHeight) {
                                    imageSize.setHeight(measureHeight);
                                } else {
                                    imageSize.setHeight(newHeight);
                                }
                            }
                        }
                        // Reassigning the layout params makes the view request a new layout at the
                        // computed pixel size.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = imageSize.getHeight();
                        layoutParams.width = imageSize.getWidth();
                        imageView.setLayoutParams(layoutParams);
                    }
                });
    }

    /**
     * This mutable width and height pair holds the pixel size computed for the view.
     */
    public static class ImageSize {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
