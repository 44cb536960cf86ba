/*
 * Submits a questionnaire and shows a progress animation until the outcome is known. onCreate
 * forwards the launching intent, tagged with TAG, through sendAction, then advances the bar one
 * point every 10 ms. A broadcast receiver takes the commit result, parses its JSON body, may open
 * ReportActivity, and records success. updateLayout shows success or failure only after the
 * animation ends. Tapping tv_option resets the animation and submits again.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.ReportActivity;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.QuestionnaireResultEntity;

import com.google.gson.Gson;

public class CommitSuccessActivity extends BaseActivity {

    @Bind(R.id.progress_speed)
    ProgressBar progress_speed;
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.tv_question_title)
    TextView tv_question_title;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.tv_option)
    TextView tv_option;

    private final String TAG = "CommitSuccessActivity";
    /**
     * This is the only message code the handler acts on.
     */
    private final int  mUpdateProgress = 1001;
    /**
     * Progress runs from 0 to 100, and the animation ends on the tick that takes it to 101.
     */
    private  int step = 0;
    /**
     * This stays false until a result with code "000" and this screen's tag arrives.
     */
    private boolean mCommitSuccess = false;
    private boolean mProgressComplete = false;
    private Handler mHandler;
    private Intent mDataIntent;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_commit);
        ButterKnife.bind(this);
        // The handler and the receiver are both set up before commitData, which posts the first
        // tick and sends the request.
        initHandler();
        initAction();
        setTitle("健康评估问卷");
        mDataIntent = getIntent();
        progress_speed.setMax(100);
        progress_speed.setProgress(step);
        commitData();
    }

    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Starting from 0, ticks show 1 through 100, and the 101st tick finishes. At
                    // 10 ms per tick, that is at least about one second.
                    case mUpdateProgress :
                        step ++ ;
                        if (step > 100) {
                            // Removing the messages clears any pending tick before the layout is
                            // switched.
                            mHandler.removeMessages(mUpdateProgress);
                            mProgressComplete = true;
                            updateLayout();
                        } else {
                            progress_speed.setProgress(step);
                            mHandler.sendEmptyMessageDelayed(mUpdateProgress,10);
                        }
                        break;
                }
            }
        };
    }

    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE".equals(action)) {
                        commitQuestionnaireResult(intent);
                    }
                }
            };
        }
        // On Android 13 and later an export flag is required, and this receiver only takes
        // broadcasts from within the app; before that the app's signature permission does so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mIntentFilter, GApplication.BROADCAST_PERMISSION, null);
        }
    }

    private void commitData() {
        // The result broadcast echoes this tag, which lets commitQuestionnaireResult ignore
        // results meant for other screens.
        mDataIntent.putExtra("QuestionnaireLogic.EXTRA_TAG",TAG);
        sendAction(mDataIntent);
        mHandler.sendEmptyMessageDelayed(mUpdateProgress,10);
    }

    private void commitQuestionnaireResult(Intent intent) {
        String tag = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
        // Only result code "000" with a matching tag counts as success. Every other result marks
        // the commit as failed.
        if(intent.getStringExtra("QuestionnaireLogic.RES_CODE").equals("000") && tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("QuestionnaireLogic.RES_BODY");
            QuestionnaireResultEntity resultEntity = new Gson().fromJson(responseBody,QuestionnaireResultEntity.class);
            int type = resultEntity.getSurveyType();
            String url = resultEntity.getSurveyReportUrl();
            mCommitSuccess = true;
            // The report opens only for survey type 3 with a non-empty URL. Any other success
            // still sets mCommitSuccess.
            if (type == 3 && url != null && !url.equals("")){
                Intent toReport = new Intent();
                toReport.setClass(CommitSuccessActivity.this,ReportActivity.class);
                toReport.putExtra("report_url",url);
                startActivity(toReport);
            }
        } else {
            mCommitSuccess = false;
        }
        // If the animation is still running, this call does nothing, and the handler calls
        // updateLayout again when it finishes.
        updateLayout();
    }

    private void updateLayout() {
        // If the animation ends before any result arrives, mCommitSuccess is still false, so the
        // failure view and the retry option appear. A later success result switches the screen to
        // the success view.
        if(mProgressComplete && mCommitSuccess) {
            ViewUtil.setViewsGone(progress_speed,tv_tip);
            iv_photo.setImageResource(R.mipmap.questionnaire_commit_success);
            tv_question_title.setText("提交成功");
        } else if (mProgressComplete && !mCommitSuccess) {
            ViewUtil.setViewsGone(progress_speed,tv_tip);
            tv_option.setVisibility(View.VISIBLE);
            tv_question_title.setText("提交失败");
            iv_photo.setImageResource(R.mipmap.questionnaire_commit_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is always set by initAction in onCreate, so this unregisters the same receiver
        // that was registered there.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    @OnClick(R.id.tv_option)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_option:
                // A retry hides the option, resets step and mProgressComplete, and calls
                // commitData to send the intent and restart the ticks.
                tv_option.setVisibility(View.GONE);
                ViewUtil.setViewsVisible(tv_tip,progress_speed);
                step = 0;
                tv_tip.setText("轻爱正在为你生成报告");
                mProgressComplete = false;
                progress_speed.setProgress(step);
                commitData();
                break;
            default:
                // Clicks on any other id go to BaseActivity's handler.
                super.onClick(view);
                break;
        }
    }
}
