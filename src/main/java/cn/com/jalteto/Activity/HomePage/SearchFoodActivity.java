/*
 * Runs the food search screen: typing or pressing Enter sends a paged search request through
 * sendAction, and results come back to this activity as a broadcast handled by searchFoodResult.
 * Before any search, the list shows the saved search history, read as JSON from shared
 * preferences, with a footer that wipes it. pageIndex and requestedPageIndex together drive paging
 * for pull-up loading. When the activity stops, the items on screen are merged into that history,
 * newest first and capped at ten. Tapping a row opens the food details, while the adapter's own
 * click callback sends the entity on to diet recording.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.jalteto.Adapter.HomeModule.SearchFoodAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Function 查询结果页
 *
 */
public class SearchFoodActivity extends BaseActivity {

    private final String TAG = SearchFoodActivity.class.getSimpleName();

    private PullToRefreshListView listview_diet_search_result;
    private EditText edit_search_content;
    private LinearLayout llayout_search_clean;
    private TextView tv_search_cancel;
    private ListView realLisrtView;
    /**
     * Backing list of the adapter, shared by history display and search results; every change to
     * it is followed by notifyDataSetChanged.
     */
    private List<SearchFoodEntity> searchFoodArr = new ArrayList<>();
    /**
     * Last query sent; reused by pull-up paging and passed as the default name when creating a
     * custom food.
     */
    private String inputString;
    private TextView tv_search_tab;

    /**
     * Next page to ask for; only raised after a non-empty result, so a failed or empty page is
     * requested again on the next pull.
     */
    private int pageIndex = 1;
    /**
     * Page of the most recent request, read by searchFoodResult to decide whether to replace or
     * append.
     */
    private int requestedPageIndex = 1;
    private static final int pageSize = 20;
    /**
     * Passed through from the launching intent, -1 when absent, and forwarded to the record and
     * custom-food screens.
     */
    private int taskItemType;
    private LinearLayout ll_search_noresult;
    private RelativeLayout rl_searchfood_creatfood;
    private TextView tv_searchfood_searchstring;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private SearchFoodAdapter searchFoodAdapter;
    private View footView;   //历史数据

