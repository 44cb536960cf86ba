/*
 * Holds one weight entry: a weight value, a date string and two execution identifiers, each with a
 * plain getter and setter.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class WeightItemEntity {

	/**
	 * A double, so fractional weights keep their decimals; it reads 0.0 when unset.
	 */
	private double Weight; //锁定的体重
	/**
	 * Kept as an unparsed String, and nothing here checks its format.
	 */
	private String WeightTimespan; //日期
	private int WeightPlanExecutionID;
	private int WeightExecutionID;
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
	public int getWeightPlanExecutionID() {
		return WeightPlanExecutionID;
	}
	public void setWeightPlanExecutionID(int weightPlanExecutionID) {
		WeightPlanExecutionID = weightPlanExecutionID;
	}
	public int getWeightExecutionID() {
		return WeightExecutionID;
	}
	public void setWeightExecutionID(int weightExecutionID) {
		WeightExecutionID = weightExecutionID;
	}
	
}
