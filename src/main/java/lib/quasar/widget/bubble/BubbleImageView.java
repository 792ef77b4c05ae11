/*
 * Draws an ImageView inside a speech bubble: a rounded outline with an optional arrow on the right
 * or left edge, painted behind the image, and the image itself is given rounded corners. The
 * constructor reads sizes, colours and the arrow side from XML attributes over density-scaled
 * defaults, and adds arrowWidth to the padding on the arrow side so the image sits beside the
 * arrow. On each draw, drawRight or drawLeft rebuilds the shared mPath and mRectF and paints the
 * bubble before super.draw paints the image over it. Touch events set or clear isTouch, which
 * picks the colour used on the next draw.
 */
package lib.quasar.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

public final class BubbleImageView extends ImageView {

    /**
     * Reused by every draw pass: mPath is reset and mRectF is overwritten for each arc, so drawing
     * allocates no new Path or RectF per frame.
     */
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();

    private int strokeColorNormal = Color.BLACK, strokeColorSelect = Color.BLACK;
    /**
     * Defaults are in dp, scaled to pixels here, and are replaced by any matching XML attribute;
     * at density 2.0 the 5dp radius becomes 10px.
     */
    private float radiusSize = 5f * getResources().getDisplayMetrics().density;
    private float shadowRadiusSize = 10f * getResources().getDisplayMetrics().density;
    private float strokeSize = 1.5f * getResources().getDisplayMetrics().density;
    /**
     * Vertical offset of the arrow below the top corner, read from biv_arrow_margin_top; at 0 the
     * arrow starts where the top corner arc ends.
     */
    private float arrowMargin = 0;
    private float arrowWidth = 8f * getResources().getDisplayMetrics().density;
    private float arrowHeight = 6f * getResources().getDisplayMetrics().density;

    private boolean isArrowRight = false, isArrowLeft = false;
    private boolean isTouch = false;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typeArray = null;
        try {
            typeArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);

            // getDimension returns pixels, and an attribute that is not set keeps the default
            // passed as its second argument.
            radiusSize = typeArray.getDimension(R.styleable.BubbleImageView_biv_radius_size, radiusSize);
            shadowRadiusSize = typeArray.getDimension(R.styleable.BubbleImageView_biv_shadow_radius_size, shadowRadiusSize);
            strokeSize = typeArray.getDimension(R.styleable.BubbleImageView_biv_stroke_size, strokeSize);
            arrowWidth = typeArray.getDimension(R.styleable.BubbleImageView_biv_arrow_width, arrowWidth);
            arrowHeight = typeArray.getDimension(R.styleable.BubbleImageView_biv_arrow_height, arrowHeight);
            arrowMargin = typeArray.getDimension(R.styleable.BubbleImageView_biv_arrow_margin_top, arrowMargin);

