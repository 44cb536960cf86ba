/*
 * Records a sleep entry tied to a schedule task: its execution ID, a count, and start and end
 * times, beside BaseEntity's members.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

/**
 * 睡眠详情
 */
public class SleepDetailsPayEntity extends BaseEntity {
    /**
     * 任务ID
     */
    private int ScheduleTaskID;
    /**
     * 睡眠结束时间
     */
    private String SleepEndTime;
    /**
     * 睡眠执行ID
     */
    private int SleepExecutionID;
    /**
     * 睡眠次数
     */
    private int SleepNum;
    /**
     * 睡眠开始时间
     */
    private String SleepStartTime;

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public String getSleepEndTime() {
        return SleepEndTime;
    }

    /**
     * Times are plain strings. Nothing parses them or checks that the end comes after the start,
     * so their format is whatever the setter received.
     */
    public void setSleepEndTime(String sleepEndTime) {
        SleepEndTime = sleepEndTime;
    }

    public int getSleepExecutionID() {
        return SleepExecutionID;
    }

    public void setSleepExecutionID(int sleepExecutionID) {
        SleepExecutionID = sleepExecutionID;
    }

    public int getSleepNum() {
        return SleepNum;
    }

    /**
     * An unset count reads as 0, as do both IDs.
     */
    public void setSleepNum(int sleepNum) {
        SleepNum = sleepNum;
    }

    public String getSleepStartTime() {
        return SleepStartTime;
    }

    public void setSleepStartTime(String sleepStartTime) {
        SleepStartTime = sleepStartTime;
    }
}
