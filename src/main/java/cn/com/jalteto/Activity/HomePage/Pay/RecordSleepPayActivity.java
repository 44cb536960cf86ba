/*
 * Records, edits or deletes one night's sleep, a bedtime and a wake time, for the service plan and
 * date passed in by the launching intent. After reading those extras and building its views, it
 * registers a broadcast receiver and then requests the sleep details; every server reply comes
 * back as a broadcast that the receiver routes by action string. The details reply fills the times
 * and chains a request for coach comments, whose reply shows the first comment. The two pickers
 * write mSleepTime and mGetupTime, which the save handler sends. Save and delete share one action,
 * so the mIsDelete flag tells the handler which reply it is looking at.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.ReviewActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.SleepDetailsPayEntity;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.ThirdPickerView;

import java.util.List;

public class RecordSleepPayActivity extends BaseActivity {
    /**
     * Sent as the comment request's EXTRA_TAG and checked again in getCommentRecordResult, so
     * comment replies meant for other screens are ignored here.
     */
    static final String TAG = "RecordSleepPayActivity";
    private RelativeLayout rl_record_getuptime;
    private RelativeLayout rl_record_sleeptime;
    private TextView tv_sleep_time;
    private TextView tv_getup_time;
    private TextView tv_sleepdate;
    private TextView tv_getupdate;
    private LinearLayout ll_payview;
    private TextView tv_delete_sleeprecord_pay;

    private TextView tv_nav_right;
    // 接收意图变量
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Built lazily in initAction together with mBroadcastReceiver; the pair is registered there
     * and unregistered in onDestroy.
     */
    private IntentFilter mIntentFilter;

    // 就寝时间
    private String mSleepTime = "";
    // 起床时间
    private String mGetupTime = "";

    // 是否发送
    private boolean mIsSend;
    // 服务计划ID
    private int mServicePlanID;
    // 执行日期
    private String mExeDate;

    /**
     * Stays null until the first successful details reply, so the delete and save handlers check
     * it before reading the execution and schedule IDs.
     */
    private SleepDetailsPayEntity mSleepDetailsPayEntity;

    private LinearLayout ll_dietitian_comment;
    private ImageView im_head;
    private TextView tv_pay_nick;
    private TextView tv_pay_time;
    private TextView tv_pay_content;
    private TextView tv_pay_replay;

    // 点评
    private List<CommentRecordEntity> mCommentList;

    // 点击删除
    private boolean mIsDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_sleep_pay);
        setTitle("记录睡眠");
        // Must run before sendSleepDetails, because the details request carries mServicePlanID and
        // mExeDate.
        addIntentListen();
        initView();
        setNavRightTitle();
        // The receiver is registered before the details request is sent, so the reply has a
        // listener when it arrives.
        initAction();
        sendSleepDetails();
    }

    /**
     * 功能描述：读取传入的参数
     */
    private void addIntentListen() {
        // If the extras are missing, SleepStatus falls back to true and ServicePlanID to -1;
        // mExeDate is then null and is sent as is.
        mIsSend = getIntent().getBooleanExtra("SleepStatus", true);
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);
        mExeDate = getIntent().getStringExtra("ExeDate");
    }

    /**
     * 功能描述：发送请求获取睡眠详情
     */
    private void sendSleepDetails() {
        Intent intent = new Intent();
        // The reply to this request comes back under the same action and goes to
        // getSleepDetailsInfo.
        intent.setAction("HomePagePayLogic.ACTION_SLEEPDETAILSPAY");
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("ExeDate", mExeDate);
        sendAction(intent);
    }

    /**
     * Takes the ScheduleTaskID from the details entity and tags the request with TAG, so the
     * matching reply can be told apart from replies for other screens.
     */
    private void getCommentRecord(int ScheduleTaskID) {
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        intent.putExtra("ScheduleTaskID", ScheduleTaskID);
        sendAction(intent);
    }

    /**
     * 功能描述：意图广播
     */
    private void initAction() {
        // The null checks reuse the filter and receiver if they already exist. Only
        // registerReceiver runs on every call.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDSLEEP");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SLEEPDETAILSPAY");
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD");
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // ACTION_SENDSLEEP answers both save and delete; getSendSleepInfo uses
                    // mIsDelete to tell which one it is.
                    if (action.equals("HomePagePayLogic.ACTION_SENDSLEEP")) {
                        getSendSleepInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_SLEEPDETAILSPAY")) {
                        getSleepDetailsInfo(intent);
                    } else if ("PaymentSchemeLogic.ACTION_GET_COMMENT_RECORD".equals(action)) {
                        getCommentRecordResult(intent);
                    }
                }
            };
        }
        this.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in initAction; without it the anonymous receiver would
        // stay registered after the activity is gone.
        this.unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        rl_record_getuptime = findViewById(R.id.rl_record_getuptime);
        rl_record_sleeptime = findViewById(R.id.rl_record_sleeptime);
        tv_sleep_time = findViewById(R.id.tv_sleep_time);
        tv_getup_time = findViewById(R.id.tv_getup_time);
        tv_sleepdate = findViewById(R.id.tv_sleepdate);
        tv_getupdate = findViewById(R.id.tv_getupdate);
        ll_payview = findViewById(R.id.ll_payview);
        tv_delete_sleeprecord_pay = findViewById(R.id.tv_delete_sleeprecord_pay);

        ll_dietitian_comment = findViewById(R.id.ll_dietitian_comment);
        im_head = findViewById(R.id.im_head);
        tv_pay_nick = findViewById(R.id.tv_pay_nick);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_pay_content = findViewById(R.id.tv_pay_content);
        tv_pay_replay = findViewById(R.id.tv_pay_replay);

        // The activity itself is the click listener for these views; every tap ends up in onClick
        // below.
        tv_delete_sleeprecord_pay.setOnClickListener(this);
        tv_pay_replay.setOnClickListener(this);
        rl_record_getuptime.setOnClickListener(this);
        rl_record_sleeptime.setOnClickListener(this);
    }

    /**
     * 功能描述：设置标题栏右按钮
     */
    private void setNavRightTitle() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = rightOption.findViewById(R.id.tv_nav_right);
        // Save starts disabled. setRightStatus enables it after a picker choice, and a successful
        // save disables it again.
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    /**
     * Disables save only when both labels read "00:00". For example, bedtime 23:30 with the wake
     * label still "00:00" enables it.
     */
    private void setRightStatus() {
        String sleepTime = tv_sleep_time.getText().toString();
        String getupTime = tv_getup_time.getText().toString();
        if (sleepTime.equals("00:00") && getupTime.equals("00:00")) {
            tv_nav_right.setEnabled(false);
        } else {
            tv_nav_right.setEnabled(true);
        }

    }

    /**
     * 功能描述：发送记录类型后返回的数据，提示保存成功，并获取当前睡眠记录详情
     */
    private void getSendSleepInfo(Intent intent) {
        // Only the success code "000" is acted on; any other code is ignored without a message.
        if (intent.getStringExtra("HomePagePayLogic.RES_CODE").equals("000")) {
            intent.getStringExtra("HomePagePayLogic.RES_CODE");
            // Delete also sets this flag, and opening a picker clears it, so a reply here after a
            // delete confirmation closes the screen instead of reloading it.
            if (mIsDelete) {
                SuccessDialogUtil.getInstance().show(this, 0, "删除成功");
                // The 2000 ms delay leaves the success dialog on screen before finish() closes the
                // activity.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                // Reloading the details picks up the SleepExecutionID the server now holds, so a
                // second save on this screen sends OperationType 2 instead of 1.
                sendSleepDetails();
                tv_nav_right.setEnabled(false);
                SuccessDialogUtil.getInstance().show(this, 0, "保存成功");
            }

        }
    }

    private void getCommentRecordResult(Intent intent) {
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        // Comment replies are shared with any screen that listens for this action; only ones
        // tagged with this activity's TAG are handled.
        if (tag.equals(TAG)) {
            String infoStr = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            // A success code with a null body falls through to the toast branch along with the
            // failure codes.
            if (code.equals("000") && infoStr != null) {
                Gson gson = new Gson();
                mCommentList = gson.fromJson(infoStr, new TypeToken<List<CommentRecordEntity>>() {
                }.getType());
                if (mCommentList != null && mCommentList.size() != 0) {
                    ll_dietitian_comment.setVisibility(View.VISIBLE);
                    // Only the first comment is shown. The reply button reads "查看所有对话" when there
                    // is more than one and "我要回复" when there is exactly one.
                    ImageLoaderTool.displaySrcImage(im_head, mCommentList.get(0).getHeadingUrl(), 0);
                    tv_pay_nick.setText(mCommentList.get(0).getName());
                    tv_pay_time.setText(mCommentList.get(0).getRemarkTime());
                    tv_pay_content.setText(mCommentList.get(0).getContent());
                    if (mCommentList.size() > 1) {
                        tv_pay_replay.setText("查看所有对话");
                    } else {
                        tv_pay_replay.setText("我要回复");
                    }
                } else {
                    ll_dietitian_comment.setVisibility(View.GONE);
                }
            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 功能描述：获取睡眠详情后，起床时间不为空，则显示就寝时间和起床时间
     */
    private void getSleepDetailsInfo(Intent intent) {
        // Comparing from the literal side means a missing code extra counts as failure rather than
        // throwing.
        if ("000".equals(intent.getStringExtra("HomePagePayLogic.RES_CODE"))) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            Gson gson = new Gson();
            mSleepDetailsPayEntity = gson.fromJson(infoStr, SleepDetailsPayEntity.class);
            // Comments are requested before the end time is checked, so they load even when no
            // sleep has been recorded yet.
            getCommentRecord(mSleepDetailsPayEntity.getScheduleTaskID());
            // An empty end time means nothing is recorded yet: the delete button, the date labels
            // and the pay view are hidden, and the time labels and fields keep their current
            // values.
            if (mSleepDetailsPayEntity.getSleepEndTime().isEmpty()) {
                tv_delete_sleeprecord_pay.setVisibility(View.GONE);
                tv_sleepdate.setVisibility(View.GONE);
                tv_getupdate.setVisibility(View.GONE);
                ll_payview.setVisibility(View.GONE);
            } else {
                ll_payview.setVisibility(View.VISIBLE);
                tv_delete_sleeprecord_pay.setVisibility(View.VISIBLE);
                tv_sleep_time.setText(ViewUtil.getStringHMForDate(mSleepDetailsPayEntity.getSleepStartTime()));
                tv_getup_time.setText(ViewUtil.getStringHMForDate(mSleepDetailsPayEntity.getSleepEndTime()));
                tv_sleepdate.setVisibility(View.VISIBLE);
                tv_getupdate.setVisibility(View.VISIBLE);
                // Storing the full date-time strings lets the pickers start from them and lets
                // save send them unchanged.
                mSleepTime = mSleepDetailsPayEntity.getSleepStartTime();
                mGetupTime = mSleepDetailsPayEntity.getSleepEndTime();
                tv_getupdate.setText(ViewUtil.getStringyMdForDate(mSleepDetailsPayEntity.getSleepEndTime()));
                tv_sleepdate.setText(ViewUtil.getStringyMdForDate(mSleepDetailsPayEntity.getSleepStartTime()));
            }
        }
    }

    /**
     * 功能描述：选择就寝时间与起床时间
     */
    private void selectSleepTime(String title) {
        // The title picks the branch: a title ending in "就寝时间" opens the bedtime picker, and any
        // other title opens the wake picker.
        if (title.endsWith("就寝时间")) {
            // The first wheel's list is built from mSleepTime. The wake picker below passes an
            // empty string instead.
            ThirdPickerView thirdPicker = new ThirdPickerView(title, this, DateUtil.getMonthDayList(mSleepTime), DateUtil.getHourList(), DateUtil.getMinList(), new OnConfirmeListener() {
                @Override
                public void result(String years, String month, String day) {
                    String dateStr = DateUtil.chaneg2yMdHmsForSleepStr(years);
                    // The wheel values are joined as "<date from years> month:day:00". For
                    // example, month "23" and day "30" give "<date> 23:30:00", and the label shows
                    // "23:30".
                    String dateString = dateStr + " " + month + ":" + day + ":" + "00"; //就寝日期
                    // If compareTwoTime rejects the new bedtime against a wake time that is
                    // already set, a toast is shown and nothing is stored. Every other case stores
                    // the choice, updates the date label and rechecks the save button.
                    if (mSleepTime.equals("") && DateUtil.compareTwoTime(dateString, mGetupTime)) {
                        tv_sleep_time.setText(month + ":" + day);
                        mSleepTime = dateStr + " " + month + ":" + day + ":" + "00";
                        tv_sleepdate.setVisibility(View.VISIBLE);
                        tv_sleepdate.setText(ViewUtil.getStringyMdForDate(mSleepTime));
                        setRightStatus();
                    } else if (!DateUtil.compareTwoTime(dateString, mGetupTime) && !mGetupTime.isEmpty()) {
                        NotifyUtil.showToast("就寝时间要早于起床时间哦~");
                    } else {
                        tv_sleep_time.setText(month + ":" + day);  //就寝日期
                        mSleepTime = dateStr + " " + month + ":" + day + ":" + "00";
                        tv_sleepdate.setVisibility(View.VISIBLE);
                        tv_sleepdate.setText(ViewUtil.getStringyMdForDate(mSleepTime));
                        setRightStatus();
                    }
                }
            });

            // With no stored bedtime the wheels start from the current time, otherwise from the
            // stored one. The day and hour indexes are shifted by one, and the minute index is
            // not.
            if (mSleepTime.isEmpty()) {
                thirdPicker.getYearView().setInitPosition(DateUtil.getDayIndexFromDate() - 1);
                thirdPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate() - 1);
                thirdPicker.getDayView().setInitPosition(DateUtil.getMinFromDate());
            } else {
                thirdPicker.getYearView().setInitPosition(DateUtil.getDayIndexFromDate(mSleepTime) - 1);
                thirdPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate(mSleepTime) - 1);
                thirdPicker.getDayView().setInitPosition(DateUtil.getMinFromDate(mSleepTime));
            }
            thirdPicker.show();
        } else {
            // The wake picker's first-wheel list is always built from an empty string, whatever
            // time is stored.
            ThirdPickerView thirdPicker = new ThirdPickerView(title, this, DateUtil.getMonthDayList(""), DateUtil.getHourList(), DateUtil.getMinList(), new OnConfirmeListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void result(String years, String month, String day) {
                    String dateStr = DateUtil.chaneg2yMdHmsForSleepStr(years);
                    String dateString = dateStr + " " + month + ":" + day + ":" + "00"; //起床日期
                    // Mirrors the bedtime check with the arguments swapped. It is skipped while no
                    // bedtime is set, so any wake time is accepted then.
                    if (!DateUtil.compareTwoTime(mSleepTime, dateString) && !mSleepTime.isEmpty()) {
                        NotifyUtil.showToast("就寝时间要早于起床时间哦~");
                    } else {
                        mGetupTime = dateStr + " " + month + ":" + day + ":" + "00";
                        tv_getup_time.setText(month + ":" + day);
                        tv_getupdate.setVisibility(View.VISIBLE);
                        tv_getupdate.setText(ViewUtil.getStringyMdForDate(mGetupTime));
                        setRightStatus();
                    }
                }
            });
            // The start position follows the same rules as the bedtime picker, using mGetupTime.
            if (mGetupTime.isEmpty()) {
                thirdPicker.getYearView().setInitPosition(DateUtil.getDayIndexFromDate() - 1);
                thirdPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate() - 1);
                thirdPicker.getDayView().setInitPosition(DateUtil.getMinFromDate());
            } else {
                thirdPicker.getYearView().setInitPosition(DateUtil.getDayIndexFromDate(mGetupTime) - 1);
                thirdPicker.getMonthView().setInitPosition(DateUtil.getHourFromDate(mGetupTime) - 1);
                thirdPicker.getDayView().setInitPosition(DateUtil.getMinFromDate(mGetupTime));
            }
            thirdPicker.show();
        }
        // This is cleared when a picker opens, not when it is confirmed, so the next
        // ACTION_SENDSLEEP reply is handled as a save.
        mIsDelete = false;
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first for any views it handles itself; the switch only
        // reacts to this screen's ids.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_record_sleeptime://就寝时间
                selectSleepTime("就寝时间");
                break;
            case R.id.rl_record_getuptime://起床时间
                selectSleepTime("起床时间");
                break;
            case R.id.tv_delete_sleeprecord_pay://删除记录
                // Before the details arrive, tapping delete does nothing, because the request
                // needs the entity's IDs.
                if (mSleepDetailsPayEntity != null) {
                    DialogSheet mDialogDelete = DialogSheet.create(this);
                    mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                        @Override
                        public void left() {
                            super.left();
                        }

                        @Override
                        public void right() {
                            super.right();
                            // Set before the request goes out, so getSendSleepInfo takes the
                            // delete path when the reply arrives.
                            mIsDelete = true;
                            Intent intent = new Intent();
                            intent.setAction("HomePagePayLogic.ACTION_SENDSLEEP");
                            intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
                            intent.putExtra("ServicePlanID", mServicePlanID);
                            intent.putExtra("SleepExecutionID", mSleepDetailsPayEntity.getSleepExecutionID());
                            // OperationType 3 deletes; the times are sent as empty strings and
                            // SleepNum as 0.
                            intent.putExtra("OperationType", 3);
                            intent.putExtra("ScheduleTaskID", mSleepDetailsPayEntity.getScheduleTaskID());
                            intent.putExtra("ExeDate", mExeDate);
                            intent.putExtra("SleepStartTime", "");
                            intent.putExtra("SleepEndTime", "");
                            intent.putExtra("SleepNum", 0);
                            sendAction(intent);
                        }
                    });
                    mDialogDelete.show();
                    // The dialog texts are set after show() and passed as title, message, left
                    // button and right button.
                    mDialogDelete.resetTvValue("确定删除该记录", "删除后轻体教练对该记录的点评也会删除哦", "取消", "确定", null);
                }
                break;
            case R.id.tv_pay_replay://点评
                // Opens the review screen for this record's ScheduleTaskID. It reads
                // mSleepDetailsPayEntity without the null check the delete case uses.
                intent = new Intent(this, ReviewActivity.class);
                intent.putExtra("ScheduleTaskID", mSleepDetailsPayEntity.getScheduleTaskID());
                startActivity(intent);
                break;
            case R.id.tv_nav_right://保存
                // Saving needs the detail entity, since its execution and schedule IDs go into the
                // request; before details arrive, or while either time is still unset, the tap does
                // nothing.
                if (mSleepDetailsPayEntity != null && !mSleepTime.isEmpty() && !mGetupTime.isEmpty()) {
                    intent = new Intent();
                    intent.setAction("HomePagePayLogic.ACTION_SENDSLEEP");
                    intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
                    intent.putExtra("ServicePlanID", mServicePlanID);
                    intent.putExtra("SleepExecutionID", mSleepDetailsPayEntity.getSleepExecutionID());
                    // 无执行记录时新增，否则修改
                    if (mSleepDetailsPayEntity.getSleepExecutionID() == 0) {
                        intent.putExtra("OperationType", 1);
                    } else {
                        intent.putExtra("OperationType", 2);
                    }
                    intent.putExtra("ScheduleTaskID", mSleepDetailsPayEntity.getScheduleTaskID());
                    intent.putExtra("ExeDate", mExeDate);
                    // Both strings are in the "<date> HH:mm:00" form built by the pickers or
                    // copied from the details reply.
                    intent.putExtra("SleepStartTime", mSleepTime);
                    intent.putExtra("SleepEndTime", mGetupTime);
                    // SleepNum is whatever DateUtil.compareDateMinute derives from the two stored
                    // time strings.
                    intent.putExtra("SleepNum", DateUtil.compareDateMinute(mSleepTime, mGetupTime));
                    // The reply arrives as ACTION_SENDSLEEP. With mIsDelete false, it reloads the
                    // details and disables save again.
                    sendAction(intent);
                }
                break;
            default:
                break;
        }

    }

}
