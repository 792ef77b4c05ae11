/*
 * Draws a line chart of entry values for the DRAW_TRAFFIC chart type on an Android Canvas, with a
 * vertical axis marked "h" and two-row time labels under the x axis. onDrawInit stores the view
 * bounds, margins and paddings that every later draw reads, so it has to run before onDrawNull or
 * onDrawData. onDrawData first rescales the y range from the entry list through maxAndMin, then
 * draws the polyline with its dots and value labels, then the axes and scale over it. onDrawNull
 * draws only the background and an optional centered message. The y range fields and the shared
 * text Rect are state carried between these calls.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.List;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

public final class DrawTraffic implements IDraw {
    private float left, right, top, bottom;                     //视图边界
    private float marginLeft, marginTop, marginRight, marginBottom; //外边距
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;  //内边距
    private float width, height;                                //内容区宽高
    private float centerX, centerY;                             //内容区中心点
    /**
     * Starting y range, shown on the scale until onDrawData recomputes it from the data.
     */
    private final int CHART_Y_MAX = 5000;
    private final int CHART_Y_MIN = 1000;
    private float minValue = CHART_Y_MIN;
    private float maxValue = CHART_Y_MAX;//y轴最小最大值
    /**
     * Thresholds read by maxAndMin: a peak below STANDARD_MAX gives a fixed top of 6000, and a
     * minimum above STANDARD_MIN gives a fixed bottom of 800.
     */
    private final int STANDARD_MAX = 5000;
    private final int STANDARD_MIN = 1000;
    private final Rect mTextRect = new Rect();                  //存储文本宽高，避免重复创建
    private final float mDashLine[] = new float[4];

    @Override
    public void onDrawInit(float left, float top, float right, float bottom, float marginLeft, float marginTop, float marginRight, float marginBottom, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, float width, float height, float centerX, float centerY, int drawType) {
        // Each callback returns early for any other drawType, so the fields change only when this
        // chart type is being drawn.
        if (drawType != ChartView.DRAW_TRAFFIC) {
            return;
        }
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.width = width;
        this.height = height;

        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String msg, int drawType) {
        if (drawType != ChartView.DRAW_TRAFFIC) {
            return;
        }
        canvas.save();
        drawBackground(context, view, canvas, msg);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float lastX, float lastY, int drawType) {
        if (drawType != ChartView.DRAW_TRAFFIC) {
            return;
        }
        // The range is recomputed on every data draw before either helper runs, because drawLine
        // maps values with it and drawBackground prints it as the scale.
        float[] values = maxAndMin(view.getEntryList());
        minValue = values[1];
        maxValue = values[0];
        canvas.save();
        // The line is drawn before the background, so the axes and labels are painted over it.
        drawLine(context, view, canvas, lastX, lastY);
        drawBackground(context, view, canvas, "");
        canvas.restore();
    }


    //绘制数据层-折线
    private final void drawLine(Context context, ChartView view, Canvas canvas, float lastX, float lastY) {
        if (view.isEmpty()) return;

        //1、Step：计算坐标轴相关数据
        float yLeft = left + marginLeft + paddingLeft;
        // The plot area for the points is the view box minus margins and paddings; the background
        // axes subtract only the margins, so the line sits inset from them by the padding.
        float yTop = top + marginTop + paddingTop;
        float yRight = right - marginRight - paddingRight;
        float yBottom = bottom - marginBottom - paddingBottom;  //左纵坐标的上下位置
        float yHeight = yBottom - yTop;
        // The width is split into getDotCountDefault() - 1 gaps, so the first visible point lands
        // on yLeft; e.g. a width of 600 with 7 default dots gives 100 px per step. The default
        // count must be above 1.
        float dotWidth = (yRight - yLeft) / (view.getDotCountDefault() - 1);   //每个刻度之间的宽度

        //2、Step：画折线，从左画到右，当前点的Y坐标按 (最大值 - 当前数据) 换算
        float preStartX = -1.0F;
        float preStartY = -1.0F; //点开始

        // Walks the visible window from getDotBegin() to getDotEnd() - 1 inclusive; x is measured
        // from the window start, not from index 0.
        for (int i = view.getDotBegin(), j = view.getDotEnd() - 1; i <= j; ++i) {
            Entry entry = view.getEntryList().get(i);

            float startX = yLeft + (i - view.getDotBegin()) * dotWidth;  //当前队列的开始位置

            float maxValueEntry = entry.getValue();

            // The value is clamped to [minValue, maxValue] so the point never leaves the plot
            // area.
            maxValueEntry = maxValueEntry > maxValue ? maxValue : (maxValueEntry < minValue ? minValue : maxValueEntry);
            // Linear map with maxValue at yTop and minValue at yBottom. With a range of 800..6000,
            // yHeight 520 and value 3400: 520 / 5200 * (6000 - 3400) = 260, so the point is 260 px
            // below yTop.
            float toStartY = yHeight / (maxValue - minValue) * (maxValue - maxValueEntry) + yTop;

            // The first point only seeds the previous coordinates; each later point draws a
            // segment from the one before it.
            if (i == view.getDotBegin()) {
                preStartX = startX;
                preStartY = toStartY;
                continue;
            } else {
                if (i == j) {

                    //画最后一条线到当前点
                    canvas.drawLine(preStartX, preStartY, startX, toStartY, StockPaint.getLinePaint(StockPaint.GREEN));
                    preStartX = startX;
                    preStartY = toStartY;

                } else {

                    //画前一个点到当前点
                    canvas.drawLine(preStartX, preStartY, startX, toStartY, StockPaint.getLinePaint(StockPaint.GREEN));

                    preStartX = startX;
                    preStartY = toStartY;
                }

            }
        }

        //3、Step：画数据点和数值，从左画到右
        float startX = -1.0F;
        float startY = -1.0F;
        // A second pass draws the dots and labels after all segments exist, so the dots sit on top
        // of the lines; the same clamp and mapping give the same coordinates as the first pass.
        for (int i = view.getDotBegin(), j = view.getDotEnd() - 1; i <= j; ++i) {
            Entry entry = view.getEntryList().get(i);

            startX = yLeft + (i - view.getDotBegin()) * dotWidth;  //当前队列的开始位置

            float maxValueEntry = entry.getValue();

            maxValueEntry = maxValueEntry > maxValue ? maxValue : (maxValueEntry < minValue ? minValue : maxValueEntry);
            startY = yHeight / (maxValue - minValue) * (maxValue - maxValueEntry) + yTop;

            // The first label sits right of its dot (left aligned, offset by a fifth of the text
            // width) and the last sits left of its dot (right aligned), keeping both end labels
            // inside the plot.
            if (i == view.getDotBegin()) {
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(startX, startY, StockPaint.DOT_RADIUS, dotPaint);
                Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String sValue = String.valueOf(entry.getValue());
                linePaint.getTextBounds(sValue, 0, sValue.length(), mTextRect);
                canvas.drawText(sValue, startX + mTextRect.width() * 0.2F, startY, linePaint);

            } else if (i == j) {
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(startX, startY, StockPaint.DOT_RADIUS, dotPaint);
                Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String sValue = String.valueOf(entry.getValue());
                linePaint.getTextBounds(sValue, 0, sValue.length(), mTextRect);
                canvas.drawText(sValue, startX - mTextRect.width() * 0.2F, startY, linePaint);
            } else {
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(startX, startY, StockPaint.DOT_RADIUS, dotPaint);
                // Screen y grows downward, so startY >= preStartY means this point is no higher
                // than the previous one; its label then goes one text height below the dot,
                // otherwise half a text height above it.
                if (startY >= preStartY) {
                    Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String sValue = String.valueOf(entry.getValue());
                    linePaint.getTextBounds(sValue, 0, sValue.length(), mTextRect);
                    canvas.drawText(sValue, startX + mTextRect.width() * 0.2F, startY + mTextRect.height(), linePaint);

                } else {
                    Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String sValue = String.valueOf(entry.getValue());
                    linePaint.getTextBounds(sValue, 0, sValue.length(), mTextRect);
                    canvas.drawText(sValue, startX + mTextRect.width() * 0.2F, startY - mTextRect.height() * 0.5F, linePaint);
                }
            }
            // Keeps this point's y for the next iteration's comparison.
            preStartY = startY;
        }
    }


    //绘制背景
    private final void drawBackground(Context context, ChartView view, Canvas canvas, String msg) {
        //1、Step：计算坐标轴相关数据
        float yLeft = left + marginLeft;
        // The axis frame subtracts only the margins, so it encloses the padded plot area used by
        // drawLine.
        float yTop = top + marginTop;
        float yRight = right - marginRight;
        float yBottom = bottom - marginBottom;  //左纵坐标的上下位置
        float yHeight = yBottom - yTop; //纵坐标刻度区域的高度

        //2、Step：画背景线 x:轴线  x:时间
        canvas.drawLine(yLeft, yTop, yLeft, yBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        float dotWidth = (yRight - yLeft - paddingLeft - paddingRight) / (view.getDotCountDefault() - 1);   //每个刻度之间的宽度
        // The index runs from getDotBegin() to the larger of getDotEnd() and getDotCountDefault(),
        // minus one, but positions at or past getDotCountReal(), negative indices and empty views
        // are skipped, so labels appear only where entries exist.
        for (int i = view.getDotBegin(), j = Math.max(view.getDotEnd(), view.getDotCountDefault()) - 1; i <= j; ++i) {
            int curPos = i - view.getDotBegin();
            float startX = yLeft + paddingLeft + (curPos * dotWidth);  //开始位置
            if (view.isEmpty() || curPos >= view.getDotCountReal() || i < 0) {
                continue;
            }

            String sAxisX = view.getEntryList().get(i).getAxisX();
            // An axis string equal to the time_err resource is shown as "0|0". Each label is split
            // at "|": the first part is drawn 1.5 text heights below the axis and the second part
            // 3 text heights below, with the height measured on the whole unsplit string.
            if (BaseApp.getContext().getString(R.string.time_err).equals(sAxisX)) {
                sAxisX = "0|0";
            }
            // Alignment follows the same end rule as the value labels: left at the window start,
            // right at j, centered in between.
            if (i == view.getDotBegin()) {
                Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                linePaint.getTextBounds(sAxisX, 0, sAxisX.length(), mTextRect);
                float startY = yBottom + mTextRect.height() * 1.5F;
                canvas.drawText(sAxisX.split("\\|")[0], startX, startY, linePaint);
                canvas.drawText(sAxisX.split("\\|")[1], startX, yBottom + mTextRect.height() * 1.5F * 2, linePaint);
            } else if (i == j) {
                Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                linePaint.getTextBounds(sAxisX, 0, sAxisX.length(), mTextRect);
                float startY = yBottom + mTextRect.height() * 1.5F;
                canvas.drawText(sAxisX.split("\\|")[0], startX, startY, linePaint);
                canvas.drawText(sAxisX.split("\\|")[1], startX, yBottom + mTextRect.height() * 1.5F * 2, linePaint);
            } else {
                Paint linePaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                linePaint.getTextBounds(sAxisX, 0, sAxisX.length(), mTextRect);
                float startY = yBottom + mTextRect.height() * 1.5F;
                canvas.drawText(sAxisX.split("\\|")[0], startX, startY, linePaint);
                canvas.drawText(sAxisX.split("\\|")[1], startX, yBottom + mTextRect.height() * 1.5F * 2, linePaint);
            }
        }


        //画x轴 y:时间
        canvas.drawLine(yLeft, yBottom, yRight, yBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        //3、Step：画刻度和文字 y:h
        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4F));
        String tmp = "h";
        textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
        // The unit "h" is drawn above the top of the vertical axis, shifted left by its own width.
        canvas.drawText(tmp, yLeft - mTextRect.width(), yTop - mTextRect.height() + 10.0F, textPaint);    //显示 h

        // The scale splits the axis into getSegmentY() equal bands and draws getSegmentY() + 1
        // labels, none when the view is empty.
        float dotHeight = yHeight / (view.getSegmentY()); //每段之间的高度
        for (int i = 0, j = view.getSegmentY(); i <= j; ++i) {
            float dotY = yTop + (dotHeight * i);    //每段Y坐标的起始位置

            //3-1、Step：画刻度文字
            if (view.isEmpty()) {
                continue;
            }

            // Labels are right aligned at 90% of yLeft, so they end just left of the axis; the
            // offset scales with yLeft itself, not with the margin.
            float xPos = yLeft * 0.9f;  //刻度位置，左侧Y坐标左边10%的区域
            // Value step per band. With a range of 800..6000 and 4 segments the step is 1300,
            // giving labels 6000, 4700, 3400, 2100, 800 from top to bottom, each truncated to int.
            float dotheightTmp = (maxValue - minValue) / (view.getSegmentY());
            if (i == 0) { //第一个刻度
                tmp = "" + (int) maxValue;
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
                canvas.drawText(tmp, xPos, yTop + mTextRect.height(), textPaint);
            } else if (i == j) {
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                tmp = "" + (int) minValue;
                canvas.drawText(tmp, xPos, yBottom, textPaint);
            } else { //中间刻度
                tmp = "" + (int) (((maxValue - dotheightTmp * i)));
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(tmp, 0, tmp.length(), mTextRect);
                canvas.drawText(tmp, xPos, dotY + mTextRect.height() * 0.5F, textPaint);
            }
        }

        //4、Step：画中心文字
        if (TextUtils.isEmpty(msg)) return;
        // onDrawData passes "", so the centered message appears only from onDrawNull with a
        // non-empty msg.
        textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4F));
        canvas.drawText(msg, centerX, centerY, textPaint);
    }

    /**
     * Returns {max, min} for the y axis: the raw extremes of all entries, then widened by the
     * fixed rules below.
     */
    private float[] maxAndMin(List<? extends Entry> list) {

        // The first entry seeds both max and min; an empty list keeps both at 0.
        float max = 0, min = 0;
        boolean first = true;
        // 最大最小值
        for (Entry entry : list) {
            float value = entry.getValue();
            if (first) {
                first = false;
                max = value;
                min = max;
                continue;
            }
            max = value > max ? value : max;
            min = value < min ? value : min;
        }

        // Peaks below 5000 become a fixed 6000; higher peaks get 5% headroom, e.g. 7000 becomes
        // 7350.
        max = max < STANDARD_MAX ? 6000 : max * 1.05F;
        // A minimum above 1000 becomes 800 and one at or below 1000 is kept, so values 1200..4000
        // give 800..6000 and an empty list gives 0..6000.
        min = min > STANDARD_MIN ? 800 : (min > STANDARD_MIN ? 1000 : min);
        return new float[]{max, min};
    }

}
