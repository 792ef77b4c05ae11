/*
 * Stands for one chat entry that a list shows and orders, and that also serves as a PhotoModel
 * giving image addresses. getMultType maps message_type and send_type to one of seven view type
 * numbers. send_status follows sending through the codes 1, 2 and 3, with shortcut setters.
 * compareTo orders entries newest first by their send_datetime text. Media and icon paths are
 * stored relative and turned into full addresses by adding a fixed host prefix. A new object gets
 * a nanosecond send_key and a millisecond send_timestamp when it is built.
 */
package lib.quasar.db.table;

import android.text.TextUtils;

import java.io.Serializable;

import lib.quasar.db.EmojiEncodeUtils;
import lib.quasar.recycler.model.MultModel;
import lib.quasar.util.DateUtil;
import lib.quasar.widget.photo.PhotoModel;

public class Chat implements MultModel, PhotoModel, Serializable,Comparable<Chat> {

    /**
     * A fixed value keeps serialized chats readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4758750836621872195L;

    @Override
    public String toString() {
        // Prints message as stored, not in the decoded form that getMessage returns.
        return "Chat{" +
                "id_=" + id_ +
                ", id=" + id +
                ", sendid=" + sendid +
                ", send_name='" + send_name + '\'' +
                ", send_icon='" + send_icon + '\'' +
                ", receiveid=" + receiveid +
                ", receive_name='" + receive_name + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message='" + message + '\'' +
                ", json_message_content='" + json_message_content + '\'' +
                ", send_datetime='" + send_datetime + '\'' +
                ", read_datetime='" + read_datetime + '\'' +
                ", send_type=" + send_type +
                ", send_status=" + send_status +
                ", status=" + status +
                ", send_key=" + send_key +
                ", send_timestamp=" + send_timestamp +
                ", local_delete=" + local_delete +
                ", recall_role=" + recall_role +
                '}';
    }

    protected Long id_;
    protected Long id;
    private Long sendid;
    private String send_name = "";
    private String send_icon = "";
    private Long receiveid;
    private String receive_name = "";
    private String message_type = "";
    private String message = "";
    private String json_message_content = "";
    private String send_datetime = "";
    private String read_datetime = "";
    private Integer send_type;
    /**
     * 2 means sent, so a new Chat counts as sent until setSendInit or setSendFail changes it.
     */
    private Integer send_status = 2;
    private Integer status;
    /**
     * Taken when the object is built; the full constructor overwrites it with the stored value.
     */
    private Long send_key = System.nanoTime();
    /**
     * Creation time in milliseconds; the full constructor also replaces it.
     */
    private Long send_timestamp = System.currentTimeMillis();
    /**
     * local_delete and recall_role default to 0 and are used here only by their accessors and
     * toString.
     */
    private int local_delete = 0;
    private int recall_role = 0;

    /**
     * These are the message_type values that getMultType and isPicture compare against; a DATETIME
     * entry gets its own view type whoever sent it.
     */
    public static final String MESSAGE = "message";
    public static final String PICTURE = "picture";
    public static final String DIAGNOSE = "diagnose";
    public static final String ADVISE = "advise";
    public static final String INSPECTION = "inspection";
    public static final String PRESCRIPTION = "prescription";
    public static final String DATETIME = "datetime";

    public Chat() {
    }

    public Chat(Long id_, Long id, Long sendid, String send_name, String send_icon, Long receiveid, String receive_name, String message_type, String message, String json_message_content, String send_datetime, String read_datetime, Integer send_type, Integer send_status, Integer status, Long send_key, Long send_timestamp, int local_delete, int recall_role) {
        this.id_ = id_;
        this.id = id;
        this.sendid = sendid;
        this.send_name = send_name;
        this.send_icon = send_icon;
        this.receiveid = receiveid;
        this.receive_name = receive_name;
        this.message_type = message_type;
        this.message = message;
        this.json_message_content = json_message_content;
        this.send_datetime = send_datetime;
        this.read_datetime = read_datetime;
        this.send_type = send_type;
        this.send_status = send_status;
        this.status = status;
        this.send_key = send_key;
        this.send_timestamp = send_timestamp;
        this.local_delete = local_delete;
        this.recall_role = recall_role;
    }

    public String getUrls() {
        // Empty content gives an empty string, so callers never get a bare host prefix.
        if (TextUtils.isEmpty(json_message_content)) {
            return "";
        }
        return "https://quasar-assets.example/" + json_message_content;
    }

