/*
 * Draws the scan overlay inside the rectangle returned by the CameraManager's getFramingRect. It
 * shades everything outside that rectangle, draws corner brackets, moves a scan line down by
 * LINE_STEP px on each draw and sends it back to the top when it reaches the bottom, and writes
 * hint text below the rectangle. Each onDraw schedules the next redraw of the rectangle after
 * ANIMATION_DELAY, so the line keeps moving while the view is drawn. Nothing is drawn until
 * setCameraManager has been called.
 */
package lib.quasar.qrcode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalvaza.hpatient.R;

import lib.quasar.qrcode.camera.CameraManager;

/**
 * 扫码取景框：识别框外加半透明遮罩，画四角、上下移动的扫描线和提示文字
 */
public final class QrcodeView extends View {

    /**
     * 16 ms between redraws, about 60 per second.
     */
    private static final long ANIMATION_DELAY = 16L;
    /**
     * The scan line moves down this many pixels per redraw.
     */
    private static final int LINE_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private int scanLineColor;
    private String hintText;
    private CameraManager cameraManager;
    /**
     * -1 lies above any frame top, so the next onDraw places the line back at the top of the
     * frame.
     */
    private int scanLineTop = -1;

    public QrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = context.getResources().getColor(R.color.mn_scan_viewfinder_mask, null);
        scanLineColor = context.getResources().getColor(R.color.mn_scan_viewfinder_laser, null);
        hintText = context.getString(R.string.qrcode_view_hint);
        // 14 is converted to pixels with scaledDensity, so the text follows the user's font size
        // setting.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
        invalidate();
    }

    /**
     * 重新开始画取景框
     */
    public void drawViewfinder() {
        // Resetting to -1 restarts the scan line from the top of the frame on the next draw.
        scanLineTop = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // 识别框外的遮罩
        paint.setColor(maskColor);
        // The mask uses four rectangles: a full-width band above, strips to the left and right at
        // frame height, and a full-width band below; the frame itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四个角
        paint.setColor(scanLineColor);
        // Bracket length is a tenth of the frame width and thickness a sixth of that, with at
        // least 4 px; a 600 px frame gives 60 and 10, and a 200 px frame gives 20 and 4.
        int corner = frame.width() / 10;
        int thick = Math.max(4, corner / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // 扫描线，到底后回到顶部
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - thick) {
            scanLineTop = frame.top;
        }
        // The line spans the inside of the brackets and is thick / 2 + 1 px tall, which is at
        // least 3 px because thick is at least 4.
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + thick / 2 + 1, paint);
        scanLineTop += LINE_STEP;

        // 提示文字
        if (hintText != null) {
            paint.setColor(Color.WHITE);
            float textWidth = paint.measureText(hintText);
            // The text is centred horizontally, with its baseline two text sizes below the frame
            // bottom.
            canvas.drawText(hintText, (width - textWidth) / 2, frame.bottom + paint.getTextSize() * 2, paint);
        }

        // Only the frame area is requested for redraw; text changes go through setHintText, which
        // invalidates the whole view.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
