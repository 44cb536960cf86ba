/*
 * Holds one survey question: its ID, owning SurveyID, title, image, type and mandatory codes,
 * order number, prompt text and its answer options as QuestionItemEntity objects.
 * QuestionnaireEntity holds a list of these.
 */
package cn.com.ralratra.entity;

import java.util.List;

public class QuestionEntity {
    private int QuestionID;
    private int SurveyID;
    private String QuestionTitle;
    private String ImgUrl;
    private int TypeID;
    private int Mandatory;
    private int SerialNO;
    private String Prompt;
    /**
     * Unlike the other fields this name starts lowercase, so under Gson's default naming the data
     * key must be questionItems, even though the accessors say QuestionsItems.
     */
    private List<QuestionItemEntity> questionItems;  //问题答案列表

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public int getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(int surveyID) {
        SurveyID = surveyID;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public int getMandatory() {
        return Mandatory;
    }

    public void setMandatory(int mandatory) {
        Mandatory = mandatory;
    }

    public int getSerialNO() {
        return SerialNO;
    }

    public void setSerialNO(int serialNO) {
        SerialNO = serialNO;
    }

    public String getPrompt() {
        return Prompt;
    }

    public void setPrompt(String prompt) {
        Prompt = prompt;
    }

    /**
     * Returns the stored list itself, or null if never set, so callers should check before
     * iterating.
     */
    public List<QuestionItemEntity> getQuestionsItems() {
        return questionItems;
    }

    public void setQuestionsItems(List<QuestionItemEntity> questionsItems) {
        questionItems = questionsItems;
    }
}
