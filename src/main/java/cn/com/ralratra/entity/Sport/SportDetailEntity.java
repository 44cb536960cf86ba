/*
 * Carries one sport's id, name, description, calorie factor and status as plain fields with
 * getters and setters; nothing here uses the calorie factor in a calculation, unset numbers read
 * as zero and unset strings as null.
 */
package cn.com.ralratra.entity.Sport;

public class SportDetailEntity {

    private int SportID;
    private String SportName;
    private String Description;
    private double CalorieFactor;
    private int Status;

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

    public void setCalorieFactor(double calorieFactor) {
        CalorieFactor = calorieFactor;
    }

    public double getCalorieFactor() {
        return CalorieFactor;
    }

    public String getSportName() {
        return SportName;
    }

    public void setSportName(String sportName) {
        SportName = sportName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
