/*
 * Checks a numeric text field against a min/max range and trims decimals past a set count. It
 * shows the text in a warning or normal color and reports each check to an optional listener. Text
 * and focus listeners are registered in onAttachedToWindow and removed in onDetachedFromWindow.
 * Scroll reports start only after openViewTreeObserverListeren is called. afterTextChanged does
 * the real work, while the focus and scroll callbacks only forward the current text with their own
 * flags.
 */
package lib.quasar.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class CheckEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, ViewTreeObserver.OnScrollChangedListener {

	/**
	 * Both bounds start at 0 unless set by attributes or setters; when they are equal,
	 * afterTextChanged skips all checks.
	 */
	private float minInput = 0;
	private float maxInput;
	/**
	 * The highest number of digits allowed after the decimal point; -1 turns trimming off.
	 */
	private int dotLength = -1;

	private int mColorWarning = Color.RED;
	private int mColorNormal = Color.BLACK;

	private OnInputChangeListener mOnInputChangeListener;

	public CheckEditText(Context context) {
		super(context);
	}

	/**
	 * This constructor reads only the range attributes, so dot length and colors keep their
	 * defaults.
	 */
	public CheckEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = null;

		try {
			ta = context.obtainStyledAttributes(attrs, R.styleable.CheckEditText);
			maxInput = ta.getFloat(R.styleable.CheckEditText_cet_max, maxInput);
			minInput = ta.getFloat(R.styleable.CheckEditText_cet_min, minInput);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ta != null) ta.recycle();
		}
	}

	public CheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = null;

		try {
			ta = context.obtainStyledAttributes(attrs, R.styleable.CheckEditText);

			maxInput = ta.getFloat(R.styleable.CheckEditText_cet_max, maxInput);
			minInput = ta.getFloat(R.styleable.CheckEditText_cet_min, minInput);

			dotLength = ta.getInt(R.styleable.CheckEditText_cet_dot_length, dotLength);
			mColorWarning = ta.getColor(R.styleable.CheckEditText_cet_text_color_warning, mColorWarning);
			mColorNormal = ta.getColor(R.styleable.CheckEditText_cet_text_color_normal, mColorNormal);
		} catch (Exception e) {
			LogUtil.e("", e.getMessage(), e);
		} finally {
			if (ta != null) ta.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so re-attaching the view does not
		// register the text watcher twice.
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.setOnFocusChangeListener(null);
		this.removeTextChangedListener(this);
		// Also removes the scroll listener added by openViewTreeObserverListeren, so a detached
		// view no longer gets scroll callbacks.
		this.getViewTreeObserver().removeOnScrollChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Equal bounds, including the default 0 and 0, turn off both decimal trimming and range
		// checks.
		if (minInput == maxInput) {
			return;
		}

		String input = s.toString().trim();
		if (TextUtils.isEmpty(input)) {
			return;
		}

		if (dotLength != -1) {
			if (!TextUtils.isEmpty(input)) {
				if (input.length() > 0 && input.contains(".")) {
					int dotIndex = input.indexOf(".");
					// Example: "3.14159" has dotIndex 1 and length 7, so dotLen is 5; with
					// dotLength 2, three characters are cut, giving "3.14".
					int dotLen = input.length() - dotIndex - 1;

					if (dotLen > dotLength) {
						input = input.substring(0, input.length() - (dotLen - dotLength));
						// setText calls this watcher again at once with the trimmed text, which
						// then passes the decimal check; this outer call then goes on, so the
						// listener can be told twice. setSelection puts the cursor back at the
						// end.
						setText(input);
						setSelection(input.length());
					}
				}
			}
		}

		try {
			// Text such as "." or "-" cannot be parsed and throws, which is handled in the catch
			// below.
			float val = Float.parseFloat(input);
			// Example with min 1 and max 10: "0.5" and "12" turn the text to the warning color
			// with validateFlag true, while "5" turns it normal with false.
			if (val < minInput) {
				setTextColor(mColorWarning);
				if (mOnInputChangeListener != null) {
					mOnInputChangeListener.onInputChange(input, hasFocus(), false, true);
				}
			} else if (val > maxInput) {
				setTextColor(mColorWarning);

				if (mOnInputChangeListener != null) {
					mOnInputChangeListener.onInputChange(input, hasFocus(), false, true);
				}
			} else {
				setTextColor(mColorNormal);

				if (mOnInputChangeListener != null) {
					mOnInputChangeListener.onInputChange(input, hasFocus(), false, false);
				}
			}
		} catch (Exception e) {
			// Unparseable text is reported with validateFlag false, the same as a valid value, and
			// the text color is left unchanged.
			LogUtil.e("", e.getMessage(), e);
			if (mOnInputChangeListener != null) {
				mOnInputChangeListener.onInputChange(input, hasFocus(), false, false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (mOnInputChangeListener == null) {
			return;
		}

		String input = getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			return;
		}

		// Empty text gives no focus report; focus events never carry a validation result.
		mOnInputChangeListener.onInputChange(input, this.hasFocus(), false, false);
	}

	@Override
	public void onScrollChanged() {
		if (mOnInputChangeListener == null) {
			return;
		}

		String input = getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			return;
		}

		// The only path that sets scrollFlag to true.
		mOnInputChangeListener.onInputChange(input, this.hasFocus(), true, false);
	}

	/**
	 * Scroll reports are opt-in; this must be called before onScrollChanged fires.
	 */
	public void openViewTreeObserverListeren() {
		this.getViewTreeObserver().addOnScrollChangedListener(CheckEditText.this);
	}

	public float getMin() {
		return minInput;
	}

	public float getMax() {
		return maxInput;
	}

	/**
	 * The new bound does not re-check the current text; it applies from the next text change.
	 */
	public void setMax(float max) {
		this.maxInput = max;
	}

	public void setMin(float min) {
		this.minInput = min;
	}

	public void setDotLength(int dotLength) {
		this.dotLength = dotLength;
	}

	/**
	 * Replaces any existing input filters with this single length filter.
	 */
	public void setMaxLength(int maxLength) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		super.setFilters(filters);
	}

	@Override
	public void setInputType(int type) {
		super.setInputType(type);
	}

	public void setOnInputChangeListener(OnInputChangeListener listener) {
		mOnInputChangeListener = listener;
	}

	/**
	 * focusFlag is the current focus state, scrollFlag is true only for scroll reports, and
	 * validateFlag is true only when a parsed value is out of range.
	 */
	public interface OnInputChangeListener {
		void onInputChange(String input, boolean focusFlag, boolean scrollFlag, boolean validateFlag);
	}
}
