/*
 * Holds one sport entry: name, duration in minutes, identifier, description, calorie factor and
 * status code. No member derives a value; SportTime and CalorieFactor are stored side by side and
 * never combined here.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class SearchSportEntity {

    private String SportName; // 运动名称
    /**
     * An int, so durations are whole minutes only.
     */
    private int SportTime; // 运动时间(单位分钟)
    private int SportID;
    private String Description; // 描述
    private double CalorieFactor; // 热量系数
    /**
     * Status is an unchecked int code that reads 0 until set.
     */
    private int Status;

    public String getSportName() {
        return SportName;
    }

    public void setSportName(String sportName) {
        SportName = sportName;
    }

    public int getSportTime() {
        return SportTime;
    }

    public void setSportTime(int sportTime) {
        SportTime = sportTime;
    }

    public int getSportID() {
        return SportID;
    }

    public void setSportID(int sportID) {
        SportID = sportID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getCalorieFactor() {
        return CalorieFactor;
    }

    public void setCalorieFactor(double calorieFactor) {
        CalorieFactor = calorieFactor;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
