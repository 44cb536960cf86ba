/*
 * Records one praise notice: who praised, their header image and gender, when, and the praised
 * item's ID, type, title and content, plus the notice ID and status. It matches CommentsEntity
 * field for field except that it has no reply content or image list and the replier and reply time
 * become praiser and praise time; its accessors only store and return values.
 */
package cn.com.ralratra.entity.Mine;

public class PraiseEntity {
    int InformationID;
    int InformationType;
    /**
     * NoticeID is text while InformationID is an int, so the two IDs cannot be compared or swapped
     * without conversion.
     */
    String NoticeID;
    String PraisePerson;
    String HeaderImgUrl;
    String Gender;
    /**
     * Kept as an unparsed String.
     */
    String PraiseTime;
    int Status;
    String Title;
    String Content;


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

    public String getPraisePerson() {
        return PraisePerson;
    }

    public void setPraisePerson(String praisePerson) {
        PraisePerson = praisePerson;
    }

    public String getHeaderImgUrl() {
        return HeaderImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        HeaderImgUrl = headerImgUrl;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getPraiseTime() {
        return PraiseTime;
    }

    public void setPraiseTime(String praiseTime) {
        PraiseTime = praiseTime;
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }



}
