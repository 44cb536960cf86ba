/*
 * Describes one sport option by ID, name and description together with a calorie factor, all held
 * through plain getters and setters.
 */
package cn.com.ralratra.entity.Mine;

public class MovementEntity {
    String SportName;
    int SportID;
    String Description;

    public String getSportName() {
        return SportName;
    }

    public void setSportName(String sportName) {
        SportName = sportName;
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

    /**
     * A double declared after its accessors, which Java allows; it reads 0.0 until
     * setCalorieFactor is called, so any product with it is 0 before then.
     */
    double CalorieFactor;
}
