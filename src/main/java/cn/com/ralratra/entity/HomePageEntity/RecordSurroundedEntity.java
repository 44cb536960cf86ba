/*
 * Models a response envelope whose ResultObject is a list of record items, and each record carries
 * its own list of comments. The data therefore nests three levels: the envelope, RecordItem and
 * CommentListBean. All three classes only store and return values through getters and setters.
 * Nothing in them ties ResultCode to the contents of ResultObject; each is set and read on its
 * own.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class RecordSurroundedEntity {

    /**
     * Held as a String, so compare codes with equals rather than ==; it is null until set.
     */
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
     * Returns the stored list itself, so changes made through it alter this envelope. The field is
     * declared further down, which Java allows for instance fields.
     */
    public List<RecordItem> getResultObject() {
        return ResultObject;
    }

    public void setResultObject(List<RecordItem> ResultObject) {
        this.ResultObject = ResultObject;
    }

    private List<RecordItem> ResultObject;

    /**
     * Static nested class, so it can be created without an enclosing RecordSurroundedEntity
     * instance.
     */
    public static class RecordItem {
        private int BodyDataRecordID;
        private int MemberID;
        private int ServicePlanID;
        private int ScheduleTaskID;
        /**
         * RecordType is a bare int code and RecordValue a double; nothing here limits either to a
         * range.
         */
        private int RecordType;
        private double RecordValue;
        /**
         * Stays null until setCommentList is called, so callers that iterate it must handle null
         * as well as an empty list.
         */
        private List<CommentListBean> CommentList;

        public int getBodyDataRecordID() {
            return BodyDataRecordID;
        }

        public void setBodyDataRecordID(int BodyDataRecordID) {
            this.BodyDataRecordID = BodyDataRecordID;
        }

        public int getMemberID() {
            return MemberID;
        }

        public void setMemberID(int MemberID) {
            this.MemberID = MemberID;
        }

        public int getServicePlanID() {
            return ServicePlanID;
        }

        public void setServicePlanID(int ServicePlanID) {
            this.ServicePlanID = ServicePlanID;
        }

        public int getScheduleTaskID() {
            return ScheduleTaskID;
        }

        public void setScheduleTaskID(int ScheduleTaskID) {
            this.ScheduleTaskID = ScheduleTaskID;
        }

        public int getRecordType() {
            return RecordType;
        }

        public void setRecordType(int RecordType) {
            this.RecordType = RecordType;
        }

        public double getRecordValue() {
            return RecordValue;
        }

        public void setRecordValue(double RecordValue) {
            this.RecordValue = RecordValue;
        }

        public List<CommentListBean> getCommentList() {
            return CommentList;
        }

        public void setCommentList(List<CommentListBean> CommentList) {
            this.CommentList = CommentList;
        }

        /**
         * Nested inside RecordItem, so outside this file its name is
         * RecordSurroundedEntity.RecordItem.CommentListBean. It has the same seven fields as
         * ReviewCommentEntity.CommentItem, but the two types are not interchangeable.
         */
        public static class CommentListBean {
            private int CommentID;
            private int UserID;
            private String Name;
            private String HeadingUrl;
            private String Content;
            /**
             * RemarkTime is kept as a raw String; no parsing or format check happens here.
             */
            private String RemarkTime;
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

            public int getCommentatorType() {
                return CommentatorType;
            }

            public void setCommentatorType(int CommentatorType) {
                this.CommentatorType = CommentatorType;
            }
        }
    }
}
