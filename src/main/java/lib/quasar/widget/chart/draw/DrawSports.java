/*
 * Draws a daily line chart of distance values onto a ChartView canvas, acting only when the passed
 * type is ChartView.DRAW_SPORT. onDrawInit must run first: it stores the view's bounds, margins,
 * paddings and center in fields that both drawing paths read. onDrawData computes a y range from
 * the entry list into minValue and maxValue, then draws the polyline with labelled dots and the
 * axis frame. onDrawNull draws only the frame plus a centered message. The frame's y labels use
 * minValue and maxValue as last set, which start at 2 and 5.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

/**
 * 说明：运动里程添加日线图
 */

final public class DrawSports implements IDraw {
    /**
     * Geometry copied in by onDrawInit; it stays zero until that call arrives with the sport type.
     */
    private float left, right, top, bottom;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float width, height;
    private float centerX, centerY;
    private final float CHART_Y_MAX = 5f;
    private final float CHART_Y_MIN = 2f;
    private float minValue = 2f, maxValue = 5f; // 将要绘制的value最大值和最小值，用以计算线条在y轴绘制坐标
    private final float STANDARD_MAX = 5f;//标准最大值，数据最大值小于它时使用它加1
    private final float STANDARD_MIN = 2f;
    /**
     * Scratch rect shared by every getTextBounds call. Each measurement overwrites the last, so
     * its width or height is read right after measuring.
     */
    private final Rect mTextRect = new Rect();
    private final float[] mDashLine = new float[4];

    public DrawSports() {
    }

