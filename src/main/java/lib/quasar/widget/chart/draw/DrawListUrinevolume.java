/*
 * Draws a grouped bar chart of intake and urine volume for ChartView, acting only when the draw
 * index equals DRAW_URINEVOLUME_LIST. onDrawInit caches the chart box, margins, padding and
 * center, which every later draw reads, so it has to run before the draw calls. onDrawData scales
 * the value range from the entry list, draws one group of bars per visible entry, then draws axes,
 * legend and Y labels on top. onDrawNull draws only the background plus a centered message. One
 * Rect, mTextRect, is reused for every text measurement.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.List;

import lib.quasar.util.DimenUtil;
import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.entry.Entry;
import lib.quasar.widget.chart.paint.StockPaint;

/**
 * 尿量柱状图
 */

public final class  DrawListUrinevolume implements IDraw {

    /**
     * Chart geometry copied in by onDrawInit; it stays zero until an init call with the matching
     * index arrives.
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
    private float centerX;
    private float centerY;

    // 最小值，最大值
    private float minValue = 0.0f;
    /**
     * Range that maps values to bar heights; onDrawData replaces both values on every call.
     */
    private float maxValue = 10000.0f;
    /**
     * Scratch bounds shared by all text measurements; each getTextBounds call overwrites it, so
     * read it right after the call that filled it.
     */
    private final Rect mTextRect = new Rect();

    /**
     * 图形实始化
     */
    @Override
    public void onDrawInit(float left, float top, float right, float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int index) {
        // Every drawer receives every init call; this one keeps only the urine-volume index.
        if (index != ChartView.DRAW_URINEVOLUME_LIST) return;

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
     * 图形无数据绘制
     */
    @Override
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String content, int index) {
        if (index != ChartView.DRAW_URINEVOLUME_LIST) return;

        canvas.save();
        drawBackground(context, view, canvas, content);
        canvas.restore();
    }

