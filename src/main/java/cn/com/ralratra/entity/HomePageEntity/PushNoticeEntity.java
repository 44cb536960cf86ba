/*
 * Holds one notice's id, title, type code and survey id as plain fields behind accessor pairs.
 * SurveyID is kept whatever NoticeType holds, and nothing here clears it for the other types. A
 * new instance has type 0 and survey id 0.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class PushNoticeEntity {

    /*
    * 通知ID
    * */
    private int NoticeID;

    /*
    * 通知标题
    * */
    private String NoticeTitle;

    /*
    * 0：外链
    * 1：预览图
    * 2：调查问卷
    */
    private int NoticeType;

    /*
    * 问卷Id
    * */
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
