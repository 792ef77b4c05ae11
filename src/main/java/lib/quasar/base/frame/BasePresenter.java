/*
 * Default methods that presenters inherit for building request bodies, passing requests to a fresh
 * BaseModel, reading the signed-in user's fields from the local database, and formatting date and
 * time strings. The patient getters query DBManager on every call and return null when no user row
 * is stored. The date helpers build on each other: getDailyMinute takes the day from
 * getDate(String) and the clock from getSecond, and several aliases just forward to getDate or
 * getDate(date, time). When parsing fails the helpers do not throw; the unparsed input comes back
 * instead.
 */
package lib.quasar.base.frame;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 框架P层
 */
public interface BasePresenter {

    /**
     * 页面关闭时释放资源
     */
    default void recycler() {
    }

    /**
     * 请求体（multipart 的 datas 部分）：{"code": 接口编号, "userid": 当前患者, "params": 参数}
     */
    default RequestBody createParams(Map<String, Object> map, String code) {
        // Wraps the caller's map so the server also gets the interface code and the patient id;
        // userid is whatever getPatientId() returns, which is null when no user is stored.
        Map<String, Object> datas = new HashMap<>();
        datas.put("code", code);
        datas.put("userid", getPatientId());
        // A null map is sent as an empty params object rather than JSON null, so params is always
        // an object.
        datas.put("params", map == null ? new HashMap<>() : map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(datas));
    }

    /**
     * 请求，回调数据和结果码
     */
    default <T> void request(Observable observable, OnModelAcceptChangeListener<T> listener) {
        // A new BaseModel is created for every call, and the presenter keeps no reference to it.
        new BaseModel().request(observable, listener);
    }

    /**
     * 请求，只回调成功失败
     */
    default void request(Observable observable, OnModelChangeListener listener) {
        new BaseModel().request(observable, listener);
    }

    /**
     * 当前登录患者的id，未登录为null
     */
    default Long getPatientId() {
        // Queries DBManager on each call with nothing cached here, so a change to the stored user
        // shows up on the next call.
        User user = DBManager.getInstance().syncGetUserModel();
        return user == null ? null : user.getPatientid();
    }

    default String getPatientName() {
        User user = DBManager.getInstance().syncGetUserModel();
        return user == null ? null : user.getReal_name();
    }

    /**
     * 聊天长连接的 client_id
     */
    default String getClientId() {
        User user = DBManager.getInstance().syncGetUserModel();
        return user == null ? null : user.getClientid();
    }

    /**
     * 今天：yyyy-MM-dd
     */
    default String getDate() {
        // Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
        // calls or threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 记录日期（按天的键，同各条记录的 getKey()）：yyyy-M-d → yyyy-MM-dd 00:00:00（无法解析时原样返回）
     */
    default String getDate(String date) {
        try {
            // Single-digit fields are accepted on input, so month 3 and day 5 come out as 03 and
            // 05 with the time fixed at 00:00:00. Null or non-matching input throws inside the try
            // and is returned unchanged.
            return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA).format(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * 日期+时间：yyyy-M-d, H:m → yyyy-MM-dd HH:mm:ss（无法解析时原样拼接）
     */
    default String getDate(String date, String time) {
        try {
            // Date and time are joined with a space before parsing, so a time of 8:5 becomes
            // 08:05:00. If parsing fails, the same space-joined string is returned.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA).parse(date + " " + time));
        } catch (Exception e) {
            return date + " " + time;
        }
    }

    /**
     * 今天（日历栏）：yyyy-MM-dd
     */
    default String getCalendar() {
        return getDate();
    }

    /**
     * 现在：HH:mm
     */
    default String getMinuteLittle() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 今天（列表头）：yyyy-MM-dd
     */
    default String getDateLittle() {
        return getDate();
    }

    /**
     * 体温记录时间：同 getDate(date, time)
     */
    default String getDateTemperature(String date, String time) {
        return getDate(date, time);
    }

    /**
     * 事件记录时间：同 getDailyMinute(date)
     */
    default String getDateEvent(String date) {
        return getDailyMinute(date);
    }

    /**
     * 今天的服药时间：HH:mm[:ss] → yyyy-MM-dd HH:mm:ss
     */
    default String getMedicineDate(String time) {
        // Only a 5-character time such as 08:30 gets :00 appended. Any other length is used as
        // given, so 08:30:15 stays as it is, and a null time yields today's date followed by
        // "null".
        return getDate() + " " + (time != null && time.length() == 5 ? time + ":00" : time);
    }

    /**
     * 服药时间：HH:mm → HH:mm:ss
     */
    default String getHms(String time) {
        // There is no length check, so an HH:mm:ss value gets a second :00 and null becomes
        // "null:00".
        return time + ":00";
    }

    /**
     * 日常记录时间：所选日期 + 现在的 HH:mm:ss
     */
    default String getDailyMinute(String date) {
        // getSecond() has the form yyyy-MM-dd HH:mm:ss, so substring(10) is " HH:mm:ss" with its
        // leading space, and it replaces " 00:00:00". If the date could not be parsed, the raw
        // string has no " 00:00:00" and comes back unchanged. A null date returns null from
        // getDate and throws NullPointerException on replace.
        return getDate(date).replace(" 00:00:00", getSecond().substring(10));
    }

    /**
     * 现在：yyyy-MM-dd HH:mm
     */
    default String getMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 现在：yyyy-MM-dd HH:mm:ss
     */
    default String getSecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
