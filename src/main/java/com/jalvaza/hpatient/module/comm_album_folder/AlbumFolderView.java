/*
 * Callbacks the folder presenter uses to install or refresh the folder RecyclerView, to receive
 * folder maps and to report the picked folder name.
 */
package com.jalvaza.hpatient.module.comm_album_folder;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;

import java.util.Map;

import lib.quasar.base.frame.BaseView;

public interface AlbumFolderView extends BaseView {

    void setRecycler( boolean notify, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration );

    void setPhotoList( Map<String, AlbumFolderBean> map );

    void switchFolder( String folderName );
}
