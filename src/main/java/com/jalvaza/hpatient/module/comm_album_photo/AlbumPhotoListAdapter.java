/*
 * Adapts a folder's photos to a grid, optionally preceded by a camera tile, and tracks which
 * photos the user has picked. mDatas holds the shown photos and mSelect holds the picks in the
 * order they were made. Tapping a photo toggles it in mSelect and asks the view to refresh, and
 * each picked photo shows its 1-based pick number. The camera tile passes taps to the view's
 * goCamera.
 */
package com.jalvaza.hpatient.module.comm_album_photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TAKE_PIC_TYPE = 1000;
    private final int PIC_TIPE = 1001;
    private final int NULL_ITEM = 1002;

    /**
     * When true, position 0 is the camera tile and every photo sits one position later.
     */
    private boolean havCamera;

    private RecyclerView recyclerView;
    private AlbumPhotoView photoView;
    private ArrayList<AlbumPhotoBean> mDatas;
    private ArrayList<AlbumPhotoBean> mSelect;

    public AlbumPhotoListAdapter( RecyclerView recyclerView ) {
        this.recyclerView = recyclerView;
        mDatas = new ArrayList<>();
        mSelect = new ArrayList<>();
    }

    public ArrayList<AlbumPhotoBean> getmDatas() {
        return mDatas;
    }

    /**
     * Replaces the list and redraws all rows. setmSelect does not redraw, so callers set the
     * selection first and the data second.
     */
    public void setmDatas( ArrayList<AlbumPhotoBean> mDatas ) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public ArrayList<AlbumPhotoBean> getmSelect() {
        return mSelect;
    }

    public void setmSelect( ArrayList<AlbumPhotoBean> mSelect ) {
        this.mSelect = mSelect;
    }

    public boolean isHavCamera() {
        return havCamera;
    }

    public void setHavCamera( boolean havCamera ) {
        this.havCamera = havCamera;
    }

    public AlbumPhotoView getPhotoView() {
        return photoView;
    }

    public void setPhotoView( AlbumPhotoView photoView ) {
        this.photoView = photoView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.fragment_comm_album_photo_child, parent, false );
        // Camera and photo tiles share the same child layout; only the empty-state row inflates
        // the loading layout.
        if ( viewType == TAKE_PIC_TYPE ) {
            return new TakePictureHolder( view );
        } else if ( viewType == PIC_TIPE ) {
            return new ShowPictureHolder( view );
        } else if ( viewType == NULL_ITEM ) {
            View item = LayoutInflater.from( parent.getContext() ).inflate( R.layout.layout_recycler_loading, parent, false );
            return new NullItemHolder( item );
        }
        return null;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        // With the camera tile on, photo positions are shifted by one: with 3 photos the count is
        // 4, and position 2 binds mDatas.get(1).
        if ( holder instanceof TakePictureHolder ) {
            ( (TakePictureHolder) holder ).bindHolder( photoView );
        } else if ( holder instanceof ShowPictureHolder ) {
            ( (ShowPictureHolder) holder ).bindHolder( photoView, havCamera ? mDatas.get( position - 1 ) : mDatas.get( position ), mSelect, recyclerView );
        }
    }

    @Override
    public int getItemCount() {
        return ( havCamera ? 1 : 0 ) + mDatas.size();
    }

    @Override
    public int getItemViewType( int position ) {
        // With the camera on, only position 0 is the camera tile. Otherwise every row is a photo,
        // and NULL_ITEM is returned when mDatas is empty.
        if ( havCamera ) {
            return position == 0 ? TAKE_PIC_TYPE : PIC_TIPE;
        }
        if ( mDatas.size() == 0 ) {
            return NULL_ITEM;
        }
        return PIC_TIPE;
    }

    class TakePictureHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TakePictureHolder( View item ) {
            super( item );
            image = item.findViewById( R.id.fragment_comm_album_photo_child_image );
        }

        void bindHolder( AlbumPhotoView photoView ) {
            photoView.setImage( image, R.drawable.ic_comm_album_camera );
            image.setOnClickListener( v -> photoView.goCamera() );
        }
    }

    class ShowPictureHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView tip;

        ShowPictureHolder( View item ) {
            super( item );
            image = item.findViewById( R.id.fragment_comm_album_photo_child_image );
            tip = item.findViewById( R.id.fragment_comm_album_photo_child_tip );
        }

        /**
         * The tip shows the photo's index in mSelect plus one, so the second pick shows "2". Once
         * the first pick is removed and the list refreshes, it shows "1". contains and indexOf use
         * the bean's equals.
         */
        void bindHolder( AlbumPhotoView photoView, AlbumPhotoBean bean, List<AlbumPhotoBean> mSelect, RecyclerView recyclerView ) {
            photoView.setImage( image, bean.getPicture() );
            tip.setVisibility( mSelect.contains( bean ) ? View.VISIBLE : View.GONE );
            tip.setText( mSelect.contains( bean ) ? String.valueOf( mSelect.indexOf( bean ) + 1 ) : "" );
            // A tap toggles both the photo's membership in mSelect and the bean's check flag. The
            // view then refreshes the recycler so the pick numbers on the other tiles update too.
            image.setOnClickListener( v -> {
                if ( mSelect.contains( bean ) ) {
                    mSelect.remove( bean );
                    bean.setCheck( false );
                } else {
                    bean.setCheck( true );
                    mSelect.add( bean );
                }
                photoView.refreshList( recyclerView );
            } );
        }
    }

    class NullItemHolder extends RecyclerView.ViewHolder {

        NullItemHolder( View item ) {
            super( item );
        }
    }
}
