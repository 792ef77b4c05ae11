/*
 * Models one medical-history record for a list with two row layouts: records carrying picture
 * paths and records without. getMultType and isPicture share the same non-empty test on json_pic.
 * getList turns each stored path into a MinePictureBean, which builds full image addresses and can
 * travel through a Parcel.
 */
package com.jalvaza.hpatient.bean.mine_case;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.recycler.model.MultModel;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.photo.PhotoModel;

public final class MineCaseBean implements MultModel {
    private int id;
    private String medical_history_date;
    private String hospital_name;
    private String medical_title;
    private String json_content;

    private ArrayList<String> json_pic;

    @Override
    public int getMultType() {
        // Layout 0 for records with at least one picture, 1 otherwise, matching isPicture.
        return isPicture() ? 0 : 1;
    }

    /**
     * Returns null, not an empty list, when there are no picture paths, so callers must check
     * before iterating. Otherwise it returns one bean per path in stored order.
     */
    public List<MineCaseBean.MinePictureBean> getList() {
        ArrayList<MineCaseBean.MinePictureBean> list = null;
        if (json_pic != null && !json_pic.isEmpty()) {
            list = new ArrayList<>();
            list.clear();
            for (String temp : json_pic) {
                MineCaseBean.MinePictureBean bean = new MineCaseBean.MinePictureBean();
                bean.setUrl(temp);
                list.add(bean);
            }
            LogUtil.e("MineCaseBean", list.toString());
        }
        return list;
    }

    public boolean isPicture() {
        return json_pic != null && !json_pic.isEmpty();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMedical_history_date() {
        return medical_history_date;
    }

    public String getDates() {
        // Takes the first 10 characters, the "yyyy-MM-dd" part. A null or shorter date throws.
        return medical_history_date.substring(0, 10);
    }

    public void setMedical_history_date(String medical_history_date) {
        this.medical_history_date = medical_history_date;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getMedical_title() {
        return medical_title;
    }

    public void setMedical_title(String medical_title) {
        this.medical_title = medical_title;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public ArrayList<String> getJson_pic() {
        return json_pic;
    }

    public void setJson_pic(ArrayList<String> json_pic) {
        this.json_pic = json_pic;
    }

    public final static class MinePictureBean implements PhotoModel, Parcelable {

        public static final Parcelable.Creator<MinePictureBean> CREATOR = new Parcelable.Creator<MinePictureBean>() {
            @Override
            public MinePictureBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which must read fields in the same order
                // writeToParcel writes them.
                return new MinePictureBean(source);
            }

            @Override
            public MinePictureBean[] newArray(int size) {
                return new MinePictureBean[size];
            }
        };
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            // Prefixes the stored relative path with a fixed base address; a null path yields the
            // text "null" after it. The thumbnail form below returns the same address.
            return "https://cdn-bucket.example/" + url;
        }

        @Override
        public String getUrlLittle() {
            return "https://cdn-bucket.example/" + url;
        }

        public MinePictureBean() {
        }

        protected MinePictureBean(Parcel in) {
            this.url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // url is the only field, so it is the only value written and later read back.
            dest.writeString(this.url);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