    /**
     * 图形数据绘制
     */
    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float scrollX, float X, int index) {
        if (index != ChartView.DRAW_URINEVOLUME_LIST) return;

        // Computed before any drawing so the bars and the Y labels share one scale. Example:
        // largest value 1200 and minimum 0 give maxValue 1680 and minValue 0, leaving 40% headroom
        // above the tallest bar.
        float[] maxAndMin = maxAndMin(view.getEntryList());
        this.maxValue = maxAndMin[0] * 1.4f;
        this.minValue = maxAndMin[1] * 0.7f;

        canvas.save();
        // Bars go first so the axes drawn by drawBackground lie on top of them; null content skips
        // the centered message.
        drawLine(context, view, canvas, scrollX, X);
        drawBackground(context, view, canvas, null);
        canvas.restore();
    }

    /**
     * 数据图形绘制
     */
    private final void drawLine(Context context, ChartView view, Canvas canvas, float scrollX, float X) {
        if (view.isEmpty()) return;

        // Plot area inside margins and padding, with an extra 10dp gap after the Y axis.
        float originX = left + marginLeft + paddingLeft + DimenUtil.dp2px(10);
        float originY = top + marginTop + paddingTop;
        float originX2 = right - marginRight - paddingRight;
        float originY2 = bottom - marginBottom - paddingBottom;
        float viewHeight = originY2 - originY;

        float dot = DimenUtil.dp2px(2.4f);
        float space = DimenUtil.dp2px(0.6f);
        int stickCount = view.getDotCountDefault();
        // Each visible entry gets an equal slot sized by the default dot count; for example, 300px
        // over 6 dots gives 50px slots.
        float stickWidth = (originX2 - originX) / stickCount;
        float range = maxValue - minValue;

        int start = view.getDotBegin();
        // getDotEnd is treated as exclusive, hence the minus one and the inclusive loop bound.
        int stop = view.getDotEnd() - 1;
        float colon = DimenUtil.dp2px(3.0f);
        float basePoint = DimenUtil.dp2px(1.0f);

        for (int i = start; i <= stop; i++) {
            Entry entry = view.getEntryList().get(i);
            float[] values = entry.getValues();

            // Slot position counts from the first visible entry, so the first visible entry always
            // fills the leftmost slot.
            float left = (i - start) * stickWidth + originX;
            float right = (left + stickWidth);
            float centerX = (left + stickWidth * 0.5f);

            float startX;
            float startY;
            float stopX;
            float stopY;
            float startX1;
            float startY1;
            float stopX1;
            float startX2;
            float startY2;
            float stopX2;

            // 超过最大值的数据按最大值计算柱顶位置
            float value1;
            // By the file's own comments, values[0] is intake, values[1] the total urine volume
            // and values[2] the night volume.
            if (values[0] > maxValue)
                value1 = maxValue;
            else
                value1 = values[0];
            float value3;
            if (values[1] > maxValue)
                value3 = maxValue;
            else
                value3 = values[1];
            float value2;
            if (values[2] > maxValue)
                value2 = maxValue;
            else
                value2 = values[2];
            // Linear map from value to y: maxValue sits at originY and minValue at originY2.
            // Example: with range 0..1680 and a 336px plot, a value of 840 lands 168px below
            // originY.
            startY = (maxValue - value1) * viewHeight / range + originY;
            startY1 = (maxValue - value3) * viewHeight / range + originY;
            startY2 = (maxValue - value2) * viewHeight / range + originY;
            stopY = originY2;

            // 入量数据
            startX = left + colon;
            // Intake bar fills the left half of the slot, inset by colon at the outer edge and by
            // basePoint at the center.
            stopX = centerX - basePoint;
            canvas.drawRect(startX, startY, stopX, stopY, StockPaint.getRectPaint(StockPaint.GREEN));
            // 画入量文字
            Paint leftPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
            // A value that truncates to zero becomes an empty string, so nothing visible is
            // printed.
            String text = String.valueOf((int) values[0] == 0 ? "" : (int) values[0]);
            leftPaint.getTextBounds(text, 0, text.length(), mTextRect);

            // The label goes just inside the bar top, and only when the bar is taller than the
            // text.
            if (stopY - startY > mTextRect.height()) {
                canvas.drawText(text,
                        startX,
                        startY + mTextRect.height() + 6,
                        leftPaint);
            }

            // 白天尿量数据（总尿量柱，被夜尿量柱覆盖下半部分）
            startX1 = centerX + basePoint;
            stopX1 = right - colon;
            // The orange bar spans the full total height; the blue night bar drawn next covers its
            // lower part, so the orange part left visible is the day volume.
            canvas.drawRect(startX1, startY1, stopX1, stopY, StockPaint.getRectPaint(StockPaint.ORANGE));
            // 画白天尿量文字
            Paint leftPaint1 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
            // The day label is total minus night; for example, 1200 - 300 prints 900.
            String text1 = String.valueOf((int) (values[1] - values[2]) == 0 ? "" : (int) (values[1] - values[2]));
            leftPaint1.getTextBounds(text1, 0, text1.length(), mTextRect);

            // Needs room both in the whole bar and in the orange band above the blue bar, so the
            // day label does not run into the night label.
            if (stopY - startY1 > mTextRect.height() && startY2 - startY1 > mTextRect.height()) {
                canvas.drawText(text1,
                        startX1,
                        startY1 + mTextRect.height() + 6,
                        leftPaint1);
            }

            // 夜尿量数据
            startX2 = startX1;
            stopX2 = stopX1;
            canvas.drawRect(startX2, startY2, stopX2, stopY, StockPaint.getRectPaint(StockPaint.BLUE));
            // 画夜尿量文字
            Paint leftPaint2 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK);
            String text2 = String.valueOf((int) values[2] == 0 ? "" : (int) values[2]);
            leftPaint2.getTextBounds(text2, 0, text2.length(), mTextRect);

            // The night label needs 1.5 text heights of bar, a larger margin than the other
            // labels.
            if (stopY - startY2 > mTextRect.height() * 1.5f) {
                canvas.drawText(text2,
                        startX2,
                        startY2 + mTextRect.height() + 6,
                        leftPaint2);
            }

            // 底部文字
            String str = entry.getAxisX();
            Paint paint = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK);
            paint.getTextBounds(str, 0, str.length(), mTextRect);
            // X-axis label is centered under the slot, with its baseline 1.5 text heights below
            // the plot bottom.
            canvas.drawText(str,
                    centerX,
                    mTextRect.height() * 1.5f + stopY,
                    paint);
        }
    }

    /**
     * 背景绘制
     */
    private final void drawBackground(Context context, ChartView view, Canvas canvas, String content) {
        // The background uses the margin box without padding, so the axes sit left of and below
        // the bars.
        float originX = left + marginLeft;
        float originY = top + marginTop;
        float originX2 = right - marginRight;
        float originY2 = bottom - marginBottom;
        float viewHeight = originY2 - originY;

        // 画坐标轴
        canvas.drawLine(originX, originY, originX, originY2, StockPaint.getAxisPaint(StockPaint.GRAY));
        canvas.drawLine(originX, originY2, originX2, originY2, StockPaint.getAxisPaint(StockPaint.GRAY));

        // y轴 画单位文字
        Paint leftPaint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(12.4f));
        leftPaint.getTextBounds("ml", 0, 2, mTextRect);
        // The unit label sits above the top of the Y axis, roughly centered on it.
        canvas.drawText("ml",
                originX - mTextRect.width() * 0.5f - 10,
                originY - mTextRect.height() + 10,
                leftPaint);

        float markX1 = left + marginLeft + paddingLeft + DimenUtil.dp2px(10);
        // Legend squares are 60% of the top margin and centered vertically within it, measured
        // from the canvas top rather than from top: with marginTop 50, size is 30 and the offset
        // is 10.
        float markSize = marginTop * 0.6f;
        float markY1 = (marginTop - markSize) * 0.5f;
        float markX1Stop = markX1 + markSize;
        float markY1Stop = markSize + markY1;
        Paint markPaint = StockPaint.getRectPaint(StockPaint.GREEN);
        canvas.drawRect(markX1, markY1, markX1Stop, markY1Stop, markPaint);
        // 图例1文字
        Paint paint = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(11f));
        Rect textBounds = mTextRect;
        leftPaint.getTextBounds("入量", 0, 2, textBounds);
        float textWidth = paint.measureText("入量");
        // The text starts one offset (markY1) to the right of its square.
        canvas.drawText("入量",
                markX1Stop + markY1,
                marginTop * 0.5f + textBounds.height() * 0.4f,
                paint);

        // The next legend item starts after the previous text width plus two square sizes of
        // spacing.
        float markX2 = markX1 + textWidth + markSize * 2;
        float markY2 = markY1;
        float markX2Stop = markX2 + markSize;
        float markY2Stop = markY1Stop;
        Paint markPaint1 = StockPaint.getRectPaint(StockPaint.ORANGE);
        canvas.drawRect(markX2, markY2, markX2Stop, markY2Stop, markPaint1);
        // 图例2文字
        Paint paint1 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(11f));
        float textWidth1 = paint1.measureText("白天尿量");
        leftPaint.getTextBounds("白天尿量", 0, 4, textBounds);
        canvas.drawText("白天尿量",
                markX2Stop + markY2,
                marginTop * 0.5f + textBounds.height() * 0.4f,
                paint1);

        float markX3 = markX2 + textWidth1 + markSize * 2;
        float markY3 = markY2;
        float markX3Stop = markX3 + markSize;
        float markY3Stop = markY1Stop;
        Paint markPaint2 = StockPaint.getRectPaint(StockPaint.BLUE);
        canvas.drawRect(markX3, markY3, markX3Stop, markY3Stop, markPaint2);
        // 图例3文字
        Paint paint2 = StockPaint.getAxisTextPaint(Paint.Align.LEFT, Color.BLACK, DimenUtil.dp2px(11f));
        leftPaint.getTextBounds("夜尿量", 0, 3, textBounds);
        canvas.drawText("夜尿量",
                markX3Stop + markY3,
                marginTop * 0.5f + textBounds.height() * 0.4f,
                paint2);

        // Y轴分段计算
        float ny = originX * 0.9f;
        for (int i = 0; i <= view.getSegmentY(); i++) {
            // Row y for step i; labels are drawn only when the view has entries.
            float Y = viewHeight / view.getSegmentY() * i + originY;

            if (!view.isEmpty()) {
                float segment = (maxValue - minValue) / view.getSegmentY();

                if (i == 0) {
                    String maxY = String.valueOf((int) maxValue);
                    Paint paint3 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint3.getTextBounds(maxY, 0, maxY.length(), mTextRect);
                    canvas.drawText(maxY,
                            ny,
                            mTextRect.height() + originY,
                            paint3);
                } else if (i == view.getSegmentY()) {
                    String minY = String.valueOf((int) minValue);
                    Paint paint4 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    canvas.drawText(minY,
                            ny,
                            originY2,
                            paint4);
                } else {
                    // Middle labels step down evenly from maxValue; for example, 1680 over 4
                    // segments gives 1260, 840 and 420.
                    String aver = String.valueOf((int) (maxValue - segment * i));
                    Paint paint3 = StockPaint.getAxisTextPaint(Paint.Align.RIGHT, Color.BLACK);
                    paint3.getTextBounds(aver, 0, aver.length(), mTextRect);
                    canvas.drawText(aver,
                            ny,
                            Y + mTextRect.height() * 0.5f,
                            paint3);
                }
            }
        }

        // Only the no-data path passes a message; a null or empty one stops here.
        if (TextUtils.isEmpty(content)) return;
        Paint paint4 = StockPaint.getAxisTextPaint(Paint.Align.CENTER, Color.BLACK, DimenUtil.dp2px(12.4f));
        canvas.drawText(content,
                centerX,
                centerY,
                paint4);
    }

    /**
     * 尿量数据的最大值和最小值（跳过无名称的数据）
     */
    private float[] maxAndMin(List<? extends Entry> array) {
        // Returns {max, min} across entries with a non-empty name; both start at 0, so the max
        // never falls below 0 and the min never rises above 0.
        float[] value = new float[2];
        float maxNum = 0f;  //最大数
        float minNum = 0f;  //最小数

        //计算最大值和最小值
        for (Entry entry : array) {
            if (!TextUtils.isEmpty(entry.getName())) {
                float[] values = entry.getValues();
                // The max is taken from values[0] or values[1]; values[2] never feeds the max.
                if (values[0] > maxNum) {
                    if (values[1] > values[0]) {
                        maxNum = values[1];
                    } else {
                        maxNum = values[0];
                    }
                } else {
                    if (values[1] > maxNum) {
                        maxNum = values[1];
                    }
                }

                if (values[0] < minNum) {
                    if (values[2] < values[0]) {
                        minNum = values[2];
                    } else {
                        minNum = values[2];
                    }
                } else {
                    if (values[2] < minNum) {
                        minNum = values[2];
                    }
                }
            }
        }

        // Example: entries [800, 1200, 300] and [600, 900, 200] give max 1200 and min 0.
        value[0] = maxNum;
        value[1] = minNum;
        return value;
    }
}
