/*
 * Extends AutoCompleteTextView with optional bars along its edges and a fixed text label drawn in
 * a reserved strip at its left. The constructor reads attributes once to set the bar flags,
 * thickness and colour, and the label's width, text, colour and size. onMeasure widens the left
 * padding to the label width so typed text starts after the label. onDraw then draws the bars and
 * the label over the parent's content, using paints from PaintManager. The label appears only when
 * its width, its text size and its text are all set.
 */
package lib.quasar.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

public final class MenuAutoCompleteTextView extends AutoCompleteTextView {
    private boolean localtionTop = false;
    private boolean localtionBottom = false;
    private boolean localtionLeft = false;
    private boolean localtionRight = false;
    /**
     * Defaults to 0, and onDraw skips every bar while it stays 0, so bars appear only when a
     * thickness is given.
     */
    private float lineHeight = 0;
    private int lineColor = Color.BLACK;
    private float menuWidth = 0;
    /**
     * Null when the attribute is absent; TextUtils.isEmpty treats null like an empty string, which
     * hides the label.
     */
    private String menuText;
    private int menuTextColor = Color.BLACK;
    private float menuTextSize = 0;

    public MenuAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public MenuAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.MenuAutoCompleteTextView);
            localtionTop = ta.getBoolean(R.styleable.MenuAutoCompleteTextView_mactv_line_top, localtionTop);
            localtionBottom = ta.getBoolean(R.styleable.MenuAutoCompleteTextView_mactv_line_bottom, localtionBottom);
            localtionLeft = ta.getBoolean(R.styleable.MenuAutoCompleteTextView_mactv_line_left, localtionLeft);
            localtionRight = ta.getBoolean(R.styleable.MenuAutoCompleteTextView_mactv_line_right, localtionRight);
            lineHeight = ta.getDimension(R.styleable.MenuAutoCompleteTextView_mactv_line_height, lineHeight);
            lineColor = ta.getColor(R.styleable.MenuAutoCompleteTextView_mactv_line_color, lineColor);
            menuWidth = ta.getDimension(R.styleable.MenuAutoCompleteTextView_mactv_menu_width, menuWidth);
            menuText = ta.getString(R.styleable.MenuAutoCompleteTextView_mactv_menu_text);
            menuTextColor = ta.getColor(R.styleable.MenuAutoCompleteTextView_mactv_menu_text_color, menuTextColor);
            menuTextSize = ta.getDimension(R.styleable.MenuAutoCompleteTextView_mactv_menu_text_size, menuTextSize);
        } catch (Exception e) {
            LogUtil.e("MenuAutoCompleteTextView", e.getMessage(), e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the parent measure so that the current padding is known, and the left padding
        // never drops below its earlier value. Example: menuWidth 80 and paddingLeft 16 give a
        // left padding of 80.
        if (menuWidth > 0 && menuTextSize > 0 && !TextUtils.isEmpty(menuText)) {
            setPadding((int) Math.max(getPaddingLeft(), menuWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is shifted by the text scroll; undo it so bars and label stay in place.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        if (lineHeight > 0) {
            int height = getHeight();
            int width = getWidth();
            // These are the view's own paddings, so once onMeasure has widened the left padding,
            // the top and bottom bars start after the label strip.
            float paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            Paint paint = PaintManager.getLinePaint(lineColor, lineHeight);
            if (localtionTop) {
                canvas.drawRect(paddingLeft, 0, width - paddingRight, lineHeight, paint);
            }
            if (localtionBottom) {
                canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, paint);
            }
            if (localtionLeft) {
                canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, paint);
            }
            if (localtionRight) {
                canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, paint);
            }
        }
        if (menuWidth > 0 && menuTextSize > 0 && !TextUtils.isEmpty(menuText)) {
            Paint paint = PaintManager.getTextPaint(menuTextColor, menuTextSize);
            float paddingLeft = getPaddingLeft();
            // x is half the left padding and y is the text baseline at half the view height; a
            // left padding of 80 and a height of 48 put the label at (40, 24).
            canvas.drawText(menuText, paddingLeft * 0.5f, this.getHeight() * 0.5f, paint);
        }
        // Pairs with the save above so the undone scroll shift does not carry over to later
        // drawing on this canvas.
        canvas.restore();
    }
}
