/*
 * Draws a weight line chart on an Android Canvas for a ChartView, and acts only when the passed
 * draw type is ChartView.DRAW_WEIGHT. onDrawInit must run first, because it stores the bounds,
 * margins and paddings that every drawing step reads. onDrawData derives a vertical range from all
 * entries through maxAndMin and stores it in maxValue and minValue. It then draws the visible
 * window of entries as a green polyline with dots and value labels, and paints axes, date/time
 * labels and the y-axis scale over it. onDrawNull draws only the axes and a centered title, using
 * whatever range is currently stored.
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
 * 体重绘制
 */
public final class DrawWeight implements IDraw {

    /**
     * Geometry copied in by onDrawInit. The plot area is the box inside both margins and paddings,
     * while the axes sit on the margin edges.
     */
    private float left, right, top, bottom;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float width, height;
    private float centerX, centerY;

    /**
     * Starting range before any data has been drawn. CHART_Y_MIN is also the floor that maxAndMin
     * snaps low minimums down to.
     */
    private final float CHART_Y_MAX = 90;
    private final float CHART_Y_MIN = 3;
    /**
     * Current vertical range, shared by drawLine and drawBackground; onDrawData replaces it on
     * every call.
     */
    private float maxValue;
    private float minValue;
    private final float STANDARD_MAX = 80; // 标准体重上限值
    private final float STANDARD_MIN = 40; // 标准体重下限值

    public DrawWeight() {
        minValue = CHART_Y_MIN;
        maxValue = CHART_Y_MAX;
    }

    /**
     * Scratch rectangle reused for each text measurement instead of allocating one per label.
     */
    private final Rect mTextRect = new Rect();
    private final float[] mDashLine = new float[4];

