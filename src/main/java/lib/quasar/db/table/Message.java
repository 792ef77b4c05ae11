package lib.quasar.db.table;

import android.text.TextUtils;

import lib.quasar.util.DateUtil;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public final class Message implements Comparable<Message> {

    @Id(autoincrement = true)
    protected Long id_;

    private Integer message_num = 0;

    /*拥有者id*/
    private Long message_own = 0L;

    /*消息id*/
    private Long message_id = 0L;

    //用户名
    private String message_name = "";

    //消息
    private String message_text = "";

    //头像
    private String message_icon = "";

    //接收时间
    private String message_time = "";

    //发送的时间
    private String message_send_time = "";
    //草稿
    private String message_draft = "";

    /*消息状态 -1:撤回消息 */
    private Integer status = 0;

    /*撤回信息者 0默认 1：患者 2：医生 */
    private Integer recall_role = 0;

    public Message(){
    }

    @Generated(hash = 2099015542)
    public Message(Long id_, Integer message_num, Long message_own, Long message_id, String message_name, String message_text, String message_icon, String message_time, String message_send_time, String message_draft, Integer status, Integer recall_role) {
        this.id_ = id_;
        this.message_num = message_num;
        this.message_own = message_own;
        this.message_id = message_id;
        this.message_name = message_name;
        this.message_text = message_text;
        this.message_icon = message_icon;
        this.message_time = message_time;
        this.message_send_time = message_send_time;
        this.message_draft = message_draft;
        this.status = status;
        this.recall_role = recall_role;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id_=" + id_ +
                ", message_num=" + message_num +
                ", message_own=" + message_own +
                ", message_id=" + message_id +
                ", message_name='" + message_name + '\'' +
                ", message_text='" + message_text + '\'' +
                ", message_icon='" + message_icon + '\'' +
                ", message_time='" + message_time + '\'' +
                ", message_send_time='" + message_send_time + '\'' +
                ", message_draft='" + message_draft + '\'' +
                ", status=" + status +
                ", recall_role=" + recall_role +
                '}';
    }

    @Override
    public int compareTo(Message m) {
        long dayAgo = System.currentTimeMillis()-24*60*60*1000;
        long all_first = TextUtils.isEmpty(this.message_send_time)? dayAgo : DateUtil.date2TimeStamp(this.message_send_time);
        long all_last = TextUtils.isEmpty(m.getMessage_send_time())? dayAgo : DateUtil.date2TimeStamp(m.getMessage_send_time());
        return Long.compare(all_last, all_first);
    }

    public Long getId_() {
        return this.id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Integer getMessage_num() {
        return this.message_num;
    }

    public void setMessage_num(Integer message_num) {
        this.message_num = message_num;
    }

    public Long getMessage_own() {
        return this.message_own;
    }

    public void setMessage_own(Long message_own) {
        this.message_own = message_own;
    }

    public Long getMessage_id() {
        return this.message_id;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public String getMessage_name() {
        return this.message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public String getMessage_text() {
        return this.message_text;
    }

    public void setMessage_text(String message_text) {
        this.message_text = message_text;
    }

    public void setMessage_icon(String message_icon) {
        this.message_icon = message_icon;
    }

    public String getMessage_time() {
        return this.message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_send_time() {
        return this.message_send_time;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRecall_role() {
        return this.recall_role == null ? 0 : this.recall_role;
    }

    public void setRecall_role(Integer recall_role) {
        this.recall_role = recall_role;
    }

    public Integer getStatus() {
        return this.status == null ? 0 : this.status;
    }


    public String getMessage_icon() {
        if (TextUtils.isEmpty(message_icon)) {
            return "";
        }
        if (message_icon.startsWith("https://media.example/")) {
            return message_icon;
        }
        return "https://media.example/" + message_icon;
    }

    public String getMessage_draft() {
        if (TextUtils.isEmpty(message_draft)) {
            message_draft = "";
            return "";
        } else {
            return message_draft;
        }
    }

    public void setMessage_draft(String message_draft) {
        if (TextUtils.isEmpty(message_draft)) {
            this.message_draft = "";
        } else {
            this.message_draft = message_draft;
        }
    }
}
