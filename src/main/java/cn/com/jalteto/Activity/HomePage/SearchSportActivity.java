/*
 * Lets the user search sports by name, page through the results, open a sport's details and add a
 * sport to the current plan's task item. Search and add requests are handed to sendAction as
 * intents. Their replies come back as broadcasts with the same action names, and the receiver
 * registered in onCreate routes them to searchFoodResult or sendSportResult. The result list and
 * the adapter share one backing list, searchFoodArr. Before any search it holds the saved history,
 * and onStop writes the shown items back to shared preferences as the new history. A successful
 * add returns to MainActivity.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.com.jalteto.Activity.Discover.SportDetailsActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Adapter.HomeModule.SportSearchNominateAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.SearchSportEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchSportActivity extends BaseActivity {
    /**
     * Sent with each add request as EXTRA_TAG; only replies carrying the same tag are acted on, so
     * add replies meant for other screens are ignored.
     */
    private final String TAG = "SearchSportActivity";

    private EditText edit_search_content;
    private TextView tv_search_tab; //搜索想，点击输入框，显示的历史记录
    private TextView tv_searchfood_searchstring;

    private TextView tv_search_cancel; //取消，输入后，点击取消退出页面
    private LinearLayout llayout_search_clean; //清空，点击清空编辑内容
    private PullToRefreshListView listview_diet_search_result; //搜索结果列表
    private ListView realLisrtView;
    private RelativeLayout rl_searchfood_creatfood; //搜索无结果，显示创建跳转布局
    private LinearLayout ll_search_noresult; //搜索无结果布局

    /**
     * Backing list shared with searchFoodAdapter: it holds history items before the first search
     * and search rows afterwards, so each change must be followed by notifyDataSetChanged.
     */
    private List<SearchSportEntity> searchFoodArr = new ArrayList<>();//搜索到的列表
    private SportSearchNominateAdapter searchFoodAdapter; //列表适配器

    /**
     * Taken from Account.getLatestPlanID, not from the launching intent; both ids go out with add
     * requests and to the custom sport screen.
     */
    public int weightPlanExecutionID;
    public int weightPlanSportTaskItemID;
    private static final int pageSize = 20;
    private String inputString;
    /**
     * Next page to ask for when the list is pulled from the end; each new query resets it to 1,
     * and it moves to the page after the last non-empty reply.
     */
    private int pageIndex = 1;
    /**
     * Page of the most recent request, set in getSearchSport; the reply handler uses it to tell a
     * fresh query (page 1, replace rows) from a further page (append rows).
     */
    private int requestedPageIndex = 1;

    /**
     * Saved history, newest first, kept to at most 10 items by storeHistory.
     */
    private List<SearchSportEntity> historyList = new ArrayList<>();
    private SharedPreferences mHistorySP;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private View footView;
    /**
     * Result code of the last add reply.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_serch_customfood);

        // Order matters: initData uses views that initView looks up (the history label and the
        // inner ListView), so it must run after it.
        addIntentLister();
        initAction();
        initView();
        initData();
    }

    private void addIntentLister() {
        Intent intent = getIntent();
        weightPlanExecutionID = Account.getLatestPlanID();
        // -1 when the launching intent carries no task item id.
        weightPlanSportTaskItemID = intent.getIntExtra("weightPlanSportTaskItemID", -1);
    }

    private void initAction() {
        // The filter and receiver are built only if not yet present; the registration below pairs
        // with the unregister in onDestroy.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_SEARCHSPORT");
            mIntentFilter.addAction("HomePageLogic.ACTION_SENDSPORT");
        }

        if(mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_SEARCHSPORT".equals(action)) {
                        searchFoodResult(intent);
                    }else if("HomePageLogic.ACTION_SENDSPORT".equals(action)){
                        sendSportResult(intent);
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

    private void initData() {

        // History is stored as a JSON list under addsport_history; an empty string means none is
        // saved, and the history label is then hidden.
        mHistorySP = getSharedPreferences("search_history", MODE_PRIVATE);
        String foodHistory = mHistorySP.getString("addsport_history", "");
        if(!foodHistory.equals("")) {
            historyList = new Gson().fromJson(foodHistory, new TypeToken<List<SearchSportEntity>>(){}.getType());
            tv_search_tab.setVisibility(View.VISIBLE);
        }else {
            tv_search_tab.setVisibility(View.GONE);
        }

        // With history present, the list starts out showing it, followed by a footer whose tap
        // wipes both the saved and the shown history.
        searchFoodArr.addAll(historyList);
        if(searchFoodArr.size() > 0) {
            footView = LayoutInflater.from(this).inflate(R.layout.view_search_member_foot,null);
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing drops the stored history and the in-memory historyList, so
                    // storeHistory on the next stop does not write those items back.
                    mHistorySP.edit().clear().apply();
                    historyList.clear();
                    ViewUtil.setViewsGone(tv_search_tab);
                    if(realLisrtView.getFooterViewsCount() > 0 && footView != null) {
                        realLisrtView.removeFooterView(footView);
                    }
                    searchFoodArr.clear();
                    searchFoodAdapter.notifyDataSetChanged();
                }
            });
            realLisrtView.addFooterView(footView);

        }

        // Set again after the footer is added, since older ListView versions only show footers
        // added before setAdapter.
        listview_diet_search_result.setAdapter(searchFoodAdapter);
    }

    private void initView() {
        setTitle("添加运动");
        llayout_search_clean = (LinearLayout) findViewById(R.id.llayout_search_clean);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        edit_search_content = (EditText) findViewById(R.id.edit_search_content);//输入搜索内容
        edit_search_content.setHint("输入运动名称，搜索运动");
        llayout_search_clean.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        listview_diet_search_result = (PullToRefreshListView) findViewById(R.id.listview_diet_search_result);//搜索结果列表
        realLisrtView = listview_diet_search_result.getRefreshableView();
        // Only pulling up at the end of the list refreshes, and that loads the page in pageIndex
        // for the current query.
        listview_diet_search_result.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listview_diet_search_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchSport(inputString, pageIndex);
            }
        });

        searchFoodAdapter = new SportSearchNominateAdapter(this, searchFoodArr);
        searchFoodAdapter.setAdapterOnClickListener(new SportSearchNominateAdapter.AdapterOnClickListener() {
            @Override
            public void sendAdapterClickData(int position, SearchSportEntity infoEntity) {
                sendSport(infoEntity);
            }
        });
        listview_diet_search_result.setAdapter(searchFoodAdapter);
        // Tapping a row opens its detail screen; the row's add action goes through the adapter
        // callback above instead.
        listview_diet_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSportActivity.this, SportDetailsActivity.class);
                intent.putExtra("SportID",searchFoodArr.get(position).getSportID());
                intent.putExtra("SportName",searchFoodArr.get(position).getSportName());
                intent.putExtra("Description",searchFoodArr.get(position).getDescription());
                intent.putExtra("CalorieFactor",searchFoodArr.get(position).getCalorieFactor());
                startActivity(intent);

            }
        });
        ll_search_noresult = (LinearLayout) findViewById(R.id.ll_search_noresult);//搜索无结果布局(id)
        TextView tv_creat_title = (TextView) findViewById(R.id.tv_creat_title);//跳转按钮中标题(id)
        tv_creat_title.setText("创建自定义运动");
        TextView tv_creat_advice = (TextView) findViewById(R.id.tv_creat_advice);//跳转按钮中建议(id)
        tv_creat_advice.setText("注：该运动暂无法计算热量，轻爱营养");
        tv_search_tab = (TextView)findViewById(R.id.tv_search_tab);

        //搜索无结果，显示跳转布局
        rl_searchfood_creatfood = (RelativeLayout) findViewById(R.id.rl_searchfood_creatfood);//布局(id)
        tv_searchfood_searchstring = (TextView) findViewById(R.id.tv_searchfood_searchstring);
        rl_searchfood_creatfood.setOnClickListener(this);

        /*
        编辑框--输入内容变化时重新搜索
         */
        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text only hides the clean button; the rows stay on screen and no
                // search starts.
                if (s.toString().equals("")) {
                    llayout_search_clean.setVisibility(View.INVISIBLE);
                } else {
                    // Every edit starts a fresh page-1 search for the whole text and removes the
                    // history label and footer, since the list is about to hold search rows.
                    inputString = s.toString();
                    llayout_search_clean.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    getSearchSport(s.toString(), pageIndex);
                    tv_search_tab.setVisibility(View.GONE);
                    realLisrtView.removeFooterView(footView);

                }
            }
        });
        /*
        键盘上的搜索键监听
         */
        edit_search_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter also searches from page 1, on key down only, so one press sends one
                // request; returning false lets the key event continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    inputString = edit_search_content.getText().toString();
                    pageIndex = 1;
                    getSearchSport(inputString, pageIndex);

                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // When nothing is found, this option opens the custom sport screen prefilled with the
            // last query and both plan ids.
            case R.id.rl_searchfood_creatfood:
                Intent intent = new Intent(SearchSportActivity.this, CreatSportActivity.class);
                intent.putExtra("weightPlanExecutionID", weightPlanExecutionID);
                intent.putExtra("weightPlanSportTaskItemID", weightPlanSportTaskItemID);
                intent.putExtra("sportName", inputString);
                startActivity(intent);
                break;
            case R.id.tv_search_cancel:
                //结束本页面
                finish();
                break;
            case R.id.llayout_search_clean:
                //清空所编辑的文字
                edit_search_content.setText("");
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /*
    获取搜索引擎可能匹配的运动列表
     */
    private void getSearchSport(String searchStr, int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_SEARCHSPORT");
        intent.putExtra("SportName", searchStr);
        intent.putExtra("PageIndex", pageIndex);
        intent.putExtra("PageSize", pageSize);
        // Recorded before sending so the reply can be matched to the page it answers.
        requestedPageIndex = pageIndex;
        sendAction(intent);
    }

    private void searchFoodResult(Intent intent) {

        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // 000 is the success code in these replies; any other code ends the pull-to-refresh
        // spinner and shows the server message.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            // An empty body just stops the refresh spinner and leaves the list as it is.
            if (infoStr == null || infoStr.equals("")) {
                listview_diet_search_result.onRefreshComplete();
                return;
            }
            PageBaseEntity<SearchSportEntity> entity = new PageBaseEntity<SearchSportEntity>();
            entity = entity.json2Entity(infoStr, new TypeToken<PageBaseEntity<SearchSportEntity>>(){}.getType());
            List<SearchSportEntity> listInfo = entity.getDataObject();

            //假如获取到数据
            if(listInfo != null){
                // An empty page has two cases. For page 1 nothing matched, so the rows are cleared
                // and the no-result view is shown. For a later page that view is shown only when
                // the reply's total count differs from the rows held; e.g. a total of 40 with 40
                // rows loaded after pages 1 and 2 means the end was reached, and the list stays
                // visible.
                if(listInfo.size() == 0) { //加载完毕没有数据(最后一页)
                    if (requestedPageIndex == 1) {
                        searchFoodArr.clear();
                        searchFoodAdapter.notifyDataSetChanged();
                    }
                    //未全部加载完时，显示搜索无结果布局
                    if(requestedPageIndex == 1 || StringUtils.stringToInt(entity.getTotalCount()) != searchFoodArr.size()) {
                        listview_diet_search_result.setVisibility(View.GONE);
                        ll_search_noresult.setVisibility(View.VISIBLE);
                        String contentStr = "运动库暂时没有“"+ edit_search_content.getText().toString() + "”";
                        SpannableString styledText = new SpannableString(contentStr);
                        int endIndex = contentStr.indexOf("”");
                        // The highlight starts at index 8, just past the 8-character prefix ending
                        // in the opening quote, and stops before the closing quote; for the query
                        // 跑步 the text is 11 characters and the span covers indices 8 and 9.
                        styledText.setSpan(new TextAppearanceSpan(this, R.style.showGreenText), 8, endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_searchfood_searchstring.setText(styledText, TextView.BufferType.SPANNABLE);
                        ViewUtil.hideSoftInput(this, edit_search_content);
                    }
                }else { //加载到第一页刷新加载到的数据
                    // A reply to a page-1 request is a new query, so the old rows are dropped. Any
                    // later page is appended instead.
                    if (requestedPageIndex == 1) {
                        searchFoodArr.clear();
                    }
                    searchFoodArr.addAll(listInfo);
                    searchFoodAdapter.notifyDataSetChanged();
                    listview_diet_search_result.setVisibility(View.VISIBLE);
                    ll_search_noresult.setVisibility(View.GONE);
                    // Example: a 20-row reply to page 2 appends those rows and sets pageIndex to 3
                    // for the next pull.
                    pageIndex = requestedPageIndex + 1;
                    ViewUtil.hideSoftInput(this, edit_search_content);
                }
                listview_diet_search_result.onRefreshComplete();
            }

        }else{
            listview_diet_search_result.onRefreshComplete();
            String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * Sends the add request for the tapped sport; the entity's sport time goes out as
     * SportCompleted, and the reply comes back through sendSportResult.
     */
    private void sendSport(SearchSportEntity searchSportEntity) {

        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_SENDSPORT");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("weightPlanExecutionID", weightPlanExecutionID);
        intent.putExtra("weightPlanSportTaskItemID", weightPlanSportTaskItemID);
        intent.putExtra("SportID",searchSportEntity.getSportID());
        intent.putExtra("SportName",searchSportEntity.getSportName());
        intent.putExtra("SportCompleted",searchSportEntity.getSportTime());

        sendAction(intent);
    }

    private void sendSportResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        code = intent.getStringExtra("HomePageLogic.RES_CODE");

        // Replies tagged by another sender are ignored.
        if(TAG.equals(tag)) {
            if (code.equals("000")) {
                Intent intent2 = new Intent(SearchSportActivity.this, MainActivity.class);
                // On success the task returns to an existing MainActivity, clearing the screens
                // above it, sends the local isGetLasSportData broadcast, and then closes this
                // screen.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);

                Intent refreshIntent = new Intent("isGetLasSportData");
                LocalBroadcastManager.getInstance(SearchSportActivity.this).sendBroadcast(refreshIntent);
                finish();
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Saves the current list in front of the history, cut to the 10 newest items. Saved items that
     * are in the current list are taken out first, so the list is not added to itself.
     */
    private void storeHistory() {
        // An empty list writes nothing, so the saved history stays as it was.
        if(searchFoodArr.size() != 0 ) {
            // Matching depends on SearchSportEntity equality. Example: history [A, B, C] and shown
            // rows [B, D] become [A, C] here and then [B, D, A, C].
            historyList.removeAll(searchFoodArr);
            historyList.addAll(0, searchFoodArr);
            if(historyList.size() > 10) {
                // Keeps the first 10, which are the newest; e.g. 12 items lose the last 2.
                historyList = historyList.subList(0, 10);
            }

            String hisStr = new Gson().toJson(historyList, new TypeToken<List<SearchSportEntity>>() {
            }.getType());
            SharedPreferences.Editor editor = mHistorySP.edit();
            editor.putString("addsport_history", hisStr).commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so leaving for the detail or custom sport screens also saves the
        // rows then shown.
        storeHistory();
    }
}
