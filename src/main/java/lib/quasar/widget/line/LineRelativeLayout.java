/*
 * Paints solid bars along selected edges of a RelativeLayout, drawn after and over its children.
 * Edge flags, insets, thickness and color are read from XML once in the constructor and are not
 * changed afterwards. dispatchDraw combines those values with the view's current width and height
 * to place each enabled bar.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import lib.quasar.widget.R;

public class LineRelativeLayout extends RelativeLayout {
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private float paddingTop = 0.0F;
    private float paddingBottom = 0.0F;
    private float paddingLeft = 0.0F;
    private float paddingRight = 0.0F;
    private float lineHeight = 5.0F;
    private int lineColor = Color.BLACK;
    /**
     * Reused by every draw; only its color, anti-aliasing and cap are set on it.
     */
    private Paint paint = new Paint();

    public LineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tyArray = null;
        try {
            // A failure while reading is ignored, and unread fields keep their defaults.
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineRelativeLayout);
            localtionTop = tyArray.getBoolean(R.styleable.LineRelativeLayout_lrl_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineRelativeLayout_lrl_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineRelativeLayout_lrl_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineRelativeLayout_lrl_location_right, false);
            paddingTop = tyArray.getDimension(R.styleable.LineRelativeLayout_lrl_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineRelativeLayout_lrl_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineRelativeLayout_lrl_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineRelativeLayout_lrl_padding_right, 0F);

            // Thickness in pixels; the default of 5 is used unscaled.
            lineHeight = tyArray.getDimension(R.styleable.LineRelativeLayout_lrl_line_height, lineHeight);
            lineColor = tyArray.getColor(R.styleable.LineRelativeLayout_lrl_line_color, lineColor);
        } catch (Exception ignored) {
        } finally {
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    public LineRelativeLayout(Context context, AttributeSet attrs) {
        // 0 means no theme attribute supplies default styling.
        this(context, attrs, 0);
    }

    public LineRelativeLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // dispatchDraw runs even when the layout skips its own onDraw for lack of a background, so
        // the bars are drawn after the children either way.
        super.dispatchDraw(canvas);

        if (paint == null) return;
        int height = getHeight();
        // Current laid-out size, so the bars follow any resize on the next draw.
        int width = getWidth();

        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);// 使笔尖为均圆形
        paint.setColor(lineColor);// 设置画笔颜色
        if (localtionTop) {
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            // Example: height 60 and lineHeight 5 give a bottom bar from y 55 to 60, spanning
            // paddingLeft to width minus paddingRight.
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            // The right bar ends at width minus paddingRight and starts lineHeight to the left of
            // that.
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }
}
