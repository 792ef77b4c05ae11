/*
 * Holds one app version record as seven plain strings, set and read through getters and setters
 * with no checks or logic. Every field is a String, including version_number and app_size, so
 * comparing versions or showing a size means parsing the text at the call site. A field never set
 * reads as null.
 */
package com.jalvaza.hpatient.bean.mine_setting;

public class VersionBean {
    private String app_type;
    private String version_number;
    private String description;
    /**
     * Stored exactly as given; nothing here checks its form or that it is present.
     */
    private String apk_url;
    private String submit_datetime;
    private String version_name;
    private String app_size;

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getVersion_number() {
        return version_number;
    }

    public void setVersion_number(String version_number) {
        this.version_number = version_number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getSubmit_datetime() {
        return submit_datetime;
    }

    public void setSubmit_datetime(String submit_datetime) {
        this.submit_datetime = submit_datetime;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }
}
