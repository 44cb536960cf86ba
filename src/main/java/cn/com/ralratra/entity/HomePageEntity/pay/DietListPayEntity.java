/*
 * Groups the tasks of one schedule task: an ID and an ArrayList of DietDetailsPayEntity. Each of
 * those tasks also carries its own ScheduleTaskID, which is set separately.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

import java.util.ArrayList;

public class DietListPayEntity extends BaseEntity {
    private int ScheduleTaskID;
    private ArrayList<DietDetailsPayEntity> TaskList;

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public ArrayList<DietDetailsPayEntity> getTaskList() {
        return TaskList;
    }

    public void setTaskList(ArrayList<DietDetailsPayEntity> taskList) {
        TaskList = taskList;
    }
}
