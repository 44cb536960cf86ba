/*
 * Holds Cycle, DayNun and a list of PeriodItemEntity, each set and read directly. Nothing checks
 * DayNun against Cycle, or the list's size against either, so a Cycle of 28 with 35 items is
 * accepted as given.
 */
package cn.com.ralratra.entity.HomePageEntity;

import java.util.List;

public class PeriodRecordEntity {
    private int Cycle;                                  //周期天数
    private int DayNun;                                 //已持续天数
    private List<PeriodItemEntity> PeriodItems;         //月历中对应的日期时间

    public int getCycle() {
        return Cycle;
    }

    public void setCycle(int cycle) {
        Cycle = cycle;
    }

    public int getDayNun() {
        return DayNun;
    }

    public void setDayNun(int dayNun) {
        DayNun = dayNun;
    }

    public List<PeriodItemEntity> getPeriodItems() {
        return PeriodItems;
    }

    public void setPeriodItems(List<PeriodItemEntity> periodItems) {
        PeriodItems = periodItems;
    }
}
