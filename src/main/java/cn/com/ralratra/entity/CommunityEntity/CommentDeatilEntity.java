/*
 * Carries one notification about a reply: who replied, their avatar and gender, the text and time,
 * plus the notice ID, its information type, its status and the ID it targets. Values are plain
 * ints and strings held as given. The numeric codes for type and status are only described in the
 * field notes and are never checked here.
 */
package cn.com.ralratra.entity.CommunityEntity;

public class CommentDeatilEntity {
    private String ReplyPerson;//回复者
    private String HeaderImgUrl;//回复者头像
    private String ReplyContent;//回复内容
    private String ReplyTime;//回复时间
    private int NoticeID;//消息主键ID
    private int InformationType;//信息类型 1：普通信息 2：回复信息 3：点赞信息
    private int Status;//是否开启消息 0：否 1：是 2、已读
    private int InformationID;//信息针对ID
    private int Gender;//性别

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getReplyPerson() {
        return ReplyPerson;
    }

    public void setReplyPerson(String replyPerson) {
        ReplyPerson = replyPerson;
    }

    public String getHeaderImgUrl() {
        return HeaderImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        HeaderImgUrl = headerImgUrl;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    /**
     * ReplyTime is kept as text, so sorting or comparing times needs parsing first; string order
     * matches time order only if every value uses one fixed-width format.
     */
    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public int getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(int noticeID) {
        NoticeID = noticeID;
    }

    public int getInformationType() {
        return InformationType;
    }

    public void setInformationType(int informationType) {
        InformationType = informationType;
    }

    public int getInformationID() {
        return InformationID;
    }

    public void setInformationID(int informationID) {
        InformationID = informationID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
