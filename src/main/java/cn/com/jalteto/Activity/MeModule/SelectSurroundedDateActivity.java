/*
 * Lets the user pick a past date on a month calendar and returns it to the caller with result code
 * 200. On creation it reads today's date and the intent extras, requests the task schedule for
 * TaskType 4, and installs the rule for date clicks. The arrows move the shown month, though never
 * past the current month, and each move requests the schedule again. DataManagement calls back
 * onSuccessfu or onFailure. On success each task date is mapped to 1 if IsDoing is 1 and to 0
 * otherwise, and that map goes to the calendar.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.DietRecordActivity;
import cn.com.jalteto.View.CalendarDateView;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.ServiceTaskScheduleEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSurroundedDateActivity extends BaseActivity implements DataManagement.DataSuccessfulHandle {
    @Bind(R.id.view_calendar)
    CalendarDateView viewCalendar;
    @Bind(R.id.iv_leftSlide)
    ImageView ivLeftSlide;
    @Bind(R.id.tv_years)
    TextView tvYears;
    @Bind(R.id.iv_rightSlip)
    ImageView ivRightSlip;
    /**
     * mCurrYeay and mCurrMonth track the shown month, with the month running 1 to 12. mCurrDay
     * stays at today's day of the month.
     */
    private int mCurrYeay;
    private int mCurrMonth;
    private int mCurrDay;
    private Calendar mCalendar;
    private DataManagement mDataManagement = new DataManagement();
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_surrounded_date);
        ButterKnife.bind(this);
        // initData must run before loadData because it sets mServicePlanID and the date fields
        // that loadData reads.
        initData();
        // The date string is unpadded, so month 3 and day 7 give a string ending in "-3-7".
        loadData(mCurrYeay + "-" + mCurrMonth + "-" + mCurrDay);
        loadCalendaLogic();

    }


    public void initData() {
        mContext = this;
        mCalendar = Calendar.getInstance();
        mCurrYeay = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
        mCurrMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // dayNo defaults to 0 when the caller omits fewDays. It is later passed to
        // DateUtil.checkDateByFewDay to accept or reject clicked dates.
        dayNo = getIntent().getIntExtra("fewDays", 0);
        setTitle(mCurrMonth + "月" + mCurrDay + "日今天");

        // -1 means no ServicePlanID extra, and loadData then takes the TaskSchedule branch.
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);

        tvYears.setText(mCurrYeay + "年" + mCurrMonth + "月");
        // The handler is registered before the first request so the response has somewhere to go.
        mDataManagement.setDataSuccessfulHandle(this);
    }

    public void loadData(String time) {
        // The loading indicator shown here is dismissed in both onSuccessfu and onFailure.
        LoadingUtil.getInstance().show(this);
        JSONObject parameter = new JSONObject();
        String url = "";
        try {
            // With a plan id the request goes to ServiceTaskSchedule keyed by ServicePlanID.
            // Otherwise it goes to TaskSchedule keyed by Account.getLatestPlanID(). onSuccessfu
            // checks its tag against these same two names.
            if (mServicePlanID != -1) {
                parameter.put("ServicePlanID", mServicePlanID);
                url = "ServiceTaskSchedule";
            } else {
                url = "TaskSchedule";
                parameter.put("WeightPlanExecutionID", Account.getLatestPlanID());
            }
            parameter.put("TaskType", "4");
            parameter.put("QueryTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData(url, parameter);
    }

    public void loadCalendaLogic() {
        viewCalendar.setDateClick(new CalendarDateView.DateClick() {

            @Override
            public void onClickOnDate(String date) {
                // A date later than today, as judged by DateUtil.firstLateSecond, gets a toast and
                // is not returned.
                if (DateUtil.firstLateSecond(date, DateUtil.getTodayStr())) {
                    NotifyUtil.showToast("未来不能选择");
                } else {
                    if (DateUtil.checkDateByFewDay(dayNo, date)) {
                        Intent intent = new Intent(getApplicationContext(), DietRecordActivity.class);
                        intent.putExtra("SelectTime", date);
                        // The caller reads SelectTime from this intent with code 200 in its
                        // onActivityResult. The component named on the intent plays no part in
                        // delivering the result.
                        setResult(200, intent);
                        finish();
                    } else {
                        NotifyUtil.showToast("方案开始前不能选择");
                    }
                }
            }
        });
    }

    private int  mServicePlanID;
    int dayNo;
    @Override
    @OnClick({R.id.iv_leftSlide, R.id.iv_rightSlip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_leftSlide:
                // The month can drop to 0 here. setMonth then wraps it to 12 of the previous year.
                mCurrMonth--;
                setMonth(mCurrMonth);
                viewCalendar.onLeftClick();

                break;
            case R.id.iv_rightSlip:
                // Compares against the month and year captured in initData. For example, if that
                // month is 5, a shown month of 4 in the same year advances to 5, while a shown 5
                // gets the toast. Any earlier year may always advance.
                int currMonth = mCalendar.get(Calendar.MONTH) + 1;
                int currYead = mCalendar.get(Calendar.YEAR);
                if (mCurrMonth < currMonth || mCurrYeay < currYead){
                    // 若目前月份在现在的月份之后则不能再下一月
                    mCurrMonth++;
                    // 更新标题
                    setMonth(mCurrMonth);
                    // 刷新日期界面
                    viewCalendar.onRightClick();
                } else{
                    Toast.makeText(mContext, "围度仅可记录当天之前的日期", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    // 设置月份
    public void setMonth(int month) {
        // The month argument is ignored and the field itself is wrapped. A value of 0 becomes 12
        // and the year drops by 1, and 13 becomes 1 and the year rises by 1.
        if (mCurrMonth == 0) {
            mCurrMonth = 12;
            mCurrYeay -= 1;
        }
        if (mCurrMonth > 12) {
            mCurrMonth = 1;
            mCurrYeay += 1;
        }

        tvYears.setText(mCurrYeay + "年" + mCurrMonth + "月");
        // The request uses the new month with today's day of the month.
        loadData(mCurrYeay + "-" + mCurrMonth + "-" + mCurrDay);
    }

    @Override
    public void onSuccessfu(JSONObject result, String code, String tag) {
        LoadingUtil.getInstance().dismiss();
        // ServiceTaskSchedule replies are accepted whatever their code, but TaskSchedule replies
        // are accepted only with code "000".
        if (tag.equals("ServiceTaskSchedule") || (tag.equals("TaskSchedule") && code.equals("000"))) {
            Gson gson = new Gson();
            ServiceTaskScheduleEntity serviceTaskScheduleEntity = gson.fromJson(result.toString(), ServiceTaskScheduleEntity.class);
            // A fresh map for each reply replaces the previous month's marks instead of adding to
            // them.
            valueMap = new HashMap<>();
            for (ServiceTaskScheduleEntity.ServiceTaskItem o : serviceTaskScheduleEntity.getResultObject()) {
                String taskTime = DateUtil.date2stamp(o.getTaskDate());
                int IsDoing = o.getIsDoing();
                double value = 0d;
                if (IsDoing == 1) {
                    value = 1d;
                }
                // The key is the task date converted by DateUtil.date2stamp. If two items share a
                // key, the later one overwrites the earlier.
                valueMap.put(taskTime, value);
            }
            viewCalendar.setValuesMap(valueMap);
        }
    }
    private HashMap<String, Double> valueMap;
    @Override
    public void onFailure(JSONObject result, String code, String tag) {
        // The loading indicator is dismissed on this path as well as on success.
        LoadingUtil.getInstance().dismiss();
        // optString gives empty text instead of throwing when ResultMsg is absent.
        NotifyUtil.showToast(result.optString("ResultMsg"));
    }
}
