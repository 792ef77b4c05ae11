/*
 * Holds one chat search row. Only dataType and titleContent have setters and can be set in code;
 * the sender id, name, message and send time have getters only, and nothing here assigns them.
 */
package com.jalvaza.hpatient.bean.chat_search;

/**
 * 聊天搜索结果的一行: dataType 0 消息, 1 联系人, 2 分组标题 (titleContent)
 */
public class ChatSearchBean {

    private int dataType;
    private String titleContent;
    /**
     * A boxed Long, so it is null when no sender id was set.
     */
    private Long sendid;
    private String send_name;
    private String message;
    private String send_datetime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public Long getSendid() {
        return sendid;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getMessage() {
        return message;
    }

    public String getSend_datetime() {
        return send_datetime;
    }
}
