/*
 * Runs the home screen: it builds an image list from the weight plan execution info and asks for
 * the plan reminder by broadcast, picking up the reply in its own receiver. The reminder popups,
 * prepare icon and scrolling prompt bar appear only once two things have happened, in either
 * order: the first global layout and a successful reminder reply. Each of those two events calls
 * showDialogAfterLayoutComplete, which acts only when both have occurred. List rows map to
 * activities by position, shifted by one when the plan status is 0.
 */
package cn.com.jalteto.Fragment;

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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.GoodsListActivity;
import cn.com.jalteto.Activity.HomePage.PlanIntroduceActivity;
import cn.com.jalteto.Activity.HomePage.PlanPrePareActivity;
import cn.com.jalteto.Activity.HomePage.RecommendedListActivity;
import cn.com.jalteto.Adapter.HomeModule.HomeAdapter;
import cn.com.jalteto.View.BeginPlanPopwin;
import cn.com.jalteto.View.PlanCompletePopwin;
import cn.com.jalteto.View.PlanPreparePopwin;
import cn.com.jalteto.View.VerticalMarqueeView;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.UrgeNoticeEntity;
import cn.com.ralratra.entity.HomePageEntity.WeightPlanExecInfoEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shows one image row per entry in contents, built in loadData.
     */
    private ListView listView;
    private HomeAdapter adapter;
    private ArrayList<String> contents;

    /**
     * Last plan info that parsed to a non-null entity; itemClick reads its status to map rows.
     */
    private WeightPlanExecInfoEntity execInfoEntity;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Reminder reply, null until the first successful broadcast result arrives; the popups and
     * reminder bar wait on it.
     */
    private UrgeNoticeEntity mUrgEntity;
    private RelativeLayout rlayout_remind;
    private ImageView iv_service_prepare;
    private ImageView iv_close_remind;
    private VerticalMarqueeView vm_view;

    private int status;

    private final String TAG = "HomeFragment";

    /**
     * Set by the one-shot layout listener so popups are not anchored to a window that has not been
     * laid out yet.
     */
    private boolean mLayoutComplete = false;

    /**
     * Holds the "show_prepare" flag that can suppress the prepare popup; it defaults to showing.
     */
    private SharedPreferences mShowNoticeSP;

    /**
     * Kept in a field so the listener can remove itself after its first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // initView must come first: the receiver result path uses the views and preferences it
        // sets up, and loadData needs listView.
        initView(view);
        initAction();
        // The receiver is registered in initAction before this request goes out.
        getWeightPlanUrgeNotice();
        loadData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes the reminder, so the popups can reappear after
        // switching tabs.
        if (!hidden) {
            onShow();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        getWeightPlanUrgeNotice();
    }

    private void initView(final View view) {
        // Runs once: it marks the layout complete, tries the popups, then unregisters itself. If
        // the reminder has not arrived yet, the result handler tries again later.
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutComplete = true;
                showDialogAfterLayoutComplete();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        listView = (ListView) view.findViewById(R.id.listView);

        mShowNoticeSP = getActivity().getSharedPreferences("notice_sp", Context.MODE_PRIVATE);

        rlayout_remind = (RelativeLayout) view.findViewById(R.id.rlayout_remind);
        iv_service_prepare = (ImageView) view.findViewById(R.id.iv_service_prepare);
        iv_close_remind = (ImageView) view.findViewById(R.id.iv_close_remind);
        iv_close_remind.setOnClickListener(this);
        iv_service_prepare.setOnClickListener(this);
        vm_view = (VerticalMarqueeView) view.findViewById(R.id.vm_view);

    }

    private void initAction() {
        // The null checks keep a single filter and receiver, so calling this again never registers
        // twice.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Must match the action sent in getWeightPlanUrgeNotice.
                    if ("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE".equals(action)) {
                        getWeightPlanUrgeNoticeResult(intent);
                    }
                }
            };
            getActivity().registerReceiver(mReceiver, mIntentFilter);
        }
    }

    public void loadData() {

        final DataManagement dataManagement = new DataManagement();
        JSONObject jsonObject = new JSONObject();
        dataManagement.getWeightppPlanExecInfo(jsonObject);
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObject, String tag) {
                if (jObject != null) {
                    // The entity is read from the ResultObject string; a null parse returns early
                    // and keeps the previous list and status.
                    String resultObject = jObject.optString("ResultObject");
                    Gson gson = new Gson();
                    WeightPlanExecInfoEntity entity = gson.fromJson(resultObject, new TypeToken<WeightPlanExecInfoEntity>() {
                    }.getType());
                    if (entity == null) {
                        return;
                    }
                    execInfoEntity = entity;
                    contents = new ArrayList<String>();
                    status = execInfoEntity.getStatus();
                    // Row order is status image, pay image, intro image. For example, status 4
                    // gives [hold image, pay, intro]; status 0 gives only [pay, intro].
                    if (status == 1 || status == 2) {
                        contents.add(execInfoEntity.getImgUrl());
                    } else if (status == 4) {
                        contents.add(execInfoEntity.getHoldImgUrl());
                    }
                    contents.add(execInfoEntity.getPayImgUrl());
                    contents.add(execInfoEntity.getIntroduceImgUrl());
                    listView.setAdapter(new HomeAdapter(contents));
                    showToSchemePopWin();
                }

            }

            @Override
            public void requestFailed(JSONObject jObject, String tag) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });
    }

    //展现方案开始的小弹出框
    private void showToSchemePopWin() {
        // The start-plan popup opens only when isPayPlan is exactly 1, anchored to the activity's
        // decor view.
        if (execInfoEntity.getIsPayPlan() ==1){
            BeginPlanPopwin beginPlanPopwin = new BeginPlanPopwin(getActivity(), mApp);
            beginPlanPopwin.setParent(getActivity().getWindow().getDecorView());
            beginPlanPopwin.show();

        }
    }

    /**
     * 获取首页-方案提醒
     */
    private void getWeightPlanUrgeNotice() {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
        int LatestPlanID = Account.getLatestPlanID();
        // The plan id and TAG travel with the request; TAG is echoed back so the reply can be
        // matched.
        intent.putExtra("WeightPlanExecutionID", LatestPlanID);
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    private void getWeightPlanUrgeNoticeResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // Several senders share this action, so replies tagged for another screen are ignored;
        // only code "000" counts as success.
        if (tag.equals(TAG) && code.equals("000")) {
            String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
            mUrgEntity = new Gson().fromJson(responseBody, UrgeNoticeEntity.class);
            showDialogAfterLayoutComplete();
        }
    }

    private void showDialogAfterLayoutComplete() {
        // Both this screen's layout and the reminder reply are needed; whichever arrives second
        // triggers the display.
        if (mLayoutComplete && mUrgEntity != null) {
            if (mUrgEntity.getIsPrepare() == 1) {
                boolean showPrepare = mShowNoticeSP.getBoolean("show_prepare", true);
                if (showPrepare) {
                    PlanPreparePopwin preparePopwin = new PlanPreparePopwin(getActivity(), mUrgEntity.getServicePlanID());
                    preparePopwin.setParent(getActivity().getWindow().getDecorView());
                    preparePopwin.show();
                }

                // The prepare icon appears whenever isPrepare is 1, even if the popup was
                // suppressed by the preference.
                ViewUtil.setViewsVisible(iv_service_prepare);
            } else {
                iv_service_prepare.setVisibility(View.GONE);
            }
            showCompleteDialog();
            if (mUrgEntity.getPrompt() == null || mUrgEntity.getPrompt().equals("")) {
                rlayout_remind.setVisibility(View.GONE);
            } else {
                rlayout_remind.setVisibility(View.VISIBLE);

                // The prompt is split by StringUtils.getDivLines with 20; a null or empty result
                // becomes one empty line so the marquee always has data.
                List<String> data = StringUtils.getDivLines(mUrgEntity.getPrompt(), 20);
                if (data == null) {
                    data = new ArrayList<String>();
                }
                if (data.size() == 0) {
                    data.add("");
                }
                // 14sp is converted to pixels before being passed to the marquee view.
                vm_view.textSize((int) DensityUtil.sp2px(getResources(), 14)).color(ContextCompat.getColor(getActivity(), R.color.cffffff)).dataList(data).commit();
                vm_view.startScroll();
            }
        }
    }

    private void showCompleteDialog() {
        // Needs serviceStatus above 1 and isShowReport equal to 1. For example, status 2, flag 1
        // and an empty sendWord show the popup without a subtitle or report.
        if (mUrgEntity.getServiceStatus() > 1 && mUrgEntity.getIsShowReport() ==1) {
            PlanCompletePopwin completePopwin = new PlanCompletePopwin(getActivity(), mUrgEntity.getServicePlanID());
            completePopwin.setParent(getActivity().getWindow().getDecorView());
            //判断文字
            if(!mUrgEntity.getSendWord().equals("")){
                completePopwin.setSubTitleVisable(true);
                completePopwin.setHasReport(true);
                completePopwin.setSubTitleString(mUrgEntity.getSendWord());
            }else{
                completePopwin.setSubTitleVisable(false);
                completePopwin.setHasReport(false);
            }
            completePopwin.show();
        }
    }


    private void itemClick(int position) {
        // The status is re-read from the entity rather than the field so rows follow the list that
        // was last built.
        int status = execInfoEntity.getStatus();
        // Without a status image the list starts at the goods item
        if (status == 0) {
            position++;
        }
        switch (position) {
            case 0:
                // Row 0 only opens anything for status 4; for status 1 or 2 the image row is not
                // clickable.
                if (status == 4) {
                     /* 已续费
                     * 计划服务内容
                    */
                    String SWeightPlanID = execInfoEntity.getHoldWeightPlanId();
                    Intent intent = new Intent(getActivity(), PlanIntroduceActivity.class);
                    intent.putExtra("SWeightPlanID", SWeightPlanID);
                    startActivity(intent);
                }
                break;

            // After the status 0 shift, a tap on the first visible row (pay image) arrives here as
            // 1.
            case 1:
                /* 购买减重产品列表
                * 专属商品
                */
                Intent intent1 = new Intent(getActivity(), GoodsListActivity.class);
                startActivity(intent1);
                break;
            // For example, with status 4 the third row is position 2 and opens the recommended
            // list.
            case 2:
                /* 好评推荐
                */
                Intent intent2 = new Intent(getActivity(), RecommendedListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            // Undoes the registration from initAction before the base class finishes destroying.
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_remind:
                // Hides the reminder bar only until the next reminder result sets it visible
                // again.
                rlayout_remind.setVisibility(View.GONE);
                break;
            case R.id.iv_service_prepare:
                Intent toPrepare = new Intent(getActivity(), PlanPrePareActivity.class);
                // The icon is visible only after a reply with isPrepare 1, so mUrgEntity is set by
                // the time this runs.
                toPrepare.putExtra("ServicePlanID", mUrgEntity.getServicePlanID());
                startActivity(toPrepare);
                break;
            default:
                break;
        }
    }


}
