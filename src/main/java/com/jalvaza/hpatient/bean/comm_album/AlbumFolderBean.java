/*
 * Groups the photos of one album folder under the folder's name and cover path, with a selection
 * flag for the folder list.
 */
package com.jalvaza.hpatient.bean.comm_album;

import java.util.ArrayList;

/**
 * 相册文件夹：名称、封面（第一张图片）、图片列表、是否选中
 */
public class AlbumFolderBean {

    private boolean select;
    private String folderName;
    private String folderImage;
    /**
     * Final and created empty with the bean; callers add photos through the returned list itself,
     * which keeps insertion order.
     */
    private final ArrayList<AlbumPhotoBean> imageList = new ArrayList<>();

    public AlbumFolderBean(String folderName, String folderImage) {
        this.folderName = folderName;
        this.folderImage = folderImage;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImage() {
        return folderImage;
    }

    public ArrayList<AlbumPhotoBean> getImageList() {
        return imageList;
    }
}
