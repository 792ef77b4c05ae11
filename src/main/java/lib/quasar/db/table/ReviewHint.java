/*
 * Holds one follow-up reminder shown to the user: the doctor's id, name, avatar path and sex, the
 * reminder text, and a time string. It is a plain bean with no greenDAO annotations, unlike
 * Medicine and Message. Values go in and come out through setters and getters unchanged;
 * getDoctorHeader is the one derived value.
 */
package lib.quasar.db.table;

/**
 * 复诊提醒
 */
public class ReviewHint {

    //复诊提醒医生id
    private long doctorid;

    //复诊提醒的医生名
    private String doctor_name;

    //复诊提醒消息
    private String message_content;

    //只获取时分
    private String remind_datetime;

    //医生头像
    private String doctor_icon;

    //是否显示
    private boolean isShow = true;

    private int sex;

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

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getRemind_datetime() {
        return remind_datetime;
    }

    public void setRemind_datetime(String remind_datetime) {
        this.remind_datetime = remind_datetime;
    }

    public String getDoctor_icon() {
        return doctor_icon;
    }

    /**
     * Always prepends the media host prefix, with no empty or already-absolute check as in
     * Message.getMessage_icon; "a.png" becomes prefix + "a.png", and a null icon becomes prefix +
     * "null".
     */
    public String getDoctorHeader() {
        return "https://media.example/" + doctor_icon;
    }

    public void setDoctor_icon(String doctor_icon) {
        this.doctor_icon = doctor_icon;
    }

    /**
     * Defaults to true, so a new reminder is visible until setShow(false) is called.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
