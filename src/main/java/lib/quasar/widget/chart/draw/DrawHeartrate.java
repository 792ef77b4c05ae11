/*
 * Draws a heart-rate line chart for a ChartView onto an Android Canvas, and acts only when the
 * passed type is ChartView.DRAW_HEARTRATE. onDrawInit has to run first, because it stores the
 * frame geometry that every drawing step reads. onDrawData rescales the vertical range from the
 * entries with maxAndMin, draws the polyline and labelled dots, and then overlays the axes, the
 * axis labels and dashed reference lines at 60 and 100. onDrawNull draws only the axes and the
 * given error text. Dots below 60 or above 100 are red, and the rest are green.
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

public final class DrawHeartrate implements IDraw {
    /**
     * Outer bounds of the drawing area; the plot area is derived from these by subtracting margins
     * and padding.
     */
    private float left;
    private float top;

    private float right;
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

    /**
     * Only the error message uses the centre point.
     */
    private float centerX;
    private float centerY;

    /**
     * Initial vertical range, used until onDrawData first runs; CHART_Y_MIN also sets the lower
     * bound rule in maxAndMin.
     */
    private final float CHART_Y_MAX = 90F;
    private final float CHART_Y_MIN = 40F;

    /**
     * Vertical range mapped onto the chart height. onDrawData overwrites it, so onDrawNull labels
     * with whatever range the last onDrawData left, or 90/40 if there was none.
     */
    private float maxValue = CHART_Y_MAX;
    private float minValue = CHART_Y_MIN;

    /**
     * The normal band: it sets the dot colour, the dashed lines and the range padding in
     * maxAndMin.
     */
    private final float STANDARD_MIN = 60F;//心率基准值
    private final float STANDARD_MAX = 100F;//心率基准值

    /**
     * Scratch objects reused on every frame: mTextRect receives text bounds, and mDashLine holds
     * one dash segment as x0, y0, x1, y1.
     */
    private final Rect mTextRect = new Rect();
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float left,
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
                           int type) {
        // Several drawers share the call, and each ignores types that are not its own.
        if (type != ChartView.DRAW_HEARTRATE) return;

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
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String errText, int type) {
        if (type != ChartView.DRAW_HEARTRATE) return;

        canvas.save();

        drawBackground(context, view, canvas, errText);

        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float scrollX, float scrollY, int type) {
        if (type != ChartView.DRAW_HEARTRATE) return;

        // Index 0 is the padded max and index 1 the padded min. The full entry list is scanned,
        // not only the visible window, so scrolling does not rescale the chart.
        float[] data = maxAndMin(view.getEntryList());
        minValue = data[1];
        maxValue = data[0];

        canvas.save();

        // The line is drawn before the background, so the axes and dashed lines paint over it.
        drawLine(context, view, canvas, scrollX, scrollY);

        drawBackground(context, view, canvas, null);

        canvas.restore();
    }

    private void drawLine(Context context, ChartView view, Canvas canvas, float scrollX, float scrollY) {
        if (view.isEmpty()) return;

        // The plot area is inset by both margin and padding on every side.
        float chartX = left + marginLeft + paddingLeft;
        float chartY = top + marginTop + paddingTop;
        float chartRight = right - marginRight - paddingRight;
        float chartBottom = bottom - marginBottom - paddingBottom;
        float chartHeight = chartBottom - chartY;
        // Spacing makes getDotCountDefault dots span the width; for example, a width of 600 with 7
        // default dots gives 100 px per step.
        float averageX = (chartRight - chartX) / (view.getDotCountDefault() - 1);

        float preX = -1, preY = -1;

        int dotBegin = view.getDotBegin();
        // getDotEnd is exclusive, so one is subtracted to make the loops inclusive.
        int dotEnd = view.getDotEnd() - 1;

        //draw line
        for (int i = dotBegin; i <= dotEnd; i++) {
            Entry e = view.getEntryList().get(i);

            float cx = (chartX + (i - dotBegin) * averageX);
            float value = e.getValue();

            // Values are clamped to the range, so points outside it sit on the top or bottom edge.
            float maxV;
            if (value >= maxValue) maxV = maxValue;
            else if (value <= minValue) maxV = minValue;
            else maxV = value;

            float curV = 0;
            // maxValue maps to offset 0 (top) and minValue to chartHeight (bottom). With max 120,
            // min 32, height 440 and value 76, the offset is (120-76)*440/88 = 220, half way down.
            curV = (maxValue - maxV) * chartHeight / (maxValue - minValue);

            float cy = (chartY + curV);

            // a segment connects each dot with the previous one
            if (i != dotBegin) {
                canvas.drawLine(preX, preY, cx, cy, StockPaint.getLinePaint(StockPaint.GREEN));
            }
            preX = cx;
            preY = cy;
        }

        //draw position dots
        for (int i = dotBegin; i <= dotEnd; i++) {
            // A second pass draws the dots after the whole line, so they sit on top of the
            // segments.
            Entry e = view.getEntryList().get(i);

            float cx = (chartX + (i - dotBegin) * averageX);
            float value = e.getValue();

            float maxV;
            if (value >= maxValue) maxV = maxValue;
            else if (value <= minValue) maxV = minValue;
            else maxV = value;

            float curV = 0;
            curV = (maxValue - maxV) * chartHeight / (maxValue - minValue);

            float cy = (chartY + curV);
            // The value label for the first visible dot is left-aligned and shifted right by 20%
            // of its width; the label for the last is right-aligned and shifted left, so both stay
            // inside the plot.
            if (i == dotBegin || i == dotEnd) {//begin to end

                //draw dot
                canvas.drawCircle(cx, cy, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(e.getValue() < STANDARD_MIN || e.getValue() > STANDARD_MAX ? StockPaint.RED : StockPaint.GREEN));

                //draw text
                if (i == dotBegin) {
                    Paint tp = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text2 = String.valueOf(e.getValue());
                    tp.getTextBounds(text2, 0, text2.length(), mTextRect);
                    canvas.drawText(text2, cx + mTextRect.width() * 0.2F, cy, tp);
                } else {
                    Paint tp = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    String text2 = String.valueOf(e.getValue());
                    tp.getTextBounds(text2, 0, text2.length(), mTextRect);
                    canvas.drawText(text2, cx - mTextRect.width() * 0.2F, cy, tp);
                }
            } else {
                //draw dot
                canvas.drawCircle(cx, cy, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(e.getValue() < STANDARD_MIN || e.getValue() > STANDARD_MAX ? StockPaint.RED : StockPaint.GREEN));

                // preY holds the previous dot's y, set at the end of each iteration. If this dot
                // is level with or lower than the previous one (y grows downward), its label goes
                // one text height below it; otherwise it goes half a text height above.
                if (cy >= preY) {
                    Paint tp = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text2 = String.valueOf(e.getValue());
                    tp.getTextBounds(text2, 0, text2.length(), mTextRect);
                    canvas.drawText(text2, cx + mTextRect.width() * 0.2F, cy + mTextRect.height() * 1, tp);
                } else {
                    Paint tp = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String text2 = String.valueOf(e.getValue());
                    tp.getTextBounds(text2, 0, text2.length(), mTextRect);
                    canvas.drawText(text2, cx + mTextRect.width() * 0.2F, cy - mTextRect.height() * 0.5F, tp);
                }
            }
            preY = cy;
        }
    }

    private void drawBackground(Context context, ChartView view, Canvas canvas, String errText) {
        // Only margins are applied here, so the axes lie outside the padded plot. chartHeight
        // therefore includes the vertical padding and can differ from the height drawLine uses.
        float chartX = left + marginLeft;
        float chartY = top + marginTop;
        float chartRight = right - marginRight;
        float chartBottom = bottom - marginBottom;
        float chartHeight = chartBottom - chartY;
        float averageX = (chartRight - chartX - paddingLeft - paddingRight) / (view.getDotCountDefault() - 1);
        float hh;

        //draw vertical line
        canvas.drawLine(chartX, chartY, chartX, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        int dotBegin = view.getDotBegin();
        // The loop covers at least getDotCountDefault slots, but a label is drawn only where a
        // real entry exists.
        int dotEnd = Math.max(view.getDotEnd(), view.getDotCountDefault()) - 1;

        //draw axis info
        for (int i = dotBegin; i <= dotEnd; i++) {

            int value = i - view.getDotBegin();

            float cx = (chartX + paddingLeft + value * averageX);

            //draw x axis info
            if (!view.isEmpty() && value < view.getDotCountReal() && i >= 0) {
                // The axis text is expected as two parts separated by '|', drawn on two lines; the
                // time_err string becomes "0|0". Text with no '|' throws when index 1 is read.
                String text = view.getEntryList().get(i).getAxisX();
                if (BaseApp.getContext().getString(R.string.time_err).equals(text)) text = "0|0";
                // Labels are aligned to the left for the first slot, to the right for the last and
                // centred otherwise. dotEnd here is the extended end, so the right-aligned case
                // applies only when an entry exists at that slot.
                if (i == dotBegin) {
                    Paint dp = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    dp.getTextBounds(text, 0, text.length(), mTextRect);

                    // The first line sits 1.5 text heights below the axis and the second at 3.
                    canvas.drawText(text.split("\\|")[0], cx, chartBottom + mTextRect.height() * 1.50F, dp);
                    canvas.drawText(text.split("\\|")[1], cx, chartBottom + mTextRect.height() * 1.50F * 2, dp);

                } else if (i == dotEnd) {
                    Paint dp = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    dp.getTextBounds(text, 0, text.length(), mTextRect);

                    canvas.drawText(text.split("\\|")[0], cx, chartBottom + mTextRect.height() * 1.50F, dp);
                    canvas.drawText(text.split("\\|")[1], cx, chartBottom + mTextRect.height() * 1.50F * 2, dp);
                } else {
                    Paint dp = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                    dp.getTextBounds(text, 0, text.length(), mTextRect);

                    canvas.drawText(text.split("\\|")[0], cx, chartBottom + mTextRect.height() * 1.50F, dp);
                    canvas.drawText(text.split("\\|")[1], cx, chartBottom + mTextRect.height() * 1.50F * 2, dp);
                }
            }
        }

        //draw horizontal line
        canvas.drawLine(chartX, chartBottom, chartRight, chartBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        //draw axis info
        String unitText = "次/分钟";

        // The unit label is centred horizontally on the vertical axis and placed just above the
        // chart top.
        Paint unitPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4F));
        unitPaint.getTextBounds(unitText, 0, unitText.length(), mTextRect);

        canvas.drawText(unitText
                , chartX - mTextRect.width() * 0.5F//左移单位一半长度
                , chartY - mTextRect.height() + 10F
                , unitPaint);

        // There are segmentY + 1 label positions from the top (i = 0) to the bottom. With max 120,
        // min 32 and 4 segments, the step is 22 and the labels read 120.0, 98.0, 76.0, 54.0 and
        // 32.0.
        for (int i = 0; i <= view.getSegmentY(); i++) {
            hh = chartHeight / view.getSegmentY() * i;
            hh = chartY + hh;

            if (!view.isEmpty()) {
                //draw y axis info
                float v_split = (maxValue - minValue) / view.getSegmentY();
                float wj = chartX;
                if (i == 0) {
                    String hText = new DecimalFormat("#.0").format(maxValue);

                    Paint p = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    p.getTextBounds(hText, 0, hText.length(), mTextRect);

                    // Labels are right-aligned at 90% of chartX, left of the axis. The top label
                    // is lowered one text height to stay inside, and the bottom label's baseline
                    // sits on the axis.
                    canvas.drawText(hText, wj * 0.9F, chartY + mTextRect.height() * 1, p);
                } else if (i != view.getSegmentY()) {
                    String hText = new DecimalFormat("#.0").format(maxValue - (v_split * i));

                    Paint p = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    p.getTextBounds(hText, 0, hText.length(), mTextRect);

                    canvas.drawText(hText, wj * 0.9F, hh + mTextRect.height() * 0.5F, p);

                } else {
                    String hText = new DecimalFormat("#.0").format(minValue);

                    Paint p = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);

                    canvas.drawText(hText, wj * 0.9F, chartBottom, p);
                }
            }
        }

        //draw bench mark
        {
            if (!view.isEmpty()) {//有数据
                {
                    // The y for 100 uses the same mapping as the dots. Dashes 5 px long start
                    // every 15 px from chartX + 2 until the start passes chartRight, and each end
                    // is clamped to right.
                    float chartY_100 = chartY + (maxValue - STANDARD_MAX) * chartHeight / (maxValue - minValue);
                    mDashLine[0] = chartX + 2F;
                    mDashLine[2] = mDashLine[0] + 5F;
                    mDashLine[1] = mDashLine[3] = chartY_100;
                    while (mDashLine[0] <= chartRight) {
                        canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                        mDashLine[0] += 15F;
                        mDashLine[2] = Math.min(mDashLine[2] + 15F, right);
                    }
                }

                {
                    // Same dashed pattern at the height of 60.
                    float chartY_60 = chartY + (maxValue - STANDARD_MIN) * chartHeight / (maxValue - minValue);
                    mDashLine[0] = chartX + 2F;
                    mDashLine[2] = mDashLine[0] + 5F;
                    mDashLine[1] = mDashLine[3] = chartY_60;
                    while (mDashLine[0] <= chartRight) {
                        canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                        mDashLine[0] += 15F;
                        mDashLine[2] = Math.min(mDashLine[2] + 15F, right);
                    }
                }
            }
        }

        //draw error tip
        if (TextUtils.isEmpty(errText)) return;

        // The error message is drawn at the view centre, and only when errText is non-empty.
        canvas.drawText(
                errText,
                centerX,
                centerY,
                StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4F))
        );

    }

    /**
     * Finds the raw max and min of all entry values and pads them into the displayed range,
     * returned as {max, min}. An empty list gives a raw 0 for both, which becomes 120 and 0.
     */
    private float[] maxAndMin(List<? extends Entry> list) {
        float max = 0F;
        float min = max;
        boolean first = true;
        for (Entry e : list) {
            float v = e.getValue();
            // The first value seeds max and min, a 0 included. An empty list keeps both at 0.
            if (first) {
                first = false;
                max = v;
                min = max;
            } else {
                if (v > max) max = v;
                if (v < min) min = v;
            }
        }

        // A max below 100 fixes the top at 120; otherwise 5% headroom is added, so 150 becomes
        // 157.5.
        max = max < STANDARD_MAX ? STANDARD_MAX * (1F + 0.2F) : max * (1F + 0.05F);
        // A min above 60 gives 48, a min from 40 to 60 gives 32, and a lower min is kept as it is,
        // so 35 stays 35.
        min = min > STANDARD_MIN ? STANDARD_MIN * (1F - 0.2F) : (min >= CHART_Y_MIN ? CHART_Y_MIN - 8F : min);
        return new float[]{max, min};
    }

}
