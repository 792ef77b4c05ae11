/*
 * Extends TextView with a rounded, stroked background that switches between normal and pressed
 * GradientDrawables. It also draws optional solid bars on any side, forces the view to stay
 * clickable, optionally fakes bold text and resizes the left and right compound drawables. The
 * constructor reads the MultTextView attributes into fields and configures both gradient
 * drawables. onMeasure resizes the icons after the base measure, while draw positions the two
 * faces, installs the state list once, paints the bars and then hands off to the base draw. The
 * public setters change colors and radius on the shared drawables directly.
 */
package lib.quasar.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

/**
 <pre>
 1) 支持圆角
 2) 支持画边框（状态点击切换）
 3) 支持画线
 4) 支持画可以添加图标，定制图标大小
 5) 支持字体加粗、圆角、背景色、画边框

 <resources xmlns:app="http://schemas.android.com/apk/res-auto">
    <!-- MultTextView -->
    <declare-styleable name="MultTextView">
        <attr name="mtv_bg_color_normal" format="reference|color" />
        <attr name="mtv_bg_color_press" format="reference|color" />
        <attr name="mtv_bg_radius" format="dimension" />
        <attr name="mtv_stock_size" format="dimension" />
        <attr name="mtv_stock_color_normal" format="reference|color" />
        <attr name="mtv_stock_color_press" format="reference|color" />
        <attr name="mtv_text_bold" format="boolean" />
        <attr name="mtv_line_size" format="dimension" />
        <attr name="mtv_line_color" format="reference|color" />
        <attr name="mtv_location_top" format="boolean" />
        <attr name="mtv_location_bottom" format="boolean" />
        <attr name="mtv_location_left" format="boolean" />
        <attr name="mtv_location_right" format="boolean" />
        <attr name="mtv_padding_top" format="dimension" />
        <attr name="mtv_padding_bottom" format="dimension" />
        <attr name="mtv_padding_left" format="dimension" />
        <attr name="mtv_padding_right" format="dimension" />
        <attr name="mtv_icon_left_width" format="dimension" />
        <attr name="mtv_icon_left_height" format="dimension" />
        <attr name="mtv_icon_right_width" format="dimension" />
        <attr name="mtv_icon_right_height" format="dimension" />
    </declare-styleable>
 <!-- end -->
 </resources>
 </pre>
 */
public class MultTextView extends TextView {

    /**
     * Applied to the text paint on every draw.
     */
    private boolean textBold = false;
    /**
     * Entry 0 is paired with the pressed face and entry 1 with the normal face when the state list
     * is filled.
     */
    private final int[][] mState = new int[][] { new int[] { android.R.attr.state_pressed },  // pressed
            new int[] { android.R.attr.state_enabled }, };
    /**
     * Kept in a field so draw can tell whether it is already the installed background.
     */
    private final StateListDrawable mBackgroundDrawable = new StateListDrawable();
    /**
     * The two faces share corner radius and stroke width and differ only in fill and stroke color.
     */
    private final GradientDrawable mNormalDrawable = new GradientDrawable();
    private final GradientDrawable mPressDrawable = new GradientDrawable();

    /**
     * Target compound icon sizes in pixels; a side is resized only when both its width and its
     * height are nonzero.
     */
    private float iconWidthLeft = 0;
    private float iconHeightLeft = 0;
    private float iconWidthRight = 0;
    private float iconHeightRight = 0;

    /**
     * Bar thickness; also the amount by which the background faces are pulled in on each side that
     * has a bar.
     */
    private float lineSize = 0;
    /**
     * Stroke width for both faces, truncated to whole pixels when applied, so 1.5px becomes 1.
     */
    private float stockSize = 0;
    /**
     * Defaults to 0, a fully transparent color, so bars are invisible unless a line color is
     * given.
     */
    private int lineColor = 0;
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;

    /**
     * Insets for the bars only; they do not change the text padding.
     */
    private float paddingTop = 0;
    private float paddingBottom = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;

    public MultTextView(Context context) {
        this(context, null);
    }

