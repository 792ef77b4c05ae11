/*
 * Draws a sleep-hours line chart on a ChartView canvas: gray axes, two-row x labels split on '|',
 * y scale labels, the unit "h", an optional centered title, and a green polyline with dots and
 * value labels. onDrawInit copies the layout geometry into fields that both drawing paths read
 * later, so it must run first. Each public method returns at once unless drawType is DRAW_SLEEP.
 * onDrawData first recomputes minValue and maxValue from the entries through maxAndMin and then
 * draws the line and the background with them. onDrawNull draws only the background and title,
 * using whatever bounds were last set.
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
 * 睡眠图
 */
public final class DrawSleep implements IDraw {
    /**
     * Geometry copied by onDrawInit: left to bottom bound the view, the margins inset the axis
     * box, and the paddings inset the data area further inside it.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float width;
    private float height;
    private float marginLeft;
    private float marginTop;
    private float marginRight;
    private float marginBottom;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private float centerX;
    private float centerY;

    /**
     * Default y bounds. CHART_Y_MIN is also the floor that maxAndMin applies to a low minimum.
     */
    private final float CHART_Y_MAX = 15f;
    private final float CHART_Y_MIN = 4f;
    /**
     * These hold 4 and 15 until the first onDrawData call replaces them, and onDrawNull labels the
     * y axis with whatever they last hold.
     */
    private float minValue = CHART_Y_MIN;
    private float maxValue = CHART_Y_MAX;

    /**
     * Thresholds used by maxAndMin: a maximum below 7 gets a fixed top, and a minimum above 10
     * gets a bottom of 8.
     */
    private final float STANDARD_MAX = 7f;
    private final float STANDARD_MIN = 10f;

