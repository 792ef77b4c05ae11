/*
 * Draws solid bars along any chosen edges of a text field, on top of the normal text drawing. The
 * constructor reads the XML attributes once: which edges get a bar, the insets, the bar thickness,
 * the color and whether the text is bold. No setters exist, so these values stay fixed for the
 * life of the view. onDraw lets the base class draw the text first, then adds one filled rectangle
 * per enabled edge using a single reused Paint.
 */
package lib.quasar.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import lib.quasar.util.DimenUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;

public class AutoEditText extends AppCompatEditText {

	/**
	 * One Paint is reused by every draw to avoid allocating in onDraw; its settings are applied
	 * again at the start of each draw.
	 */
	private final Paint mPaint = new Paint();

	private boolean localtionTop = false;
	private boolean localtionBottom = false;
	private boolean localtionLeft = false;
	private boolean localtionRight = false;
	private boolean paintBold = false;

	/**
	 * These insets are separate from the view's own padding: top and bottom values shorten only
	 * the left and right bars, while left and right values shorten the top and bottom bars and
	 * also move the side bars inward.
	 */
	private float paddingTop = 0;
	private float paddingBottom = 0;
	private float paddingLeft = 0;
	private float paddingRight = 0;

	/**
	 * Bar thickness in pixels; 5 is kept when the attribute is absent.
	 */
	private float lineHeight = 5.0f;
	private int lineColor = 0xff000000;

	public AutoEditText(Context context) {
		super(context);
	}

	public AutoEditText(Context context, AttributeSet attrs) {
		// Passes the themed edit-text style so an inflated view keeps the usual edit-text look.
		this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
	}

	public AutoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = null;

		try {
			ta = context.obtainStyledAttributes(attrs, R.styleable.AutoEditText);
			localtionTop = ta.getBoolean(R.styleable.AutoEditText_let_location_top, false);
			localtionTop = ta.getBoolean(R.styleable.AutoEditText_let_location_top, false);
			localtionBottom = ta.getBoolean(R.styleable.AutoEditText_let_location_bottom, false);
			localtionLeft = ta.getBoolean(R.styleable.AutoEditText_let_location_left, false);
			localtionRight = ta.getBoolean(R.styleable.AutoEditText_let_location_right, false);

			paintBold = ta.getBoolean(R.styleable.AutoEditText_let_paint_bold, false);

			paddingTop = ta.getDimension(R.styleable.AutoEditText_let_padding_top, 0);
			paddingBottom = ta.getDimension(R.styleable.AutoEditText_let_padding_bottom, 0);
			paddingLeft = ta.getDimension(R.styleable.AutoEditText_let_padding_left, 0);
			paddingRight = ta.getDimension(R.styleable.AutoEditText_let_padding_right, 0);

			lineHeight = ta.getDimension(R.styleable.AutoEditText_let_line_height, lineHeight);
			lineColor = ta.getColor(R.styleable.AutoEditText_let_line_color, getResources().getColor(R.color.color_line_gray));

		} catch (Exception e) {
			LogUtil.e("LineTextView", e.getMessage(), e);
		} finally {
			if (ta != null) {
				// The typed array is returned to the pool on every path, including after an
				// exception.
				ta.recycle();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(DimenUtil.dp2px(1));
		mPaint.setColor(lineColor);
		mPaint.setStyle(Paint.Style.FILL);

		if (paintBold) {
			// This changes the text paint, not mPaint, so it affects the characters and not the
			// bars.
			getPaint().setFakeBoldText(true);
		}

		final int height = getHeight();
		final int width = getWidth();

		// The canvas is shifted by the text scroll; undo it so the bars stay at the view edges.
		canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		if (localtionTop) {
			canvas.drawRect(paddingLeft, 0, width - paddingRight, lineHeight, mPaint);
		}

		if (localtionBottom) {
			// Example: height 100 and lineHeight 5 give a bar from y 95 to y 100, flush with the
			// bottom edge.
			canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, mPaint);
		}

		if (localtionLeft) {
			canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, mPaint);
		}

		if (localtionRight) {
			// Example: width 200, paddingRight 10 and lineHeight 5 give a bar from x 185 to x 190.
			canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, mPaint);
		}
		// Undoes the scroll translation so that later drawing on this canvas is not shifted.
		canvas.restore();
	}
}
