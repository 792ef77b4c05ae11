/*
 * Row model for a multi-type recycler list: each instance is a section title, an empty placeholder
 * or a content row, depending on itemType. getMultType turns itemType into the list's view-type
 * index, and getTitie turns titleType into the Chinese heading text for a title row. The remaining
 * fields are plain text holders that are filled through setters and read back unchanged.
 */
package com.jalvaza.hpatient.bean.home_health;

import lib.quasar.recycler.model.MultModel;

public class HealthListBean implements MultModel{

    /**
     * Every String field from here down to eventName starts as null, and none of their getters
     * replaces null, so code that shows them must handle null itself.
     */
    private String description;
    private String editorType;
    private String editname;
    private String editcontent;
    private String doctorName;
    private String diagnoseContent;
    private String updateDoctorName;
    private String medicalContent;
    private String recordContent;
    private String eventLength;
    private String hospital;

    // 创建日期
    private String eventDatetime;
    // 事件名称
    private String eventName;
    /**
     * Only getTitie reads titleType; any value outside 1 to 5, including the default 0, gives an
     * empty heading.
     */
    private int titleType; //1. 患者   2.特殊事件  3.调药     4.诊断    5.病例
    /**
     * itemType is read only by getMultType; it is never checked against titleType, so the two can
     * disagree.
     */
    private int itemType; //1 = title   100 = empty   other = content

    /**
     * Unlike the other text fields, age starts as "", so getAge returns "" until setAge is called;
     * setAge(null) still stores null.
     */
    private String age = "";

    /**
     * Maps itemType to the view-type index: 1 gives 0 (title), 100 gives 2 (empty), and every
     * other value, including the default 0 or 5, gives 1 (content); changing these numbers changes
     * which row layout is chosen.
     */
    @Override
    public int getMultType() {
        if(itemType == 1){
            return 0;
        }else if(itemType  == 100){
            return 2;
        }
        return 1;
    }


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventDatetime(String eventDatetime) {
        this.eventDatetime = eventDatetime;
    }

    public String getEventDatetime() {
        return eventDatetime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEditorType() {
        return editorType;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    public String getEditname() {
        return editname;
    }

    public void setEditname(String editname) {
        this.editname = editname;
    }

    public String getEditcontent() {
        return editcontent;
    }

    public void setEditcontent(String editcontent) {
        this.editcontent = editcontent;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDiagnoseContent() {
        return diagnoseContent;
    }

    public void setDiagnoseContent(String diagnoseContent) {
        this.diagnoseContent = diagnoseContent;
    }

    public String getUpdateDoctorName() {
        return updateDoctorName;
    }

    public void setUpdateDoctorName(String updateDoctorName) {
        this.updateDoctorName = updateDoctorName;
    }

    public String getMedicalContent() {
        return medicalContent;
    }

    public void setMedicalContent(String medicalContent) {
        this.medicalContent = medicalContent;
    }

    public String getEventLength() {
        return eventLength;
    }

    public void setEventLength(String eventLength) {
        this.eventLength = eventLength;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    /**
     * Always returns a non-null String: for example, titleType 3 gives "调药记录", while 0 or 6 fall
     * through to the default branch and give "".
     */
    public String getTitie(){
        switch(titleType){
            case 1:
                return "患者事件";
            case 2:
                return "特殊事件";
            case 3:
                return "调药记录";
            case 4:
                return "诊断信息";
            case 5:
                return "病例信息";
                default:return "";
        }
    }
}
