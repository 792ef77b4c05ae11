/*
 * Wraps the rear camera for a portrait scanning screen. openDriver must run before startPreview,
 * and frames are delivered only while previewing, one per requestPreviewFrame call. The scan box
 * is computed in screen pixels, then mapped into the rotated preview frame, so
 * buildLuminanceSource crops only that area. Public methods lock on the instance, and closeDriver
 * clears cached rects so they are rebuilt after reopening.
 */
package lib.quasar.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的摄像头：打开/关闭、预览、闪光灯、取预览帧，并给出识别框的位置。
 * 页面为竖屏，预览旋转 90 度显示，所以预览帧的宽对应屏幕的高。
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Tracks whether startPreview was called, so repeated start or stop calls are ignored.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 打开后置摄像头并设好预览参数
     *
     * @param holder 预览显示的 surface
     * @throws IOException 没有摄像头或 surface 不可用
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused; only the surface and parameters are applied again.
        if (camera == null) {
            Camera theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("没有可用的后置摄像头");
            }
            camera = theCamera;
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Camera.Parameters parameters = camera.getParameters();
        // Screen height and width are passed in that order because the preview is landscape while
        // the screen is portrait.
        previewSize = findPreviewSize(parameters.getSupportedPreviewSizes(), metrics.heightPixels, metrics.widthPixels);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Read back from the camera, so previewSize matches what the camera applied, even when no
        // size was chosen.
        previewSize = camera.getParameters().getPreviewSize();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The pending one-shot callback is cleared before release so a late frame is not
            // delivered.
            camera.setOneShotPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 打开闪光灯
     */
    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Silently does nothing when the camera is closed or the mode is not supported, as with no
        // flash.
        if (flashModes == null || !flashModes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /**
     * 取下一帧预览，数据以 message（arg1 宽、arg2 高、obj 为 YUV 数据）发给 handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            // The size is captured now so the message matches this frame even if the camera is
            // reopened later. The callback is one-shot, so the caller must request each frame
            // again.
            final Camera.Size size = previewSize;
            camera.setOneShotPreviewCallback((data, theCamera) ->
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget());
        }
    }

    /**
     * 屏幕上的识别框：居中的正方形，边长为屏幕短边的 5/8
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: on a 1080x1920 screen, side = 1080 * 5 / 8 = 675, left = 202 and top = 622
            // (integer division), giving (202,622)-(877,1297).
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 识别框在预览帧中的位置（预览帧横向，屏幕竖向，两轴互换）
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            // Null until openDriver has set previewSize; the null is not cached, so a later call
            // can still compute the rect.
            if (previewSize == null) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Screen y maps to preview x and screen x to preview y. With a 1920x1080 preview, the
            // example box becomes (622,202)-(1297,877).
            framingRectInPreview = new Rect(
                    rect.top * previewSize.width / screenHeight,
                    rect.left * previewSize.height / screenWidth,
                    rect.bottom * previewSize.width / screenHeight,
                    rect.right * previewSize.height / screenWidth);
        }
        return framingRectInPreview;
    }

    /**
     * 截取预览帧中识别框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Returns null when the preview size is unknown; otherwise the crop passed to ZXing is the
        // mapped rect, not mirrored.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /**
     * 选宽高比最接近屏幕（横向）的预览尺寸，同比例时取较大者
     */
    private static Camera.Size findPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        // Example: ratio 1920/1080 ≈ 1.78. Both 1280x720 and 1920x1080 differ by 0, so the wider
        // 1920 wins, while 640x480 (diff ≈ 0.44) loses. Differences within 0.01 count as a tie.
        float ratio = (float) width / height;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
