/*
 * Gathers one weight-loss success story: the member's name and avatar, a plan title, a loss
 * figure, a dietitian review map and a list of SuccessCaseDetailEntity image steps. All state sits
 * in private fields reached through getters and setters, and nothing links or checks one field
 * against another.
 */
package cn.com.ralratra.entity.Article;

import java.util.HashMap;
import java.util.List;

//案列实体
public class SuccessStoryDeatilEntity {
    private int CaseID;//案例主键ID
    private String RealName;//会员姓名
    private String HeadImgUrl;//会员头像
    private String WeightPlanTitle;//减重方案标题
    private String LossWeight;//瘦身率
    private HashMap CaseDietitianMsg;//营养师点评
    private List<SuccessCaseDetailEntity> CaseDetaileds;//图片说明

    public int getCaseID() {
        return CaseID;
    }

    public void setCaseID(int caseID) {
        CaseID = caseID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getWeightPlanTitle() {
        return WeightPlanTitle;
    }

    public void setWeightPlanTitle(String weightPlanTitle) {
        WeightPlanTitle = weightPlanTitle;
    }

    public String getLossWeight() {
        return LossWeight;
    }

    /**
     * LossWeight is a String, so any rate is kept as the text given and must be parsed before it
     * can be used in arithmetic.
     */
    public void setLossWeight(String lossWeight) {
        LossWeight = lossWeight;
    }

    /**
     * The raw HashMap has no type parameters, so keys and values come back as Object and each read
     * needs a cast.
     */
    public HashMap getCaseDietitianMsg() {
        return CaseDietitianMsg;
    }

    public void setCaseDietitianMsg(HashMap caseDietitianMsg) {
        CaseDietitianMsg = caseDietitianMsg;
    }

    public List<SuccessCaseDetailEntity> getCaseDetaileds() {
        return CaseDetaileds;
    }

    public void setCaseDetaileds(List<SuccessCaseDetailEntity> caseDetaileds) {
        CaseDetaileds = caseDetaileds;
    }
}
