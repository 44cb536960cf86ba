/*
 * Converts between dp and px and sets visibility or text colour on several views at once. It also
 * shows and hides the soft keyboard and widens a view's touch area through its parent. Server date
 * text is parsed and printed through DateUtil into the formats the screens show. The relative-date
 * path parses once, then returns the first case that fits, from newest to oldest. Task-type codes
 * map to Chinese labels, and any code not listed gives empty text.
 */
package cn.com.jalteto.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * View helpers (visibility, colours, soft keyboard, sizes) and the date texts that screens show.
 */
public class ViewUtil {

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest: at density 2.0, 10.3 dp
     * gives 20.6 + 0.5 = 21.1, so 21 px.
     */
    public static int DPTOPX(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding the other way: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
     */
    public static int PXTODP(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewsVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void setViewsInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void setViewsGone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * Null entries are skipped, so views that were not found can be passed, and an empty array
     * does nothing.
     */
    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Sets the colour resource on each text view. */
    public static void setTextViewsColor(Context context, int colorRes, TextView... textViews) {
        // The colour is resolved once from the resource, then applied to each non-null view.
        int color = ContextCompat.getColor(context, colorRes);
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    /** Focuses the view and opens the soft keyboard on it. */
    public static void showSoftInput(Context context, View view) {
        // The view is made focusable, also in touch mode, before requestFocus, since a view that
        // cannot take focus does not get it and the keyboard would have no target.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing happens.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Widens the touch area of the view by the given pixels, through its parent. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        // A view with no parent is not attached, so there is nothing to delegate through and the
        // call returns.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting to the parent defers the work until its queue runs, after the pending layout, so
        // getHitRect reads the laid-out position instead of an empty rect.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Top and left are subtracted and bottom and right added, so positive values all
                // grow the area: a hit rect top of 100 with top 20 becomes 80.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one TouchDelegate, so widening a second child of the same parent
                // replaces this one.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * A moment as people say it: 刚刚, N分钟前, N小时前, 昨天 HH:mm, M月d日 HH:mm this year,
     * else yyyy-MM-dd.
     */
    public static String getStandardDate(String time) {
        Date date = DateUtil.toDate(time);
        if (date == null) {
            // Text that DateUtil cannot turn into a date is shown unchanged, and null becomes
            // empty text.
            return time == null ? "" : time;
        }
        // Whole minutes, truncated toward zero: 30 seconds in the future gives 0 and so 刚刚, while
        // a moment more than a minute ahead is negative and skips the three relative cases.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes >= 0 && minutes < 1) {
            return "刚刚";
        }
        if (minutes >= 0 && minutes < 60) {
            return minutes + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Same calendar day and at least an hour ago: 150 minutes gives 150 / 60 = 2, so 2小时前.
        if (minutes >= 0 && sameDay(now, then)) {
            return (minutes / 60) + "小时前";
        }
        // From here on, now holds yesterday, so the year test below compares against yesterday's
        // year.
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(now, then)) {
            return "昨天 " + DateUtil.print("HH:mm", date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return DateUtil.print("M月d日 HH:mm", date);
        }
        return DateUtil.print("yyyy-MM-dd", date);
    }

    /**
     * Year and day of year are both compared, so the same date in two different years is not the
     * same day.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "HH:mm". */
    public static String getStringHMForDate(String dateTime) {
        return DateUtil.print("HH:mm", DateUtil.toDate(dateTime));
    }

    /** "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". */
    public static String getStringyMdForDate(String dateTime) {
        return DateUtil.print("yyyy-MM-dd", DateUtil.toDate(dateTime));
    }

    /** A day to "yyyy年M月d日". */
    public static String getStringToDate(String date) {
        return DateUtil.print("yyyy年M月d日", DateUtil.toDate(date));
    }

    /** A coupon's begin or end day to "yyyy.MM.dd". */
    public static String changeToDateForCoupon(String date) {
        return DateUtil.print("yyyy.MM.dd", DateUtil.toDate(date));
    }

    /** A moment to "HH:mm". */
    public static String changeToDateForHM(String dateTime) {
        // Same input and pattern as getStringHMForDate, so both give the same text.
        return DateUtil.print("HH:mm", DateUtil.toDate(dateTime));
    }

    /** The day of a history remark to "M月d日". */
    public static String changeToDateForHistotyRemark(String date) {
        return DateUtil.print("M月d日", DateUtil.toDate(date));
    }

    /** The name of a task type (41-44 meals, 5 sport, 61-66 girths, 7 sleep, 8 weighing). */
    public static String setNameByType(int taskType) {
        // Codes group by tens, with 41 to 44 for meals and 61 to 66 for girths. Any other code,
        // such as 4 or 6, gives empty text.
        switch (taskType) {
            case 41:
                return "早餐";
            case 42:
                return "午餐";
            case 43:
                return "晚餐";
            case 44:
                return "加餐";
            case 5:
                return "运动";
            case 61:
                return "胸围";
            case 62:
                return "腰围";
            case 63:
                return "臀围";
            case 64:
                return "大腿围";
            case 65:
                return "小腿围";
            case 66:
                return "上臂围";
            case 7:
                return "睡眠";
            case 8:
                return "称重";
            default:
                return "";
        }
    }
}
