/*
 * Wires up the photo grid adapter and loads folder contents into it. initLayoutData has to run
 * first: it creates the adapter with the camera flag and hands it to the view with a four-column
 * grid manager. photoList then fills that adapter with one folder's photos, and getSelectPhoto
 * exposes the adapter's current picks.
 */
package com.jalvaza.hpatient.module.comm_album_photo;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.manager.CrashGridLayoutManager;
import lib.quasar.util.LogUtil;

public class AlbumPhotoPresenter implements BasePresenter {

    private AlbumPhotoListAdapter listAdapter;

    @Override
    public void recycler() {

    }

    void initLayoutData( AlbumPhotoView photoView, RecyclerView recyclerView, boolean hasCamera ) {
        LogUtil.e( "PHOTO_TIME",  System.currentTimeMillis() + "-------initTime" );
        if ( photoView == null || recyclerView == null ) {
            return;
        }
        listAdapter = new AlbumPhotoListAdapter( recyclerView );
        listAdapter.setHavCamera( hasCamera );
        listAdapter.setPhotoView( photoView );
        CrashGridLayoutManager layoutManager = new CrashGridLayoutManager( BaseApp.getContext(), 4 );
        photoView.setRecycler( recyclerView, listAdapter, layoutManager );
    }

    void photoList( AlbumPhotoView photoView, RecyclerView recyclerView, Map<String, AlbumFolderBean> map, String folderName ) {
        LogUtil.e( "PHOTO_TIME", System.currentTimeMillis() + "-------photoListTime" );
        if ( photoView == null || recyclerView == null ) {
            return;
        }
        ArrayList<AlbumPhotoBean> photoList = new ArrayList<>();
        // A folder name that is missing from the map gives an empty grid.
        AlbumFolderBean bean = map.get( folderName );
        if ( bean != null ) {
            photoList.addAll( bean.getImageList() );
        }
        // A fresh selection list drops the picks from any folder shown before. It is set before
        // setmDatas so that setmDatas's redraw also covers it.
        listAdapter.setmSelect( new ArrayList<>() );
        // The photos are shown in the reverse of the folder's image list order.
        Collections.reverse( photoList );
        listAdapter.setmDatas( photoList );
    }

    ArrayList<AlbumPhotoBean> getSelectPhoto() {
        return listAdapter.getmSelect();
    }
}
