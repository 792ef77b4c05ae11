/*
 * Shows the album's folders in a RecyclerView and passes a picked folder on to the hosting
 * AlbumActivity. The presenter builds the adapter from local data and calls back into setRecycler,
 * first to install the adapter and later only to refresh it. Folder maps arrive through
 * setPhotoList and are handed to the presenter, which appends them to its list.
 */
package com.jalvaza.hpatient.module.comm_album_folder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;

import java.util.Map;

import lib.quasar.base.frame.BaseFragment;

public class AlbumFolderFragment extends BaseFragment<AlbumFolderPresenter> implements View.OnClickListener , AlbumFolderView {


    @Override
    public int initView() {
        return R.layout.fragment_comm_album_folder;
    }

    @Override
    public void initDataNet() {

    }

    @Override
    public void initDataLocal() {
        if ( getView() == null ) {
            return;
        }
        AlbumFolderPresenter presenter = getPresenter();
        if ( presenter == null ) {
            return;
        }
        // The presenter is given the application context rather than the fragment's context.
        presenter.initLayoutData( getContext().getApplicationContext(), this );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
        }
    }

    @Override
    public void setRecycler( boolean notify, RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager, RecyclerView.ItemDecoration decoration ) {
        if ( getView() == null ) {
            return;
        }
        RecyclerView recyclerView = getView().findViewById( R.id.fragment_album_folder_recycler );
        if ( recyclerView == null ) {
            return;
        }
        // With notify true the other arguments are ignored and only the adapter already on the
        // recycler is refreshed, so an install call with notify false has to come first.
        if ( notify ) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager( manager );
            // A null decoration is allowed and is simply skipped.
            if ( decoration != null ) {
                recyclerView.addItemDecoration( decoration );
            }
            recyclerView.setAdapter( adapter );
        }
    }

    @Override
    public void setPhotoList( Map<String, AlbumFolderBean> map ) {
        AlbumFolderPresenter presenter = getPresenter();
        if ( presenter == null ) {
            return;
        }
        presenter.insertPhoto( this, map );
    }

    @Override
    public void switchFolder( String folderName ) {
        // Null or empty names are ignored, and the change is passed on only when the host activity
        // is an AlbumActivity.
        if ( ! TextUtils.isEmpty( folderName ) ) {
            if ( getActivity() != null && getActivity() instanceof AlbumActivity ) {
                AlbumActivity activity = (AlbumActivity) getActivity();
                activity.changeFolder( folderName );
            }
        }
    }
}
