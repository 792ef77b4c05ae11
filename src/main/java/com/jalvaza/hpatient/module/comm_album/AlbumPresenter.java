/*
 * Queries every image from MediaStore on an IO thread, groups the images into folders keyed by
 * parent directory name, and delivers the map to the view on the main thread. A failure shows a
 * toast instead.
 */
package com.jalvaza.hpatient.module.comm_album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.quasar.base.frame.BasePresenter;

public class AlbumPresenter implements BasePresenter {

    /**
     * 在分线程读取系统相册（MediaStore），按所在文件夹分组，回到主线程交给页面
     */
    void loadPhoto(Context context, AlbumView view) {
        Observable.fromCallable(() -> queryPhoto(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setPhotoList, e -> view.toast("读取相册失败"));
    }

    private Map<String, AlbumFolderBean> queryPhoto(Context context) {
        // A LinkedHashMap keeps folders in the order their first image appears. The query sorts by
        // modification time ascending, so the first folder holds the oldest image.
        Map<String, AlbumFolderBean> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED)) {
            // A null cursor yields an empty map.
            while (cursor != null && cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // Keyed by the directory name alone, so two directories with the same name share
                // one folder entry. A file with no parent goes under an empty name.
                String folder = file.getParentFile() == null ? "" : file.getParentFile().getName();
                AlbumFolderBean bean = map.get(folder);
                if (bean == null) {
                    // The first image seen in a folder becomes that folder's cover.
                    bean = new AlbumFolderBean(folder, file.getPath());
                    map.put(folder, bean);
                }
                AlbumPhotoBean photo = new AlbumPhotoBean();
                photo.setPicture(file.getPath());
                photo.setLocal_name(file.getName());
                photo.setSize(cursor.getLong(1));
                photo.setWidth(cursor.getInt(2));
                photo.setHeight(cursor.getInt(3));
                bean.getImageList().add(photo);
            }
        }
        return map;
    }
}
