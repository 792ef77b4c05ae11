/*
 * Draws a rounded speech-bubble outline with a side arrow behind a RelativeLayout's children. The
 * constructor reads sizes, colours and the arrow side from XML attributes, with defaults scaled by
 * screen density. It then widens the padding on the arrow side so children stay clear of the
 * arrow. Each draw and dispatchDraw call rebuilds the shared mPath from the current width and
 * height and paints it before the superclass draws, so the bubble lies under the content.
 * dispatchTouchEvent sets mTouching on press and clears it on release, then requests a redraw,
 * which switches the fill between the normal and press colours.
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
import android.widget.RelativeLayout;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

/**
 * If neither arrow flag is set, this class paints nothing extra. If both are set, only the right
 * arrow is used, because every branch tests isArrowRight first.
 */
public final class BubbleRelativeLayout extends RelativeLayout {

    /**
     * Reused by every draw call rather than allocated per frame; drawRight and drawLeft reset it
     * before building the outline.
     */
    private final Path mPath = new Path();
    /**
     * Holds the oval bounds for each corner arc and is overwritten before every arcTo.
     */
    private final RectF mRectF = new RectF();
    private int strokeColorNormal = Color.BLACK;
    private int strokeColorSelect = Color.BLACK;
    /**
     * Defaults are dp values turned into pixels: at density 2 the radius is 10 px, the blur 20 px
     * and the stroke 3 px. They are set before the constructor body runs, so attribute values read
     * there replace them.
     */
    private float radiusSize = 5 * getResources().getDisplayMetrics().density;
    private float shadowRadiusSize = 10 * getResources().getDisplayMetrics().density;
    /**
     * Half of this width insets every outer edge, so the stroke, which is centred on the path, is
     * not clipped by the view bounds.
     */
    private float strokeSize = 1.5f * getResources().getDisplayMetrics().density;
    /**
     * Vertical offset of the arrow below the top corner radius, on either arrow side.
     */
    private float arrowMargin = 0f;
    /**
     * Horizontal depth of the arrow. The same amount is added to the padding on the arrow side and
     * marks where the body edge stops.
     */
    private float arrowWidth = 8 * getResources().getDisplayMetrics().density;
    private float arrowHeight = 6 * getResources().getDisplayMetrics().density;
    private boolean isArrowRight = false;
    private boolean isArrowLeft = false;
    private boolean mTouching = false;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = null;
        try {
            // Attributes that are absent keep the field value passed as the default; with null
            // attrs from the shorter constructors, every value stays at its default.
            array = context.obtainStyledAttributes(attrs, R.styleable.BubbleRelativeLayout);
            radiusSize = array.getDimension(R.styleable.BubbleRelativeLayout_brl_radius_size, radiusSize);
            shadowRadiusSize = array.getDimension(R.styleable.BubbleRelativeLayout_brl_shadow_radius_size, shadowRadiusSize);
            strokeSize = array.getDimension(R.styleable.BubbleRelativeLayout_brl_stroke_size, strokeSize);
            arrowWidth = array.getDimension(R.styleable.BubbleRelativeLayout_brl_arrow_width, arrowWidth);
            arrowHeight = array.getDimension(R.styleable.BubbleRelativeLayout_brl_arrow_height, arrowHeight);
            arrowMargin = array.getDimension(R.styleable.BubbleRelativeLayout_brl_arrow_margin_top, arrowMargin);
            strokeColorNormal = array.getColor(R.styleable.BubbleRelativeLayout_brl_stroke_color_normal, strokeColorNormal);
            strokeColorSelect = array.getColor(R.styleable.BubbleRelativeLayout_brl_stroke_color_press, strokeColorSelect);
            isArrowRight = array.getBoolean(R.styleable.BubbleRelativeLayout_brl_arrow_right, isArrowRight);
            isArrowLeft = array.getBoolean(R.styleable.BubbleRelativeLayout_brl_arrow_left, isArrowLeft);
        } catch (Exception ex) {
            // A failure while reading is only logged: fields already read keep their new values,
            // the rest keep their defaults, and construction carries on.
            LogUtil.e("", ex.getMessage(), ex);
        } finally {
            // The TypedArray is recycled once reading is done; the null check covers a failure
            // inside obtainStyledAttributes itself.
            if (array != null)
                array.recycle();
        }

