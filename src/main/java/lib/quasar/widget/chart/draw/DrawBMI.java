/*
 * Draws a BMI trend chart on a Canvas for a ChartView: a polyline of entry values with coloured
 * dots and value labels, the axes, two-row X labels, Y scale labels, a unit caption and an
 * optional centred title. Each callback returns at once unless drawType is ChartView.DRAW_BMI, so
 * this drawer can sit beside other IDraw implementations. onDrawInit has to run first, because it
 * stores the box geometry that drawLine and drawBackground both read. onDrawData puts the Y range
 * of the whole entry list into maxValue and minValue, then draws the line and then the background;
 * onDrawNull draws only the background, with the given title.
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
 * 体重指数图
 */

public final class DrawBMI implements IDraw {

    /**
     * Box geometry copied in by onDrawInit. drawLine insets it by margin plus padding to get the
     * plot area, while drawBackground insets it only by margin, so the axes sit outside the padded
     * plot area.
     */
    private float left, right, top, bottom; // 方框位置
    private float marginLeft, marginTop, marginRight, marginBottom; // 外边距
    private float paddingLeft, paddingTop, paddingRight, paddingBottom; // 内边距
    private float width, height; // 宽高
    private float centerX, centerY; // 中心点

    private final float CHART_Y_MAX = 40;
    private final float CHART_Y_MIN = 10;
    /**
     * Shared Y range read by drawLine and the Y labels. It starts at 40/10 and is replaced on
     * every onDrawData call by the result of maxAndMin.
     */
    private float maxValue = CHART_Y_MAX;
    private float minValue = CHART_Y_MIN;

    /**
     * Thresholds used only by maxAndMin: a data maximum below 25 gets a fixed ceiling, and a data
     * minimum above 17 gets a fixed floor.
     */
    private final float STANDARD_MAX = 25; //最大标准的bmi值
    private final float STANDARD_MIN = 17;  //最小标准的bmi值
    /**
     * Scratch bounds reused by every text measurement in this class, so each measurement must come
     * right before the draw that uses it.
     */
    private final Rect mTextRect = new Rect(); // 文字尺寸
    private final float[] mDashLine = new float[4]; // 虚线

