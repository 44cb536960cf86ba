/*
 * Shows a week plan's tasks grouped into up to ten cards, each with a header and a list of task
 * rows. onCreate reads the plan ids from the launch intent, registers a broadcast receiver, caches
 * each card's row container and sends a request action. The reply arrives as a broadcast on the
 * same action; it is parsed with Gson into WeekPlanDetailEntity. setTasks then clears every card
 * and routes each task to one card, where setCardItem appends a clickable row. The receiver is
 * unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.HomePage;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.Pay.WeeklySportDetailsActivity;
import cn.com.jalteto.Activity.Questionnaire.BaseInfoActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.PaymentScheme.WeekPlanDetailEntity;
import cn.com.ralratra.entity.PaymentScheme.WeekPlanTaskEntity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 准备工作
 */
public class PlanPrePareActivity extends BaseActivity{

    /**
     * Sent as the request tag and compared with the reply's tag. The action string is shared, so
     * this lets the screen handle only replies to its own request.
     */
    private final String TAG = "PlanPrePareActivity";

    /**
     * Card roots bound by ButterKnife in onCreate. Each holds a child llayout_content container,
     * which initLayout caches in the LinearLayout field declared after it.
     */
    @Bind(R.id.view_article_card)
    View view_article_card;

    private LinearLayout llayout_arctile_content;

    @Bind(R.id.view_bill_card)
    View view_bill_card;

    private LinearLayout llayout_bill_content;

    @Bind(R.id.view_weight_target_card)
    View view_weight_target_card;

    private LinearLayout llayout_weight_target_content;

    @Bind(R.id.view_task_card)
    View view_task_card;

    private LinearLayout llayout_task_content;

    @Bind(R.id.view_knowledge_card)
    View view_knowledge_card;

    private LinearLayout llayout_knowledge_content;

    @Bind(R.id.view_activity_card)
    View view_activity_card;

    private LinearLayout llayout_activity_content;

    @Bind(R.id.view_life_style_card)
    View view_life_style_card;

    private LinearLayout llayout_life_style_content;

    @Bind(R.id.view_question_card)
    View view_question_card;

    private LinearLayout llayout_question_content;

    @Bind(R.id.view_course_card)
    View view_course_card;

    private LinearLayout llayout_course_content;

    @Bind(R.id.view_weekly_card)
    View view_weekly_card;

    private LinearLayout llayout_weekly_content;

    /**
     * Both ids are read in initData and forwarded unchanged in the request.
     */
    private int mServicePlanID;
    private int mWeekPlanID;

