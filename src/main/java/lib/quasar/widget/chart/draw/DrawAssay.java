/*
 * Draws a lab-result chart onto an Android Canvas for a ChartView whose type is DRAW_ASSAY, and
 * ignores calls made for any other type. onDrawInit must run first because it caches the frame
 * geometry (bounds, margins, paddings, size and centre) that every later draw reads; until then
 * these fields are all 0. onDrawData reads the standard range from the view, then drawLine draws
 * the polyline and the dots with value labels, then drawBackground draws axes, axis labels, the
 * chart name and dashed standard-range lines on top. onDrawNull runs only drawBackground, with a
 * centred tip text. Each Entry carries its own y-axis bounds and its value is clamped into them;
 * mTextRect and the standard range are shared state carried between calls.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.text.DecimalFormat;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

/**
 * 化验界面的绘制
 */
public final class DrawAssay implements IDraw {

    /**
     * Scratch box reused by every getTextBounds call. Some positions read its size before anything
     * in that branch measures, so they depend on whatever text was measured last, possibly in an
     * earlier draw.
     */
    private final Rect mTextRect = new Rect();
    /**
     * One dash segment laid out as x0, y0, x1, y1 for Canvas.drawLines. It is rewritten for every
     * dash.
     */
    private final float[] mDashLine = new float[4];

    /**
     * Outer bounds of the chart frame. Margins are subtracted from these for the axis frame, and
     * paddings are subtracted further for the data area.
     */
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

    /**
     * Only centerX and centerY are read later, to place the tip text.
     */
    private float width;
    private float height;
    private float centerX;
    private float centerY;

    /**
     * Both stay -1 to mean no standard range. They change only in onDrawData, so onDrawNull uses
     * whatever range the last data draw stored.
     */
    private double standardMax = -1;//标准最大值
    private double standardMin = -1;//标准最小值

