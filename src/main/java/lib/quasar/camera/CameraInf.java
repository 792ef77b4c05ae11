/*
 * Operations a camera screen exposes to its controller: state reset and confirm by type, focus at
 * a point, video playback, tips, preview callbacks and showing a taken picture.
 */
package lib.quasar.camera;

import android.graphics.Bitmap;

public interface CameraInf {

    void resetState(int type);

    void confirmState(int type);

    boolean handlerFoucs(float x,float y);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    void showPicture(Bitmap pictrue, boolean isVertical);
}
