/*
 * Holds one conversation entry for a message list: a message and its type, draft, pin and read
 * state, unread count, and a person's name, sex, birthday and icon. It is a plain data holder with
 * no logic. Unset int and long fields read as 0, and unset strings read as null.
 */
package com.jalvaza.hpatient.bean.patientlist;

public class MsgDatasBean {

    /**
     * Kept as a String here, unlike the int send_type of MsgContentDetails, so compare it as text
     * with equals, not as a number.
     */
    private String send_type;
    private String message;
    private String message_type; //message消息详情，picture照片详情
    private String json_message_content;
    /**
     * Pinning shows up both here and in top_status. Nothing in this class keeps the two in step,
     * so setting one leaves the other unchanged.
     */
    private int message_sort; //消息排序（1默认排序，2置顶）
    private String message_draft;
    private int recall_role; //撤回发送人（0，不能撤回，1，护士，2，所有）
    /**
     * An unset int reads as 0, so an entry whose status was never filled counts as unread.
     */
    private int status; //消息状态（0未读，1已读 ,2,已删除）
    private int top_status; //置顶状态（0未置顶，1置顶）
    private String real_name; //医生名称
    private int sex;
    private String birthday;
    private String icon;
    /**
     * Defaults to 0 when not set, which reads as no unread messages.
     */
    private int unread_num; //未读消息数量
    /**
     * Stored as a long id; an unset value reads as 0.
     */
    private long receive; //接收者
    private String send_datetime; //收到消息时间

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTop_status() {
        return top_status;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }

    public String getMessage_draft() {
        return message_draft;
    }

    public void setMessage_draft(String message_draft) {
        this.message_draft = message_draft;
    }

    public int getMessage_sort() {
        return message_sort;
    }

    public void setMessage_sort(int message_sort) {
        this.message_sort = message_sort;
    }

    public int getRecall_role() {
        return recall_role;
    }

    public void setRecall_role(int recall_role) {
        this.recall_role = recall_role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public long getReceive() {
        return receive;
    }

    public void setReceive(long receive) {
        this.receive = receive;
    }

    public String getJson_message_content() {
        return json_message_content;
    }

    public void setJson_message_content(String json_message_content) {
        this.json_message_content = json_message_content;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getSend_datetime() {
        return send_datetime;
    }

    public void setSend_datetime(String send_datetime) {
        this.send_datetime = send_datetime;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
