/*
 * Runs the back camera through the legacy android.hardware.Camera API on one VideoView surface,
 * which shows the live preview and later plays back a finished clip. Preview starts only once the
 * camera is open and the surface exists, whichever happens last, and surfaceReady and previewing
 * track the two conditions. A tap captures a photo and rotates it into photoView. A long press
 * hands the unlocked camera to a MediaRecorder until the touch ends, after which the camera is
 * closed and the clip loops. Cancel or confirm clears the result, notifies the listener on confirm
 * and reopens the preview.
 */
package lib.quasar.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalvaza.hpatient.R;

import java.io.File;
import java.util.Collections;

import lib.quasar.camera.listener.OnCameraChangeListener;

/**
 * 拍照/录像控件：预览后置摄像头，轻点拍照、长按录像（松开结束），拍完显示结果，
 * 确定后通过 OnCameraChangeListener 交出，取消则回到预览。页面为竖屏。
 */
public class CameraView extends FrameLayout implements CameraInf, SurfaceHolder.Callback {

    /**
     * resetState and confirmState treat any type other than TYPE_VIDEO as a photo.
     */
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_VIDEO = 2;

    /**
     * setFeatures 的取值：只拍照、只录像、两者都可
     */
    private static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    /**
     * The default value 0x103, which allows both, matches neither check below, so tap and long
     * press both work.
     */
    private static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    /**
     * 后置摄像头相对竖屏的角度
     */
    private static final int ROTATION = 90;

    private final VideoView videoView;
    private final ImageView photoView;
    private final TextView tipView;
    private final TextView captureButton;
    private final TextView cancelButton;
    private final TextView confirmButton;

    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set when startPreview succeeds and cleared by takePicture, closeCamera and backToPreview;
     * capture, recording and focus all require it.
     */
    private boolean previewing;
    /**
     * Non-null while a recording runs; the capture button's touch listener and onPause test it.
     */
    private MediaRecorder recorder;

    private int features = 0x103;
    /**
     * Zero keeps the encoder's default bit rate, because startRecord applies only positive values.
     */
    private int mediaQuality;
    private String saveVideoPath;
    private OnCameraChangeListener listener;

