/*
 * Describes one task in a week plan: a task ID, a title and subtitle, a thumbnail string, task,
 * survey and article type codes, and a survey ID. It is held in WeekPlanDetailEntity's task list.
 * Each accessor copies its value straight in or out.
 */
package cn.com.ralratra.entity.PaymentScheme;

public class WeekPlanTaskEntity {
	private int WeekTaskID;
	private String TaskTitle;
	private String TaskSubTitle;
	/**
	 * None of these integer codes is checked against a fixed set here. Any integer is accepted,
	 * and an unset code reads as 0.
	 */
	private int TaskType;
	private int SurveyID;
	private int SurveyType;
	private int ArticleType;
	private String Thumbnail;// 图片

	public int getWeekTaskID() {
		return WeekTaskID;
	}

	public void setWeekTaskID(int weekTaskID) {
		WeekTaskID = weekTaskID;
	}

	public String getTaskTitle() {
		return TaskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		TaskTitle = taskTitle;
	}

	public String getTaskSubTitle() {
		return TaskSubTitle;
	}

	public void setTaskSubTitle(String taskSubTitle) {
		TaskSubTitle = taskSubTitle;
	}

	public int getTaskType() {
		return TaskType;
	}

	public void setTaskType(int taskType) {
		TaskType = taskType;
	}

	public int getSurveyID() {
		return SurveyID;
	}

	public void setSurveyID(int surveyID) {
		SurveyID = surveyID;
	}

	public int getSurveyType() {
		return SurveyType;
	}

	public void setSurveyType(int surveyType) {
		SurveyType = surveyType;
	}

	public int getArticleType() {
		return ArticleType;
	}

	public void setArticleType(int articleType) {
		ArticleType = articleType;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
}
