/*
 * Holds one day's record set. Each measurement category is kept as a map from a string key to a
 * list of AllItemBean. Profile values such as height and weight are kept as one AllItemBean per
 * key. It has getters and setters only and does no checking or merging.
 */
package com.jalvaza.hpatient.bean.home_all;

import java.util.List;
import java.util.Map;

public final class AllNetBean {

    /**
     * Defaults to an empty string rather than null, unlike the map fields.
     */
    private String record_date = "";
    /**
     * All six maps start as null and stay null until their setter runs, so readers must null-check
     * each getter before iterating.
     */
    private Map<String, List<AllItemBean>> json_temperature = null;     //体温
    private Map<String, List<AllItemBean>> json_bloodpressure = null;   //血压
    private Map<String, List<AllItemBean>> json_bloodsugar = null;      //血糖
    private Map<String, List<AllItemBean>> json_urinevolume = null;     //尿量
    private Map<String, List<AllItemBean>> json_heartrate = null;       //心率
    /**
     * Unlike the other maps, each key here holds a single item rather than a list.
     */
    private Map<String, AllItemBean> json_other = null;                  //身高、体重等

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public Map<String, List<AllItemBean>> getJson_temperature() {
        return json_temperature;
    }

    public void setJson_temperature(Map<String, List<AllItemBean>> json_temperature) {
        this.json_temperature = json_temperature;
    }

    public Map<String, List<AllItemBean>> getJson_bloodpressure() {
        return json_bloodpressure;
    }

    public void setJson_bloodpressure(Map<String, List<AllItemBean>> json_bloodpressure) {
        this.json_bloodpressure = json_bloodpressure;
    }

    public Map<String, List<AllItemBean>> getJson_bloodsugar() {
        return json_bloodsugar;
    }

    public void setJson_bloodsugar(Map<String, List<AllItemBean>> json_bloodsugar) {
        this.json_bloodsugar = json_bloodsugar;
    }

    public Map<String, List<AllItemBean>> getJson_urinevolume() {
        return json_urinevolume;
    }

    public void setJson_urinevolume(Map<String, List<AllItemBean>> json_urinevolume) {
        this.json_urinevolume = json_urinevolume;
    }

    public Map<String, List<AllItemBean>> getJson_heartrate() {
        return json_heartrate;
    }

    public void setJson_heartrate(Map<String, List<AllItemBean>> json_heartrate) {
        this.json_heartrate = json_heartrate;
    }

    public Map<String, AllItemBean> getJson_other() {
        return json_other;
    }

    public void setJson_other(Map<String, AllItemBean> json_other) {
        this.json_other = json_other;
    }

}
