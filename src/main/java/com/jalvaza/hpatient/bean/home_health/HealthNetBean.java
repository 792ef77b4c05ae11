/*
 * Container for one health-record response: five typed lists (events, special events, edit
 * records, medical history, diagnoses) plus an age string. Each nested static class describes one
 * list element as plain fields with getters and setters. Only EventBean and SpecialEventBean add
 * logic, turning empty doctor and hospital names into "". Setters store the given list reference,
 * and getters return that same reference.
 */
package com.jalvaza.hpatient.bean.home_health;

import android.text.TextUtils;

import java.util.ArrayList;

public class HealthNetBean {
    /**
     * Each list field is null until its setter runs, so callers must check for null before
     * iterating.
     */
    private ArrayList<EventBean> event;

    private ArrayList<SpecialEventBean> specialEvent;

    private ArrayList<EditRecordBean> edit_record;

    private ArrayList<MedicalHistoryBean> medical_history;

    private ArrayList<DiagnoseBean> diagnose;

    /**
     * age has no default here, so getAge returns null until setAge is called.
     */
    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the stored list object, not a copy, so elements a caller adds or removes change this
     * bean's contents too.
     */
    public ArrayList<EventBean> getEvent() {
        return event;
    }

    /**
     * Stores the caller's list by reference; later changes to that list stay visible through
     * getEvent.
     */
    public void setEvent(ArrayList<EventBean> event) {
        this.event = event;
    }

    public ArrayList<SpecialEventBean> getSpecialEvent() {
        return specialEvent;
    }

    public void setSpecialEvent(ArrayList<SpecialEventBean> specialEvent) {
        this.specialEvent = specialEvent;
    }

    public ArrayList<EditRecordBean> getEdit_record() {
        return edit_record;
    }

    public void setEdit_record(ArrayList<EditRecordBean> edit_record) {
        this.edit_record = edit_record;
    }

    public ArrayList<MedicalHistoryBean> getMedical_history() {
        return medical_history;
    }

    public void setMedical_history(ArrayList<MedicalHistoryBean> medical_history) {
        this.medical_history = medical_history;
    }

    public ArrayList<DiagnoseBean> getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(ArrayList<DiagnoseBean> diagnose) {
        this.diagnose = diagnose;
    }

    /**
     * One diagnosis entry. The id fields mix types: id and diagnoseid are int, doctorid and
     * patientid are long, and update_doctorid is a String. Comparing them across fields or classes
     * therefore needs an explicit conversion.
     */
    public static class DiagnoseBean {
        private int id;
        private long doctorid;
        private String doctor_name;
        private long patientid;
        private String patient_name;

        private int diagnoseid;
        private String diagnose_content;
        /**
         * The date and time values in this class are kept as raw Strings; nothing here parses or
         * checks their format.
         */
        private String record_date;
        private String diagnose_datetime;
        private String update_datetime;
        /**
         * diagnose_type is an int, so it reads as 0 when it was never set; 0 cannot be told apart
         * from an explicit 0.
         */
        private int diagnose_type;

        private String update_doctorid;
        private String update_doctor_name;

