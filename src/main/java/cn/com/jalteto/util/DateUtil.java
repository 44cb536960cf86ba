package cn.com.jalteto.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the app: "yyyy-MM-dd" days, "yyyy-MM-dd HH:mm:ss" moments, "HH:mm" clock times and
 * Unix timestamps in seconds (a value of 10^11 or more is taken as milliseconds). An instance
 * holds one moment.
 */
public class DateUtil {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd"};

    /**
     * Set to the moment of creation; all getters read it in the device's time zone.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    /** Now. */
    public DateUtil() {
    }

    /** The given timestamp: seconds when unix is true, else milliseconds. */
    public DateUtil(long timestamp, boolean unix) {
        mCalendar.setTimeInMillis(unix ? timestamp * 1000L : timestamp);
    }

    private DateUtil(Date date) {
        mCalendar.setTime(date);
    }

    /** A day or moment as text ("2016-07-01", "2016-07-01 08:30:00") or Unix seconds as digits. */
    public static DateUtil valueOf(String text) {
        Date date = toDate(text);
        if (date == null) {
            throw new IllegalArgumentException("Not a date: " + text);
        }
        return new DateUtil(date);
    }

    public long getUnixTimestamp() {
        return mCalendar.getTimeInMillis() / 1000L;
    }

    public String getYyyyMMddDate() {
        return print("yyyy-MM-dd", mCalendar.getTime());
    }

    /** The hour, two digits. */
    public String getHour() {
        return print("HH", mCalendar.getTime());
    }

