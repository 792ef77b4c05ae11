/*
 * Draws one row with an optional left label, a value or its hint, an optional right chevron and a
 * bottom divider. Layout comes from XML attributes read in the two-argument constructor. setText
 * and clearText change the value at runtime and request a redraw. A non-empty message replaces the
 * hint, so clearText brings the hint back.
 */
package lib.quasar.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import lib.quasar.util.DimenUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.paint.PaintManager;

/**
 * 下一個
 */
public class NextView extends View {

    public NextView(Context context) {
        // No attributes are read here, so the chevron stays off and no label space is reserved.
        super(context);
    }

    public NextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            // Field initialisers run before this body even though they are declared below it, so
            // each getter falls back to those defaults; failures are logged and the defaults stay.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NextView, 0, 0);
            arrowWidth = typedArray.getDimension(R.styleable.NextView_nv_arrow_width, arrowWidth);
            arrowHeight = typedArray.getDimension(R.styleable.NextView_nv_arrow_height, arrowHeight);
            lineSize = typedArray.getDimension(R.styleable.NextView_nv_line_size, lineSize);
            textSize = typedArray.getDimension(R.styleable.NextView_nv_text_size, textSize);
            menuText = typedArray.getString(R.styleable.NextView_nv_menu_text);
            menuWidth = typedArray.getDimension(R.styleable.NextView_nv_menu_width, menuWidth);
            hintText = typedArray.getString(R.styleable.NextView_nv_hint_text);
            hintTextColor = typedArray.getColor(R.styleable.NextView_nv_hint_text_color, hintTextColor);
            messageTextColor = typedArray.getColor(R.styleable.NextView_nv_message_text_color, messageTextColor);
        } catch (Exception e) {
            LogUtil.e("", e.getMessage(), e);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    private final Path mPath = new Path();

    /**
     * -1 marks the chevron as off; draw needs both dimensions set.
     */
    private float arrowWidth = -1;
    private float arrowHeight = -1;
    private float lineSize = DimenUtil.dp2px(2);
    private float textSize = DimenUtil.dp2px(16);
    /**
     * Width kept at the left for menuText; 0 hides the label and starts the message at the left
     * padding.
     */
    private float menuWidth = 0;
    private int hintTextColor = Color.GRAY;
    private int messageTextColor = Color.BLACK;

    private String menuText;
    private String hintText;
    private String messageText;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // The chevron tip is inset by the right padding; width 1080, padding 30, arrowWidth 20 and
        // arrowHeight 40 on a 100 px row give the points (1030, 30), (1050, 50), (1030, 70).
        final int paddingT = getPaddingRight();

        // mPath is a field that is reset on each draw, so it holds only the chevron for the
        // current view size and padding.
        if (arrowWidth != -1 && arrowHeight != -1) {
            final Paint mArrowPaint = PaintManager.getLinePaint(Color.GRAY, lineSize);
            mPath.reset();
            mPath.moveTo(width - paddingT - arrowWidth, height * 0.5f - arrowHeight * 0.5f);
            mPath.lineTo(width - paddingT, height * 0.5f);
            mPath.lineTo(width - paddingT - arrowWidth, height * 0.5f + arrowHeight * 0.5f);
            canvas.drawPath(mPath, mArrowPaint);
        }

        if (menuWidth > 0 && !TextUtils.isEmpty(menuText)) {
            final Paint mMenuPaint = PaintManager.getTextPaint(Color.BLACK, textSize);
            final FontMetrics fm = mMenuPaint.getFontMetrics();
            // The baseline sits 30% of the font's full extent below the vertical centre, the same
            // offset every text in this view uses.
            float y = (fm.bottom - fm.top) * 0.3f;
            canvas.drawText(menuText, menuWidth * 0.5f, height * 0.5f + y, mMenuPaint);
        }

        if (!TextUtils.isEmpty(messageText)) {
            final Paint mMessagePaint = PaintManager.getTextPaint(messageTextColor, textSize);
            // Left alignment makes x the start of the text, so it begins right after the label
            // area plus the left padding.
            mMessagePaint.setTextAlign(Paint.Align.LEFT);
            final FontMetrics fm = mMessagePaint.getFontMetrics();
            float y = (fm.bottom - fm.top) * 0.3f;
            canvas.drawText(messageText.toString(), menuWidth + getPaddingLeft(), height * 0.5f + y, mMessagePaint);
        } else if (!TextUtils.isEmpty(hintText)) {
            final Paint mHintPaint = PaintManager.getTextPaint(hintTextColor, textSize);
            mHintPaint.setTextAlign(Paint.Align.LEFT);
            final FontMetrics fm = mHintPaint.getFontMetrics();
            float y = (fm.bottom - fm.top) * 0.3f;
            canvas.drawText(hintText, menuWidth + getPaddingLeft(), height * 0.5f + y, mHintPaint);
        }

        final Paint mLinePaint = PaintManager.getLinePaint(getResources().getColor(R.color.color_line_gray), lineSize);
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The divider runs along y = height, the bottom edge, in the shared gray line colour.
        canvas.drawLine(0, height, width, height, mLinePaint);
    }

    public void setText(String text) {
        // Null or empty text is ignored; clearText is the way to empty the value.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.messageText = text;
        postInvalidate();
    }

    public void clearText() {
        // The empty string makes draw fall back to the hint, and getText then returns "" rather
        // than null.
        messageText = "";
        postInvalidate();
    }

    public String getText() {
        return messageText;
    }
}
