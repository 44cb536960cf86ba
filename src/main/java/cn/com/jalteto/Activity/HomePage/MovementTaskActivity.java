/*
 * Shows one week's sport task: it requests the task by the WeekTaskID from the launching intent
 * and fills the coach's remark and a list of sport videos. The success callback stores the raw
 * response JSON, parses it with Gson and appends the videos to the list the adapter wraps. Tapping
 * a list row or the start-training button opens MovementPreviewActivity. That screen gets the
 * whole raw JSON plus the index of the video to begin with. Row taps use the tapped position and
 * the button uses index 0.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.ralratra.entity.HomePageEntity.ServiceWeekSportEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovementTaskActivity extends BaseActivity {

    @Bind(R.id.tv_coachLeaveMessage)
    TextView tvCoachLeaveMessage;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.tv_startTraining)
    TextView tvStartTraining;

    Context mContext;
    private ServiceWeekSportEntity mServiceWeekSportEntity;
    /**
     * Raw JSON of the last successful response; null until that response arrives, so start training
     * does nothing before then.
     */
    private String videoData;
    /**
     * Backing list owned by mAdapter; it is filled in place so the adapter sees new items after
     * notifyDataSetChanged.
     */
    List<ServiceWeekSportEntity.ResultObject.SportVideosItem> mSportVideosItem = new ArrayList<>();
    private CommonAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_task);
        ButterKnife.bind(this);
        mContext = this;

        setTitle("运动任务");

        DataManagement mDataManagement = new DataManagement();
        JSONObject mParameter = new JSONObject();
        try {
            // With no WeekTaskID extra, -1 is sent as the task id.
            mParameter.put("WeekTaskID", getIntent().getIntExtra("WeekTaskID", -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("ServiceWeekSport/getWeekSport", mParameter);

        mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject json, String mesStr, String mark) {
                // The handler may receive results for other request marks; only the getWeekSport
                // result is handled here.
                if (mark.equals("ServiceWeekSport/getWeekSport")) {

                    // Only a response code of "000" fills the screen; any other code leaves the
                    // list empty and videoData null.
                    if (mesStr.equals("000")) {
                        Gson gson = new Gson();
                        // The unparsed JSON is kept as a string so it can be passed as an intent
                        // extra to the preview screen, which does its own parsing.
                        videoData = json.toString();
                        mServiceWeekSportEntity = gson.fromJson(json.toString(), ServiceWeekSportEntity.class);
                        // Items are appended, not replaced, so a second successful response would
                        // add its videos after the first set.
                        mSportVideosItem.addAll(mServiceWeekSportEntity.getResultObject().getSportVideos());
                        tvCoachLeaveMessage.setText(mServiceWeekSportEntity.getResultObject().getRemark());
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onFailure(JSONObject json, String mesStr, String mark) {
            }
        });

        // Each row shows the sport name and a rounded image. The time-and-count text is always set
        // to an empty string, so no recycled row keeps old text.
        mAdapter = new CommonAdapter<ServiceWeekSportEntity.ResultObject.SportVideosItem>(mContext, R.layout.item_movement_task, mSportVideosItem) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceWeekSportEntity.ResultObject.SportVideosItem item, int position) {
                viewHolder.setText(R.id.tv_title, item.getSportName());
                viewHolder.setImageUrCorners(R.id.iv_movement, item.getImgUrl(), 0, 4);
                viewHolder.setText(R.id.tv_timeAndCount, "");

            }
        };

        listView.setAdapter(mAdapter);
        // The row position matches the index in mSportVideosItem, which follows the order of
        // SportVideos in videoData, so the preview can open at the tapped video.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MovementTaskActivity.this, MovementPreviewActivity.class);
                intent.putExtra("VideoUrls", videoData);
                intent.putExtra("selectIndex", position);
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.tv_startTraining)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startTraining:
                if (videoData == null) {
                    break;
                }
                Intent intent = new Intent(this, MovementPreviewActivity.class);
                intent.putExtra("VideoUrls", videoData);
                // Starting training always begins the preview at the first video.
                intent.putExtra("selectIndex", 0);
                startActivity(intent);
                break;
            default:
                // Clicks on other views, such as ones handled by BaseActivity, go to the base
                // implementation.
                super.onClick(v);
                break;
        }
    }
}
