/*
 * Hands out chart paints, building a new anti-aliased Paint on each call through newPaint with
 * round caps and joins, so changing one never affects another. Sizes are dp values scaled by the
 * system density, read once when the class loads. The public colors and DOT_RADIUS are shared with
 * the chart drawers.
 */
package lib.quasar.widget.chart.paint;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * 图表画笔: 每次调用都返回新的 Paint, 同一次绘制中可同时持有多支画笔
 */
public final class StockPaint {

    public static final int RED = Color.parseColor("#ea5757");
    public static final int GREEN = Color.parseColor("#13ad67");
    public static final int ORANGE = Color.parseColor("#ff9e21");
    public static final int BLUE = Color.parseColor("#1296db");
    public static final int GRAY = Color.parseColor("#cccccc");

    /**
     * Taken from the system resources when the class loads, not from any Activity, and fixed from
     * then on.
     */
    private static final float DENSITY = android.content.res.Resources.getSystem().getDisplayMetrics().density;

    /**
     * Public so drawers can size dots; at density 3 it is 7.5 px.
     */
    public static final float DOT_RADIUS = 2.5f * DENSITY;
    private static final float LINE_WIDTH = 1.5f * DENSITY;
    private static final float AXIS_WIDTH = 1f * DENSITY;
    private static final float DASH_WIDTH = 0.8f * DENSITY;
    private static final float TEXT_AXIS_SIZE = 10f * DENSITY;
    private static final float TEXT_HINT_SIZE = 13.2f * DENSITY;

    private StockPaint() {
    }

    private static Paint newPaint(int color, Paint.Style style, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        // Caps and joins only shape stroked paths; fill paints from this helper ignore them.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * 坐标轴
     */
    public static Paint getAxisPaint(int color) {
        return newPaint(color, Paint.Style.STROKE, AXIS_WIDTH);
    }

    /**
     * 坐标轴文字
     */
    public static Paint getAxisTextPaint(Paint.Align align, int color) {
        return getAxisTextPaint(align, color, TEXT_AXIS_SIZE);
    }

    public static Paint getAxisTextPaint(Paint.Align align, int color, float textSize) {
        // Text paints fill glyphs, so the stroke width is 0.
        Paint paint = newPaint(color, Paint.Style.FILL, 0);
        paint.setTextAlign(align);
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * 虚线(标准线)
     */
    public static Paint getDashPaint(int color) {
        Paint paint = newPaint(color, Paint.Style.STROKE, DASH_WIDTH);
        // Dashes of 4 dp with 3 dp gaps starting at phase 0; at density 2 that is 8 px on and 6 px
        // off.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * DENSITY, 3 * DENSITY}, 0));
        return paint;
    }

    /**
     * 数据点
     */
    public static Paint getDotPaint(int color) {
        return newPaint(color, Paint.Style.FILL, 0);
    }

    /**
     * 折线
     */
    public static Paint getLinePaint(int color) {
        return newPaint(color, Paint.Style.STROKE, LINE_WIDTH);
    }

    /**
     * 填充矩形(柱)
     */
    public static Paint getRectPaint(int color) {
        return newPaint(color, Paint.Style.FILL, 0);
    }

    /**
     * 无数据时的背景
     */
    public static Paint getRectPaint() {
        // Overload that fills the empty-chart background with a fixed grey.
        return getRectPaint(Color.parseColor("#f4f4f4"));
    }

    /**
     * 无数据提示文字
     */
    public static Paint getHintPaint() {
        Paint paint = newPaint(Color.parseColor("#999999"), Paint.Style.FILL, 0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TEXT_HINT_SIZE);
        return paint;
    }
}
