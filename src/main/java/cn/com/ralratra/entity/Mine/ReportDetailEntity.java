/*
 * Carries one survey entry for a report list: survey ID, name and type, whether it was answered,
 * the result ID, the answer time and the report URL, all through plain getters and setters.
 */
package cn.com.ralratra.entity.Mine;

/**
 * 测试报告的实体类
 */
public class ReportDetailEntity {
	private int SurveyID;
	private String SurveyName;
	/**
	 * An int flag rather than a boolean; this class gives no meaning to particular values, and it
	 * reads 0 until set.
	 */
	private int IsAnswer;
	private int SurveyResultID;
	/**
	 * Stored as raw text with no parsing or format check.
	 */
	private String AnswerSheetTime;
	private int SurveyType;
	private String SurveyReportUrl;

	public int getSurveyID() {
		return SurveyID;
	}

	public void setSurveyID(int surveyID) {
		SurveyID = surveyID;
	}

	public String getSurveyName() {
		return SurveyName;
	}

	public void setSurveyName(String surveyName) {
		SurveyName = surveyName;
	}

	public int getIsAnswer() {
		return IsAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		IsAnswer = isAnswer;
	}

	public int getSurveyResultID() {
		return SurveyResultID;
	}

	public void setSurveyResultID(int surveyResultID) {
		SurveyResultID = surveyResultID;
	}

	public String getAnswerSheetTime() {
		return AnswerSheetTime;
	}

	public void setAnswerSheetTime(String answerSheetTime) {
		AnswerSheetTime = answerSheetTime;
	}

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