        // Padding grows by arrowWidth, cast to int, on the arrow side only, so children stay out
        // of the arrow strip. For example, with right padding 8 and arrowWidth 16, the right
        // padding becomes 24.
        if (isArrowRight)
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + arrowWidth), getPaddingBottom());
        else if (isArrowLeft)
            setPadding((int) (getPaddingLeft() + arrowWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Paints the bubble before the children are dispatched, so the children appear on top of it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isArrowRight)
            drawRight(canvas, getWidth(), getHeight());
        else if (isArrowLeft)
            drawLeft(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
    }

    /**
     * Runs before super.draw, so any background the view draws is painted over the bubble.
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
        // The touch state is kept in mTouching: true while pressed, false otherwise, and the
        // draw methods choose the fill colour from it.
        switch (ev.getAction()) {
            // Only down, up and cancel change the state; move and other actions leave it
            // unchanged.
            case MotionEvent.ACTION_DOWN : {
                mTouching = true;
                // Schedules a redraw so the new fill colour shows.
                postInvalidate();
            } break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL : {
                mTouching = false;
                postInvalidate();
            } break;
        }
        // The event is always passed on, so tracking the press never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Traces the outline clockwise from the top-left: top edge, top-right corner, right-side
     * arrow, right edge, then the bottom-right, bottom-left and top-left corners. The body's right
     * side sits at width minus arrowWidth and half the stroke. Example at density 2, width 200,
     * margin 0: the top edge runs from x 10 to 174, the body side is at x 182.5, and the arrow
     * goes (182.5, 10) to (198.5, 16) to (182.5, 22).
     */
    private final void drawRight(Canvas canvas, final float width, final float height) {
        // Draw Path Rect Round
        mPath.reset();
        mPath.moveTo(radiusSize, strokeSize * 0.5f);
        mPath.lineTo(width - radiusSize - arrowWidth, strokeSize * 0.5f);
        mRectF.set(width - radiusSize * 2f - arrowWidth, strokeSize * 0.5f, width - strokeSize * 0.5f - arrowWidth, radiusSize * 2f);
        // Angles are degrees clockwise from the positive x axis, so 270 with a sweep of 90 is the
        // top-right quarter. With forceMoveTo false, the arc is joined to the current point by a
        // line.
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
        final Paint paintShadow = PaintManager.getLinePaint(!mTouching ? strokeColorNormal : strokeColorSelect, strokeSize);
        // The first pass fills and strokes in the normal or press colour, picked from mTouching.
        // The inner blur softens the shape's inside edge over shadowRadiusSize.
        paintShadow.setStyle(Style.FILL_AND_STROKE);
        paintShadow.setMaskFilter(new BlurMaskFilter(shadowRadiusSize, BlurMaskFilter.Blur.INNER));
        canvas.drawPath(mPath, paintShadow);

        // Draw Stroke
        paintShadow.setStyle(Style.STROKE);
        // The outline pass uses strokeColorSelect in both touch states, and the blur mask filter
        // set for the fill is still on the paint.
        paintShadow.setColor(strokeColorSelect);
        canvas.drawPath(mPath, paintShadow);
    }

    /**
     * Mirror of drawRight. The body's left side is at arrowWidth plus half the stroke, and the top
     * edge starts at radiusSize plus arrowWidth. After the bottom-left corner, the path climbs to
     * the arrow's lower point, goes out to the tip and comes back in at radiusSize plus
     * arrowMargin before the top-left corner.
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
        // The left corner arcs are shifted right by arrowWidth so they meet the inset body edge.
        mRectF.set(strokeSize * 0.5f + arrowWidth, height - radiusSize * 2f, radiusSize * 2f + arrowWidth, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 90, 90, false);
        // Draw Path Arrow Left
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin + arrowHeight);
        // The path runs up the left side, so the arrow's lower point comes first. This line
        // reaches the tip at x equal to half the stroke, midway in height: at density 2 with
        // margin 0, that is (1.5, 16).
        mPath.lineTo(strokeSize * 0.5f, radiusSize + arrowMargin + arrowHeight * 0.5f);
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin);
        // Draw Path Rect Round
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize);
        mRectF.set(strokeSize * 0.5f + arrowWidth, strokeSize * 0.5f, radiusSize * 2f + arrowWidth, radiusSize * 2f);
        mPath.arcTo(mRectF, 180, 90, false);
        // Close Path
        mPath.close();

        // Draw Shadow
        final Paint paintShadow = PaintManager.getLinePaint(!mTouching ? strokeColorNormal : strokeColorSelect, strokeSize);
        paintShadow.setStyle(Style.FILL_AND_STROKE);
        paintShadow.setMaskFilter(new BlurMaskFilter(shadowRadiusSize, BlurMaskFilter.Blur.INNER));
        canvas.drawPath(mPath, paintShadow);

        // Draw Stroke
        paintShadow.setStyle(Style.STROKE);
        paintShadow.setColor(strokeColorSelect);
        canvas.drawPath(mPath, paintShadow);
    }
}