    @Override
    public void onDrawInit(
            float left,
            float top,
            float right,
            float bottom,
            float marginLeft,
            float marginTop,
            float marginRight,
            float marginBottom,
            float paddingLeft,
            float paddingTop,
            float paddingRight,
            float paddingBottom,
            float width,
            float height,
            float centerX,
            float centerY,
            int drawType) {
        // Geometry from calls with another drawType is ignored, so the last DRAW_BMI call decides
        // the layout.
        if (drawType != ChartView.DRAW_BMI) return;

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
    public void onDrawNull(Context context, ChartView chartView, Canvas canvas, String text, int drawType) {
        if (drawType != ChartView.DRAW_BMI) return;
        // save/restore keeps any canvas state changed while drawing the background from leaking to
        // other drawers.
        canvas.save();
        drawBackground(context, chartView, canvas, text);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView chartView, Canvas canvas, float maxY, float minY, int drawType) {
        if (drawType != ChartView.DRAW_BMI) return;

        // 计算最值
        float[] MaxAndMin = maxAndMin(chartView.getEntryList());

        // Y轴坐标最值
        minValue = MaxAndMin[1];
        // The range has to be set before drawLine and drawBackground, since both map values with
        // maxValue and minValue.
        maxValue = MaxAndMin[0];
        canvas.save();
        drawLine(context, chartView, canvas, maxY, minY);
        // An empty title is passed, so the centred-title block in drawBackground returns before
        // drawing anything.
        drawBackground(context, chartView, canvas, "");
        canvas.restore();
    }


    private final void drawLine(Context context, ChartView chartView, Canvas canvas, float maxY, float minY) {
        // Nothing is plotted when the chart has no data, but the axes are still drawn afterwards
        // by onDrawData.
        if (chartView.isEmpty()) return;

        float _left = left + marginLeft + paddingLeft;
        float _top = top + marginTop + paddingTop;
        float _right = right - marginRight - paddingRight;
        float _bottom = bottom - marginBottom - paddingBottom;
        float _height = _bottom - _top;

        // Point spacing comes from the default dot count, not from the number of visible points,
        // so a short window leaves room on the right. Example: a plot width of 600 with 7 default
        // dots gives a step of 100. A default count of 1 would divide by zero.
        float width = (_right - _left) / (chartView.getDotCountDefault() - 1); // 每个数据点的间隔
        // Visible entries run from dotBegin up to dotEnd - 1. x positions count from dotBegin, so
        // the first visible point sits on the left edge.
        int dotBegin = chartView.getDotBegin();
        int dotEnd = chartView.getDotEnd();

        // The previous point of the polyline. It is -1 until the first visible point has been
        // stored, and no segment is drawn for that first point.
        float d1x = -1, d1y = -1;
        float d2x , d2y;
        // 画连线
        for (int i = dotBegin; i <= dotEnd - 1; i++) {
            // First pass: draws only the connecting segments, so the dots and labels from the
            // second pass are painted on top of them.
            Entry entry = chartView.getEntryList().get(i);
            d2x = _left + width * (i - dotBegin);

            float value;
            // Values outside the range are clamped, so an outlier is drawn at the top or bottom
            // edge instead of outside the box.
            if (entry.getValue() > maxValue) {
                value = maxValue;
            } else if (entry.getValue() < minValue) {
                value = minValue;
            } else {
                value = entry.getValue();
            }
            // Linear map from value to screen y, with larger values higher up. Example: max
            // 30.000002, min 13.6, plot height 328 and value 20 gives (10.000002 * 328 /
            // 16.400002) ≈ 200 below _top.
            d2y = (maxValue - value) * _height / (maxValue - minValue) + _top;

            // A segment is drawn from each later point back to the stored previous point.
            if (i != dotBegin) {
                if (i == dotEnd - 1) {
                    canvas.drawLine(d1x, d1y, d2x, d2y, StockPaint.getLinePaint(StockPaint.GREEN));
                    continue;
                } else {
                    canvas.drawLine(d1x, d1y, d2x, d2y, StockPaint.getLinePaint(StockPaint.GREEN));
                }
            }
            d1x = d2x;
            d1y = d2y;
        }

        // 画圆点和数值
        for (int i = dotBegin; i <= dotEnd - 1; i++) {
            // Second pass: draws a dot and a value label at each point. The label shows the raw
            // value even when the y position was clamped.
            Entry entry = chartView.getEntryList().get(i);
            d2x = width * (i - dotBegin) + _left;

            float value;
            if (entry.getValue() > maxValue) {
                value = maxValue;
            } else if (entry.getValue() < minValue) {
                value = minValue;
            } else {
                value = entry.getValue();
            }
            d2y = (maxValue - value) * _height / (maxValue - minValue) + _top;

            // Label placement depends on position. The first label goes to the right of its dot,
            // the last label to the left of its dot, and middle labels go above or below depending
            // on the previous point.
            Paint paint;
            if (i == dotBegin) {
                paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String word = String.valueOf(entry.getValue()); // 当前点的值
                paint.getTextBounds(word, 0, word.length(), mTextRect);

                // Dot colour follows the value band: green only for 18.5 ≤ value < 24, red for
                // every other value. The same chain is repeated in each placement branch below.
                if (entry.getValue() < 18.5f){
                    Paint dotPaint = StockPaint.getDotPaint(StockPaint.RED);
                    canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, dotPaint);
                }else if (entry.getValue()>=18.5f && entry.getValue()<24.0f){
                    Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                    canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, dotPaint);
                }else if (entry.getValue()>=24.0f && entry.getValue()<28.0f){
                    Paint dotPaint = StockPaint.getDotPaint(StockPaint.RED);
                    canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, dotPaint);
                }else if (entry.getValue()>=28.0f && entry.getValue()<32.0f){
                    Paint dotPaint = StockPaint.getDotPaint(StockPaint.RED);
                    canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, dotPaint);
                }else if (entry.getValue()>=32.0f){
                    Paint dotPaint = StockPaint.getDotPaint(StockPaint.RED);
                    canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, dotPaint);
                }
                // The horizontal offset is 20% of the label's own width, so the text stays clear
                // of the dot.
                canvas.drawText(word, d2x+mTextRect.width()*0.2f, d2y, paint);
            } else {

                if (i == dotEnd - 1) {
                    // Right-aligned text with x shifted left keeps the last label from running
                    // past the right edge of the plot.
                    paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    String word = String.valueOf(entry.getValue()); // 当前点的值

                    paint.getTextBounds(word, 0, word.length(), mTextRect);
                    canvas.drawText(word, d2x-mTextRect.width()*0.2f, d2y, paint);

                    if (entry.getValue() < 18.5f){
                        paint = StockPaint.getDotPaint(StockPaint.RED);
                        canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                    }else if (entry.getValue()>=18.5f && entry.getValue()<24.0f){
                        paint = StockPaint.getDotPaint(StockPaint.GREEN);
                        canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                    }else if (entry.getValue()>=24.0f && entry.getValue()<28.0f){
                        paint = StockPaint.getDotPaint(StockPaint.RED);
                        canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                    }else if (entry.getValue()>=28.0f && entry.getValue()<32.0f){
                        paint = StockPaint.getDotPaint(StockPaint.RED);
                        canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                    }else if (entry.getValue()>=32.0f){
                        paint = StockPaint.getDotPaint(StockPaint.RED);
                        canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                    }
                } else {
                    //中间正常的点
                    if (d2y >= d1y) {
                        //文字画在点下方
                        paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                        // For middle points d2y ≥ d1y means this point is at or below the previous
                        // one on screen (its value went down or stayed the same), so the label
                        // goes below the dot, away from the incoming segment.
                        String word = String.valueOf(entry.getValue()); // 当前点的值
                        paint.getTextBounds(word, 0, word.length(), mTextRect);
                        // The baseline is pushed one text height below the point so the label's
                        // glyphs sit under the dot.
                        canvas.drawText(word, d2x+mTextRect.width()*0.2f, d2y+mTextRect.height(), paint);

                        if (entry.getValue() < 18.5f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=18.5f && entry.getValue()<24.0f){
                            paint = StockPaint.getDotPaint(StockPaint.GREEN);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=24.0f && entry.getValue()<28.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=28.0f && entry.getValue()<32.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=32.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }
                    }else {
                        //文字画在点上方
                        paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                        // Here the value rose, so the label goes above the dot, half a text height
                        // over it.
                        String word = String.valueOf(entry.getValue()); // 当前点的值
                        paint.getTextBounds(word, 0, word.length(), mTextRect);
                        canvas.drawText(word, d2x+mTextRect.width()*0.2f, d2y-mTextRect.height()*0.5f, paint);

                        if (entry.getValue() < 18.5f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=18.5f && entry.getValue()<24.0f){
                            paint = StockPaint.getDotPaint(StockPaint.GREEN);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=24.0f && entry.getValue()<28.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=28.0f && entry.getValue()<32.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }else if (entry.getValue()>=32.0f){
                            paint = StockPaint.getDotPaint(StockPaint.RED);
                            canvas.drawCircle(d2x, d2y, StockPaint.DOT_RADIUS, paint);
                        }
                    }
                }
            }

            // Only y is kept for the next point, because the above/below choice compares y alone.
            d1y = d2y;
        }
    }


    /**
     * 画坐标轴背景
     */
    private final void drawBackground(Context context, ChartView chartView, Canvas canvas, String text) {
        // The edge is inset by margin only. The Y axis line is drawn at this x, so the padded plot
        // area lies to its right.
        float _left = left + marginLeft; // 留下Y轴位置
        float _top = top + marginTop;
        float _right = right - marginRight;
        float _bottom = bottom - marginBottom;
        float _height = _bottom - _top;

        // 画Y轴线
        {
            float x = _left;

            canvas.drawLine(x, _top, x, _bottom, StockPaint.getAxisPaint(StockPaint.GRAY));

            // X轴下方次级标签
            float width = (_right - _left
                    - paddingLeft - paddingRight) / (chartView.getDotCountDefault() - 1); // 每个数据点的间隔
            // X-label spacing removes the padding the same way drawLine does, so each label lines
            // up under its data point.
            int dotBegin = chartView.getDotBegin();
            // The loop covers at least the default dot count of positions, so the last-label
            // branch can land on a slot with no entry. The guard below skips those slots, indices
            // past the real count, negative indices, and an empty chart.
            int dotEnd = Math.max(chartView.getDotEnd(), chartView.getDotCountDefault());
            for (int i = dotBegin; i <= dotEnd - 1; i++) {
                int index = i - chartView.getDotBegin();
                // The x offset matches drawLine: margin-inset left plus padding plus the step
                // times the offset from dotBegin.
                float cx = paddingLeft + x + width * index;
                // 防止数组越界
                if (!chartView.isEmpty() && index < chartView.getDotCountReal() && i >= 0) {
                    // Each axis label must hold two parts separated by "|"; the first part is
                    // drawn on the first row below the axis and the second part on the row beneath
                    // it.
                    String axisX = chartView.getEntryList().get(i).getAxisX();
                    Paint tmpPaint;
                    // An entry whose label equals the time_err string resource is shown as zeros
                    // on both rows.
                    if (BaseApp.getContext().getString(R.string.time_err).equals(axisX)) {
                        axisX = "0|0";
                    }
                    // The first slot is left-aligned, the final slot right-aligned and all others
                    // centred, so the outer labels stay inside the axis span.
                    if (i == dotBegin) {
                        tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                        tmpPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        // 加payLeft取消画到左边
                        canvas.drawText(axisX.split("\\|")[0], cx, _bottom + mTextRect.height() * 1.5f, tmpPaint);
                        // Rows sit 1.5 and 3 text heights below the X axis. The height comes from
                        // measuring the whole "a|b" string.
                        canvas.drawText(axisX.split("\\|")[1], cx, _bottom + mTextRect.height() * 1.5f * 2, tmpPaint);
                    } else if (i == dotEnd - 1) {

                        tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                        tmpPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        canvas.drawText(axisX.split("\\|")[0], cx, _bottom + mTextRect.height() * 1.5f, tmpPaint);
                        canvas.drawText(axisX.split("\\|")[1], cx, _bottom + mTextRect.height() * 1.5f * 2, tmpPaint);
                    } else {
                        tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);

                        tmpPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        canvas.drawText(axisX.split("\\|")[0], cx, _bottom + mTextRect.height() * 1.5f, tmpPaint);
                        canvas.drawText(axisX.split("\\|")[1], cx, _bottom + mTextRect.height() * 1.5f * 2, tmpPaint);
                    }
                }
            }
        }

        // 画X轴线
        {
            // The X axis runs along the margin-inset bottom over the full width, padding included.
            float y = _bottom;
            canvas.drawLine(_left, y, _right, y, StockPaint.getAxisPaint(StockPaint.GRAY));
        }

        // 单位
        {
            Paint tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
            String unit = "Kg/m²";
            tmpPaint.getTextBounds(unit, 0, unit.length(), mTextRect);
            // The unit caption is placed up and left of the Y axis top, with small fixed pixel
            // nudges of 15 and 10.
            canvas.drawText(unit, _left - mTextRect.width() + 15, _top - mTextRect.height() + 10, tmpPaint);
        }

        // Y轴信息
        {
            // Y labels are right-aligned at 90% of the axis x, so they end just left of the axis
            // line.
            float x = _left * 0.9f;
            float minY = _top;
            float maxY = _bottom;
            // There are getSegmentY() + 1 evenly spaced ticks from top to bottom. With no data the
            // labels are skipped, which on the onDrawNull path leaves only the axes, the unit and
            // the title.
            for (int i = 0; i <= chartView.getSegmentY(); i++) {
                float y = minY + _height / chartView.getSegmentY() * i  ;
                // 数据为空
                if (chartView.isEmpty()) continue;
                // Value step per tick. Example: max 30.000002, min 13.6 and 4 segments give 4.1,
                // so the labels read 30.0, 25.9, 21.8, 17.7, 13.6.
                float yValue = (maxValue - minValue) / chartView.getSegmentY();
                Paint tmpPaint;

                if (i == 0) {
                    String text1 = new DecimalFormat("#.0").format(maxValue);
                    tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    tmpPaint.getTextBounds(text1, 0, text1.length(), mTextRect);
                    // The top label's baseline is moved down by its height so it stays inside the
                    // box instead of above it.
                    canvas.drawText(text1, x , minY + mTextRect.height(), tmpPaint);
                } else if (i == chartView.getSegmentY()) {
                    // The bottom label sits on the X axis baseline. It prints minValue directly
                    // rather than the max-minus-steps formula, avoiding float drift.
                    canvas.drawText(new DecimalFormat("#.0").format(minValue), x , maxY , StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK));
                } else {
                    String text1 = new DecimalFormat("#.0").format(maxValue - yValue * i);
                    tmpPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    tmpPaint.getTextBounds(text1, 0, text1.length(), mTextRect);
                    // Middle labels are lowered by half their height so they appear vertically
                    // centred on their tick.
                    canvas.drawText(text1, x, y + mTextRect.height() * 0.5f, tmpPaint);
                }
            }
        }

        // 主标题
        {
            // An empty title ends the method here, so any block added after this one would be
            // skipped for onDrawData.
            if (TextUtils.isEmpty(text)) return;
            Paint paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
            // The title is drawn at the chart centre passed to onDrawInit.
            canvas.drawText(text, centerX, centerY, paint);
        }

    }

    /**
     * Computes the Y-axis range from all entries, not just the visible window; returns {max, min}.
     * The first value is taken as the seed, a 0 included. On an empty list both stay 0.
     * Example: values 20 and 31 give max 31 * 1.05 = 32.55 and min 13.6.
     */
    private float[] maxAndMin(List<? extends Entry> entrylist) {
        // 计算最大最小值
        // 用来记录列表中的最大最小值
        float tmpMax = 0, tmpMin = 0;
        // The flag seeds max and min from the first entry instead of from the 0 defaults.
        boolean first = true;
        for (Entry entry : entrylist) {
            float num = entry.getValue();
            if (first) {
                first = false;
                tmpMax = num;
                tmpMin = num;
            } else {
                if (num > tmpMax) {
                    tmpMax = num;
                }
                if (num < tmpMin) {
                    tmpMin = num;
                }
            }
        }

        // Y轴坐标最值
        float dMax = tmpMax < STANDARD_MAX ? 30.000002f : tmpMax * 1.05f;

        // A maximum below 25 gets the fixed ceiling 30.000002, and any higher maximum gets 5%
        // headroom. A minimum above 17 is floored to 13.6, a minimum in (10, 17] becomes 10, and
        // 10 or less is kept as is. Example: values 12 and 22 give the range 30.000002 to 10;
        // values 8 and 26 give 27.3 to 8.
        if (tmpMin > STANDARD_MIN) {
            tmpMin = 13.6f;
        } else if (tmpMin > 10) {
            tmpMin = 10f;
        }

        return new float[]{
                dMax, //Y轴最大值
                tmpMin  //Y轴最小值
        };
    }


}
