/*
 * Holds one survey: its ID, title, declared question count and its list of QuestionEntity objects.
 */
package cn.com.ralratra.entity;

import java.util.List;

//问卷实体类
public class QuestionnaireEntity {
    private int SurveyID;
    private String SurveyTitle;
    /**
     * SurveyQuestionQuantity is stored apart from questions, so it need not equal
     * questions.size(); the lowercase questions field needs a data key of that exact spelling
     * under Gson's default naming.
     */
    private int SurveyQuestionQuantity;
    private List<QuestionEntity> questions;  //问卷问题列表

    public int getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(int surveyID) {
        SurveyID = surveyID;
    }

    public String getSurveyTitle() {
        return SurveyTitle;
    }

    public void setSurveyTitle(String surveyTitle) {
        SurveyTitle = surveyTitle;
    }

    public int getSurveyQuestionQuantity() {
        return SurveyQuestionQuantity;
    }

    public void setSurveyQuestionQuantity(int surveyQuestionQuantity) {
        SurveyQuestionQuantity = surveyQuestionQuantity;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }
}
