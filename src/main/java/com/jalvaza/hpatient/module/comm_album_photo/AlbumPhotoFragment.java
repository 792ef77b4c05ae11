/*
 * Shows the photos of one album folder in a grid and returns the user's picks to the
 * AlbumActivity. initDataLocal reads whether a camera tile is wanted and has the presenter install
 * the adapter. setPhotoList then loads one folder's photos, deferring once if the fragment is not
 * ready. setResult hands the selected list back as an activity result, and goCamera leaves the
 * album once camera permission is granted.
 */
package com.jalvaza.hpatient.module.comm_album_photo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lib.quasar.base.frame.BaseFragment;
import lib.quasar.util.ToastUtil;

public class AlbumPhotoFragment extends BaseFragment<AlbumPhotoPresenter> implements AlbumPhotoView {

    private RecyclerView recycler;

    @Override
    public int initView() {
        return R.layout.fragment_comm_album_photo;
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void initDataLocal() {
        if ( getView() == null ) {
            return;
        }
        // The "CAMERA" intent extra defaults to false, so without it the grid has no camera tile.
        boolean hasCamera = getActivity().getIntent().getBooleanExtra("CAMERA", false );
        recycler = getView().findViewById( R.id.fragment_album_photo_recycler );
        // This has to run before setPhotoList, because photoList writes into the adapter that
        // initLayoutData creates.
        getPresenter().initLayoutData( this, recycler, hasCamera );
    }

    /**
     * When the view or presenter is not ready the load is retried once after 500 ms, with the
     * rebinding posted to the UI thread.
     */
    @Override
    public void setPhotoList( Map<String, AlbumFolderBean> data, String folder ) {
        if ( getView() != null && getPresenter() != null ) {
            recycler = getView().findViewById( R.id.fragment_album_photo_recycler );
            getPresenter().photoList( this, recycler, data, folder );
        } else {
            Timer timer = new Timer();
            timer.schedule( new TimerTask() {
                @Override
                public void run() {
                    // The retry runs on a timer thread; if the view or activity is still missing
                    // it is dropped.
                    View view = getView();
                    Activity activity = getActivity();
                    if ( view == null || activity == null ) {
                        return;
                    }
                    recycler = view.findViewById( R.id.fragment_album_photo_recycler );
                            // photoList changes the adapter's data and notifies the RecyclerView,
                            // and Android views must be touched on the UI thread rather than the
                            // timer thread.
                            activity.runOnUiThread( () -> {
                                if ( getPresenter() != null ) {
                                    getPresenter().photoList( AlbumPhotoFragment.this, recycler, data, folder );
                                }
                            });
                }
            }, 500);
        }
    }

    @Override
    public void setResult() {
        // This is the adapter's live selection list. It is stored under the "LIST" extra with
        // result code 1002, and the activity is not finished here.
        ArrayList<AlbumPhotoBean> select = getPresenter().getSelectPhoto();
        AlbumActivity activity = (AlbumActivity) getActivity();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("LIST", select);
        activity.setResult(1002, intent);
    }

    @Override
    public void goCamera() {
        RxPermissions rxPermissions = new RxPermissions( this );
        // When permission is granted, a toast is shown, result code 1003 is set and the back press
        // leaves the screen; when it is denied, only a toast is shown.
        rxPermissions.request("android.permission.CAMERA").subscribe(granted -> {
            if (granted) {
                ToastUtil.showCenterToast("获取相机权限成功");
                getActivity().setResult( 1003 );
                getActivity().onBackPressed();
            } else {
                ToastUtil.showCenterToast("获取相机权限失败");
            }
        });
    }
}