    /**
     * Other draw types return early and leave the stored geometry untouched.
     */
    @Override
    public void onDrawInit(float left, float top, float right, float bottom, float marginLeft, float marginTop, float marginRight,
                           float marginBottom, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int drawType) {
        if (drawType != ChartView.DRAW_WEIGHT) {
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

    /**
     * The title is drawn only through this path, because onDrawData passes an empty title.
     */
    @Override
    public void onDrawNull(Context context, ChartView chartView, Canvas canvas, String title, int drawType) {
        if (drawType != ChartView.DRAW_WEIGHT) {
            return;
        }
        canvas.save();
        drawBackground(context, chartView, canvas, title);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView chartView, Canvas canvas, float translateX, float translateY, int drawType) {
        if (drawType != ChartView.DRAW_WEIGHT) {
            return;
        }
        // The range covers the whole entry list, not only the visible window, so moving the window
        // does not rescale the y axis.
        float[] maxs = maxAndMin(chartView.getEntryList());
        minValue = maxs[1];
        maxValue = maxs[0];
        // The line is drawn before the background, so the axes and axis labels paint over it.
        canvas.save();
        drawLine(context, chartView, canvas, translateX, translateY);
        drawBackground(context, chartView, canvas, "");
        canvas.restore();
    }

    private final void drawLine(Context context, ChartView chartView, Canvas canvas, float translateX, float translateY) {
        if (chartView.isEmpty()) {
            return;
        }
        float dotX = -1, dotY = -1;
        // These sizes use the same inset as drawBackground's x spacing, so the dots line up with
        // the x-axis labels.
        float realWidth = right - marginRight - paddingRight - (left + marginLeft + paddingLeft);
        float realHeight = bottom - marginBottom - paddingBottom - (top + marginTop + paddingTop);
        // The width is split into dotCountDefault - 1 gaps. For example, a width of 600 with 7
        // default dots gives 100 px per step.
        float incrementationX = realWidth / (chartView.getDotCountDefault() - 1);
        // Visits entries dotBegin through dotEnd - 1. x is measured from dotBegin, so the window
        // always starts at the left edge of the plot.
        for (int i = chartView.getDotBegin(); i <= chartView.getDotEnd() - 1; i++) {
            Entry entry = chartView.getEntryList().get(i);
            float x = incrementationX * (i - chartView.getDotBegin()) + (left + marginLeft + paddingLeft);
            float value = entry.getValue();
            // Values outside the range are clamped for position only; the label still shows the
            // raw value.
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            // Linear map with maxValue at the top. For example, realHeight 300, a range of 32..96
            // and a value of 64 give 300 * 32 / 64 = 150 px below the plot top.
            float y = realHeight * (maxValue - value) / (maxValue - minValue) + (top + marginTop + paddingTop);
            // A segment needs the previous point, so the first entry only seeds dotX and dotY.
            if (i != chartView.getDotBegin()) {
                if (i == chartView.getDotEnd() - 1) {
                    canvas.drawLine(dotX, dotY, x, y, StockPaint.getLinePaint(StockPaint.GREEN));
                } else {
                    canvas.drawLine(dotX, dotY, x, y, StockPaint.getLinePaint(StockPaint.GREEN));
                }
            }
            dotX = x;
            dotY = y;
        }
        // A second pass, recomputing the same x and y, so that dots and labels are painted over
        // every segment.
        for (int i = chartView.getDotBegin(); i <= chartView.getDotEnd() - 1; i++) {
            Entry entry = chartView.getEntryList().get(i);
            float x = incrementationX * (i - chartView.getDotBegin()) + (left + marginLeft + paddingLeft);
            float value = entry.getValue();
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            float y = realHeight * (maxValue - value) / (maxValue - minValue) + (top + marginTop + paddingTop);
            // End labels are aligned inward to keep the text inside the plot: left-aligned after
            // the first dot, right-aligned before the last. The offset is a fifth of the text
            // width.
            if (i == chartView.getDotBegin()) {
                canvas.drawCircle(x, y, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(StockPaint.GREEN));
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String text = String.valueOf(entry.getValue());
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, x + mTextRect.width() * 0.2f, y, textPaint);
            } else if (i == chartView.getDotEnd() - 1) {
                canvas.drawCircle(x, y, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(StockPaint.GREEN));
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String text = String.valueOf(entry.getValue());
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, x - mTextRect.width() * 0.2f, y, textPaint);
            } else {
                canvas.drawCircle(x, y, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(StockPaint.GREEN));
                // dotY still holds the previous point here. When this point is lower on screen or
                // level (y grows downward), the label goes one text height below it; otherwise it
                // goes half a height above.
                if (y >= dotY) {
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text = String.valueOf(entry.getValue());
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, x + mTextRect.width() * 0.2f, y + mTextRect.height(), textPaint);
                } else {
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text = String.valueOf(entry.getValue());
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, x + mTextRect.width() * 0.2f, y - mTextRect.height() * 0.5f, textPaint);
                }
            }
            // Updated on every pass so the next middle point compares against this one.
            dotY = y;
        }
    }

    /**
     * Draws the left and bottom axes at the margin edges, the x-axis date and time labels, the kg
     * unit and the y-axis scale values, and adds a centered title only when one is given.
     */
    private final void drawBackground(Context context, ChartView chartView, Canvas canvas, String title) {
        float startX = left + marginLeft;
        float startY = top + marginTop;
        float endX = right - marginRight;
        float endY = bottom - marginBottom;
        // Despite its name, this local is the axis height, and it hides the field used for the
        // title position.
        float centerY = endY - startY;
        canvas.drawLine(startX, startY, startX, endY, StockPaint.getAxisPaint(StockPaint.GRAY)); // 左轴
        // Same spacing as drawLine's incrementationX.
        float size = (endX - startX - paddingLeft - paddingRight) / (chartView.getDotCountDefault() - 1);
        // Runs at least up to dotCountDefault. Labels are drawn only for indexes below
        // dotCountReal, and negative i is skipped.
        for (int i = chartView.getDotBegin(); i < Math.max(chartView.getDotEnd(), chartView.getDotCountDefault()); i++) {
            final int index = i - chartView.getDotBegin();
            float x = startX + paddingLeft + index * size;
            if (!chartView.isEmpty()) {
                if (index < chartView.getDotCountReal()) {
                    if (i < 0) {
                        continue;
                    }
                    Entry entry = chartView.getEntryList().get(i);
                    String axisX = entry.getAxisX();
                    // Each axisX must contain a '|' separating date from time, since both halves
                    // are read below. The time_err text is replaced by "0|0" to meet that.
                    if (BaseApp.getContext().getString(R.string.time_err).equals(axisX)) {
                        axisX = "0|0";
                    }
                    if (i == chartView.getDotBegin()) {
                        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                        // Bounds are measured on the whole axisX string, and both rows are spaced
                        // by that height: the date sits 1.5 heights below the bottom axis and the
                        // time 3 heights below.
                        textPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        canvas.drawText(axisX.split("\\|")[0], x, endY + mTextRect.height() * 1.5f, textPaint); // 日期
                        canvas.drawText(axisX.split("\\|")[1], x, endY + mTextRect.height() * 1.5f * 2, textPaint); // 时间
                    } else if (i == Math.max(chartView.getDotEnd(), chartView.getDotCountDefault()) - 1) {
                        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                        textPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        canvas.drawText(axisX.split("\\|")[0], x, endY + mTextRect.height() * 1.5f, textPaint); // 日期
                        canvas.drawText(axisX.split("\\|")[1], x, endY + mTextRect.height() * 1.5f * 2, textPaint); // 时间
                    } else {
                        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                        textPaint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                        canvas.drawText(axisX.split("\\|")[0], x, endY + mTextRect.height() * 1.5f, textPaint); // 日期
                        canvas.drawText(axisX.split("\\|")[1], x, endY + mTextRect.height() * 1.5f * 2, textPaint); // 时间
                    }
                }
            }
        }
        canvas.drawLine(startX, endY, endX, endY, StockPaint.getAxisPaint(StockPaint.GRAY)); // 底轴

        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        textPaint.getTextBounds("kg", 0, 2, mTextRect);
        // The unit sits just left of the axis and above its top end, pulled down by a fixed 10 px.
        canvas.drawText("kg", startX - mTextRect.width(), startY - mTextRect.height() + 10, textPaint); // y轴单位

        // Values are right-aligned at 90% of startX, so they end slightly left of the axis when
        // startX is positive.
        float x = startX * 0.9f;
        for (int i = 0; i <= chartView.getSegmentY(); i++) {
            // Splits startY..endY into segmentY equal bands, with i = 0 at the top.
            float y = centerY / chartView.getSegmentY() * i + startY;
            if (!chartView.isEmpty()) {
                // Example: a range of 32..96 with 4 segments gives a step of 16 and the labels
                // 96.0, 80.0, 64.0, 48.0 and 32.0.
                float segmentValue = (maxValue - minValue) / chartView.getSegmentY();
                if (i == 0) {
                    String text = new DecimalFormat("#.0").format(maxValue);
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(text, 0, text.length(), mTextRect);
                    // The top value is lowered by its own height so it sits beside the axis rather
                    // than above it.
                    canvas.drawText(text, x, startY + mTextRect.height(), paint); // 最大值
                } else if (i == chartView.getSegmentY()) {
                    // The bottom value uses endY as its baseline, so it sits just above the bottom
                    // axis.
                    canvas.drawText(new DecimalFormat("#.0").format(minValue), x, endY, StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK)); // 最小值
                } else {
                    String text = new DecimalFormat("#.0").format(maxValue - segmentValue * i);
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(text, 0, text.length(), mTextRect);
                    // Middle values are shifted down half a text height to center them on their
                    // band line.
                    canvas.drawText(text, x, y + mTextRect.height() * 0.5f, paint); // 分割值
                }
            }
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Paint titlePaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        // Uses the centerX and centerY fields from onDrawInit, not the local height above.
        canvas.drawText(title, this.centerX, this.centerY, titlePaint);
    }

    /**
     * Returns {max, min} for the y axis. The max becomes 96 (1.2 times STANDARD_MAX) when the data
     * peak is below STANDARD_MAX; otherwise the peak grows by 5%.
     */
    private float[] maxAndMin(List<? extends Entry> entryList) {
        float firstTime = 0;
        float lastTime = 0;
        boolean first = true;
        for (Entry entry : entryList) {
            float value = entry.getValue();
            // The first value seeds both, a 0 included.
            if (first) {
                first = false;
                firstTime = value;
                lastTime = firstTime;
                continue;
            }
            if (value > firstTime) {
                firstTime = value;
            }
            if (value < lastTime) {
                lastTime = value;
            }
        }
        // For example, a peak of 70 gives 96 and a peak of 85 gives 89.25.
        if (firstTime < STANDARD_MAX) {
            firstTime = STANDARD_MAX * 1.2f;
        } else {
            firstTime *= 1.05f;
        }
        // A minimum above STANDARD_MIN becomes 32 (0.4 times STANDARD_MAX), one in (3, 40] snaps
        // to CHART_Y_MIN, and 3 or less is kept. An empty list leaves both at 0, giving a 0..96
        // range.
        if (lastTime > STANDARD_MIN) {
            lastTime = STANDARD_MAX * 0.4f;
        } else if (lastTime > CHART_Y_MIN) {
            lastTime = CHART_Y_MIN;
        }
        float[] result = new float[2];
        result[0] = firstTime;
        result[1] = lastTime;
        return result;
    }
}