    @Override
    public void onDrawInit(float left, float top, float right, float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int type) {
        // Every drawer receives the same call, so each one acts only on its own type.
        if (type != ChartView.DRAW_ASSAY) {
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
    public void onDrawNull(Context context, ChartView chartView, Canvas canvas, String tip, int type) {
        if (type != ChartView.DRAW_ASSAY) {
            return;
        }

        // save and restore bracket the drawing, so any canvas state it changes is undone before
        // returning.
        canvas.save();
        drawBackground(context, chartView, canvas, tip);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView chartView, Canvas canvas, float translateX, float scaleX, int type) {
        if (type != ChartView.DRAW_ASSAY) {
            return;
        }

        // Read before drawing so that both the dot colours in drawLine and the dashed lines in
        // drawBackground use the current range.
        standardMax = chartView.getStandardMax();
        standardMin = chartView.getStandardMin();

        canvas.save();
        // Data is drawn first and the background second, so axes and dashed lines sit over the
        // line. The empty tip stops drawBackground from drawing centre text.
        drawLine(context, chartView, canvas, translateX, scaleX);
        drawBackground(context, chartView, canvas, "");
        canvas.restore();
    }

    /**
     * Works in two passes over the visible entries, first all segments and then all dots and
     * labels, so that dots and labels sit on top of the line.
     */
    private void drawLine(Context context, ChartView chartView, Canvas canvas, float translateX, float scaleX) {
        if (chartView.isEmpty()) {
            return;
        }

        //真正的绘制区域
        float drawLeft = left + marginLeft + paddingLeft;
        float drawTop = top + marginTop + paddingTop;
        float drawRight = right - marginRight - paddingRight;
        float drawBottom = bottom - marginBottom - paddingBottom;
        float drawHeight = drawBottom - drawTop;

        // Spacing comes from the default dot count, not the visible count. For example, a width of
        // 600 with 7 default dots gives 100 px per step, and the first visible entry sits at
        // drawLeft.
        float unitX = (drawRight - drawLeft) / (chartView.getDotCountDefault() - 1);
        int dotBegin = chartView.getDotBegin();
        int dotEnd = chartView.getDotEnd();

        //画线
        float prevX = -1;
        float prevY = -1;
        // dotEnd is exclusive; the last visible entry is dotEnd - 1.
        for (int index = dotBegin; index <= dotEnd - 1; index++) {
            Entry entry = chartView.getEntryList().get(index);
            float currentX = drawLeft + (index - dotBegin) * unitX;
            float currentY;

            float currentValue = entry.getValue();
            float axisYMax = entry.getAxisYMax();
            float axisYMin = entry.getAxisYMin();
            // Clamping keeps the point inside the data area. The raw value is still used later for
            // labels and colour.
            if (currentValue > axisYMax) {
                currentValue = axisYMax;
            } else if (currentValue < axisYMin) {
                currentValue = axisYMin;
            }
            // Maps the entry's axisYMax to drawTop and its axisYMin to drawBottom. Example: max
            // 10, min 0, value 7.5, drawTop 20, drawHeight 200 gives 20 + 2.5 * 200 / 10 = 70.
            // When both bounds are 0, the float division gives NaN, and the branch below does not
            // use currentY.
            currentY = drawTop + (axisYMax - currentValue) * drawHeight / (axisYMax - axisYMin);

            // With both bounds 0, the line is drawn flat at the vertical middle of the data area.
            // prevY is fixed at that middle by the first entry, and each later entry draws from
            // prevX to its own x.
            if (axisYMin == 0 && axisYMax == 0) {
                Paint linePaint = StockPaint.getLinePaint(StockPaint.GREEN);
                if (index == dotBegin) {
                    prevX = currentX;
                    prevY = (drawTop + drawBottom) / 2;
                } else if (index == dotEnd - 1) {
                    canvas.drawLine(prevX, prevY, currentX, prevY, linePaint);
                } else {
                    canvas.drawLine(prevX, prevY, currentX, prevY, linePaint);
                    prevX = currentX;
                }
                continue;
            }

            // The first entry only sets the start point. With a single visible entry, no segment
            // is drawn.
            if (index == dotBegin) {
                prevX = currentX;
                prevY = currentY;
                continue;
            }

            // The last entry draws its segment without updating prev, because the loop ends here.
            if (index == dotEnd - 1) {
                canvas.drawLine(prevX, prevY, currentX, currentY, StockPaint.getLinePaint(StockPaint.GREEN));
                continue;
            }

            canvas.drawLine(prevX, prevY, currentX, currentY, StockPaint.getLinePaint(StockPaint.GREEN));
            prevX = currentX;
            prevY = currentY;
        }

        //画点
        prevX = -1;
        prevY = -1;
        for (int index = dotBegin; index <= dotEnd - 1; index++) {
            Entry entry = chartView.getEntryList().get(index);
            float currentX = drawLeft + (index - dotBegin) * unitX;
            float currentY;

            float currentValue = entry.getValue();
            float axisYMax = entry.getAxisYMax();
            float axisYMin = entry.getAxisYMin();
            if (currentValue > axisYMax) {
                currentValue = axisYMax;
            } else if (currentValue < axisYMin) {
                currentValue = axisYMin;
            }
            currentY = drawTop + (axisYMax - currentValue) * drawHeight / (axisYMax - axisYMin);

            //超出标准范围的点标红
            Paint dotPaint;
            // Uses the raw, unclamped value, so a point drawn at an axis edge can still turn red.
            // When only one bound is -1, that -1 takes part in the comparison as a real bound.
            if (standardMax == -1 && standardMin == -1) {
                dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
            } else if (entry.getValue() < standardMin || entry.getValue() > standardMax) {
                dotPaint = StockPaint.getDotPaint(StockPaint.RED);
            } else {
                dotPaint = StockPaint.getDotPaint(StockPaint.GREEN);
            }

            // Flat case. Dots sit below the middle line, offset by twice the last measured text
            // height. The first dot is shifted 15 px right. In later iterations the circle is
            // drawn at prevX, one step behind, and the last entry draws both the pending previous
            // dot and its own.
            if (axisYMin == 0 && axisYMax == 0) {

                if (index == dotBegin) {
                    currentX += 15;
                    // mTextRect here still holds the size of the previously measured text, because
                    // the measurement for this entry comes after this line.
                    prevY = (drawTop + drawBottom) / 2 + mTextRect.height() * 2;
                    canvas.drawCircle(currentX, prevY, StockPaint.DOT_RADIUS, dotPaint);
                    Paint textPaintLeft = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String markerTextLeft = String.valueOf(entry.getValue());
                    textPaintLeft.getTextBounds(markerTextLeft, 0, markerTextLeft.length(), mTextRect);
                    canvas.drawText(markerTextLeft, currentX, prevY, textPaintLeft);
                    prevX = currentX;
                } else if (index == dotEnd - 1) {
                    canvas.drawCircle(prevX, prevY, StockPaint.DOT_RADIUS, dotPaint);
                    canvas.drawCircle(currentX, prevY, StockPaint.DOT_RADIUS, dotPaint);
                    Paint textPaintRight = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    String markerTextRight = String.valueOf(entry.getValue());
                    textPaintRight.getTextBounds(markerTextRight, 0, markerTextRight.length(), mTextRect);
                    // Right-aligned text anchored at x plus its width starts exactly at x, so
                    // these labels begin at the dot positions.
                    canvas.drawText(markerTextRight, prevX + mTextRect.width(), prevY, textPaintRight);
                    canvas.drawText(markerTextRight, currentX + mTextRect.width(), prevY, textPaintRight);
                    continue;
                } else {
                    canvas.drawCircle(prevX, prevY, StockPaint.DOT_RADIUS, dotPaint);
                    Paint textPaintLeft = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String markerTextLeft = String.valueOf(entry.getValue());
                    textPaintLeft.getTextBounds(markerTextLeft, 0, markerTextLeft.length(), mTextRect);
                    canvas.drawText(markerTextLeft, prevX, prevY, textPaintLeft);
                    prevX = currentX;
                }
                continue;
            }

            if (index == dotBegin) {
                canvas.drawCircle(currentX, currentY, StockPaint.DOT_RADIUS, dotPaint);
                Paint textPaintLeft = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String markerTextLeft = String.valueOf(entry.getValue());
                textPaintLeft.getTextBounds(markerTextLeft, 0, markerTextLeft.length(), mTextRect);
                // The text width also serves as the vertical offset, so longer labels are raised
                // higher above the first dot.
                canvas.drawText(markerTextLeft, currentX + mTextRect.width() * 0.2f, currentY - mTextRect.width() * 0.2f, textPaintLeft);
            } else if (index == dotEnd - 1) {

                canvas.drawCircle(currentX, currentY, StockPaint.DOT_RADIUS, dotPaint);
                Paint textPaintRight = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String markerTextRight = String.valueOf(entry.getValue());
                textPaintRight.getTextBounds(markerTextRight, 0, markerTextRight.length(), mTextRect);
                // For the last dot, the previous entry's y is recomputed with the same clamp and
                // mapping to choose where the label goes.
                Entry entryPrev = chartView.getEntryList().get(index - 1);
                float prevValue = entryPrev.getValue();
                float prevAxisYMax = entryPrev.getAxisYMax();
                float prevAxisYMin = entryPrev.getAxisYMin();
                if (prevValue > prevAxisYMax) {
                    prevValue = prevAxisYMax;
                } else if (prevValue < prevAxisYMin) {
                    prevValue = prevAxisYMin;
                }
                float prevDotY = drawTop + (prevAxisYMax - prevValue) * drawHeight / (prevAxisYMax - prevAxisYMin);
                // Exact float equality; it holds only when the previous entry maps to the very
                // same y.
                if (prevDotY == currentY) {
                    // Compares the absolute y against drawHeight, not drawBottom. At or beyond it
                    // the label goes above the dot; otherwise it goes below.
                    if ((prevDotY >= drawHeight)) {
                        canvas.drawText(markerTextRight, currentX + mTextRect.width() * 0.8f, currentY - mTextRect.width() * 0.5f, textPaintRight);
                    } else {
                        canvas.drawText(markerTextRight, currentX + mTextRect.width() * 0.8f, currentY + mTextRect.width(), textPaintRight);
                    }
                    continue;
                }
                // Corner cases, reached only when this is the last default slot (index - dotBegin
                // == dotCountDefault - 1). At top-right the label ends 0.2 widths left of the dot.
                // At bottom-right it ends at the dot. Both are raised by half the text width.
                if (currentY == drawTop && currentX == drawRight) {
                    canvas.drawText(markerTextRight, currentX - mTextRect.width() * 0.2f, currentY - mTextRect.width() * 0.5f, textPaintRight);
                } else if (currentY == drawBottom && currentX == drawRight) {
                    canvas.drawText(markerTextRight, currentX, currentY - mTextRect.width() * 0.5f, textPaintRight);
                } else {
                    //画标记文字
                    canvas.drawText(markerTextRight, currentX + mTextRect.width(), currentY - mTextRect.width() * 0.3f, textPaintRight);
                }
                continue;
            } else {
                canvas.drawCircle(currentX, currentY, StockPaint.DOT_RADIUS, dotPaint);
                Paint textPaintLeft = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String markerTextLeft = String.valueOf(entry.getValue());
                textPaintLeft.getTextBounds(markerTextLeft, 0, markerTextLeft.length(), mTextRect);
                //画标记文字
                Entry entryNext = chartView.getEntryList().get(index + 1);
                float nextValue = entryNext.getValue();
                float nextAxisYMax = entryNext.getAxisYMax();
                float nextAxisYMin = entryNext.getAxisYMin();
                if (nextValue > nextAxisYMax) {
                    nextValue = nextAxisYMax;
                } else if (nextValue < nextAxisYMin) {
                    nextValue = nextAxisYMin;
                }
                float nextY = drawTop + (nextAxisYMax - nextValue) * drawHeight / (nextAxisYMax - nextAxisYMin);
                // When the next point is level or lower on screen, the label starts 0.3 widths
                // left of the dot. When it is higher, the label starts 1.2 widths left, so it ends
                // 0.2 widths before the dot. If nextY is NaN (next entry's bounds both 0), none of
                // the branches holds and no label is drawn.
                if (nextY == currentY) {
                    canvas.drawText(markerTextLeft, currentX - mTextRect.width() * 0.3f, currentY - mTextRect.width() * 0.3f, textPaintLeft);
                } else if (nextY > currentY) {
                    canvas.drawText(markerTextLeft, currentX - mTextRect.width() * 0.3f, currentY - mTextRect.width() * 0.3f, textPaintLeft);
                } else if (nextY < currentY) {
                    canvas.drawText(markerTextLeft, currentX - mTextRect.width() * 1.2f, currentY - mTextRect.width() * 0.3f, textPaintLeft);
                }
            }
            prevX = currentX;
            prevY = currentY;
        }
    }

    /**
     * 画背景
     */
    private void drawBackground(Context context, ChartView chartView, Canvas canvas, String tip) {
        //真正的绘制区域
        float drawLeft = left + marginLeft;
        // Axis frame uses margins only. Paddings are applied inside it for x labels and the
        // standard lines, so those line up with drawLine's points.
        float drawTop = top + marginTop;
        float drawRight = right - marginRight;
        float drawBottom = bottom - marginBottom;
        float drawHeight = drawBottom - drawTop;

        //画Y轴线
        canvas.drawLine(drawLeft, drawTop, drawLeft, drawBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        //画x轴描述
        float unitX = (drawRight - drawLeft - paddingLeft - paddingRight) / (chartView.getDotCountDefault() - 1);
        int dotBegin = chartView.getDotBegin();
        // The loop covers at least the full default slot count. Slots beyond the real data are
        // skipped once xIndex reaches getDotCountReal().
        int dotEnd = Math.max(chartView.getDotEnd(), chartView.getDotCountDefault());

        for (int index = dotBegin; index <= dotEnd - 1; index++) {
            int xIndex = index - chartView.getDotBegin();
            // xIndex counts from dotBegin, so each label x equals the x drawLine used for the same
            // entry.
            float x = paddingLeft + drawLeft + xIndex * unitX;
            if (chartView.isEmpty() || xIndex >= chartView.getDotCountReal() || index < 0) {
                continue;
            }

            Entry entry = chartView.getEntryList().get(index);
            String text = entry.getAxisX();
            // First label is left-aligned so it starts at its point; the dotEnd - 1 label is
            // right-aligned so it ends at its point; others are centred. When dotEnd was raised to
            // the default count, the dotEnd - 1 slot may be skipped, and then the last real label
            // is centred.
            if (index == dotBegin) {
                //画最左边日
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                // Baseline 1.5 text heights below the x axis line.
                canvas.drawText(text, x, drawBottom + mTextRect.height() * 1.5f, textPaint);
            } else if (index == dotEnd - 1) {
                //画最右边日
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, x, drawBottom + mTextRect.height() * 1.5f, textPaint);
            } else {
                //画其他日
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, x, drawBottom + mTextRect.height() * 1.5f, textPaint);
            }
        }

        //画X轴线
        canvas.drawLine(drawLeft, drawBottom, drawRight, drawBottom, StockPaint.getAxisPaint(StockPaint.GRAY));

        //画标识
        String markTxt = chartView.getDosName();
        Paint markPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        markPaint.getTextBounds(markTxt, 0, markTxt.length(), mTextRect);
        // Left-aligned at drawLeft minus half its width, so the name is centred over the y axis.
        // Its baseline sits one text height above drawTop, at 12.4 dp.
        canvas.drawText(markTxt, drawLeft - mTextRect.width() * 0.5f, drawTop - mTextRect.height(), markPaint);

        //画y轴描述
        float unitY = drawHeight / chartView.getSegmentY();
        float axisY;
        // Labels are right-aligned to 90% of drawLeft. For example, with drawLeft 100 the labels
        // end at 90, left of the axis.
        float drawAxisX = drawLeft * 0.9f;

        for (int index = 0; index <= chartView.getSegmentY(); index++) {
            float currentY = index * unitY + drawTop;
            if (!chartView.isEmpty()) {
                // Y labels use only the first entry's bounds, while drawLine maps each entry with
                // its own bounds.
                float axisYMax = chartView.getEntryList().get(0).getAxisYMax();
                float axisYMin = chartView.getEntryList().get(0).getAxisYMin();
                float currentVal = (axisYMax - axisYMin) / chartView.getSegmentY();
                // Flat case: fixed labels from 1.0 at the top to -1.0 at the bottom. They do not
                // depend on index, so every tick iteration draws them in the same places.
                if (axisYMax == 0 && axisYMin == 0) {
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    String text = "1.0";

                    // Only "1.0" is measured; every other fixed label is placed with that height.
                    textPaint.getTextBounds(text, 0, 3, mTextRect);

                    canvas.drawText(text, drawAxisX, drawTop + mTextRect.height(), textPaint);

                    String text1 = "-1.0";
                    canvas.drawText(text1, drawAxisX, drawBottom, textPaint);

                    float currentY1 = (drawTop + drawBottom) / 2;
                    text = "0.0";
                    canvas.drawText(text, drawAxisX, currentY1 + mTextRect.height() / 2, textPaint);

                    float currentY2 = (drawTop + drawBottom) / 4;
                    text = "0.5";
                    // 0.5 is placed at a quarter of drawTop + drawBottom plus 1.5 text heights.
                    // -0.5 is placed at three quarters of that sum less one text height.
                    canvas.drawText(text, drawAxisX, currentY2 + mTextRect.height() + mTextRect.height() / 2, textPaint);

                    text = "-0.5";
                    canvas.drawText(text, drawAxisX, currentY1 + currentY2 - mTextRect.height(), textPaint);
                } else if (index == 0) {
                    axisY = axisYMax;
                    // "#.0" keeps one decimal; for example 5 becomes "5.0". A value below 1
                    // formats with a leading dot, which the next check turns into "0.5" style.
                    String text = new DecimalFormat("#.0").format(axisY);

                    if (text.startsWith(".")) {
                        text = "0" + text;
                    }

                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);

                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);

                    // Baseline one text height below drawTop, so the top label's upper edge lines
                    // up with the axis top.
                    canvas.drawText(text, drawAxisX, drawTop + mTextRect.height(), textPaint);
                } else if (index == chartView.getSegmentY()) {
                    axisY = axisYMin;
                    String text = new DecimalFormat("#.0").format(axisY);

                    if (text.startsWith(".")) {
                        text = "0" + text;
                    }

                    // Baseline at drawBottom, so the label sits just above the x axis. No
                    // measurement is taken, so mTextRect keeps its last size.
                    canvas.drawText(text, drawAxisX, drawBottom, StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK));
                } else {
                    // Example: max 10, min 0, 5 segments gives 2 per step, so index 2 shows 6.0 at
                    // drawTop + 2 * unitY. The baseline half a text height lower centres the label
                    // on the tick.
                    axisY = axisYMax - currentVal * index;

                    String text = new DecimalFormat("#.0").format(axisY);

                    if (text.startsWith(".")) {
                        text = "0" + text;
                    }

                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);

                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);

