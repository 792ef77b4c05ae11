/*
 * A checkbox-based text toggle whose background and text colour follow its pressed, checked and
 * enabled states, read from the TextButton style attributes. The constructor fills four rounded,
 * stroked shapes and a text colour list. onFinishInflate and setClickable put the pressed, checked
 * and normal shapes into one state list, while an unclickable box shows the disabled shape
 * instead.
 */
package lib.quasar.widget.box;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class TextBox extends AppCompatCheckBox
{

    /**
     * Order matters: both the background state list and the text colour list take the first entry
     * whose state matches, so pressed wins over checked, which wins over merely enabled.
     */
    private final int[][] mState = {
            {
                    android.R.attr.state_pressed
            },
            {
                    android.R.attr.state_checked
            },
            {
                    android.R.attr.state_enabled
            }
    };

    /**
     * Shared by onFinishInflate and setClickable, which both add the three shapes to it and
     * install it as the background.
     */
    private final StateListDrawable stateDrawable = new StateListDrawable();
    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressDrawable = new GradientDrawable();
    private final GradientDrawable checkDrawable = new GradientDrawable();
    private final GradientDrawable disableDrawable = new GradientDrawable();

    public TextBox(Context context)
    {
        this(context, null);
    }

    public TextBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TextBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Runs after the field initialisers, so the state list and shapes already exist; the
        // shapes are styled by the lines below.
        setClickable(true);
        // Removes the check mark so only the shaped background and the text show.
        super.setButtonDrawable(null);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextButton);
            float radius = typedArray.getDimension(R.styleable.TextButton_tb_bg_radius, 0);
            // The stroke width is truncated to whole pixels when applied, so 2.7 px becomes 2.
            float stroke = typedArray.getDimension(R.styleable.TextButton_tb_stock_size, 0);
            // Colour attributes default to 0, which is fully transparent.
            int bg_color_normal = typedArray.getColor(R.styleable.TextButton_tb_bg_color_normal, 0);
            int stroke_color_normal = typedArray.getColor(R.styleable.TextButton_tb_stock_color_normal, 0);
            normalDrawable.setColor(bg_color_normal);
            normalDrawable.setCornerRadius(radius);


            normalDrawable.setStroke((int)stroke, stroke_color_normal);

            // The disabled shape reuses the normal stroke colour, and its fill defaults to grey
            // rather than transparent.
            disableDrawable.setColor(typedArray.getColor(R.styleable.TextButton_tb_bg_color_unable, Color.GRAY));
            disableDrawable.setCornerRadius(radius);
            disableDrawable.setStroke((int)stroke, stroke_color_normal);


            int bg_color_press = typedArray.getColor(R.styleable.TextButton_tb_bg_color_press, 0);
            int stroke_color_press = typedArray.getColor(R.styleable.TextButton_tb_stock_color_press, 0);
            pressDrawable.setColor(bg_color_press);
            pressDrawable.setCornerRadius(radius);
            pressDrawable.setStroke((int)stroke, stroke_color_press);


            int bg_color_check = typedArray.getColor(R.styleable.TextButton_tb_bg_color_check, 0);
            int stroke_color_check = typedArray.getColor(R.styleable.TextButton_tb_stock_color_check, 0);
            checkDrawable.setColor(bg_color_check);
            checkDrawable.setCornerRadius(radius);
            checkDrawable.setStroke((int)stroke, stroke_color_check);

            // Same order as mState: pressed, checked, then enabled.
            int[] textColors = new int[]{
                    typedArray.getColor(R.styleable.TextButton_tb_text_color_press, Color.BLACK),
                    typedArray.getColor(R.styleable.TextButton_tb_text_color_check, Color.BLACK),
                    typedArray.getColor(R.styleable.TextButton_tb_text_color_normal, Color.BLACK)
            };
            super.setTextColor(new ColorStateList(mState, textColors));
        } catch (Exception e) {
            // On any failure the error is logged, and attributes not yet applied keep their
            // defaults.
            LogUtil.e("", e.getMessage(), e);
        } finally {
            // The typed array is recycled whether or not reading succeeded.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        // Adds the three shapes to the state list after inflation and installs it as the
        // background before the base class finishes.
        stateDrawable.addState(mState[0], pressDrawable);
        stateDrawable.addState(mState[1], checkDrawable);
        stateDrawable.addState(mState[2], normalDrawable);
        setBackgroundDrawable(stateDrawable);
        super.onFinishInflate();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Clickable boxes get the state list; unclickable ones get a fixed disabled shape that
        // ignores the pressed and checked states.
        if (clickable)
        {
            stateDrawable.addState(mState[0], pressDrawable);
            stateDrawable.addState(mState[1], checkDrawable);
            stateDrawable.addState(mState[2], normalDrawable);
            setBackgroundDrawable(stateDrawable);
        }
        else
            setBackgroundDrawable(disableDrawable);
    }
}
