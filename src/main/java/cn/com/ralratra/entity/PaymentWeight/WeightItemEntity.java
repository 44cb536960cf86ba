/*
 * Records one weight entry: an execution ID, a schedule task ID, the weight as a double, a time
 * string and an integer IsAbleDo flag. Instances are collected in WeightRecordEntity, and the
 * accessors store values unchanged.
 */
package cn.com.ralratra.entity.PaymentWeight;

public class WeightItemEntity {
	private int WeightExecutionID;// 体重执行ID

	public int getWeightExecutionID() {
		return WeightExecutionID;
	}

	public void setWeightExecutionID(int weightExecutionID) {
		WeightExecutionID = weightExecutionID;
	}

	private int ScheduleTaskID;
	private double Weight;
	private String WeightTimespan;

	public int getScheduleTaskID() {
		return ScheduleTaskID;
	}

	public void setScheduleTaskID(int scheduleTaskID) {
		ScheduleTaskID = scheduleTaskID;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public String getWeightTimespan() {
		return WeightTimespan;
	}

	public void setWeightTimespan(String weightTimespan) {
		WeightTimespan = weightTimespan;
	}

	public int getIsAbleDo() {
		return IsAbleDo;
	}

	public void setIsAbleDo(int isAbleDo) {
		IsAbleDo = isAbleDo;
	}

	/**
	 * This flag is held as an int rather than a boolean, so any integer is accepted. It reads as 0
	 * until set.
	 */
	private int IsAbleDo;
}
