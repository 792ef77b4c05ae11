/*
 * Callbacks the feedback screen implements for the presenter: opening the album, the photo viewer
 * and the camera, and closing after a finished submission.
 */
package com.jalvaza.hpatient.module.mine_feedback;

import android.widget.ImageView;

import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface MineFeedbackView extends BaseView {

    void showAlbum(List<AlbumPhotoBean> data);

    void showPhoto(int position, List<? extends PhotoModel> urls, List<? extends PhotoModel> photoUrls, List<ImageView> views);

    void goToCamera();

    void uploadFinish();
}
