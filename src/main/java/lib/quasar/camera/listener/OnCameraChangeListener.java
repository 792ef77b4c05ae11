package lib.quasar.camera.listener;

import android.graphics.Bitmap;

/**
 * 拍照/录像确认后的回调
 */
public interface OnCameraChangeListener {

    /**
     * 拍照成功，用户已确认
     */
    void onPhotoSucc(Bitmap bitmap);

    /**
     * 录像成功，用户已确认
     *
     * @param url    视频文件路径
     * @param poster 视频第一帧
     */
    void onRecordSucc(String url, Bitmap poster);
}