        /**
         * status is kept as free text with no checking of allowed values.
         */
        private String status;
        private String hospital_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(long doctorid) {
            this.doctorid = doctorid;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public int getDiagnoseid() {
            return diagnoseid;
        }

        public void setDiagnoseid(int diagnoseid) {
            this.diagnoseid = diagnoseid;
        }

        public String getDiagnose_content() {
            return diagnose_content;
        }

        public void setDiagnose_content(String diagnose_content) {
            this.diagnose_content = diagnose_content;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getDiagnose_datetime() {
            return diagnose_datetime;
        }

        public void setDiagnose_datetime(String diagnose_datetime) {
            this.diagnose_datetime = diagnose_datetime;
        }

        public String getUpdate_datetime() {
            return update_datetime;
        }

        public void setUpdate_datetime(String update_datetime) {
            this.update_datetime = update_datetime;
        }

        public int getDiagnose_type() {
            return diagnose_type;
        }

        public void setDiagnose_type(int diagnose_type) {
            this.diagnose_type = diagnose_type;
        }

        public String getUpdate_doctorid() {
            return update_doctorid;
        }

        public void setUpdate_doctorid(String update_doctorid) {
            this.update_doctorid = update_doctorid;
        }

        public String getUpdate_doctor_name() {
            return update_doctor_name;
        }

        public void setUpdate_doctor_name(String update_doctor_name) {
            this.update_doctor_name = update_doctor_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }
    }

    /**
     * One medical-history entry. json_content is held as an unparsed String, and json_pic as a
     * list of Strings; this class does nothing with their contents beyond storing them.
     */
    public static class MedicalHistoryBean {
        private int id;
        private long patientid;
        private String medical_history_date;
        private String hospital_name;
        private String medical_title;
        private String json_content;
        private String submit_datetime;
        private String update_datetime;
        /**
         * editor_type is an int here, while HealthListBean keeps its editorType as a String, so
         * moving a value between them needs a conversion.
         */
        private int editor_type;
        private String status;
        /**
         * json_pic is null until setJson_pic runs; getJson_pic returns the stored list itself, so
         * callers share it.
         */
        private ArrayList<String> json_pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getMedical_history_date() {
            return medical_history_date;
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

        public String getSubmit_datetime() {
            return submit_datetime;
        }

        public void setSubmit_datetime(String submit_datetime) {
            this.submit_datetime = submit_datetime;
        }

        public String getUpdate_datetime() {
            return update_datetime;
        }

        public void setUpdate_datetime(String update_datetime) {
            this.update_datetime = update_datetime;
        }

        public int getEditor_type() {
            return editor_type;
        }

        public void setEditor_type(int editor_type) {
            this.editor_type = editor_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ArrayList<String> getJson_pic() {
            return json_pic;
        }

        public void setJson_pic(ArrayList<String> json_pic) {
            this.json_pic = json_pic;
        }
    }

    /**
     * One edit-history entry: who edited (editname, editorid, editortype), what changed
     * (editcontent), when (edittime as a raw String) and where (hospital).
     */
    public static class EditRecordBean {
        private String editcontent;

        private String editname;

        /**
         * editorid is a long, while doctorid in EventBean and SpecialEventBean is a String.
         */
        private long editorid;

        private int editortype;

        private String edittime;

        private String hospital;


        public String getEditcontent() {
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

        public String getEdittime() {
            return edittime;
        }

        public void setEdittime(String edittime) {
            this.edittime = edittime;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

    }

    /**
     * One special-event entry with exactly the same fields and accessors as EventBean. Only the
     * doctor and hospital name getters change the stored value on the way out.
     */
    public static class SpecialEventBean {
        private int id;
        private int indexid;
        private long patientid;
        /**
         * doctorid is a String in this class, while DiagnoseBean keeps its doctorid as a long.
         */
        private String doctorid;
        private String doctor_name;
        private String hospital_name;
        private int editor_type;
        private String record_date;
        private String status;
        private String event_name;
        private int event_type;
        /**
         * duration_length and event_type are ints, so an unset value reads as 0.
         */
        private int duration_length;
        private String event_datetime;
        private String description;

        /**
         * TextUtils.isEmpty is true for both null and "", so null gives "", "" gives "", and " "
         * (a single space) is returned as is. Callers can concatenate the result without a null
         * check.
         */
        public String getDoctor_name() {
            if(TextUtils.isEmpty(doctor_name)){
               return "";
            }
            return doctor_name;
        }

        /**
         * Stores the value as given, null included; the replacement with "" happens only in the
         * getter, so the field itself can still hold null.
         */
        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        /**
         * Same rule as getDoctor_name: a null or zero-length hospital_name reads as "", and any
         * other value is returned unchanged.
         */
        public String getHospital_name() {
            if(TextUtils.isEmpty(hospital_name)){
                return "";
            }
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIndexid() {
            return indexid;
        }

        public void setIndexid(int indexid) {
            this.indexid = indexid;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(String doctorid) {
            this.doctorid = doctorid;
        }

        public int getEditor_type() {
            return editor_type;
        }

        public void setEditor_type(int editor_type) {
            this.editor_type = editor_type;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        /**
         * Unlike the two name getters above, this returns null when event_name was never set.
         */
        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public int getDuration_length() {
            return duration_length;
        }

        public void setDuration_length(int duration_length) {
            this.duration_length = duration_length;
        }

        /**
         * event_datetime is a raw String; nothing here parses it or checks its format.
         */
        public String getEvent_datetime() {
            return event_datetime;
        }

        public void setEvent_datetime(String event_datetime) {
            this.event_datetime = event_datetime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One regular event entry. Its fields and accessors match SpecialEventBean line for line, but
     * it is a separate type, so a change made to one class is not carried over to the other.
     */
    public static class EventBean {
        private int id;
        private int indexid;
        private long patientid;
        private String doctorid;
        private String doctor_name;
        private String hospital_name;
        private int editor_type;
        private String record_date;
        private String status;
        private String event_name;
        private int event_type;
        private int duration_length;
        private String event_datetime;
        private String description;

        /**
         * Returns "" when doctor_name is null or zero-length, and the stored value otherwise; for
         * example, null gives "" and a non-empty name comes back unchanged.
         */
        public String getDoctor_name() {
            if(TextUtils.isEmpty(doctor_name)){
                return "";
            }
            return doctor_name;
        }

        /**
         * The setter keeps null as null; only getDoctor_name converts it to "".
         */
        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        /**
         * Same empty-to-"" rule as getDoctor_name, applied to hospital_name.
         */
        public String getHospital_name() {
            if(TextUtils.isEmpty(hospital_name)){
                return "";
            }
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIndexid() {
            return indexid;
        }

        public void setIndexid(int indexid) {
            this.indexid = indexid;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(String doctorid) {
            this.doctorid = doctorid;
        }

        public int getEditor_type() {
            return editor_type;
        }

        public void setEditor_type(int editor_type) {
            this.editor_type = editor_type;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        /**
         * No null replacement here: an unset event_name is returned as null.
         */
        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public int getEvent_type() {
            return event_type;
        }

        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        /**
         * duration_length is stored and returned as an int with no range check; negative values
         * pass through.
         */
        public int getDuration_length() {
            return duration_length;
        }

        public void setDuration_length(int duration_length) {
            this.duration_length = duration_length;
        }

        /**
         * Returns the stored text as is; any ordering of events by time must parse this String
         * elsewhere.
         */
        public String getEvent_datetime() {
            return event_datetime;
        }

        public void setEvent_datetime(String event_datetime) {
            this.event_datetime = event_datetime;
        }

        /**
         * description and status have no default, so both return null until their setters are
         * called.
         */
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
