/*
 * Shows one week of a service plan: a header with the week's name, date range, target and
 * description, followed by ten cards that group the week's tasks. Requests are intents tagged with
 * TAG, built by getWeekPlanDetail and getWeekPlanList and handed to sendAction. The receiver
 * registered in initAction passes broadcasts with matching actions to the two result methods.
 * Those methods drop replies that carry another tag, parse the JSON body with Gson and update the
 * screen. A detail reply rebuilds every card through setTasks; the week list is fetched only when
 * the week chooser is tapped while no labels are held, and picking a week then requests that
 * week's detail. Scrolling fades the title bar in and swaps its icon and text colour.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.Pay.WeeklySportDetailsActivity;
import cn.com.jalteto.Activity.Questionnaire.BaseInfoActivity;
import cn.com.jalteto.Interface.ScrollViewListener;
import cn.com.jalteto.View.ObservableScrollView;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.PaymentScheme.WeekPlanDetailEntity;
import cn.com.ralratra.entity.PaymentScheme.WeekPlanListItemEntity;
import cn.com.ralratra.entity.PaymentScheme.WeekPlanTaskEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.OnSingleConfirmeListener;
import com.limxing.library.SinglePickerView;

import java.util.ArrayList;
import java.util.List;

public class WeekPlanActivity extends BaseActivity {

    /**
     * Sent as the EXTRA_TAG of every request and compared with the tag of each reply, so replies
     * that share an action but carry a different tag are ignored.
     */
    private final String TAG = "WeekPlanActivity";
    @Bind(R.id.rlayout_week_top)
    RelativeLayout rlayout_week_top;
    @Bind(R.id.iv_week_back)
    ImageView iv_week_back;
    @Bind(R.id.tv_week_title)
    TextView tv_week_title;
    @Bind(R.id.tv_target_weight)
    TextView tv_target_weight;
    @Bind(R.id.view_week_line)
    View view_week_line;
    @Bind(R.id.ob_scrollview)
    ObservableScrollView ob_scrollview;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_choice_week)
    TextView tv_choice_week;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_detail)
    TextView tv_detail;
    @Bind(R.id.iv_drag_down)
    ImageView iv_drag_down;

    /**
     * Each card view holds its own llayout_content, tv_plan_name and iv_plan_photo. Because those
     * ids repeat across cards, they are always found by searching inside the card.
     */
    @Bind(R.id.view_article_card)
    View view_article_card;
    @Bind(R.id.view_bill_card)
    View view_bill_card;
    @Bind(R.id.view_weight_target_card)
    View view_weight_target_card;
    @Bind(R.id.view_task_card)
    View view_task_card;
    @Bind(R.id.view_knowledge_card)
    View view_knowledge_card;
    @Bind(R.id.view_activity_card)
    View view_activity_card;
    @Bind(R.id.view_life_style_card)
    View view_life_style_card;
    @Bind(R.id.view_question_card)
    View view_question_card;
    @Bind(R.id.view_course_card)
    View view_course_card;
    @Bind(R.id.view_weekly_card)
    View view_weekly_card;

    /**
     * Task rows are added to these containers. llayout_arctile_content receives both article type
     * 1 and any article type that setTasks does not list.
     */
    private LinearLayout llayout_arctile_content;
    private LinearLayout llayout_bill_content;
    private LinearLayout llayout_weight_target_content;
    private LinearLayout llayout_task_content;
    private LinearLayout llayout_knowledge_content;
    private LinearLayout llayout_activity_content;
    private LinearLayout llayout_life_style_content;
    private LinearLayout llayout_question_content;
    private LinearLayout llayout_course_content;
    private LinearLayout llayout_weekly_content;

    /**
     * Built once in initAction and registered there; onDestroy unregisters it.
     */
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Parsed from the week list reply. It stays null until that reply arrives, and both picker
     * callbacks search it for the chosen week.
     */
    private List<WeekPlanListItemEntity> mPlanItemList ;
    /**
     * Picker labels, one per entry of mPlanItemList and in the same order. The list is only ever
     * appended to, and whether it is empty decides if a chooser tap fetches the list or shows the
     * picker.
     */
    private List<String> mChoiceList = new ArrayList<>();
    /**
     * Created when the list reply arrives, or on the first chooser tap after that; a later list
     * reply replaces it.
     */
    private SinglePickerView mPickerView;
    //服务计划ID
    private int mServicePlanID;
    //周计划ID
    private int mWeekPlanID;
    //周计划类型
    private int mWeekType;
    //当前周
    private int mCurrentWeekPosition = 1;

    /**
     * The last detail that parsed successfully. It stays null until the first good reply, and the
     * drag-down tap reads it.
     */
    private WeekPlanDetailEntity mWeekPlanDetailEntity;


    /**
     * Order matters here. Fields are bound after setContentView; the receiver is registered before
     * the first detail request so its reply is not missed; and initLayout runs after binding
     * because it reads the bound cards. Missing extras fall back to 0 for both IDs, 2 for the week
     * type and 1 for the week.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_plan);
        ButterKnife.bind(this);
        mServicePlanID = getIntent().getIntExtra("ServicePlanID", 0);
        mWeekType = getIntent().getIntExtra("WeekType", 2);
        mWeekPlanID = getIntent().getIntExtra("WeekPlanID", 0);
        mCurrentWeekPosition = getIntent().getIntExtra("Week", 1);
        initAction();
        initLayout();
        getWeekPlanDetail(mWeekPlanID);


    }

    /**
     * The null checks keep the filter and receiver from being rebuilt, but registerReceiver still
     * runs on every call. onCreate is the only caller.
     */
    private void initAction() {
        if(mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN_LIST");
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN");
        }
        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN_LIST".equals(action)){
                        getWeekPlanListResult(intent);
                    }else if ("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN".equals(action)){
                        getWeekPlanDetailResult(intent);
                    }
                }
            };
        }
        registerReceiver(mReceiver,mIntentFilter);
    }

    private void initLayout() {
        // mutate gives this bar its own drawable state, so alpha 0 here and the alpha values set
        // later do not change other views that share the same background resource.
        rlayout_week_top.getBackground().mutate().setAlpha(0);
        // Every card uses the same id for its content container, so each container is found inside
        // its own card and not from the activity root.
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
        ob_scrollview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // From 0 to 255 the offset becomes the bar's background alpha directly. For
                // example, y = 120 gives alpha 120 with a white back icon and title and no
                // divider, while y = 230 gives alpha 230 with a grey icon, dark title and the
                // divider shown. Above 255 the alpha is held at 255 with the dark style; negative
                // offsets reset it to 0 with the white style.
                if(y >= 0 && y <= 255){
                    rlayout_week_top.getBackground().setAlpha(y);
                    if(y > 200){
                        iv_week_back.setImageResource(R.mipmap.back_btn_gray);
                        tv_week_title.setTextColor(ContextCompat.getColor(WeekPlanActivity.this,R.color.c333333));
                        view_week_line.setVisibility(View.VISIBLE);
                    }else {
                        iv_week_back.setImageResource(R.mipmap.back_btn_white);
                        tv_week_title.setTextColor(ContextCompat.getColor(WeekPlanActivity.this,R.color.cffffff));
                        view_week_line.setVisibility(View.GONE);
                    }
                }
                if(y < 0){
                    iv_week_back.setImageResource(R.mipmap.back_btn_white);
                    tv_week_title.setTextColor(ContextCompat.getColor(WeekPlanActivity.this,R.color.cffffff));
                    rlayout_week_top.getBackground().mutate().setAlpha(0);
                    view_week_line.setVisibility(View.GONE);
                }
                if(y > 255){
                    iv_week_back.setImageResource(R.mipmap.back_btn_gray);
                    tv_week_title.setTextColor(ContextCompat.getColor(WeekPlanActivity.this,R.color.c333333));
                    rlayout_week_top.getBackground().mutate().setAlpha(255);
                    view_week_line.setVisibility(View.VISIBLE);
                }

            }
        });
    }





    /**
     * Asks for every week of mServicePlanID, and the answer arrives in getWeekPlanListResult. Only
     * the chooser tap calls this, and only while mChoiceList is empty.
     */
    private void getWeekPlanList() {
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN_LIST");
        intent.putExtra("ServicePlanID", mServicePlanID);
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /**
     * 接收全部周计划
     */
    private void getWeekPlanListResult( Intent intent) {
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        // A reply with a tag other than TAG is ignored completely, with no toast.
        if (tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            // Success needs code "000" and a body. Any other code, or a missing body, shows
            // RES_MSG as a toast instead.
            if (code.equals("000") && responseBody != null) {
                // The body is a JSON array, parsed into a typed list through the TypeToken because
                // a bare List class would lose the element type.
                mPlanItemList = new Gson().fromJson(responseBody, new TypeToken<List<WeekPlanListItemEntity>>() {}.getType());
                if (mPlanItemList != null){
                    for (int i = 0; i < mPlanItemList.size(); i++) {
                        // Labels are appended to whatever mChoiceList already holds. If the reply
                        // yields no weeks, the list stays empty, so the next chooser tap asks for
                        // the list again; the picker is still built and shown for this reply.
                        mChoiceList.add("第"+mPlanItemList.get(i).getWeek()+"周");
                    }
                }
                // A new picker replaces any earlier one and is shown at once, so the first chooser
                // tap opens it as soon as the list arrives.
                mPickerView = new SinglePickerView("轻体周",this, mChoiceList, new OnSingleConfirmeListener() {
                    @Override
                    public void result(String value) {
                        if (value == null || value.equals("")){
                            return;
                        }
                        // 从选项文字中取出周数
                        String numValue = value.replaceAll("\\D", "");
                        // For example, "第12周" keeps only its digits, "12", giving 12. The loop
                        // then finds the entry whose week is 12, stores its WeekPlanID and
                        // requests that week. When no entry matches, no request is made.
                        int numInt = Integer.valueOf(numValue);
                        for (int i = 0; i < mPlanItemList.size(); i++) {
                            if (numInt == mPlanItemList.get(i).getWeek()){
                                mWeekPlanID = mPlanItemList.get(i).getWeekPlanID();
                                getWeekPlanDetail(mWeekPlanID);
                                return;
                            }
                        }
                    }
                });
                mPickerView.show();
            }else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

   /**
    * Asks for one week's detail, and the reply arrives in getWeekPlanDetailResult. The service
    * plan ID and week type stay as the starting intent set them; only the week ID changes with
    * each pick.
    */
   private void getWeekPlanDetail(int weekPlanID){
       Intent intent = new Intent();
       intent.setAction("PaymentSchemeLogic.ACTION_GET_WEEK_PLAN");
       intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
       intent.putExtra("ServicePlanID", mServicePlanID);
       intent.putExtra("WeekType", mWeekType);
       intent.putExtra("WeekPlanID", weekPlanID);
       sendAction(intent);
   }

    private void getWeekPlanDetailResult(Intent intent){
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        if (tag.equals(TAG)) {
            String responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY");
            if (code.equals("000") && responseBody != null) {
                // Each good reply replaces the stored entity, so the drag-down screen receives the
                // week currently shown.
                mWeekPlanDetailEntity = new Gson().fromJson(responseBody, WeekPlanDetailEntity.class);
                // A target of zero or below is shown as fixed text instead of a number. Otherwise
                // the value gets a "kg" suffix, so 3 becomes "3kg".
                if (mWeekPlanDetailEntity.getWeekTarget()<=0){
                    tv_target_weight.setText("维持体重");
                }else {
                    tv_target_weight.setText(mWeekPlanDetailEntity.getWeekTarget()+"kg");
                }
                tv_name.setText(mWeekPlanDetailEntity.getWeekName());
                tv_week_title.setText(mWeekPlanDetailEntity.getWeekName());
                // The start and end are each formatted by DateUtil.simpleDate2Md and joined with a
                // hyphen. The drag-down tap later copies this finished text.
                tv_time.setText(DateUtil.simpleDate2Md(mWeekPlanDetailEntity.getStartTime()) +"-"+ DateUtil.simpleDate2Md(mWeekPlanDetailEntity.getEndTime()));
                tv_detail.setText(mWeekPlanDetailEntity.getDescription());
                tv_choice_week.setText("轻体第"+mWeekPlanDetailEntity.getWeek()+"周");
                // setTasks clears the previous week's cards first, so choosing another week
                // replaces the rows instead of adding to them.
                setTasks(mWeekPlanDetailEntity.getTasks());
            }else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }

    }

    /**
     * Adds one row for a task to the given container and hides that row's divider. For task types
     * 1 to 4, a tap opens a screen and passes the task's WeekTaskID; rows of any other type are
     * shown but do not respond to taps.
     */
    private void setCardItem(final WeekPlanTaskEntity entity, LinearLayout linearLayout){

        View view = LayoutInflater.from(this).inflate(R.layout.view_card_content, null);
        TextView tv_tip_title = (TextView) view.findViewById(R.id.tv_tip_title);
        TextView tv_tip_detail = (TextView) view.findViewById(R.id.tv_tip_detail);
        ImageView iv_tip_photo = (ImageView) view.findViewById(R.id.iv_tip_photo);
        View view_line = (View) view.findViewById(R.id.view_line);

        tv_tip_title.setText(entity.getTaskTitle());
        tv_tip_detail.setText(entity.getTaskSubTitle());
        view_line.setVisibility(View.GONE);
        ImageLoaderTool.displaySrcImage(iv_tip_photo, entity.getThumbnail(), 0);
        linearLayout.addView(view);
        // The screen opened follows the task type, not the card. Type 3 rows sit in the course
        // card and open MovementTaskActivity, type 1 rows in any article card open
        // WeeklyArticleActivity, type 4 opens WeeklySportDetailsActivity and type 2 opens
        // BaseInfoActivity.
        if (entity.getTaskType() == 3){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MovementTaskActivity.class);
                    intent.putExtra("WeekTaskID", entity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        }else if (entity.getTaskType() == 1){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WeeklyArticleActivity.class);
                    intent.putExtra("WeekTaskID", entity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        }else if (entity.getTaskType() == 4){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WeeklySportDetailsActivity.class);
                    intent.putExtra("WeekTaskID", entity.getWeekTaskID());
                    startActivity(intent);
                }
            });
        }else if (entity.getTaskType() == 2){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toQuestion = new Intent(WeekPlanActivity.this, BaseInfoActivity.class);
                    toQuestion.putExtra("WeekTaskID", entity.getWeekTaskID());
                    startActivity(toQuestion);
                }
            });
        }
    }


    /**
     * Unregisters the receiver from initAction, so broadcasts no longer reach this screen after it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    @OnClick({R.id.tv_choice_week,R.id.iv_drag_down,R.id.iv_week_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_choice_week:
                // With no labels yet, the tap only requests the list, and the picker opens when
                // getWeekPlanListResult handles the reply. Otherwise the existing picker is reused
                // and is built here only if it is absent.
                if (mChoiceList.size() == 0){
                    getWeekPlanList();
                }else {
                    // The same selection logic as in getWeekPlanListResult: the digits of the
                    // chosen label give the week number, which is then looked up in mPlanItemList.
                    if (mPickerView == null){
                        mPickerView = new SinglePickerView("轻体周",this, mChoiceList, new OnSingleConfirmeListener() {
                            @Override
                            public void result(String value) {
                                if (value == null || value.equals("")){
                                    return;
                                }
                                String numValue = value.replaceAll("\\D", "");
                                int numInt = Integer.valueOf(numValue);
                                for (int i = 0; i < mPlanItemList.size(); i++) {
                                    if (numInt == mPlanItemList.get(i).getWeek()){
                                        mWeekPlanID = mPlanItemList.get(i).getWeekPlanID();
                                        getWeekPlanDetail(mWeekPlanID);
                                        return;
                                    }
                                }
                            }
                        });
                    }
                    mPickerView.show();
                }

                break;
            case R.id.iv_drag_down:
                if (mWeekPlanDetailEntity == null) {
                    break;
                }
                Intent toDetail = new Intent();
                toDetail.setClass(WeekPlanActivity.this, WeekPlanDetailActivity.class);
                // This reads the loaded detail entity. A tap before the first successful detail
                // reply does nothing.
                toDetail.putExtra("name", mWeekPlanDetailEntity.getWeekName());
                // The range is taken from tv_time's displayed text, so the detail screen gets the
                // same formatted dates rather than the raw start and end.
                toDetail.putExtra("time", tv_time.getText().toString().trim());
                toDetail.putExtra("description", mWeekPlanDetailEntity.getDescription());
                startActivity(toDetail);
                break;
            case R.id.iv_week_back:
                finish();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Empties all ten containers and passes all ten cards to ViewUtil.setViewsGone, so setTasks
     * starts from a blank set. The GONE checks in setTasks then decide when a card's header is
     * filled.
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
        ViewUtil.setViewsGone(view_article_card, view_bill_card
                , view_weight_target_card, view_task_card, view_life_style_card, view_knowledge_card
                ,view_activity_card, view_question_card, view_course_card, view_weekly_card);
    }

    /**
     * Sends each task to one card. Task type 1 is split by article type 1 to 7 across seven cards,
     * with any other article type going to the article card; task types 2, 3 and 4 go to the
     * question, course and weekly cards; other types are dropped. Rows keep the list order within
     * each card. For example, tasks (type 1, article 2), (type 3) and (type 1, article 2) show the
     * bill card with two rows and the course card with one.
     */
    private void setTasks(List<WeekPlanTaskEntity> list){
        reSetLayout();
        for (WeekPlanTaskEntity entity : list){
            if (entity.getTaskType() == 1){
                switch (entity.getArticleType()){
                    case 1:
                        // A GONE card means this is its first task since reSetLayout, so its title
                        // and icon are set only once; later tasks just add rows.
                        if(view_article_card.getVisibility() == View.GONE){
                            view_article_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_article_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_article_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("文章");
                            iv_plan_photo.setImageResource(R.mipmap.img_article);
                        }
                        setCardItem(entity, llayout_arctile_content);
                        break;
                    case 2:
                        if(view_bill_card.getVisibility() == View.GONE){
                            view_bill_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_bill_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_bill_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("清单");
                            iv_plan_photo.setImageResource(R.mipmap.img_bill);
                        }
                        setCardItem(entity, llayout_bill_content);
                        break;
                    case 3:
                        if(view_weight_target_card.getVisibility() == View.GONE){
                            view_weight_target_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_weight_target_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_weight_target_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("减重目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_weight_target);
                        }
                        setCardItem(entity, llayout_weight_target_content);
                        break;
                    case 4:
                        if(view_task_card.getVisibility() == View.GONE){
                            view_task_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_task_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_task_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("饮食小任务");
                            iv_plan_photo.setImageResource(R.mipmap.img_diet_task);
                        }
                        setCardItem(entity, llayout_task_content);
                        break;
                    case 5:
                        if(view_life_style_card.getVisibility() == View.GONE){
                            view_life_style_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_life_style_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_life_style_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("生活方式目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_life_style);
                        }
                        setCardItem(entity, llayout_life_style_content);
                        break;
                    case 6:
                        if(view_knowledge_card.getVisibility() == View.GONE){
                            view_knowledge_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_knowledge_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_knowledge_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("知识目标");
                            iv_plan_photo.setImageResource(R.mipmap.img_knowledge);
                        }
                        setCardItem(entity, llayout_knowledge_content);
                        break;
                    case 7:
                        if(view_activity_card.getVisibility() == View.GONE){
                            view_activity_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_activity_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_activity_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("活动");
                            iv_plan_photo.setImageResource(R.mipmap.img_activity);
                        }
                        setCardItem(entity, llayout_activity_content);
                        break;
                    // Unlisted article types, for example 0 or 8, share the article card with
                    // article type 1.
                    default:
                        if(view_article_card.getVisibility() == View.GONE){
                            view_article_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_article_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_article_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("文章");
                            iv_plan_photo.setImageResource(R.mipmap.img_article);
                        }
                        setCardItem(entity, llayout_arctile_content);
                        break;
                }
            }else{
                switch (entity.getTaskType()){
                    case 2:
                        if(view_question_card.getVisibility() == View.GONE){
                            view_question_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_question_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_question_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("问卷");
                            iv_plan_photo.setImageResource(R.mipmap.img_question);
                        }
                        setCardItem(entity, llayout_question_content);
                        break;
                    case 3:
                        if(view_course_card.getVisibility() == View.GONE){
                            view_course_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_course_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_course_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("运动任务");
                            iv_plan_photo.setImageResource(R.mipmap.img_sport_task);
                        }
                        setCardItem(entity, llayout_course_content);
                        break;
                    case 4:
                        if(view_weekly_card.getVisibility() == View.GONE){
                            view_weekly_card.setVisibility(View.VISIBLE);
                            ImageView iv_plan_photo = (ImageView) view_weekly_card.findViewById(R.id.iv_plan_photo);
                            TextView tv_plan_name = (TextView) view_weekly_card.findViewById(R.id.tv_plan_name);
                            tv_plan_name.setText("瘦身周记");
                            iv_plan_photo.setImageResource(R.mipmap.img_weekly);
                        }
                        setCardItem(entity, llayout_weekly_content);
                        break;
                    // Any other task type gets no card and no row.
                    default:
                        break;
                }
            }
        }

    }
}
