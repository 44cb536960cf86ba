/*
 * Shows one month of weight records for a service plan on a calendar and lets the user open a
 * record popup for an eligible day. Requests go out as intents through sendAction, and results
 * come back as broadcasts to a receiver that dispatches on action and drops any whose EXTRA_TAG
 * differs from TAG. A record response rebuilds two maps keyed by WeightTimespan: one feeds the
 * calendar, and one is read by date taps. A tap, or the first load that includes today, sets
 * mCommentItem and asks for that task's comments, and the reply button reads mCommentItem.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.CalendarDateView;
import cn.com.jalteto.View.PaymentWeightSelectPopwin;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;
import cn.com.ralratra.entity.PaymentWeight.WeightItemEntity;
import cn.com.ralratra.entity.PaymentWeight.WeightRecordEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 体重记录
 *
 */
public class WeightRecordActivity extends BaseActivity {
    /**
     * Sent as EXTRA_TAG on every request, and each result handler acts only on broadcasts that
     * carry this same tag.
     */
    private final String TAG = "WeightRecordActivity";

    @Bind(R.id.calendar_content)
    CalendarDateView calendar_content;

    @Bind(R.id.rlayout_comment)
    RelativeLayout rlayout_comment;

    @Bind(R.id.civ_user_head)
    ImageView civ_user_head;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_detail)
    TextView tv_detail;

    @Bind(R.id.tv_answer)
    TextView tv_answer;

    @Bind(R.id.tv_target_weight)
    TextView tv_target_weight;

    /**
     * 当前选择的日期
     */
    private String mSelectDate;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    /**
     * 点击日历弹出的底层菜单
     */
    private PaymentWeightSelectPopwin popwin;

    private int fewDays;
    /**
     * Read from the launching intent and defaults to 0; it is sent with record requests and given
     * to the popup.
     */
    private int mServicePlanID;

    private WeightRecordEntity mRecordEntity;

    /**
     * Maps a WeightTimespan key to its weight; it is handed to the calendar view to draw values.
     */
    private HashMap<String, Double> weightMap;//定义一个HashMap的对象,执行历史体重数据
    /**
     * Same keys as weightMap, mapped to the full item; it stays null until the first successful
     * record response.
     */
    private HashMap<String, WeightItemEntity> WeightItemMap;

    private List<CommentRecordEntity> mCommentList;
    /**
     * Item whose comments were last requested; onClick reads its task and execution ids.
     */
    private WeightItemEntity mCommentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks views up in the inflated
        // layout.
        setContentView(R.layout.activity_weight_record);
        ButterKnife.bind(this);

        initData();
        // Registers the receiver before the first request goes out, so its result has a handler.
        initAction();

        getWeightRecordList();
    }

    /**
     * 初始化数据和相关控件显示
     */
    private void initData() {
        mSelectDate = DateUtil.getTodayStr();
        mServicePlanID = getIntent().getIntExtra("ServicePlanID",0);
        fewDays = getIntent().getIntExtra("fewDays", 0);//方案开始第几天,传过来
        setTitle(DateUtil.simpleDate2yM(mSelectDate));
        setTitleDrawableRight(R.mipmap.drop_down);
        addTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                AlertView mAlertView = new AlertView("选择日期", WeightRecordActivity.this, 2000, currentYear, new OnConfirmeListener() {
                    @Override
                    public void result(String years, String month, String day) {
                        // Non-digits are stripped from the picker's labels, so a label such as
                        // "2021年" becomes "2021".
                        String yearStr = years.replaceAll("\\D","");
                        String monthStr = month.replaceAll("\\D","");
                        // A picked month always queries from its first day, e.g. year 2021 and
                        // month 3 give "2021-3-1".
                        mSelectDate = yearStr + "-" +monthStr+"-1";
                        setTitle(DateUtil.simpleDate2yM(mSelectDate));
                        // The calendar view gets a zero-based month, so picked month 3 is passed
                        // as 2.
                        calendar_content.onDateClick(Integer.valueOf(yearStr),Integer.valueOf(monthStr)-1);
                        getWeightRecordList();
                    }
                });
                // The picker range is 2000 to the current year, and the initial year position is worked out
                // against those same bounds, so both must change together.
                mAlertView.getYearView().setInitPosition(DateUtil.getCurrentYearPositionBetweenDate(2000, currentYear));
                mAlertView.getMonthView().setInitPosition(DateUtil.getCurrentMonthPositionBetweenDate());
                mAlertView.show();
            }
        });

        calendar_content.setmType(CalendarDateView.TYPE_WEIGHT);
        calendar_content.setDateClick(new CalendarDateView.DateClick() {
            @Override
            public void onClickOnDate(String date) {
                if (DateUtil.compareDate(DateUtil.getTodayStr(), date)) {
                    // The map lookup works only if date2stamp produces the same string form the
                    // server uses for WeightTimespan.
                    String dateStamp = DateUtil.date2stamp(date);
                    // WeightItemMap stays null until the first record response arrives, so a tap
                    // before then shows the toast below. A date opens the popup only if the server
                    // listed it and marked it IsAbleDo == 1; any other date shows the "before plan
                    // start" toast.
                    if (WeightItemMap != null && WeightItemMap.containsKey(dateStamp) && WeightItemMap.get(dateStamp).getIsAbleDo() == 1) {
                        // A new popup is built on each tap, carrying the plan, date and that day's
                        // task and execution ids.
                        popwin = new PaymentWeightSelectPopwin(WeightRecordActivity.this, mApp, date);
                        popwin.setServicePlanID(mServicePlanID);
                        popwin.setParent(getWindow().getDecorView());
                        popwin.setDate(date);
                        popwin.setScheduleTaskID(WeightItemMap.get(dateStamp).getScheduleTaskID());
                        popwin.setWeightExecutionID(WeightItemMap.get(dateStamp).getWeightExecutionID());
                        // A positive weight is treated as an existing entry: the popup is
                        // prefilled, uses operation type 2 and allows delete. Zero or less uses
                        // type 1 with no delete.
                        if(WeightItemMap.get(dateStamp).getWeight() > 0){
                            popwin.setweightValue(WeightItemMap.get(dateStamp).getWeight());
                            popwin.setOperationType(2);
                            popwin.setDeleteAble(true);
                        }else{
                            popwin.setOperationType(1);
                            popwin.setDeleteAble(false);
                        }
                        popwin.show();
                        // Setting this before the comment request points the reply button at the
                        // tapped day.
                        mCommentItem = WeightItemMap.get(dateStamp);
                        getCommentRecord(WeightItemMap.get(dateStamp).getScheduleTaskID());

                    } else {
                        NotifyUtil.showToast("方案开始前不能记录");
                    }
                } else {
                    //未来的日期，不记录
                    NotifyUtil.showToast("未来不能记录");
                }
            }
        });
    }

    private void initAction(){
        // The null checks keep the filter and receiver to one instance each.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_WEIGHT_RECORD");
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_COMMIT_WEIGHT");
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each of the three actions goes to its own handler, and any other action is
                    // ignored.
                    String action = intent.getAction();
                    if ("PaymentSchemeLogic.ACTION_GET_WEIGHT_RECORD".equals(action)) {
                        getWeightRecordListResult(intent);
                    } else if ("PaymentSchemeLogic.ACTION_COMMIT_WEIGHT".equals(action)) {
                        commitWeightResult(intent);
                    }else if ("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD".equals(action)) {
                        getCommentRecordResult(intent);
                    }
                }
            };
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 获取体重计划记录列表
     */
    private void getWeightRecordList(){
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_WEIGHT_RECORD");
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        intent.putExtra("ServicePlanID", mServicePlanID);
        // QueryDate is today's date at start and the first of the picked month after a month
        // change.
        intent.putExtra("QueryDate", mSelectDate);
        sendAction(intent);
    }

    /**
     * 获取体重计划记录列表响应
     * @param intent
     */
    private void getWeightRecordListResult(Intent intent){
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if (tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            // "000" with a body is the success case; anything else shows the server's RES_MSG as a
            // toast.
            if (code.equals("000") && responseBody != null) {
                mRecordEntity = new Gson().fromJson(responseBody, WeightRecordEntity.class);

                tv_target_weight.setText("本期建议减重目标：" + mRecordEntity.getLossWeightGoal() +"kg");
                List<WeightItemEntity> itemList =  mRecordEntity.getWeights();
                // Both maps are rebuilt on each response, so days from a previous month do not
                // remain. If two items share a timespan, the later one wins.
                WeightItemMap = new HashMap<>();
                weightMap = new HashMap<>();
                for(WeightItemEntity weightEntity : itemList){
                    WeightItemMap.put(weightEntity.getWeightTimespan(), weightEntity);
                    weightMap.put(weightEntity.getWeightTimespan(), weightEntity.getWeight());
                }
                calendar_content.setValuesMap(weightMap);
                // When the response has no timeStamp extra, today's comments load if today is in
                // the list. Otherwise the comment panel is left as it is.
                String timeStamp = intent.getStringExtra("timeStamp");
                if(timeStamp == null){
                    String todayStamp = DateUtil.date2stamp(DateUtil.getTodayStr());
                    WeightItemEntity todayEntity = WeightItemMap.get(todayStamp);
                    if (todayEntity != null) {
                        mCommentItem = todayEntity;
                        getCommentRecord(todayEntity.getScheduleTaskID());
                    }
                }
            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 体重计划执行提交响应
     * @param intent
     */
    private void commitWeightResult(Intent intent){
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if (tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            if (code.equals("000") && responseBody != null) {
                // A successful commit refetches the record list for mSelectDate, so the calendar
                // and maps show the new weight.
                getWeightRecordList();
            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 获取体重计划任务沟通列表
     */
    private void getCommentRecord(int ScheduleTaskID){
        // The same comment request serves both a calendar tap and the initial load of today.
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        intent.putExtra("ScheduleTaskID", ScheduleTaskID);//计划任务id
        sendAction(intent);
    }

    /**
     * 获取任务沟通数据响应
     */
    private void getCommentRecordResult(Intent intent){
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if (tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            if (code.equals("000") && responseBody != null) {
                // A TypeToken is needed so Gson builds a List of CommentRecordEntity rather than
                // untyped maps.
                mCommentList = new Gson().fromJson(responseBody, new TypeToken<List<CommentRecordEntity>>(){}.getType());
                // A null or empty list hides the panel. Otherwise only the first comment is shown,
                // and the button reads "view all" when there is more than one comment and "reply"
                // when there is exactly one.
                if (mCommentList != null && mCommentList.size() != 0 ) {
                    rlayout_comment.setVisibility(View.VISIBLE);
                    ImageLoaderTool.displaySrcImage(civ_user_head, mCommentList.get(0).getHeadingUrl(), 0);
                    tv_name.setText(mCommentList.get(0).getName());
                    tv_time.setText(mCommentList.get(0).getRemarkTime());
                    tv_detail.setText(mCommentList.get(0).getContent());
                    if (mCommentList.size() > 1 ) {
                        tv_answer.setText("查看所有对话");
                    }else{
                        tv_answer.setText("我要回复");
                    }
                }else{
                    rlayout_comment.setVisibility(View.GONE);
                }
            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }
    /**
     * tv_answer opens ReviewActivity for mCommentItem; every other id falls through to
     * BaseActivity's handler.
     */
    @OnClick({R.id.tv_answer})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_answer:
                Intent intent = new Intent(this, ReviewActivity.class);
                // mCommentItem must be set by now. The comment panel this button belongs to is
                // only filled after a request that first set mCommentItem.
                intent.putExtra("ScheduleTaskID", mCommentItem.getScheduleTaskID());
                intent.putExtra("RecordID", mCommentItem.getWeightExecutionID());
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering if the receiver was never created.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

}