    @Override
    public void onDrawInit(float left, float top, float right, float bottom, float marginLeft, float marginTop, float marginRight,
                           float marginBottom, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int type) {
        // Each callback returns early for other chart types, so the same calls can reach several
        // drawers and only this one acts.
        if (type != ChartView.DRAW_SPORT)
            return;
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
    public void onDrawNull(Context context, ChartView chartView, Canvas lastCanvas, String des, int type) {
        if (type != ChartView.DRAW_SPORT)
            return;
        // save/restore keeps any canvas state changed while drawing from leaking to later drawers.
        lastCanvas.save();
        drawBackground(context, chartView, lastCanvas, des);
        lastCanvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView chartView, Canvas lastCanvas, float totalRange, float range, int type) {
        if (type != ChartView.DRAW_SPORT)
            return;
        // The range is taken over the full entry list, not only the dotBegin..dotEnd window, so
        // the scale does not change as the window moves. Index 0 is the top value and index 1 the
        // bottom value.
        float[] maxAndMin = maxAndMin(chartView.getEntryList());
        minValue = maxAndMin[1];
        maxValue = maxAndMin[0];
        lastCanvas.save();
        drawLine(context, chartView, lastCanvas, totalRange, range);
        // An empty description makes drawBackground return before drawing the centered message.
        drawBackground(context, chartView, lastCanvas, "");
        lastCanvas.restore();
    }

    /**
     * 绘制折线
     */
    private final void drawLine(Context context, ChartView chartView, Canvas lastCanvas, float totalRange, float range) {
        if (chartView.isEmpty())
            return;
        // The plot area is inset by margin and padding. drawBackground insets by margin only and
        // then adds paddingLeft to x, so dots land over their x labels.
        float chartLeft = left + marginLeft + paddingLeft;
        float chartTop = top + marginTop + paddingTop;
        float chartRight = right - marginRight - paddingRight;
        float chartBottom = bottom - marginBottom - paddingBottom;
        float chartHeight = chartBottom - chartTop;
        float sizeOffset;
        float startX;
        float startY;
        float resultStartX;
        float resultStartY;
        int j;
        int chartDotCount;
        // The step is fixed by the default dot count, not by how many dots are shown. For example,
        // a width of 500 with 6 default dots gives 100 px per step, so a shorter window leaves the
        // right side empty.
        sizeOffset = (chartRight - chartLeft) / (chartView.getDotCountDefault() - 1);
        j = chartView.getDotBegin();
        chartDotCount = chartView.getDotEnd() - 1;
        startX = -1;
        startY = -1;
        // Visits the visible window dotBegin..dotEnd-1 inclusive; offset is the position inside
        // that window.
        for (int dotIndex = j; dotIndex <= chartDotCount; dotIndex++) {
            int offset = dotIndex - chartView.getDotBegin();
            Entry entry = chartView.getEntryList().get(dotIndex);
            resultStartX = chartLeft + (sizeOffset * offset);
            float value = entry.getValue();
            // Clamping keeps every point between chartTop and chartBottom.
            if (value > maxValue) value = maxValue;
            else if (value < minValue) value = minValue;
            float v = maxValue - value;
            // Screen y grows downward, so larger values sit higher. With maxValue 6, minValue 1.6
            // and chartHeight 440, a value of 3.8 gives v = 2.2 and dis = 2.2 * 440 / 4.4 = 220,
            // which is mid-height.
            float dis = v * chartHeight / (maxValue - minValue);
            resultStartY = dis + chartTop;

            // The first point has no predecessor, so the -1 seeds are never used as a segment
            // start.
            if (dotIndex != j) {
                if (dotIndex == chartDotCount) {
                    lastCanvas.drawLine(startX, startY, resultStartX, resultStartY, StockPaint.getLinePaint(StockPaint.GREEN));
                } else {
                    lastCanvas.drawLine(startX, startY, resultStartX, resultStartY, StockPaint.getLinePaint(StockPaint.GREEN));
                }
            }
            startX = resultStartX;
            startY = resultStartY;
        }

        //绘制点，包括第一个和最后一个
        j = chartView.getDotBegin();
        chartDotCount = chartView.getDotEnd() - 1;
        startY = -1;
        // The second pass runs after all segments are drawn, so dots and labels paint over the
        // lines.
        for (int dotIndex = j; dotIndex <= chartDotCount; dotIndex++) {
            int offset = dotIndex - chartView.getDotBegin();
            Entry entry = chartView.getEntryList().get(dotIndex);
            resultStartX = chartLeft + (sizeOffset * offset);
            float value = entry.getValue();
            if (value > maxValue) value = maxValue;
            else if (value < minValue) value = minValue;
            float v = maxValue - value;
            float dis = v * chartHeight / (maxValue - minValue);
            resultStartY = dis + chartTop;

            if (dotIndex == j) {
                // 第一个画点
                Paint GreenPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                lastCanvas.drawCircle(resultStartX, resultStartY, StockPaint.DOT_RADIUS, GreenPaint);
                //右侧的画值
                Paint mValueTextPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String mIndexStr = String.valueOf(entry.getValue());
                mValueTextPaint.getTextBounds(mIndexStr, 0, mIndexStr.length(), mTextRect);
                // The left-aligned label starts 20% of its own width to the right of the dot, with
                // its baseline at the dot's y. A 40 px wide label starts 8 px right.
                lastCanvas.drawText(mIndexStr, resultStartX + mTextRect.width() * 0.2f, resultStartY, mValueTextPaint);
            } else if (dotIndex == chartDotCount) {//最后一个画点
                Paint GreenPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                lastCanvas.drawCircle(resultStartX, resultStartY, StockPaint.DOT_RADIUS, GreenPaint);
                //左侧的画值
                Paint mValueTextPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String mIndexStr = String.valueOf(entry.getValue());
                mValueTextPaint.getTextBounds(mIndexStr, 0, mIndexStr.length(), mTextRect);
                // The last label is right-aligned and ends to the left of its dot, which keeps it
                // inside the right edge.
                lastCanvas.drawText(mIndexStr, resultStartX - mTextRect.width() * 0.2f, resultStartY, mValueTextPaint);
            } else {//中间的点
                Paint GreenPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                lastCanvas.drawCircle(resultStartX, resultStartY, StockPaint.DOT_RADIUS, GreenPaint);
                // startY holds the previous dot's y. A y at or below it means the value did not
                // rise, so the label drops one text height below the dot. Otherwise it is raised
                // half a text height, placing it away from the incoming segment.
                if (resultStartY >= startY) {
                    //右侧的画值，在下方
                    Paint mValueTextPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String mIndexStr = String.valueOf(entry.getValue());
                    mValueTextPaint.getTextBounds(mIndexStr, 0, mIndexStr.length(), mTextRect);
                    lastCanvas.drawText(mIndexStr, resultStartX + mTextRect.width() * 0.2f, resultStartY + mTextRect.height(), mValueTextPaint);
                } else {
                    //右侧的画值,在上方
                    Paint mValueTextPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String mIndexStr = String.valueOf(entry.getValue());
                    mValueTextPaint.getTextBounds(mIndexStr, 0, mIndexStr.length(), mTextRect);
                    lastCanvas.drawText(mIndexStr, resultStartX + mTextRect.width() * 0.2f, resultStartY - mTextRect.height() * 0.5f, mValueTextPaint);
                }
            }
            startY = resultStartY;
        }
    }

    /**
     * 绘制背景
     */
    private final void drawBackground(Context context, ChartView chartView, Canvas lastCanvas, String des) {
        // The frame uses the margin-only rectangle, so the axes enclose the padded plot area used
        // by drawLine.
        float chartLeft = left + this.marginLeft;
        float chartTop = top + marginTop;
        float chartRight = right - marginRight;
        float chartBottom = bottom - marginBottom;
        float chartHeight = chartBottom - chartTop;
        float sizeOffset;
        float startX;

        // 绘制左侧边线
        lastCanvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));
        // This equals drawLine's step, because subtracting both paddings here gives the same width
        // as drawLine's inset rectangle.
        sizeOffset = (chartRight - chartLeft - paddingLeft - paddingRight) / (chartView.getDotCountDefault() - 1);
        final int k = chartView.getDotBegin();
        // j is at least dotCountDefault - 1. When the chart has data, the loop stops earlier once
        // offset reaches the real dot count. When it is empty, no x labels are drawn.
        final int j = Math.max(chartView.getDotEnd(), chartView.getDotCountDefault()) - 1;
        for (int i = k; i <= j; i++) {
            // 绘制X轴值
            int offset = i - chartView.getDotBegin();
            startX = chartLeft + paddingLeft + (sizeOffset * offset);
            if (!chartView.isEmpty()) {
                if (offset >= chartView.getDotCountReal())
                    break;
                if (i < 0)
                    continue;
                String axisXValue = chartView.getEntryList().get(i).getAxisX();
                // An entry whose label equals the localized time_err string is shown as two "0"
                // lines.
                if (BaseApp.getContext().getString(R.string.time_err).equals(axisXValue)) {
                    axisXValue = "0|0";
                }
                // Each axis-X string must contain a "|" with text after it, because index 1 of the
                // split is read. The text before the bar goes on the first row and the text after
                // it on the second.
                if (i == k) {    // 绘制第一个时间
                    Paint mStartXAxisPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    mStartXAxisPaint.getTextBounds(axisXValue, 0, axisXValue.length(), mTextRect);
                    // The rows sit 1.5 and 3 text heights below the bottom axis. The height is
                    // measured on the whole string, bar included.
                    lastCanvas.drawText(axisXValue.split("\\|")[0], startX, chartBottom + mTextRect.height() * 1.5f, mStartXAxisPaint);
                    lastCanvas.drawText(axisXValue.split("\\|")[1], startX, chartBottom + mTextRect.height() * 1.5f * 2.0f, mStartXAxisPaint);
                } else if (i == j) {
                    Paint mEndXAxisPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    mEndXAxisPaint.getTextBounds(axisXValue, 0, axisXValue.length(), mTextRect);
                    lastCanvas.drawText(axisXValue.split("\\|")[0], startX, chartBottom + mTextRect.height() * 1.5f, mEndXAxisPaint);
                    lastCanvas.drawText(axisXValue.split("\\|")[1], startX, chartBottom + mTextRect.height() * 1.5f * 2.0f, mEndXAxisPaint);
                } else {
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                    textPaint.getTextBounds(axisXValue, 0, axisXValue.length(), mTextRect);
                    lastCanvas.drawText(axisXValue.split("\\|")[0], startX, chartBottom + 1.5f * mTextRect.height(), textPaint);
                    lastCanvas.drawText(axisXValue.split("\\|")[1], startX, chartBottom + 1.5f * mTextRect.height() * 2, textPaint);

                }
            }
        }
        lastCanvas.drawLine(chartLeft, chartBottom, chartRight, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        //绘制单位
        String unit = "km";
        Paint TextAxisXPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        TextAxisXPaint.getTextBounds(unit, 0, unit.length(), mTextRect);
        // "km" is shifted left by its own width from the axis and sits above chartTop, with 10 px
        // back toward the plot.
        lastCanvas.drawText(unit, chartLeft - mTextRect.width(), chartTop - mTextRect.height() + 10f, TextAxisXPaint);

        //绘制左侧纵坐标值
        float startY;
        // Places segmentY + 1 evenly spaced tick positions from chartTop down to chartBottom.
        for (int i = 0; i <= chartView.getSegmentY(); i++) {
            startY = chartHeight / chartView.getSegmentY() * i + chartTop;
            String text;
            if (!chartView.isEmpty()) {
                // With maxValue 6, minValue 1.6 and segmentY 4, each step is 1.1, so the labels
                // read 6.0, 4.9, 3.8, 2.7 and 1.6 from top to bottom.
                float value_segment = (maxValue - minValue) / chartView.getSegmentY();

                if (i == 0) {
                    // "#.0" keeps one decimal and drops a leading zero, so 0.5 prints as ".5".
                    text = new DecimalFormat("#.0").format(maxValue);
                    Paint TextAxisYPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    TextAxisYPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    // Labels are right-aligned at 90% of chartLeft, left of the axis line. The top
                    // label's baseline is pushed one text height down so it hangs below the top
                    // edge.
                    lastCanvas.drawText(text, chartLeft * 0.9f, chartTop + mTextRect.height(), TextAxisYPaint);
                } else if (i == chartView.getSegmentY()) {
                    text = new DecimalFormat("#.0").format(minValue);
                    Paint TextAxisYPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    // The bottom label's baseline rests on the bottom axis line.
                    lastCanvas.drawText(text, chartLeft * 0.9f, chartBottom, TextAxisYPaint);
                } else {
                    text = new DecimalFormat("#.0").format(maxValue - value_segment * i);
                    Paint TextAxisYPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    TextAxisYPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    // Middle labels are shifted down half a text height to center them on their
                    // tick.
                    lastCanvas.drawText(text, chartLeft * 0.9f, startY + mTextRect.height() * 0.5f, TextAxisYPaint);
                }
            }
        }

        // onDrawData always passes "", so the message is drawn only through onDrawNull.
        if (TextUtils.isEmpty(des))
            return;
        startX = centerX;
        startY = centerY;
        Paint TextPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        lastCanvas.drawText(des, startX, startY, TextPaint);
    }

