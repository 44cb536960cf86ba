/*
 * Models a response envelope whose ResultObject is a flat list of comments. Each comment holds
 * commenter identity, display name, avatar link, text, a timestamp string and a commenter type.
 * The classes only store values, and nothing links ResultCode to the contents of the list.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class ReviewCommentEntity {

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
     * Hands back the stored list reference, so edits made through it change this object; it is
     * null until set.
     */
    public List<CommentItem> getResultObject() {
        return ResultObject;
    }

    public void setResultObject(List<CommentItem> ResultObject) {
        this.ResultObject = ResultObject;
    }

    private List<CommentItem> ResultObject;

    /**
     * Carries the same seven fields as RecordSurroundedEntity.RecordItem.CommentListBean, yet the
     * types are distinct, so one cannot be assigned to the other without copying each field.
     */
    public static class CommentItem {
        private int CommentID;
        /**
         * CommentatorType is an int code, and no range is checked here.
         */
        private int CommentatorType;
        private int UserID;
        private String Name;
        private String HeadingUrl;
        private String Content;
        /**
         * RemarkTime stays an unparsed String.
         */
        private String RemarkTime;

        public int getCommentID() {
            return CommentID;
        }

        public void setCommentID(int CommentID) {
            this.CommentID = CommentID;
        }

        public int getCommentatorType() {
            return CommentatorType;
        }

        public void setCommentatorType(int CommentatorType) {
            this.CommentatorType = CommentatorType;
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
    }
}
