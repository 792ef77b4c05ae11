/*
 * Adds configurable solid bars along chosen edges of a LinearLayout, drawn over its children. Edge
 * flags, insets, thickness and color come from XML in the constructor, and three setters let code
 * change the color, the enabled edges and the thickness later. dispatchDraw paints the children
 * through the superclass and then the bars, sized from the measured width and height. The setters
 * only store values, so a change appears on the next redraw unless the caller invalidates the
 * view.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class LineLinearLayout extends LinearLayout {

    /**
     * Shared by every draw call; dispatchDraw resets each of its settings every time before
     * drawing.
     */
    private final Paint paint = new Paint();
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private float paddingTop = 0.0F;
    private float paddingBottom = 0.0F;
    private float paddingLeft = 0.0F;
    private float paddingRight = 0.0F;
    /**
     * Pixels; setLineHeight also takes pixels.
     */
    private float lineHeight = 5.0F;
    private int lineColor = Color.BLACK;

    public LineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tyArray = null;

        try {
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineLinearLayout);
            localtionTop = tyArray.getBoolean(R.styleable.LineLinearLayout_lll_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineLinearLayout_lll_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineLinearLayout_lll_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineLinearLayout_lll_location_right, false);
            paddingTop = tyArray.getDimension(R.styleable.LineLinearLayout_lll_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineLinearLayout_lll_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineLinearLayout_lll_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineLinearLayout_lll_padding_right, 0F);

            // Passing the current value as the default keeps 5 pixels and black when the attribute
            // is absent.
            lineHeight = tyArray.getDimension(R.styleable.LineLinearLayout_lll_line_height, lineHeight);
            lineColor = tyArray.getColor(R.styleable.LineLinearLayout_lll_line_color, lineColor);
        } catch (Exception e) {
            LogUtil.e("LineLinearLayout", e.getMessage(), e);
        } finally {
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    public LineLinearLayout(Context context, AttributeSet attrs) {
        // With defStyleAttr 0, no theme attribute supplies default styling.
        this(context, attrs, 0);
    }

    public LineLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Overriding dispatchDraw rather than onDraw draws the bars after the children, and still
        // draws them when the layout has no background and skips its own onDraw.
        super.dispatchDraw(canvas);

        // Measured size is used here, which can differ from getWidth and getHeight if the parent
        // lays the view out at a size other than the one it measured.
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);//绘制直线的端点形状
        paint.setStrokeJoin(Paint.Join.ROUND);//设置绘制时各图形的结合方式，如平滑效果等
        paint.setStyle(Paint.Style.FILL);

        if (localtionTop) {
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            // Example: height 48 and lineHeight 2 give a bottom bar from y 46 to 48, running from
            // paddingLeft to width minus paddingRight.
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Only delegates; the bars come from dispatchDraw, which super.draw calls.
        super.draw(canvas);
    }

    /**
     * Takes a color int, not a resource id; call invalidate to see the change at once.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Replaces all four edge flags together; false turns an edge off.
     */
    public void setLocationLine(boolean locationTop, boolean locationBottom, boolean localtionLeft, boolean localtionRight) {
        this.localtionTop = locationTop;
        this.localtionBottom = locationBottom;
        this.localtionLeft = localtionLeft;
        this.localtionRight = localtionRight;
    }

    /**
     * Value in pixels, used as the thickness of every bar.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }
}