    /**
     * Created once in initAction and kept in fields, so onDestroy unregisters the same receiver
     * instance that was registered.
     */
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    /**
     * Holds the last successfully parsed reply and is replaced on each success.
     */
    private WeekPlanDetailEntity mWeekPlanDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_prepare);
        // Order matters here. Fields must be bound before initLayout searches inside the card
        // roots. The receiver is registered before getWeekPlanDetail sends the request, so it is
        // already in place when the reply broadcast comes back.
        ButterKnife.bind(this);
        initData();
        initAction();
        initLayout();
        getWeekPlanDetail();
    }

    private void initData() {
        // getIntExtra returns the default 0 when an extra is absent, so a launch without ids sends
        // 0 in the request.
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", 0);
        mWeekPlanID = getIntent().getIntExtra("WeekPlanID", 0);
    }

    private void initAction() {
        if (mIntentFilter == null) {
            // Listens on the same action string that getWeekPlanDetail sends, because the reply
            // comes back under that action.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is checked again even though the filter admits only this one
                    // action.
                    if ("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN".equals(action)) {
                        getWeekPlanDetailResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void initLayout() {
        setTitle("准备工作");
        // Every card layout uses the same child id llayout_content, so each lookup is scoped to
        // its own card root. A search from the activity would return only the first matching view.
        llayout_arctile_content = (LinearLayout) view_article_card.findViewById(R.id.llayout_content);
        llayout_bill_content = (LinearLayout) view_bill_card.findViewById(R.id.llayout_content);
        llayout_weight_target_content = (LinearLayout) view_weight_target_card.findViewById(R.id.llayout_content);
        llayout_task_content = (LinearLayout) view_task_card.findViewById(R.id.llayout_content);
        llayout_knowledge_content = (LinearLayout) view_knowledge_card.findViewById(R.id.llayout_content);
        llayout_activity_content = (LinearLayout) view_activity_card.findViewById(R.id.llayout_content);
        llayout_life_style_content = (LinearLayout) view_life_style_card.findViewById(R.id.llayout_content);
        llayout_question_content = (LinearLayout) view_question_card.findViewById(R.id.llayout_content);
        llayout_course_content = (LinearLayout) view_course_card.findViewById(R.id.llayout_content);
        llayout_weekly_content = (LinearLayout) view_weekly_card.findViewById(R.id.llayout_content);
    }

    /**
     * Sends the request and returns at once; the result comes back through the receiver from
     * initAction. TAG goes in the extras so the reply can be matched to this screen. WeekType is
     * always sent as 1.
     */
    private void getWeekPlanDetail(){
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN");
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("WeekType", 1);
        intent.putExtra("WeekPlanID", mWeekPlanID);
        sendAction(intent);
    }

    private void getWeekPlanDetailResult(Intent intent){
        // A reply with a different tag belongs to another screen on the same action and is ignored
        // without any change here.
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if(tag.equals(TAG)){
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            // Only code "000" with a non-null body counts as success. Any other reply, including
            // "000" with no body, shows the reply's message as a toast and leaves the cards as
            // they were.
            if(code.equals("000") && responseBody != null){
                // The JSON body is mapped onto WeekPlanDetailEntity, and its task list alone
                // decides which cards and rows appear.
                mWeekPlanDetailEntity = new Gson().fromJson(responseBody, WeekPlanDetailEntity.class);
                setTasks(mWeekPlanDetailEntity.getTasks());
            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Rebuilds every card from the list. After reSetLayout all cards are hidden and empty, so each
     * GONE check sets up a card's header only for the first task that lands there. Example: tasks
     * (type 1, article 3), (type 1, article 3) and (type 3) show the weight target card with two
     * rows and the course card with one. The other eight cards stay hidden.
     */
    private void setTasks(List<WeekPlanTaskEntity> weekPlanTaskEntityList){
        reSetLayout();
        // Rows are appended, so tasks keep their list order within each card.
        for(final WeekPlanTaskEntity weekPlanTaskEntity : weekPlanTaskEntityList){
            // Task type 1 is split again by article type across seven cards; task types 2, 3 and 4
            // each map directly to one card.
            if(weekPlanTaskEntity.getTaskType() == 1){
                // An article type outside 1 to 7 matches no case, so that task adds no row and
                // shows no card.
                switch (weekPlanTaskEntity.getArticleType()){
                    case 1:
                        // On the first task for this card, show the card and fill its header image
                        // and title. Later tasks skip this step and only add rows.
                        if(view_article_card.getVisibility() == View.GONE){
                            view_article_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_article_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_article_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("文章");
                            iv_plan_photo.setImageResource(R.mipmap.img_article);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_arctile_content);
                        break;
                    case 2:
                        if(view_bill_card.getVisibility() == View.GONE){
                            view_bill_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_bill_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_bill_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("清单");
                            iv_plan_photo.setImageResource(R.mipmap.img_bill);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_bill_content);
                        break;
                    case 3:
                        if(view_weight_target_card.getVisibility() == View.GONE){
                            view_weight_target_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_weight_target_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_weight_target_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("减重目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_weight_target);
                        }

                        setCardItem(weekPlanTaskEntity, llayout_weight_target_content);
                        break;
                    case 4:
                        if(view_task_card.getVisibility() == View.GONE){
                            view_task_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_task_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_task_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("饮食小任务");
                            iv_plan_photo.setImageResource(R.mipmap.img_diet_task);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_task_content);
                        break;
                    // Article type 5 goes to the life style card and type 6 to the knowledge card.
                    // This is the reverse of the order in which the fields are declared.
                    case 5:
                        if(view_life_style_card.getVisibility() == View.GONE){
                            view_life_style_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_life_style_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_life_style_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("生活方式目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_life_style);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_life_style_content);
                        break;
                    case 6:
                        if(view_knowledge_card.getVisibility() == View.GONE){
                            view_knowledge_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_knowledge_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_knowledge_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("知识目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_knowledge);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_knowledge_content);
                        break;
                    case 7:
                        if(view_activity_card.getVisibility() == View.GONE){
                            view_activity_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_activity_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_activity_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("活动");
                            iv_plan_photo.setImageResource(R.mipmap.img_activity);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_activity_content);
                        break;
                }
            } else {
                // A task type other than 1 to 4 matches no case here and is dropped without a row.
                switch (weekPlanTaskEntity.getTaskType()){
                    case 2:
                        if(view_question_card.getVisibility() == View.GONE){
                            view_question_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_question_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_question_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("问卷");
                            iv_plan_photo.setImageResource(R.mipmap.img_question);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_question_content);
                        break;
                    case 3:
                        if(view_course_card.getVisibility() == View.GONE){
                            view_course_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_course_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_course_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("运动课程");
                            iv_plan_photo.setImageResource(R.mipmap.img_sport_task);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_course_content);
                        break;
                    case 4:
                        if(view_weekly_card.getVisibility() == View.GONE){
                            view_weekly_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_weekly_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_weekly_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("周记");
                            iv_plan_photo.setImageResource(R.mipmap.img_weekly);
                        }
                        setCardItem(weekPlanTaskEntity, llayout_weekly_content);
                        break;
                }
            }
        }

    }

    /**
     * Removes every row and hides every card. This clears an earlier result's rows before new ones
     * are added, and it resets the GONE checks in setTasks so headers are set up again.
     */
    private void reSetLayout(){
        llayout_arctile_content.removeAllViews();
        llayout_bill_content.removeAllViews();
        llayout_weight_target_content.removeAllViews();
        llayout_task_content.removeAllViews();
        llayout_life_style_content.removeAllViews();
        llayout_knowledge_content.removeAllViews();
        llayout_activity_content.removeAllViews();
        llayout_question_content.removeAllViews();
        llayout_course_content.removeAllViews();
        llayout_weekly_content.removeAllViews();

        ViewUtil.setViewsGone(view_article_card,view_bill_card,
                view_weight_target_card,view_task_card,view_life_style_card,
                view_knowledge_card,view_activity_card,view_question_card,
                view_course_card,view_weekly_card);
    }

    /**
     * Adds one row for the task to the given card. The click target depends on taskType, not on
     * the card. Every row passes the task's own WeekTaskID, which the target screens read. Other
     * types get no click handler.
     */
    private void setCardItem(final WeekPlanTaskEntity weekPlanTaskEntity, LinearLayout linearLayout){
        // The row is inflated with no parent and then added to the card's container, so rows stack
        // in the order setCardItem is called.
        View view = LayoutInflater.from(PlanPrePareActivity.this).inflate(R.layout.view_card_content, null);
        TextView tv_tip_title = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView tv_tip_detail = (TextView) view.findViewById(R.id.tv_tip_detail);
        ImageView iv_tip_photo = (ImageView) view.findViewById(R.id.iv_tip_photo);

        tv_tip_title.setText(weekPlanTaskEntity.getTaskTitle());
        tv_tip_detail.setText(weekPlanTaskEntity.getTaskSubTitle());
        ImageLoaderTool.displaySrcImage(iv_tip_photo, weekPlanTaskEntity.getThumbnail(), 0);
        linearLayout.addView(view);
        // All type 1 tasks open WeeklyArticleActivity, whichever of the seven article cards they
        // sit on. Type 3 opens MovementTaskActivity, type 4 opens WeeklySportDetailsActivity and
        // type 2 opens BaseInfoActivity.
        if(weekPlanTaskEntity.getTaskType() == 3){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MovementTaskActivity.class);
                    // The task entity is captured by the listener, so the WeekTaskID is read when
                    // the row is clicked, not when it is built.
                    intent.putExtra("WeekTaskID", weekPlanTaskEntity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        } else if(weekPlanTaskEntity.getTaskType() == 1){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WeeklyArticleActivity.class);
                    intent.putExtra("WeekTaskID", weekPlanTaskEntity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        } else if(weekPlanTaskEntity.getTaskType() == 4){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WeeklySportDetailsActivity.class);
                    intent.putExtra("WeekTaskID", weekPlanTaskEntity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        }else if(weekPlanTaskEntity.getTaskType() == 2){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toQuestion = new Intent(PlanPrePareActivity.this, BaseInfoActivity.class);
                    toQuestion.putExtra("WeekTaskID", weekPlanTaskEntity.getWeekTaskID());
                    startActivity(toQuestion);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initAction. The null check skips unregistering when
        // no receiver was ever created.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }



}
