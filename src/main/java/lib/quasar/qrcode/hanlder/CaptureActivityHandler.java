/*
 * Runs the scan loop between the main thread and a background decode thread. The camera delivers
 * one preview frame at a time to decodeHandler as a decode message. That thread decodes the frame
 * with the zxing MultiFormatReader and posts decode_succeeded or decode_failed to the handler
 * returned by activity.getHandler(). A failure immediately requests the next frame, while a
 * success pauses the loop until a restart_preview message arrives. The state field gates
 * restartPreviewAndDecode, so repeated restart messages do not request extra frames.
 * quitSynchronously stops the preview and ends the decode thread when the page goes away.
 */
package lib.quasar.qrcode.hanlder;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalvaza.hpatient.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import lib.quasar.qrcode.ZxingInteface;
import lib.quasar.qrcode.camera.CameraManager;

/**
 * 扫码页面的消息处理：启动预览，把预览帧交给解码线程，解码成功交给页面，失败取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Bundle keys that carry the thumbnail bitmap and its scale from decode on the decode thread
     * to handleMessage on this handler.
     */
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    /**
     * PREVIEW means a frame request is outstanding, SUCCESS means a result was delivered and the
     * loop is paused, and DONE is set by quitSynchronously.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ZxingInteface activity;
    private final CameraManager cameraManager;
    /**
     * Only decode touches the reader, and decode runs only on decodeThread through decodeHandler.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    /**
     * 创建即开始预览和识别
     *
     * @param decodeFormats 要识别的码制，为空时识别全部
     * @param baseHints     其它识别参数，可为空
     * @param characterSet  内容字符集，可为空
     */
    public CaptureActivityHandler(ZxingInteface activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;

        // The hints go into a fresh EnumMap, so the caller's map is left unchanged;
        // POSSIBLE_FORMATS and CHARACTER_SET put afterwards replace the same keys copied from
        // baseHints.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // An empty collection is treated like null: no POSSIBLE_FORMATS hint is set, and the
        // reader tries every format it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // The thread must be started before getLooper, because HandlerThread returns no looper for
        // a thread that is not running.
        decodeThread.start();
        // Returning true for every message means Handler.handleMessage is not used on this thread;
        // only decode messages do any work.
        decodeHandler = new Handler(decodeThread.getLooper(), msg -> {
            if (msg.what == R.id.decode) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
            return true;
        });

        // Starting in SUCCESS lets the first restartPreviewAndDecode pass its guard and request
        // the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // A restart only has an effect after a success, because restartPreviewAndDecode checks for
        // SUCCESS.
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Setting SUCCESS pauses the loop: no new frame is requested here, and the page must
            // send restart_preview to scan again.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle.getParcelable(BARCODE_BITMAP);
            // If the bundle has no scale entry, 1.0 is used.
            float scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            activity.handleDecode((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == R.id.decode_failed) {
            // 本帧没识别到，继续取下一帧
            state = State.PREVIEW;
            // This sets PREVIEW directly and requests the frame itself, so it does not pass
            // through the guard in restartPreviewAndDecode.
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /**
     * 停止预览和解码线程，等解码线程结束后返回
     */
    public void quitSynchronously() {
        // DONE is set first so that later restart_preview messages no longer request frames.
        state = State.DONE;
        cameraManager.stopPreview();
        // quit stops the decode looper, and join then waits at most 500 ms for the thread to end;
        // if the wait is interrupted, shutdown continues.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops result messages still queued on this handler, so handleDecode and new frame
        // requests do not follow the shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
            activity.drawViewfinder();
        }
    }

    /**
     * 在解码线程中识别一帧预览数据
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // If buildLuminanceSource returns null, rawResult stays null and a decode_failed message
        // is posted, which requests another frame.
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 未识别到
            } finally {
                // reset runs after every attempt, whether it found a code or not, so state kept by
                // decodeWithState does not carry over to the next frame.
                reader.reset();
            }
        }

        // With no handler the result is dropped and no further frame is requested, so the loop
        // stops.
        Handler handler = activity.getHandler();
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            // source is not null here, because rawResult can only be set when source was built.
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888));
            // Thumbnail width divided by source width; for example, a 120 px thumbnail of a 480 px
            // wide source gives 0.25.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
