/*
 * Models a response envelope whose ResultObject lists task days, each a date string with IsAbleDo
 * and IsDoing int flags. The classes only store values, and nothing ties ResultCode to the list.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

/**
 * 过程计划实体类
 * 
 */

public class ServiceTaskScheduleEntity {

    private String ResultCode;
    private String ResultMsg;

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String ResultMsg) {
        this.ResultMsg = ResultMsg;
    }

    /**
     * Returns the stored list reference, which is null until set, so callers must check before
     * iterating.
     */
    public List<ServiceTaskItem> getResultObject() {
        return ResultObject;
    }

    public void setResultObject(List<ServiceTaskItem> ResultObject) {
        this.ResultObject = ResultObject;
    }

    private List<ServiceTaskItem> ResultObject;

    /**
     * Same three fields as ScheduleDayEntity, yet a separate type, so converting between them
     * means copying each field.
     */
    public static class ServiceTaskItem {
        private String TaskDate;
        private int IsAbleDo;
        private int IsDoing;

        public String getTaskDate() {
            return TaskDate;
        }

        public void setTaskDate(String TaskDate) {
            this.TaskDate = TaskDate;
        }

        public int getIsAbleDo() {
            return IsAbleDo;
        }

        public void setIsAbleDo(int IsAbleDo) {
            this.IsAbleDo = IsAbleDo;
        }

        public int getIsDoing() {
            return IsDoing;
        }

        public void setIsDoing(int IsDoing) {
            this.IsDoing = IsDoing;
        }
    }
}
