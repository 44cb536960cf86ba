/*
 * Pairs an int target weight with a list of WeightItemEntity records.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class WeightRecordEntity {
    private int TargetWeight;
    private List<WeightItemEntity> Weights;

    public int getTargetWeight() {
        return TargetWeight;
    }

    public void setTargetWeight(int targetWeight) {
        TargetWeight = targetWeight;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object; it is
     * null until set.
     */
    public List<WeightItemEntity> getWeights() {
        return Weights;
    }

    public void setWeights(List<WeightItemEntity> weights) {
        Weights = weights;
    }
}
