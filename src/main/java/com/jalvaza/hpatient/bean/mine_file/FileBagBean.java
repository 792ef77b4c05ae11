/*
 * Serves one row of a sectioned photo list. A bean with no picture acts as a date header, and one
 * with a picture acts as an image cell whose address is a fixed base plus the stored path.
 */
package com.jalvaza.hpatient.bean.mine_file;

import android.text.TextUtils;

import lib.quasar.recycler.model.SectionModel;
import lib.quasar.widget.photo.PhotoModel;

public final class FileBagBean implements PhotoModel, SectionModel {
    private String inspection_date;
    private String picture;

    /**
     * Empty strings make a fresh bean a header showing "未知时间" until values are set.
     */
    public FileBagBean() {
        this.inspection_date = "";
        this.picture = "";
    }

    @Override
    public boolean isSection() {
        return TextUtils.isEmpty(picture);
    }

    @Override
    public String getSection() {
        if (TextUtils.isEmpty(inspection_date) || inspection_date.length() < 10) {
            return "未知时间";
        }
        // Keeps only the "yyyy-MM-dd" part of the date.
        return inspection_date.substring(0, 10);
    }

    @Override
    public String getUrl() {
        return "https://cdn-bucket.example/" + picture;
    }

    @Override
    public String getUrlLittle() {
        return "https://cdn-bucket.example/" + picture;
    }

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

}
