/*
 * Wraps a result code, a message and a list of body-data records in the shape of the sample
 * response above, with the nested BodyDataEntity as the list's element type. Each accessor only
 * stores or returns its field. A new wrapper has a null code, message and list, and a new record
 * has 0 in its int fields and null in RecordValue.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class FreeBodyDataEntity {

    /**
     * ResultCode : 1
     * ResultMsg : 成功
     * ResultObject : [{"MemberID":2182,"RecordType":1,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":66,"BodyDataRecordID":2380},{"MemberID":2182,"RecordType":2,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":45,"BodyDataRecordID":2381},{"MemberID":2182,"RecordType":3,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":33,"BodyDataRecordID":2382},{"MemberID":2182,"RecordType":4,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":78,"BodyDataRecordID":2383},{"MemberID":2182,"RecordType":5,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":78,"BodyDataRecordID":2384},{"MemberID":2182,"RecordType":6,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":65,"BodyDataRecordID":2385},{"MemberID":2182,"RecordType":7,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":56,"BodyDataRecordID":2386},{"MemberID":2182,"RecordType":8,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":1.56,"BodyDataRecordID":2387},{"MemberID":2182,"RecordType":9,"WeightPlanExecutionID":-1,"WeightPlanTaskItemID":-1,"RecordValue":55,"BodyDataRecordID":2388}]
     */

    private String ResultCode;
    /**
     * ResultCode is a String even though the sample shows 1 without quotes, so a check against it
     * compares text, as in "1".equals(getResultCode()).
     */
    private String ResultMsg;
    /**
     * The setter keeps the given list reference and the getter returns it, so a list never set
     * stays null and must be checked before iterating.
     */
    private List<BodyDataEntity> ResultObject;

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

    public List<BodyDataEntity> getResultObject() {
        return ResultObject;
    }

    public void setResultObject(List<BodyDataEntity> ResultObject) {
        this.ResultObject = ResultObject;
    }

    /**
     * Being a static nested class, it is created without an outer instance, as in new
     * FreeBodyDataEntity.BodyDataEntity(). In the sample, each record has a distinct RecordType
     * from 1 to 9, and both plan-related ids are -1.
     */
    public static class BodyDataEntity {
        /**
         * MemberID : 2182
         * RecordType : 1
         * WeightPlanExecutionID : -1
         * WeightPlanTaskItemID : -1
         * RecordValue : 66
         * BodyDataRecordID : 2380
         */

        private int MemberID;
        private int RecordType;
        private int WeightPlanExecutionID;
        private int WeightPlanTaskItemID;
        /**
         * Boxed Double, so it can hold null, and assigning a null getRecordValue() to a double
         * throws NullPointerException. The sample values 66 and 1.56 both fit, so whole and
         * fractional readings share this type.
         */
        private Double RecordValue;
        private int BodyDataRecordID;

        public int getWeightPlanExecutionID() {
            return WeightPlanExecutionID;
        }

        public void setWeightPlanExecutionID(int WeightPlanExecutionID) {
            this.WeightPlanExecutionID = WeightPlanExecutionID;
        }

        public int getWeightPlanTaskItemID() {
            return WeightPlanTaskItemID;
        }

        public void setWeightPlanTaskItemID(int WeightPlanTaskItemID) {
            this.WeightPlanTaskItemID = WeightPlanTaskItemID;
        }

        public int getMemberID() {
            return MemberID;
        }

        public void setMemberID(int MemberID) {
            this.MemberID = MemberID;
        }

        public int getRecordType() {
            return RecordType;
        }

        public void setRecordType(int RecordType) {
            this.RecordType = RecordType;
        }

        public Double getRecordValue() {
            return RecordValue;
        }

        public void setRecordValue(Double RecordValue) {
            this.RecordValue = RecordValue;
        }

        public int getBodyDataRecordID() {
            return BodyDataRecordID;
        }

        public void setBodyDataRecordID(int BodyDataRecordID) {
            this.BodyDataRecordID = BodyDataRecordID;
        }
    }
}
