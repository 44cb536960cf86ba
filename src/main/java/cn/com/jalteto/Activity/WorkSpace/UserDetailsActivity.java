/*
 * Shows one member's records for a single day of a service plan and lets the coach switch days or
 * open a record's comments. onCreate reads the plan id and the member (as JSON) from the launching
 * intent, registers a receiver, then asks for the plan's days and for today's records. Both
 * answers come back as broadcasts that the receiver routes to getTaskScheduleResult and
 * getTaskListResult. The schedule fills mScheduleList, which the date picker needs, and each task
 * list reply refills mTaskItems, which the adapter shows. A day picked in SelectDateActivity
 * returns through onActivityResult and repeats the task list request for that date.
 */
package cn.com.jalteto.Activity.WorkSpace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.WorkCenterLatestActivity;
import cn.com.jalteto.Adapter.WorkSpace.UserRecordAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.WorkSpace.ScheduleTaskItemsEntity;
import cn.com.ralratra.entity.WorkSpace.WorkScheduleEntity;
import cn.com.ralratra.entity.WorkSpace.WorkServiceTaskListEntity;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMemberEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情: what a member of the coach recorded on one day of the plan (meals, sport, sleep, body
 * data, with pictures and comments). Opens on today; the date opens SelectDateActivity over the
 * plan's days (WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_SCHEDULE), and the records of the chosen
 * day come from WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_LIST.
 */
public class UserDetailsActivity extends BaseActivity {

