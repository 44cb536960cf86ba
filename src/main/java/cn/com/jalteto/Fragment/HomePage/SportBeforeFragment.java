/*
 * Shows a paged list of recommended sports and lets the user pick one for a weight-plan sport
 * task. Requests go out through sendAction as intents whose action names the request. Replies come
 * back as broadcasts with the same action, caught by the receiver that initAction registers on the
 * host activity, and are routed to commendFoodInfoResult or sendSportResult. The field pageIndex
 * is shared by both list paths: a pull-down resets it to 1, each request sends its current value,
 * and each successful list reply appends and advances it.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.SportDetailsActivity;
import cn.com.jalteto.Adapter.HomeModule.SportSearchNominateAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchSportEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SportBeforeFragment extends BaseFragment {
    private final String TAG = "SportBeforeFragment";
    /**
     * Backing list handed to the adapter; replies change it in place and then notify the adapter,
     * so it must not be replaced by a new list.
     */
    private List<SearchSportEntity> sportBeforeList = new ArrayList<SearchSportEntity>();

    /**
     * 适配器
     */

    private SportSearchNominateAdapter sportBeforeAdapter;


    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Result code of the latest reply; "000" is the only value treated as success.
     */
    private String code;
    /**
     * Next page to request, starting at 1. Example: the first reply arrives while it is 1, so the
     * list is cleared, up to 20 rows are added and it becomes 2; a pull-up then asks for page 2
     * and appends.
     */
    private int pageIndex = 1;
    private final static int pageSize = 20;
    private PullToRefreshListView lv_diet_search_before;
    /**
     * Read only by sendSport, which copies both plan fields into every ACTION_SENDSPORT request.
     */
    public int weightPlanExecutionID ;
    public int weightPlanSportTaskItemID;

    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        requestWindowNoTopView(true);

        // The receiver is registered before the first page is requested so the reply broadcast has
        // a listener.
        initAction();
        getCommendFood(pageIndex);
        View view = inflater.inflate(R.layout.fragment_search_nominate, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        lv_diet_search_before = (PullToRefreshListView) view.findViewById(R.id.lv_diet_search_before);
        lv_diet_search_before.setMode(PullToRefreshBase.Mode.BOTH);
        lv_diet_search_before.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes commendFoodInfoResult clear the list before adding the
                // reply instead of appending.
                pageIndex = 1;
                getCommendFood(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex was already advanced by the last successful reply, so this asks for
                // the following page.
                getCommendFood(pageIndex);
            }
        });
        sportBeforeAdapter = new SportSearchNominateAdapter(getActivity(), sportBeforeList);
        lv_diet_search_before.setAdapter(sportBeforeAdapter);
        // The adapter's own click callback picks the row for the plan task, while a click on the
        // row itself opens the details screen.
        sportBeforeAdapter.setAdapterOnClickListener(new SportSearchNominateAdapter.AdapterOnClickListener() {
            @Override
            public void sendAdapterClickData(int position, SearchSportEntity infoEntity) {
                sendSport(infoEntity);
            }
        });

        lv_diet_search_before.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),SportDetailsActivity.class);
                intent.putExtra("SportID",sportBeforeList.get(position).getSportID());
                intent.putExtra("SportName",sportBeforeList.get(position).getSportName());
                intent.putExtra("Description",sportBeforeList.get(position).getDescription());
                intent.putExtra("CalorieFactor",sportBeforeList.get(position).getCalorieFactor());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 广播
     */
    private void initAction() {
        // Filter and receiver are built once and reused if the view is created again, but
        // registration runs on every call.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_COMMENDSPORTBEFOREN");
            mIntentFilter.addAction("HomePageLogic.ACTION_SENDSPORT");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_COMMENDSPORTBEFOREN".equals(action)) {
                        commendFoodInfoResult(intent);
                    } else if ("HomePageLogic.ACTION_SENDSPORT".equals(action)) {
                        sendSportResult(intent);
                    }
                }
            };
        }

        // 注册广播接收动作
        getActivity().registerReceiver(mReceiver, mIntentFilter);

    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity that initAction registered on; until then the receiver
        // handles both list and send replies.
        super.onDestroy();
        // 注销广播接收器
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 请求推荐运动列表
     */
    private void getCommendFood(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_COMMENDSPORTBEFOREN");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        // TypeId is 2 here, while the collection list sends 3; the parameter shadows the field,
        // and callers pass the field's current value.
        intent.putExtra("TypeId", 2);
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);

    }

    /**
     * 推荐运动列表返回结果
     */
    private void commendFoodInfoResult(Intent intent) {
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // Any code other than "000" stops the refresh indicator and shows the server message.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals("")) {
                PageBaseEntity<SearchSportEntity> entity = new PageBaseEntity<>();
                entity = entity.json2Entity(infoStr, new TypeToken<PageBaseEntity<SearchSportEntity>>() {

                }.getType());
                List<SearchSportEntity> listInfo = entity.getDataObject();
                // A null data list leaves the rows and pageIndex unchanged, so the next pull-up
                // asks for the same page again.
                if (listInfo != null) {
                    // pageIndex still holds the page just requested, because it is only advanced
                    // below, so page 1 replaces the list and later pages append.
                    if (pageIndex == 1) {
                        sportBeforeList.clear();
                    }
                    sportBeforeList.addAll(listInfo);
                    sportBeforeAdapter.notifyDataSetChanged();
                    pageIndex++;
                }
                lv_diet_search_before.onRefreshComplete();
            }
        } else {
            lv_diet_search_before.onRefreshComplete();
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }


    private void sendSport(SearchSportEntity searchSportEntity) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_SENDSPORT");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("weightPlanExecutionID",weightPlanExecutionID);
        intent.putExtra("weightPlanSportTaskItemID",weightPlanSportTaskItemID);
        intent.putExtra("SportID",searchSportEntity.getSportID());
        intent.putExtra("SportName",searchSportEntity.getSportName());
        intent.putExtra("SportCompleted",searchSportEntity.getSportTime());
        sendAction(intent);
    }

    private void sendSportResult(Intent intent) {

        // This acts only when the echoed tag equals TAG, so ACTION_SENDSPORT replies to requests
        // made under another tag are ignored.
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (TAG.equals(tag) ) {
            if (code.equals("000")) {
                // The in-process broadcast "isGetLasSportData" goes out before the host activity
                // is finished.
                Intent intent1 = new Intent("isGetLasSportData");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                getActivity().finish();
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

}
