/*
 * Plain data holder for one cached chat contact, keyed by userid, with the icon file name, display
 * name and sex code as received, plus a local row id. The getters and setters only copy values and
 * never check them. getUrl builds the address for loading the avatar from the stored icon.
 */
package lib.quasar.db.table;

import android.text.TextUtils;

/**
 * 聊天对方（医生）的头像和名字，服务器按 userid 返回（00010035），本地按 userid 保存一行。
 */
public final class UserImg {

    /**
     * Local row key, separate from userid; it is a boxed Long, so it may be null.
     */
    private Long id_;
    private String userid;
    private String icon;
    private String user_name;
    /*0女 1男*/
    private String sex;

    public UserImg() {
    }

    public UserImg(Long id_, String userid, String icon, String user_name, String sex) {
        this.id_ = id_;
        this.userid = userid;
        this.icon = icon;
        this.user_name = user_name;
        this.sex = sex;
    }

    /**
     * Returns an empty string when icon is null or empty, so callers never get a bare prefix.
     * Otherwise it appends icon as stored to a fixed media prefix, with no encoding or slash
     * handling.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        return "https://media.example/" + icon;
    }

    @Override
    public String toString() {
        return "UserImg{" +
                "id_=" + id_ +
                ", userid='" + userid + '\'' +
                ", icon='" + icon + '\'' +
                ", user_name='" + user_name + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
