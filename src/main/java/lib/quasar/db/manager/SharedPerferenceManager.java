/*
 * Keeps small app settings and cached values in Android SharedPreferences, each in its own
 * preference file named after its key, reached through one lazily made instance. Each method
 * fetches the preferences from the BaseApp context on every call, so the instance holds no values
 * of its own. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background. Reads give a fixed default when nothing was saved: -1, 0, false, an empty string
 * or null, depending on the value.
 */
package lib.quasar.db.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import lib.quasar.context.BaseApp;
import lib.quasar.db.table.ReviewHint;

/**
 * 共享数据存储
 */

public class SharedPerferenceManager {

    private static final String MEMORY_PHONE = "MEMORY_PHONE";
    private static final String MINE_DOCTOR = "MINE_DOCTOR";
    private static final String POSTION = "postion";
    /**
     * All other state is static, so this instance carries no data of its own.
     */
    private static SharedPerferenceManager instance;
    /**
     * Reassigned by the methods that use it, so it holds only the file most recently opened
     * through it.
     */
    private static SharedPreferences sp;
    private static final String REVIEW_FILE = "ReviewHint";
    private static final String VERSION_NUM = "version_num";//版本更新
    private static final String MSG_FILE = "MSG_FILE";//聊天相关
    private static final String MSG_TIME = "MSG_TIME";
    private static final String HOSPITAL_VERSION = "HOSPITAL_VERSION";
    private static final String HOSPITAL_AGREE = "HOSPITAL_AGREE";

    private SharedPerferenceManager() {
    }

    /**
     * Builds the instance on the first call and returns that same one afterwards.
     */
    public static SharedPerferenceManager getInstance() {
        if (null == instance) {
            instance = new SharedPerferenceManager();
        }
        return instance;
    }

    public void savePostion(int postion) {
        sp = BaseApp.getContext().getSharedPreferences(POSTION,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(POSTION, postion);
        editor.apply();
    }

    public int getPostion() {
        sp = BaseApp.getContext().getSharedPreferences(POSTION,
                Context.MODE_PRIVATE);
        // -1 means no position has been saved.
        return sp.getInt(POSTION, -1);
    }

    public void saveRevieHintMsg(ReviewHint reviewHint) {
        sp = BaseApp.getContext().getSharedPreferences(REVIEW_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        // Stores the hint as a single Gson JSON string, which getRevieHintMsg parses back into a
        // ReviewHint.
        editor.putString(REVIEW_FILE, gson.toJson(reviewHint));
        editor.apply();
    }

    public ReviewHint getRevieHintMsg() {
        sp = BaseApp.getContext().getSharedPreferences(REVIEW_FILE,
                Context.MODE_PRIVATE);
        String json = sp.getString(REVIEW_FILE, "");
        // If nothing was saved, or an empty string was saved, the result is null rather than an
        // empty hint.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, ReviewHint.class);
        }
    }

    public long getVersionNum() {
        sp = BaseApp.getContext().getSharedPreferences(VERSION_NUM,
                Context.MODE_PRIVATE);
        // -1 means no version number has been saved yet.
        return sp.getLong(VERSION_NUM, -1);
    }

    public void saveVersionNum(long versionnum) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(VERSION_NUM,
                Context.MODE_PRIVATE).edit();
        editor.putLong(VERSION_NUM, versionnum);
        editor.apply();
    }

    /**
     * 保存最新消息的时间
     */
    public void saveNewMsgTime(String msgTime) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(MSG_TIME, msgTime);
        editor.apply();
    }

    /**
     * 获取最新消息的时间
     */
    public String loadSaveTime() {
        // Gives an empty string until a time has been saved.
        return BaseApp.getContext().getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE)
                .getString(MSG_TIME, "");
    }

    public void saveMemoryPhone(String phone) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(MEMORY_PHONE, Context.MODE_PRIVATE).edit();
        editor.putString(MEMORY_PHONE, phone);
        editor.apply();
    }

    public String loadMemoryPhone() {
        return BaseApp.getContext().getSharedPreferences(MEMORY_PHONE, Context.MODE_PRIVATE).getString(MEMORY_PHONE, "");
    }

    /**
     * 本地保存我的医生信息
     */
    public synchronized void saveMineDoctorList(String json) {
        // Both doctor-list methods are synchronized on the instance, so a save and a load through
        // it do not overlap; apply still finishes the disk write in the background.
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(MINE_DOCTOR, Context.MODE_PRIVATE).edit();
        editor.putString(MINE_DOCTOR, json);
        editor.apply();
    }

    /**
     * 读取本地我的医生信息
     */
    public synchronized String loadLocalMineDoctor() {
        return BaseApp.getContext().getSharedPreferences(MINE_DOCTOR, Context.MODE_PRIVATE).getString(MINE_DOCTOR, "");
    }

    /**
     * 读取协议版本
     */
    public int getHospitalVersion() {
        // 0 is returned until a protocol version is saved.
        return BaseApp.getContext().getSharedPreferences(HOSPITAL_VERSION, Context.MODE_PRIVATE).getInt(HOSPITAL_VERSION, 0);
    }

    /**
     * 保存协议版本
     */
    public void saveHospitalVersion(int version) {
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(HOSPITAL_VERSION, Context.MODE_PRIVATE).edit();
        editor.putInt(HOSPITAL_VERSION,version);
        editor.apply();
    }

    /**
     * 保存协议是否同意
     */
    public void saveProtocol(boolean agree){
        // The agreement flag shares the HOSPITAL_VERSION file with the protocol version, under its
        // own HOSPITAL_AGREE key.
        SharedPreferences.Editor editor = BaseApp.getContext().getSharedPreferences(HOSPITAL_VERSION, Context.MODE_PRIVATE).edit();
        editor.putBoolean(HOSPITAL_AGREE,agree);
        editor.apply();
    }

    /**
     * 获取是否同意协议
     */
    public boolean getProtocolAgree(){
        // Reads the same file that saveProtocol writes to, giving false until agreement is saved.
        return BaseApp.getContext().getSharedPreferences(HOSPITAL_VERSION, Context.MODE_PRIVATE).getBoolean(HOSPITAL_AGREE,false);
    }
}
