/*
 * Callbacks the photo presenter and adapter use to load a folder, return the picks and open the
 * camera.
 */
package com.jalvaza.hpatient.module.comm_album_photo;

import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;

import java.util.Map;

import lib.quasar.base.frame.BaseView;

public interface AlbumPhotoView extends BaseView {

    void setPhotoList( Map<String, AlbumFolderBean> map, String folderName );

    void setResult();

    void goCamera();
}
