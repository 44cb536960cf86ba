/*
 * Holds a notice id, title, type code and survey id with the same names and types as
 * PushNoticeEntity. The two classes share no supertype, so moving data between them means copying
 * each of the four fields through the accessors.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class QuestionNoticeEntity {
    private int NoticeID;
    private String NoticeTitle;
    private int NoticeType;
    private int SurveyID;

    public int getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(int noticeID) {
        NoticeID = noticeID;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public int getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(int surveyID) {
        SurveyID = surveyID;
    }
}
