/*
 * Shows a full-screen camera view and, once a photo is taken, compresses it to a JPEG file off the
 * main thread. It then returns that file's path, its byte size and the photo's pixel size to the
 * screen that opened it. The camera view is set up once in initDataLocal, and onResume and onPause
 * are passed on to it. Video results arrive through onRecordSucc but are ignored, so only a photo
 * ends the screen with a result.
 */
package com.jalvaza.hpatient.module.comm_camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalvaza.hpatient.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.camera.CameraView;
import lib.quasar.camera.listener.OnCameraChangeListener;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.util.CardUtil;
import lib.quasar.util.FileUtil;
import lib.quasar.util.LogUtil;

public class CameraActivity extends BaseActivity<CameraPresenter> {

    /**
     * Passed to setResult when a compressed photo is returned, so callers must compare resultCode
     * against this value rather than Activity.RESULT_OK.
     */
    public static final int RESULT_CODE = 2002;

    /**
     * Keys of the result Intent's extras: PATH holds the saved JPEG path, WIDTH and HEIGHT the
     * captured bitmap's pixel size, and SIZE the value from FileUtil.getFileSize. SIZE's key
     * string differs from its constant name, so readers should use the constant.
     */
    public static final String PATH = "PATH";
    public static final String WIDTH = "WIDTH";
    public static final String HEIGHT = "HEIGHT";
    public static final String SIZE = "SIZESIZE";

    @Override
    public int initView() {
        return R.layout.activity_comm_camera;
    }

    @Override
    public void initDataLocal() {
        CameraView jCameraView = findViewById(R.id.activity_camera);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setFeatures(259);
        jCameraView.setTip("轻触屏幕, 相机对焦");
        jCameraView.setMediaQuality(1600000);
        jCameraView.setOnCameraChangeListener(new OnCameraChangeListener() {
            @Override
            public void onPhotoSucc(final Bitmap bitmap) {
                LogUtil.e("uuu","onPhotoSucc");
                // The blocking syncCompress call runs inside Observable.create so that it executes
                // on the io scheduler. The file goes into quasar/camera/ under the SD card path,
                // named with the current time in milliseconds. Only onCompressFinish emits a
                // value, and only that emission closes the screen.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {// 压缩图片
                    CompressManager.syncCompress(
                            true,
                            100,
                            CardUtil.getSDCardPath() + "quasar/camera/", System.currentTimeMillis() + ".jpg",
                            bitmap,
                            new OnCompressChangeListener() {
                                @Override
                                public void onCompressStart() {
                                }

                                @Override
                                public void onCompressFinish(String filePath) {
                                    LogUtil.e("", "onCompressFinish");
                                    emitter.onNext(filePath);
                                }

                                @Override
                                public void onCompressError(int type, String msg) {
                                    LogUtil.e("", "onCompressError");
                                }
                            });
                })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((paramFile) -> {
                            Intent intent = new Intent();
                            intent.putExtra(PATH, paramFile);
                            intent.putExtra(SIZE, FileUtil.getFileSize(new File(paramFile)));
                            if (bitmap != null) {
                                intent.putExtra(WIDTH, bitmap.getWidth());
                                intent.putExtra(HEIGHT, bitmap.getHeight());
                                bitmap.recycle();
                                LogUtil.e("", "释放bitmap");
                            }
                            setResult(RESULT_CODE, intent);
                            onBackPressed();
                        }, (e) -> {
                        }, () -> {
                        }, (d) -> {
                        });
            }

            @Override
            public void onRecordSucc(String url, Bitmap poster) {// 录制成功(录视频使用)

            }
        });
    }

    /**
     * Resume and pause are passed to the camera view so that its state follows the activity's
     * lifecycle.
     */
    @Override
    protected void onResume() {
        ((CameraView) findViewById(R.id.activity_camera)).onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ((CameraView) findViewById(R.id.activity_camera)).onPause();
        super.onPause();
    }

}
