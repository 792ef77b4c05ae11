/*
 * Draws a blood glucose line chart onto an Android Canvas for a ChartView, and each callback does
 * nothing unless the draw type is ChartView.DRAW_BLOODGLUCOSE. onDrawInit stores the bounds,
 * margins, paddings, size and center in fields that every later draw reads, so it has to run
 * before any drawing. onDrawData first derives the value range into maxValue and minValue, then
 * draws the polyline with its dots and labels, then the background: axes, time labels, Y-axis
 * values and two dashed reference lines. onDrawNull draws only the background with an optional
 * centered message, using whatever range the last data pass left behind. mTextRect and mDashLine
 * are scratch buffers that every draw reuses.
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
 * Blood sugar
 *
 */
public final class DrawBloodsugar implements IDraw {

    private float left;
    private float right;
    private float top;
    private float bottom;

    private float marginLeft;
    private float marginTop;
    private float marginRight;
    private float marginBottom;

    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;

    private float width;
    private float height;

    private float centerX;
    private float centerY;

    /**
     * Starting range for the axis, kept until the first onDrawData call replaces it.
     */
    private final float CHART_Y_MAX = 40f;
    private final float CHART_Y_MIN = 0f;

    /**
     * onDrawData overwrites these on every pass, and drawBackground reads them to place the value
     * labels and reference lines.
     */
    private float maxValue = CHART_Y_MAX;
    private float minValue = CHART_Y_MIN;

    /**
     * Limits of the normal band: the dashed reference lines sit at these levels, and drawLine
     * colours a dot red when its reading falls outside the same band.
     */
    private final float STANDARD_MIN = 2.8f;
    private final float STANDARD_MAX = 10.9f;

