/*
 * Paints solid bars on selected edges of a RadioGroup after its buttons are drawn. The attribute
 * constructor reads edge flags, insets, bar thickness and color. The context-only constructor
 * reads nothing, so such a group keeps every flag off and draws no bars. There are no setters, so
 * the bars stay as configured at construction.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import lib.quasar.widget.R;

public final class LineRadioGroup extends RadioGroup {
    private final Paint paint = new Paint();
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

    public LineRadioGroup(Context context) {
        // Only RadioGroup's two constructors are mirrored, so there is no defStyle variant; this
        // one leaves every setting at its default.
        super(context);
    }

    public LineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray tyArray = null;
        try {
            // Any exception is swallowed silently: fields read before it keep their values and the
            // rest stay at their defaults.
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineRadioGroup);
            localtionTop = tyArray.getBoolean(R.styleable.LineRadioGroup_lrg_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineRadioGroup_lrg_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineRadioGroup_lrg_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineRadioGroup_lrg_location_right, false);
            paddingTop = tyArray.getDimension(R.styleable.LineRadioGroup_lrg_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineRadioGroup_lrg_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineRadioGroup_lrg_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineRadioGroup_lrg_padding_right, 0F);

            // Absent attributes fall back to the field initialisers of 5 pixels and black.
            lineHeight = tyArray.getDimension(R.styleable.LineRadioGroup_lrg_line_height, lineHeight);
            lineColor = tyArray.getColor(R.styleable.LineRadioGroup_lrg_line_color, lineColor);
        } catch (Exception ignored) {
        } finally {
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and the bars after, so the bars lie over any radio button that
        // reaches an edge.
        super.dispatchDraw(canvas);

        if (paint == null) return;
        // Full laid-out size; the bars ignore the group's own padding and use only the custom
        // insets.
        int height = getHeight();
        int width = getWidth();

        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);// 使笔尖为均圆形
        paint.setColor(lineColor);// 设置画笔颜色
        if (localtionTop) {
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            // Example: width 200, paddingRight 0 and lineHeight 5 put the right bar at x 195 to
            // 200.
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }

}
