/*
 * Collects one day's schedule: date and time text, schedule, week-plan, service and menu ids, day
 * counters, several status codes, and two lists typed with entities from the PaymentScheme
 * package. Each field is read and written by a plain accessor pair, and none is derived from
 * another, so FoodStatus, for example, does not change when DailyMenuMeals changes.
 */
package cn.com.ralratra.entity.HomePageEntity;

import cn.com.ralratra.entity.PaymentScheme.MealMenuEntity;
import cn.com.ralratra.entity.PaymentScheme.TodayTipEntity;

import java.util.List;

public class PaymentScheduleEntity {
    /**
     * CurrentDate and CurrentTime are separate Strings, and neither is parsed or checked against
     * ScheduleDate here.
     */
    private String CurrentDate;
    private String CurrentTime;//当前时间格式化

    private int ScheduleID; //日程id
    /**
     * Kept independently: setting the task status codes below does not change it.
     */
    private int Status;		//0为没有完成，1是完成状态

    private String ScheduleDate;	//日期
    private int WeekPlanID;		//周计划id
    private String WeekPlanRemark;		//周计划评论

    private int ServicePlanID;		//服务id
    /**
     * A new instance reads Week 0 and FewDays 0 until a setter is called, below the starting value
     * of 1 given for Week.
     */
    private int Week;				//第几周 从1开始
    private int FewDays;			//第几天
    /**
     * Stored as given; no code here decrements it as days pass.
     */
    private int ServiceDays;		//服务期剩余天数

    /**
     * An int code with no values listed here; a new instance reads 0.
     */
    private int SchedulePreview;	//日程预览状态
    private int DailyMenuID;		//日常准备id
    private String DailyRemark;		//日常准备说明

/*
* 获取每日体重情况 0是未记录，1已记录，2过期
* */
    private int WeightStatus;
    /*
        * 获取饮食打卡，获取结果0是未记录，1是部分餐完成，2是全部餐完成
        * */
    private int FoodStatus;
    /*
    * 获取运动打卡，获取结果0是未记录，1是部分完成，2是全部完成
    * */
    private int SportStatus;
    /*
    * 获取身体数据，0尚未测量，1已经体测，2测量过期
    * */
    private int BodyDataStatus;

    /*
    * 判断有没有睡眠打卡，0为没有打卡
    * */
    private int SleepStatus;

    /**
     * Both lists start null, and the setters keep the caller's reference. A caller must check for
     * null before iterating, and later edits to a passed list show through the getters.
     */
    private List<TodayTipEntity> Tips;

    private List<MealMenuEntity> DailyMenuMeals;

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public int getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(int scheduleID) {
        ScheduleID = scheduleID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getScheduleDate() {
        return ScheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        ScheduleDate = scheduleDate;
    }

    public int getWeekPlanID() {
        return WeekPlanID;
    }

    public void setWeekPlanID(int weekPlanID) {
        WeekPlanID = weekPlanID;
    }

    public String getWeekPlanRemark() {
        return WeekPlanRemark;
    }

    public void setWeekPlanRemark(String weekPlanRemark) {
        WeekPlanRemark = weekPlanRemark;
    }

    public int getServicePlanID() {
        return ServicePlanID;
    }

    public void setServicePlanID(int servicePlanID) {
        ServicePlanID = servicePlanID;
    }

    public int getWeek() {
        return Week;
    }

    public void setWeek(int week) {
        Week = week;
    }

    public int getFewDays() {
        return FewDays;
    }

    public void setFewDays(int fewDays) {
        FewDays = fewDays;
    }

    public int getServiceDays() {
        return ServiceDays;
    }

    public void setServiceDays(int serviceDays) {
        ServiceDays = serviceDays;
    }

    public int getSchedulePreview() {
        return SchedulePreview;
    }

    public void setSchedulePreview(int schedulePreview) {
        SchedulePreview = schedulePreview;
    }

    public int getDailyMenuID() {
        return DailyMenuID;
    }

    public void setDailyMenuID(int dailyMenuID) {
        DailyMenuID = dailyMenuID;
    }

    public String getDailyRemark() {
        return DailyRemark;
    }

    public void setDailyRemark(String dailyRemark) {
        DailyRemark = dailyRemark;
    }

    public List<MealMenuEntity> getDailyMenuMeals() {
        return DailyMenuMeals;
    }

    public void setDailyMenuMeals(List<MealMenuEntity> dailyMenuMeals) {
        DailyMenuMeals = dailyMenuMeals;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    /**
     * WeightStatus, FoodStatus, SportStatus, BodyDataStatus and SleepStatus all read 0 on a new
     * instance, the first value each comment gives, so an unfilled schedule shows nothing
     * recorded.
     */
    public int getWeightStatus() {
        return WeightStatus;
    }

    public void setWeightStatus(int weightStatus) {
        WeightStatus = weightStatus;
    }

    /**
     * FoodStatus and SportStatus are plain ints, so a value above 2 is accepted without error.
     */
    public int getFoodStatus() {
        return FoodStatus;
    }

    public void setFoodStatus(int foodStatus) {
        FoodStatus = foodStatus;
    }

    public int getSportStatus() {
        return SportStatus;
    }

    public void setSportStatus(int sportStatus) {
        SportStatus = sportStatus;
    }

    public int getBodyDataStatus() {
        return BodyDataStatus;
    }

    public void setBodyDataStatus(int bodyDataStatus) {
        BodyDataStatus = bodyDataStatus;
    }

    public int getSleepStatus() {
        return SleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        SleepStatus = sleepStatus;
    }

    public List<TodayTipEntity> getTips() {
        return Tips;
    }

    public void setTips(List<TodayTipEntity> tips) {
        Tips = tips;
    }
}