    /**
     * Every label is measured into this one rect, so each getTextBounds call replaces the previous
     * result before it is read.
     */
    private final Rect mTextRect = new Rect();
    /**
     * Holds one dash segment as x0, y0, x1, y1, which is the layout Canvas.drawLines expects.
     */
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float left, float top, float right, float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int drawType) {
        if (drawType != ChartView.DRAW_BLOODGLUCOSE) {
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
    public void onDrawNull(Context context, ChartView chartView, Canvas canvas, String extra, int drawType) {
        if (drawType != ChartView.DRAW_BLOODGLUCOSE) {
            return;
        }
        canvas.save();
        drawBackground(context, chartView, canvas, extra);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView chartView, Canvas canvas, float lastAvailableX, float selectionX, int drawType) {
        if (drawType != ChartView.DRAW_BLOODGLUCOSE) {
            return;
        }
        // The range has to be set before drawLine and drawBackground run, because both divide by
        // maxValue minus minValue. maxAndMin always returns a max of at least 11.445 and a min of
        // at most 2.8, so that difference is always positive.
        float[] maxAndMin = maxAndMin(chartView.getEntryList());
        minValue = maxAndMin[1];
        maxValue = maxAndMin[0];

        canvas.save();
        drawLine(context, chartView, canvas, lastAvailableX, selectionX);
        // The background is drawn after the line, so the axes and their labels paint over the
        // data.
        drawBackground(context, chartView, canvas, null);
        canvas.restore();
    }

    private void drawLine(Context context, ChartView chartView, Canvas canvas, float lastAvailableX, float selectionX) {
        if (chartView.isEmpty()) {
            return;
        }
        // The plot area is inset by both margins and paddings, while drawBackground places the
        // axes using margins only.
        float startX = left + marginLeft + paddingLeft;
        float startY = top + marginTop + paddingTop;
        float endX = right - marginRight - paddingRight;
        float endY = bottom - marginBottom - paddingBottom;
        float adjustHeight = endY - startY;
        // Spreads the default dot count over equal gaps. For example, a width of 600 px with 7
        // default dots gives 100 px between points.
        float adjustWidth = (endX - startX) / (chartView.getDotCountDefault() - 1);
        float x, y;
        int dotBegin = chartView.getDotBegin();
        int dotEnd = chartView.getDotEnd();
        int dotPre;
        float pointX = -1, pointY = -1, textY = -1;
        //draw line
        for (int i = dotBegin; i <= dotEnd - 1; i++) {
            // The loop runs from dotBegin up to dotEnd minus one, so dotEnd is an exclusive bound.
            // This first pass draws only the line segments.
            Entry entry = chartView.getEntryList().get(i);
            x = startX + (i - dotBegin) * adjustWidth;
            // Clamps the reading to the current range before mapping it.
            y = entry.getValue() > maxValue ? maxValue : (entry.getValue() < minValue ? minValue : entry.getValue());
            // Larger values map closer to startY. With max 13.08, min 0 and a height of 400, a
            // reading of 6.54 lands 200 px below startY.
            y = startY + ((maxValue - y) * adjustHeight / (maxValue - minValue));

            // The first point only records where it is. Each later point draws a segment from the
            // stored point to itself, and the middle branch then moves the stored point forward.
            if (i == dotBegin) {
                pointX = x;
                pointY = y;
            } else if (i == dotEnd - 1) {
                // Segments are always green, whatever the value.
                dotPre = StockPaint.GREEN;
                //draw line
                canvas.drawLine(pointX, pointY, x, y, StockPaint.getLinePaint(dotPre));
            } else {
                dotPre = StockPaint.GREEN;
                //draw line
                canvas.drawLine(pointX, pointY, x, y, StockPaint.getLinePaint(dotPre));

                pointX = x;
                pointY = y;
            }
        }
        //draw value
        for (int i = dotBegin; i <= dotEnd - 1; i++) {
            // A second pass over the same indexes draws the dots and labels after all the
            // segments, so they sit on top of the lines.
            Entry entry = chartView.getEntryList().get(i);
            x = startX + (i - dotBegin) * adjustWidth;
            y = entry.getValue() > maxValue ? maxValue : (entry.getValue() < minValue ? minValue : entry.getValue());
            y = startY + ((maxValue - y) * adjustHeight / (maxValue - minValue));

            if (i == dotBegin) {
                pointX = x;
                pointY = y;
                // Red marks a reading below 2.8 or above 10.9; any other reading is green.
                dotPre = (entry.getValue() < 2.8f || entry.getValue() > 10.9f) ? StockPaint.RED : StockPaint.GREEN;
                canvas.drawCircle(pointX, pointY, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(dotPre));
                //draw text
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String str = String.valueOf(entry.getValue());
                paint.getTextBounds(str, 0, str.length(), mTextRect);
                // The first label is left-aligned and shifted right by 20% of its width. The last
                // label is right-aligned and shifted left by the same amount, which keeps both
                // inside the plot edges.
                canvas.drawText(str, pointX + mTextRect.width() * 0.2f, pointY, paint);
            } else if (i == dotEnd - 1) {
                dotPre = (entry.getValue() < 2.8f || entry.getValue() > 10.9f) ? StockPaint.RED : StockPaint.GREEN;
                //draw dot
                canvas.drawCircle(x, y, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(dotPre));
                //draw text
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String str = String.valueOf(entry.getValue());
                paint.getTextBounds(str, 0, str.length(), mTextRect);
                canvas.drawText(str, x - mTextRect.width() * 0.2f, y, paint);
            } else {
                dotPre = (entry.getValue() < 2.8f || entry.getValue() > 10.9f) ? StockPaint.RED : StockPaint.GREEN;
                //draw dot
                canvas.drawCircle(x, y, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(dotPre));
                // textY holds the previous point's screen y. When the current point is level with
                // it or lower on screen, the label goes below the dot; otherwise it goes above.
                if (y >= textY) {
                    //draw bottom
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String str = String.valueOf(entry.getValue());
                    paint.getTextBounds(str, 0, str.length(), mTextRect);
                    canvas.drawText(str, x + mTextRect.width() * 0.2f, y + mTextRect.height(), paint);
                } else {
                    //draw top
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String str = String.valueOf(entry.getValue());
                    paint.getTextBounds(str, 0, str.length(), mTextRect);
                    canvas.drawText(str, x + mTextRect.width() * 0.2f, y - mTextRect.height() * 0.5f, paint);
                }
            }
            // The y is recorded for every point, the first one included, so the next middle point
            // can compare against it.
            textY = y;
        }
    }

    private void drawBackground(Context context, ChartView chartView, Canvas canvas, String extra) {
        // Uses margins but not paddings, so the axes frame the padded plot area.
        float startX = left + marginLeft;
        float startY = top + marginTop;
        float endX = right - marginRight;
        float endY = bottom - marginBottom;
        float axisHeight = endY - startY;
        //draw vertical axis
        canvas.drawLine(startX, startY, startX, endY, StockPaint.getAxisPaint(StockPaint.GRAY));

        // The spacing matches drawLine's adjustWidth because the paddings are subtracted here too.
        float adjustWidth = (endX - startX - paddingLeft - paddingRight) / (chartView.getDotCountDefault() - 1);
        int dotBegin = chartView.getDotBegin();
        // Here dotEnd is the inclusive last index and is at least the default count minus one, so
        // the loop spans a full default window. For example, getDotEnd 5 with a default count of 7
        // gives 6.
        int dotEnd = Math.max(chartView.getDotEnd(), chartView.getDotCountDefault()) - 1;
        float posX, posY, value;
        //draw bottom axis and time
        for (int i = dotBegin; i <= dotEnd; i++) {
            // posX uses the same formula as drawLine's x, so each time label lines up under its
            // dot.
            posX = startX + paddingLeft + (i - chartView.getDotBegin()) * adjustWidth;
            // An index is skipped if the chart is empty, if it lies past the real dot count, or if
            // it is negative, so the entry list is only read for indexes that pass these checks.
            if (chartView.isEmpty()) {
                continue;
            }
            if ((i - chartView.getDotBegin()) >= chartView.getDotCountReal()) {
                continue;
            }
            if (i < 0) {
                continue;
            }

            Entry entry = chartView.getEntryList().get(i);
            String timePart = entry.getAxisX();
            // The time_err placeholder is replaced with "0|0" so that the split below still yields
            // two parts.
            if (BaseApp.getContext().getString(R.string.time_err).equals(timePart)) {
                timePart = "0|0";
            }
            // The axis text must have the form "day|time", because index 1 of the split is read.
            // Day labels sit 1.5 text heights below the axis and time labels 3 heights below it.
            // The first label is left-aligned, the label at dotEnd is right-aligned and the rest
            // are centered.
            if (i == dotBegin) {
                //draw day
                Paint paint1 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                paint1.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[0], posX, endY + mTextRect.height() * 1.5f, paint1);
                //draw time
                Paint paint2 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                paint2.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[1], posX, endY + mTextRect.height() * 1.5f * 2, paint2);
            } else if (i == dotEnd) {
                //draw day
                Paint paint1 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                paint1.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[0], posX, endY + mTextRect.height() * 1.5f, paint1);
                //draw time
                Paint paint2 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                paint2.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[1], posX, endY + mTextRect.height() * 1.5f * 2, paint2);
            } else {
                //draw day
                Paint paint1 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                paint1.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[0], posX, endY + mTextRect.height() * 1.5f, paint1);
                //draw time
                Paint paint2 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                paint2.getTextBounds(timePart, 0, timePart.length(), mTextRect);
                canvas.drawText(timePart.split("\\|")[1], posX, endY + mTextRect.height() * 1.5f * 2, paint2);
            }
        }
        //draw horizontal axis
        canvas.drawLine(startX, endY, endX, endY, StockPaint.getAxisPaint(StockPaint.GRAY));
        //draw unit
        Paint paintU = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        String str = "mmol/L";
        paintU.getTextBounds(str, 0, str.length(), mTextRect);
        // Centers the unit text horizontally on the vertical axis and raises it above the top of
        // that axis.
        canvas.drawText(str, startX - mTextRect.width() * 0.5f, startY - mTextRect.height() + 10, paintU);
        //draw vertical axis values
        for (int i = 0; i <= chartView.getSegmentY(); i++) {
            posY = startY + (axisHeight / chartView.getSegmentY()) * i;
            if (chartView.isEmpty()) {
                continue;
            }
            float single = (maxValue - minValue) / chartView.getSegmentY();
            if (i == 0) {
                value = maxValue;
                str = new DecimalFormat("#.0").format(value);
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                paint.getTextBounds(str, 0, str.length(), mTextRect);
                // The top label's baseline is one text height below startY so it stays below the
                // top of the axis. The bottom label's baseline sits on the axis line, and the
                // middle labels are centered on their ticks.
                canvas.drawText(str, 0.9f * startX, startY + mTextRect.height(), paint);
            } else if (i == chartView.getSegmentY()) {
                value = minValue;
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                canvas.drawText(new DecimalFormat("#.0").format(value), 0.9f * startX, endY, paint);
            } else {
                value = maxValue - i * single;
                str = new DecimalFormat("#.0").format(value);
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                paint.getTextBounds(str, 0, str.length(), mTextRect);
                canvas.drawText(str, 0.9f * startX, posY + mTextRect.height() * 0.5f, paint);
            }
        }
        //draw standard line
        if (!chartView.isEmpty()) {
            //max
            float standardYMax = startY + (maxValue - STANDARD_MAX) * axisHeight / (maxValue - minValue);

            // Draws dashes 5 px long every 15 px, from 2 px right of the axis to endX, and caps
            // each dash end at right. The y uses the same mapping as the value labels. For
            // example, with max 13.08, min 0 and a height of 400, the 10.9 line lies about 66.7 px
            // below startY.
            mDashLine[0] = startX + 2;//startX
            mDashLine[2] = mDashLine[0] + 5;//endX
            mDashLine[3] = standardYMax;
            mDashLine[1] = mDashLine[3];
            while (mDashLine[0] <= endX) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] = (mDashLine[0] + 15);
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }

            //min
            float standardYMin = startY + (maxValue - STANDARD_MIN) * axisHeight / (maxValue - minValue);

            // Same dash pattern for the lower limit of 2.8.
            mDashLine[0] = startX + 2;//startX
            mDashLine[2] = mDashLine[0] + 5;//endX
            mDashLine[3] = standardYMin;
            mDashLine[1] = mDashLine[3];
            while (mDashLine[0] <= endX) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] = (mDashLine[0] + 15);
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
        }
        //draw chart text
        if (!TextUtils.isEmpty(extra)) {
            // onDrawData passes null for extra, so only onDrawNull can show this centered message.
            Paint paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
            canvas.drawText(extra, centerX, centerY, paint);
        }
    }

    /**
     * @param data Values
     * @return max and min (index : 0 is max, 1 is min)
     */
    private float[] maxAndMin(List<? extends Entry> data) {
        float max = 0, min = 0;
        boolean first = true;
        for (Entry entry : data) {
            // The first reading seeds max and min, a 0 included. An empty list leaves both at
            // zero before the adjustment below.
            if (first) {
                first = false;
                max = entry.getValue();
                min = max;
            } else {
                if (entry.getValue() > max) {
                    max = entry.getValue();
                }
                if (entry.getValue() < min) {
                    min = entry.getValue();
                }
            }
        }
        // Below the upper limit, max becomes 13.08; otherwise it gets 5% headroom. For example,
        // readings 5 and 12 give a max of 12.6, and since 5 is above 2.8 the min becomes 2.24.
        max = max < STANDARD_MAX ? (float) (STANDARD_MAX * 1.2) : max * 1.05f;
        // non-negative minimums up to the lower standard start the axis at zero
        min = min > STANDARD_MIN ? (float) (STANDARD_MIN * 0.8) : (min >= 0 ? 0 : min);
        // The order is max first, then min, as onDrawData reads it.
        return new float[]{max, min};
    }
}
