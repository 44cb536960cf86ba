/*
 * Represents one row of a reply or notice list: the notice's ID, type, status and target, the
 * replier's ID, name, avatar and gender, the reply text and time, a comment flag and ID, a reply
 * count, and a CommonID and CommonName pair. Each field is private, with a setter that stores the
 * value unchanged and a getter that returns it.
 */
package cn.com.ralratra.entity.CommunityEntity;

public class CommentListEntity {
    private int NoticeID;//消息主键ID
    private int InformationType;//信息类型 1：普通信息 2：回复信息 3：点赞信息
    private int Status;//是否开启消息 0：否 1：是 2、已读
    private int InformationID;//信息针对ID
    private int Gender;//性别
    private int IsComment;//是否评论
    private int CommentID;//评论ID
    private int ReplyNumber;//回复数
    private String ReplyPersonName;//回复人姓名
    private String HeaderImgUrl ;//回复人头像
    private String ReplyContent;//回复内容
    private String ReplyTime ;//回复时间
    private int   ReplyPersonID;//回复人ID
    private int CommonID ;//通用ID（InformationType为1时为社区ID，为2时为评论ID）
    private String CommonName;//通用名称（InformationType为1时为社区标题，为2时为评论名称）

    public int getIsComment() {
        return IsComment;
    }

    /**
     * IsComment is a plain int with no range check, so whatever flag values the producer uses are
     * kept as they are.
     */
    public void setIsComment(int isComment) {
        IsComment = isComment;
    }

    public int getCommentID() {
        return CommentID;
    }

    public void setCommentID(int commentID) {
        CommentID = commentID;
    }

    public int getReplyPersonID() {
        return ReplyPersonID;
    }

    public void setReplyPersonID(int replyPersonID) {
        ReplyPersonID = replyPersonID;
    }

    public int getReplyNumber() {
        return ReplyNumber;
    }

    /**
     * ReplyNumber has no lower bound enforced, so a negative count passed in is stored as is.
     */
    public void setReplyNumber(int replyNumber) {
        ReplyNumber = replyNumber;
    }

    public int getCommonID() {
        return CommonID;
    }

    /**
     * CommonID and CommonName take their meaning from InformationType, but the class never ties
     * the three together. They can be set in any order, and a mismatch is not caught, so read
     * InformationType first when interpreting them.
     */
    public void setCommonID(int commonID) {
        CommonID = commonID;
    }

    public String getCommonName() {
        return CommonName;
    }

    public void setCommonName(String commonName) {
        CommonName = commonName;
    }

    public String getReplyPersonName() {
        return ReplyPersonName;
    }

    public void setReplyPersonName(String replyPersonName) {
        ReplyPersonName = replyPersonName;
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

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }



}
