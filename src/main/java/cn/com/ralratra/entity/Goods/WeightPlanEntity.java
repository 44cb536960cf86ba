/*
 * Holds one weight plan's summary values as String fields plus one int field, each read and
 * written through a plain getter and setter that store and return the value unchanged.
 */
package cn.com.ralratra.entity.Goods;

public class WeightPlanEntity {

    /**
     * These fields have no access modifier, so any class in the cn.com.ralratra.entity.Goods
     * package can change them directly and skip the setters.
     */
    String WeightPlanID;//计划id
    String WeightPlanTitle;//计划名称
    String ImgUrl;//封面图片地址
    /**
     * Kept as text, so a number like "120" must be parsed before any arithmetic, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    String ApplayPeopleNum;//参与人数

    String WeightPlanIntro;//服务时间
    /**
     * A new instance reads 0 here until setIsRuning is called.
     */
    int IsRuning;//是否正在进行计划

    public String getWeightPlanID() {
        return WeightPlanID;
    }

    public void setWeightPlanID(String weightPlanID) {
        WeightPlanID = weightPlanID;
    }

    public String getWeightPlanTitle() {
        return WeightPlanTitle;
    }

    public void setWeightPlanTitle(String weightPlanTitle) {
        WeightPlanTitle = weightPlanTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getApplayPeopleNum() {
        return ApplayPeopleNum;
    }

    public void setApplayPeopleNum(String applayPeopleNum) {
        ApplayPeopleNum = applayPeopleNum;
    }

    public String getWeightPlanIntro() {
        return WeightPlanIntro;
    }

    public void setWeightPlanIntro(String weightPlanIntro) {
        WeightPlanIntro = weightPlanIntro;
    }

    public int getIsRuning() {
        return IsRuning;
    }

    public void setIsRuning(int isRuning) {
        IsRuning = isRuning;
    }
}
