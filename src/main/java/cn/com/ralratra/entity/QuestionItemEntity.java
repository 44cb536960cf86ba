/*
 * Holds one answer option of a survey question, pointing back to its parent by QuestionID and
 * SurveyID and carrying its title, value type, order numbers, label and tag IDs, image and
 * exclusive flag. QuestionEntity groups these in its questionItems list. The accessors copy values
 * in and out with no checks.
 */
package cn.com.ralratra.entity;

public class QuestionItemEntity {
    private int QuestionItemID;
    private int QuestionID;
    private int SurveyID;
    private String QuestionItemTitle;
    private int QuestionItemTitleValueType;
    private int SerialNO;
    /**
     * ShowSerialNO is text kept apart from the int SerialNO, and nothing here keeps the two in
     * step.
     */
    private String ShowSerialNO;
    private int MemberLabelID;
    private int HpTagID;
    private String ImgUrl;
    /**
     * IsExclusive is an int code rather than a boolean, so callers compare it to a number; unset
     * it reads 0.
     */
    private int IsExclusive;

    public int getQuestionItemID() {
        return QuestionItemID;
    }

    public void setQuestionItemID(int questionItemID) {
        QuestionItemID = questionItemID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    /**
     * QuestionID and SurveyID are set separately from the parent objects, so nothing makes them
     * match the question that holds this item.
     */
    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public int getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(int surveyID) {
        SurveyID = surveyID;
    }

    public String getQuestionItemTitle() {
        return QuestionItemTitle;
    }

    public void setQuestionItemTitle(String questionItemTitle) {
        QuestionItemTitle = questionItemTitle;
    }

    public int getQuestionItemTitleValueType() {
        return QuestionItemTitleValueType;
    }

    public void setQuestionItemTitleValueType(int questionItemTitleValueType) {
        QuestionItemTitleValueType = questionItemTitleValueType;
    }

    public int getSerialNO() {
        return SerialNO;
    }

    public void setSerialNO(int serialNO) {
        SerialNO = serialNO;
    }

    public String getShowSerialNO() {
        return ShowSerialNO;
    }

    public void setShowSerialNO(String showSerialNO) {
        ShowSerialNO = showSerialNO;
    }

    public int getMemberLabelID() {
        return MemberLabelID;
    }

    public void setMemberLabelID(int memberLabelID) {
        MemberLabelID = memberLabelID;
    }

    public int getHpTagID() {
        return HpTagID;
    }

    public void setHpTagID(int hpTagID) {
        HpTagID = hpTagID;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getIsExclusive() {
        return IsExclusive;
    }

    public void setIsExclusive(int isExclusive) {
        IsExclusive = isExclusive;
    }
}
