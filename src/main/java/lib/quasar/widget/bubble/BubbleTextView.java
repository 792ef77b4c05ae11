/*
 * Draws a rounded speech-bubble outline with a side arrow behind a TextView's text. Sizes, colours
 * and the arrow side come from XML attributes with density-scaled defaults, and the constructor
 * widens the padding on the arrow side so text does not run into the arrow. Each draw call
 * rebuilds the shared path from the current size and paints it before super.draw, so the text is
 * drawn over it. dispatchTouchEvent sets isTouch on press and clears it on release or cancel, then
 * asks for a redraw that picks the fill colour.
 */
package lib.quasar.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

/**
 * If both arrow flags are set, only the right arrow is used, because each check tests isArrowRight
 * first.
 */
public final class BubbleTextView extends TextView {

    /**
     * Reused for every draw; both drawing methods reset it before building the outline.
     */
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();
    private int strokeColorNormal = Color.BLACK;
    private int strokeColorSelect = Color.BLACK;
    /**
     * At density 2 the defaults come to a 10 px radius, a 20 px blur and a 3 px stroke; attributes
     * read in the constructor replace them.
     */
    private float radiusSize = 5 * getResources().getDisplayMetrics().density;
    private float shadowRadiusSize = 10 * getResources().getDisplayMetrics().density;
    /**
     * Half of this width insets every outer edge so that the centred stroke stays inside the view.
     */
    private float strokeSize = 1.5f * getResources().getDisplayMetrics().density;
    /**
     * Extra vertical offset of the arrow below the top corner radius, used on either side.
     */
    private float arrowMargin = 0f;
    private float arrowWidth = 8 * getResources().getDisplayMetrics().density;
    private float arrowHeight = 6 * getResources().getDisplayMetrics().density;
    private boolean isArrowRight = false;
    private boolean isArrowLeft = false;
    /**
     * True from a down event until the next up or cancel; it selects the fill colour.
     */
    private boolean isTouch = false;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = null;
        try {
            // Attributes that are absent keep the field default passed in; with null attrs, every
            // value stays at its default.
            array = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView);
            radiusSize = array.getDimension(R.styleable.BubbleTextView_btv_radius_size, radiusSize);
            shadowRadiusSize = array.getDimension(R.styleable.BubbleTextView_btv_shadow_radius_size, shadowRadiusSize);
            strokeSize = array.getDimension(R.styleable.BubbleTextView_btv_stroke_size, strokeSize);
            arrowWidth = array.getDimension(R.styleable.BubbleTextView_btv_arrow_width, arrowWidth);
            arrowHeight = array.getDimension(R.styleable.BubbleTextView_btv_arrow_height, arrowHeight);
            arrowMargin = array.getDimension(R.styleable.BubbleTextView_btv_arrow_margin_top, arrowMargin);
            strokeColorNormal = array.getColor(R.styleable.BubbleTextView_btv_stroke_color_normal, strokeColorNormal);
            strokeColorSelect = array.getColor(R.styleable.BubbleTextView_btv_stroke_color_press, strokeColorSelect);
            isArrowRight = array.getBoolean(R.styleable.BubbleTextView_btv_arrow_right, isArrowRight);
            isArrowLeft = array.getBoolean(R.styleable.BubbleTextView_btv_arrow_left, isArrowLeft);
        } catch (Exception ex) {
            // A read failure is only logged: fields read so far keep their values, and
            // construction continues.
            LogUtil.e("", ex.getMessage(), ex);
        } finally {
            // The TypedArray is recycled once reading is done; it is null if
            // obtainStyledAttributes itself failed.
            if (array != null)
                array.recycle();
        }

        // The int cast truncates fractional widths. For example, with left padding 8 and
        // arrowWidth 16, a left arrow makes the left padding 24.
        if (isArrowRight)
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + arrowWidth), getPaddingBottom());
        else if (isArrowLeft)
            setPadding((int) (getPaddingLeft() + arrowWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * The bubble is painted first, so the background and text drawn by super.draw appear over it.
     */
    @Override
    public void draw(Canvas canvas) {
        if (isArrowRight)
            drawRight(canvas, getWidth(), getHeight());
        else if (isArrowLeft)
            drawLeft(canvas, getWidth(), getHeight());
        super.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only down, up and cancel change isTouch; other actions are ignored here.
            case MotionEvent.ACTION_DOWN : {
                isTouch = true;
                postInvalidate();
            } break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL : {
                isTouch = false;
                postInvalidate();
            } break;
        }
        // The event is always handed on to TextView, so this tracking does not consume touches.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Traces the outline clockwise from the top-left, with the arrow on the right between the
     * top-right corner and the right edge. Example at density 2, height 60, margin 0: the arrow
     * ends at y 22, the body edge runs down to y 50, and the bottom-right arc's bounds span y 40
     * to 58.5.
     */
    private final void drawRight(Canvas canvas, final float width, final float height) {
        // Draw Path Rect Round
        mPath.reset();
        mPath.moveTo(radiusSize, strokeSize * 0.5f);
        mPath.lineTo(width - radiusSize - arrowWidth, strokeSize * 0.5f);
        mRectF.set(width - radiusSize * 2f - arrowWidth, strokeSize * 0.5f, width - strokeSize * 0.5f - arrowWidth, radiusSize * 2f);
        // Since forceMoveTo is false, the arc is joined to the current point by a line; 270 with a
        // sweep of 90 is the top-right quarter.
        mPath.arcTo(mRectF, 270, 90, false);
        // Draw Path Arrow Right
        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, radiusSize + arrowMargin);
        mPath.lineTo(width - strokeSize * 0.5f, radiusSize + arrowMargin + arrowHeight * 0.5f);
        // Both arrow points are offset by radiusSize, so the arrow is arrowHeight tall.
        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, radiusSize + arrowHeight + arrowMargin);
        // Draw Path Rect Round
        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, height - radiusSize);
        mRectF.set(width - radiusSize * 2f - arrowWidth, height - radiusSize * 2f, width - strokeSize * 0.5f - arrowWidth, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 0, 90, false);
        // Draw Path Rect Round
        mPath.lineTo(radiusSize, height - strokeSize * 0.5f);
        mRectF.set(strokeSize * 0.5f, height - radiusSize * 2f, radiusSize * 2f, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 90, 90, false);
        // Draw Path Rect Round
        mPath.lineTo(strokeSize * 0.5f, radiusSize);
        mRectF.set(strokeSize * 0.5f, strokeSize * 0.5f, radiusSize * 2f, radiusSize * 2f);
        mPath.arcTo(mRectF, 180, 90, false);
        // Close Path
        mPath.close();

        // Draw Shadow
        final Paint paintShadow = PaintManager.getLinePaint(!isTouch ? strokeColorNormal : strokeColorSelect, strokeSize);
        // The fill pass uses the press colour while isTouch is true and the normal colour
        // otherwise, with an inner blur of shadowRadiusSize.
        paintShadow.setStyle(Style.FILL_AND_STROKE);
        paintShadow.setMaskFilter(new BlurMaskFilter(shadowRadiusSize, BlurMaskFilter.Blur.INNER));
        canvas.drawPath(mPath, paintShadow);

        // Draw Stroke
        paintShadow.setStyle(Style.STROKE);
        // The outline is drawn in strokeColorSelect whatever the touch state, and the blur mask
        // filter from the fill pass is still on the paint.
        paintShadow.setColor(strokeColorSelect);
        canvas.drawPath(mPath, paintShadow);
    }

    /**
     * Mirror of drawRight: the body's left side sits at arrowWidth plus half the stroke, the left
     * corners move right by arrowWidth, and the arrow is drawn on the way up the left side.
     */
    private final void drawLeft(Canvas canvas, final float width, final float height) {
        // Draw Path Rect Round
        mPath.reset();
        mPath.moveTo(radiusSize + arrowWidth, strokeSize * 0.5f);
        mPath.lineTo(width - radiusSize, strokeSize * 0.5f);
        mRectF.set(width - radiusSize * 2f, strokeSize * 0.5f, width - strokeSize * 0.5f, radiusSize * 2f);
        mPath.arcTo(mRectF, 270, 90, false);
        // Draw Path Rect Round
        mPath.lineTo(width - strokeSize * 0.5f, height - radiusSize);
        mRectF.set(width - radiusSize * 2f, height - radiusSize * 2f, width - strokeSize * 0.5f, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 0, 90, false);
        // Draw Path Rect Round
        mPath.lineTo(radiusSize + arrowWidth, height - strokeSize * 0.5f);
        mRectF.set(strokeSize * 0.5f + arrowWidth, height - radiusSize * 2f, radiusSize * 2f + arrowWidth, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 90, 90, false);
        // Draw Path Arrow Left
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin + arrowHeight);
        mPath.lineTo(strokeSize * 0.5f, radiusSize + arrowMargin + arrowHeight * 0.5f);
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin);
        // Draw Path Rect Round
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize);
        mRectF.set(strokeSize * 0.5f + arrowWidth, strokeSize * 0.5f, radiusSize * 2f + arrowWidth, radiusSize * 2f);
        mPath.arcTo(mRectF, 180, 90, false);
        // Close Path
        mPath.close();

        // Draw Shadow
        final Paint paintShadow = PaintManager.getLinePaint(!isTouch ? strokeColorNormal : strokeColorSelect, strokeSize);
        paintShadow.setStyle(Style.FILL_AND_STROKE);
        paintShadow.setMaskFilter(new BlurMaskFilter(shadowRadiusSize, BlurMaskFilter.Blur.INNER));
        canvas.drawPath(mPath, paintShadow);

        // Draw Stroke
        paintShadow.setStyle(Style.STROKE);
        paintShadow.setColor(strokeColorSelect);
        canvas.drawPath(mPath, paintShadow);
    }
}
