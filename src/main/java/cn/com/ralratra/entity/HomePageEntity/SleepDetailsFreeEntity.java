/*
 * Holds one sleep check-in: its own execution ID, a count, start and end times as strings, and two
 * related plan identifiers.
 */
package cn.com.ralratra.entity.HomePageEntity;

import cn.com.ralratra.entity.BaseEntity;

/**
 * 非服务计划用户，进行睡眠打卡
 */
public class SleepDetailsFreeEntity extends BaseEntity {

	private int SleepExecutionID;//睡眠执行ID
	
	/**
	 * SleepNum is stored as given and is not computed from SleepStartTime and SleepEndTime here.
	 */
	private int SleepNum;
	
	/**
	 * The times stay unparsed Strings, so nothing checks that start comes before end.
	 */
	private String SleepEndTime;
	
	private String SleepStartTime;
	
	private int WeightPlanExecutionID;//服务执行ID
	
	private int WeightPlanTaskItemID;//任务项ID
	
	public int getSleepExecutionID() {
		return SleepExecutionID;
	}

	public void setSleepExecutionID(int sleepExecutionID) {
		SleepExecutionID = sleepExecutionID;
	}

	public int getSleepNum() {
		return SleepNum;
	}

	public void setSleepNum(int sleepNum) {
		SleepNum = sleepNum;
	}

	public String getSleepEndTime() {
		return SleepEndTime;
	}

	public void setSleepEndTime(String sleepEndTime) {
		SleepEndTime = sleepEndTime;
	}

	public String getSleepStartTime() {
		return SleepStartTime;
	}

	public void setSleepStartTime(String sleepStartTime) {
		SleepStartTime = sleepStartTime;
	}

	public int getWeightPlanExecutionID() {
		return WeightPlanExecutionID;
	}

	public void setWeightPlanExecutionID(int weightPlanExecutionID) {
		WeightPlanExecutionID = weightPlanExecutionID;
	}

	public int getWeightPlanTaskItemID() {
		return WeightPlanTaskItemID;
	}

	public void setWeightPlanTaskItemID(int weightPlanTaskItemID) {
		WeightPlanTaskItemID = weightPlanTaskItemID;
	}
}
