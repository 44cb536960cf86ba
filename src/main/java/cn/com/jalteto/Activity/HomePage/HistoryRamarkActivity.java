/*
 * Lists nutritionist reviews page by page, with pull-down to refresh and pull-up to load more.
 * getHistoryRemark does not fetch anything itself; it sends an Intent carrying the page size and
 * index through sendAction. Results arrive through the receiver registered for that same action
 * string, which hands them to getHistoryRemarkResult. That method either shows an error toast or
 * parses the body into entities, replacing the list on page 1 and appending otherwise, and then
 * advances pageIndex. Both pull directions share pageIndex.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.HomeModule.HistoryRemarkAdapter;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.HistoryRemarkEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史点评
 */
public class HistoryRamarkActivity extends BaseActivity {

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private PullToRefreshListView lv_history_remark;
    private HistoryRemarkAdapter historyRemarkAdapter;
    private List<HistoryRemarkEntity> historyRemarkEntityList = new ArrayList<HistoryRemarkEntity>();

    /**
     * Ten reviews are requested per page.
     */
    private static final int pageSize = 10;
    /**
     * Next page to request. When it is 1, the next successful result replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ramark);
        setTitle("营养师点评");
        lv_history_remark = (PullToRefreshListView) findViewById(R.id.lv_history_remark);
        lv_history_remark.setMode(PullToRefreshBase.Mode.BOTH);
        lv_history_remark.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the incoming result clear the list. For example, after
                // pages 1 and 2 pageIndex is 3; a pull-down sets it to 1, the reply rebuilds the
                // list, and pageIndex becomes 2.
                pageIndex = 1;
                getHistoryRemark(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex already points past the last loaded page, so pull-up asks for the next
                // one.
                getHistoryRemark(pageIndex);
            }
        });
        historyRemarkAdapter = new HistoryRemarkAdapter(this, historyRemarkEntityList);
        lv_history_remark.setAdapter(historyRemarkAdapter);
        // The receiver is registered before the first request is sent.
        initAction();
        getHistoryRemark(pageIndex);
        StatisticsManager.event("page_CoachReview");
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_HISTORYREMARK");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePageLogic.ACTION_HISTORYREMARK"))
                        getHistoryRemarkResult(intent);
                }
            };

        }
        // Registered once per activity here and unregistered in onDestroy, so these two calls must
        // stay paired.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void getHistoryRemark(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_HISTORYREMARK");
        intent.putExtra("PageSize", pageSize);
        intent.putExtra("PageIndex", pageIndex);
        sendAction(intent);
    }

    private void getHistoryRemarkResult(Intent intent) {
        String res_code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // On a failure code the pull indicator is stopped and the message shown. pageIndex is
        // unchanged, so the next pull retries the same page.
        if (!res_code.equals("000")) {
            lv_history_remark.onRefreshComplete();
            String res_msg = intent.getStringExtra("HomePageLogic.RES_MSG");
            NotifyUtil.showToast(res_msg);
            return;
        }

        String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
        // An empty body stops the pull indicator and returns.
        if (infoStr == null || infoStr.equals("")) {
            lv_history_remark.onRefreshComplete();
            return;
        }
        Type type = new TypeToken<PageBaseEntity<HistoryRemarkEntity>>() {
        }.getType();
        PageBaseEntity<HistoryRemarkEntity> entity = new PageBaseEntity<HistoryRemarkEntity>()
                .json2Entity(infoStr, type);
        List<HistoryRemarkEntity> list = entity.getDataObject();

        // A null DataObject leaves both the list and pageIndex as they were.
        if (list != null) {
            if (pageIndex == 1) {
                historyRemarkEntityList.clear();
            }
            this.historyRemarkEntityList.addAll(list);
            historyRemarkAdapter.notifyDataSetChanged();
            pageIndex++;
        }
        // The indicator is stopped on every path so the list never stays stuck in its refreshing
        // state.
        lv_history_remark.onRefreshComplete();
    }

}
