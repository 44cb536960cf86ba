/*
 * Shows one week's record. onCreate registers a receiver for
 * HomePagePayLogic.ACTION_WEEKLYSPORTDETAILS, then sends that action with the week task id from
 * the launching Intent. A "000" reply is parsed by Gson into a WeeklySportEntity: its title and
 * text fill the two views, and its images refill mImageList for the grid. Any other code shows the
 * reply's message as a toast.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.WeeklyImageAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.WeeklyImageEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.WeeklySportEntity;
import cn.com.ralratra.logic.HomePagePayLogic;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 瘦身周记详情: the title, text and pictures of the week's record for one weekly task
 * ("WeekTaskID"), fetched through HomePagePayLogic.
 */
public class WeeklySportDetailsActivity extends BaseActivity {

    private TextView tv_weekly_title, tv_weekly_content;
    /**
     * Shared with WeeklyImageAdapter. It is cleared and refilled in place, so the grid keeps
     * reading the same list.
     */
    private List<WeeklyImageEntity> mImageList = new ArrayList<WeeklyImageEntity>();
    private WeeklyImageAdapter mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_sport_details);
        setTitle("瘦身周记");
        tv_weekly_title = (TextView) findViewById(R.id.tv_weekly_title);
        tv_weekly_content = (TextView) findViewById(R.id.tv_weekly_content);
        GridView gv_weekly_image = (GridView) findViewById(R.id.gv_weekly_image);
        mImageAdapter = new WeeklyImageAdapter(this, mImageList);
        gv_weekly_image.setAdapter(mImageAdapter);

        // Registered before the request goes out, so the reply reaches it; it is released in
        // onDestroy.
        registerReceiver(mReceiver, new IntentFilter(HomePagePayLogic.ACTION_WEEKLYSPORTDETAILS));
        Intent intent = new Intent(HomePagePayLogic.ACTION_WEEKLYSPORTDETAILS);
        // If the "WeekTaskID" extra is missing, -1 is sent.
        intent.putExtra("WeekTaskID", getIntent().getIntExtra("WeekTaskID", -1));
        sendAction(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Initialised as a field, so the receiver exists before onCreate registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("000".equals(intent.getStringExtra(HomePagePayLogic.RES_CODE))) {
                WeeklySportEntity weekly = new Gson().fromJson(
                        intent.getStringExtra(HomePagePayLogic.RES_BODY), WeeklySportEntity.class);
                // A null or empty body parses to null and leaves the screen unchanged.
                if (weekly != null) {
                    tv_weekly_title.setText(weekly.getTitle());
                    tv_weekly_content.setText(weekly.getContent());
                    // Cleared even when the record has no images, so the grid then shows nothing
                    // instead of an older week's pictures.
                    mImageList.clear();
                    if (weekly.getImgs() != null) {
                        mImageList.addAll(weekly.getImgs());
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
            } else {
                NotifyUtil.showToast(intent.getStringExtra(HomePagePayLogic.RES_MSG));
            }
        }
    };
}
