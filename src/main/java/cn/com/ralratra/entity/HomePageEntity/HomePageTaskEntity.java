/*
 * Gathers the home page's state for one day of a weight plan. This covers sign-in and period
 * flags, plan title, type and day, task item ids, weight figures, intake and consumption figures,
 * a status code, dietitian remark data, payment and execution ids, and a list of Meal. Each
 * accessor pair stores or returns one field without checks, and no field is computed from another.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class HomePageTaskEntity {

    /*
    * 判断是否已签到，0没，1签了
    * */
    private int IsSign;

    /*
    * 判断是不是处于生理期，0不处于，1处于
    * */
    private int IsPeriod;

    /*
    * 计划类型
    * */
    private String WeightPlanTitle;
    private int WeightPlanType;
    private int WeightPlanDay;

    /*
    * 运动、称重任务项ID
    * */
    private int WeightPlanSportTaskItemID;
    private int WeightPlanWeightTaskItemID;

    /*
    * 判断处于第几天
    * */
    private int DayNo;

    /*
    * 当前日期
    * */
    private String CurrentDate;

    /*
    * 任务类型
    * 0：休闲时段
    * 1：正常时段
    * 2：延长时段
    * */
    private int TaskType;

    /*
    *营养建议评价
    * */
    private String WeightTips;

    /*
    *体重 单位kg
    * */
    private double Weight;

    /*
    * 称重时间
    * */
    private String WeightTimespan;

    /*
    * 预期体重 单位kg
    * */
    private double TargetWeight;

    /*
    * 已减体重 单位kg
    * */
    private double WeightLose;

    /*
    * 推荐摄入量
    * */
    private int FoodOfferIntake;

    /*
    * 已摄入量
    * */
    private int FoodIntake;

    /*
    * 推荐消耗量
    * */
    private int SportsOfferConsume;

    /*
    * 已消耗量
    * */
    private int SportsConsume;

    /*
    * 生理期的第几天
    * */
    private int PeriodDayNo;

    /*
    * 0计划进行中，1计划已完成，2计划已过期，3该疗程结束
    * */
    private int Status;

    /**
     * DietitianID is an int, so a missing dietitian reads 0 rather than null, while the three
     * String fields after it read null.
     */
    private int DietitianID;
    private String HeadingUrl;
    private String DietitianName;
    private String DietitianRemark; //营养师点评
    /**
     * RemarkNum is a separate count: setting DietitianRemark does not change it, and neither is
     * checked against the other.
     */
    private int RemarkNum;          //点评数
    private int IsPayPlan;           //是否付费  0付费，1开通
    private int LatestPlanNum;     //最新的饮食计划
    private int WeightExecutionID;  //称重ID

    /**
     * Starts null, and setMeals keeps the caller's list, so edits made to that list later also
     * appear through getMeals.
     */
    private List<Meal> Meals;

    public int getIsPeriod() {
        return IsPeriod;
    }

    public void setIsPeriod(int isPeriod) {
        IsPeriod = isPeriod;
    }

    /**
     * A new instance holds 0 here and in IsPeriod, TaskType, Status and IsPayPlan, which is the
     * first value each one's comment lists. An unfilled object therefore reads as not signed in
     * and not in a period.
     */
    public int getIsSign() {
        return IsSign;
    }

    public void setIsSign(int isSign) {
        IsSign = isSign;
    }

    public String getWeightPlanTitle() {
        return WeightPlanTitle;
    }

    public void setWeightPlanTitle(String weightPlanTitle) {
        WeightPlanTitle = weightPlanTitle;
    }

    public int getWeightPlanType() {
        return WeightPlanType;
    }

    public void setWeightPlanType(int weightPlanType) {
        WeightPlanType = weightPlanType;
    }

    public int getWeightPlanDay() {
        return WeightPlanDay;
    }

    public void setWeightPlanDay(int weightPlanDay) {
        WeightPlanDay = weightPlanDay;
    }

    public int getWeightPlanSportTaskItemID() {
        return WeightPlanSportTaskItemID;
    }

    public void setWeightPlanSportTaskItemID(int weightPlanSportTaskItemID) {
        WeightPlanSportTaskItemID = weightPlanSportTaskItemID;
    }

    public int getWeightPlanWeightTaskItemID() {
        return WeightPlanWeightTaskItemID;
    }

    public void setWeightPlanWeightTaskItemID(int weightPlanWeightTaskItemID) {
        WeightPlanWeightTaskItemID = weightPlanWeightTaskItemID;
    }

    /**
     * DayNo and WeightPlanDay are independent ints, and nothing here compares one with the other.
     */
    public int getDayNo() {
        return DayNo;
    }

    public void setDayNo(int dayNo) {
        DayNo = dayNo;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }

    public String getWeightTips() {
        return WeightTips;
    }

    public void setWeightTips(String weightTips) {
        WeightTips = weightTips;
    }

    /**
     * Weight, TargetWeight and WeightLose are stored separately. With Weight 70 and TargetWeight
     * 65, nothing here sets WeightLose, which keeps whatever was last assigned, 0.0 for a new
     * instance.
     */
    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public String getWeightTimespan() {
        return WeightTimespan;
    }

    public void setWeightTimespan(String weightTimespan) {
        WeightTimespan = weightTimespan;
    }

    public double getTargetWeight() {
        return TargetWeight;
    }

    public void setTargetWeight(double targetWeight) {
        TargetWeight = targetWeight;
    }

    public double getWeightLose() {
        return WeightLose;
    }

    public void setWeightLose(double weightLose) {
        WeightLose = weightLose;
    }

    /**
     * The intake and consumption figures are ints, so a fractional value like 1820.6 must be cast
     * and becomes 1820; FoodTaskEntity holds its intake figures as doubles.
     */
    public int getFoodOfferIntake() {
        return FoodOfferIntake;
    }

    public void setFoodOfferIntake(int foodOfferIntake) {
        FoodOfferIntake = foodOfferIntake;
    }

    public int getFoodIntake() {
        return FoodIntake;
    }

    public void setFoodIntake(int foodIntake) {
        FoodIntake = foodIntake;
    }

    public int getSportsOfferConsume() {
        return SportsOfferConsume;
    }

    public void setSportsOfferConsume(int sportsOfferConsume) {
        SportsOfferConsume = sportsOfferConsume;
    }

    public int getSportsConsume() {
        return SportsConsume;
    }

    public void setSportsConsume(int sportsConsume) {
        SportsConsume = sportsConsume;
    }

    /**
     * PeriodDayNo is stored whatever IsPeriod holds, and nothing here clears it when IsPeriod is
     * set to 0.
     */
    public int getPeriodDayNo() {
        return PeriodDayNo;
    }

    public void setPeriodDayNo(int periodDayNo) {
        PeriodDayNo = periodDayNo;
    }

    /**
     * Status is a plain int, so values outside the four listed codes are accepted without error.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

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

    public int getRemarkNum() {
        return RemarkNum;
    }

    public void setRemarkNum(int remarkNum) {
        RemarkNum = remarkNum;
    }

    public int getIsPayPlan() {
        return IsPayPlan;
    }

    public void setIsPayPlan(int isPayPlan) {
        IsPayPlan = isPayPlan;
    }

    public int getLatestPlanNum() {
        return LatestPlanNum;
    }

    public void setLatestPlanNum(int latestPlanNum) {
        LatestPlanNum = latestPlanNum;
    }

    /**
     * WeightExecutionID is a separate field from WeightPlanWeightTaskItemID, and setting one
     * leaves the other unchanged.
     */
    public int getWeightExecutionID() {
        return WeightExecutionID;
    }

    public void setWeightExecutionID(int weightExecutionID) {
        WeightExecutionID = weightExecutionID;
    }

    public List<Meal> getMeals() {
        return Meals;
    }

    public void setMeals(List<Meal> meals) {
        Meals = meals;
    }
}
