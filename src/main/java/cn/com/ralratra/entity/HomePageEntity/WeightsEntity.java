/*
 * Holds one weight reading as a double, together with its record date kept as an unparsed String
 * with no format check.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class WeightsEntity {
    double Weight;
    String RecordDate;

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }
}
