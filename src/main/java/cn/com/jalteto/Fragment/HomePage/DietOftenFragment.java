/*
 * Shows a paged, pull-to-refresh list of often-used foods and lets the user either return one to
 * the calling activity or open its details. Each page is requested by broadcasting the
 * "HomePageLogic.ACTION_COMMENDFOODOFTEN" action through sendAction, and the reply is caught by a
 * receiver registered on that same action, which hands it to commendFoodInfoResult. That handler
 * shares infoList, pageIndex and the list view with the refresh listeners: pull-down resets
 * pageIndex to 1 so the next reply replaces the list, pull-up asks for the current pageIndex, and
 * each non-null page appends and advances it. The receiver is registered when the view is built
 * and unregistered in onDestroy.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.jalteto.Activity.HomePage.RecipeDetailsActivity;
import cn.com.jalteto.Adapter.HomeModule.DietSearchCommendAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DietOftenFragment extends BaseFragment {

    private PullToRefreshListView lv_diet_search_often;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<SearchFoodEntity> infoList = new ArrayList<>();
    private DietSearchCommendAdapter dietSearchCommendAdapter;
    private Gson gson = new Gson();
    /**
     * Result intent reused for every adapter click; each click overwrites its "foodEntity" extra.
     */
    private Intent intent = new Intent();
    private String code;
    /**
     * Next page to request, starting at 1. For example, after the first page arrives it is 2, so a
     * pull-up asks for page 2; pull-down puts it back to 1.
     */
    private int pageIndex = 1;
    private static final int pageSize = 20;
    /**
     * Sent with every request as "TaskItemType" and also used as the result code when a food is
     * handed back to the activity.
     */
    public int taskItemType;
    public static final int SEARCHFOODRESULTCODE = 1100;

    @Override
    protected View onGentlyCreateView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        // The receiver is registered before the first request is sent.
        initAction();
        getCommendFood(pageIndex);
        View view = inflater.inflate(R.layout.fragment_search_nominate,null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        lv_diet_search_often = (PullToRefreshListView)view.findViewById(R.id.lv_diet_search_before);

        lv_diet_search_often.setMode(PullToRefreshBase.Mode.BOTH);
        lv_diet_search_often.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the field matters: the result handler clears infoList only when
                // pageIndex is 1.
                pageIndex = 1;
                getCommendFood(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCommendFood(pageIndex);
            }
        });

        dietSearchCommendAdapter = new DietSearchCommendAdapter(getActivity(), infoList);
        lv_diet_search_often.setAdapter(dietSearchCommendAdapter);
        dietSearchCommendAdapter.setAdapterOnClickListener(new DietSearchCommendAdapter.AdapterOnClickListener() {
            @Override
            public void sendAdapterClickData(int position,SearchFoodEntity infoEntity) {
                // The tapped entity goes back as JSON under "foodEntity", with taskItemType as the
                // result code, and the host activity is then closed.
                String josn = gson.toJson(infoEntity);
                intent.putExtra("foodEntity", josn);
                getActivity().setResult(taskItemType, intent);
                getActivity().finish();
            }
        });

        lv_diet_search_often.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 3 only shows a toast. Mode 1 opens food details, with CollectionType 1
                // when FoodID is non-zero and 3 otherwise. Every other mode opens recipe details
                // with the whole entity as JSON.
                if(infoList.get(position).getStatus() == 3){
                    NotifyUtil.showToast("暂无数据");
                }else if(infoList.get(position).getMode() == 1){
                    Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
                    intent.putExtra("OutsideFoodID", infoList.get(position).getOutsideFoodID());
                    intent.putExtra("FoodID", infoList.get(position).getFoodID());
                    if (infoList.get(position).getFoodID() != 0) {
                        intent.putExtra("CollectionType", 1);
                    } else {
                        intent.putExtra("CollectionType", 3);
                    }
                    intent.putExtra("Type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
                    Gson gson = new Gson();
                    String infoStr = gson.toJson(infoList.get(position));
                    intent.putExtra("recipeEntity", infoStr);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    private void initAction() {
        // The null checks mean that a repeat call reuses the same filter and receiver instead of
        // creating new ones.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter
                    .addAction("HomePageLogic.ACTION_COMMENDFOODOFTEN");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_COMMENDFOODOFTEN"
                            .equals(action)) {
                        commendFoodInfoResult(intent);
                    }
                }
            };
        }
        getActivity().registerReceiver(mReceiver, mIntentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * The parameter shadows the field, so this sends the page it is given and leaves pageIndex
     * unchanged.
     */
    private void getCommendFood(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_COMMENDFOODOFTEN");
        intent.putExtra("TaskItemType", taskItemType);
        intent.putExtra("TypeId", 1);
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    private void commendFoodInfoResult(Intent intent) {
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // "000" marks success. Any other code shows the reply's "HomePageLogic.RES_MSG" as a
        // toast.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            // An empty body only stops the refresh indicator and leaves the current list as it is.
            if (infoStr == null || infoStr.equals("")) {
                lv_diet_search_often.onRefreshComplete();
                return;
            }
            PageBaseEntity<SearchFoodEntity> entity = new PageBaseEntity<SearchFoodEntity>()
                    .json2Entity(infoStr,
                            new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
                            }.getType());
            List<SearchFoodEntity> listInfo = entity.getDataObject();
            if (listInfo != null) {
                // Page 1 replaces the list and later pages append to it.
                if (pageIndex == 1) {
                    infoList.clear();
                }
                infoList.addAll(listInfo);
                dietSearchCommendAdapter.notifyDataSetChanged();
                // The index only advances when a list came back, so after a null page the same
                // page is requested again on the next pull-up.
                pageIndex++;
            }
            // Every path ends with onRefreshComplete, so the pull indicator always stops.
            lv_diet_search_often.onRefreshComplete();
        } else {
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
            lv_diet_search_often.onRefreshComplete();
        }
    }
}
