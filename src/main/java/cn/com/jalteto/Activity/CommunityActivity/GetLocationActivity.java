/*
 * Shows a pageable list of places near the device's current coordinates so the user can pick one
 * for a post, with a keyword search box above it. Requests go out through sendAction as intents
 * carrying page, page size, keyword and coordinates. Replies come back as broadcasts with the same
 * action string, and the receiver registered in onCreate hands them to locationInfoResult. The
 * fields pageIndex and inputString are shared by the request side (pull gestures, Enter key) and
 * the reply side, which replaces or appends rows and advances the page. A tap stores the chosen
 * poiID in preferences, returns the title to the caller and closes the screen.
 */
package cn.com.jalteto.Activity.CommunityActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommunityGetLoctionAdapter;
import cn.com.jalteto.Manager.LocationManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.CommGetLocationEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要说（发表帖子）时， 选着所在的位置
 * <p/>
 * 列表第一条为 "不显示位置"，搜索后移除这一条。
 * <p/>
 * 清空的页面显示和搜索 的页面显示不一样。
 */
public class GetLocationActivity extends BaseActivity implements View.OnLayoutChangeListener {
    private PullToRefreshListView ls_community_getlocation;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private EditText et_search_loaction;
    /**
     * Result code of the most recent reply, read only inside locationInfoResult.
     */
    private String code;
    private CommunityGetLoctionAdapter communityGetLoctionAdapter;
    private ListView realListView;

    private List<CommGetLocationEntity> locationList = new ArrayList<CommGetLocationEntity>();
    private ImageView im_search_left;
    private ImageView im_search_right_delect;
    private LinearLayout ll_search_center;
    /**
     * Rows asked for per request, sent as pageSize with every location query.
     */
    private static final int pageSize = 20;
    /**
     * Next page to request. It is reset to 1 for a new search or a pull-down, and it is advanced
     * only by locationInfoResult after a reply with a non-null list. A failed or empty reply
     * therefore makes the next pull-up ask for the same page again.
     */
    private int pageIndex = 1;
    private int keyHeight = 0; // 判断软键盘弹出的最小高度
    /**
     * Holds the keyword of the last submitted search. It is set only when Enter is pressed, not
     * while typing, and an empty value means an unfiltered query that keeps the header row.
     */
    private String inputString = "";// 搜索框的内容

    /**
     * Header row that means "no location". It is detached while search results are shown and
     * attached again once an unfiltered page arrives.
     */
    private View headerView;