    public MultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The override below ignores the argument, so the view is always clickable and presses
        // reach the pressed face.
        setClickable(true);

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.MultTextView);

            iconWidthLeft = ta.getDimension(R.styleable.MultTextView_mtv_icon_left_width, iconWidthLeft);
            iconHeightLeft = ta.getDimension(R.styleable.MultTextView_mtv_icon_left_height, iconHeightLeft);
            iconWidthRight = ta.getDimension(R.styleable.MultTextView_mtv_icon_right_width, iconWidthRight);
            iconHeightRight = ta.getDimension(R.styleable.MultTextView_mtv_icon_right_height, iconHeightRight);

            textBold = ta.getBoolean(R.styleable.MultTextView_mtv_text_bold, textBold);

            float radius = ta.getDimension(R.styleable.MultTextView_mtv_bg_radius, 0);
            stockSize = ta.getDimension(R.styleable.MultTextView_mtv_stock_size, 0);

            // Colors default to transparent, so without attributes the background shows nothing.
            int bgColorNormal = ta.getColor(R.styleable.MultTextView_mtv_bg_color_normal, Color.TRANSPARENT);
            int stockColorNormal = ta.getColor(R.styleable.MultTextView_mtv_stock_color_normal, Color.TRANSPARENT);
            mNormalDrawable.setColor(bgColorNormal);
            mNormalDrawable.setCornerRadius(radius);
            mNormalDrawable.setStroke((int) stockSize, stockColorNormal);

            int bgColorPress = ta.getColor(R.styleable.MultTextView_mtv_bg_color_press, Color.TRANSPARENT);
            int stockColorPress = ta.getColor(R.styleable.MultTextView_mtv_stock_color_press, Color.TRANSPARENT);
            mPressDrawable.setColor(bgColorPress);
            mPressDrawable.setCornerRadius(radius);
            mPressDrawable.setStroke((int) stockSize, stockColorPress);

            lineSize = ta.getDimension(R.styleable.MultTextView_mtv_line_size, lineSize);
            lineColor = ta.getColor(R.styleable.MultTextView_mtv_line_color, lineColor);

            localtionTop = ta.getBoolean(R.styleable.MultTextView_mtv_location_top, false);
            localtionTop = ta.getBoolean(R.styleable.MultTextView_mtv_location_top, false);
            localtionBottom = ta.getBoolean(R.styleable.MultTextView_mtv_location_bottom, false);
            localtionLeft = ta.getBoolean(R.styleable.MultTextView_mtv_location_left, false);
            localtionRight = ta.getBoolean(R.styleable.MultTextView_mtv_location_right, false);

            paddingTop = ta.getDimension(R.styleable.MultTextView_mtv_padding_top, 0);
            paddingBottom = ta.getDimension(R.styleable.MultTextView_mtv_padding_bottom, 0);
            paddingLeft = ta.getDimension(R.styleable.MultTextView_mtv_padding_left, 0);
            paddingRight = ta.getDimension(R.styleable.MultTextView_mtv_padding_right, 0);
        } catch (Exception e) {
            // Logs and continues; drawables keep whatever was applied before the failure.
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Icon bounds are changed only after the base measure has run, working from each
        // drawable's current bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable[] rawDrawables = getCompoundDrawables();
        // Index 0 is the left drawable and 2 the right; top and bottom pass through untouched.
        if (rawDrawables != null && rawDrawables.length == 4) {
            for (int i = 0; i < rawDrawables.length; i++) {
                if (rawDrawables[i] == null) {
                    continue;
                }
                if (i == 0) {
                    if (iconWidthLeft != 0 && iconHeightLeft != 0) {
                        Drawable mDrawable = rawDrawables[i];
                        Rect rect = mDrawable.getBounds();
                        // Drawables with empty bounds are left as they are.
                        if (rect.width() != 0 && rect.height() != 0) {
                            int offsetLeft = rect.left;
                            // setBounds takes left, top, right and bottom, so offsetBottom
                            // supplies the right edge and offsetRight the bottom. Old bounds
                            // 0,0,48,48 with a 24x24 icon become 0,12,24,36, centered on half the
                            // old height.
                            int offsetTop = (int) (rect.height() * 0.5f - iconHeightLeft * 0.5f);
                            int offsetRight = (int) (rect.height() * 0.5f + iconHeightLeft * 0.5f);
                            int offsetBottom = (int) (offsetLeft + iconWidthLeft);
                            mDrawable.setBounds(offsetLeft, offsetTop, offsetBottom, offsetRight);
                        }
                    }
                }
                if (i == 2) {
                    if (iconWidthRight != 0 && iconHeightRight != 0) {
                        Drawable mDrawable = rawDrawables[i];
                        Rect rect = mDrawable.getBounds();
                        if (rect.width() != 0 && rect.height() != 0) {
                            int offsetLeft = rect.left;
                            // The same centering is applied to the right icon, keeping its current
                            // left edge.
                            int offsetTop = (int) (rect.height() * 0.5f - iconHeightRight * 0.5f);
                            int offsetRight = (int) (rect.height() * 0.5f + iconHeightRight * 0.5f);
                            int offsetBottom = (int) (offsetLeft + iconWidthRight);
                            mDrawable.setBounds(offsetLeft, offsetTop, offsetBottom, offsetRight);
                        }
                    }
                }
            }
            // Passing the drawables back makes the TextView use their new bounds.
            setCompoundDrawables(rawDrawables[0], rawDrawables[1], rawDrawables[2], rawDrawables[3]);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // Each face's bounds are pulled in by lineSize on sides with a bar; a 2px bar on top and
        // bottom of a 40px view gives y 2 to 38. The bars are painted before super.draw paints the
        // background, and this inset keeps the faces off the bar strips.
        int mPressDrawableLeft = localtionLeft ? (int) lineSize : 0;
        int mPressDrawableTop = localtionTop ? (int) lineSize : 0;
        int mPressDrawableRight = getWidth() - (localtionRight ? (int) lineSize : 0);
        int mPressDrawableBottom = getHeight() - (localtionBottom ? (int) lineSize : 0);

        mPressDrawable.setBounds(mPressDrawableLeft, mPressDrawableTop, mPressDrawableRight, mPressDrawableBottom);
        mNormalDrawable.setBounds(mPressDrawableLeft, mPressDrawableTop, mPressDrawableRight, mPressDrawableBottom);

        // States are added once, when the background is first installed; the first match wins,
        // so the pressed entry must come first. Setting the background here affects following
        // draws, since it happens inside draw.
        if (getBackground() != mBackgroundDrawable) {
            mBackgroundDrawable.addState(mState[0], mPressDrawable);
            mBackgroundDrawable.addState(mState[1], mNormalDrawable);
            setBackgroundDrawable(mBackgroundDrawable);
        }

        // draw line
        if (localtionTop) {
            // Bars use the text paint; color, antialiasing and cap are set on it before each bar.
            getPaint().setAntiAlias(true);
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            getPaint().setColor(lineColor);
            canvas.drawRect(paddingLeft, 0, getWidth() - paddingRight, lineSize, getPaint());
        }
        if (localtionBottom) {
            getPaint().setAntiAlias(true);
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            getPaint().setColor(lineColor);
            canvas.drawRect(paddingLeft, getHeight() - lineSize, getWidth() - paddingRight, getHeight(), getPaint());
        }
        if (localtionLeft) {
            int height = getHeight();
            getPaint().setAntiAlias(true);
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            getPaint().setColor(lineColor);
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineSize, height - paddingBottom, getPaint());
        }
        if (localtionRight) {
            int height = getHeight();
            int width = getWidth();
            getPaint().setAntiAlias(true);
            getPaint().setStrokeCap(Paint.Cap.ROUND);
            getPaint().setColor(lineColor);
            canvas.drawRect(width - paddingRight - lineSize, paddingTop, width - paddingRight, height - paddingBottom, getPaint());
        }

        // draw text bold
        getPaint().setFakeBoldText(textBold);

        super.draw(canvas);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Always passes true, whatever the argument, so the pressed state can still be reached.
        super.setClickable(true);
    }

    /**
     * <p>
     * 正常状态背景色
     */
    public final void setNormalBackgroundColor(final int color) {
        // Changes the shared drawable in place; no invalidate is issued here, so it shows on the
        // view's next redraw.
        mNormalDrawable.setColor(color);
    }

    /**
     * <p>
     * 触屏状态背景色
     */
    public final void setPressBackgroundColor(final int color) {
        mPressDrawable.setColor(color);
    }

    /**
     * <p>
     * 圆角
     */
    public final void setRadius(final int radius) {
        // One radius is used for both faces, so the shape does not change on press.
        mNormalDrawable.setCornerRadius(radius);
        mPressDrawable.setCornerRadius(radius);
    }
}
