/*
 * Supplies shared colours, dp sizes converted to pixels once at class load, and configured Paint
 * objects for drawing text and lines. Every getter reconfigures and returns one static Paint
 * instead of building a new one, so the text and line variants differ only in the properties each
 * sets after the reset.
 */
package lib.quasar.widget.paint;

import android.graphics.Color;
import android.graphics.Paint;

import lib.quasar.util.DimenUtil;

public final class PaintManager {

    public static final int BLACK = Color.BLACK;
    public static final int WHITE = Color.WHITE;

    /**
     * These sizes are not final, so any code may reassign them, and every later reader sees the
     * new pixel value.
     */
    public static float LiNE_WIDTH = DimenUtil.dp2px(1.5f);
    public static float LiNE_ARROW = DimenUtil.dp2px(2f);
    public static float DASH_WIDTH = DimenUtil.dp2px(0.8f);
    public static float TEXT_AXIS_SIZE = DimenUtil.dp2px(8.5f);
    public static float TEXT_UNIT_SIZE = DimenUtil.dp2px(12.2f);
    public static float TEXT_HINT_SIZE = DimenUtil.dp2px(13.2f);
    public static float DOT_RADIUS = DimenUtil.dp2px(2.5f);

    public static final int RED = Color.parseColor("#ea5757");
    public static final int GREEN = Color.parseColor("#13ad67");
    public static final int ORANGE = Color.parseColor("#ff9e21");
    public static final int BLUE = Color.parseColor("#1296db");

    /**
     * Every getter returns this same instance, so a Paint kept from one call is changed by the
     * next getter call and should be used before asking again.
     */
    private static final Paint mPaint = new Paint();


    public static Paint getTextPaint(int color, float textSize) {
        return getTextPaint(color, textSize, false);
    }

    public static Paint getTextPaint(int color) {
        return getTextPaint(color, 0f, false);
    }

    public static Paint getTextPaint(int color, float textSize, boolean fakeBold) {
        Paint paint = mPaint;
        paint.clearShadowLayer();
        // Resetting returns the shared Paint to its defaults, so settings left by the previous
        // caller do not carry over.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFakeBoldText(fakeBold);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }


    public static Paint getLinePaint(int color, float strokeWidth, boolean isFill) {
        Paint paint = mPaint;
        paint.clearShadowLayer();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFakeBoldText(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // Fill paints the inside of a shape as well as its outline; otherwise only the outline, at
        // strokeWidth, is drawn.
        paint.setStyle((isFill) ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        return paint;
    }

    public static Paint getLinePaint(int color, float strokeWidth) {
        return getLinePaint(color, strokeWidth, false);
    }
}
