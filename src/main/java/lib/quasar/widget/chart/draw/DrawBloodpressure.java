/*
 * Draws a blood pressure chart for a ChartView onto a Canvas. Each entry carries two values, index
 * 0 and index 1, which are drawn as green polylines with colored dots and integer labels. These
 * sit over an axis frame with two-line time labels, y-axis value labels and dashed reference
 * lines. onDrawInit must run first to cache the geometry; onDrawData then derives minValue and
 * maxValue from all entries, and drawLine and drawBackground both read them. onDrawNull draws only
 * the frame and a centered message, using whatever range was last stored.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

/**
 * 描述: 血压图
 */
public final class DrawBloodpressure implements IDraw {

    /**
     * Outer chart bounds as given to onDrawInit; drawBackground insets them by the margins for the
     * axis frame, and drawLine also insets them by the padding for the plotted points.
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

    private float width;
    private float height;

    /**
     * Point where drawBackground centers the message text passed by onDrawNull.
     */
    private float centerX;
    private float centerY;


    //图表数据最大值最小值
    private final float CHART_Y_MAX = 300f;
    private final float CHART_Y_MIN = 30f;
    //当前实际的最大值最小值
    private float minValue = CHART_Y_MIN;
    /**
     * Shared range read by drawLine and drawBackground. It holds 30 to 300 until the first
     * onDrawData call, and onDrawNull keeps whatever value was last set.
     */
    private float maxValue = CHART_Y_MAX;

    /**
     * Reference levels: dashed lines are drawn at both, and maxAndMin compares the data's extremes
     * against them.
     */
    private final float STANDARD_MIN = 80f;
    private final float STANDARD_MAX = 120f;

    /**
     * Scratch rectangle reused for every text measurement, so its contents are valid only right
     * after the getTextBounds call that fills it.
     */
    private final Rect mTextRect = new Rect();

