/*
 * Runs a live camera QR scan screen and also scans a photo picked from the album. initDataLocal
 * reads the intent options: hint text, scan line colour, the photo button, and beep and vibrate.
 * onResume builds a new CameraManager. It then either opens the camera at once, when the surface
 * already exists, or waits for surfaceCreated. initCamera opens the driver and creates the
 * CaptureActivityHandler that drives preview and decoding. onPause stops that handler and closes
 * the camera, so both are rebuilt on the next resume. A decoded code is logged and beeped, and the
 * screen closes as cancelled; an album photo is decoded off the main thread and its text is
 * toasted.
 */
package com.jalvaza.hpatient.module.comm_qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.jalvaza.hpatient.module.comm_card.CardActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.qrcode.ZXingUtil;
import lib.quasar.qrcode.camera.CameraManager;
import lib.quasar.qrcode.hanlder.CaptureActivityHandler;
import lib.quasar.qrcode.manager.BeepManager;
import lib.quasar.qrcode.manager.InactivityTimer;
import lib.quasar.util.BitmapUtil;
import lib.quasar.util.LogUtil;

/**
 *
 * @describ 二维码扫描
 */

public final class QrcodeActivity extends BaseActivity<QrcodePresenter> implements QrcodeView, SurfaceHolder.Callback {

    // Static field.
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCLE = 2;
    public static final String INTENT_KEY_NAME = "INTENT_KEY_NAME";
    public static final int REQUEST_CODE = 1001;

    // Private field.

    private static final String TAG = QrcodeActivity.class.getSimpleName();

    /**
     * Created anew in onResume and also handed to the viewfinder, so both work against the same
     * camera.
     */
    private CameraManager cameraManager;
    /**
     * Null until initCamera succeeds, and null again after onPause; getHandler returns this field,
     * so callers must cope with null.
     */
    private CaptureActivityHandler handler;
    /**
     * Tracks whether the light button has switched the torch on; it starts off.
     */
    private boolean is_light_on = false;
    /**
     * Reset to null on each rebuild in onResume and passed unchanged to the handler.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager; // google 的震动及蜂鸣
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it decides whether onResume opens the
     * camera itself or waits for the callback.
     */
    private boolean hasSurface; // 是否拥有 SurfaceView
    private boolean beepFlag = true; // 是否开启蜂鸣
    private boolean vibrateFlag = true; // 是否开启震动

    private SurfaceView surfaceView;
    private lib.quasar.qrcode.widget.QrcodeView viewfinderView;
    private LinearLayout btn_scan_light;
    private ImageView iv_scan_light;
    private TextView tv_scan_light;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public int initView() {
        // Keeps the screen on while this window is shown, so the preview is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_comm_qrcode;
    }

