/*
 * Models one page of chat messages: a page marker, a size and a list of MsgContentDetails, each
 * holding one message with its sender and receiver details. Each detail answers the adapter's
 * view-type query through getItemType and the PhotoModel URL queries through getUrl and
 * getUrlLittle. The same object can therefore feed both a list and image handling. The page is
 * kept as a String while size is an int, so callers convert one before combining them.
 */
package com.jalvaza.hpatient.bean.patientlist;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lib.quasar.widget.photo.PhotoModel;

public class MsgContent {

    /**
     * 第几页
     */
    private String page;

    private int size;
    /**
     * Stays null until setData runs, so callers must check it before iterating.
     */
    private List<MsgContentDetails> data;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<MsgContentDetails> getData() {
        return data;
    }

    public void setData(List<MsgContentDetails> data) {
        this.data = data;
    }

    /**
     * One message row; MultiItemEntity ties it to a view type, PhotoModel to image addresses, and
     * Serializable lets it be written with Java serialization.
     */
    public static class MsgContentDetails implements MultiItemEntity, PhotoModel, Serializable {
        /**
         * Fixed so serialized instances stay readable after the class changes; altering it makes
         * earlier serialized forms fail to load.
         */
        private static final long serialVersionUID = 5931293696978771003L;
        private long id;
        private long sendid; //发送者id
        private String send_name; //发送者姓名
        private long receiveid; //接收者id
        private String receive_name; //接收者姓名

        private String message_type; //消息类型（message:消息/picture:图片/datetime:时间）
        private String message; //消息内容
        private String json_message_content; //图片路径
        private String send_datetime; //消息发送时间
        private String read_datetime; //接收时间

        /**
         * Decides the side in getItemType: only 1 counts as sending, and every other value,
         * including an unset 0, lands on the receiving-side types.
         */
        private int send_type; //1发送方，2接收方
        private int status;
        private String send_icon; //发送者头像
        private int send_sex; //发送者性别 1：男 2：女
        private String send_birthday; //发送者生日

        private String receive_icon; //接收者头像
        private int receive_sex; //接收者性别 1：男 2：女
        private String receive_birthday; //接收者生日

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

        /**
         * Compares against the sender id only. The Long argument is unboxed for ==, so passing
         * null throws NullPointerException. For example, sendid 42 and userId 42 gives true, and
         * any other id gives false.
         */
        public boolean isMines(Long userId) {
            return sendid == userId;
        }

        /**
         * datetime is checked before send_type and gives 8 on either side. With send_type 1,
         * message gives 0, picture 1 and anything else 2; otherwise message gives 3, picture 4 and
         * anything else 5. The literal is the receiver of equals, so a null message_type is just
         * unmatched: null with send_type 2 gives 5. Layouts keyed on these numbers must change
         * together with this table.
         */
        @Override
        public int getItemType() {
            if ("datetime".equals(message_type)) {
                return 8;
            } else if (send_type == 1) {
                if ("message".equals(message_type)) {
                    return 0;
                } else if ("picture".equals(message_type)) {
                    return 1;
                }
                return 2;
            } else {
                if ("message".equals(message_type)) {
                    return 3;
                } else if ("picture".equals(message_type)) {
                    return 4;
                }
                return 5;
            }
        }

        /**
         * Builds the image address by putting a fixed media host in front of json_message_content;
         * the path is appended as it is, with no encoding or null check.
         */
        @Override
        public String getUrl() {
            return "https://media.example/" + json_message_content;
        }

        /**
         * Returns null on every call, so there is no smaller image address and anything reading it
         * must handle null.
         */
        @Override
        public String getUrlLittle() {
            return null;
        }
    }
}
