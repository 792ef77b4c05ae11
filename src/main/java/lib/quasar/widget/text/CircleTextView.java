/*
 * Draws a filled circle behind a TextView's text, its color read from the ctv_circle_color
 * attribute or set later in code.
 */
package lib.quasar.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.quasar.widget.R;

/**
 * 圆形TextView
 */
public class CircleTextView extends AppCompatTextView {

    private int circleColor = Color.GREEN;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are resolved through the application context; if reading throws, the green
        // default stays.
        TypedArray ta = null;
        try {
            ta = context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.CircleTextView);
            circleColor = ta.getColor(R.styleable.CircleTextView_ctv_circle_color, circleColor);
        } catch (Exception e) {
            // 读取属性失败时使用默认颜色
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画圆形
        getPaint().setColor(circleColor);
        // The circle is centered on the view with radius half the width, so a 100x60 view gets
        // radius 50 at (50,30) and is clipped top and bottom. It uses the text paint and is drawn
        // before super.onDraw, so the text lands on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, getPaint());
        super.onDraw(canvas);
    }

    /**
     * 设置圆点颜色
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // postInvalidate may be called from any thread; the new color shows on the next draw.
        postInvalidate();
    }
}
