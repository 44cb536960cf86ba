/*
 * Holds one notice's id, title, summary and read state as plain fields with a getter and setter
 * each. The id is text, not a number.
 */
package cn.com.ralratra.entity.Mine;

/**
 * A system notice in the member's messages; Status 0 is unread, 1 read.
 */
public class NoticeEntity {

    private String MsgID; // 消息ID
    private String Title;
    private String Summary;
    /**
     * Marking a notice read means setting 1; no other value is given a meaning here.
     */
    private int Status; // 消息状态

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
