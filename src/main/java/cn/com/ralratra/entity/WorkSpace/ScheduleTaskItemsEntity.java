/*
 * Holds one scheduled task as plain data: its id, type and operation codes, its content and
 * number, its start, end, handle and execution times as strings, and a list each of comment
 * records and images. It extends BaseEntity and adds only storage: each getter returns the stored
 * reference and each setter replaces it.
 */
package cn.com.ralratra.entity.WorkSpace;

import cn.com.ralratra.entity.BaseEntity;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;

import java.util.ArrayList;

public class ScheduleTaskItemsEntity extends BaseEntity {
    /**
     * Declared as ArrayList rather than List, so a caller of the setter must pass an ArrayList;
     * the getter returns this same list, not a copy, and it is null until set.
     */
    private ArrayList<CommentRecordEntity> CommentList;
    private String ExcDate;
    private ArrayList<WorkSpaceImageEntity> ImgItems;
    private int OperationType;
    private int ScheduleTaskID;
    private String TaskContent;
    /**
     * All four time fields are Strings, so sorting or comparing them as times needs parsing first,
     * and nothing here checks their format.
     */
    private String TaskEndTime;
    private String TaskHandleTime;
    private String TaskNumber;
    private String TaskStartTime;
    /**
     * TaskType and OperationType are raw ints with no constants or checks here; an unset value
     * reads as 0.
     */
    private int TaskType;

    public ArrayList<CommentRecordEntity> getCommentList() {
        return CommentList;
    }

    public void setCommentList(ArrayList<CommentRecordEntity> commentList) {
        CommentList = commentList;
    }

    public String getExcDate() {
        return ExcDate;
    }

    public void setExcDate(String excDate) {
        ExcDate = excDate;
    }

    public ArrayList<WorkSpaceImageEntity> getImgItems() {
        return ImgItems;
    }

    public void setImgItems(ArrayList<WorkSpaceImageEntity> imgItems) {
        ImgItems = imgItems;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public int getScheduleTaskID() {
        return ScheduleTaskID;
    }

    public void setScheduleTaskID(int scheduleTaskID) {
        ScheduleTaskID = scheduleTaskID;
    }

    public String getTaskContent() {
        return TaskContent;
    }

    public void setTaskContent(String taskContent) {
        TaskContent = taskContent;
    }

    public String getTaskEndTime() {
        return TaskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        TaskEndTime = taskEndTime;
    }

    public String getTaskHandleTime() {
        return TaskHandleTime;
    }

    public void setTaskHandleTime(String taskHandleTime) {
        TaskHandleTime = taskHandleTime;
    }

    public String getTaskNumber() {
        return TaskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        TaskNumber = taskNumber;
    }

    public String getTaskStartTime() {
        return TaskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        TaskStartTime = taskStartTime;
    }

    public int getTaskType() {
        return TaskType;
    }

    public void setTaskType(int taskType) {
        TaskType = taskType;
    }
}
