/*
 * Forces a RelativeLayout to be square, taking its side from the width it is offered and laying
 * out children against that width in both directions.
 */
package lib.quasar.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>
 * 正方形RelativeLayout：<br/>
 * 以测量得到的宽度作为宽和高，强制显示为正方形<br/>
 */
public final class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of zero, each size is the spec's own size for AT_MOST or EXACTLY and zero
        // for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // The same exact width spec is passed for both axes, so a 300px-wide slot measures as
        // 300x300 whatever height was offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
