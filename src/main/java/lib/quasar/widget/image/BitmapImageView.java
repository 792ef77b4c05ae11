/*
 * Shows a bitmap through a BitmapDrawable with filtering and anti-aliasing turned off, so scaled
 * pixels keep hard edges instead of blurring. A null bitmap clears the image.
 */
package lib.quasar.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示生成的位图(如二维码): 缩放时不做过滤, 线条保持清晰
 */
public final class BitmapImageView extends AppCompatImageView {

    public BitmapImageView(Context context) {
        super(context);
    }

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        // The view's resources give the drawable its density for sizing.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setFilterBitmap(false);
        drawable.setAntiAlias(false);
        setImageDrawable(drawable);
    }
}