    private SharedPreferences mHistorySP;
    private List<SearchFoodEntity> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_serch_customfood);
        taskItemType = getIntent().getIntExtra("taskItemType", -1);
        initAction();
        initView();
        initData();
    }

    /**
     * The action string filtered here is the same one searchFood puts on its request intent, so
     * replies to this screen's searches arrive in onReceive.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_SEARCHFOOD");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_SEARCHFOOD".equals(action)) {
                        searchFoodResult(intent);

                    }
                }
            };
        }

        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * History is stored as a JSON list of SearchFoodEntity under one key; an empty string means no
     * history, which hides the history label.
     */
    private void initData() {
        // 搜索历史
        mHistorySP = this.getSharedPreferences("search_history", 0);
        String foodHistory = mHistorySP.getString("addfood_history", "");
        if (!foodHistory.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SearchFoodEntity>>() {
            }.getType();
            historyList = gson.fromJson(foodHistory, type);
            tv_search_tab.setVisibility(View.VISIBLE);
        } else {
            tv_search_tab.setVisibility(View.GONE);
        }
        // History entries go into the same list the adapter shows, so they appear as rows until
        // the first search clears them.
        searchFoodArr.addAll(historyList);
        if (searchFoodArr.size() > 0) {
            footView=LayoutInflater.from(SearchFoodActivity.this).inflate(
                    R.layout.view_search_member_foot, null);
            // Clearing removes the stored preference, the in-memory history and the shown rows, so
            // storeHistory in onStop then has nothing to save.
            footView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mHistorySP.edit().clear().apply();
                    historyList.clear();
                    ViewUtil.setViewsGone(tv_search_tab);
                    if (realLisrtView.getFooterViewsCount()>0) {
                        if (footView != null) {
                            realLisrtView.removeFooterView(footView);
                        }
                    }
                    searchFoodArr.clear();
                    searchFoodAdapter.notifyDataSetChanged();
                }
            });
            realLisrtView.addFooterView(footView);
        }

        // Setting the adapter again after the footer is added makes the list rebuild its adapter
        // with the footer included.
        listview_diet_search_result.setAdapter(searchFoodAdapter);
    }

    private void initView() {

        setTitle("食物查询");

        llayout_search_clean = (LinearLayout) findViewById(R.id.llayout_search_clean);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        edit_search_content = (EditText) findViewById(R.id.edit_search_content);
        edit_search_content.setHint("输入食品名称，搜索食品");
        // 获取焦点
        edit_search_content.setFocusable(true);
        ViewUtil.showSoftInput(this, edit_search_content);
        llayout_search_clean.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        tv_search_tab = (TextView) findViewById(R.id.tv_search_tab);

        listview_diet_search_result = (PullToRefreshListView) findViewById(R.id.listview_diet_search_result);
        realLisrtView = listview_diet_search_result.getRefreshableView();
        // Only pull-from-end is enabled, so a refresh means loading the next page of the current
        // query, not reloading the first.
        listview_diet_search_result.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listview_diet_search_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                searchFood(inputString, pageIndex);
            }
        });

        searchFoodAdapter = new SearchFoodAdapter(this, searchFoodArr);
        searchFoodAdapter.setAdapterOnClickListener(new SearchFoodAdapter.AdapterOnClickListener() {

            @Override
            public void sendAdapterClickData(int postion, SearchFoodEntity model) {
                Intent intent = new Intent(SearchFoodActivity.this, DietRecordActivity.class);
                Gson gson = new Gson();
                String josn = gson.toJson(model);
                intent.putExtra("TYPE", "FOOD");
                intent.putExtra("foodEntity", josn);
                intent.putExtra("taskItemTypeID", taskItemType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        listview_diet_search_result.setAdapter(searchFoodAdapter);
        listview_diet_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with status 3 have no details to show, so only a toast appears.
                if (searchFoodArr.get(position).getStatus() == 3) {
                    NotifyUtil.showToast("暂无数据");
                    return;
                }

                Intent intent = new Intent(SearchFoodActivity.this, FoodDetailsActivity.class);
                intent.putExtra("OutsideFoodID", searchFoodArr.get(position).getOutsideFoodID());
                intent.putExtra("FoodID", searchFoodArr.get(position).getFoodID());
                // A non-zero FoodID selects collection type 1; otherwise type 3 is sent, with the
                // outside food ID carrying the identity.
                if (searchFoodArr.get(position).getFoodID() != 0) {
                    intent.putExtra("CollectionType", 1);
                } else {
                    intent.putExtra("CollectionType", 3);
                }
                intent.putExtra("Type", 1);
                startActivity(intent);
            }
        });

        ll_search_noresult = (LinearLayout) findViewById(R.id.ll_search_noresult);
        TextView tv_creat_title = (TextView) findViewById(R.id.tv_creat_title);
        tv_creat_title.setText("创建自定义食物");
        rl_searchfood_creatfood = (RelativeLayout) this.findViewById(R.id.rl_searchfood_creatfood);
        tv_searchfood_searchstring = (TextView) findViewById(R.id.tv_searchfood_searchstring);
        rl_searchfood_creatfood.setOnClickListener(this);

        edit_search_content.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter restarts the query at page 1 without clearing rows; searchFoodResult
                // clears them when the page-1 reply arrives.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    inputString = edit_search_content.getText().toString();
                    pageIndex = 1;
                    searchFood(inputString, pageIndex);
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });

        edit_search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // 字符串内容改变前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // 字符串内容改变后
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    // 当搜素框没内容，清空按钮隐藏
                    llayout_search_clean.setVisibility(View.INVISIBLE);

                } else {
                    // 当搜素框有内容，清空按钮显示
                    llayout_search_clean.setVisibility(View.VISIBLE);
                    // 刷新数据
                    inputString = s.toString();
                    // Each text change resets paging, drops history and current rows along with
                    // the history footer, and sends a new page-1 request.
                    pageIndex = 1;
                    searchFoodArr.clear();
                    searchFoodAdapter.notifyDataSetChanged();
                    tv_search_tab.setVisibility(View.GONE);
                    realLisrtView.removeFooterView(footView);
                    searchFood(inputString, pageIndex);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_searchfood_creatfood: // 创建自定义食物
            Intent intent = new Intent(SearchFoodActivity.this, CreatFoodActivity.class);
            intent.putExtra("taskItemType", taskItemType);
            intent.putExtra("foodName", inputString);
            startActivity(intent);
            break;
        case R.id.tv_search_cancel: // 取消
            finish();
            break;
        case R.id.llayout_search_clean: // 清空搜索框
            edit_search_content.setText("");
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * Records the requested page before sending, so the reply can be matched to a first-page or
     * follow-up load.
     */
    private void searchFood(String searchStr, int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_SEARCHFOOD");
        intent.putExtra("FoodName", searchStr);
        intent.putExtra("PageIndex", pageIndex);
        intent.putExtra("PageSize", pageSize);
        requestedPageIndex = pageIndex;
        sendAction(intent);
    }

    private void searchFoodResult(Intent intent) {
        // A response code of "000" counts as success; any other code shows the returned message as
        // a toast.
        if (intent.getStringExtra("HomePageLogic.RES_CODE").equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            if (infoStr == null || infoStr.equals("")) {
                listview_diet_search_result.onRefreshComplete();
                return;
            }
            PageBaseEntity<SearchFoodEntity> entity = new PageBaseEntity<>();
            entity = entity
                    .json2Entity(infoStr, new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
                    }.getType());

            final List<SearchFoodEntity> listInfo = entity.getDataObject();
            if (listInfo == null) {
                listview_diet_search_result.onRefreshComplete();
                return;
            }
            // An empty page with a total count of 0 means nothing matched at all: the list is
            // hidden and the no-result panel shown. An empty later page with a non-zero total only
            // ends the refresh.
            if (listInfo.size() == 0) {
                int nTotalCount = StringUtils.stringToInt(entity.getTotalCount());
                if (nTotalCount == 0) {
                    listview_diet_search_result.setVisibility(View.GONE);
                    ll_search_noresult.setVisibility(View.VISIBLE);
                    String inputName = "食物库暂时没有“" + edit_search_content.getText().toString() + "”";
                    SpannableString styledText = new SpannableString(inputName);
                    int index_number1 = inputName.indexOf("”");
                    // Offset 8 is the length of the prefix up to and including the opening quote,
                    // and indexOf finds the closing quote. For a query of "rice", the green span
                    // therefore covers exactly "rice".
                    styledText.setSpan(new TextAppearanceSpan(this, R.style.showGreenText), 8,
                            index_number1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_searchfood_searchstring
                            .setText(styledText, TextView.BufferType.SPANNABLE);
                    ViewUtil.hideSoftInput(this, edit_search_content);
                }
                listview_diet_search_result.onRefreshComplete();
                return;
            }
            // A page-1 reply replaces whatever is shown, including history rows, while later pages
            // append.
            if (requestedPageIndex == 1) {
                searchFoodArr.clear();
            }
            searchFoodArr.addAll(listInfo);
            searchFoodAdapter.notifyDataSetChanged();
            listview_diet_search_result.setVisibility(View.VISIBLE);
            listview_diet_search_result.onRefreshComplete();

            // After a successful page 1, pageIndex becomes 2, so the next pull-up asks for page 2
            // and then moves to 3.
            pageIndex = requestedPageIndex + 1;
            ll_search_noresult.setVisibility(View.GONE);
            ViewUtil.hideSoftInput(this, edit_search_content);
            listview_diet_search_result.onRefreshComplete();
        } else {
            listview_diet_search_result.onRefreshComplete();
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    // 存储历史记录
    private void storeHistory() {
        // Called from onStop. It saves whatever the list shows, including history entries shown
        // without a search, which are taken out of the history first so items do not repeat.
        if (searchFoodArr.size() != 0) {
            historyList.removeAll(searchFoodArr);
            historyList.addAll(0, searchFoodArr);
            if (historyList.size() > 10) {
                // subList returns a view of the first ten entries, so only the ten newest are
                // serialized. For example, eight stored items plus five new ones give thirteen,
                // and the oldest three are dropped.
                historyList = historyList.subList(0, 10);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<SearchFoodEntity>>() {
            }.getType();
            String hisStr = gson.toJson(historyList, type);
            SharedPreferences.Editor edit = mHistorySP.edit();
            edit.putString("addfood_history", hisStr);
            edit.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        storeHistory();
    }

}
