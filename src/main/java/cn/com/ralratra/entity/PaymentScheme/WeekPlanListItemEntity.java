/*
 * Summarises a week plan for a list view. It keeps a plan ID plus a subset of
 * WeekPlanDetailEntity's fields: name, week number, and start and end times. Accessors pass values
 * through directly.
 */
package cn.com.ralratra.entity.PaymentScheme;

public class WeekPlanListItemEntity {
	private int WeekPlanID;

	public int getWeekPlanID() {
		return WeekPlanID;
	}

	public void setWeekPlanID(int weekPlanID) {
		WeekPlanID = weekPlanID;
	}

	public String getWeekName() {
		return WeekName;
	}

	public void setWeekName(String weekName) {
		WeekName = weekName;
	}

	public int getWeek() {
		return Week;
	}

	public void setWeek(int week) {
		Week = week;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * These fields are declared after their accessors. They still read as null or 0 until set.
	 */
	private String WeekName;
	private int Week;
	private String StartTime;
	private String EndTime;
}