    /**
     * 获取最大值和最小值
     */
    private float[] maxAndMin(List<? extends Entry> entryList) {
        // Result is {top, bottom} of the y range. An empty list leaves max and min at 0, which
        // yields {6, 0}.
        float[] maxminValue = {0, 0};
        float max = 0, min = 0;
        float value;
        boolean first = true;
        for (Entry entry : entryList) {
            value = entry.getValue();
            // The first value seeds both max and min, a 0 included, and is not compared.
            if (first) {
                first = false;
                max = min = value;
                continue;
            }
            if (value > max) {
                max = value;
            }
            if (value < min) {
                min = value;
            }
        }
        // Small maxima get a fixed top: a max of 4.5 gives 6. Larger maxima get 5% headroom: a max
        // of 8 gives 8.4. Either way the top ends above every value and above the bottom, so
        // drawLine never divides by a zero range.
        if (max < STANDARD_MAX) {
            maxminValue[0] = STANDARD_MAX + 1;
        } else {
            maxminValue[0] = max * 1.05f;
        }
        // A min above 2 is lowered to 1.6; a min of 2 or less is kept. For example, values 3, 4.5
        // and 2.8 give a bottom of 1.6, while values 8 and 1.2 keep 1.2.
        if (min > STANDARD_MIN) {
            min = STANDARD_MIN - 0.4f;
        } else if (min > STANDARD_MIN) {
            min = STANDARD_MIN;
        }
        maxminValue[1] = min;
        return maxminValue;
    }
}
