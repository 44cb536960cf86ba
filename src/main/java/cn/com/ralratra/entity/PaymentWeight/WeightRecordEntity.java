/*
 * Pairs a weight-loss goal value with a list of WeightItemEntity entries. The getter hands back
 * the same list object that the setter received.
 */
package cn.com.ralratra.entity.PaymentWeight;

import java.util.List;

public class WeightRecordEntity {

	private double LossWeightGoal;
	private List<WeightItemEntity> Weights;

	public double getLossWeightGoal() {
		return LossWeightGoal;
	}

	public void setLossWeightGoal(double lossWeightGoal) {
		LossWeightGoal = lossWeightGoal;
	}

	public List<WeightItemEntity> getWeights() {
		return Weights;
	}

	public void setWeights(List<WeightItemEntity> weights) {
		Weights = weights;
	}

}
