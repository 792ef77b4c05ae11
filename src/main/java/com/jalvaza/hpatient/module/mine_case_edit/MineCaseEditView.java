/*
 * Screen callbacks the presenter drives: callBack after a case is saved or deleted, and requests
 * to show the album, photo viewer, date and hospital.
 */
package com.jalvaza.hpatient.module.mine_case_edit;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.widget.photo.PhotoModel;

public interface MineCaseEditView extends BaseView {

    void callBack();

    void goToCamera();

    //显示照片
    void showPhoto(int position, List<? extends PhotoModel> allUrls, List<? extends PhotoModel> currentUrls, List<ImageView> images);

    /**
     * Receives the presenter's whole list, add tile included.
     */
    void showAlbum(List<AlbumPhotoBean> badhUrlBeans);

    void deleteImage(int position);

    void showDate(TextView editText,String showDate);

    void showHospital(TextView editText,String hospital);
}
