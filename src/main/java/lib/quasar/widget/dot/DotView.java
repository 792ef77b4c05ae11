/*
 * Draws a filled anti-aliased circle in the color read from the dv_color attribute. The color
 * stays transparent when the attribute is absent or the single-argument constructor is used.
 */
package lib.quasar.widget.dot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import lib.quasar.widget.R;

public class DotView extends View {

    private int mColor = Color.TRANSPARENT;

    private final Paint mPaint = new Paint();

    public DotView(Context context) {
        super(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DotView, 0, 0);
        mColor = ta.getColor(R.styleable.DotView_dv_color, mColor);
        ta.recycle();
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DotView, defStyleAttr, 0);
        mColor = ta.getColor(R.styleable.DotView_dv_color, mColor);
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // 绘制小圆点背景
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        // Radius is half the width and the centre is (radius, radius), so a 20-pixel-wide view
        // gets a circle of radius 10 at (10,10); the height is not consulted.
        float radius = this.getWidth() / 2f;
        canvas.drawCircle(radius, radius, radius, mPaint);

        // The circle is painted before super.draw, so the view's own background and content appear
        // on top of it.
        super.draw(canvas);
    }

}
