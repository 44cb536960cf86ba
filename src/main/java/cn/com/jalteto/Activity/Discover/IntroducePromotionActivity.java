/*
 * Shows the introduction of the activity whose ID was passed in the launch Intent: a header image,
 * then one title, description and image row per section. onCreate reads the ID, finds the views
 * and registers the broadcast receiver before sending the request, and the reply is handled in
 * getActivityIntroduceResult, which parses the body with Gson and fills the views. The receiver is
 * unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Activity.ActivityIntroduceEntity;
import cn.com.ralratra.entity.Activity.IntroductionEntity;

import com.google.gson.Gson;

import java.util.List;

public class IntroducePromotionActivity extends BaseActivity {
    private final String TAG = "IntroducePromotionActivity";
    /**
     * From the "ActivityID" extra, 0 when absent, and sent unchanged in the request.
     */
    private int ActivityID;
    private ImageView iv_top_photo;
    private LinearLayout llayout_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initData();
        initLayout();
        initAction();
        getActivityIntroduce();
        // The title is fixed to "活动" (activity) for every introduction.
        setTitle("活动");
    }

    /**
     * 功能描述:获取intent传递过来的活动ID
     */
    private void initData() {
        ActivityID = getIntent().getIntExtra("ActivityID", 0);
    }

    private void initLayout() {
        iv_top_photo = (ImageView) findViewById(R.id.iv_top_photo);
        llayout_introduce= (LinearLayout) findViewById(R.id.llayout_introduce);
    }


    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    /**
     * 功能描述:过滤
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            // The only reply this screen listens for.
            mIntentFilter.addAction("ActivityLogic.ACTION_GET_ACTIVITY_INTRODUCE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("ActivityLogic.ACTION_GET_ACTIVITY_INTRODUCE".equals(action)) {
                        getActivityIntroduceResult(intent);
                    }
                }
            };
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * 功能描述:获取活动简介
     */
    private void getActivityIntroduce() {
        Intent intent = new Intent();
        intent.setAction("ActivityLogic.ACTION_GET_ACTIVITY_INTRODUCE");
        // Tags the request so replies meant for other screens can be told apart.
        intent.putExtra("ActivityLogic.EXTRA_TAG", TAG);
        intent.putExtra("ActivityID", ActivityID);
        sendAction(intent);
    }

    /**
     * 功能描述:获取活动简介结果
     */
    private void getActivityIntroduceResult(Intent intent) {
        String tag = intent.getStringExtra("ActivityLogic.EXTRA_TAG");
        String code = intent.getStringExtra("ActivityLogic.RES_CODE");
        // Only a reply with this screen's tag and code "000" is shown; any other reply is dropped
        // without a message.
        if (tag.equals(TAG) && code.equals("000")) {
            String responseBody = intent.getStringExtra("ActivityLogic.RES_BODY");
            Gson gson = new Gson();
            // Gson maps the body into the image list and the introduction sections.
            ActivityIntroduceEntity entity = gson.fromJson(responseBody, ActivityIntroduceEntity.class);
            // Uses the first image as the header, when there is one.
            if (!entity.getImgs().isEmpty()) {
                ImageLoaderTool.displaySrcImage(iv_top_photo, entity.getImgs().get(0), 0);
            }
            List<IntroductionEntity> list = entity.getIntroduction();
            // One inflated row per section, appended to llayout_introduce in the order the server
            // sent them.
            for (IntroductionEntity intro : list) {
                View view = LayoutInflater.from(this).inflate(R.layout.view_activity_introduce, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                ImageView iv_introduce_photo = (ImageView) view.findViewById(R.id.iv_introduce_photo);
                // Each section's image is loaded into its own row with the same loader as the
                // header.
                ImageLoaderTool.displaySrcImage(iv_introduce_photo, intro.getImg(), 0);
                tv_title.setText(intro.getTitle());
                tv_desc.setText(intro.getContent());
                llayout_introduce.addView(view);
            }
        }
    }
}
