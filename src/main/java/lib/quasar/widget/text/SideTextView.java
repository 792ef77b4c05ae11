/*
 * Draws a plain view with optional solid bars along any of its four edges and up to two
 * single-line labels, one left-aligned and one right-aligned near the vertical centre. The
 * constructor reads every setting from XML attributes once. onDraw then uses one shared Paint,
 * switching its color and alignment between the bars and the text. The setters change only the
 * labels and request a redraw, so the bar settings stay as inflated.
 */
package lib.quasar.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import lib.quasar.widget.R;

public class SideTextView extends View {
    /**
     * Shared by all drawing steps, so settings left by the bars carry over to the text; text
     * color, size and alignment are therefore set again before each label.
     */
    private final Paint mPaint = new Paint();
    private boolean localtionTop = false;//是否显示在顶部
    private boolean localtionBottom = false;//是否显示在底部
    private boolean localtionLeft = false;//是否显示在左侧
    private boolean localtionRight = false;//是否显示在右侧
    private boolean paintBold = false;//是否采用粗体
    private float paddingTop = 0;//上边距
    private float paddingBottom = 0;//下边距
    private float paddingLeft = 0;//左边距
    private float paddingRight = 0;//右边距
    /**
     * Used as the bar thickness for all four edges, in pixels once read through getDimension.
     */
    private float lineHeight = 5.0f;//边框线的高度
    private int lineColor = Color.BLACK;//边框线的颜色
    private String leftStr; //左侧文字
    private String rightStr; //右侧文字
    private float textSize = 10.0f;

    public SideTextView(Context context) {
        this(context, null);
    }

    public SideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.SideTextView);
            localtionTop = a.getBoolean(R.styleable.SideTextView_stv_location_top, false);
            localtionTop = a.getBoolean(R.styleable.SideTextView_stv_location_top, false);
            localtionBottom = a.getBoolean(R.styleable.SideTextView_stv_location_bottom, false);
            localtionLeft = a.getBoolean(R.styleable.SideTextView_stv_location_left, false);
            localtionRight = a.getBoolean(R.styleable.SideTextView_stv_location_right, false);
            paintBold = a.getBoolean(R.styleable.SideTextView_stv_paint_bold, false);
            paddingTop = a.getDimension(R.styleable.SideTextView_stv_padding_top, 0f);
            paddingBottom = a.getDimension(R.styleable.SideTextView_stv_padding_bottom, 0f);
            paddingLeft = a.getDimension(R.styleable.SideTextView_stv_padding_left, 0f);
            paddingRight = a.getDimension(R.styleable.SideTextView_stv_padding_right, 0f);
            lineHeight = a.getDimension(R.styleable.SideTextView_stv_line_height, lineHeight);
            lineColor = a.getColor(R.styleable.SideTextView_stv_line_color, lineColor);
            leftStr = a.getString(R.styleable.SideTextView_stv_text_left);
            rightStr = a.getString(R.styleable.SideTextView_stv_text_right);
            textSize = a.getDimension(R.styleable.SideTextView_stv_text_size, textSize);
        } catch (Exception e) {
        } finally {
            if (a != null) {
                // The TypedArray must be recycled once read; the finally block does so even if a
                // getter throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintBold) {
            mPaint.setFakeBoldText(true);
        }
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆角
        mPaint.setColor(lineColor);
        //如果顶部
        if (localtionTop) {
            // Top and bottom bars span the width minus the left and right padding but ignore the
            // top and bottom padding; e.g. width 200, paddingLeft 10, paddingRight 20 and
            // lineHeight 5 give a bar from x 10 to 180 and y 0 to 5.
            canvas.drawRect(paddingLeft, 0, width - paddingRight, lineHeight, mPaint);
        }
        //如果底部
        if (localtionBottom) {
            canvas.drawRect(paddingLeft, height - lineHeight, width - paddingRight, height, mPaint);
        }
        //如果左边
        if (localtionLeft) {
            // Side bars run from paddingTop down to height minus paddingBottom, starting at the
            // padding edge and growing inward by lineHeight.
            canvas.drawRect(paddingLeft, paddingTop, paddingLeft + lineHeight, height - paddingBottom, mPaint);
        }
        //如果右边
        if (localtionRight) {
            canvas.drawRect(width - paddingRight - lineHeight, paddingTop, width - paddingRight, height - paddingBottom, mPaint);
        }

        if (!TextUtils.isEmpty(leftStr)) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(textSize);
            // Full font height from top to bottom; a third of it is added to the vertical centre
            // to get the baseline, so height 60 and textHeight 30 give baseline 40. getHeight() /
            // 2 is integer division, so height 61 also centres at 30.
            float textHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
            // Positioned with the View's standard padding, not the stv padding attributes.
            canvas.drawText(leftStr, getPaddingLeft(), getHeight() / 2 + textHeight / 3.0f, mPaint);
        }

        if (!TextUtils.isEmpty(rightStr)) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(textSize);
            float textHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
            // With right alignment, the x coordinate marks where the text ends.
            canvas.drawText(rightStr, getWidth() - getPaddingRight(), getHeight() / 2 + textHeight / 3.0f, mPaint);
        }
    }

    /**
     * postInvalidate lets this be called from any thread, with the redraw happening later on the
     * UI thread; null or empty text hides a label, because onDraw skips empty strings.
     */
    public void setText(String left, String right) {
        this.leftStr = left;
        this.rightStr = right;
        postInvalidate();
    }

    public void setTextLeft(String left) {
        this.leftStr = left;
        postInvalidate();
    }

    public void setTextRight(String right) {
        this.rightStr = right;
        postInvalidate();
    }
}
