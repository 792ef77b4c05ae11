/*
 * Builds the folder list adapter and feeds it. initLayoutData creates an adapter over the shared
 * mData list and installs it through the view. insertPhoto later appends folders to that same list
 * and asks the view to refresh, so the adapter shows the new rows without being rebuilt. A row
 * click updates the select flag of every folder, refreshes the list and tells the view which
 * folder was picked.
 */
package com.jalvaza.hpatient.module.comm_album_folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.widget.StateView;

import java.util.ArrayList;
import java.util.Map;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.recycler.BaseCommonAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;

public class AlbumFolderPresenter implements BasePresenter {

    /**
     * Shared by the adapter and insertPhoto; this class only appends to it and never clears it.
     */
    private final ArrayList<AlbumFolderBean> mData = new ArrayList<>();

    void initLayoutData( final Context context, final AlbumFolderView view ) {
        if ( view == null || context == null ) {
            return;
        }
        BaseCommonAdapter adapter = new BaseCommonAdapter<AlbumFolderBean>( mData, R.layout.fragment_comm_album_folder_child ) {
            @Override
            protected void onNext( RecyclerHolder holder, AlbumFolderBean item, int position ) {
                AlbumFolderBean bean = item;
                ImageView imageView = (ImageView) holder.getView( R.id.fragment_comm_album_folder_child_image );
                view.setImage( imageView, bean.getFolderImage() );
                view.setText( holder, R.id.fragment_comm_album_folder_child_name, bean.getFolderName() );
                // The count text is the number of images followed by the unit string, so a folder
                // with 12 images shows "12" followed by that string.
                view.setText( holder, R.id.fragment_comm_album_folder_child_count, bean.getImageList().size() + context.getResources().getString( R.string.comm_album_unit ) );
                view.setVisibility( holder, R.id.fragment_comm_album_folder_child_check, item.isSelect() ? View.VISIBLE : View.GONE );
                holder.setOnClickListener( R.id.fragment_comm_album_folder_child, v -> {
                    // Each folder's select flag is recomputed from whether its name ends with the
                    // clicked folder's name. This happens before the refresh so that the check
                    // marks redraw.
                    for ( int i = 0; i < mData.size(); i ++ ) {
                        AlbumFolderBean folderBean = mData.get( i );
                        folderBean.setSelect( folderBean.getFolderName().endsWith( bean.getFolderName() ) );
                    }
                    view.setRecycler( true, null, null, null );
                    view.switchFolder( bean.getFolderName() );
                });
            }
        };
        // A StateView set to state 1 is given to the adapter as its null view.
        StateView stateView = (StateView) LayoutInflater.from( context ).inflate( R.layout.layout_recycler_loading, null );
        stateView.setState( 1 );
        adapter.setNullView( stateView );
        view.setRecycler( false, adapter, new CrashLinearLayoutManager( context ), null );
    }

    @Override
    public void recycler() {

    }

    void insertPhoto( AlbumFolderView view, Map<String, AlbumFolderBean> map ) {
        if ( view == null || map == null || map.size() == 0 ) {
            return;
        }
        // Folders are appended in the map's iteration order; a null or empty map returns earlier,
        // without a refresh.
        for ( Map.Entry<String, AlbumFolderBean> itemMap : map.entrySet() ) {
            mData.add( itemMap.getValue() );
        }
        view.setRecycler( true, null, null, null );
    }
}
