/*
 * Holds a schedule's id, day count and time string with no logic; WorkServiceTaskListEntity
 * declares the same three fields plus a task list and a plan name, so code moving data between the
 * two must copy each field itself.
 */
package cn.com.ralratra.entity.WorkSpace;

import cn.com.ralratra.entity.BaseEntity;

public class WorkScheduleEntity extends BaseEntity {
    private int ScheduleDays;
    private int ScheduleID;
    private String ScheduleTime;

    public int getScheduleDays() {
        return ScheduleDays;
    }

    public void setScheduleDays(int scheduleDays) {
        ScheduleDays = scheduleDays;
    }

    public int getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(int scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }
}
