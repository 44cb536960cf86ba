/*
 * Shows the light body plan screen: a three-row list of plan images fetched by loadData, a
 * one-time guide overlay, and a scrolling reminder bar. loadData fills resultObject and planList
 * through a DataManagement callback and then refreshes the adapter, which reads both when drawing
 * rows. onCreate registers a broadcast receiver through initAction. Each onResume sends a reminder
 * request, and the answer comes back as a broadcast handled by getWeightPlanUrgeNotice(Intent).
 * The stored notice entity is later read by onClick to open the preparation screen with its
 * ServicePlanID.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.VerticalMarqueeView;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.UrgeNoticeEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：轻体计划
 */

public class LightBodyPlanActivity extends BaseActivity {

    /**
     * Sent with the reminder request and compared on the reply, so a reply tagged for another
     * screen is skipped.
     */
    private final String TAG = "LightBodyPlanActivity";

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    private RelativeLayout rlayout_remind;
    private ImageView iv_service_prepare,iv_close_remind;
    private VerticalMarqueeView vm_view;
    /**
     * Last parsed reminder reply. onClick reads its ServicePlanID, so it stays null until a
     * successful reply arrives.
     */
    private UrgeNoticeEntity mNoticeEntity;

    /**
     * Image URLs in row order: ImgUrl, PayImgUrl, IntroduceImgUrl. It is null until loadData
     * succeeds, which keeps the list empty.
     */
    ArrayList<String> planList;
    /**
     * ResultObject from the plan reply; row 0 reads Status, Days and DayNo from it. It is set just
     * before planList, so any drawn row can rely on it.
     */
    private JSONObject resultObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_light_body_plan);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        setTitle("轻体计划");

        rlayout_remind = (RelativeLayout) findViewById(R.id.rlayout_remind);
        iv_service_prepare = (ImageView) findViewById(R.id.iv_service_prepare);
        iv_close_remind = (ImageView) findViewById(R.id.iv_close_remind);
        iv_close_remind.setOnClickListener(this);
        iv_service_prepare.setOnClickListener(this);
        vm_view = (VerticalMarqueeView) this.findViewById(R.id.vm_view);

        final RelativeLayout v_index_guid = (RelativeLayout) findViewById(R.id.rl_index_guid);
        final TextView tv_subimt = (TextView) findViewById(R.id.tv_subimt);
        // The guide overlay shows until either tap below stores ishiddenLight as true in the
        // INDEX_GUID preferences. After that it stays hidden on every later visit.
        final SharedPreferences sharedPreference = getSharedPreferences("INDEX_GUID", MODE_PRIVATE);
        //获取数据
        boolean isHidden = sharedPreference.getBoolean("ishiddenLight", false);
        if (!isHidden) {
            v_index_guid.setVisibility(View.VISIBLE);
        } else {
            v_index_guid.setVisibility(View.GONE);
        }
        // Tapping the submit text or anywhere on the overlay does the same thing: hide it now and
        // persist the flag with a synchronous commit.
        tv_subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("ishiddenLight", true);
                v_index_guid.setVisibility(View.GONE);
                editor.commit();
            }
        });
        v_index_guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("ishiddenLight", true);
                v_index_guid.setVisibility(View.GONE);
                editor.commit();

            }
        });

        // Registers the receiver before the first onResume request, so the reply broadcast is not
        // missed.
        initAction();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow planList order. Row 0 broadcasts to the main screen asking it
                // to select its home option, then closes this screen. Rows 1 and 2 log a
                // statistics event and open the goods list or the recommended list, leaving this
                // screen on the back stack.
                switch (position) {
                    case 0:
                        Intent toMainIntent = new Intent();
                        toMainIntent.setAction("cn.com.jalteto.Activity.MainActivity");
                        toMainIntent.putExtra("MainActivity.EXTRA_TO_MAIN_ID", R.id.llayout_option_home);
                        sendBroadcast(toMainIntent);
                        finish();
                        break;
                    case 1:
                        StatisticsManager.event("planHome_PayPlan");
                        Intent intent = new Intent(LightBodyPlanActivity.this, GoodsListActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        StatisticsManager.event("planHome_RecommendPlan");
                        Intent intent1 = new Intent(LightBodyPlanActivity.this, RecommendedListActivity.class);
                        startActivity(intent1);
                        break;

                }
            }
        });
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the reminder on every return to the screen, so the bar reflects the latest plan
        // ID from Account.
        getWeightPlanUrgeNotice();
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Zero rows until loadData succeeds, which keeps getView from reading planList or
            // resultObject before they exist.
            return planList == null ? 0 : planList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Rows are recycled through convertView, so each view whose visibility differs by position
        // is set in both branches. Otherwise a recycled row would keep the previous row's state.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_light_body_plan, null);
            }
            ImageView iv_introduceimgurlv = (ImageView) convertView.findViewById(R.id.iv_introduceimgurl);
            ImageLoaderTool.displayRoundImage(iv_introduceimgurlv, planList.get(position), 0,15);

            RelativeLayout rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            TextView tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

            // 只有第一项显示计划状态和进度
            if(position == 0){
                // Status 1 to 4 picks one of four labels; any other value leaves the label text as
                // it was. The bar uses Days as its maximum and DayNo as progress: Days 21 and
                // DayNo 5 fill 5 of 21 steps and read 完成5/21.
                rl_content.setVisibility(View.VISIBLE);
                int Status =  resultObject.optInt("Status");
                if(Status == 1){
                    tv_status.setText("进行中");
                } else if(Status == 2){
                    tv_status.setText("完成");
                }else if(Status == 3){
                    tv_status.setText("中断");
                }else if(Status == 4){
                    tv_status.setText("结束");
                }

                int days =  resultObject.optInt("Days");
                int dayNo = resultObject.optInt("DayNo");
                progressBar.setMax(days);
                progressBar.setProgress(dayNo);
                tv_progress.setText("完成" + dayNo + "/" + days );
                tv_status.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tv_progress.setVisibility(View.VISIBLE);
            }else{
                tv_status.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tv_progress.setVisibility(View.GONE);
            }


            View view_line = convertView.findViewById(R.id.view_line);
            // Only the last row shows the bottom line; with three rows that is position 2.
            if(position == planList.size() - 1){
                view_line.setVisibility(View.VISIBLE);
            }else {
                view_line.setVisibility(View.GONE);
            }
            return convertView;
        }
    };

    /**
     * Filter and receiver are built once and reused, though registration runs on each call. Seven
     * actions are listened for, but onReceive acts only on the reminder reply and drops the rest.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_HOMEPAGE_TASK");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
            mIntentFilter.addAction("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_SIGNIN");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            mIntentFilter.addAction("HomePageLogic.ACTION_PUT_TARGET_WEIGHT");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE".equals(action)) {
                        getWeightPlanUrgeNotice(intent);
                    }
                }
            };
        }

        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    /**
     * 请求：获取减重计划催促提示信息
     */
    private void getWeightPlanUrgeNotice() {
        // Sends the latest plan ID as WeightPlanExecutionID, plus this screen's TAG, through
        // sendAction. The reply returns as a broadcast handled by the overload below.
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
        int LatestPlanID = Account.getLatestPlanID();
        intent.putExtra("WeightPlanExecutionID", LatestPlanID);
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /**
     * 回调：获取减重计划催促提示信息
     *
     * @param intent
     */
    private void getWeightPlanUrgeNotice(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // Acts only when the reply carries this screen's TAG and the code 000; anything else
        // leaves the views as they were.
        if (tag.equals(TAG) && code.equals("000")) {
            String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();

            mNoticeEntity = gson.fromJson(responseBody, UrgeNoticeEntity.class);

            // The prepare icon is shown here and never hidden, so it stays visible once a reply
            // has IsPrepare 1.
            if (mNoticeEntity.getIsPrepare() == 1) {
                ViewUtil.setViewsVisible(iv_service_prepare);
            }
            if (mNoticeEntity.getPrompt() != null && !mNoticeEntity.getPrompt().equals("")) {
                rlayout_remind.setVisibility(View.VISIBLE);
                // Splits the prompt with StringUtils.getDivLines, using 20 as its second argument.
                // A null or empty result becomes a list with one empty string, so the marquee
                // always gets at least one entry.
                List<String> data = StringUtils.getDivLines(mNoticeEntity.getPrompt(), 20);

                if (data == null) {
                    data = new ArrayList<>();
                }
                if (data.size() == 0) {
                    data.add("");
                }
                // Text size comes from DensityUtil.sp2px with 14; commit applies size, color and
                // lines before scrolling starts.
                vm_view.textSize((int) DensityUtil.sp2px(getResources(), 14)).color(ContextCompat.getColor(this, R.color.cffffff)).dataList(data).commit();
                vm_view.startScroll();
            } else {
                // A null or empty prompt hides the whole reminder bar.
                rlayout_remind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the plan info request with an empty JSON body, then attaches the callback. On success,
     * a missing ResultObject returns early and keeps any earlier data; otherwise the three image
     * URLs rebuild planList and the list is redrawn. Failure does nothing, so the list stays as it
     * was.
     */
    public void loadData() {
        DataManagement dataManagement = new DataManagement();
        JSONObject jsonObject = new JSONObject();
        dataManagement.getWeightppPlanExecInfo(jsonObject);
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (jObjec != null) {
                    JSONObject result = jObjec.optJSONObject("ResultObject");
                    if (result == null) {
                        return;
                    }
                    resultObject = result;
                    planList = new ArrayList<>();
                    planList.add(resultObject.optString("ImgUrl"));
                    planList.add(resultObject.optString("PayImgUrl"));
                    planList.add(resultObject.optString("IntroduceImgUrl"));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if initAction built the receiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing the reminder hides the bar only until the next reply that has a prompt. Any
        // other id falls through to BaseActivity.
        switch (v.getId()) {
            case R.id.iv_close_remind:
                rlayout_remind.setVisibility(View.GONE);
                break;
            case R.id.iv_service_prepare:
                Intent toPrepare = new Intent(this, PlanPrePareActivity.class);
                toPrepare.putExtra("ServicePlanID",mNoticeEntity.getServicePlanID());
                startActivity(toPrepare);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
