/*
 * Extends EditText with a left icon, a right icon that clears the text when tapped, and a rounded,
 * stroked background, all configured from ClearEditText attributes read in the constructors. After
 * inflation the icons are loaded into drawables sized from the attributes. The left one is passed
 * to every compound-drawable update, while the right one is shown only when the field is focused,
 * enabled and has text, decided on focus changes and on each commit from the input method.
 * Detaching drops the drawables and the focus listener, and reattaching rebuilds them through
 * restoreIcons, but only for inflated views. Text committed through the wrapped input connection
 * is filtered by character set.
 */
package lib.quasar.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class CnEditText extends EditText implements View.OnFocusChangeListener
{
	/**
	 * Built in onFinishInflate and set to null on detach; rightDrawable sits in the right compound
	 * slot only while the clear condition holds.
	 */
	private Drawable rightDrawable, leftDrawable;

	/**
	 * Resource IDs, where -1 means the attribute was absent and no icon is built.
	 */
	private int leftIcon, //左icon
	rightIcon, //右icon
	rightIconPressed; //右icon 按下时

	private float leftIconWidth, //左icon 宽度
	leftIconHeight, //左icon 高度
	rightIconWidth, //右icon 宽度
	rightIconHeight; //右icon 高度
	
	private int backgroundColor, //背景色
	backgroundStoreColor; //背景边 颜色
	private float backgroundCorners, //背景边 圆角
	backgroundStoreSize; //背景边 大小
	
	private AlterEditText.OnInputChangeListener listener;

	/**
	 * Set once onFinishInflate has run; views built in code never set it, so restoreIcons does
	 * nothing for them.
	 */
	private boolean inflated;

	public CnEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray t = null;
		try
		{
			// 20dp in pixels plus 0.5 so the int cast in setBounds rounds: at density 3.0 this is
			// 60.5, giving 60px icons.
			float defaultDrawableSize = context.getResources().getDisplayMetrics().density * 20 + 0.5f;
			t = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyle, 0);
			leftIcon = t.getResourceId(R.styleable.ClearEditText_ect_icon_left, -1);
			leftIconWidth = t.getDimension(R.styleable.ClearEditText_ect_icon_left_width, defaultDrawableSize);
			leftIconHeight = t.getDimension(R.styleable.ClearEditText_ect_icon_left_height, defaultDrawableSize);
			rightIconWidth = t.getDimension(R.styleable.ClearEditText_ect_icon_right_width, defaultDrawableSize);
			rightIconHeight = t.getDimension(R.styleable.ClearEditText_ect_icon_right_height, defaultDrawableSize);
			rightIcon = t.getResourceId(R.styleable.ClearEditText_ect_icon_right, -1);
			rightIconPressed = t.getResourceId(R.styleable.ClearEditText_ect_icon_right_pressed, -1);
			backgroundColor = t.getColor(R.styleable.ClearEditText_ect_background_color, Color.TRANSPARENT);
			backgroundStoreColor = t.getColor(R.styleable.ClearEditText_ect_background_store_color, Color.TRANSPARENT);
			backgroundCorners = t.getDimension(R.styleable.ClearEditText_ect_background_corners, 0);
			backgroundStoreSize = t.getDimension(R.styleable.ClearEditText_ect_background_store_size, 0);
		}
		catch (Exception e)
		{
			// attributes that fail to load are left unset
		}
		finally
		{
			if (null != t)
			{
				t.recycle();
			}
		}
	}
	
	public CnEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray t = null;
		try
		{
			// Same attribute reading as the three-argument constructor, but with no default style,
			// and failures are logged instead of ignored.
			float defaultDrawableSize = context.getResources().getDisplayMetrics().density * 20 + 0.5f;
			t = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, 0, 0);
			leftIcon = t.getResourceId(R.styleable.ClearEditText_ect_icon_left, -1);
			leftIconWidth = t.getDimension(R.styleable.ClearEditText_ect_icon_left_width, defaultDrawableSize);
			leftIconHeight = t.getDimension(R.styleable.ClearEditText_ect_icon_left_height, defaultDrawableSize);
			rightIconWidth = t.getDimension(R.styleable.ClearEditText_ect_icon_right_width, defaultDrawableSize);
			rightIconHeight = t.getDimension(R.styleable.ClearEditText_ect_icon_right_height, defaultDrawableSize);
			rightIcon = t.getResourceId(R.styleable.ClearEditText_ect_icon_right, -1);
			rightIconPressed = t.getResourceId(R.styleable.ClearEditText_ect_icon_right_pressed, -1);
			backgroundColor = t.getColor(R.styleable.ClearEditText_ect_background_color, Color.TRANSPARENT);
			backgroundStoreColor = t.getColor(R.styleable.ClearEditText_ect_background_store_color, Color.TRANSPARENT);
			backgroundCorners = t.getDimension(R.styleable.ClearEditText_ect_background_corners, 0);
			backgroundStoreSize = t.getDimension(R.styleable.ClearEditText_ect_background_store_size, 0);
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
	
	public CnEditText(Context context)
	{
		// Reads no attributes, so the background fields stay 0 and draw a transparent background
		// with no stroke; no icons are built because inflation never runs.
		super(context);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		inflated = true;
		// Registering here, and again on each restore, is what lets focus changes show or hide the
		// right icon.
		this.setOnFocusChangeListener(this);
		// 左
		if (leftIcon != -1)
		{
			leftDrawable = getResources().getDrawable(leftIcon);
			leftDrawable.setBounds(0, 0, (int)leftIconWidth, (int)leftIconHeight);
		}
		// 右
		if (rightIcon != -1)
		{
			// With a pressed icon, a StateListDrawable swaps between the two images by pressed
			// state; both states share the right-icon bounds.
			if (rightIconPressed != -1)
			{
				Drawable normal = getResources().getDrawable(rightIcon);
				Drawable pressed = getResources().getDrawable(rightIconPressed);
				rightDrawable = new StateListDrawable();
				((StateListDrawable)rightDrawable).addState(new int[]{-android.R.attr.state_pressed}, normal);
				((StateListDrawable)rightDrawable).addState(new int[]{android.R.attr.state_pressed}, pressed);
				rightDrawable.setBounds(0, 0, (int)rightIconWidth, (int)rightIconHeight);
			}
			else
			{
				rightDrawable = getResources().getDrawable(rightIcon);
				rightDrawable.setBounds(0, 0, (int)rightIconWidth, (int)rightIconHeight);
			}
		}
		// Only the left icon is shown at first; the right icon waits for onFocusChange or
		// commitText.
		this.setCompoundDrawables(leftDrawable, null, null, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// The background is rebuilt from the current fields on every draw, which is how
		// setNormalBackgroundColor takes effect after its postInvalidate.
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadius(backgroundCorners);
		d.setColor(backgroundColor);
		d.setSize(getWidth(), getHeight());
		d.setStroke((int)backgroundStoreSize, backgroundStoreColor);
		setBackgroundDrawable(d);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// Reads the drawable currently in the right slot rather than the field, so taps clear
			// text only while the clear icon is visible.
			Drawable rightDrawable = getCompoundDrawables()[2];
			if (null != rightDrawable && event.getAction() == MotionEvent.ACTION_UP)
			{
				// Left edge of the icon: width 300, right padding 10 and icon width 60 give 230,
				// so an ACTION_UP at x 230 or more clears the text.
				int clearStart = getWidth() - getPaddingRight() - rightDrawable.getBounds().width();
				if (event.getX() >= clearStart)
				{
					setText("");
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.e("", e.getMessage(), e);
		}
		// The event still reaches EditText afterwards, so normal cursor and focus handling also
		// runs for taps on the icon.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			// Uses this view's own state, not the arguments, so restoreIcons can call it with any
			// values and get the same result.
			if (this.length() > 0 && this.hasFocus() && this.isEnabled())
			{
				setCompoundDrawables(leftDrawable, null, rightDrawable, null);
			}
			else
			{
				setCompoundDrawables(leftDrawable, null, null, null);
			}
		}
		catch (Exception e)
		{
			LogUtil.e("", e.getMessage(), e);
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		restoreIcons();
	}

	private void restoreIcons()
	{
		// onFinishInflate reloads the drawables that were set to null on detach and re-registers
		// the focus listener, then onFocusChange reapplies the right icon for the current state.
		if (inflated)
		{
			onFinishInflate();
			onFocusChange(this, hasFocus());
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Drops the listener and drawable references; onAttachedToWindow restores them.
		this.setOnFocusChangeListener(null);
		this.rightDrawable = null;
		this.leftDrawable = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishTemporaryDetach()
	{
		// Same teardown as onDetachedFromWindow, followed immediately by a rebuild once the
		// temporary detach ends.
		this.setOnFocusChangeListener(null);
		this.rightDrawable = null;
		this.leftDrawable = null;
		super.onFinishTemporaryDetach();
		restoreIcons();
	}
	
	public void setNormalBackgroundColor(int c)
	{
		backgroundColor = c;
		// Only schedules a redraw; onDraw rebuilds the background with the new color.
		postInvalidate();
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo editorInfo)
	{
		// Wraps the editor's connection so that commitText below can filter text from the input
		// method.
		return new InputWrapper(super.onCreateInputConnection(editorInfo), false);
	}
	
	private final class InputWrapper extends InputConnectionWrapper implements InputConnection
	{
		public InputWrapper(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}
		
		@Override
		public boolean commitText(CharSequence text, int newCursorPosition)
		{
			// The clear icon is chosen from the incoming text, not the whole field, and before the
			// filter below runs.
			if (hasFocus() && isEnabled() && !TextUtils.isEmpty(text))
		    {
		      setCompoundDrawables(leftDrawable, null, rightDrawable, null);
		    }
		    else
		    {
		      setCompoundDrawables(leftDrawable, null, null, null);
		    }
			// Accepts text made wholly of characters in the range U+4E00 to U+9FA5, or wholly of
			// ASCII letters, spaces and slashes. Mixed or empty text fails both patterns, and
			// returning false commits nothing: "ab c" passes, "ab1" is dropped.
			if (text.toString().matches("[\u4E00-\u9FA5]+") || text.toString().matches("[a-zA-Z /]+"))
			{
				return super.commitText(text, newCursorPosition);
			}
			return false;
		}
		
		@Override
		public boolean setSelection(int start, int end)
		{
			return super.setSelection(start, end);
		}
		
		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			return super.sendKeyEvent(event);
		}
	}
	
	public interface OnInputChangeListener
	{
		void onInputChange(String value);
	}
	
	public void setOnInputChangeListener(AlterEditText.OnInputChangeListener listener)
	{
		this.listener = listener;
	}
}