    @Override
    public void initDataLocal() {

        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        viewfinderView = (lib.quasar.qrcode.widget.QrcodeView) findViewById(R.id.viewfinder_view);
        btn_scan_light = (LinearLayout) findViewById(R.id.btn_scan_light);
        iv_scan_light = (ImageView) findViewById(R.id.iv_scan_light);
        tv_scan_light = (TextView) findViewById(R.id.tv_scan_light);

        // Each extra has a default: no hint, a green scan line, the photo button shown, and beep
        // and vibration on.
        final Intent intent = getIntent();
        String inputHintText = intent.getStringExtra("intent_key_hinttext");
        int scanlineColor = intent.getIntExtra("intent_key_scsncolor", Color.GREEN);
        boolean isShowImageButton = intent.getBooleanExtra("intent_key_photo_flag", true);
        beepFlag = intent.getBooleanExtra("intent_key_beep_flag", true);
        vibrateFlag = intent.getBooleanExtra("intent_key_vibrate_flag", true);

        if (!TextUtils.isEmpty(inputHintText)) {
            viewfinderView.setHintText(inputHintText);
        }
        viewfinderView.setScanLineColor(scanlineColor);
        if (!isShowImageButton) {
            findViewById(R.id.btn_photo).setVisibility(View.GONE);
        }

        // No surface is assumed until surfaceCreated reports one.
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Icon, label and colour are chosen from the state before the toggle, and then the flag
        // flips. For example, with the light off, openLight runs, the "on" icon and label and the
        // theme colour are shown, and is_light_on becomes true.
        btn_scan_light.setOnClickListener(v -> {
            if (is_light_on) {
                cameraManager.offLight();
            } else {
                cameraManager.openLight();
            }
            iv_scan_light.setImageResource(is_light_on ? R.drawable.ic_comm_light_off : R.drawable.ic_comm_light_on);
            tv_scan_light.setText(is_light_on ? R.string.comm_qrcode_light_off : R.string.comm_qrcode_light_on);
            tv_scan_light.setTextColor(getResources().getColor(is_light_on ? R.color.color_white : R.color.color_bg_theme));
            is_light_on = !is_light_on;
        });
        findViewById((R.id.btn_close)).setOnClickListener(v -> finishCancle());
        // The album replies through onActivityResult with this same request code.
        findViewById((R.id.btn_photo)).setOnClickListener(v -> startActivityForResult(new Intent(getApplicationContext(), AlbumActivity.class), REQUEST_CODE));
        findViewById(R.id.activity_comm_qrcode_card).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), CardActivity.class)));
    }

    @Override
    public void initDataNet() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the album reply with result code 1002 and a non-null Intent is handled; anything
        // else is ignored.
        if (REQUEST_CODE == requestCode && 1002 == resultCode && data != null) {
            ArrayList<AlbumPhotoBean> list = data.getParcelableArrayListExtra("LIST");
            // A missing or empty selection ends here; otherwise only the first photo is decoded.
            if (list == null || list.size() == 0) {
                return;
            }

            // Decoding runs on the io scheduler, and the bitmap is recycled as soon as the text is
            // returned. The text and the start, error and end toasts are delivered on the main
            // thread.
            Observable.create((ObservableOnSubscribe<String>) e -> {
                Bitmap bitmap = BitmapUtil.decodeBitmap(list.get(0).getPicture());
                String qrcode = ZXingUtil.syncDecodeQRCode(bitmap);
                bitmap.recycle();
                e.onNext(qrcode);
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> toast(s),
                            e -> toast("分线程: 识别图片失败"),
                            () -> toast("分线程: 识别图片结束"),
                            d -> toast("分线程: 识别图片开始"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreate the CameraManager unless the camera is still open with a running handler.
        if (handler == null || cameraManager == null || !cameraManager.isOpen()) {
            // Because onPause nulls the handler, this rebuild runs on every resume after a pause
            // as well as on the first one.
            cameraManager = new CameraManager(getApplication());
            viewfinderView.setCameraManager(cameraManager);

            // Dropped so that initCamera creates a fresh handler bound to the new CameraManager.
            handler = null;

            resetStatusView();

            beepManager.updatePrefs(beepFlag, vibrateFlag);
            inactivityTimer.onResume();

            decodeFormats = null;
            characterSet = null; // 这里不需要处理为 utf-8

            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (hasSurface) { // 之前 onCreated 已经执行过
                // The activity was paused but not stopped, so the surface still
                // exists. Therefore
                // surfaceCreated() won't be called, so init the camera here.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the
                // camera.
                surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    protected void onPause() {
        // The handler is stopped before the camera is closed, since it drives the preview on that
        // camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        inactivityTimer.onPause();
        beepManager.close();
        // Releases the camera while paused; onResume opens it again.
        cameraManager.closeDriver();

        // With no surface, the callback is still waiting for surfaceCreated, so it is removed
        // here; onResume adds it again.
        if (!hasSurface) {
            SurfaceHolder holder = surfaceView.getHolder();
            holder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is shut down only here; onPause merely pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through finishCancle, which toasts and then finishes.
        finishCancle();
    }

    // initCamera
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the hasSurface check below still goes ahead.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Prevents a second initCamera when the surface is reported again before surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // 这里可以获取到的 text 有: 文字/连接/图片

        // 无论是缩放后的图片, 还是截取过的图片, 还是原图; 都 recycler
        if (barcode != null) {
            barcode.recycle();
        }
        // Only the text is used: it is logged, then the beep and vibration play and the screen
        // closes through the cancel path.
        LogUtil.e("qrcode", "handleDecode, " + rawResult.getText());

        beepManager.playBeepSoundAndVibrate();
        onBackPressed();
    }

    private void finishFailed(String reason) {
        toast("finishFailed ==> " + reason);
    }

    private void finishCancle() {
        toast("finishCancle ==> ");
        finish();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            displayFrameworkBugMessageAndExit("SurfaceHolder 不存在");
        }
        // Returns early when a late surface callback arrives after the camera is already open.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                // The handler is created once per opened camera. An exception from opening the
                // driver or starting the preview is shown as a toast.
                handler = new CaptureActivityHandler(this, decodeFormats, null, characterSet, cameraManager);
            }
        } catch (Exception e) {
            displayFrameworkBugMessageAndExit("开启摄像头异常：" + e.toString());
        }
    }

    /**
     * 显示异常
     *
     * @param reason
     */
    private void displayFrameworkBugMessageAndExit(String reason) {
        finishFailed(reason);
    }

    /**
     * Restart the preview after an interval for continuous scanning.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Posts restart_preview after delayMS so the handler resumes preview for another scan;
        // with no handler, only the viewfinder is made visible.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * 恢复扫描线和uri显示
     */
    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
}
