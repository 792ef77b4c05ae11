/*
 * Draws a height chart in centimetres onto a ChartView canvas, acting only on calls whose draw ID
 * is ChartView.DRAW_HEIGHT. onDrawInit stores the chart bounds, margins, paddings and centre in
 * fields that every later draw reads, so it has to run before the draw calls. onDrawData first
 * derives a padded value range from the whole entry list into minValue and maxValue. It then plots
 * the visible slice of entries as a green polyline with labelled dots, and finally draws the axes
 * and the X and Y labels over it. onDrawNull runs only the background pass, which adds a centred
 * title when one is given.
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

public final class DrawHeight implements IDraw {

    private float left, right, top, bottom;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float width, height;
    private float centerX, centerY;

    /**
     * Initial Y range used until onDrawData computes one, so drawBackground always has a non-zero
     * range to divide.
     */
    private final float CHART_Y_MAX = 200;
    private final float CHART_Y_MIN = 130;

    private float minValue = CHART_Y_MIN;
    private float maxValue = CHART_Y_MAX;

    /**
     * Thresholds used by maxAndMin: a maximum below 200 widens the top to 240, and a minimum above
     * 130 drops the bottom to 104.
     */
    private final float STANDARD_MAX = 200;
    private final float STANDARD_MIN = 130;

    /**
     * Scratch rectangle shared by every text measurement; each read follows a measurement in the
     * same branch.
     */
    private final Rect mTextRect = new Rect();
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float left, float top, float right, float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int drawID) {
        // Geometry for other draw IDs is ignored and the stored fields keep their values; until a
        // matching call arrives every field is 0.
        if (drawID != ChartView.DRAW_HEIGHT) {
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
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String title, int drawID) {
        if (drawID != ChartView.DRAW_HEIGHT) {
            return;
        }
        canvas.save();
        drawBackground(context, view, canvas, title);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float scrollX, float scaleX, int drawID) {
        if (drawID != ChartView.DRAW_HEIGHT) {
            return;
        }
        // The range must be set before drawLine and drawBackground, which both scale by it; it
        // spans the whole entry list, not just the visible slice, so it does not change with the
        // visible window.
        float[] result = maxAndMin(view.getEntryList());
        minValue = result[1];
        maxValue = result[0];
        canvas.save();
        // The line goes first so the axes and labels from drawBackground land on top of it; the
        // empty title keeps the centred title off.
        drawLine(context, view, canvas, scrollX, scaleX);
        drawBackground(context, view, canvas, "");
        canvas.restore();
    }

    private void drawLine(Context context, ChartView view, Canvas canvas, float offsetX, float scaleX) {
        if (view.isEmpty()) {
            return;
        }
        // The plot area sits inside both margins and paddings, matching the x positions
        // drawBackground uses for its X labels.
        float left = this.left + marginLeft + paddingLeft;
        float top = this.top + marginTop + paddingTop;
        float right = this.right - marginRight - paddingRight;
        float bottom = this.bottom - marginBottom - paddingBottom;
        float height = bottom - top;
        // Spacing comes from the default dot count, not the visible one, so fewer entries leave
        // empty room on the right; e.g. 300 px across 7 default dots gives 50 px per step.
        float itemX = (right - left) / (view.getDotCountDefault() - 1);

        int begin = view.getDotBegin();
        // getDotEnd is treated as exclusive, so end is the last visible index and the loop
        // includes it.
        int end = view.getDotEnd() - 1;
        float lastX = -1, lastY = -1;
        for (int index = begin; index <= end; index++) {
            Entry entry = view.getEntryList().get(index);

            float x = left + (index - begin) * itemX;
            float value = entry.getValue();
            // Because the range is padded around the whole list, visible values normally fall
            // inside it; the clamp pins anything outside to the top or bottom edge.
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            // maxValue maps to top and minValue to bottom; with range 104..240, a 272 px height
            // and value 172, py is (240-172)*272/136 = 136 px below top.
            float py = (maxValue - value) * height / (maxValue - minValue) + top;
            // Each point after the first is joined to the previous one, whose position is carried
            // in lastX and lastY.
            if (index != begin) {
                if (index == end) {
                    canvas.drawLine(lastX, lastY, x, py, StockPaint.getLinePaint(StockPaint.GREEN));
                } else {
                    canvas.drawLine(lastX, lastY, x, py, StockPaint.getLinePaint(StockPaint.GREEN));
                }
            }
            lastX = x;
            lastY = py;
        }

        // A second pass draws dots and value labels after all segments, so the dots cover the
        // segment ends.
        begin = view.getDotBegin();
        end = view.getDotEnd() - 1;
        for (int index = begin; index <= end; index++) {
            Entry entry = view.getEntryList().get(index);

            float x = left + (index - begin) * itemX;
            float value = entry.getValue();
            if (value > maxValue) {
                value = maxValue;
            } else if (value < minValue) {
                value = minValue;
            }
            float py = (maxValue - value) * height / (maxValue - minValue) + top;
            // The first label sits right of its dot, left-aligned and pushed out by a fifth of its
            // own width; the last mirrors it, right-aligned and to the left of its dot.
            if (index == begin) {
                Paint paint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x, py, StockPaint.DOT_RADIUS, paint);
                paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                // The raw float is printed, so a value of 172 shows as 172.0.
                String string = String.valueOf(entry.getValue());
                paint.getTextBounds(string, 0, string.length(), mTextRect);
                canvas.drawText(string, x + mTextRect.width() * 0.2f, py, paint);
            } else if (index == end) {
                Paint paint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x, py, StockPaint.DOT_RADIUS, paint);
                paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String string = String.valueOf(entry.getValue());
                paint.getTextBounds(string, 0, string.length(), mTextRect);
                canvas.drawText(string, x - mTextRect.width() * 0.2f, py, paint);
            } else {
                Paint paint = StockPaint.getDotPaint(StockPaint.GREEN);
                canvas.drawCircle(x, py, StockPaint.DOT_RADIUS, paint);

                // Larger py is lower on screen, so when the value fell or held since the previous
                // point the label goes below the dot, with its baseline one text height down;
                // otherwise it goes above. lastY here is the previous point's py from this pass.
                if (py >= lastY) {
                    paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String string = String.valueOf(entry.getValue());
                    paint.getTextBounds(string, 0, string.length(), mTextRect);
                    canvas.drawText(string, x + mTextRect.width() * 0.2f, py + mTextRect.height(), paint);
                } else {
                    paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String string = String.valueOf(entry.getValue());
                    paint.getTextBounds(string, 0, string.length(), mTextRect);
                    canvas.drawText(string, x + mTextRect.width() * 0.2f, py - mTextRect.height() * 0.5f, paint);
                }
            }
            lastY = py;
        }
    }

    private void drawBackground(Context context, ChartView view, Canvas canvas, String title) {
        // Axes use only the margins, so the paddings remain as a gap between the axes and the
        // first and last points.
        float left = this.left + marginLeft;
        float top = this.top + marginTop;
        float right = this.right - marginRight;
        float bottom = this.bottom - marginBottom;
        float height = bottom - top;

        canvas.drawLine(left, top, left, bottom, StockPaint.getAxisPaint(StockPaint.GRAY));
        float itemX = (right - left - paddingLeft - paddingRight) / (view.getDotCountDefault() - 1);
        int begin = view.getDotBegin();
        // The loop covers at least the default number of slots from begin, but labels go only to
        // real entries; with fewer entries than the default, end lies past them and no label takes
        // the right-aligned branch.
        int end = Math.max(view.getDotEnd(), view.getDotCountDefault()) - 1;
        for (int index = begin; index <= end; index++) {
            int currPos = index - view.getDotBegin();
            float x = left + paddingLeft + currPos * itemX;
            // A label needs a non-empty view, a slot within the real dot count and a non-negative
            // index.
            if (!view.isEmpty() && currPos < view.getDotCountReal() && index >= 0) {
                String axisX = view.getEntryList().get(index).getAxisX();
                // The time_err resource text is swapped for "0|0" so the split below still yields
                // two parts.
                if (BaseApp.getContext().getString(R.string.time_err).equals(axisX)) {
                    axisX = "0|0";
                }
                // Each axisX holds two parts split on |, drawn as two rows at 1.5 and 3 text
                // heights below the axis, with the height measured on the whole string. The first
                // label is left-aligned, the end one right-aligned, and the rest centred on their
                // points.
                if (index == begin) {
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    paint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                    canvas.drawText(axisX.split("\\|")[0], x, bottom + mTextRect.height() * 1.5f, paint);
                    canvas.drawText(axisX.split("\\|")[1], x, bottom + mTextRect.height() * 1.5f * 2, paint);
                } else if (index == end) {
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                    canvas.drawText(axisX.split("\\|")[0], x, bottom + mTextRect.height() * 1.5f, paint);
                    canvas.drawText(axisX.split("\\|")[1], x, bottom + mTextRect.height() * 1.5f * 2, paint);
                } else {
                    Paint paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                    paint.getTextBounds(axisX, 0, axisX.length(), mTextRect);
                    canvas.drawText(axisX.split("\\|")[0], x, bottom + mTextRect.height() * 1.5f, paint);
                    canvas.drawText(axisX.split("\\|")[1], x, bottom + mTextRect.height() * 1.5f * 2, paint);
                }
            }
        }

        canvas.drawLine(left, bottom, right, bottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        // The 12.4 dp unit label sits just left of the Y axis and above the top edge.
        Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        String string = "cm";
        paint.getTextBounds(string, 0, string.length(), mTextRect);
        canvas.drawText(string, left - mTextRect.width(), top - mTextRect.height() + 10, paint);

        // Y labels are right-aligned at 90% of left, leaving a gap before the axis, and are
        // skipped entirely for an empty view.
        float start = (left * 0.9f);
        for (int index = 0; index <= view.getSegmentY(); index++) {
            // y steps evenly from top at index 0 to bottom at index getSegmentY.
            float y = height / view.getSegmentY() * index + top;
            if (!view.isEmpty()) {
                // E.g. range 104..240 with 4 segments gives a step of 34 and labels 240.0, 206.0,
                // 172.0, 138.0 and 104.0.
                float value = (maxValue - minValue) / view.getSegmentY();
                if (index == 0) {
                    // "#.0" prints one decimal; the top label's baseline is moved down one text
                    // height so the label hangs below top.
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    String string1 = decimalFormat.format(maxValue);
                    paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(string1, 0, string1.length(), mTextRect);
                    canvas.drawText(string1, start, top + mTextRect.height(), paint);
                } else if (index == view.getSegmentY()) {
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    String string1 = decimalFormat.format(minValue);
                    paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    // The bottom label's baseline sits on the X axis.
                    canvas.drawText(string1, start, bottom, paint);
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    String string1 = decimalFormat.format(maxValue - value * index);
                    paint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint.getTextBounds(string1, 0, string1.length(), mTextRect);
                    // Middle labels shift half a text height down to centre roughly on their y.
                    canvas.drawText(string1, start, y + mTextRect.height() * 0.5f, paint);
                }
            }
        }
        // Only onDrawNull can pass a non-empty title, drawn in 12.4 dp at the stored centre.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        canvas.drawText(title, centerX, centerY, paint);
    }

    /**
     * 获取最大值和最小值
     */
    private float[] maxAndMin(List<? extends Entry> entries) {
        // Worked cases: values 150..180 give {240, 104}; values 120..210 give {220.5, 120}.
        float max = 0, min = 0;
        boolean first = true;
        for (Entry entry : entries) {
            final float value = entry.getValue();
            // The first value seeds max and min, a 0 included. An empty list leaves both at 0
            // before padding, which gives {240, 0}.
            if (first) {
                first = false;
                max = value;
                min = max;
            } else {
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
        }
        // For finite values max ends at least 210 and min at most 130, so the range that drawLine
        // and drawBackground divide by is at least 80 and never zero.
        max = max < STANDARD_MAX ? STANDARD_MAX * 1.2f : max * 1.05f;
        // A minimum above 130 becomes 104, which is 130 less 20%; any other minimum is kept as it
        // is.
        min = min > STANDARD_MIN ? STANDARD_MIN - STANDARD_MIN * 0.2f : min > STANDARD_MIN ? STANDARD_MIN : min;
        return new float[]{max, min};
    }
}
