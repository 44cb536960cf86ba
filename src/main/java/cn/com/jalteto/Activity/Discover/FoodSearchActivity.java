/*
 * Searches foods by name as the user types and shows the results in a list, starting from a
 * locally saved search history. Every non-blank change of the input sends a search request through
 * sendAction, and the broadcast reply replaces the contents of foodList, the same list the adapter
 * displays. History is read from SharedPreferences in initData, and a footer under it clears it.
 * When the screen stops, storeHistory merges whatever foodList holds into the saved history.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Food.SearchFoodAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FoodSearchActivity extends BaseActivity{
    /**
     * Replies to searches carrying another tag are ignored by searchFoodResult.
     */
    private final String TAG = "FoodSearchActivity";

    private LinearLayout llayout_search_clean;
    private TextView tv_search_cancel;
    private EditText edit_search_content;
    private ListView listview_search_result;
    private View footView;
    private TextView tv_search_tab;
    /**
     * The one list the adapter shows: saved history at first, then the latest search results;
     * storeHistory saves from it.
     */
    private List<SearchFoodEntity> foodList = new ArrayList<SearchFoodEntity>();
    /**
     * Saved entries, newest first, at most 10 once stored.
     */
    private List<SearchFoodEntity> historyList = new ArrayList<SearchFoodEntity>();
    private SearchFoodAdapter mAdapter;
    private SharedPreferences mHistorySP;
    /**
     * Sent as the page number of every search; searchFoodResult updates the empty-state view only
     * while it is 1.
     */
    private int pageIndex = 1;
    private ImageView im_empty;
    /**
     * Used once, to open the keyboard shortly after the screen starts.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be found before initData, which uses tv_search_tab and the list view; the
        // receiver is registered before any search can be typed.
        initLayout();
        initAction();
        initData();
    }


    private void initLayout() {
        setTitle("食物热量查询");
        timer = new Timer();
        llayout_search_clean = (LinearLayout) findViewById(R.id.llayout_search_clean);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        edit_search_content = (EditText) findViewById(R.id.edit_search_content);
        listview_search_result = (ListView) findViewById(R.id.listview_search_result);
        tv_search_tab = (TextView) findViewById(R.id.tv_search_tab);
        im_empty = (ImageView) findViewById(R.id.im_empty);
        edit_search_content.setHint("输入食品名称，搜索食品");
        llayout_search_clean.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input only hides the clear button and sends nothing, so the last results
                // stay shown; each other change sends a search, e.g. typing "ric" one letter at a
                // time sends three requests, all for page 1.
                String str = s.toString().trim();
                if (str.equals("")) {
                    llayout_search_clean.setVisibility(View.INVISIBLE);
                } else {
                    llayout_search_clean.setVisibility(View.VISIBLE);
                    searchFood(str, pageIndex);
                }

            }

        });


        //输入框打开软键盘

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs once on the timer's thread after 500 ms and asks the input method manager
                // to show the keyboard for the search field.
                InputMethodManager inputManager =
                        (InputMethodManager) edit_search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_search_content, 0);
            }
        }, 500);

    }

    /**
     * 说明:加载历史数据
     */
    private void initData() {
        // Private preferences file holding the history as one JSON string under "food_history".
        mHistorySP = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String foodHistory = mHistorySP.getString("food_history", "");
        // With nothing stored, the history label is hidden and the list starts empty.
        if (!foodHistory.equals("")) {
            Gson gson = new Gson();
            historyList = gson.fromJson(foodHistory, new TypeToken<List<SearchFoodEntity>>() {
            }.getType());
            tv_search_tab.setVisibility(View.VISIBLE);
        } else {
            tv_search_tab.setVisibility(View.GONE);
        }
        // Copies the history into the displayed list, so the adapter shows it until the first
        // search result arrives.
        foodList.addAll(historyList);
        mAdapter = new SearchFoodAdapter(this, foodList);

        // The clear footer is added only when there is history; tapping it wipes the stored prefs
        // and both lists, hides the label and removes itself.
        if (foodList.size() > 0) {
            footView = LayoutInflater.from(this).inflate(R.layout.view_search_member_foot, null);
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHistorySP.edit().clear().apply();
                    historyList.clear();
                    ViewUtil.setViewsGone(tv_search_tab);
                    if (listview_search_result.getFooterViewsCount() > 0 && footView != null) {
                        listview_search_result.removeFooterView(footView);
                    }
                    foodList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            });
            listview_search_result.addFooterView(footView);
        }
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        listview_search_result.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            // The only action this screen listens for.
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

    /**
     * 说明:搜索食物
     */
    private void searchFood(String keyStr, int pageIndex) {
        Intent intent = new Intent();
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.setAction("HomePageLogic.ACTION_SEARCHFOOD");
        intent.putExtra("FoodName", keyStr);
        // Each request asks for at most 20 results.
        intent.putExtra("PageSize", 20);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    // 返回搜索食物结果
    private void searchFoodResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (tag.equals(TAG)) {
            // Any reply for this screen, even a failed one, removes the history footer and label.
            if (listview_search_result.getFooterViewsCount() > 0 && footView != null) {
                listview_search_result.removeFooterView(footView);
            }
            tv_search_tab.setVisibility(View.GONE);
            if (code.equals("000")) {
                // The keyboard is hidden only after a successful search.
                ViewUtil.hideSoftInput(this, edit_search_content);
                String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
                // The body is a paged wrapper whose data list holds the found foods.
                PageBaseEntity<SearchFoodEntity> entity = new PageBaseEntity<SearchFoodEntity>().json2Entity(responseBody, new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
                }.getType());
                //清空数据,防止重复加载
                foodList.clear();
                // The new results replace both the history and any earlier results.
                foodList.addAll(entity.getDataObject());
                if (pageIndex == 1) {
                    if (foodList.size() == 0) {
                        listview_search_result.setVisibility(View.GONE);
                        im_empty.setVisibility(View.VISIBLE);
                    } else {
                        listview_search_result.setVisibility(View.VISIBLE);
                        im_empty.setVisibility(View.GONE);
                    }
                }
                // initData has already created the adapter during onCreate, so a reply normally
                // only refreshes it; otherwise an adapter is built over the same foodList.
                if (mAdapter == null) {
                    mAdapter = new SearchFoodAdapter(this, foodList);
                    listview_search_result.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the list keeps its previous contents and the server message is shown.
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 说明:退出页面时保存历史记录
     */
    private void storeHistory() {
        // Whatever the list holds at stop time (search results or history) is put in front of the
        // old history, after those entries are taken out of it so none repeat. Only the first 10
        // entries are saved, e.g. 20 results plus 5 old entries leaves the first 10 results.
        if (foodList.size() != 0) {
            // Matching relies on List.removeAll, so an entry counts as a repeat only by
            // SearchFoodEntity.equals.
            historyList.removeAll(foodList);
            historyList.addAll(0, foodList);
            if (historyList.size() > 10) {
                historyList = historyList.subList(0, 10);
            }
            Gson gson = new Gson();
            String hisStr = gson.toJson(historyList, new TypeToken<List<SearchFoodEntity>>() {
            }.getType());
            SharedPreferences.Editor editor = mHistorySP.edit();
            editor.putString("food_history", hisStr);
            // commit writes synchronously before onStop returns.
            editor.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so results shown when the user leaves the screen, even without
        // finishing, become history.
        storeHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen; onStop then saves the history.
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.llayout_search_clean:
                // Clearing the text triggers afterTextChanged with blank input, which hides this
                // button and sends no search.
                edit_search_content.setText("");
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
