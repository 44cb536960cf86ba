/*
 * Holds one member's name, portrait address and prize exchange time as plain fields with a getter
 * and setter each; no field is checked or converted.
 */
package cn.com.ralratra.entity.Activity;

/**
 * A member who has exchanged the prize of an activity.
 */
public class ActivityMemberEntity {

    private String Name;
    private String Portrait; // 头像地址
    private String ExchangeTime; // 兑换时间，原样显示

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPortrait() {
        return Portrait;
    }

    public void setPortrait(String portrait) {
        Portrait = portrait;
    }

    public String getExchangeTime() {
        return ExchangeTime;
    }

    public void setExchangeTime(String exchangeTime) {
        ExchangeTime = exchangeTime;
    }
}
