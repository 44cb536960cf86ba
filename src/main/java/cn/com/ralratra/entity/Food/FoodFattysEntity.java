/*
 * Groups seven double values for one food, reached from FoodCalorieDetail through getFoodFattys,
 * each with a plain getter and setter.
 */
package cn.com.ralratra.entity.Food;

public class FoodFattysEntity {

    /**
     * No code here derives one value from another: FattyACID is not computed from the SFA, MUFA
     * and PUFA fields, and each X_FAT value is set apart from its FattyACID_X partner, so callers
     * must keep any sum or ratio consistent themselves.
     */
    private double FattyACID,MUFA_FAT,FattyACID_MUFA,SFA_FAT,FattyACID_SFA,PUFA_FAT,FattyACID_PUFA;

    public double getFattyACID() {
        return FattyACID;
    }

    public void setFattyACID(double fattyACID) {
        FattyACID = fattyACID;
    }

    public double getFattyACID_SFA() {
        return FattyACID_SFA;
    }

    public void setFattyACID_SFA(double fattyACID_SFA) {
        FattyACID_SFA = fattyACID_SFA;
    }

    public double getFattyACID_MUFA() {
        return FattyACID_MUFA;
    }

    public void setFattyACID_MUFA(double fattyACID_MUFA) {
        FattyACID_MUFA = fattyACID_MUFA;
    }

    public double getFattyACID_PUFA() {
        return FattyACID_PUFA;
    }

    public void setFattyACID_PUFA(double fattyACID_PUFA) {
        FattyACID_PUFA = fattyACID_PUFA;
    }

    public double getSFA_FAT() {
        return SFA_FAT;
    }

    public void setSFA_FAT(double SFA_FAT) {
        this.SFA_FAT = SFA_FAT;
    }

    public double getMUFA_FAT() {
        return MUFA_FAT;
    }

    public void setMUFA_FAT(double MUFA_FAT) {
        this.MUFA_FAT = MUFA_FAT;
    }

    public double getPUFA_FAT() {
        return PUFA_FAT;
    }

    public void setPUFA_FAT(double PUFA_FAT) {
        this.PUFA_FAT = PUFA_FAT;
    }
}
