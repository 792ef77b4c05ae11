/*
 * Callbacks a scanning screen provides to the scanning handler: its own Handler and camera,
 * delivery of a decoded result, and a viewfinder redraw.
 */
package lib.quasar.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

import lib.quasar.qrcode.camera.CameraManager;

/**
 * 扫码页面需要提供给 CaptureActivityHandler 的回调
 */
public interface ZxingInteface {

    /**
     * 扫码页面的消息处理器，解码线程把结果发给它
     */
    Handler getHandler();

    /**
     * Camera whose frames and framing rect feed decoding.
     */
    CameraManager getCameraManager();

    /**
     * 解码成功
     *
     * @param rawResult   识别结果
     * @param barcode     识别区域的灰度缩略图
     * @param scaleFactor 缩略图相对识别区域的缩放比例
     */
    void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    /**
     * 重绘取景框
     */
    void drawViewfinder();
}
