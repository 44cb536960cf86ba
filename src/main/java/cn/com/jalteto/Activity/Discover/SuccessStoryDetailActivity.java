/*
 * Shows one success case. onCreate registers a receiver for CommunityLogic.ACTION_SUCCESSDETAIL,
 * then sends that action with the case id taken from the launching Intent. Gson parses the reply
 * body into a SuccessStoryDeatilEntity. showStory then fills the header, the coach's section and
 * caseDetailList, the list the adapter shares. The receiver is a field initialised during
 * construction, so it exists before onCreate registers it; onDestroy unregisters it.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.SuccessAdapter;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Article.SuccessCaseDetailEntity;
import cn.com.ralratra.entity.Article.SuccessCommentEntity;
import cn.com.ralratra.entity.Article.SuccessStoryDeatilEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.logic.CommunityLogic;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 成功案例详情: the member's story, the coach's review and the picture notes of one case.
 * The case id comes from the launching Intent ("caseId").
 */
public class SuccessStoryDetailActivity extends BaseActivity {

    private ImageView iv_head, iv_dietitian;
    private TextView tv_name, tv_plan_title, tv_loss_weight;
    private TextView tv_dietitian_name, tv_dietitian_title, tv_dietitian_content;
    /**
     * Shared with SuccessAdapter. showStory clears and refills it in place rather than replacing
     * it.
     */
    private List<SuccessCaseDetailEntity> caseDetailList = new ArrayList<SuccessCaseDetailEntity>();
    private SuccessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_story_detail);
        setTitle("成功案例");

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_plan_title = (TextView) findViewById(R.id.tv_plan_title);
        tv_loss_weight = (TextView) findViewById(R.id.tv_loss_weight);
        iv_dietitian = (ImageView) findViewById(R.id.iv_dietitian);
        tv_dietitian_name = (TextView) findViewById(R.id.tv_dietitian_name);
        tv_dietitian_title = (TextView) findViewById(R.id.tv_dietitian_title);
        tv_dietitian_content = (TextView) findViewById(R.id.tv_dietitian_content);
        ListView lv_success_detail = (ListView) findViewById(R.id.lv_success_detail);
        adapter = new SuccessAdapter(this, caseDetailList);
        lv_success_detail.setAdapter(adapter);

        // Registered before the request is sent, so the receiver is already in place when the
        // reply arrives.
        registerReceiver(mReceiver, new IntentFilter(CommunityLogic.ACTION_SUCCESSDETAIL));
        Intent intent = new Intent(CommunityLogic.ACTION_SUCCESSDETAIL);
        // The launcher supplies "caseId" and the request carries it as "CaseID". If the extra is
        // missing, 0 is sent.
        intent.putExtra("CaseID", getIntent().getIntExtra("caseId", 0));
        sendAction(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void showStory(SuccessStoryDeatilEntity story) {
        ImageLoaderTool.displaySrcImage(iv_head, story.getHeadImgUrl(), R.mipmap.default_head_male);
        tv_name.setText(story.getRealName());
        tv_plan_title.setText(story.getWeightPlanTitle());
        // getLossWeight is appended after the label as text; no unit or formatting is added here.
        tv_loss_weight.setText("瘦身率 " + story.getLossWeight());

        // When the story has no coach message, the coach's views keep their layout defaults.
        if (story.getCaseDietitianMsg() != null) {
            Gson gson = new Gson();
            // The message is written out to JSON and read back, so it can be read as a typed
            // SuccessCommentEntity whatever object type the story holds it as.
            SuccessCommentEntity comment = gson.fromJson(gson.toJson(story.getCaseDietitianMsg()),
                    SuccessCommentEntity.class);
            ImageLoaderTool.displaySrcImage(iv_dietitian, comment.getDietitianImgUrl(), R.mipmap.ic_launcher);
            tv_dietitian_name.setText(comment.getDietitianNmae());
            tv_dietitian_title.setText(comment.getDietitianMsgTitle());
            tv_dietitian_content.setText(comment.getDescription());
        }

        // Cleared even when the new story has no details, so old picture notes never remain next
        // to a new story.
        caseDetailList.clear();
        if (story.getCaseDetaileds() != null) {
            for (SuccessCaseDetailEntity detail : story.getCaseDetaileds()) {
                // SuccessAdapter reads the image list's size, so a detail without images gets an empty one.
                if (detail.getImgUrls() == null) {
                    detail.setImgUrls(new ArrayList<ImageEntity>());
                }
                caseDetailList.add(detail);
            }
        }
        // Redraws the list after the in-place change to caseDetailList.
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Writing "000".equals(...) this way makes a missing code count as a failure instead
            // of throwing.
            if ("000".equals(intent.getStringExtra(CommunityLogic.RES_CODE))) {
                SuccessStoryDeatilEntity story = new Gson().fromJson(
                        intent.getStringExtra(CommunityLogic.RES_BODY), SuccessStoryDeatilEntity.class);
                // Gson returns null for a null or empty body; in that case nothing on screen
                // changes.
                if (story != null) {
                    showStory(story);
                }
            } else {
                // Any code other than success shows the reply's message as a toast.
                NotifyUtil.showToast(intent.getStringExtra(CommunityLogic.RES_MSG));
            }
        }
    };
}
