/*
 * Holds one notice item as a mutable bean: a piece of content with its title, status and image
 * list, plus the reply text, the person replying, the reply time and that person's gender and
 * header image. Every field has a plain getter and setter that store and return values unchanged
 * with no checks, and unset fields read as null or 0.
 */
package cn.com.ralratra.entity.Mine;

import java.util.ArrayList;

/**
 * Fields carry no access modifier, so other classes in this package can read and write them
 * directly without going through the setters.
 */
public class CommentsEntity {
    String Content;
    String Gender;
    String HeaderImgUrl;
    int InformationID;  //信息ID
    int InformationType; //信息类型
    String NoticeID;
    String ReplyContent;
    String ReplyPerson;
    String ReplyTime;
    int Status;
    String Title;
    /**
     * A raw ArrayList, so the element type is unchecked and callers of getImages must cast each
     * element; setImages keeps the passed reference, so later changes to that list show through
     * this object.
     */
    ArrayList Images;

    public ArrayList getImages() {
        return Images;
    }

    public void setImages(ArrayList images) {
        Images = images;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getHeaderImgUrl() {
        return HeaderImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        HeaderImgUrl = headerImgUrl;
    }

    public int getInformationID() {
        return InformationID;
    }

    public void setInformationID(int informationID) {
        InformationID = informationID;
    }

    public int getInformationType() {
        return InformationType;
    }

    public void setInformationType(int informationType) {
        InformationType = informationType;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getReplyPerson() {
        return ReplyPerson;
    }

    public void setReplyPerson(String replyPerson) {
        ReplyPerson = replyPerson;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
