/*
 * Records one sport added to the day's task: its id, name, minutes done and calories burned. The
 * values sit in plain fields behind a getter and setter each.
 */
package cn.com.ralratra.entity.HomePageEntity;

/**
 * A sport the member has added to today's sport task.
 */
public class AddSportEntity {

    private int SportID;
    private String SportName; // 运动名称
    /**
     * Minutes and calories are ints, so fractions are not kept.
     */
    private int SportCompleted; // 完成时长（分钟）
    private int SumCalorie; // 消耗热量（kcal）

    public int getSportID() {
        return SportID;
    }

    public void setSportID(int sportID) {
        SportID = sportID;
    }

    public String getSportName() {
        return SportName;
    }

    public void setSportName(String sportName) {
        SportName = sportName;
    }

    public int getSportCompleted() {
        return SportCompleted;
    }

    public void setSportCompleted(int sportCompleted) {
        SportCompleted = sportCompleted;
    }

    public int getSumCalorie() {
        return SumCalorie;
    }

    public void setSumCalorie(int sumCalorie) {
        SumCalorie = sumCalorie;
    }
}