    /**
     * One dash segment laid out as startX, startY, stopX, stopY for Canvas.drawLines, rewritten in
     * place while a dashed line is stepped across.
     */
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float left,float top,float right,float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY,int which) {

        // Returns at once unless which is DRAW_BLOODPRESSURE, so the cached geometry changes only
        // for this chart type; the other two callbacks gate the same way.
        if (which != ChartView.DRAW_BLOODPRESSURE) return;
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
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String message,int which) {

        if (which != ChartView.DRAW_BLOODPRESSURE) return;
        // save and restore keep any canvas state change made during the background pass from
        // reaching the caller.
        canvas.save();
        //1,背景
        drawBackground(context, view, canvas, message);
        canvas.restore();
    }


    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float dx, float dy,int which) {

        if (which != ChartView.DRAW_BLOODPRESSURE) return;

        // The range must be set before both passes, since both map values to Y with the same
        // minValue and maxValue; the array holds max at index 0 and min at index 1.
        float[] maxAndMin = maxAndMin(view.getEntryList());
        minValue = maxAndMin[1];
        maxValue = maxAndMin[0];

        // Lines and dots are drawn before the frame; passing null as the message keeps the
        // centered text off when data is drawn.
        canvas.save();

        //2,绘制线
        drawLine(context, view, canvas, dx, dy);
        //1,背景
        drawBackground(context, view, canvas, null);
        canvas.restore();

    }

    /**
     * 描述: 绘制线
     *
     * @param canvas
     * @param view
     */
    private void drawLine(Context context, ChartView view, Canvas canvas, float dx, float dy) {
        // Nothing is drawn for an empty view. Otherwise two passes run over the visible indices
        // getDotBegin() to getDotEnd() - 1: the first joins neighbouring entries with green
        // segments for both values, the second draws dots and labels over them.
        if (view.isEmpty()) return;

        // The plot area is inset by margins and padding, while drawBackground insets its axes by
        // margins only.
        float canvasL = left + marginLeft + paddingLeft;
        float canvasT = top + marginTop + paddingTop;
        float canvasR = right - marginRight - paddingRight;
        float canvasB = bottom - marginBottom - paddingBottom;

        // From here canvasB holds the plot height, not a bottom coordinate.
        canvasB -= canvasT;

        // The plot width is split into getDotCountDefault() - 1 gaps, so the first visible entry
        // sits at canvasL and entry i sits (i - start) * space to its right.
        float space = (canvasR - canvasL) / (view.getDotCountDefault() - 1);

        float startX = -1;
        float startY1 = -1;
        float startY2 = -1;
        int start = view.getDotBegin();
        int last = view.getDotEnd() - 1;
        Entry point;
        for (int i = start; i <= last; i++) {
            point = view.getEntryList().get(i);//拿出entry
            float X = (i - start) * space + canvasL;
            float[] values = point.getValues();
            // Each value is clamped into minValue..maxValue and assigned back into the array
            // returned by getValues(), so no point falls outside the plot.
            if (values[0] > maxValue) {
                values[0] = maxValue;
            } else if (values[0] < minValue) {
                values[0] = minValue;
            }
            if (values[1] > maxValue) {
                values[1] = maxValue;
            } else if (values[1] < minValue) {
                values[1] = minValue;
            }
            // The plot height is scaled by how far the value sits below maxValue. With maxValue
            // 165, minValue 24 and height 282, a value of 120 gives 282 * 45 / 141 = 90, so Y =
            // canvasT + 90.
            float precentY1 = (canvasB * (maxValue - values[0])) / (maxValue - minValue);
            float Y1 = precentY1 + canvasT;
            float precentY2 = (canvasB * (maxValue - values[1])) / (maxValue - minValue);
            float Y2 = precentY2 + canvasT;

            // The first entry only records its coordinates; each later entry draws from the
            // recorded previous point to itself, then becomes the new previous point.
            if (i == start) {
                startX = X;
                startY1 = Y1;
                startY2 = Y2;
                continue;
            } else {
                if (i == last) {
                    canvas.drawLine(startX, startY1, X, Y1, StockPaint.getLinePaint(StockPaint.GREEN));//绘制线条
                    canvas.drawLine(startX, startY2, X, Y2, StockPaint.getLinePaint(StockPaint.GREEN));//绘制线条
                    continue;
                } else {
                    canvas.drawLine(startX, startY1, X, Y1, StockPaint.getLinePaint(StockPaint.GREEN));//绘制线条
                    canvas.drawLine(startX, startY2, X, Y2, StockPaint.getLinePaint(StockPaint.GREEN));//绘制线条
                }
            }
            startX = X;
            startY1 = Y1;
            startY2 = Y2;
        }
        start = view.getDotBegin();
        last = view.getDotEnd() - 1;
        // The second pass repeats the clamping and Y mapping so that dots and labels land exactly
        // on the line vertices.
        for (int i = start; i <= last; i++) {
            point = view.getEntryList().get(i);//拿出entry
            float X = (i - start) * space + canvasL;
            float[] values = point.getValues();
            if (values[0] > maxValue) {
                values[0] = maxValue;
            } else if (values[0] < minValue) {
                values[0] = minValue;
            }
            if (values[1] > maxValue) {
                values[1] = maxValue;
            } else if (values[1] < minValue) {
                values[1] = minValue;
            }
            float precentY1 = (canvasB * (maxValue - values[0])) / (maxValue - minValue);
            float Y1 = precentY1 + canvasT;

            float precentY2 = (canvasB * (maxValue - values[1])) / (maxValue - minValue);
            float Y2 = precentY2 + canvasT;

            // 超出正常范围的点用红色绘制
            if (i == start) {
                // The index 0 dot is red below 89 or above 139 and green otherwise; the index 1
                // dot is red below 40.1 or above 89 and blue otherwise. For example, 145 and 85
                // give one red dot and one blue dot.
                int color = (values[0] < 89f || values[0] > 139f)
                        ? StockPaint.RED : StockPaint.GREEN;
                canvas.drawCircle(X, Y1, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                color = (values[1] < 40.1f || values[1] > 89f)
                        ? StockPaint.RED : StockPaint.BLUE;
                canvas.drawCircle(X, Y2, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                // Labels show the values cut to int, so 128.7 shows as 128, and start a fifth of
                // the text width right of the dot at the point's Y.
                String text = String.valueOf((int) values[0]);
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y1, textPaint);//绘制文字
                text = String.valueOf((int) values[1]);
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y2, textPaint);       //绘制文字

            } else if (i == last) {
                int color = (values[0] < 89f || values[0] > 139f)
                        ? StockPaint.RED : StockPaint.GREEN;
                canvas.drawCircle(X, Y1, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                color = (values[1] < 40.1f || values[1] > 89f)
                        ? StockPaint.RED : StockPaint.BLUE;
                canvas.drawCircle(X, Y2, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                String text = String.valueOf((int) values[0]);
                // The last entry uses right-aligned labels, so its text ends near the dot rather
                // than starting there.
                Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y1, textPaint);//绘制文字
                text = String.valueOf((int) values[1]);
                textPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y2, textPaint);//绘制文字

            } else {
                int color = (values[0] < 89f || values[0] > 139f)
                        ? StockPaint.RED : StockPaint.GREEN;
                canvas.drawCircle(X, Y1, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                color = (values[1] < 40.1f || values[1] > 89f)
                        ? StockPaint.RED : StockPaint.BLUE;
                canvas.drawCircle(X, Y2, StockPaint.DOT_RADIUS, StockPaint.getDotPaint(color));//绘制圆点
                // Middle labels go one text height below the point when Y1 >= startX, and half a
                // text height above otherwise; startX still holds the previous entry's X here,
                // since it is updated only at the loop end.
                if (Y1 >= startX) {
                    String text = String.valueOf((int) values[0]);
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y1 + mTextRect.height(), textPaint);
                } else {
                    String text = String.valueOf((int) values[0]);
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y1 - (mTextRect.height() * 0.5f), textPaint);
                }

                if (Y2 >= startX) {
                    String text = String.valueOf((int) values[1]);
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y2 + mTextRect.height(), textPaint);
                } else {
                    String text = String.valueOf((int) values[1]);
                    Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    textPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    canvas.drawText(text, X + (mTextRect.width() * 0.2f), Y2 - (mTextRect.height() * 0.5f), textPaint);
                }

            }

            // Only startX is carried between iterations in this pass.
            startX = X;
        }
    }

    /**
     * 描述: 网格线背景
     *
     * @param canvas
     * @param view
     * @param message
     */
    private final void drawBackground(Context context, ChartView view, Canvas canvas, String message) {


        // The frame uses margins only; the vertical axis is drawn at canvasL and the horizontal
        // axis at canvasB.
        float canvasL = left + marginLeft;
        float canvasT = top + marginTop;
        float canvasR = right - marginRight;
        float canvasB = bottom - marginBottom;

        float canvasHeight = canvasB - canvasT;
        canvas.drawLine(canvasL, canvasT, canvasL, canvasB, StockPaint.getAxisPaint(StockPaint.GRAY));//绘制线条

        // Uses the same step as drawLine, so each time label lines up under its dot.
        float space = (canvasR - canvasL - paddingLeft - paddingRight) / (view.getDotCountDefault() - 1);//获得单位空间大小

        int start = view.getDotBegin();
        // The loop covers at least getDotCountDefault() slots, but empty views, slots past
        // getDotCountReal() and negative indices get no label.
        int last = Math.max(view.getDotEnd(), view.getDotCountDefault()) - 1;
        for (int i = start; i <= last; i++) {

            float X = canvasL + paddingLeft + (i - view.getDotBegin()) * space;//获得X轴坐标

            if (view.isEmpty() || i - view.getDotBegin() >= view.getDotCountReal()) continue;//不是绘制空和多余的点
            if (i < 0) continue;
            String axisX = view.getEntryList().get(i).getAxisX();
            // The time_err text is replaced by "0|0". Each axisX must contain '|': the part before
            // it is drawn 1.5 text heights below the axis and the part after it at 3 text heights.
            if (BaseApp.getContext().getString(R.string.time_err).equals(axisX)) axisX = "0|0";

            // The first label is left-aligned, the last right-aligned and the rest centered, which
            // keeps the edge labels inside the frame.
            if (i == start) {
                String color = axisX;
                Paint gridPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                gridPaint.getTextBounds(color, 0, color.length(), mTextRect);
                canvas.drawText(color.split("\\|")[0], X, canvasB + (mTextRect.height() * 1.5f), gridPaint);//绘制坐标值
                canvas.drawText(color.split("\\|")[1], X, canvasB + (mTextRect.height() * 1.5f * 2), gridPaint);//绘制坐标值
            } else if (i == last) {
                String color = axisX;
                Paint gridPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                gridPaint.getTextBounds(color, 0, color.length(), mTextRect);
                canvas.drawText(color.split("\\|")[0], X, canvasB + (mTextRect.height() * 1.5f), gridPaint);//绘制坐标值
                canvas.drawText(color.split("\\|")[1], X, canvasB + (mTextRect.height() * 1.5f * 2), gridPaint);//绘制坐标值
            } else {
                String color = axisX;
                Paint gridPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                gridPaint.getTextBounds(color, 0, color.length(), mTextRect);
                canvas.drawText(color.split("\\|")[0], X, canvasB + (mTextRect.height() * 1.5f), gridPaint);//绘制坐标值
                canvas.drawText(color.split("\\|")[1], X, canvasB + (mTextRect.height() * 1.5f * 2), gridPaint);//绘制坐标值
            }

        }
        canvas.drawLine(canvasL, canvasB, canvasR, canvasB, StockPaint.getAxisPaint(StockPaint.GRAY));//绘制线条

        Paint textPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        String y = "mmHg";
        textPaint.getTextBounds(y, 0, y.length(), mTextRect);
        // The unit text is left-aligned but shifted half its width left, which centers it over the
        // vertical axis above canvasT.
        canvas.drawText(y, canvasL - (mTextRect.width() * 0.5f), canvasT - mTextRect.height() + 10, textPaint);//绘制坐标值

        // Y labels are right-aligned at 90% of canvasL, so they end left of the vertical axis.
        float X = canvasL * 0.9f;
        // getSegmentY() + 1 labels step down from maxValue to minValue in equal parts. With
        // maxValue 165, minValue 24 and three segments, partY is 47 and the labels read 165.0,
        // 118.0, 71.0 and 24.0 through the "#.0" format.
        for (int i = 0; i <= view.getSegmentY(); i++) {

            float Y = canvasT + (canvasHeight / view.getSegmentY()) * i;//Y轴

            if (view.isEmpty()) continue;
            //文字
            float partY = (maxValue - minValue) / view.getSegmentY();
            if (i == 0) {
                String y2 = new DecimalFormat("#.0").format(maxValue);
                Paint textPaint2 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint2.getTextBounds(y2, 0, y2.length(), mTextRect);
                // The top label's baseline is moved down by its own height so the text stays
                // inside the frame.
                canvas.drawText(y2, X, canvasT + (mTextRect.height()), textPaint2);//绘制坐标值
            } else if (i == view.getSegmentY()) {
                canvas.drawText(new DecimalFormat("#.0").format(minValue), X, canvasB, StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK));//绘制坐标值
            } else {
                String y3 = new DecimalFormat("#.0").format(maxValue - partY * i);
                Paint textPaint3 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                textPaint3.getTextBounds(y3, 0, y3.length(), mTextRect);
                canvas.drawText(y3, X, Y + (mTextRect.height() * 0.5f), textPaint3);//绘制坐标值
            }
        }
        if (!view.isEmpty()) {
            // The dashed line at STANDARD_MAX uses the value-to-Y mapping of drawLine, but with
            // the margin-only frame height.
            float Y = canvasT + (maxValue - STANDARD_MAX) * canvasHeight / (maxValue - minValue);//Y轴
            float x1 = canvasL + 2;
            float x2 = x1 + 5;
            mDashLine[0] = x1;
            mDashLine[2] = x2;
            mDashLine[3] = Y;
            mDashLine[1] = Y;
            // Dashes are 5 px long every 15 px, starting at canvasL + 2, until a dash start passes
            // canvasR; each dash end is capped at right. The first dashes span x1 to x1 + 5, then
            // x1 + 15 to x1 + 20.
            while (mDashLine[0] <= canvasR) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
            Y = canvasT + (maxValue - STANDARD_MIN) * canvasHeight / (maxValue - minValue);//Y轴
            mDashLine[0] = x1;
            mDashLine[2] = x2;
            mDashLine[3] = Y;
            mDashLine[1] = Y;
            while (mDashLine[0] <= canvasR) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
        }
        if (!view.isEmpty()) {
            // This block draws dashed lines at STANDARD_MIN and at 40.1 with the same stepping.
            float Y = canvasT + (maxValue - STANDARD_MIN) * canvasHeight / (maxValue - minValue);//Y轴
            float x1 = canvasL + 2;
            float x2 = x1 + 5;
            mDashLine[0] = x1;
            mDashLine[2] = x2;
            mDashLine[3] = Y;
            mDashLine[1] = Y;
            while (mDashLine[0] <= canvasR) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
            Y = canvasT + (maxValue - 40.1f) * canvasHeight / (maxValue - minValue);//Y轴
            mDashLine[0] = x1;
            mDashLine[2] = x2;
            mDashLine[3] = Y;
            mDashLine[1] = Y;
            while (mDashLine[0] <= canvasR) {
                canvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
        }

        // onDrawData passes null here, so the centered message appears only through onDrawNull.
        if (TextUtils.isEmpty(message)) return;
        Paint textPaint2 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));

        canvas.drawText(message, centerX, centerY, textPaint2);//绘制文字
    }

    /**
     * Derives the y-axis range from every value of every entry, not only the visible window. The
     * first value seen seeds both max and min, a 0 included. For example, a max below 120 becomes
     * 144; otherwise it is raised by 10%, so 150 gives 165.
     */
    private float[] maxAndMin(List<? extends Entry> entryList) {
        // Both extremes start at 0 and are overwritten by the first value seen. With no entries or
        // no values they stay 0, and the result becomes max 144 and min 0.
        float max = 0;
        float min = 0;
        boolean first = true;
        for (Entry entry : entryList) {
            float[] points = entry.getValues();
            float y ;
            for (float aPoint : points) {
                y = aPoint;
                //最值
                if (first) {
                    first = false;
                    max = y;
                    min = y;
                } else {
                    //最高
                    if (y > max) {
                        max = y;

                    }
                    //最低
                    if (y < min) {
                        min = y;
                    }
                }
            }
        }
        if (max < STANDARD_MAX) {
            max = 180 * 0.8f;
        } else {
            max *= 1.1f;
        }
        // A min above 80 becomes 120 * 0.8 * 0.67 = 64.32, a min from 30 to 80 becomes 40 * 0.8 *
        // 0.75 = 24, and a min below 30 is kept. So min is at most 64.32 while max is at least
        // 132, which keeps maxValue - minValue positive for every Y mapping.
        if (min > STANDARD_MIN) {
            min = 120 * 0.8f * 0.67f;
        } else if (min >= 30) {
            min = 40 * 0.8f * 0.75f;
        }
        return new float[]{max, min};
    }
}
