/*
 * Holds the result of submitting a survey, a completion code and the report address, both passed
 * through unchanged by the accessors.
 */
package cn.com.ralratra.entity;

//问卷提交结果实体类
public class QuestionnaireResultEntity {

    private int SurveyType; //1：完成，2：部分完成
    private String SurveyReportUrl; //问卷报告地址

    public int getSurveyType() {
        return SurveyType;
    }

    public void setSurveyType(int surveyType) {
        SurveyType = surveyType;
    }

    public String getSurveyReportUrl() {
        return SurveyReportUrl;
    }

    public void setSurveyReportUrl(String surveyReportUrl) {
        SurveyReportUrl = surveyReportUrl;
    }

}
