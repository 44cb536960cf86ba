/*
 * Holds one topic row for a community list. It covers the topic's ID, title and body; the author's
 * ID, name, address, avatar and gender; status flags; view, praise and reply counts; publish and
 * latest-comment times; follow status; information type; a comment flag; and a list of ImageEntity
 * pictures. Unlike CommunityDetatilEntity, it names the title TopicTitle and has no
 * publishing-member ID.
 */
package cn.com.ralratra.entity.CommunityEntity;

import java.util.List;

public class CommunityListEntity {
    /**
     * Fields are package-private, so classes in this package can change them directly; ints
     * default to 0 and references to null until set.
     */
    int CommunityID;//话题主键ID
    String TopicTitle;//标题
    String Content ;//内容
    int MemberID ;//用户ID
    String MemberName ;//用户名
    String Address;//用户地址
    String HeaderImgUrl;//用户头像
    int Gender ;//性别
    int IsTop;//置顶
    int IsEssence ;//精华
    int IsHot;//热门
    int IsBrowse;//是否浏览
    int BrowseCount ;//浏览次数
    int PraiseCount ;//点赞次数
    int ReplyCount;//回复次数
    int IsPraise;//是否点赞
    String PublishTime;//发布时间
    String CommentTime ;//最新评论时间
    int AttentionStatus ;//关注状态
    int InformationType ;//信息类型 1：普通信息 2：回复信息 3：点赞信息
    int IsComment ;//是否回复
    /**
     * setImages keeps the given list reference rather than copying it, so getImages returns that
     * same list and changes made through either side are shared.
     */
    List<ImageEntity>Images;//图片列表

    public void setCommunityID(int communityID) {
        CommunityID = communityID;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        HeaderImgUrl = headerImgUrl;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    /**
     * Flag setters accept any int; no setter enforces 0 or 1 or keeps flags such as IsTop and
     * IsHot consistent with one another.
     */
    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public void setIsEssence(int isEssence) {
        IsEssence = isEssence;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public void setIsBrowse(int isBrowse) {
        IsBrowse = isBrowse;
    }

    /**
     * Counts are overwritten wholesale with no check for negatives, so bumping one means reading
     * it, adding and setting it back.
     */
    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public void setIsPraise(int isPraise) {
        IsPraise = isPraise;
    }

    /**
     * Times stay as strings, so ordering rows by publish or comment time needs parsing unless each
     * value uses one fixed-width format.
     */
    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public void setAttentionStatus(int attentionStatus) {
        AttentionStatus = attentionStatus;
    }

    public void setInformationType(int informationType) {
        InformationType = informationType;
    }

    public void setImages(List<ImageEntity> images) {
        Images = images;
    }

    public int getCommunityID() {
        return CommunityID;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public String getContent() {
        return Content;
    }

    public int getMemberID() {
        return MemberID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getAddress() {
        return Address;
    }

    public String getHeaderImgUrl() {
        return HeaderImgUrl;
    }

    public int getGender() {
        return Gender;
    }

    public int getIsTop() {
        return IsTop;
    }

    public int getIsEssence() {
        return IsEssence;
    }

    public int getIsHot() {
        return IsHot;
    }

    public int getIsBrowse() {
        return IsBrowse;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public int getIsPraise() {
        return IsPraise;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public int getAttentionStatus() {
        return AttentionStatus;
    }

    public int getIsComment() {
        return IsComment;
    }

    public void setIsComment(int isComment) {
        IsComment = isComment;
    }

    public int getInformationType() {
        return InformationType;
    }

    public List<ImageEntity> getImages() {
        return Images;
    }
}
