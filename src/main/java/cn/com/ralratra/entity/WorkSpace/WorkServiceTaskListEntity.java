/*
 * Holds one schedule's id, day count, time string and plan name together with an ArrayList of
 * ScheduleTaskItemsEntity tasks, as plain fields. The list is stored and returned by reference
 * with no copying, so adding a task through getScheduleTaskItems() changes this entity, and the
 * list is null until setScheduleTaskItems is called.
 */
package cn.com.ralratra.entity.WorkSpace;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class WorkServiceTaskListEntity extends BaseEntity {
    private int ScheduleDays;
    private int ScheduleID;
    private ArrayList<ScheduleTaskItemsEntity> ScheduleTaskItems;
    private String ScheduleTime;
    private String WeightPlanName;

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

    public ArrayList<ScheduleTaskItemsEntity> getScheduleTaskItems() {
        return ScheduleTaskItems;
    }

    public void setScheduleTaskItems(ArrayList<ScheduleTaskItemsEntity> scheduleTaskItems) {
        ScheduleTaskItems = scheduleTaskItems;
    }

    public String getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public String getWeightPlanName() {
        return WeightPlanName;
    }

    public void setWeightPlanName(String weightPlanName) {
        WeightPlanName = weightPlanName;
    }
}
