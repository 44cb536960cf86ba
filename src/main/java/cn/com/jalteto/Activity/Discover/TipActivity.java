/*
 * Lists food tips. onCreate registers a receiver, then asks for the list with sendAction, tagging
 * the request with TAG. Only the status and message of the reply are read. On success, the rows
 * are read back from the content provider at JalteToContract.FOOD_LIST_URI into tipList.
 * TipAdapter is an inner class and reads tipList directly. A tap passes the chosen tip's id, title
 * and image URL to TipDetailActivity.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Food.FoodInfo;
import cn.com.ralratra.store.JalteToContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 小贴士：食物资讯列表，点击打开资讯详情（TipDetailActivity）。
 */
public class TipActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Sent with the request and matched on the reply, so lists fetched for other screens are
     * ignored.
     */
    private final String TAG = "TipActivity";

    private ListView listview_tip;
    /**
     * Read directly by TipAdapter through the outer instance; refilled in place on each successful
     * reply.
     */
    private List<FoodInfo> tipList = new ArrayList<>();
    private TipAdapter mAdapter;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        setTitle("小贴士");
        listview_tip = (ListView) findViewById(R.id.listview_tip);
        mAdapter = new TipAdapter();
        listview_tip.setAdapter(mAdapter);
        listview_tip.setOnItemClickListener(this);
        // The receiver is registered before getTipList sends the request, so the reply is heard.
        initAction();
        getTipList();
    }

    private void initAction() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_INFO_LIST");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TAG.equals(intent.getStringExtra("FoodLogic.EXTRA_TAG"))) {
                    getTipListResult(intent);
                }
            }
        };
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void getTipList() {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_INFO_LIST");
        intent.putExtra("FoodLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /** 列表由 FoodLogic 存入 FOOD_LIST_URI，成功后从那里读回。 */
    private void getTipListResult(Intent intent) {
        String code = intent.getStringExtra("FoodLogic.RES_CODE");
        if (code.equals("000")) {
            tipList.clear();
            // A null projection returns every column. The three columns used below are looked up
            // by name on each row.
            Cursor cursor = getContentResolver().query(JalteToContract.FOOD_LIST_URI, null, null, null, null);
            // With a null cursor, tipList stays empty and the cleared list is still redrawn.
            if (cursor != null) {
                // Rows are added in cursor order. That order becomes the list order and the
                // positions that onItemClick indexes.
                while (cursor.moveToNext()) {
                    FoodInfo info = new FoodInfo();
                    info.setInformationID(cursor.getInt(cursor.getColumnIndex("information_id")));
                    info.setInformationTitle(cursor.getString(cursor.getColumnIndex("information_title")));
                    info.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                    tipList.add(info);
                }
                // Closed once every row has been read.
                cursor.close();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // On failure tipList is not cleared, so the previous rows stay on screen.
            NotifyUtil.showToast(intent.getStringExtra("FoodLogic.RES_MSG"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps one to one onto tipList, the same mapping TipAdapter uses.
        FoodInfo info = tipList.get(position);
        Intent intent = new Intent(this, TipDetailActivity.class);
        intent.putExtra(TipDetailActivity.INFORMATION_ID, info.getInformationID());
        intent.putExtra(TipDetailActivity.INFORMATION_TITEL, info.getInformationTitle());
        intent.putExtra(TipDetailActivity.IMG_URL, info.getImgUrl());
        startActivity(intent);
    }

    private class TipAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tipList.size();
        }

        @Override
        public Object getItem(int position) {
            return tipList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; it does not follow a tip across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent. Rows are reused through convertView, but their child
                // views are looked up again on every call.
                convertView = LayoutInflater.from(TipActivity.this).inflate(R.layout.item_tip, null);
            }
            ImageView iv_tip_photo = (ImageView) convertView.findViewById(R.id.iv_tip_photo);
            TextView tv_tip_title = (TextView) convertView.findViewById(R.id.tv_tip_title);
            ImageLoaderTool.displaySrcImage(iv_tip_photo, tipList.get(position).getImgUrl(), 0);
            // Both the image and the title are rebound on every call, so a recycled row never
            // shows the previous tip.
            tv_tip_title.setText(tipList.get(position).getInformationTitle());
            return convertView;
        }
    }
}
