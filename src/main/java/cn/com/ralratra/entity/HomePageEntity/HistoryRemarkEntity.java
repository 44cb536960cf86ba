/*
 * Holds one past remark entry: a dietitian id, a picture URL, a name, the remark text and a date
 * string, each kept and returned as set.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class HistoryRemarkEntity {
    /**
     * These first four fields match in name and type the remark fields of HomePageTaskEntity, so
     * values can be copied across field by field.
     */
    private int DietitianID; //营养师的ID
    private String HeadingUrl;
    private String DietitianName;
    private String DietitianRemark;//营养师点评
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String ExecDate;//日期


    public int getDietitianID() {
        return DietitianID;
    }

    public void setDietitianID(int dietitianID) {
        DietitianID = dietitianID;
    }

    public String getHeadingUrl() {
        return HeadingUrl;
    }

    public void setHeadingUrl(String headingUrl) {
        HeadingUrl = headingUrl;
    }

    public String getDietitianName() {
        return DietitianName;
    }

    public void setDietitianName(String dietitianName) {
        DietitianName = dietitianName;
    }

    public String getDietitianRemark() {
        return DietitianRemark;
    }

    public void setDietitianRemark(String dietitianRemark) {
        DietitianRemark = dietitianRemark;
    }

    public String getExecDate() {
        return ExecDate;
    }

    public void setExecDate(String execDate) {
        ExecDate = execDate;
    }
}
