/*
 * Hosts the album picker. Once the fragments are attached, the presenter loads photos off the main
 * thread, and setPhotoList hands the folder map to the folder list, then selects and shows the
 * first folder. changeFolder updates the title, hides the folder list and shows that folder's
 * photos. The done button asks the photo fragment to set the result before the page finishes.
 */
package com.jalvaza.hpatient.module.comm_album;

import android.view.View;
import android.widget.TextView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumFolderBean;
import com.jalvaza.hpatient.module.comm_album_folder.AlbumFolderFragment;
import com.jalvaza.hpatient.module.comm_album_photo.AlbumPhotoFragment;

import java.util.Map;

import lib.quasar.base.frame.BaseActivity;

/**
 * 相册：上方文件夹列表（AlbumFolderFragment，点标题展开），下方当前文件夹的图片（AlbumPhotoFragment）。
 * 完成时返回 1002 和所选图片 LIST；点拍照返回 1003。是否显示拍照格由 CAMERA 决定。
 */
public class AlbumActivity extends BaseActivity<AlbumPresenter> implements AlbumView {

    private final AlbumFolderFragment folderFragment = new AlbumFolderFragment();
    private final AlbumPhotoFragment photoFragment = new AlbumPhotoFragment();
    /**
     * Set by setPhotoList before it calls changeFolder, which reads it when passing photos to the
     * photo fragment.
     */
    private Map<String, AlbumFolderBean> photoMap;

    @Override
    public int initView() {
        return R.layout.activity_comm_album;
    }

    @Override
    public void initDataLocal() {
        // commitNow attaches both fragments synchronously, so they exist before any photo data
        // arrives.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_comm_album_photo, photoFragment)
                .add(R.id.activity_comm_album_folder, folderFragment)
                .commitNow();
        View folder = findViewById(R.id.activity_comm_album_folder);
        // Tapping the title toggles the folder list between shown and gone.
        findViewById(R.id.activity_comm_album_title).setOnClickListener(v -> folder.setVisibility(folder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        findViewById(R.id.activity_comm_album_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.activity_comm_album_done).setOnClickListener(v -> {
            // The result is set before finish so that it reaches the caller.
            photoFragment.setResult();
            finish();
        });
    }

    @Override
    public void initDataNet() {
        getPresenter().loadPhoto(getApplicationContext(), this);
    }

    @Override
    public void setPhotoList(Map<String, AlbumFolderBean> map) {
        photoMap = map;
        folderFragment.setPhotoList(map);
        // With no photos, nothing is selected and the title stays unchanged.
        if (!map.isEmpty()) {
            // The map keeps insertion order, so this is the first folder the query produced.
            AlbumFolderBean first = map.values().iterator().next();
            first.setSelect(true);
            changeFolder(first.getFolderName());
        }
    }

    /**
     * 切换到文件夹，收起文件夹列表
     */
    public void changeFolder(String folderName) {
        ((TextView) findViewById(R.id.activity_comm_album_title)).setText(folderName);
        findViewById(R.id.activity_comm_album_folder).setVisibility(View.GONE);
        photoFragment.setPhotoList(photoMap, folderName);
    }
}