    /**
     * Sent as the request tag and compared with the tag of each reply, so answers for other
     * screens listening to the same actions are ignored.
     */
    private final String TAG = "UserDetailsActivity";
    /**
     * Request code for SelectDateActivity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SELECT_DATE = 1;

    private TextView tv_schedule_day;
    private TextView tv_select_date;
    private ListView lv_user_record;

    /**
     * Plan id from the "ServicePlanID" extra, or -1 when the extra is absent; it is sent with both
     * requests.
     */
    private int mServicePlanID;
    private WorkSpaceMemberEntity mMemberEntity;
    /**
     * The same list instance is handed to UserRecordAdapter, so replies must refill it in place
     * with clear and addAll rather than replace it, or the adapter and the click handler would see
     * different rows.
     */
    private ArrayList<ScheduleTaskItemsEntity> mTaskItems = new ArrayList<ScheduleTaskItemsEntity>();
    private ArrayList<WorkScheduleEntity> mScheduleList = new ArrayList<WorkScheduleEntity>();
    /**
     * Day number of the records on screen, -1 until the first task list reply; it is passed to
     * SelectDateActivity as "mLookDayNum".
     */
    private int mLookDayNum = -1;
    private UserRecordAdapter mUserRecordAdapter;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);
        mMemberEntity = new Gson().fromJson(getIntent().getStringExtra("MemberEntity"), WorkSpaceMemberEntity.class);
        setTitle(mMemberEntity.getMemberName());

        tv_schedule_day = (TextView) findViewById(R.id.tv_schedule_day);
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        lv_user_record = (ListView) findViewById(R.id.lv_user_record);
        tv_select_date.setOnClickListener(this);

        mUserRecordAdapter = new UserRecordAdapter(this, mTaskItems, mMemberEntity);
        // 查看点评: the record's comments, where the coach can answer
        mUserRecordAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {
            @Override
            public void sendAdapterClickData(int position) {
                Intent intent = new Intent(UserDetailsActivity.this, WorkCenterLatestActivity.class);
                // position indexes mTaskItems directly, which holds because the adapter draws its
                // rows from this same list.
                intent.putExtra("ScheduleTaskID", mTaskItems.get(position).getScheduleTaskID());
                intent.putExtra("userName", mMemberEntity.getMemberName());
                intent.putExtra("userHead", mMemberEntity.getHeadImgUrl());
                startActivity(intent);
            }
        });
        lv_user_record.setAdapter(mUserRecordAdapter);

        // The receiver is registered before the two requests go out so that their replies are
        // received.
        initAction();
        getTaskSchedule();
        // The first view is today's records; the reply then sets the day label and the date from
        // the server's answer.
        getTaskList(DateUtil.getTodayStr());
    }

    private void initAction() {
        // The filter and the receiver are each built once and reused if initAction runs again.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_SCHEDULE");
            mIntentFilter.addAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_LIST");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Replies to requests from other screens carry another tag and are dropped
                    // here.
                    if (!TAG.equals(intent.getStringExtra("WorkSpaceLogic.EXTRA_TAG"))) {
                        return;
                    }
                    String action = intent.getAction();
                    if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_SCHEDULE".equals(action)) {
                        getTaskScheduleResult(intent);
                    } else if ("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_LIST".equals(action)) {
                        getTaskListResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    /** 获取计划的每一天 */
    private void getTaskSchedule() {
        Intent intent = new Intent();
        intent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_SCHEDULE");
        intent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
        intent.putExtra("ServicePlanID", mServicePlanID);
        sendAction(intent);
    }

    /** 获取某一天的记录, date as "yyyy-MM-dd" */
    private void getTaskList(String date) {
        Intent intent = new Intent();
        intent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_TASK_LIST");
        intent.putExtra("WorkSpaceLogic.EXTRA_TAG", TAG);
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("MemberID", mMemberEntity.getMemberID());
        intent.putExtra("ExeDate", date);
        sendAction(intent);
    }

    private void getTaskScheduleResult(Intent intent) {
        String resCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
        String resBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
        // Success needs code "000" and a body; anything else shows the reply's message as a toast
        // and leaves mScheduleList as it was.
        if ("000".equals(resCode) && resBody != null) {
            List<WorkScheduleEntity> list = new Gson().fromJson(resBody, new TypeToken<List<WorkScheduleEntity>>() {
            }.getType());
            // The old days are dropped before the new ones are added, so a null parse leaves the
            // list empty and the date picker stays closed.
            mScheduleList.clear();
            if (list != null) {
                mScheduleList.addAll(list);
            }
        } else {
            NotifyUtil.showToast(intent.getStringExtra("WorkSpaceLogic.RES_MSG"));
        }
    }

    private void getTaskListResult(Intent intent) {
        String resCode = intent.getStringExtra("WorkSpaceLogic.RES_CODE");
        String resBody = intent.getStringExtra("WorkSpaceLogic.RES_BODY");
        if ("000".equals(resCode) && resBody != null) {
            WorkServiceTaskListEntity entity = new Gson().fromJson(resBody, WorkServiceTaskListEntity.class);
            // Cleared even when the body parses to null, in which case no rows show while the day
            // label and date keep their previous text.
            mTaskItems.clear();
            if (entity != null) {
                mLookDayNum = entity.getScheduleDays();
                // For example a ScheduleDays of 3 shows "第3天".
                tv_schedule_day.setText("第" + entity.getScheduleDays() + "天");
                tv_select_date.setText(DateUtil.simpleDate2Md(entity.getScheduleTime()));
                if (entity.getScheduleTaskItems() != null) {
                    mTaskItems.addAll(entity.getScheduleTaskItems());
                }
            }
            // Needed because mTaskItems was changed in place and the adapter is not told any other
            // way.
            mUserRecordAdapter.notifyDataSetChanged();
        } else {
            NotifyUtil.showToast(intent.getStringExtra("WorkSpaceLogic.RES_MSG"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_date:
                // The days come with the schedule reply; before it there is nothing to choose.
                if (mScheduleList.size() > 0) {
                    Intent intent = new Intent(this, SelectDateActivity.class);
                    intent.putExtra("mWorkScheduleEntityList", new Gson().toJson(mScheduleList));
                    intent.putExtra("mLookDayNum", mLookDayNum);
                    startActivityForResult(intent, REQUEST_SELECT_DATE);
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectDateActivity answers 100 with the chosen day.
        if (requestCode == REQUEST_SELECT_DATE && resultCode == 100 && data != null) {
            // The chosen date goes into the same request as the first load, so its reply updates
            // the label, the date and the rows together.
            getTaskList(data.getStringExtra("selectDate"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Pairs with the registration in initAction, so the receiver gets no replies after the
            // activity is gone.
            unregisterReceiver(mReceiver);
        }
    }
}
