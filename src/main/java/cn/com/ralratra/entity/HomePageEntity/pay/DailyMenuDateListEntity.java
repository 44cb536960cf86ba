/*
 * Holds one entry of a daily menu date list: the menu ID, the execution date as an unparsed
 * String, and a FewDays count, each with a getter and a setter.
 */
package cn.com.ralratra.entity.HomePageEntity.pay;

import cn.com.ralratra.entity.BaseEntity;

/**
 * @description：饮食计划每日菜谱日期列表
 */
public class DailyMenuDateListEntity extends BaseEntity {
    private int DailyMenuID;
    private String ExeDate;
    private int FewDays;
    public int getDailyMenuID() {
        return DailyMenuID;
    }

    public void setDailyMenuID(int dailyMenuID) {
        DailyMenuID = dailyMenuID;
    }

    public String getExeDate() {
        return ExeDate;
    }

    public void setExeDate(String exeDate) {
        ExeDate = exeDate;
    }

    public int getFewDays() {
        return FewDays;
    }

    public void setFewDays(int fewDays) {
        FewDays = fewDays;
    }

}