    public String sendIconUrl() {
        // Same rule for the sender icon: empty stays empty, otherwise the host prefix is added.
        if (TextUtils.isEmpty(send_icon)) {
            return "";
        }
        return "https://quasar-assets.example/" + send_icon;
    }

    @Override
    public int getMultType() {
        // Datetime entries return 8 before send_type is read, so their send_type may be null; for
        // any other entry send_type must be set, or equals throws NullPointerException.
        if (DATETIME.equals(message_type)) {
            return 8;
        } else {
            // send_type 1 gives 0, 1 or 2 for message, picture or anything else; any other
            // send_type gives 3, 4 or 5 in the same order, e.g. a picture with send_type 2 gives
            // 4.
            if (send_type.equals(1)) {
                if (MESSAGE.equals(message_type)) {
                    return 0;
                } else if (PICTURE.equals(message_type)) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (MESSAGE.equals(message_type)) {
                    return 3;
                } else if (PICTURE.equals(message_type)) {
                    return 4;
                } else {
                    return 5;
                }
            }
        }
    }

    @Override
    public String getUrl() {
        // The full and the small image both use the same address.
        return getUrls();
    }

    @Override
    public String getUrlLittle() {
        return getUrls();
    }

    public String getMessage() {
        // The stored text goes through EmojiEncodeUtils.decode on every read, while setMessage
        // stores its argument unchanged.
        return EmojiEncodeUtils.decode(message);
    }


    public String getJson_message_content() {
        return json_message_content;
    }

    public boolean isSendSucc() {
        // send_status is unboxed here, so a null from setSend_status or the full constructor makes
        // this throw.
        return send_status == 2;
    }

    public boolean isSendFail() {
        return send_status == 3;
    }

    public void setSendInit() {
        this.send_status = 1;
    }

    public void setSendSucc() {
        this.send_status = 2;
    }

    public void setSendFail() {
        this.send_status = 3;
    }

    public boolean isOwn(Long id) {
        // A null id gives false; otherwise sendid must not be null, since equals is called on it.
        if (id == null || !this.sendid.equals(id))
            return false;
        return true;
    }

    public boolean isPicture() {
        return PICTURE.equals(message_type) ? true : false;
    }

    /**
     * The arguments to Long.compare are swapped so that a later time sorts first: this at 2000 ms
     * against another at 1000 ms gives -1.
     */
    @Override
    public int compareTo(Chat another) {
        // 发送时间为空时按一天前处理，时间越新越靠前
        long dayAgo = System.currentTimeMillis() - (1000*60*60*24);
        // Non-empty text is parsed by DateUtil.date2TimeStamp; with now at 100000000 ms, an empty
        // time counts as 100000000 - 86400000 = 13600000.
        Long d = TextUtils.isEmpty(send_datetime) ? dayAgo : DateUtil.date2TimeStamp(send_datetime);
        Long d1 = TextUtils.isEmpty(another.getSend_datetime()) ? dayAgo : DateUtil.date2TimeStamp(another.getSend_datetime());
        // Newer first; equal times compare as equal.
        return Long.compare(d1, d);
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSendid() {
        return sendid;
    }

    public void setSendid(Long sendid) {
        this.sendid = sendid;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_icon() {
        return send_icon;
    }

    public void setSend_icon(String send_icon) {
        this.send_icon = send_icon;
    }

    public Long getReceiveid() {
        return receiveid;
    }

    public void setReceiveid(Long receiveid) {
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

    public void setMessage(String message) {
        this.message = message;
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

    public Integer getSend_type() {
        return send_type;
    }

    public void setSend_type(Integer send_type) {
        this.send_type = send_type;
    }

    public Integer getSend_status() {
        return send_status;
    }

    public void setSend_status(Integer send_status) {
        this.send_status = send_status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getSend_key() {
        return send_key;
    }

    public void setSend_key(Long send_key) {
        this.send_key = send_key;
    }

    public Long getSend_timestamp() {
        return send_timestamp;
    }

    public void setSend_timestamp(Long send_timestamp) {
        this.send_timestamp = send_timestamp;
    }

    public int getLocal_delete() {
        return local_delete;
    }

    public void setLocal_delete(int local_delete) {
        this.local_delete = local_delete;
    }

    public int getRecall_role() {
        return recall_role;
    }

    public void setRecall_role(int recall_role) {
        this.recall_role = recall_role;
    }
}
