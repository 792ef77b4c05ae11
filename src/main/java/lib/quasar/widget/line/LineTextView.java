/*
 * Draws a TextView whose text may be rendered with fake bold and which paints solid bars along any
 * of its four edges. The constructor reads the edge flags, bar insets, bar thickness and colour
 * from the LineTextView styleable attributes. onDraw first lets the parent draw the text, then
 * fills one rectangle on top for each enabled edge. setText and onDraw both apply the bold flag to
 * the text paint before the parent uses it.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class LineTextView extends AppCompatTextView {
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private boolean paintBold = false;
    /**
     * These are insets for the bars, separate from the view's own padding: left and right shorten
     * the top and bottom bars, while top and bottom shorten the side bars.
     */
    private float paddingTop = 0;
    private float paddingBottom = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;
    /**
     * Bar thickness in pixels; it stays 5 when the attribute is absent.
     */
    private float lineHeight = 5;
    private int lineColor = Color.BLACK;
    /**
     * Reused on every draw for the bars only; the text is drawn with the paint from getPaint().
     */
    private Paint paint = new Paint();

    public LineTextView(Context context) {
        this(context, null, 0);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = null;
        try {
            // If reading the attributes throws, the error is logged, fields already assigned keep
            // their values and the rest keep their defaults.
            ta = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);
            localtionTop = ta.getBoolean(R.styleable.LineTextView_ltv_location_top, false);
            localtionTop = ta.getBoolean(R.styleable.LineTextView_ltv_location_top, false);
            localtionBottom = ta.getBoolean(R.styleable.LineTextView_ltv_location_bottom, false);
            localtionLeft = ta.getBoolean(R.styleable.LineTextView_ltv_location_left, false);
            localtionRight = ta.getBoolean(R.styleable.LineTextView_ltv_location_right, false);
            paintBold = ta.getBoolean(R.styleable.LineTextView_ltv_paint_bold, false);
            paddingTop = ta.getDimension(R.styleable.LineTextView_ltv_padding_top, 0);
            paddingBottom = ta.getDimension(R.styleable.LineTextView_ltv_padding_bottom, 0);
            paddingLeft = ta.getDimension(R.styleable.LineTextView_ltv_padding_left, 0);
            paddingRight = ta.getDimension(R.styleable.LineTextView_ltv_padding_right, 0);
            lineHeight = ta.getDimension(R.styleable.LineTextView_ltv_line_height, lineHeight);
            lineColor = ta.getColor(R.styleable.LineTextView_ltv_line_color, lineColor);
        } catch (Exception e) {
            LogUtil.e("LineTextView", e.getMessage(), e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set before super.onDraw so the text drawn in this same pass is already bold.
        if (paintBold) {
            getPaint().setFakeBoldText(true);
        }
        super.onDraw(canvas);

        int height = this.getHeight();
        int width = this.getWidth();

        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(lineColor);

        // Example: width 200, paddingLeft 10, paddingRight 20 and lineHeight 5 give a top bar from
        // x 10 to 180 and y 0 to 5; the bottom bar covers the same span over the last 5 pixels of
        // the height.
        if (localtionTop) {
            canvas.drawRect(paddingLeft, 0, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        // Side bars grow inward from their inset edge, so a left bar covers x from paddingLeft to
        // paddingLeft + lineHeight.
        if (localtionLeft) {
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Applied here as well so the paint is already bold when the parent takes the new text.
        if (paintBold) {
            getPaint().setFakeBoldText(true);
        }
        super.setText(text, type);
    }
}
