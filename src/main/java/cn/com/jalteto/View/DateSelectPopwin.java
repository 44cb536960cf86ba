/*
 * Shows a month calendar in a centred popup and lets the user pick a day no later than today.
 * show() registers a receiver and asks the application for the shown month's schedule. Each
 * matching reply becomes the calendar's map of done days, and each prev or next tap asks again for
 * the new month. A tapped day is checked against today and against the plan's first day, then the
 * popup closes and passes the day on. setType must be called before show() so that the first
 * request carries the right task type.
 */
package cn.com.jalteto.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.ScheduleDayEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 日期选择popwin: a month calendar opened on the given day's month. The days whose task of the
 * set type is done are marked (HomePageLogic.ACTION_GET_SCHEDULE, asked for each month shown).
 * Tapping a day closes the popup and hands the day ("yyyy-MM-dd") to ClickDateInterface; days in
 * the future or before the plan's first day (see setDayIndex) are refused.
 */
public class DateSelectPopwin extends PopwinAbstrat implements View.OnClickListener {

    /**
     * Sent as the request's tag and matched on replies, so schedule replies meant for other
     * screens are ignored.
     */
    private static final String TAG = "DateSelectPopwin";

    public interface ClickDateInterface {
        void OnClickCloseAndSelectDate(String datetSring);
    }

    // Assigned in getView(), which runs inside the base constructor: no initializers here.
    private TextView tv_date_title;
    private TextView tv_date_month;
    private CalendarDateView calendar_date;

    private GApplication mApp;
    private ClickDateInterface mClickDateInterface;
    private int mType;
    private int mDayIndex;
    /**
     * Non-null only from register() until dismissal, which stops register() from adding a second
     * receiver.
     */
    private BroadcastReceiver mReceiver;

