/*
 * Holds the state of one weight plan execution as plain mutable fields, each with a getter and a
 * setter. No method computes or checks anything, so each getter returns exactly what its setter
 * last stored. Until set, the int fields read 0 and the String fields read null.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class WeightPlanExecInfoEntity {
    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly and bypass the setters. Code in other packages can reach them only through the
     * getters and setters.
     */
    int IsPayPlan;
    int WeightPlanTypeID;
    int WeightPlanExecutionID;
    String HoldName;
    String HoldImgUrl;
    /**
     * Unlike the two int identifiers here, this one is held as a String, so it is kept as text
     * rather than as a number.
     */
    String HoldWeightPlanId;
    String CustomImgUrl;
    String PayImgUrl;
    String IntroduceImgUrl;
    /**
     * DayNo and Days are stored independently; nothing keeps DayNo within 1..Days or stops either
     * from being negative.
     */
    int DayNo;
    int Days;
    String ImgUrl;
    int Status;
    String WeightPlanTitle;

    public String getWeightPlanTitle() {
        return WeightPlanTitle;
    }

    public void setWeightPlanTitle(String weightPlanTitle) {
        WeightPlanTitle = weightPlanTitle;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public int getDayNo() {
        return DayNo;
    }

    public void setDayNo(int dayNo) {
        DayNo = dayNo;
    }

    public String getIntroduceImgUrl() {
        return IntroduceImgUrl;
    }

    public void setIntroduceImgUrl(String introduceImgUrl) {
        IntroduceImgUrl = introduceImgUrl;
    }

    public String getPayImgUrl() {
        return PayImgUrl;
    }

    public void setPayImgUrl(String payImgUrl) {
        PayImgUrl = payImgUrl;
    }

    public String getCustomImgUrl() {
        return CustomImgUrl;
    }

    public void setCustomImgUrl(String customImgUrl) {
        CustomImgUrl = customImgUrl;
    }

    public String getHoldWeightPlanId() {
        return HoldWeightPlanId;
    }

    public void setHoldWeightPlanId(String holdWeightPlanId) {
        HoldWeightPlanId = holdWeightPlanId;
    }

    public String getHoldImgUrl() {
        return HoldImgUrl;
    }

    public void setHoldImgUrl(String holdImgUrl) {
        HoldImgUrl = holdImgUrl;
    }

    public String getHoldName() {
        return HoldName;
    }

    public void setHoldName(String holdName) {
        HoldName = holdName;
    }

    public int getWeightPlanExecutionID() {
        return WeightPlanExecutionID;
    }

    public void setWeightPlanExecutionID(int weightPlanExecutionID) {
        WeightPlanExecutionID = weightPlanExecutionID;
    }

    public int getWeightPlanTypeID() {
        return WeightPlanTypeID;
    }

    public void setWeightPlanTypeID(int weightPlanTypeID) {
        WeightPlanTypeID = weightPlanTypeID;
    }

    /**
     * Returns an int, not a boolean, so whatever value the setter was given comes back unchanged,
     * not only 0 or 1.
     */
    public int getIsPayPlan() {
        return IsPayPlan;
    }

    public void setIsPayPlan(int isPayPlan) {
        IsPayPlan = isPayPlan;
    }
}
