/*
 * Extends EditText with two color palettes, normal and focus, covering background, border, text,
 * hint and cursor, chosen on every draw by the needFocus flag. The flag flips on each touch-down
 * and is reset by clear, so it tracks taps rather than the view's real focus. Only the
 * two-argument constructor reads the FocusEditText attributes; the others keep the field defaults,
 * and all three turn off long-click. The cursor color is applied through reflection on TextView's
 * private editor fields.
 */
package lib.quasar.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class FocusEditText extends EditText
{
	private int mColorNormal = Color.WHITE; // 归一化背景
	private int mColorFocus = Color.GRAY; // 聚焦背景
	private int mStockWidth = 2; // 边的宽度
	private float mStockRadius = 2f; // 角的弧度
	private int mTextColorNormal = Color.BLACK; // 归一文本色
	private int mTextColorFocus = Color.WHITE; // 聚焦文本色
	private int mHintColorNormal = Color.BLACK; // 归一提示文本色
	private int mHintColorFocus = Color.WHITE; // 聚焦提示文本色
	private int mStockColorNormal = Color.BLACK; // 归一边颜色
	private int mStockColorFocus = Color.GRAY; // 聚焦边颜色
	
	private int mCursorColorNormal = Color.BLACK; // 归一光标颜色
	private int mCursorColorFocus = Color.WHITE; // 聚焦光标颜色
	
	/**
	 * Selects the focus palette when true; toggled by touch-down and reset by clear(), independent
	 * of hasFocus().
	 */
	private boolean needFocus; //是否已聚焦

	public FocusEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setLongClickable(false);
	}
	
	public FocusEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLongClickable(false);
		TypedArray t = null;
		try
		{
			t = context.obtainStyledAttributes(attrs, R.styleable.FocusEditText);
			// Each attribute falls back to the field's current value, so missing attributes keep
			// the defaults above; the border width is truncated to whole pixels.
			mStockWidth = (int)t.getDimension(R.styleable.FocusEditText_fet_stock_width, mStockWidth);
			mStockRadius = t.getDimension(R.styleable.FocusEditText_fet_stock_radius, mStockRadius);
			mStockColorNormal = t.getColor(R.styleable.FocusEditText_fet_stock_color_normal, mStockColorNormal);
			mStockColorFocus = t.getColor(R.styleable.FocusEditText_fet_stock_color_focus, mStockColorFocus);
			mColorNormal = t.getColor(R.styleable.FocusEditText_fet_background_normal, mColorNormal);
			mColorFocus = t.getColor(R.styleable.FocusEditText_fet_background_focus, mColorFocus);
			mTextColorNormal = t.getColor(R.styleable.FocusEditText_fet_text_color_normal, mTextColorNormal);
			mTextColorFocus = t.getColor(R.styleable.FocusEditText_fet_text_color_focus, mTextColorFocus);
			mHintColorNormal = t.getColor(R.styleable.FocusEditText_fet_hint_color_normal, mHintColorNormal);
			mHintColorFocus = t.getColor(R.styleable.FocusEditText_fet_hint_color_focus, mHintColorFocus);
			mCursorColorNormal = t.getColor(R.styleable.FocusEditText_fet_cursor_color_normal, mCursorColorNormal);
			mCursorColorFocus = t.getColor(R.styleable.FocusEditText_fet_cursor_color_focus, mCursorColorFocus);
		}
		catch (Exception e)
		{
			LogUtil.e("", e.getMessage(), e);
		}
		finally
		{
			if (null != t)
			{
				t.recycle();
			}
		}
	}
	
	public FocusEditText(Context context)
	{
		super(context);
		setLongClickable(false);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A first tap turns the focus palette on and a second turns it off, even if the view
			// keeps focus; postInvalidate makes draw pick up the new palette.
			needFocus = !needFocus;
			postInvalidate();
		}
		return super.onTouchEvent(event);
	}
	
	public void clear()
	{
		// Resets the flag, empties the text and drops focus, then redraws with the normal palette.
		needFocus = false;
		getText().clear();
		clearFocus();
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Colors are set before super.draw so that this frame uses the palette chosen by
		// needFocus.
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setColor(needFocus ? mColorFocus : mColorNormal);
		backgroundDrawable.setStroke(mStockWidth, needFocus ? mStockColorFocus : mStockColorNormal);
		backgroundDrawable.setCornerRadius(mStockRadius);
		setBackgroundDrawable(backgroundDrawable);
		setTextColor(needFocus ? mTextColorFocus : mTextColorNormal);
		setHintTextColor(needFocus ? mHintColorFocus : mHintColorNormal);
		super.draw(canvas);
		// The cursor drawables are swapped after drawing, so the new color shows from the next
		// frame.
		setCursorColor(needFocus ? mCursorColorFocus : mCursorColorNormal);
	}
	
	/** 设置光标颜色**/
	public void setCursorColor(int color)
	{
		try
		{
			// Looks up, by name, TextView's private cursor resource ID and editor object, then the
			// editor's mCursorDrawable field.
			Field f_cursor_drawable_res =
			TextView.class.getDeclaredField("mCursorDrawableRes");
			f_cursor_drawable_res.setAccessible(true);

			Field f_editor = TextView.class.getDeclaredField("mEditor");
			f_editor.setAccessible(true);
			
			int mCursorDrawableRes = f_cursor_drawable_res.getInt(this);
			Object editor = f_editor.get(this);
			Field f_cursor_drawable = editor.getClass().getDeclaredField("mCursorDrawable");
			f_cursor_drawable.setAccessible(true);
			
			// Two copies of the cursor drawable replace the editor's array, each tinted with
			// SRC_IN so its shape stays and every pixel takes the given color.
			Drawable[] drawables = new Drawable[2];
			drawables[0] = getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[1] = getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			f_cursor_drawable.set(editor, drawables);
		}
		catch (Exception e)
		{
			// A missing field or a resource failure is logged and leaves the cursor as it was,
			// since the assignment is the last step.
			LogUtil.e("", e.getMessage(), e);
		}
	}
}
