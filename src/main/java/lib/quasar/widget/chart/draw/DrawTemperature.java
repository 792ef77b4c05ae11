/*
 * Draws a body-temperature line chart on a Canvas for a ChartView, and acts only when the passed
 * draw type is ChartView.DRAW_TEMPERATURE. onDrawInit must run first because it stores the frame,
 * margins, paddings and center that the drawing methods read. onDrawData works out the Y range
 * from the entries with maxAndMin and stores it in minValue and maxValue. It then draws the curve,
 * dots and values, then the axes, time labels, scale and the 35.7 and 37.3 dashed lines.
 * onDrawNull draws only that background plus a centered message, and both paths map values to
 * pixels through the same two range fields.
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

public final class DrawTemperature implements IDraw {

    /**
     * Geometry copied from onDrawInit; until that call runs for this draw type, every field is 0.
     */
    private float left, right, top, bottom, marginLeft, marginTop, marginRight, marginBottom,
            paddingLeft, paddingTop, paddingRight, paddingBottom, width, height;
    private float centerX, centerY;
    private final float CHART_Y_MAX = 45, CHART_Y_MIN = 33;
    /**
     * CHART_Y_MIN and CHART_Y_MAX only seed the range; onDrawData overwrites both fields before
     * any curve is drawn.
     */
    private float minValue = CHART_Y_MIN, maxValue = CHART_Y_MAX; // Y轴范围
    private final float STANDARD_MIN = 35.7f, STANDARD_MAX = 37.3f; // 体温标准线

    /**
     * Scratch rectangle shared by every getTextBounds call, so each measurement overwrites the
     * last one.
     */
    private final Rect mTextRect = new Rect();
    /**
     * One dash segment as x0, y0, x1, y1, rewritten in place for each dash.
     */
    private final float[] mDashLine = new float[4];

    @Override
    public void onDrawInit(float mLeft, float mTop, float mRight, float mBottom, float mMarginLeft, float mMarginTop, float mMarginRight, float mMarginBottom, float mPaddingLeft, float mPaddingTop, float mPaddingRight, float mPaddingBottom, float mCanvasWidth, float mCanvasHeight, float mCenterX, float mCenterY, int mDrawType) {
        // Each IDraw callback returns early for other draw types, so these fields keep the
        // geometry from the last temperature init.
        if (mDrawType != ChartView.DRAW_TEMPERATURE)
            return;
        left = mLeft;
        right = mRight;
        top = mTop;
        bottom = mBottom;
        marginLeft = mMarginLeft;
        marginTop = mMarginTop;
        marginRight = mMarginRight;
        marginBottom = mMarginBottom;
        paddingLeft = mPaddingLeft;
        paddingTop = mPaddingTop;
        paddingRight = mPaddingRight;
        paddingBottom = mPaddingBottom;
        width = mCanvasWidth;
        height = mCanvasHeight;
        centerX = mCenterX;
        centerY = mCenterY;
    }

    @Override
    public void onDrawNull(Context mContext, ChartView mChartView, Canvas mCanvas, String mMessage, int mDrawType) {
        if (mDrawType != ChartView.DRAW_TEMPERATURE)
            return;
        mCanvas.save();
        drawBackground(mContext, mChartView, mCanvas, mMessage);
        mCanvas.restore();
    }

    @Override
    public void onDrawData(Context mContext, ChartView mChartView, Canvas mCanvas, float mTouchDownX, float mTouchDownY, int mDrawType) {
        if (mDrawType != ChartView.DRAW_TEMPERATURE)
            return;
        // The range must be stored before drawLine and drawBackground, because both map values to
        // Y with these two fields.
        float[] maxMinValue = maxAndMin(mChartView.getEntryList());
        minValue = maxMinValue[1];
        maxValue = maxMinValue[0];
        // The curve is drawn first, so the axes and dashed standard lines are painted over it.
        mCanvas.save();
        drawLine(mContext, mChartView, mCanvas, mTouchDownX, mTouchDownY);
        drawBackground(mContext, mChartView, mCanvas, "");
        mCanvas.restore();
    }

    private void drawLine(Context mContext, ChartView mChartView, Canvas mCanvas, float mTouchDownX, float mTouchDownY) {
        if (mChartView.isEmpty())
            return;
        // The plot area is inset by both margin and padding, while drawBackground places its axes
        // using the margin only.
        float mStartX = left + marginLeft + paddingLeft, mStartY = top + marginTop + paddingTop;
        float mStopX = right - marginRight - paddingRight, mStopY = bottom - marginBottom - paddingBottom;
        float mHeight = mStopY - mStartY; // 纸的高度
        // Slots are spaced for getDotCountDefault() points even when fewer entries are visible, so
        // a short window leaves the right side empty.
        float mIndexX = (mStopX - mStartX) / (mChartView.getDotCountDefault() - 1);
        int mIndexBegin = mChartView.getDotBegin();
        int mIndexEnd = mChartView.getDotEnd() - 1;
        // tmpX and tmpY hold the previous point, so each pass draws the segment that ends at the
        // current point.
        float tmpX = -1f, tmpY = -1f;
        Entry entry;
        // 颜色画线
        for (int index = mIndexBegin; index <= mIndexEnd; index++) {
            entry = mChartView.getEntryList().get(index);
            float mX = mStartX + (index - mIndexBegin) * mIndexX;
            float mValue = entry.getValue();
            // Values are clamped to the range so no point leaves the plot vertically.
            if (mValue > maxValue) {
                mValue = maxValue;
            } else if (mValue < minValue) {
                mValue = minValue;
            }
            float mVmax = maxValue - mValue;
            // Higher values map to smaller Y. For example, with range 28.56 to 44.76 and mHeight
            // 300, a value of 36.5 gives 8.26 * 300 / 16.2 ≈ 153 px below mStartY.
            float mY = mStartY + mVmax * mHeight / (maxValue - minValue);
            // The first point only seeds the previous-point pair, because a segment needs two
            // ends.
            if (index == mIndexBegin) {
                tmpX = mX;
                tmpY = mY;
                continue;
            }
            if (index == mIndexEnd) {
                mCanvas.drawLine(tmpX, tmpY, mX, mY, StockPaint.getLinePaint(StockPaint.GREEN));
            } else {
                mCanvas.drawLine(tmpX, tmpY, mX, mY, StockPaint.getLinePaint(StockPaint.GREEN));
            }
            tmpX = mX;
            tmpY = mY;
        }
        // 文字
        int mBegin = mChartView.getDotBegin();
        int mEnd = mChartView.getDotEnd() - 1;
        // Second pass so dots and values sit on top of every line segment; it repeats the same
        // mapping as the first pass.
        for (int index = mBegin; index <= mEnd; index++) {
            entry = mChartView.getEntryList().get(index);
            float mX = mStartX + (index - mBegin) * mIndexX;
            float mValue = entry.getValue();
            if (mValue > maxValue) {
                mValue = maxValue;
            } else if (mValue < minValue) {
                mValue = minValue;
            }
            float mVmax = maxValue - mValue;
            float mY = mStartY + mVmax * mHeight / (maxValue - minValue);
            if (index == mBegin) {
                // Dot color uses the raw reading, not the clamped one: red outside 35.7 to 37.3,
                // green inside.
                Paint mDotPaint = StockPaint.getDotPaint((entry.getValue() < STANDARD_MIN || entry.getValue() > STANDARD_MAX) ? StockPaint.RED : StockPaint.GREEN);
                mCanvas.drawCircle(mX, mY, StockPaint.DOT_RADIUS, mDotPaint);
                final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                String mValueText = String.valueOf(entry.getValue());
                mPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                // The first value is drawn left-aligned 0.2 text widths right of its dot and the
                // last right-aligned to the left, which keeps both inside the plot edges.
                mCanvas.drawText(mValueText, mX + mTextRect.width() * 0.2f, mY, mPaint);
            } else if (index == mEnd) {
                final Paint mDotPaint = StockPaint.getDotPaint(entry.getValue() < STANDARD_MIN || entry.getValue() > STANDARD_MAX ? StockPaint.RED : StockPaint.GREEN);
                mCanvas.drawCircle(mX, mY, StockPaint.DOT_RADIUS, mDotPaint);
                final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                String mValueText = String.valueOf(entry.getValue());
                mPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                mCanvas.drawText(mValueText, mX - mTextRect.width() * 0.2f, mY, mPaint);
            } else {
                final Paint mDotPaint = StockPaint.getDotPaint(entry.getValue() < STANDARD_MIN || entry.getValue() > STANDARD_MAX ? StockPaint.RED : StockPaint.GREEN);
                mCanvas.drawCircle(mX, mY, StockPaint.DOT_RADIUS, mDotPaint);
                // tmpY is the previous point here. If this point is lower on screen or level, the
                // text goes below it; if higher, the text goes above it, away from the incoming
                // segment.
                if (mY >= tmpY) {
                    final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String mValueText = String.valueOf(entry.getValue());
                    mPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                    mCanvas.drawText(mValueText, mX + mTextRect.width() * 0.2f, mY + mTextRect.height(), mPaint);
                } else {
                    final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    String mValueText = String.valueOf(entry.getValue());
                    mPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                    mCanvas.drawText(mValueText, mX + mTextRect.width() * 0.2f, mY - mTextRect.height() * 0.5f, mPaint);
                }
            }
            tmpX = mX;
            tmpY = mY;
        }
    }

    private void drawBackground(Context mContext, ChartView mChartView, Canvas mCanvas, String mMessage) {
        // The axes sit at the margin edge, outside the padding that drawLine uses for points.
        float mStartX = left + marginLeft, mStartY = top + marginTop;
        float mStopX = right - marginRight, mStopY = bottom - marginBottom;
        float mHeight = mStopY - mStartY; // 纸的高度
        // 竖线
        mCanvas.drawLine(mStartX, mStartY, mStartX, mStopY, StockPaint.getAxisPaint(StockPaint.GRAY));
        // Same slot spacing as drawLine, so each time label lines up under its point.
        float mIndexX = (mStopX - mStartX - paddingLeft - paddingRight) / (mChartView.getDotCountDefault() - 1);
        int mBegin = mChartView.getDotBegin();
        // The loop covers at least getDotCountDefault() slots; the guard below skips slots whose
        // offset reaches getDotCountReal() or whose index is negative.
        int mEnd = Math.max(mChartView.getDotEnd(), mChartView.getDotCountDefault()) - 1;
        for (int index = mBegin; index <= mEnd; index++) {
            int mIndexTmp = index - mChartView.getDotBegin();
            float mX = mStartX + paddingLeft + mIndexTmp * mIndexX;
            if (!mChartView.isEmpty() && mIndexTmp < mChartView.getDotCountReal() && index >= 0) {
                String mTime = mChartView.getEntryList().get(index).getAxisX();
                // The error placeholder text is shown as "0|0" so it still splits into two lines.
                if (BaseApp.getContext().getString(R.string.time_err).equals(mTime)) {
                    mTime = "0|0";
                }
                if (index == mBegin) {
                    final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
                    mPaint.getTextBounds(mTime, 0, mTime.length(), mTextRect);
                    mCanvas.drawText(mTime.split("\\|")[0], mX, mStopY + mTextRect.height() * 1.5f, mPaint);
                    mCanvas.drawText(mTime.split("\\|")[1], mX, mStopY + mTextRect.height() * 1.5f * 2f, mPaint);
                } else if (index == mEnd) {
                    final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    mPaint.getTextBounds(mTime, 0, mTime.length(), mTextRect);
                    mCanvas.drawText(mTime.split("\\|")[0], mX, mStopY + mTextRect.height() * 1.5f, mPaint);
                    mCanvas.drawText(mTime.split("\\|")[1], mX, mStopY + mTextRect.height() * 1.5f * 2f, mPaint);
                } else {
                    final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
                    mPaint.getTextBounds(mTime, 0, mTime.length(), mTextRect);
                    mCanvas.drawText(mTime.split("\\|")[0], mX, mStopY + mTextRect.height() * 1.5f, mPaint);
                    mCanvas.drawText(mTime.split("\\|")[1], mX, mStopY + mTextRect.height() * 1.5f * 2f, mPaint);
                }
            }
        }
        // 横线
        mCanvas.drawLine(mStartX, mStopY, mStopX, mStopY, StockPaint.getAxisPaint(StockPaint.GRAY));
        // 单位 ℃
        final Paint mPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        mPaint.getTextBounds("°C", 0, 2, mTextRect);
        // The unit sits left of the Y axis by its own width and just above the top of the axis.
        mCanvas.drawText("°C", mStartX - mTextRect.width(), mStartY - mTextRect.height() + 10, mPaint);
        // 刻度
        float mStartXDes = 0.9f * mStartX;
        for (int i = 0; i <= mChartView.getSegmentY(); i++) {
            float mY = mStartY + mHeight / mChartView.getSegmentY() * i;
            if (!mChartView.isEmpty()) {
                if (i == 0) {
                    // The top label's baseline is dropped by one text height so it stays below the
                    // top edge.
                    String mValueText = new DecimalFormat("#.0").format(maxValue);
                    final Paint mYTextPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    mYTextPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                    mCanvas.drawText(mValueText, mStartXDes, mStartY + mTextRect.height(), mYTextPaint);
                } else if (i == mChartView.getSegmentY()) {
                    String mValueText = new DecimalFormat("#.0").format(minValue);
                    final Paint mYTextPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    mCanvas.drawText(mValueText, mStartXDes, mStopY, mYTextPaint);
                } else {
                    // Evenly spaced values from top to bottom. For example, range 28.56 to 44.76
                    // with 4 segments steps by 4.05, so i = 1 gives 40.71, shown as "40.7" by the
                    // one-decimal format.
                    String mValueText = new DecimalFormat("#.0").format(maxValue - (maxValue - minValue) / mChartView.getSegmentY() * i);
                    final Paint mYTextPaint = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    mYTextPaint.getTextBounds(mValueText, 0, mValueText.length(), mTextRect);
                    mCanvas.drawText(mValueText, mStartXDes, mY + mTextRect.height() * 0.5f, mYTextPaint);
                }
            }
        }
        // 最高线 37.3
        if (!mChartView.isEmpty()) {
            // Same mapping as the curve. maxAndMin always yields a max of at least 37.3 and a min
            // of at most 35.7, so both dashed lines fall inside the plot.
            float mYLineStart = mStartY + (maxValue - STANDARD_MAX) * mHeight / (maxValue - minValue),
                    mXLineStart = mStartX + 2, mXLineStop = mXLineStart + 5;
            mDashLine[0] = mXLineStart;
            mDashLine[1] = mYLineStart;
            mDashLine[2] = mXLineStop;
            mDashLine[3] = mYLineStart;
            // Dashes are 5 px long and repeat every 15 px from 2 px right of the axis. The loop
            // stops once a dash start passes mStopX, and each dash end is capped at right.
            while (mDashLine[0] <= mStopX) {
                mCanvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }

            // 最低线 35.7
            float mYLineStart1 = mStartY + (maxValue - STANDARD_MIN) * mHeight / (maxValue - minValue);
            mDashLine[0] = mXLineStart;
            mDashLine[1] = mYLineStart1;
            mDashLine[2] = mXLineStop;
            mDashLine[3] = mYLineStart1;
            while (mDashLine[0] <= mStopX) {
                mCanvas.drawLines(mDashLine, StockPaint.getDashPaint(StockPaint.GRAY));
                mDashLine[0] += 15;
                mDashLine[2] = Math.min(mDashLine[2] + 15, right);
            }
        }

        // onDrawData passes an empty message, so text is centered over the chart only for the
        // null-data path.
        if (TextUtils.isEmpty(mMessage))
            return;
        final Paint mNullTextPaint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        mCanvas.drawText(mMessage, centerX, centerY, mNullTextPaint);
    }

    private float[] maxAndMin(List<? extends Entry> entryList) {
        // An empty list leaves both at 0, which the widening below turns into a range of 0 to
        // 44.76.
        float minValue = 0, maxValue = 0;
        boolean first = true;
        for (Entry entry : entryList) {
            float value = entry.getValue();
            // The first reading seeds both, a reading of 0 included.
            if (first) {
                first = false;
                maxValue = value;
                minValue = maxValue;
                continue;
            }
            if (maxValue < value) {
                maxValue = value;
            }
            if (minValue > value) {
                minValue = value;
            }
        }
        // Y轴范围计算
        maxValue = maxValue < 37.3f ? 44.760002f : maxValue * 1.05f;
        // A low above 35.7 gives a fixed bottom of 28.56, a low in (33, 35.7] gives 33, and lower
        // lows are kept as they are, so the lowest reading always stays in range.
        minValue = minValue > 35.7f ? 28.560001f : minValue > 33 ? 33 : minValue;

        return new float[]{maxValue, minValue};
    }


}
