/*
 * Models a medication-record response as a list of dated items. Each item pairs one edit record
 * (hospital, editor, content, edit time) with a list of simple prescription lines (medicine name,
 * dose, prescription). Apart from trimming the edit time, the getters return fields as stored.
 */
package com.jalvaza.hpatient.bean.home_medicine_record;

import android.text.TextUtils;

import java.util.List;

public final class MedicineRecoedBean {
    /**
     * No default, so this stays null until setDatas is called or the list is filled in.
     */
    private List<MedicineRecoedItemBean> datas;

    public List<MedicineRecoedItemBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MedicineRecoedItemBean> datas) {
        this.datas = datas;
    }

    /**
     * One dated record. Its prescription_date defaults to empty, while both nested objects stay
     * null unless set.
     */
    public static final class MedicineRecoedItemBean {
        private String prescription_date = "";
        /**
         * Single detailed record for this date; null when absent.
         */
        private MedicineRecoedContentBean json_record;
        /**
         * Per-medicine summary lines; may be null rather than an empty list.
         */
        private List<MedicineRecoedSimpleContentBean> json_simple_content;

        public String getPrescription_date() {
            return prescription_date;
        }

        public void setPrescription_date(String prescription_date) {
            this.prescription_date = prescription_date;
        }

        public MedicineRecoedContentBean getJson_record() {
            return json_record;
        }

        public void setJson_record(MedicineRecoedContentBean json_record) {
            this.json_record = json_record;
        }

        public List<MedicineRecoedSimpleContentBean> getJson_simple_content() {
            return json_simple_content;
        }

        public void setJson_simple_content(List<MedicineRecoedSimpleContentBean> json_simple_content) {
            this.json_simple_content = json_simple_content;
        }

        /**
         * Details of one edit. Editor id and the two type codes are primitives, so they default to
         * 0 when never set.
         */
        public final static class MedicineRecoedContentBean {
            private String hospital = "";
            private long editorid;
            private int editortype, edittype;
            /**
             * Unlike the other strings here, this has no empty default and can be null.
             */
            private String editcontent;
            private String editname = "";
            private String edittime = "";

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            /**
             * Declared as CharSequence although the stored value is always a String, so callers
             * can pass it straight to text views.
             */
            public CharSequence getEditcontent() {
                return editcontent;
            }

            public void setEditcontent(String editcontent) {
                this.editcontent = editcontent;
            }

            public String getEditname() {
                return editname;
            }

            public void setEditname(String editname) {
                this.editname = editname;
            }

            public long getEditorid() {
                return editorid;
            }

            public void setEditorid(long editorid) {
                this.editorid = editorid;
            }

            public int getEditortype() {
                return editortype;
            }

            public void setEditortype(int editortype) {
                this.editortype = editortype;
            }

            public int getEdittype() {
                return edittype;
            }

            public void setEdittype(int edittype) {
                this.edittype = edittype;
            }

            /**
             * Empty or null gives the unknown-time text. A value of 16 or more characters is cut
             * to its first 16, e.g. yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd HH:mm. Shorter values
             * are returned whole.
             */
            public String getEdittime() {
                if (TextUtils.isEmpty(edittime)) return "未知时间";

                return edittime.length() >= 16 ? edittime.substring(0, 16) : edittime;
            }

            public void setEdittime(String edittime) {
                this.edittime = edittime;
            }

            @Override
            public String toString() {
                // Lists the editor fields only; hospital is not included.
                return "MedicineRecoedContentBean{" +
                        "editorid=" + editorid +
                        ", editortype=" + editortype +
                        ", editcontent=" + editcontent +
                        ", editname='" + editname + '\'' +
                        ", edittime='" + edittime + '\'' +
                        '}';
            }
        }

        /**
         * One line of the short prescription list. All three fields default to empty strings.
         */
        public static final class MedicineRecoedSimpleContentBean {

            private String mname = "";
            private String dose = "";
            private String presicption = "";

            public String getMname() {
                return mname;
            }

            public void setMname(String mname) {
                this.mname = mname;
            }

            public String getDose() {
                return dose;
            }

            public void setDose(String dose) {
                this.dose = dose;
            }

            public String getPresicption() {
                return presicption;
            }

            public void setPresicption(String presicption) {
                this.presicption = presicption;
            }
        }
    }
}
