package cn.com.ralratra.entity.Mine;

/**
 * A reminder of the secretary page, kept as JSON in the preferences. Weaks holds the chosen
 * week days as text; Status tells whether the alarm is on.
 */
public class SecretaryEntity {

    private String Title;
    /**
     * The format of Weaks is not fixed here, so every reader and writer of the preferences must
     * agree on it.
     */
    private String Weaks; // 重复的星期
    /**
     * Neither hour nor minute is range-checked here.
     */
    private int HourOfDay;
    private int Minute;
    /**
     * False until set, so a new reminder starts switched off.
     */
    private boolean Status; // 开关

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getWeaks() {
        return Weaks;
    }

    public void setWeaks(String weaks) {
        Weaks = weaks;
    }

    public int getHourOfDay() {
        return HourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        HourOfDay = hourOfDay;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }
}
