/*
 * Groups sport records under one schedule task ID, holding them as a list that is returned by
 * reference and is null until set. Each record also carries its own ScheduleTaskID, and nothing
 * here keeps the two equal.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 运动列表实体类
 */
public class SportListPayEntity extends BaseEntity {
    /**
     * 任务ID
     */
    private int ScheduleTaskID;
    /**
     * 运动任务列表
     */
    private ArrayList<SportDetailsEntity> TaskList;

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public ArrayList<SportDetailsEntity> getTaskList() {
        return TaskList;
    }

    public void setTaskList(ArrayList<SportDetailsEntity> taskList) {
        TaskList = taskList;
    }
}