    private int resultType;
    /**
     * Owned by this view until confirm hands it to the listener or cancel recycles it.
     */
    private Bitmap captureBitmap;
    private Bitmap firstFrame;
    /**
     * Path of the current or last recording; cancel and onPause delete that file.
     */
    private String videoUrl;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        // 预览和回放共用一个 VideoView
        videoView = new VideoView(context);
        // Children added later draw on top, so photoView hides the preview when it is visible, and
        // the tip and buttons stay above both.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.getHolder().addCallback(this);
        // Consumes every touch on the preview; only the initial press triggers a focus at that
        // point.
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handlerFoucs(event.getX(), event.getY());
            }
            return true;
        });

        photoView = new ImageView(context);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setVisibility(GONE);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setPadding(padding, padding, padding, padding);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        cancelButton = addButton(bar, R.string.camera_view_cancel, padding);
        captureButton = addButton(bar, R.string.camera_view_capture, padding);
        confirmButton = addButton(bar, R.string.camera_view_confirm, padding);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showResultButtons(false);

        cancelButton.setOnClickListener(v -> resetState(resultType));
        confirmButton.setOnClickListener(v -> confirmState(resultType));
        captureButton.setOnClickListener(v -> {
            if (features != BUTTON_STATE_ONLY_RECORDER) {
                takePicture();
            }
        });
        // When this returns false, the framework still delivers the click on release. A long press
        // in photo-only mode, or one whose startRecord fails, therefore falls back to a photo.
        // Returning true after a recording has started suppresses that click.
        captureButton.setOnLongClickListener(v -> features != BUTTON_STATE_ONLY_CAPTURE && startRecord());
        // Returns false so that click and long-press detection still see the events; lifting or
        // cancelling the touch ends a running recording.
        captureButton.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (recorder != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                stopRecord();
            }
            return false;
        });
    }

    private TextView addButton(LinearLayout bar, int textId, int padding) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x66000000);
        button.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding * 2);
        bar.addView(button, params);
        return button;
    }

    /**
     * 录像文件保存的目录
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * 0x101 只拍照，0x102 只录像，0x103 两者都可
     */
    public void setFeatures(int features) {
        this.features = features;
    }

    /**
     * 录像码率（bit/s）
     */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 页面可见时打开摄像头
     */
    public void onResume() {
        openCamera();
    }

    /**
     * 页面不可见时停止回放、丢弃未结束的录像并释放摄像头
     */
    public void onPause() {
        stopVideo();
        // A live recorder means the page was left mid-recording, so the unfinished file is deleted
        // instead of being offered as a result.
        if (recorder != null) {
            releaseRecorder();
            new File(videoUrl).delete();
        }
        closeCamera();
    }

    private void openCamera() {
        if (camera == null) {
            try {
                // Camera.open returns null when there is no back camera and throws when the camera
                // cannot be opened, for example while another app holds it; both cases end in the
                // failure tip.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                setTip(getContext().getString(R.string.camera_view_open_fail));
                return;
            }
        }
        // This does nothing until the surface exists; surfaceCreated then starts the preview.
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(videoView.getHolder());
            camera.setDisplayOrientation(ROTATION);
            camera.startPreview();
            previewing = true;
            startPreviewCallback();
        } catch (Exception e) {
            setTip(getContext().getString(R.string.camera_view_open_fail));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    private void takePicture() {
        if (camera == null || !previewing) {
            return;
        }
        // Cleared before the asynchronous capture so that a second tap, a long press or a focus
        // request is refused until the result is handled.
        previewing = false;
        camera.takePicture(null, null, (data, theCamera) -> {
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                // 拍照失败，回到预览
                resetState(TYPE_PICTURE);
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(ROTATION);
            // For example, a 4000x3000 sensor image becomes 3000x4000, so the height >= width test
            // below chooses FIT_XY.
            captureBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the source itself, so the original is recycled only when a
            // new bitmap was made.
            if (captureBitmap != bitmap) {
                bitmap.recycle();
            }
            resultType = TYPE_PICTURE;
            showPicture(captureBitmap, captureBitmap.getHeight() >= captureBitmap.getWidth());
        });
    }

    /**
     * 开始录像（无声音），文件写到 saveVideoPath
     *
     * @return 是否已开始
     */
    private boolean startRecord() {
        // Returns false when there is no save directory, no running preview, or a recorder already
        // present; the long press then falls through to a click.
        if (camera == null || !previewing || recorder != null || saveVideoPath == null) {
            return false;
        }
        File dir = new File(saveVideoPath);
        dir.mkdirs();
        videoUrl = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getPath();
        // Read while this process still holds the camera, before unlock hands it to the recorder;
        // the clip uses the current preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            // MediaRecorder needs this order: source, output format, encoder and size, output
            // file, prepare, start. No audio source is set, so clips are silent.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (mediaQuality > 0) {
                recorder.setVideoEncodingBitRate(mediaQuality);
            }
            recorder.setVideoSize(size.width, size.height);
            // Only marks the file's rotation so that players show it upright; the frames
            // themselves are not re-encoded.
            recorder.setOrientationHint(ROTATION);
            recorder.setOutputFile(videoUrl);
            recorder.setPreviewDisplay(videoView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            return false;
        }
        return true;
    }

    /**
     * 结束录像并回放；太短或失败时丢弃，回到预览
     */
    private void stopRecord() {
        boolean ok;
        try {
            // stop throws a RuntimeException when no valid data was recorded, as after a very
            // short press; that case counts as a failure.
            recorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        // Closing the camera frees the shared VideoView surface for playback; backToPreview
        // reopens it.
        closeCamera();
        // Set before the failure branch too, so that later cancel and confirm act on the video.
        resultType = TYPE_VIDEO;
        if (!ok) {
            resetState(TYPE_VIDEO);
            return;
        }
        try {
            // Frame-grab errors are swallowed: the clip still plays, and the listener may receive
            // a null poster.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUrl);
            firstFrame = retriever.getFrameAtTime();
            retriever.release();
        } catch (Exception e) {
            firstFrame = null;
        }
        playVideo(firstFrame, videoUrl);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private void showResultButtons(boolean result) {
        captureButton.setVisibility(result ? GONE : VISIBLE);
        cancelButton.setVisibility(result ? VISIBLE : GONE);
        confirmButton.setVisibility(result ? VISIBLE : GONE);
    }

    /**
     * 取消拍照/录像结果，回到预览
     */
    @Override
    public void resetState(int type) {
        if (type == TYPE_VIDEO) {
            stopVideo();
            if (videoUrl != null) {
                // Only a cancelled clip is deleted; after confirm, its path belongs to the
                // listener.
                new File(videoUrl).delete();
            }
        } else {
            photoView.setImageBitmap(null);
            photoView.setVisibility(GONE);
            if (captureBitmap != null) {
                captureBitmap.recycle();
                captureBitmap = null;
            }
        }
        backToPreview();
    }

    /**
     * 确定结果，交给监听者（图片由监听者负责回收），回到预览
     */
    @Override
    public void confirmState(int type) {
        if (type == TYPE_VIDEO) {
            stopVideo();
            if (listener != null) {
                listener.onRecordSucc(videoUrl, firstFrame);
            }
        } else {
            photoView.setImageBitmap(null);
            photoView.setVisibility(GONE);
            if (listener != null) {
                // Ownership passes to the listener, so the field is cleared without recycling, and
                // a later cancel cannot recycle the listener's bitmap.
                listener.onPhotoSucc(captureBitmap);
            }
            captureBitmap = null;
        }
        backToPreview();
    }

    /**
     * 收起结果按钮，重新打开预览
     */
    private void backToPreview() {
        showResultButtons(false);
        // Cleared so that the startPreview inside openCamera restarts the preview; after a
        // recording the camera was closed and is reopened here.
        previewing = false;
        if (camera != null) {
            camera.stopPreview();
        }
        openCamera();
    }

    /**
     * 以触点为中心对焦
     */
    @Override
    public boolean handlerFoucs(float x, float y) {
        // Rejected before layout, while the sizes are still zero and would be divisors below, or
        // while no preview runs.
        if (camera == null || !previewing || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // 视图坐标转成摄像头坐标（-1000~1000），竖屏时两轴互换
            int sensorX = (int) (y / getHeight() * 2000) - 1000;
            int sensorY = 1000 - (int) (x / getWidth() * 2000);
            int left = Math.max(-1000, Math.min(800, sensorX - 100));
            int top = Math.max(-1000, Math.min(800, sensorY - 100));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(left, top, left + 200, top + 200), 1000)));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        // Auto-focus runs even without focus-area support, and its result is ignored.
        camera.autoFocus((success, theCamera) -> {
        });
        return true;
    }

    /**
     * 循环回放刚录的视频
     */
    @Override
    public void playVideo(Bitmap firstFrame, String url) {
        showResultButtons(true);
        videoView.setVideoPath(url);
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.start();
    }

    @Override
    public void stopVideo() {
        videoView.stopPlayback();
    }

    @Override
    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * 预览开始后先在中心对焦一次
     */
    @Override
    public void startPreviewCallback() {
        // Width and height may still be zero here, in which case the focus is skipped.
        handlerFoucs(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    public void showPicture(Bitmap pictrue, boolean isVertical) {
        photoView.setScaleType(isVertical ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        photoView.setImageBitmap(pictrue);
        photoView.setVisibility(VISIBLE);
        showResultButtons(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera must not outlive its surface. It is reopened only by onResume or
        // backToPreview, not by surfaceCreated.
        closeCamera();
    }
}
