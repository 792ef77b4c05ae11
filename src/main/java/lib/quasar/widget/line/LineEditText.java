/*
 * Draws optional solid bars along the top, bottom, left and right edges of an EditText, and can
 * render its text in fake bold. The constructor reads the edge flags, insets, bar thickness and
 * color from XML attributes once. onDraw then paints the text through the superclass and lays the
 * enabled bars over it using those stored values. The top and bottom bars are inset horizontally
 * by the left and right paddings, while the side bars are inset vertically by the top and bottom
 * paddings.
 */
package lib.quasar.widget.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class LineEditText extends EditText {
    /**
     * Each edge flag turns on one bar, and all default to off, so a view without attributes draws
     * no bars.
     */
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    private boolean paintBold = false;
    private float paddingTop = 0.0F;
    private float paddingBottom = 0.0F;
    private float paddingLeft = 0.0F;
    private float paddingRight = 0.0F;
    /**
     * Thickness in pixels of every bar, because getDimension returns pixels; the default of 5 is
     * used as is and is not scaled by density.
     */
    private float lineHeight = 5.0F;
    private int lineColor = Color.BLACK;
    /**
     * Reused across draws; only its color, anti-aliasing and cap are set before use.
     */
    private Paint paint = new Paint();

    public LineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray tyArray = null;

        try {
            tyArray = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
            localtionTop = tyArray.getBoolean(R.styleable.LineEditText_lev_location_top, false);
            localtionTop = tyArray.getBoolean(R.styleable.LineEditText_lev_location_top, false);
            localtionBottom = tyArray.getBoolean(R.styleable.LineEditText_lev_location_bottom, false);
            localtionLeft = tyArray.getBoolean(R.styleable.LineEditText_lev_location_left, false);
            localtionRight = tyArray.getBoolean(R.styleable.LineEditText_lev_location_right, false);
            paintBold = tyArray.getBoolean(R.styleable.LineEditText_lev_paint_bold, false);
            paddingTop = tyArray.getDimension(R.styleable.LineEditText_lev_padding_top, 0F);
            paddingBottom = tyArray.getDimension(R.styleable.LineEditText_lev_padding_bottom, 0F);
            paddingLeft = tyArray.getDimension(R.styleable.LineEditText_lev_padding_left, 0F);
            paddingRight = tyArray.getDimension(R.styleable.LineEditText_lev_padding_right, 0F);
            lineHeight = tyArray.getDimension(R.styleable.LineEditText_lev_line_height, lineHeight);
            lineColor = tyArray.getColor(R.styleable.LineEditText_lev_line_color, lineColor);
        } catch (Exception e) {
            // Reading stops at the first failure: fields already read keep their new values and
            // the rest keep their defaults.
            LogUtil.e("LineTextView", e.getMessage(), e);
        } finally {
            // The array is recycled whether or not reading succeeded, provided obtaining it did
            // not itself fail.
            if (tyArray != null)
                tyArray.recycle();
        }
    }

    public LineEditText(Context context, AttributeSet attrs) {
        // Passing the platform EditText style keeps the standard edit-field look and behaviour
        // when the view is inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineEditText(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fake bold is switched on before the superclass draws so the text is rendered bold;
        // nothing here turns it off again.
        if (paintBold) {
            getPaint().setFakeBoldText(true);
        }
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(lineColor);
        canvas.save();
        // The canvas arrives shifted by the scroll offset, so translating by that offset pins the
        // bars to the visible edges instead of letting them scroll with the text; restore undoes
        // the shift.
        canvas.translate(getScrollX(), getScrollY());
        if (localtionTop) {
            // Example: width 300, paddingLeft 10, paddingRight 20 and lineHeight 5 give a bar from
            // x 10 to 280 and from y 0 to 5.
            canvas.drawRect(paddingLeft, 0F, width - paddingRight, lineHeight, paint);
        }
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
        }
        if (localtionLeft) {
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
        }
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
        }
        canvas.restore();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Also set here so that text set after construction is laid out with the bold paint before
        // the first draw.
        if (paintBold) {
            getPaint().setFakeBoldText(true);
        }
        super.setText(text, type);
    }

}
