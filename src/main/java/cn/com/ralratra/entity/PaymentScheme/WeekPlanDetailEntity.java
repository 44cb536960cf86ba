/*
 * Holds one week of a plan: a name, a description, a week number, start and end time strings, a
 * weekly target and the list of WeekPlanTaskEntity tasks for that week. Each accessor simply reads
 * or writes its field.
 */
package cn.com.ralratra.entity.PaymentScheme;

import java.util.List;

public class WeekPlanDetailEntity {
	private String WeekName;
	private String Description;
	private int Week;
	private String StartTime;
	private String EndTime;
	/**
	 * This field is a double, unlike the int week number, so the target can hold a fractional
	 * value.
	 */
	private double WeekTarget;// 本周目标

	public String getWeekName() {
		return WeekName;
	}

	public void setWeekName(String weekName) {
		WeekName = weekName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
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

	public List<WeekPlanTaskEntity> getTasks() {
		return Tasks;
	}

	public void setTasks(List<WeekPlanTaskEntity> tasks) {
		Tasks = tasks;
	}

	private List<WeekPlanTaskEntity> Tasks;

	public double getWeekTarget() {
		return WeekTarget;
	}

	public void setWeekTarget(double weekTarget) {
		WeekTarget = weekTarget;
	}
}
