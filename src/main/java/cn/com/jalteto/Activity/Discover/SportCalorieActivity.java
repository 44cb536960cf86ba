/*
 * Shows a paged list of sports with calorie data in two tabs, a general list and a collection
 * list, plus a header button that opens the sport search screen. Requests go out as intents
 * through sendAction, and replies come back as broadcasts caught by a receiver registered in
 * onCreate and unregistered in onDestroy. The shared pageIndex field holds the next page to ask
 * for. Both result handlers advance it, replace or append rows in dataList, and refresh the
 * adapter. isCollection decides which request a pull refresh sends and which empty-state image
 * appears.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Sport.SportListAdapter;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.entity.Sport.SportDetailEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class SportCalorieActivity extends BaseActivity{
    /**
     * Sent with every request under the extra tag key; a reply is handled only when it carries
     * this same value back, so broadcasts with the same actions meant for other screens are
     * ignored.
     */
    private final String TAG = "SportCalorieActivity";
    private LinearLayout llayout_search_sport; //搜索
    private RelativeLayout rlayout_sport; //运动
    private RelativeLayout rlayout_sport_collection; //收藏
    private View view_sport, view_sport_collection; //平行线
    private TextView tv_sport, tv_sport_collection; //文本

    /**
     * Next page number to request, starting at 1; reset to 1 on pull-down and on a tab switch, and
     * raised by one only after a reply brings back a non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with both kinds of request.
     */
    private int pageSize =20;
    /**
     * Rows behind the list adapter; result handlers clear it for page 1 and append to it for later
     * pages, then call notifyDataSetChanged.
     */
    private List<SportDetailEntity> dataList = new ArrayList<>();
    private GlPullToRefreshListView listview_sport_result;
    private SportListAdapter sportListAdapter;
    /**
     * True while the collection tab is selected. onClick sets it before sending the request, so
     * the reply handler picks the matching empty image and later pull refreshes send the matching
     * request type.
     */
    private boolean isCollection; //判断是否是收藏
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private ImageView im_empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_calorie);
        initLayout();
        initAction();
        // The first load is the general tab: page 1 with an empty sport name.
        searchSportList(pageIndex,"");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    //初始化控件
    private void initLayout(){
        setTitle("运动热量查询");
        llayout_search_sport = (LinearLayout) findViewById(R.id.llayout_search_sport);
        rlayout_sport = (RelativeLayout) findViewById(R.id.rlayout_sport);
        rlayout_sport_collection = (RelativeLayout) findViewById(R.id.rlayout_sport_collection);
        view_sport = findViewById(R.id.view_sport);
        view_sport_collection = findViewById(R.id.view_sport_collection);
        tv_sport = (TextView) findViewById(R.id.tv_sport);
        tv_sport_collection = (TextView) findViewById(R.id.tv_sport_collection);
        listview_sport_result = (GlPullToRefreshListView) findViewById(R.id.listview_sport_result);
        sportListAdapter = new SportListAdapter(this, dataList);
        listview_sport_result.setAdapter(sportListAdapter);
        listview_sport_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 so the reply handler clears the old rows instead
                // of appending to them.
                pageIndex = 1;
                if (isCollection) {
                    getSportList(pageIndex, 3);
                } else {
                    searchSportList(pageIndex, "");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses pageIndex as already advanced by the last non-empty reply; for
                // example, after page 1 returned rows, pageIndex is 2 and page 2 is requested.
                if (isCollection) {
                    getSportList(pageIndex, 3);
                } else {
                    searchSportList(pageIndex, "");
                }
            }
        });
        llayout_search_sport.setOnClickListener(this);
        rlayout_sport.setOnClickListener(this);
        rlayout_sport_collection.setOnClickListener(this);
        im_empty = (ImageView) findViewById(R.id.im_empty);

    }
    //初始化监听
    private void initAction(){
        // The null checks stop the filter and receiver from being rebuilt if this runs again.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACTION_GET_SPORT_LIST");
            mIntentFilter.addAction("FoodLogic.ACTION_SEARCH_SPORT_LIST");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The get-list action's reply goes to getSportListResult and the search
                    // action's reply goes to getCollectionResult; both handlers do the same work.
                    String action = intent.getAction();
                    if ("FoodLogic.ACTION_GET_SPORT_LIST".equals(action)) {
                        getSportListResult(intent);
                    } else if ("FoodLogic.ACTION_SEARCH_SPORT_LIST".equals(action)){
                        getCollectionResult(intent);
                    }
                }
            };
        }
        // Must run before the first request in onCreate so that reply is caught; paired with the
        // unregister call in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Requests a typed list page; typeId is passed as given, and the collection tab passes 3.
     */
    private void getSportList(int pageIndex, int typeId) {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_SPORT_LIST");
        intent.putExtra("SportLogic.EXTRA_TAG", TAG);
        intent.putExtra("TypeID", typeId);
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    /**
     * This screen always passes an empty SportName, which it uses to load the unfiltered general
     * list.
     */
    private void searchSportList(int pageIndex, String SportName){
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_SEARCH_SPORT_LIST");
        intent.putExtra("SportLogic.EXTRA_TAG", TAG);
        intent.putExtra("SportName", SportName);
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    private void getSportListResult(Intent intent) {
        String tag = intent.getStringExtra("SportLogic.EXTRA_TAG");
        String code = intent.getStringExtra("SportLogic.RES_CODE");
        // Replies tagged for another screen are skipped entirely, including the onRefreshComplete
        // call below.
        if (tag.equals(TAG)) {
            // "000" counts as success; any other code shows the reply message as a toast and
            // leaves the rows unchanged.
            if (code.equals("000")) {
                String responseBody = intent.getStringExtra("SportLogic.RES_BODY");
                PageBaseEntity<SportDetailEntity> entity = new PageBaseEntity<SportDetailEntity>()
                        .json2Entity(responseBody, new TypeToken<PageBaseEntity<SportDetailEntity>>() {}.getType());
                // A body that fails to parse or has no data object is treated as an empty page.
                List<SportDetailEntity> list = entity == null || entity.getDataObject() == null ? new ArrayList<>() : entity.getDataObject();
                // On page 1, an empty result hides the list and shows the empty image, while a
                // non-empty result shows the list and moves pageIndex to 2. In both cases the old
                // rows are cleared before the new ones are added.
                if (pageIndex == 1) {
                    if (list.size() == 0) {
                        listview_sport_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                        if (isCollection) {
                            im_empty.setImageResource(R.mipmap.empty_movement);
                        } else {
                            im_empty.setImageResource(R.mipmap.empty_general);
                        }
                    } else {
                        listview_sport_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                        pageIndex ++;
                    }
                    dataList.clear();
                } else if (!list.isEmpty()) {
                    pageIndex ++;
                }
                dataList.addAll(list);
                sportListAdapter.notifyDataSetChanged();
            } else {
                String msg = intent.getStringExtra("SportLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
            // Ends the pull-to-refresh indicator after both success and failure replies.
            listview_sport_result.onRefreshComplete();
        }
    }

    /**
     * Handles replies to search requests with the same steps, checks and pageIndex rules as
     * getSportListResult.
     */
    private void getCollectionResult(Intent intent) {
        String tag = intent.getStringExtra("SportLogic.EXTRA_TAG");
        String code = intent.getStringExtra("SportLogic.RES_CODE");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                String responseBody = intent.getStringExtra("SportLogic.RES_BODY");
                PageBaseEntity<SportDetailEntity> entity = new PageBaseEntity<SportDetailEntity>()
                        .json2Entity(responseBody, new TypeToken<PageBaseEntity<SportDetailEntity>>() {}.getType());
                List<SportDetailEntity> list = entity == null || entity.getDataObject() == null ? new ArrayList<>() : entity.getDataObject();
                if (pageIndex == 1) {
                    if (list.size() == 0) {
                        listview_sport_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                        if (isCollection) {
                            im_empty.setImageResource(R.mipmap.empty_movement);
                        } else {
                            im_empty.setImageResource(R.mipmap.empty_general);
                        }
                    } else {
                        listview_sport_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                        pageIndex ++;

                    }
                    dataList.clear();
                } else if (!list.isEmpty()) {
                    pageIndex ++;
                }
                dataList.addAll(list);
                sportListAdapter.notifyDataSetChanged();
            } else {
                String msg = intent.getStringExtra("SportLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
            listview_sport_result.onRefreshComplete();
        }
    }

    //判断是当前页面
    private void setCurrentPage(int id){
        // Highlights the chosen tab's underline and text colour and dims the other tab; any other
        // id leaves both tabs as they are.
        switch (id){
            case R.id.rlayout_sport: //运动
                ViewUtil.setViewsVisible(view_sport); //显示
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_sport);
                ViewUtil.setViewsInvisible(view_sport_collection);//隐藏
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_sport_collection);
                break;
            case R.id.rlayout_sport_collection: //收藏
                ViewUtil.setViewsVisible(view_sport_collection); //显示
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_sport_collection);
                ViewUtil.setViewsInvisible(view_sport);//隐藏
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_sport);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llayout_search_sport: //搜索
                Intent toSearch = new Intent();
                toSearch.setClass(this,SportSearchActivity.class);
                startActivity(toSearch);
                break;
            case R.id.rlayout_sport: //运动
                setCurrentPage(R.id.rlayout_sport);
                // Resets the state and highlight for the general tab before requesting page 1, so
                // the reply replaces the rows currently shown.
                isCollection = false;
                pageIndex = 1;
                searchSportList(pageIndex, "");
                break;
            case R.id.rlayout_sport_collection: //收藏
                // isCollection is set first so the pending reply and later pull refreshes follow
                // the collection path.
                isCollection = true;
                setCurrentPage(R.id.rlayout_sport_collection);
                pageIndex = 1;
                getSportList(pageIndex, 3);
                break;
            default:
                // Other clicks, such as those from views added by the base class, are left to
                // BaseActivity.
                super.onClick(v);
                break;
        }
    }

}
