/*
 * Wraps one task detail in a result envelope: a result code and message plus a single nested
 * ResultObject that holds the task's fields, a list of CommentItems and a list of images. Its task
 * fields match ScheduleTaskItemsEntity's and add RecordID. Comments here use the nested
 * CommentItems type and images use WorkCenterBannerEntity, where ScheduleTaskItemsEntity uses
 * CommentRecordEntity and WorkSpaceImageEntity, so the two cannot share lists without converting
 * each element. Getters return stored references unchanged.
 */
package cn.com.ralratra.entity.WorkSpace;

import java.util.List;

public class WorkServiceTaskDetailEntity {

    private String ResultCode;
    private String ResultMsg;

    /**
     * The field and the nested class are both named ResultObject: in type positions, such as the
     * getter's return type, the name means the class, while in this.ResultObject it means the
     * field. The field is null until set, so calling getResultObject().getTaskContent() on an
     * envelope with no object throws NullPointerException.
     */
    private ResultObject ResultObject;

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

    public ResultObject getResultObject() {
        return ResultObject;
    }

    public void setResultObject(ResultObject ResultObject) {
        this.ResultObject = ResultObject;
    }

    /**
     * Static nested, so it can be built as new WorkServiceTaskDetailEntity.ResultObject() without
     * an envelope instance.
     */
    public static class ResultObject {
        private int ScheduleTaskID;
        /**
         * RecordID appears both here and on each CommentItems, and nothing in these classes keeps
         * the two values in step.
         */
        private int RecordID;
        private int OperationType;
        private String TaskHandleTime;
        private int TaskType;
        private String TaskContent;
        private String TaskNumber;
        private String TaskStartTime;
        private String TaskEndTime;
        private String ExcDate;

        /**
         * Both lists are null until set and are returned by reference, so changes made through a
         * getter's result change this object.
         */
        private List<CommentItems> CommentList;
       private  List<WorkCenterBannerEntity> ImgItems;

        public int getScheduleTaskID() {
            return ScheduleTaskID;
        }

        public void setScheduleTaskID(int ScheduleTaskID) {
            this.ScheduleTaskID = ScheduleTaskID;
        }

        public int getRecordID() {
            return RecordID;
        }

        public void setRecordID(int RecordID) {
            this.RecordID = RecordID;
        }

        public int getOperationType() {
            return OperationType;
        }

        public void setOperationType(int OperationType) {
            this.OperationType = OperationType;
        }

        public String getTaskHandleTime() {
            return TaskHandleTime;
        }

        public void setTaskHandleTime(String TaskHandleTime) {
            this.TaskHandleTime = TaskHandleTime;
        }

        public int getTaskType() {
            return TaskType;
        }

        public void setTaskType(int TaskType) {
            this.TaskType = TaskType;
        }

        public String getTaskContent() {
            return TaskContent;
        }

        public void setTaskContent(String TaskContent) {
            this.TaskContent = TaskContent;
        }

        public String getTaskNumber() {
            return TaskNumber;
        }

        public void setTaskNumber(String TaskNumber) {
            this.TaskNumber = TaskNumber;
        }

        public String getTaskStartTime() {
            return TaskStartTime;
        }

        public void setTaskStartTime(String TaskStartTime) {
            this.TaskStartTime = TaskStartTime;
        }

        public String getTaskEndTime() {
            return TaskEndTime;
        }

        public void setTaskEndTime(String TaskEndTime) {
            this.TaskEndTime = TaskEndTime;
        }

        public String getExcDate() {
            return ExcDate;
        }

        public void setExcDate(String ExcDate) {
            this.ExcDate = ExcDate;
        }

        public List<CommentItems> getCommentList() {
            return CommentList;
        }

        public void setCommentList(List<CommentItems> CommentList) {
            this.CommentList = CommentList;
        }


        public List<WorkCenterBannerEntity> getImgItems() {
            return ImgItems;
        }

        /**
         * Unlike the other setters in this class, the parameter is lowercase, so the plain
         * assignment reaches the field without needing this.
         */
        public void setImgItems(List<WorkCenterBannerEntity> imgItems) {
            ImgItems = imgItems;
        }

        public static class CommentItems {
            private int CommentID;
            private int UserID;
            private String Name;
            private String HeadingUrl;
            private int RecordID;
            private String Content;
            private String RemarkTime;
            /**
             * CommentatorType is a raw int code with no constants or checks here; an unset value
             * reads as 0.
             */
            private int CommentatorType;

            public int getCommentID() {
                return CommentID;
            }

            public void setCommentID(int CommentID) {
                this.CommentID = CommentID;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getHeadingUrl() {
                return HeadingUrl;
            }

            public void setHeadingUrl(String HeadingUrl) {
                this.HeadingUrl = HeadingUrl;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getRemarkTime() {
                return RemarkTime;
            }

            public void setRemarkTime(String RemarkTime) {
                this.RemarkTime = RemarkTime;
            }

            public int getRecordID() {
                return RecordID;
            }

            public void setRecordID(int recordID) {
                RecordID = recordID;
            }

            public int getCommentatorType() {
                return CommentatorType;
            }

            public void setCommentatorType(int CommentatorType) {
                this.CommentatorType = CommentatorType;
            }
        }
    }
}
