/*
 * Draws the placeholder for the DRAW_TEMPERATURE index. onDrawInit caches the chart box and center
 * for that index, onDrawNull covers the box with a rectangle and writes the message at the cached
 * center, and onDrawData draws nothing. onDrawInit must run before onDrawNull, or the drawing uses
 * zero coordinates.
 */
package lib.quasar.widget.chart.draw;

import android.content.Context;
import android.graphics.Canvas;

import lib.quasar.widget.chart.ChartView;
import lib.quasar.widget.chart.paint.StockPaint;

public final class DrawNull implements IDraw {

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
     * 图形实始化
     */
    @Override
    public void onDrawInit(float left, float top, float right, float bottom,
                           float marginLeft, float marginTop, float marginRight, float marginBottom,
                           float paddingLeft, float paddingTop, float paddingRight, float paddingBottom,
                           float width, float height, float centerX, float centerY, int index) {
        // Calls for any other index return early and leave the cached geometry unchanged.
        if (index != ChartView.DRAW_TEMPERATURE) return;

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
    public void onDrawNull(Context context, ChartView view, Canvas canvas, String content, int index) {
        if (index != ChartView.DRAW_TEMPERATURE) return;

        // save/restore keeps canvas state changes from reaching the drawers that run after this
        // one.
        canvas.save();
        drawBackground(context, view, canvas, content);
        canvas.restore();
    }

    @Override
    public void onDrawData(Context context, ChartView view, Canvas canvas, float scrollX, float X, int index) {
        // Nothing is drawn for data at this index.
        if (index != ChartView.DRAW_TEMPERATURE) return;
    }

    private void drawBackground(Context context, ChartView view, Canvas canvas, String content) {
        // Covers the full outer box, ignoring margins and padding.
        canvas.drawRect(left,
                top,
                right,
                bottom,
                StockPaint.getRectPaint());

        canvas.drawText(content,
                centerX,
                centerY,
                StockPaint.getHintPaint());
    }

}
