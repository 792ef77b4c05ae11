/*
 * Holds one message record with the same id, sender, receiver, type, content, time and profile
 * fields as MsgContentDetails, plus del_userid. Unlike that class it has no view-type mapping, no
 * image address building and no Serializable marker. Any view-type choice or full image address
 * must therefore be worked out by the caller. It is a plain holder: unset numbers read as 0 and
 * unset strings read as null.
 */
package com.jalvaza.hpatient.bean.patientlist;

public class MsgSearchBean {
    private long id;
    private long sendid;
    private String send_name;
    private long receiveid;
    private String receive_name;
    /**
     * MsgContentDetails recognises message, picture and datetime for this same field; here nothing
     * checks the value.
     */
    private String message_type;
    private String message;
    /**
     * Returned unchanged here; MsgContentDetails.getUrl is where the same field gets a host
     * prefix.
     */
    private String json_message_content;
    private String send_datetime;
    private String read_datetime;
    /**
     * Has the same meaning as in MsgContentDetails, where only 1 counts as the sending side; an
     * unset value reads as 0.
     */
    private int send_type;
    private int status;
    /**
     * Kept as a String, unlike the long sendid and receiveid, so matching it against a user id
     * needs a conversion.
     */
    private String del_userid;
    private String send_icon;
    private int send_sex;
    private String send_birthday;
    private String receive_icon;
    private int receive_sex;
    private String receive_birthday;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSendid() {
        return sendid;
    }

    public void setSendid(long sendid) {
        this.sendid = sendid;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public long getReceiveid() {
        return receiveid;
    }

    public void setReceiveid(long receiveid) {
        this.receiveid = receiveid;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJson_message_content() {
        return json_message_content;
    }

    public void setJson_message_content(String json_message_content) {
        this.json_message_content = json_message_content;
    }

    public String getSend_datetime() {
        return send_datetime;
    }

    public void setSend_datetime(String send_datetime) {
        this.send_datetime = send_datetime;
    }

    public String getRead_datetime() {
        return read_datetime;
    }

    public void setRead_datetime(String read_datetime) {
        this.read_datetime = read_datetime;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDel_userid() {
        return del_userid;
    }

    public void setDel_userid(String del_userid) {
        this.del_userid = del_userid;
    }

    public String getSend_icon() {
        return send_icon;
    }

    public void setSend_icon(String send_icon) {
        this.send_icon = send_icon;
    }

    public int getSend_sex() {
        return send_sex;
    }

    public void setSend_sex(int send_sex) {
        this.send_sex = send_sex;
    }

    public String getSend_birthday() {
        return send_birthday;
    }

    public void setSend_birthday(String send_birthday) {
        this.send_birthday = send_birthday;
    }

    public String getReceive_icon() {
        return receive_icon;
    }

    public void setReceive_icon(String receive_icon) {
        this.receive_icon = receive_icon;
    }

    public int getReceive_sex() {
        return receive_sex;
    }

    public void setReceive_sex(int receive_sex) {
        this.receive_sex = receive_sex;
    }

    public String getReceive_birthday() {
        return receive_birthday;
    }

    public void setReceive_birthday(String receive_birthday) {
        this.receive_birthday = receive_birthday;
    }
}
