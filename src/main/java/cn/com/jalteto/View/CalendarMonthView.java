package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import java.util.Calendar;

/**
 * Shared part of the month calendars (CalendarDateView, CalendarContentView): a week header and
 * six rows of seven day cells for one month, starting on Sunday, showing the current month at
 * first. Subclasses dress each day cell and decide what a tap on a day does.
 */
public abstract class CalendarMonthView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    /**
     * Six rows hold any month: at most 6 leading blanks plus 31 days is 37 of the 42 cells.
     */
    private final TextView[] mCells = new TextView[ROWS * 7];
    protected int mYear;
    /** 0-based, as in java.util.Calendar. */
    protected int mMonth;

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);

        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.views2_calendar_other));
            header.addView(tv, new LayoutParams(0, dp(30), 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mCells[r * 7 + c] = cell;
                LayoutParams lp = new LayoutParams(0, dp(46), 1);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(cell, lp);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Subclass bindDay() runs here, before the subclass field initializers, so overrides must
        // accept their fields still being null.
        refresh();
    }

    /** Shows the given month (month 0-based). */
    public void onDateClick(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and fields, so only the date set below counts.
        c.clear();
        // Calendar is lenient by default, so month -1 or 12 rolls into the next or previous year,
        // and reading it back normalises mYear and mMonth: (2019, -1) becomes 2018, 11.
        c.set(year, month, 1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        refresh();
    }

    /** Shows the month before. */
    public void onLeftClick() {
        onDateClick(mYear, mMonth - 1);
    }

    /** Shows the month after. */
    public void onRightClick() {
        onDateClick(mYear, mMonth + 1);
    }

    /** Redraws every cell of the shown month. */
    protected void refresh() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth, 1);
        // Blank cells before day 1: a month that starts on a Wednesday gives 4 - 1 = 3.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            // Cell index to day: with offset 3, cell 3 is day 1. Cells outside 1..days are cleared
            // and made unclickable.
            final int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            cell.setText(String.valueOf(day));
            cell.setTextColor(getResources().getColor(isToday(day)
                    ? R.color.views2_calendar_today : R.color.views2_calendar_text));
            // Cells are reused across months, so a mark from the month shown before must be
            // cleared.
            cell.setBackground(null);
            bindDay(cell, mYear, mMonth, day);
            // Captured so that a tap reports the month the cell was drawn for.
            final int year = mYear;
            final int month = mMonth;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(year, month, day);
                }
            });
        }
    }

    /** Dresses the cell of one day (text and colour are already set to the plain day). */
    protected abstract void bindDay(TextView cell, int year, int month, int day);

    /** A day was tapped (month 0-based). */
    protected abstract void onDayClick(int year, int month, int day);

    protected boolean isToday(int day) {
        Calendar today = Calendar.getInstance();
        // Compares against mYear and mMonth, so the result only holds for the month being drawn.
        return today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) == mMonth
                && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** A round background of the given colour resource for a day cell. */
    protected GradientDrawable dayBackground(int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getResources().getColor(colorRes));
        return drawable;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
