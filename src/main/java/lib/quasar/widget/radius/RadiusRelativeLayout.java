/*
 * Gives a RelativeLayout a rounded, stroked background that switches shape on press. The
 * three-argument constructor reads the radius, stroke width and two colour pairs into a normal and
 * a pressed GradientDrawable. onFinishInflate registers them in a StateListDrawable and installs
 * it as the background. The setters then change those same two shapes.
 */
package lib.quasar.widget.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public final class RadiusRelativeLayout extends RelativeLayout {
    //颜色状态
    private final int[][] mState = {{android.R.attr.state_pressed}, {android.R.attr.state_enabled}};

    //drawable对象
    private final StateListDrawable mBackgroundDrawable = new StateListDrawable();
    private final GradientDrawable mNormalDrawable = new GradientDrawable();
    private final GradientDrawable mPressDrawable = new GradientDrawable();

    public RadiusRelativeLayout(Context context) {
        this(context, null);
        // Made in code, not inflated, so onFinishInflate never runs: the states are added here.
        onFinishInflate();
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clickable views get the pressed state on touch, and that state is what selects the
        // pressed shape.
        setClickable(true);

        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.RadiusRelativeLayout);

            //属性
            final float radius = array.getDimension(R.styleable.RadiusRelativeLayout_rrl_bg_radius, 0);
            final float strokeSize = array.getDimension(R.styleable.RadiusRelativeLayout_rrl_stock_size, 0);
            // Pixel values and colours both default to 0, which means square corners, no stroke
            // width and fully transparent colours.
            final int normalBg = array.getColor(R.styleable.RadiusRelativeLayout_rrl_bg_color_normal, 0);
            final int normalColor = array.getColor(R.styleable.RadiusRelativeLayout_rrl_stock_color_normal, 0);

            //prepare
            mNormalDrawable.setColor(normalBg);
            mNormalDrawable.setCornerRadius(radius);
            // The cast drops the fraction, so a 2.7px stroke is drawn 2px wide.
            mNormalDrawable.setStroke((int) strokeSize, normalColor);

            final int pressBg = array.getColor(R.styleable.RadiusRelativeLayout_rrl_bg_color_press, 0);
            final int pressColor = array.getColor(R.styleable.RadiusRelativeLayout_rrl_stock_color_press, 0);

            mPressDrawable.setColor(pressBg);
            mPressDrawable.setCornerRadius(radius);
            mPressDrawable.setStroke((int) strokeSize, pressColor);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        //添加多种状态的Drawable
        mBackgroundDrawable.addState(mState[0], mPressDrawable);
        mBackgroundDrawable.addState(mState[1], mNormalDrawable);

        //开启渐变效果
        mBackgroundDrawable.setEnterFadeDuration(50);
        mBackgroundDrawable.setExitFadeDuration(50);

        //设置进去
        setBackgroundDrawable(mBackgroundDrawable);

        super.onFinishInflate();
    }

    public final void setNormalBackgroundColor(int color) {
        mNormalDrawable.setColor(color);
    }

    public final void setPressBackgroundColor(int color) {
        mPressDrawable.setColor(color);
    }

    /**
     * Keeps normal and pressed corners equal; it takes an int where the attribute gives a float.
     */
    public final void setRadius(int radius) {
        mNormalDrawable.setCornerRadius(radius);
        mPressDrawable.setCornerRadius(radius);
    }
}
