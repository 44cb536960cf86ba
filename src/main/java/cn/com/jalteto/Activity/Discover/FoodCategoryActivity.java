/*
 * Shows a paged pull-to-refresh list of foods within one food type, whose id and name arrive as
 * extras on the launching intent. Each page is requested by putting the type id and page number
 * into an intent and passing it to sendAction. A receiver registered in onCreate and unregistered
 * in onDestroy picks up the reply broadcast that carries the same action and tag, appends its
 * items and advances pageIndex. Pull-down clears the list and restarts at page 1, and pull-up
 * requests the page pageIndex currently holds.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Food.FoodCalorieAdapter;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Food.FoodCalorieDetail;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class FoodCategoryActivity extends BaseActivity {

    private final String TAG = "FoodCategoryActivity";

    /**
     * Extra key for an optional title, read in initLayout.
     */
    public final static String CATEGORY_NAME = "categoryName";

    private GlPullToRefreshListView listview_catelorie;
    private FoodCalorieAdapter foodCalorieAdapter;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Next page to request; it starts at 1 and rises by one for each non-null reply.
     */
    private int pageIndex = 1;

    private List<FoodCalorieDetail> foodList = new ArrayList<>();

    private int foodTypeID; // 待查询的食物ID
    private String foodTypeName;  // 待查询的食物名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);
        // initData must run first so foodTypeID and foodTypeName are set before the title and the
        // first request use them, and initAction registers the receiver before page 1 is
        // requested.
        initData();
        initLayout();
        initAction();

        // Runs after initLayout, so this title replaces any title set from the CATEGORY_NAME
        // extra.
        setTitle(foodTypeName);

        getFoodListByType(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void initData(){
        // Falls back to 0 when the launching intent has no FoodTypeID extra.
        foodTypeID = getIntent().getIntExtra("FoodTypeID", 0);
        foodTypeName = getIntent().getStringExtra("FoodTypeName");
    }

    private void initLayout() {

        String title = getIntent().getStringExtra(CATEGORY_NAME);
        if (title != null) {
            setTitle(title);
        }

        foodCalorieAdapter = new FoodCalorieAdapter(this, foodList);

        listview_catelorie = (GlPullToRefreshListView) findViewById(R.id.listview_catelorie);
        listview_catelorie.setMode(PullToRefreshBase.Mode.BOTH);
        listview_catelorie.setAdapter(foodCalorieAdapter);
        listview_catelorie.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset and clear before requesting, so the reloaded first page replaces the old
                // list instead of extending it.
                pageIndex = 1;
                foodList.clear();
                foodCalorieAdapter.notifyDataSetChanged();
                getFoodListByType(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset: pageIndex already names the page after the last one appended.
                getFoodListByType(pageIndex);
            }
        });
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACITON_GET_FOOD_LIST_BY_TYPE");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if ("FoodLogic.ACITON_GET_FOOD_LIST_BY_TYPE".equals(action)) {
                        String tagString = intent
                                .getStringExtra("FoodLogic.EXTRA_TAG");
                        if (tagString.equals(TAG)) {
                            getFoodListByTypeResult(intent);
                        }
                    }
                }
            };
        }

        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 按类别获得食物列表
     */

    private void getFoodListByType(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACITON_GET_FOOD_LIST_BY_TYPE");
        intent.putExtra("FoodLogic.EXTRA_TAG", TAG);
        intent.putExtra("AttachedInfo", "");
        intent.putExtra("FoodTypeID", foodTypeID);
        intent.putExtra("Type", 1);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    private void getFoodListByTypeResult(Intent intent) {
        String tag = intent.getStringExtra("FoodLogic.EXTRA_TAG");
        String resCode = intent.getStringExtra("FoodLogic.RES_CODE");

        if (tag.equals(TAG)) {
            if (resCode.equals("000")) {
                String resBody = intent.getStringExtra("FoodLogic.RES_BODY");

                PageBaseEntity<FoodCalorieDetail> listEntity = new PageBaseEntity<FoodCalorieDetail>().json2Entity(
                        resBody, new TypeToken<PageBaseEntity<FoodCalorieDetail>>() {
                        }.getType());
                // A null reply or null data leaves the list and pageIndex unchanged. A non-null
                // empty page still advances pageIndex, for example from 2 to 3.
                if (listEntity != null && listEntity.getDataObject() != null) {
                    pageIndex += 1;
                    foodList.addAll(listEntity.getDataObject());
                    foodCalorieAdapter.notifyDataSetChanged();
                }

            } else {
                // Any code other than "000" shows the reply message as a toast and leaves
                // pageIndex unchanged.
                String msg = intent.getStringExtra("FoodLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
            // Ends the refresh indicator for both success and failure replies carrying this tag.
            listview_catelorie.onRefreshComplete();
        }
    }

}