    /**
     * @param date a day "yyyy-MM-dd" whose month is shown first
     */
    public DateSelectPopwin(GApplication app, Context c, String date) {
        super(c);
        mApp = app;
        // The -1 turns the date's month number into the 0-based month the calendar takes;
        // showMonth() then reads the header from the calendar itself.
        calendar_date.onDateClick(DateUtil.getYearByDate(date), DateUtil.getMonthByDate(date) - 1);
        showMonth();
        calendar_date.setDateClick(new CalendarDateView.DateClick() {
            @Override
            public void onClickOnDate(String date) {
                selectDate(date);
            }
        });
        // Unregistering here covers every way the popup closes, including the dismiss in
        // selectDate.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unregister();
            }
        });
    }

    @Override
    public View getView() {
        View v = mInflater.inflate(R.layout.popwin_date_select, null);
        tv_date_title = (TextView) v.findViewById(R.id.tv_date_title);
        tv_date_month = (TextView) v.findViewById(R.id.tv_date_month);
        calendar_date = (CalendarDateView) v.findViewById(R.id.calendar_date);
        v.findViewById(R.id.tv_date_close).setOnClickListener(this);
        v.findViewById(R.id.tv_date_prev).setOnClickListener(this);
        v.findViewById(R.id.tv_date_next).setOnClickListener(this);
        return v;
    }

    public void setTitle(String title) {
        tv_date_title.setText(title);
    }

    /** The task type whose done days are marked: 1 运动, 2 饮食, 5 体重. */
    public void setType(int type) {
        mType = type;
    }

    /** Today is day dayIndex of the plan; days before its first day can't be chosen. 0 = no limit. */
    public void setDayIndex(int dayIndex) {
        mDayIndex = dayIndex;
    }

    public void setClickDateInterface(ClickDateInterface clickDateInterface) {
        mClickDateInterface = clickDateInterface;
    }

    @Override
    public void show() {
        // Without this guard, showing an open popup would register and request a second time.
        if (isShowing()) {
            return;
        }
        // Registering before sending the request means a quick reply still finds the receiver.
        register();
        requestSchedule();
        show(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_close:
                dismiss();
                break;
            case R.id.tv_date_prev:
                // Earlier months have no limit here; days that are too early are refused later, in
                // selectDate.
                calendar_date.onLeftClick();
                showMonth();
                requestSchedule();
                break;
            case R.id.tv_date_next:
                // Example: the calendar shows month 11 of year Y and today is in month 0 of Y+1.
                // Y*12+11 is less than Y*12+12, so the calendar moves forward. Once the shown
                // month equals today's month, the tap does nothing.
                Calendar today = Calendar.getInstance();
                // No month after the current one: nothing there can be chosen.
                if (monthOf(calendar_date.mYear, calendar_date.mMonth)
                        < monthOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH))) {
                    calendar_date.onRightClick();
                    showMonth();
                    requestSchedule();
                }
                break;
        }
    }

    private void selectDate(String date) {
        Calendar day = Calendar.getInstance();
        // clear() drops the time of day, so both calendars sit at midnight and after() compares
        // whole days: today is allowed, tomorrow is refused.
        day.clear();
        day.set(DateUtil.getYearByDate(date), DateUtil.getMonthByDate(date) - 1, DateUtil.getDayByDate(date));
        Calendar today = Calendar.getInstance();
        Calendar todayStart = Calendar.getInstance();
        todayStart.clear();
        todayStart.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        if (day.after(todayStart)) {
            NotifyUtil.showToast(mContext.getString(R.string.views2_future_date));
            return;
        }
        if (mDayIndex > 0) {
            Calendar planStart = (Calendar) todayStart.clone();
            // With mDayIndex 3, the plan began two days before today, so planStart is todayStart
            // minus 2 days; with 1, it is today.
            planStart.add(Calendar.DAY_OF_MONTH, -(mDayIndex - 1));
            if (day.before(planStart)) {
                NotifyUtil.showToast(mContext.getString(R.string.views2_before_plan));
                return;
            }
        }
        // The popup is dismissed before the day is handed on; with no listener set, it just
        // closes.
        dismiss();
        if (mClickDateInterface != null) {
            mClickDateInterface.OnClickCloseAndSelectDate(date);
        }
    }

    private void showMonth() {
        tv_date_month.setText(calendar_date.mYear + "年" + (calendar_date.mMonth + 1) + "月");
    }

    /**
     * Counts months on a single line, so comparisons work across a change of year.
     */
    private static int monthOf(int year, int month) {
        return year * 12 + month;
    }

    private void requestSchedule() {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_SCHEDULE");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("TaskType", mType);
        // The first day of the shown month, with the month 1-based and unpadded.
        intent.putExtra("QueryTime", calendar_date.mYear + "-" + (calendar_date.mMonth + 1) + "-1");
        mApp.sendAction(intent);
    }

    private void register() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reply with another tag, or a result code other than "000", leaves the marks
                // unchanged.
                if (!TAG.equals(intent.getStringExtra("HomePageLogic.EXTRA_TAG"))
                        || !"000".equals(intent.getStringExtra("HomePageLogic.RES_CODE"))) {
                    return;
                }
                List<ScheduleDayEntity> days = new Gson().fromJson(
                        intent.getStringExtra("HomePageLogic.RES_BODY"),
                        new TypeToken<List<ScheduleDayEntity>>() {
                        }.getType());
                HashMap<String, Double> doneMap = new HashMap<>();
                // A missing body gives no list; the empty map then clears the marks of the month
                // shown before.
                if (days != null) {
                    for (ScheduleDayEntity day : days) {
                        // Keyed by the same date2stamp that CalendarDateView looks days up by; 0
                        // values stay unmarked because only values above 0 are drawn.
                        doneMap.put(DateUtil.date2stamp(day.getTaskDate()), day.getIsDoing() == 1 ? 1d : 0d);
                    }
                }
                calendar_date.setValuesMap(doneMap);
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter("HomePageLogic.ACTION_GET_SCHEDULE"));
    }

    private void unregister() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Clearing the field lets the next show() register again.
            mReceiver = null;
        }
    }
}