            strokeColorNormal = typeArray.getColor(R.styleable.BubbleImageView_biv_stroke_color_normal, strokeColorNormal);
            strokeColorSelect = typeArray.getColor(R.styleable.BubbleImageView_biv_stroke_color_press, strokeColorSelect);
            isArrowRight = typeArray.getBoolean(R.styleable.BubbleImageView_biv_arrow_right, isArrowRight);
            isArrowLeft = typeArray.getBoolean(R.styleable.BubbleImageView_biv_arrow_left, isArrowLeft);
        } catch (Exception e) {
            // If reading fails, values read before the failure stay and the rest keep their
            // defaults, so the view is still built.
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (null != typeArray) typeArray.recycle();
        }
        // Right takes precedence when both flags are set, matching draw. The cast truncates:
        // padding 4 plus arrowWidth 16.5 gives 20.
        if (isArrowRight) {
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + arrowWidth), getPaddingBottom());
        } else if (isArrowLeft) {
            setPadding((int) (getPaddingLeft() + arrowWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable is rasterised at its intrinsic size, so none (clearing the image), or one
        // with no intrinsic size (-1) or a zero size, is set as it is, without rounded corners.
        // Opaque sources use RGB_565 and others keep alpha with ARGB_8888.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.setImageDrawable(drawable);
            return;
        }
        Bitmap bObject = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bObject);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        RoundedBitmapDrawable photo = RoundedBitmapDrawableFactory.create(getResources(), bObject);
        photo.setCornerRadius(radiusSize);
        super.setImageDrawable(photo);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Unlike setImageDrawable, the bitmap is wrapped directly, with no check of its size.
        RoundedBitmapDrawable photo = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        photo.setCornerRadius(radiusSize);
        super.setImageDrawable(photo);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bubble is painted first across the full view size, so the image drawn by super.draw
        // lies on top of it inside the padding.
        if (isArrowRight) {
            drawRight(canvas, getWidth(), getHeight());
        } else if (isArrowLeft) {
            drawLeft(canvas, getWidth(), getHeight());
        }
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isTouch is the pressed flag: true selects strokeColorSelect in the draw
                // methods, and ACTION_UP or ACTION_CANCEL clears it.
                isTouch = true;
                // postInvalidate schedules a redraw, so the bubble picks up the new colour.
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                postInvalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    private final void drawRight(Canvas canvas, float width, float height) {
        mPath.reset();

        // Coordinates are inset by half the stroke width so the stroke stays inside the view; the
        // path runs clockwise from the top edge, with arcs from 270, 0, 90 and 180 degrees for the
        // top-right, bottom-right, bottom-left and top-left corners.
        mPath.moveTo(radiusSize, strokeSize * 0.5f);
        // The body's right edge is pulled in by arrowWidth to leave room for the arrow: with width
        // 200, stroke 3 and arrowWidth 16 the body edge is at 182.5 and the arrow tip at 198.5.
        mPath.lineTo(width - radiusSize - arrowWidth, strokeSize * 0.5f);
        mRectF.set(width - radiusSize * 2 - arrowWidth, strokeSize * 0.5f, width - strokeSize * 0.5f - arrowWidth, radiusSize * 2);
        mPath.arcTo(mRectF, 270, 90, false);

        // The arrow starts at radiusSize + arrowMargin, points to the right edge at radiusSize +
        // arrowMargin + arrowHeight/2, and returns at radiusSize + arrowHeight + arrowMargin, like
        // the left arrow.
        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, radiusSize + arrowMargin);
        // With radius 10, margin 0 and arrowHeight 12, the arrow spans y 10 to 22 and its tip is
        // at y 16.
        mPath.lineTo(width - strokeSize * 0.5f, radiusSize + arrowMargin + arrowHeight * 0.5f);
        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, radiusSize + arrowHeight + arrowMargin);

        mPath.lineTo(width - strokeSize * 0.5f - arrowWidth, height - radiusSize);
        mRectF.set(width - radiusSize * 2 - arrowWidth, height - radiusSize * 2, width - strokeSize * 0.5f - arrowWidth, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 0f, 90f, false);

        mPath.lineTo(radiusSize, height - strokeSize * 0.5f);
        mRectF.set(strokeSize * 0.5f, height - radiusSize * 2, radiusSize * 2, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 90f, 90f, false);

        mPath.lineTo(strokeSize * 0.5f, radiusSize);
        mRectF.set(strokeSize * 0.5f, strokeSize * 0.5f, radiusSize * 2, radiusSize * 2);
        mPath.arcTo(mRectF, 180f, 90f, false);

        mPath.close();

        Paint paint = PaintManager.getLinePaint(isTouch ? strokeColorSelect : strokeColorNormal, strokeSize);
        // FILL_AND_STROKE fills the whole bubble in the stroke colour as well as outlining it.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(mPath, paint);
    }

    private final void drawLeft(Canvas canvas, float width, float height) {
        mPath.reset();

        // Mirror of drawRight: the body's left edge is shifted right by arrowWidth and the arrow
        // juts out to x equal to half the stroke width.
        mPath.moveTo(radiusSize + arrowWidth, strokeSize * 0.5f);
        mPath.lineTo(width - radiusSize, strokeSize * 0.5f);
        mRectF.set(width - radiusSize * 2, strokeSize * 0.5f, width - strokeSize * 0.5f, radiusSize * 2);
        mPath.arcTo(mRectF, 270, 90, false);

        mPath.lineTo(width - strokeSize * 0.5f, height - radiusSize);
        mRectF.set(width - radiusSize * 2, height - radiusSize * 2, width - strokeSize * 0.5f, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 0f, 90f, false);

        mPath.lineTo(radiusSize + arrowWidth, height - strokeSize * 0.5f);
        mRectF.set(strokeSize * 0.5f + arrowWidth, height - radiusSize * 2, radiusSize * 2 + arrowWidth, height - strokeSize * 0.5f);
        mPath.arcTo(mRectF, 90f, 90f, false);

        // The left side is traced upwards, so the arrow is drawn from its lower end at radiusSize
        // + arrowMargin + arrowHeight to its upper end, with the tip halfway between.
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin + arrowHeight);
        mPath.lineTo(strokeSize * 0.5f, radiusSize + arrowMargin + arrowHeight * 0.5f);
        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize + arrowMargin);

        mPath.lineTo(strokeSize * 0.5f + arrowWidth, radiusSize);
        mRectF.set(strokeSize * 0.5f + arrowWidth, strokeSize * 0.5f, radiusSize * 2 + arrowWidth, radiusSize * 2);

        mPath.arcTo(mRectF, 180f, 90f, false);

        mPath.close();

        Paint paint = PaintManager.getLinePaint(isTouch ? strokeColorSelect : strokeColorNormal, strokeSize);

        //shadow
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The INNER blur softens the fill inward from the path's edge by shadowRadiusSize, giving
        // a shaded look inside the outline.
        paint.setMaskFilter(new BlurMaskFilter(shadowRadiusSize, BlurMaskFilter.Blur.INNER));
        canvas.drawPath(mPath, paint);
        //stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColorSelect);
        canvas.drawPath(mPath, paint);
    }
}