    /**
     * Scratch bounds reused by every getTextBounds call, so each width or height read from it
     * belongs to the most recent measurement.
     */
    private final Rect mTextRect = new Rect();
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float left, float top, float right, float bottom, float marginLeft, float marginTop, float marginRight, float marginBottom, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom, float width, float height,
                    float centerX, float centerY, int drawType) {
        if (drawType != ChartView.DRAW_SLEEP) return;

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
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String title, int drawType) {
        if (drawType != ChartView.DRAW_SLEEP) return;

        // Saving and restoring brackets the drawing so the canvas state after this call matches
        // the state before it.
        canvas.save();
        drawBackground(context, view, canvas, title);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float viewWidth, final float viewHeight, int drawType) {
        if (drawType != ChartView.DRAW_SLEEP) return;

        // maxAndMin returns {max, min}, so index 0 is the top bound and index 1 the bottom.
        float[] maxAndMin = maxAndMin(view.getEntryList());
        minValue = maxAndMin[1];
        maxValue = maxAndMin[0];

        canvas.save();
        // The line is drawn before the background, so the axes and labels are painted over it.
        drawLine(context, view, canvas, viewWidth, viewHeight);
        drawBackground(context, view, canvas, "");
        canvas.restore();
    }

    private final void drawLine(Context context, ChartView view, Canvas canvas, float viewWidth, final float viewHeight) {
        if (view.isEmpty()) {
            return;
        }
        // The data area is inset by both margin and padding, matching drawBackground, whose x
        // labels also add paddingLeft, so the dots line up with the labels.
        final float chartTop = top + marginTop + paddingTop;
        final float chartLeft = left + marginLeft + paddingLeft;
        final float chartRight = right - marginRight - paddingRight;
        final float chartBottom = bottom - marginBottom - paddingBottom;
        final float chartHeight = chartBottom - chartTop;
        final float chartWidth = chartRight - chartLeft;
        // Spacing follows the default dot count, not the real count: for example a 600 px wide
        // area with 7 default dots gives 100 px between points.
        final float baseWidth = chartWidth / (view.getDotCountDefault() - 1);

        final int start = view.getDotBegin();
        // getDotEnd is exclusive, so the loops here run inclusively to end.
        final int end = view.getDotEnd() - 1;

        float x1 = -1;
        float y1 = -1;
        for (int i = start; i <= end; i++) {
            Entry entry = view.getEntryList().get(i);
            float x2 = chartLeft + (i - start) * baseWidth;
            float value = entry.getValue();
            // Values are clamped to the current bounds so points stay inside the area. With max
            // 10, min 4, height 300 and value 7, y2 = top + 300 * 3 / 6 = top + 150.
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            float y2 = chartTop + chartHeight * (maxValue - value) / (maxValue - minValue);
            // The first point only seeds the previous coordinates, and each later point draws a
            // segment from the previous point.
            if (i == start) {
                x1 = x2;
                y1 = y2;
                continue;
            }
            // 画线
            if (i == end) {
                canvas.drawLine(x1, y1, x2, y2, StockPaint.getLinePaint(StockPaint.GREEN));
            } else {
                canvas.drawLine(x1, y1, x2, y2, StockPaint.getLinePaint(StockPaint.GREEN));
            }

            x1 = x2;
            y1 = y2;
        }

        // A second pass draws dots and labels after every segment exists, so the dots sit on top
        // of the lines. The labels show the raw value, not the clamped one.
        x1 = -1;
        y1 = -1;
        for (int i = start; i <= end; i++) {
            Entry entry = view.getEntryList().get(i);
            float x2 = chartLeft + (i - start) * baseWidth;
            float value = entry.getValue();
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            float y2 = chartTop + chartHeight * (maxValue - value) / (maxValue - minValue);
            if (i == start) {
                x1 = x2;
                y1 = y2;
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x1, y1, StockPaint.DOT_RADIUS, dotPaint);

                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String text = String.valueOf(entry.getValue());
                paint.getTextBounds(text, 0, text.length(), mTextRect);
                // The first label is left-aligned and shifted right by 20% of its width, and the
                // last is right-aligned and shifted left, which keeps both labels inside the
                // edges.
                canvas.drawText(text, x1 + mTextRect.width() * 0.2f, y1, paint);
            } else if (i == end) {
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x2, y2, StockPaint.DOT_RADIUS, dotPaint);
                Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String text = String.valueOf(entry.getValue());
                paint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, x2 - mTextRect.width() * 0.2f, y2, paint);
            } else {
                Paint dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x2, y2, StockPaint.DOT_RADIUS, dotPaint);

                // 比上一点低时文字放下方, 否则放上方
                if (y2 >= y1) {
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text = String.valueOf(entry.getValue());
                    paint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, x2 + mTextRect.width() * 0.2f, y2 + mTextRect.height(), paint);
                } else {
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text = String.valueOf(entry.getValue());
                    paint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, x2 + mTextRect.width() * 0.2f, y2 - mTextRect.height() * 0.5f, paint);
                }
            }

            x1 = x2;
            y1 = y2;
        }
    }

    private final void drawBackground(Context context, ChartView view, Canvas canvas, String title) {
        // Only the margins inset this box, so the axes frame the padded data area drawn by
        // drawLine.
        final float chartTop = top + marginTop;
        final float chartLeft = left + marginLeft;
        final float chartRight = right - marginRight;
        final float chartBottom = bottom - marginBottom;
        final float chartHeight = chartBottom - chartTop;
        final float chartWidth = chartRight - chartLeft;
        final float baseWidthAll = (chartWidth - paddingLeft - paddingRight);
        // This equals drawLine's baseWidth because both subtract the left and right padding.
        final float baseWidth = baseWidthAll / (view.getDotCountDefault() - 1);

        canvas.drawLine(chartLeft, chartTop, chartLeft, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));
        {
            final int start = view.getDotBegin();
            // The loop covers at least the default dot span, and the check below skips positions
            // past getDotCountReal, negative indices, and every position when the view is empty.
            final int end = Math.max(view.getDotEnd(), view.getDotCountDefault()) - 1;
            for (int i = start; i <= end; i++) {
                int position = i - view.getDotBegin();
                float x = chartLeft + paddingLeft + position * baseWidth;
                if (!view.isEmpty() && position < view.getDotCountReal() && i >= 0) {
                    String text = view.getEntryList().get(i).getAxisX();
                    String err_time = BaseApp.getContext().getString(R.string.time_err);
                    // The error-time string becomes "0|0" so that splitting still yields two rows.
                    if (err_time.equals(text)) {
                        text = "0|0";
                    }

                    if (i == start) {
                        Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                        paint.getTextBounds(text, 0, text.length(), mTextRect);
                        // Labels are expected to contain '|'. The part before it goes 1.5 text
                        // heights below the axis, and the part after goes 3 heights below. The
                        // bounds are measured on the whole string.
                        canvas.drawText(text.split("\\|")[0], x, chartBottom + mTextRect.height() * 1.5f, paint);
                        canvas.drawText(text.split("\\|")[1], x, chartBottom + mTextRect.height() * 1.5f * 2, paint);
                    } else if (i == end) {
                        Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                        paint.getTextBounds(text, 0, text.length(), mTextRect);
                        canvas.drawText(text.split("\\|")[0], x, chartBottom + mTextRect.height() * 1.5f, paint);
                        canvas.drawText(text.split("\\|")[1], x, chartBottom + mTextRect.height() * 1.5f * 2, paint);
                    } else {
                        Paint paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                        paint.getTextBounds(text, 0, text.length(), mTextRect);
                        canvas.drawText(text.split("\\|")[0], x, chartBottom + mTextRect.height() * 1.5f, paint);
                        canvas.drawText(text.split("\\|")[1], x, chartBottom + mTextRect.height() * 1.5f * 2, paint);
                    }
                }
            }
        }

        canvas.drawLine(chartLeft, chartBottom, chartRight, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        // 单位
        Paint unitPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        unitPaint.getTextBounds("h", 0, 1, mTextRect);
        // The unit sits left of the y axis and just above its top, lowered by 10 px.
        canvas.drawText("h", chartLeft - mTextRect.width(), chartTop - mTextRect.height() + 10, unitPaint);

        // Y轴刻度
        final float startXY = chartLeft * 0.9f;
        for (int i = 0; i <= view.getSegmentY(); i++) {
            // The axis is split into getSegmentY equal steps. With 5 segments, max 10 and min 4,
            // the step is 1.2 and the labels read 10.0, 8.8, 7.6, 6.4, 5.2 and 4.0.
            final float startYY = chartTop + chartHeight / view.getSegmentY() * i;
            if (!view.isEmpty()) {
                final float valueDiff = (maxValue - minValue) / view.getSegmentY();
                if (i == 0) {
                    // "#.0" always prints one decimal and drops a leading zero, so 8.4 gives "8.4"
                    // and 0.5 gives ".5". The top label is lowered one text height to stay inside
                    // the box.
                    String valueFormat = new DecimalFormat("#.0").format(maxValue);
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(valueFormat, 0, valueFormat.length(), mTextRect);
                    canvas.drawText(valueFormat, startXY, chartTop + mTextRect.height(), paint);
                } else if (i == view.getSegmentY()) {
                    // The bottom label uses chartBottom as its baseline, and the middle labels are
                    // centered on their tick by half a text height.
                    canvas.drawText(new DecimalFormat("#.0").format(minValue), startXY, chartBottom, StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK));
                } else {
                    String valueFormat = new DecimalFormat("#.0").format(maxValue - valueDiff * i);
                    // 显示
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(valueFormat, 0, valueFormat.length(), mTextRect);
                    canvas.drawText(valueFormat, startXY, startYY + mTextRect.height() * 0.5f, paint);
                }
            }
        }

        // onDrawData passes "", so the centered title appears only through onDrawNull.
        if (TextUtils.isEmpty(title))
            return;
        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        canvas.drawText(title, centerX, centerY, textPaint);
    }

    private float[] maxAndMin(List<? extends Entry> entries) {
        // An empty list leaves max and min at 0, which gives {8.400001, 0}.
        float max = 0, min = 0;
        boolean first = true;
        for (Entry entry : entries) {
            float value = entry.getValue();
            // The first entry seeds max and min, a 0 included.
            if (first) {
                first = false;
                max = value;
                min = max;
                continue;
            }
            max = max > value ? max : value;
            min = min < value ? min : value;
        }

        // A maximum below 7 gets a fixed top of 8.400001. Otherwise the top gets 5% headroom, for
        // example 12 becomes 12.6.
        float mmax = max < STANDARD_MAX ? 8.400001f : max * 1.05f;
        float mmin;
        // A minimum of 11 gives 8, a minimum of 5 gives 4, and a minimum of 3 or below is kept as
        // it is.
        if (min > STANDARD_MIN) {
            mmin = 8;
        } else if (min > CHART_Y_MIN) {
            mmin = CHART_Y_MIN;
        } else {
            mmin = min;
        }
        return new float[] { mmax, mmin };
    }
}
