/*
 * Gives a rounded button a background and text color that follow the pressed state. Two
 * GradientDrawables, one per state, go into a StateListDrawable keyed by mState, and the same
 * array drives the text ColorStateList, so index 0 is always the pressed case and index 1 the
 * fallback. The background setters change those drawables in place instead of building a new
 * background.
 */
package lib.quasar.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 按状态(普通/按下)换背景色的圆角按钮, 按下时文字为白色
 */
public class StateButton extends AppCompatButton {

    /**
     * The empty state set matches every state, so it must stay after the pressed set or the
     * pressed background and white text would never be chosen.
     */
    private final int[][] mState = {{android.R.attr.state_pressed}, {}};
    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressedDrawable = new GradientDrawable();
    private int normalTextColor = Color.WHITE;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corners are 4 dp; at density 3 that is 12 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        normalDrawable.setColor(Color.parseColor("#1E88E5"));
        pressedDrawable.setColor(Color.parseColor("#1565C0"));
        StateListDrawable background = new StateListDrawable();
        background.addState(mState[0], pressedDrawable);
        background.addState(mState[1], normalDrawable);
        setBackground(background);
        // Builds the first text colors: white while pressed, normalTextColor otherwise.
        updateTextColor();
    }

    public void setNormalBackgroundColor(int color) {
        normalDrawable.setColor(color);
        // The drawable is already inside the background, so a redraw is enough to show the new
        // fill.
        invalidate();
    }

    public void setPressedBackgroundColor(int color) {
        pressedDrawable.setColor(color);
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        updateTextColor();
    }

    private void updateTextColor() {
        // Pressed text stays white whatever normalTextColor is; the list is rebuilt on every
        // change.
        setTextColor(new ColorStateList(mState, new int[]{Color.WHITE, normalTextColor}));
    }
}