    /** The minute, two digits. */
    public String getMinute() {
        return print("mm", mCalendar.getTime());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getTodayStr() {
        return print("yyyy-MM-dd", new Date());
    }

    /** Now as "HH:mm". */
    public static String getNowHMStr() {
        return print("HH:mm", new Date());
    }

    /** A moment given in seconds or milliseconds as "yyyy-MM-dd HH:mm". */
    public static String format(long timestamp) {
        return print("yyyy-MM-dd HH:mm", new Date(toMillis(timestamp)));
    }

    /** Unix seconds (as text) to "yyyy-MM-dd". */
    public static String stamp2date(String stamp) {
        return print("yyyy-MM-dd", toDate(stamp));
    }

    public static String stamp2yMd(String stamp) {
        return print("yyyy-MM-dd", toDate(stamp));
    }

    /** Unix seconds (as text) to "MM-dd HH:mm". */
    public static String stamp2MdHm(String stamp) {
        return print("MM-dd HH:mm", toDate(stamp));
    }

    /** A day to the Unix seconds, as text, of its midnight. */
    public static String date2stamp(String date) {
        Date d = toDate(date);
        if (d == null) {
            // Text that is not a date gives "", not an exception.
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Midnight in the device's time zone.
        clearTime(c);
        return String.valueOf(c.getTimeInMillis() / 1000L);
    }

    /** "yyyy-MM-dd..." to "M月d日". */
    public static String simpleDate2Md(String date) {
        return print("M月d日", toDate(date));
    }

    /** "yyyy-MM-dd..." to "yyyy年M月". */
    public static String simpleDate2yM(String date) {
        return print("yyyy年M月", toDate(date));
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a day) to "yyyy-MM-dd". */
    public static String simpleDate2yMd(String date) {
        return print("yyyy-MM-dd", toDate(date));
    }

    public static int getYearByDate(String date) {
        return field(date, Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getMonthByDate(String date) {
        // Calendar.MONTH counts from 0.
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDayByDate(String date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int getHourFromDate() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getHourFromDate(String dateTime) {
        return field(dateTime, Calendar.HOUR_OF_DAY);
    }

    public static int getMinFromDate() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getMinFromDate(String dateTime) {
        return field(dateTime, Calendar.MINUTE);
    }

    /** The hour of "HH:mm" or "HH:mm:ss". */
    public static int getHourFromTime(String time) {
        return Integer.parseInt(time.trim().split(":")[0]);
    }

    /** The minute of "HH:mm" or "HH:mm:ss". */
    public static int getMinFromTime(String time) {
        // Throws NumberFormatException for a non-number, and ArrayIndexOutOfBoundsException when
        // there is no colon.
        return Integer.parseInt(time.trim().split(":")[1]);
    }

    /** Hours for a picker: "01" to "24". */
    public static ArrayList<String> getHourList() {
        ArrayList<String> list = new ArrayList<String>();
        // The list ends with "24", not "00".
        for (int i = 1; i <= 24; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /** Minutes for a picker: "00" to "59". */
    public static ArrayList<String> getMinList() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /**
     * The days of the month of the given day ("M月d日" each), of this month when it is empty.
     * Entry n-1 is day n, see getDayIndexFromDate.
     */
    public static ArrayList<String> getMonthDayList(String date) {
        Calendar c = Calendar.getInstance();
        Date d = toDate(date);
        if (d != null) {
            c.setTime(d);
        }
        int month = c.get(Calendar.MONTH) + 1;
        // 28 to 31, following leap years.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i <= days; i++) {
            list.add(month + "月" + i + "日");
        }
        return list;
    }

    /** Today's number in getMonthDayList, from 1. */
    public static int getDayIndexFromDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** The day's number in getMonthDayList, from 1. */
    public static int getDayIndexFromDate(String date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * An entry of getMonthDayList ("M月d日") to "yyyy-MM-dd": this year, or last year when the
     * day would lie more than a month ahead.
     */
    public static String chaneg2yMdHmsForSleepStr(String monthDay) {
        String[] parts = monthDay.replace("日", "").split("月");
        Calendar c = Calendar.getInstance();
        Calendar limit = Calendar.getInstance();
        // Example in January: "12月20日" lies more than a month ahead, so it becomes last December;
        // "2月10日" stays this year.
        limit.add(Calendar.MONTH, 1);
        c.set(Calendar.MONTH, Integer.parseInt(parts[0].trim()) - 1);
        // Month and day are both set before the calendar recomputes, so today being the 31st does
        // not push a shorter month on; the time of day stays that of now.
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[1].trim()));
        if (c.after(limit)) {
            c.add(Calendar.YEAR, -1);
        }
        return print("yyyy-MM-dd", c.getTime());
    }

    /** True when the first moment is before the second; false when either is not a date. */
    public static boolean compareTwoTime(String first, String second) {
        Date a = toDate(first);
        Date b = toDate(second);
        return a != null && b != null && a.before(b);
    }

    /** Minutes from the first moment to the second. */
    public static int compareDateMinute(String start, String end) {
        Date a = toDate(start);
        Date b = toDate(end);
        if (a == null || b == null) {
            return 0;
        }
        // Integer division toward zero: 90 seconds gives 1, minus 90 seconds gives -1; an end
        // before the start is negative.
        return (int) ((b.getTime() - a.getTime()) / 60000L);
    }

    /** True when the day is not after the given today (both "yyyy-MM-dd"). */
    public static boolean compareDate(String today, String date) {
        Date t = toDate(today);
        Date d = toDate(date);
        // A day equal to today counts.
        return t != null && d != null && !d.after(t);
    }

    /** True when the first day is later than the second. */
    public static boolean firstLateSecond(String first, String second) {
        Date a = toDate(first);
        Date b = toDate(second);
        return a != null && b != null && a.after(b);
    }

    /**
     * True when the day is on or after the first day of a plan whose day number today is fewDays
     * (today being day 1 when the plan starts today).
     */
    public static boolean checkDateByFewDay(int fewDays, String date) {
        Date d = toDate(date);
        if (d == null) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        clearTime(start);
        // fewDays 3 makes the start midnight two days ago; fewDays below 1 counts as 1.
        start.add(Calendar.DAY_OF_MONTH, -(Math.max(fewDays, 1) - 1));
        return !d.before(start.getTime());
    }

    /** The position of this year in the years from start to end (clamped to that range). */
    public static int getCurrentYearPositionBetweenDate(int start, int end) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // With start 2000 and end 2030 in 2016 this is 16; a year past end gives end - start, one
        // before start gives 0.
        return Math.max(0, Math.min(year, end) - start);
    }

    /** The position of this month in the months 1 to 12. */
    public static int getCurrentMonthPositionBetweenDate() {
        // Counts from 0: January is 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /** Age in whole years on today for a birthday. */
    public static int showAge(String birthday) {
        Date b = toDate(birthday);
        if (b == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(b);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The birthday is not yet reached this year; a 29 February birthday counts as reached only
        // on 1 March in other years.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives 0.
        return Math.max(age, 0);
    }

    /**
     * The meal type (1 breakfast, 2 morning snack, 3 lunch, 4 afternoon snack, 5 dinner,
     * 6 evening snack) of the time of day now; 0 at night.
     */
    public static int getDietTime() {
        int hour = getHourFromDate();
        if (hour >= 5 && hour < 9) {
            return 1;
        } else if (hour >= 9 && hour < 11) {
            return 2;
        } else if (hour >= 11 && hour < 14) {
            return 3;
        } else if (hour >= 14 && hour < 17) {
            return 4;
        } else if (hour >= 17 && hour < 20) {
            return 5;
        } else if (hour >= 20 && hour < 23) {
            return 6;
        }
        // Hours 23 to 4.
        return 0;
    }

    /** Parses a day, a moment or Unix seconds/milliseconds as digits; null when it is none. */
    static Date toDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.length() == 0) {
            return null;
        }
        // Text of digits only is taken as a timestamp, so "20160701" is read as seconds, not as a
        // day.
        if (s.matches("-?\\d+")) {
            return new Date(toMillis(Long.parseLong(s)));
        }
        for (String pattern : PATTERNS) {
            ParsePosition pos = new ParsePosition(0);
            // SimpleDateFormat keeps state while parsing, so each attempt makes its own.
            Date d = new SimpleDateFormat(pattern, Locale.US).parse(s, pos);
            // The whole text must be used; otherwise "yyyy-MM-dd" would take the day of a moment
            // and drop its time. Parsing is lenient, so "2016-13-01" rolls into the next year.
            if (d != null && pos.getIndex() == s.length()) {
                return d;
            }
        }
        // A moment with a fraction of seconds or a zone after it.
        ParsePosition pos = new ParsePosition(0);
        // These accept a prefix: for "2016-07-01T08:30:00.000+08:00" the fraction and zone are
        // dropped and the time is read in the device's zone.
        Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(s, pos);
        if (d == null) {
            pos = new ParsePosition(0);
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s, pos);
        }
        return d;
    }

    static String print(String pattern, Date date) {
        // A null date, as toDate gives for text that is not a date, prints as "".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static long toMillis(long timestamp) {
        // Values below 10^11 are seconds; a millisecond value that small is taken as seconds too.
        return timestamp < 100000000000L ? timestamp * 1000L : timestamp;
    }

    /**
     * Throws for text that is not a date, so every getter built on this does too.
     */
    private static int field(String date, int field) {
        Date d = toDate(date);
        if (d == null) {
            throw new IllegalArgumentException("Not a date: " + date);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(field);
    }

    private static void clearTime(Calendar c) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
