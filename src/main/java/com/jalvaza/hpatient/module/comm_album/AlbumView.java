/*
 * Lets the presenter hand the loaded folder map, keyed by folder name, back to the album page.
 */
package com.jalvaza.hpatient.module.comm_album;

import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;

import java.util.Map;

import lib.quasar.base.frame.BaseView;

public interface AlbumView extends BaseView {

    void setPhotoList(Map<String, AlbumFolderBean> map);
}