                    canvas.drawText(text, drawAxisX, currentY + mTextRect.height() * 0.5f, textPaint);
                }
            }
        }

        //画标准范围
        if (!chartView.isEmpty() && standardMax != -1 && standardMin != -1) {
            float axisYMax = chartView.getEntryList().get(0).getAxisYMax();
            float axisYMin = chartView.getEntryList().get(0).getAxisYMin();

            float plotTop = drawTop + paddingTop;
            float plotHeight = drawHeight - paddingTop - paddingBottom;
            // Same mapping as drawLine but within the padded plot area, using the first entry's
            // bounds. Example: max 10, min 0, standardMax 8, plotTop 30, plotHeight 200 gives 30 +
            // 2 * 200 / 10 = 70.
            float standardMaxY = plotTop + (float) (axisYMax - standardMax) * plotHeight / (axisYMax - axisYMin);
            // Dashes are 5 px long and start every 15 px from drawLeft + 2, for example 102–107,
            // then 117–122. Drawing continues while a dash starts at or before drawRight.
            mDashLine[0] = drawLeft + 2;
            mDashLine[1] = standardMaxY;
            mDashLine[2] = mDashLine[0] + 5;
            mDashLine[3] = standardMaxY;

            while (mDashLine[0] <= drawRight) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(Color.BLACK));
                mDashLine[0] += 15;
                // The end is capped at the outer right bound, not drawRight, so the last dash can
                // reach into the right margin.
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }

            // Same dashed pattern for the lower bound of the standard range.
            float standardMinY = plotTop + (float) (axisYMax - standardMin) * plotHeight / (axisYMax - axisYMin);
            mDashLine[0] = drawLeft + 2;
            mDashLine[1] = standardMinY;
            mDashLine[2] = mDashLine[0] + 5;
            mDashLine[3] = standardMinY;

            while (mDashLine[0] <= drawRight) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(Color.BLACK));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
        }

        //画总标记
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        Paint nullPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        canvas.drawText(tip, centerX, centerY, nullPaint);
    }
}
