/*
 * Holds one parsed WebSocket text frame, which ChatService fills with Gson. isInit marks a
 * handshake frame, whose client_id is stored and reported to the server. Every other type is
 * treated as a chat frame, and its datas Chat is written to the database. The nested classes are
 * plain getter and setter holders for other JSON payloads: medical record entries, prescriptions
 * and inspections. Of these, only RecordContent changes a value on read.
 */
package lib.quasar.chat;

import android.text.TextUtils;

import lib.quasar.db.table.Chat;

/**
 * 聊天数据模型
 */
public final class ChatModel {

    /*
     * type 说明:
     *  1、init => 握手
     *  2、inspection => 检查检验
     * */
    private String type = "";
    /**
     * Only read for handshake frames; ChatService passes it to DBManager and to
     * ChatServicePresent.connectCallback. Gson matches JSON keys to field names, so renaming this
     * field stops it from being filled.
     */
    private String client_id = "";
    /**
     * The chat record of a non-handshake frame. It stays null when the JSON has no datas key, and
     * ChatService drops such frames before touching the database.
     */
    private Chat datas = null;

    /**
     * Gson uses this no-argument constructor, so the initial values ("" and null) remain when a
     * key is missing from the JSON. An explicit JSON null still overwrites them.
     */
    public ChatModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public Chat getDatas() {
        return datas;
    }

    public void setDatas(Chat datas) {
        this.datas = datas;
    }

    /**
     * 是检验Type
     *
     * @return type
     */
    public boolean isInspection() {
        // The constant goes first so that a null type, from setType(null) or a JSON null, yields
        // false instead of throwing.
        return "inspection".equals(this.type);
    }

    /**
     * 是握手Type
     *
     * @return type
     */
    public boolean isInit() {
        // ChatService checks only this flag, so any type other than "init", including
        // "inspection", takes the chat-record path.
        return "init".equals(this.type);
    }

    /**
     * 接口JSON解析 病历
     */
    public static class RecordContent {
        private long editorid;
        private int editortype;
        private int edittype;
        private String hospital = "";
        /**
         * Unlike the other strings, this one has no default, so it is null when the key is absent.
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
         * Returned as CharSequence and may be null, since editcontent has no default value.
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

        public String getEdittime() {
            // Both null and "" give the placeholder text meaning "unknown time", so callers never
            // receive an empty value.
            if (TextUtils.isEmpty(edittime)) {
                return "未知时间";
            }
            // Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value (19 characters)
            // becomes "yyyy-MM-dd HH:mm". Shorter strings are returned unchanged.
            if (edittime.length() >= 16) {
                return edittime.substring(0, 16);
            }
            return edittime;
        }

        public void setEdittime(String edittime) {
            this.edittime = edittime;
        }

        @Override
        public String toString() {
            // Omits hospital and edittype. editcontent is printed unquoted, so a missing value
            // shows as null.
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
     * 接口JSON解析 处方
     */
    public static class Prescription {

        private String patientid = "";
        /**
         * No default here, unlike InspectionAll.record_content, so it reads as null when the key
         * is absent.
         */
        private String record_content;
        private String prescription_date = "";

        public String getPrescription_date() {
            return prescription_date;
        }

        public void setPrescription_date(String prescription_date) {
            this.prescription_date = prescription_date;
        }

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }
    }

    /**
     * 接口JSON解析 检查检验
     */
    public static class InspectionAll {
        private String patientid = "";
        private String inspection_date = "";
        /**
         * Defaults to "" and is null only if the JSON sets it to null.
         */
        private String record_content = "";

        public String getRecord_content() {
            return record_content;
        }

        public void setRecord_content(String record_content) {
            this.record_content = record_content;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }

        public String getInspection_date() {
            return inspection_date;
        }

        public void setInspection_date(String inspection_date) {
            this.inspection_date = inspection_date;
        }
    }

    /**
     * 接口JSON解析 检查检验
     */
    public static class InspectionModel {
        /**
         * The same shape as InspectionAll, but without record_content.
         */
        private String patientid = "";
        private String inspection_date = "";

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }

        public String getInspection_date() {
            return inspection_date;
        }

        public void setInspection_date(String inspection_date) {
            this.inspection_date = inspection_date;
        }
    }
}
