/*
 * Pairs one calendar date string with a status code, both stored and returned unchanged. A new
 * instance reads status 0, the first case in the list above.
 */
package cn.com.ralratra.entity.HomePageEntity;

public class PeriodItemEntity {

    /*
    * 生理期日期
    * */
    private String PeriodDate;

    /*
    * 0正常
    * 1预期开始日
    * 2经期中
    * 3预期结束日
    * */
    private int PeriodStatus;

    public String getPeriodDate() {
        return PeriodDate;
    }

    public void setPeriodDate(String periodDate) {
        PeriodDate = periodDate;
    }

    public int getPeriodStatus() {
        return PeriodStatus;
    }

    public void setPeriodStatus(int periodStatus) {
        PeriodStatus = periodStatus;
    }
}