    /**
     * Root layout watched in onLayoutChange to detect the soft keyboard from shifts in its bottom
     * edge.
     */
    private View activityRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_getlocation);
        setTitle("所在位置");
        initView();
        initAction();
        // 开始访问网络，获取数据
        getLocationInfo("", pageIndex);

        // This lookup runs after the first request is sent; the view is first used in onResume,
        // which runs after onCreate.
        activityRootView = findViewById(R.id.getLocationActivity_layout);

    }

    @Override
    public void onDestroy() {
        // The receiver registered in initAction is released here, after which no more location
        // replies reach this screen.
        super.onDestroy();
        // 解注册
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout changes of the root view drive the look of the search bar in onLayoutChange.
        activityRootView.addOnLayoutChangeListener(this);
    }

    /**
     * 初始化控件
     * 点击某个位置后，存储选择的位置并回传给上一个页面。
     */
    private void initView() {
        et_search_loaction = (EditText) findViewById(R.id.et_search_loaction);
        im_search_left = (ImageView) findViewById(R.id.im_search_left);
        im_search_right_delect = (ImageView) findViewById(R.id.im_search_right_delect);
        ll_search_center = (LinearLayout) findViewById(R.id.ll_search_center);
        im_search_right_delect.setOnClickListener(this);

        addListenterKeyBoard();

        // This is the same preference file and key that the item click writes, so the previous
        // choice is known when the screen opens. An empty value means nothing has been chosen yet.
        SharedPreferences sharedPreferences = getSharedPreferences("getSelectLocation.txt", Context.MODE_PRIVATE);
        String selectLocationID = sharedPreferences.getString("selectLocationID", "");// 获得选着的位置的poiID

        ls_community_getlocation = (PullToRefreshListView) findViewById(R.id.ls_community_getlocation);
        headerView = View.inflate(this, R.layout.item_comm_noshowlocation, null);
        // 获得真正的LIstView
        realListView = ls_community_getlocation.getRefreshableView();
        registerForContextMenu(realListView);

        ImageView selectImage = (ImageView) headerView.findViewById(R.id.im_location_selected);

        // The header takes list position 0, which is why onItemClick subtracts one while it is
        // attached.
        realListView.addHeaderView(headerView);
        communityGetLoctionAdapter = new CommunityGetLoctionAdapter(this, locationList);

        ls_community_getlocation.setAdapter(communityGetLoctionAdapter);

        // "NOSELECTLOCATION" is the marker written when the header row is tapped. Both it and the
        // empty default mean the header row is the current choice, so the header's tick is made
        // visible.
        if (selectLocationID.equals("NOSELECTLOCATION") || selectLocationID.equals("")) {
            selectImage.setVisibility(View.VISIBLE);// 第一条记录显示
        }

        ls_community_getlocation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;// 下拉刷新是刷新第一页
                getLocationInfo(inputString, pageIndex);// 获取定位活动并刷新页面
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex was already advanced by the last successful reply, so this asks for
                // the following page with the same keyword. For example, after page 1 arrives
                // pageIndex is 2.
                getLocationInfo(inputString, pageIndex);// 上拉加载下一页
            }
        });

        ls_community_getlocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 将选择的位置信息存储到本地
                SharedPreferences sharedPreferences = getSharedPreferences("getSelectLocation.txt", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                Intent intent = new Intent();
                // While the header is attached, position 0 is the header row and data rows start
                // at 1. Once it is removed, positions index locationList directly.
                if (realListView.getHeaderViewsCount() > 0) {
                    if (position == 0) {
                        intent.putExtra("setLoaction", "不显示位置");
                        editor.putString("selectLocationID", "NOSELECTLOCATION");
                    } else {
                        intent.putExtra("setLoaction", locationList.get(position - 1).getTitle());   // 必须 减一， 因为第一条是 "不显示位置"
                        editor.putString("selectLocationID", locationList.get(position - 1).getPOIID());
                    }

                } else {
                    intent.putExtra("setLoaction", locationList.get(position).getTitle());
                    editor.putString("selectLocationID", locationList.get(position).getPOIID());
                }

                // The caller receives result code 1001 with the title under "setLoaction". The
                // preference is written with commit, which completes the write before finish()
                // closes the screen.
                setResult(1001, intent);
                editor.commit();
                finish();
            }
        });
    }

    private void addListenterKeyBoard() {
        // The clear button is visible only while the box holds text; the other two callbacks do
        // nothing.
        et_search_loaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框改变后， 对 删除 iamgeview进行改变
                if (s.toString().equals("")) {
                    im_search_right_delect.setVisibility(View.INVISIBLE);
                } else {
                    im_search_right_delect.setVisibility(View.VISIBLE);
                }
            }
        });

        // 为输入框添加软键盘的监听
        et_search_loaction.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press sends one request.
                // Returning true consumes the event so the field does not also act on Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    ViewUtil.hideSoftInput(GetLocationActivity.this, et_search_loaction);
                    // 获得输入框的内容
                    inputString = et_search_loaction.getText().toString();
                    // 重新开始访问根据inputString输入的新的数据 这时候的pageIndex是1
                    pageIndex = 1;
                    getLocationInfo(inputString, pageIndex);
                    return true;
                }
                return false;
            }
        });
    }

    private void initAction() {
        // The filter and receiver are built only while still null, so a repeated call reuses the
        // same objects.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("CommunityLogic.ACTION_GETLOCATION");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Location requests from getLocationInfo are sent with this same action
                    // string.
                    if ("CommunityLogic.ACTION_GETLOCATION".equals(action)) {
                        locationInfoResult(intent);
                    }
                }
            };
        }
        // 注册广播接收器
        registerReceiver(mReceiver, mIntentFilter);
    }

    // 请求访问得到数据后的操作
    private void locationInfoResult(Intent intent) {
        // Result code of the reply; "000" is the success value checked below.
        code = intent.getStringExtra("CommunityLogic.RES_CODE");
        // The pull-to-refresh indicator stops before any branch, so it ends on success, on failure
        // and on an empty body alike.
        ls_community_getlocation.onRefreshComplete();
        if (code.equals("000")) { // 成功
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            // An empty success body returns without changing the list or pageIndex.
            if (infoStr == null || infoStr.equals("")) {
                return;
            }
            PageBaseEntity<CommGetLocationEntity> baseEntity = new PageBaseEntity<CommGetLocationEntity>();
            Type baseType = new TypeToken<PageBaseEntity<CommGetLocationEntity>>() {
            }.getType();
            // The TypeToken hands json2Entity the full generic type
            // PageBaseEntity<CommGetLocationEntity>, which a plain class literal cannot express.
            baseEntity = baseEntity.json2Entity(infoStr, baseType);// 得到gson解析的类
            List<CommGetLocationEntity> listInfo;
            listInfo = baseEntity.getDataObject();

            if (null != listInfo) {
                // Page 1 replaces the list and later pages append to it. For example, a new search
                // resets pageIndex to 1; the reply clears the old rows, adds the returned ones and
                // sets pageIndex to 2.
                if (pageIndex == 1) {
                    locationList.clear();
                }
                locationList.addAll(listInfo);
                communityGetLoctionAdapter.notifyDataSetChanged();
                pageIndex++;

                // Search results drop the "no location" header, so onItemClick then indexes
                // locationList directly. An unfiltered reply puts the header back if it was
                // removed.
                if (!inputString.isEmpty()) {
                    realListView.removeHeaderView(headerView);// 删除没有位置的条目
                    ViewUtil.hideSoftInput(this, et_search_loaction);
                    return;
                } else if (realListView.getHeaderViewsCount() == 0) {
                    realListView.addHeaderView(headerView);
                }
            }
        } else {
            // On failure the server message is shown as a toast and the list keeps its rows.
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /*
     *  获取当前经纬度附近的位置信息
     *  Keyword为空， 表示无条件查询
     */
    private void getLocationInfo(String Keyword, int pageIndex) {
        // The pageIndex parameter shadows the field, so the page sent is whatever the caller
        // passes. The coordinates are read from LocationManager at send time.
        Intent intent = new Intent();
        intent.setAction("CommunityLogic.ACTION_GETLOCATION");
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("Keyword", Keyword);
        intent.putExtra("Lng", LocationManager.getInstance().getLongitude()); // 经度
        intent.putExtra("Lat", LocationManager.getInstance().getLatitude()); // 纬度
        sendAction(intent);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘的弹出
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            ll_search_center.setVisibility(View.GONE);
            im_search_left.setVisibility(View.VISIBLE);
            et_search_loaction.setHint("搜索");
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // 软键盘的退出
            et_search_loaction.clearFocus();
            // After the keyboard closes, the centred placeholder comes back only when no search is
            // active; with a keyword, the left search icon stays.
            if (inputString.isEmpty()) {
                ll_search_center.setVisibility(View.VISIBLE);
                im_search_left.setVisibility(View.GONE);
                et_search_loaction.setHint("");
            } else {
                ll_search_center.setVisibility(View.GONE);
                im_search_left.setVisibility(View.VISIBLE);
                et_search_loaction.setHint("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_search_right_delect:
                // This clears only the field. inputString and the shown results stay as they are
                // until Enter submits a new keyword.
                et_search_loaction.setText("");
                et_search_loaction.setHint("搜索");
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
