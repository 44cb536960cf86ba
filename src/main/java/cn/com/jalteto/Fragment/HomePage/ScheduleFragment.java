/*
 * Drives the home schedule screen by talking to logic components through intents and reading their
 * answers from broadcasts. onCreate registers one receiver for three actions, then sends requests
 * for the plan notice, the schedule data and the personal index through the base class's
 * sendAction. Each reply is routed by action, and the schedule and notice replies are also
 * filtered by the TAG extra. Successful replies fill the bound views: progress, pause overlay,
 * title, week plan, daily remark, tip card and meal cards. The last schedule reply is kept in
 * mScheduleEntity, and most click handlers read it. onShow asks again for the schedule and index
 * whenever the fragment becomes visible.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.GoodsListActivity;
import cn.com.jalteto.Activity.HomePage.Pay.DailyMenuActivity;
import cn.com.jalteto.Activity.HomePage.Pay.DietRecordPayActivity;
import cn.com.jalteto.Activity.HomePage.Pay.RecordSleepPayActivity;
import cn.com.jalteto.Activity.HomePage.Pay.SportDetailsPayActicvity;
import cn.com.jalteto.Activity.HomePage.PaymentRecordSurroundedDegreeActivity;
import cn.com.jalteto.Activity.HomePage.WeekPlanActivity;
import cn.com.jalteto.Activity.HomePage.WeightRecordActivity;
import cn.com.jalteto.Activity.MeModule.MyMessageActivity;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.View.PlanCompletePopwin;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.PaymentScheduleEntity;
import cn.com.ralratra.entity.HomePageEntity.UrgeNoticeEntity;
import cn.com.ralratra.entity.Mine.MineUserEntity;
import cn.com.ralratra.entity.PaymentScheme.FoodEntity;
import cn.com.ralratra.entity.PaymentScheme.MealMenuEntity;
import cn.com.ralratra.entity.PaymentScheme.MealRecipesEntity;

import com.google.gson.Gson;

import java.util.List;

/**
 * ScheduleFragment:首页 日程
 */
public class ScheduleFragment extends BaseFragment {
    /**
     * Sent as the EXTRA_TAG of each request and compared in the reply handlers. Replies to the
     * same action that other screens asked for carry another tag and are ignored here.
     */
    private final String TAG = "ScheduleFragment";
    /**
     * Filled by ButterKnife.bind in onGentlyCreateView through the generated binder, which assigns
     * these fields directly, so they must not be private.
     */
    @Bind(R.id.rlayout_dialog)
    RelativeLayout rlayout_dialog;
    @Bind(R.id.progress_schedule)
    ProgressBar progress_schedule;
    @Bind(R.id.iv_to_select_plan)
    ImageView iv_to_select_plan;
    @Bind(R.id.rlayout_message_bell)
    RelativeLayout rlayout_message_bell;
    @Bind(R.id.iv_message_red_point)
    ImageView iv_message_red_point;
    @Bind(R.id.tv_schedule_title)
    TextView tv_schedule_title;
    @Bind(R.id.iv_triangle)
    ImageView iv_triangle;
    @Bind(R.id.tv_week_plan)
    TextView tv_week_plan;
    @Bind(R.id.llayout_content)
    LinearLayout llayout_content;
    @Bind(R.id.rlayout_week_plan_top)
    RelativeLayout rlayout_week_plan_top;
    @Bind(R.id.view_week_plan)
    View view_week_plan;
    @Bind(R.id.iv_week_plan_close)
    ImageView iv_week_plan_close;
    @Bind(R.id.tv_week_plan_detail)
    TextView tv_week_plan_detail;
    @Bind(R.id.tv_today_menu_detail)
    TextView tv_today_menu_detail;
    @Bind(R.id.llayout_meal_content)
    LinearLayout llayout_meal_content;
    @Bind(R.id.view_today_tip)
    View view_today_tip;
    @Bind(R.id.iv_tip_photo)
    ImageView iv_tip_photo;
    @Bind(R.id.tv_tip_title)
    TextView tv_tip_title;
    @Bind(R.id.tv_tip_detail)
    TextView tv_tip_detail;
    @Bind(R.id.iv_record_weight_add)
    ImageView iv_record_weight_add;
    @Bind(R.id.iv_record_diet_add)
    ImageView iv_record_diet_add;
    @Bind(R.id.iv_record_sport_add)
    ImageView iv_record_sport_add;
    @Bind(R.id.iv_record_girth_add)
    ImageView iv_record_girth_add;
    @Bind(R.id.iv_record_sleep_add)
    ImageView iv_record_sleep_add;

    /**
     * 日常饮食
     */
    @Bind(R.id.view_today_menu)
    LinearLayout view_today_menu;

    /*广播*/
    private IntentFilter mIntentFilter;
    /**
     * Created once in initAction and unregistered from the activity in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /*日程数据*/
    private PaymentScheduleEntity mScheduleEntity;

    /*消息通知*/
    private UrgeNoticeEntity mNoticeEntity;

    /*暂停日程视图*/
    private View mPauseView;

    /**
     * initAction runs before the three requests, so the receiver is already registered when their
     * reply broadcasts are sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
        initAction();
        getWeightPlanUrgeNotice();
        getPaymentSchemeInfo();
        Intent intent = new Intent("MineLogic.ACTION_GET_MY_INDEX");
        sendAction(intent);

    }

    /**
     * Inflating with a null parent means the root element's layout_ attributes are not applied
     * from the container. The returned view is what the base class hands back to the fragment
     * system.
     */
    @Override
    protected View onGentlyCreateView(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, null);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Only the transition to visible triggers a refresh through onShow; hiding does nothing extra.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    /**
     * The null check covers a fragment destroyed before initAction created the receiver.
     */
    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Refreshes the message badge and the schedule. The plan notice is not asked for again, so the
     * completion popup can only appear from the reply to the request sent in onCreate.
     */
    @Override
    public void onShow() {
        super.onShow();
        Intent intent = new Intent("MineLogic.ACTION_GET_MY_INDEX");
        sendAction(intent);
        getPaymentSchemeInfo();
    }

    /**
     * The filter and receiver are built lazily and reused on later calls. Each incoming action is
     * dispatched to its own handler, and the tag check happens inside those handlers, not here.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("PaymentSchemeLogic.ACTION_GET_PAYMENT_SCHEME_INFO");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_INDEX");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("PaymentSchemeLogic.ACTION_GET_PAYMENT_SCHEME_INFO".equals(action)) {
                        getPaymentSchemeInfoResult(intent);
                    } else if ("MineLogic.ACTION_GET_MY_INDEX".equals(action)) {
                        updateRemindState(intent);
                    } else if ("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE".equals(action)) {
                        getWeightPlanUrgeNotice(intent);
                    }
                }
            };
        }

        // Registered on the hosting activity, so the receiver keeps working until onDestroy
        // unregisters it.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * 日程规划显示
     */
    private void getPaymentSchemeInfo() {
        // The request is keyed by Account.getLatestPlanID() under the extra name
        // WeightPlanExecutionID. The reply comes back to the receiver as the same action string.
        Intent intent = new Intent();
        intent.setAction("PaymentSchemeLogic.ACTION_GET_PAYMENT_SCHEME_INFO");
        intent.putExtra("WeightPlanExecutionID", Account.getLatestPlanID());
        intent.putExtra("PaymentSchemeLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /**
     * Handles only replies carrying this fragment's tag. The views are updated only when the code
     * is "000" and a body is present; any other reply shows RES_MSG as a toast. That includes
     * "000" with a null body.
     */
    private void getPaymentSchemeInfoResult(Intent intent) {
        String tag = intent.getStringExtra("PaymentSchemeLogic.EXTRA_TAG");
        String code = intent.getStringExtra("PaymentSchemeLogic.RES_CODE");
        String responseBody;
        if (tag.equals(TAG)) {
            if (code.equals("000") && (responseBody = intent.getStringExtra("PaymentSchemeLogic.RES_BODY")) != null) {
                mScheduleEntity = new Gson().fromJson(responseBody, PaymentScheduleEntity.class);
                // The max is set before the progress because ProgressBar clamps progress to the
                // current max. For example, 28 service days and day 5 shows 5 of 28.
                progress_schedule.setMax(mScheduleEntity.getServiceDays());
                progress_schedule.setProgress(mScheduleEntity.getFewDays());

                if (mPauseView != null) {
                    rlayout_dialog.removeView(mPauseView);
                    mPauseView = null;
                }
                // Day count 0 puts the screen in the paused state: the overlay container is shown
                // with a freshly inflated pause layout. Its text holds the schedule date formatted
                // by DateUtil.simpleDate2Md.
                if (mScheduleEntity.getFewDays() == 0) {
                    rlayout_dialog.setVisibility(View.VISIBLE);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pause_plan, null);
                    TextView tv_schedule_time = (TextView) view.findViewById(R.id.tv_schedule_time);
                    tv_schedule_time.setText("并于"+DateUtil.simpleDate2Md(mScheduleEntity.getScheduleDate())+"进行");
                    // Any earlier copy of the overlay view is removed above, so only one is shown.
                    rlayout_dialog.addView(view);
                    mPauseView = view;
                    /**
                     * 暂停日程屏蔽事件
                     */
                    rlayout_dialog.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    // Any non-zero day count hides the overlay; the previous pause view was
                    // already removed above.
                    rlayout_dialog.setVisibility(View.GONE);
                }


                // Joins the day count, the service length and the week number with fixed text. Day
                // 5 of 28 in week 1 shows 5/28 followed by week 1.
                tv_schedule_title.setText("第" + mScheduleEntity.getFewDays() + "/" + mScheduleEntity.getServiceDays()
                        + " 轻体" + "第" + mScheduleEntity.getWeek() + "周");

                //判断是否有周计划
                if (mScheduleEntity.getWeekPlanRemark() != null && !mScheduleEntity.getWeekPlanRemark().equals("")) {

                    // The week-plan card appears only for a remark that is neither null nor the
                    // empty string.
                    view_week_plan.setVisibility(View.VISIBLE);
                    tv_week_plan_detail.setText(mScheduleEntity.getWeekPlanRemark());

                } else {

                    view_week_plan.setVisibility(View.GONE);

                }

                tv_today_menu_detail.setText(mScheduleEntity.getDailyRemark());

                // The text is set first and then hidden when it is empty, so an empty remark
                // leaves no blank line.
                if (mScheduleEntity.getDailyRemark().equals("")) {
                    tv_today_menu_detail.setVisibility(View.GONE);
                } else {
                    tv_today_menu_detail.setVisibility(View.VISIBLE);
                }


                // Only the first tip of the list is shown. A null or empty list hides the tip card
                // entirely.
                if (mScheduleEntity.getTips() == null || mScheduleEntity.getTips().size() == 0) {

                    view_today_tip.setVisibility(View.GONE);
                } else {
                    view_today_tip.setVisibility(View.VISIBLE);
                    tv_tip_title.setText(mScheduleEntity.getTips().get(0).getTitle());
                    tv_tip_detail.setText(mScheduleEntity.getTips().get(0).getSubTitle());
                    ImageLoaderTool.displaySrcImage(iv_tip_photo, mScheduleEntity.getTips().get(0).getCover(), 0);
                }


               /* 日常饮食*/
                setMealList(mScheduleEntity);


            } else {
                String msg = intent.getStringExtra("PaymentSchemeLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Builds a card only for the meal whose type equals the current part of the day from
     * DateUtil.getDietTime(). A part of 0 builds none. With a part of 3 and meals of types 1, 3
     * and 5, only the type-3 card appears, while the container stays visible because the list is
     * not empty. When getDailyMenuMeals() is null, the existing cards and visibility are left
     * unchanged.
     */
    private void setMealList(PaymentScheduleEntity entity) {
        int timePart = DateUtil.getDietTime();

        if (entity.getDailyMenuMeals() != null) {
            List<MealMenuEntity> mealList = entity.getDailyMenuMeals();
            if (mealList == null || mealList.size() == 0) {
                view_today_menu.setVisibility(View.GONE);
            } else {
                view_today_menu.setVisibility(View.VISIBLE);
            }

            // Old cards are cleared from llayout_meal_content before new ones are appended.
            llayout_meal_content.removeAllViews();
            for (MealMenuEntity meal : mealList) {
                // Cards are appended in list order, so two meals of the current type would both be
                // shown.
                if (timePart != 0 && timePart == meal.getMealType()) {
                    View mealView = LayoutInflater.from(getActivity()).inflate(R.layout.view_meal, null);

                    ImageView iv_meal_photo = (ImageView) mealView.findViewById(R.id.iv_meal_photo);
                    TextView tv_meal_name = (TextView) mealView.findViewById(R.id.tv_meal_name);
                    TextView tv_meal_time = (TextView) mealView.findViewById(R.id.tv_meal_time);


                    // Types 1, 3 and 5 each have their own icon. Types 2, 4 and 6 share the
                    // addfood icon, and any other value falls back to the dinner icon.
                    switch (meal.getMealType()) {
                        case 1:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_breakfast);
                            break;
                        case 2:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_addfood);
                            break;
                        case 3:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_lunch);
                            break;
                        case 4:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_addfood);
                            break;
                        case 5:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_dinner);
                            break;
                        case 6:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_addfood);
                            break;
                        default:
                            iv_meal_photo.setImageResource(R.drawable.ic_menu_dinner);
                            break;
                    }

                    tv_meal_time.setText(meal.getTimeQuantum());
                    tv_meal_name.setText(meal.getMealName());

                    final LinearLayout llayout_meal_detail_content = (LinearLayout) mealView.findViewById(R.id.llayout_meal_detail_content);
                    RelativeLayout rlayout_top = (RelativeLayout) mealView.findViewById(R.id.rlayout_top);
                    // Opens DailyMenuActivity with the same extras as the view_today_menu click.
                    // It reads mScheduleEntity when tapped, not the entity this card was built
                    // from.
                    rlayout_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mScheduleEntity != null) {
                                Intent intent = new Intent(getActivity(), DailyMenuActivity.class);
                                intent.putExtra("DailyMenuID", mScheduleEntity.getDailyMenuID());
                                intent.putExtra("CurrentDate", mScheduleEntity.getCurrentDate());
                                intent.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                                intent.putExtra("FewDays", mScheduleEntity.getFewDays());
                                intent.putExtra("SchedulePreview", mScheduleEntity.getSchedulePreview());
                                startActivity(intent);
                            }
                        }
                    });

                    // Each non-null recipe becomes a row showing its name and its weight with a
                    // "g" suffix. Each non-null food in it is appended to that recipe's own
                    // llayout_recipes, and null lists or entries are skipped.
                    if (meal.getMealRecipes() != null) {
                        for (MealRecipesEntity recipesEntity : meal.getMealRecipes()) {
                            if (recipesEntity != null) {
                                View recipesView = LayoutInflater.from(getActivity()).inflate(R.layout.view_recipes, null);

                                TextView tv_recipes_name = (TextView) recipesView.findViewById(R.id.tv_recipes_name);
                                TextView tv_recipes_grams = (TextView) recipesView.findViewById(R.id.tv_recipes_grams);
                                LinearLayout llayout_recipes = (LinearLayout) recipesView.findViewById(R.id.llayout_recipes);
                                tv_recipes_name.setText(recipesEntity.getRecipesName() + "");
                                tv_recipes_grams.setText(recipesEntity.getWeight() + "g");
                                if (recipesEntity.getFoods() != null) {
                                    for (FoodEntity foodEntity : recipesEntity.getFoods()) {
                                        if (foodEntity != null) {
                                            View foodView = LayoutInflater.from(getActivity()).inflate(R.layout.view_food_for_recipes, null);
                                            TextView tv_food_for_recipes_name = (TextView) foodView.findViewById(R.id.tv_food_for_recipes_name);
                                            TextView tv_food_for_recipes_grams = (TextView) foodView.findViewById(R.id.tv_food_for_recipes_grams);
                                            tv_food_for_recipes_name.setText(foodEntity.getMaterialName());
                                            tv_food_for_recipes_grams.setText(foodEntity.getWeight() + "g");
                                            llayout_recipes.addView(foodView);
                                        }
                                    }
                                }

                                // The recipe row is added only after all of its foods, so it
                                // reaches the card fully built.
                                llayout_meal_detail_content.addView(recipesView);
                            }
                        }
                    }
                    llayout_meal_content.addView(mealView);
                }
            }
        }
    }


    /**
     * Parses RESULT_OBJECT as a MineUserEntity. The red dot is visible only when the new-remind
     * count is above 0, so 0 or a negative count hides it. No tag check is made, so every index
     * reply updates the badge.
     */
    public void updateRemindState(Intent intent) {
        String result = intent.getStringExtra("MineLogic.RESULT_OBJECT");
        MineUserEntity mineUserEntity = new Gson().fromJson(result, MineUserEntity.class);
        int NewRemindCount = mineUserEntity.getNewRemindCount();
        if (NewRemindCount > 0) {
            iv_message_red_point.setVisibility(View.VISIBLE);
        } else {
            iv_message_red_point.setVisibility(View.GONE);
        }
    }

    /**
     * 获得消息通知
     */
    private void getWeightPlanUrgeNotice() {
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
        int LatestPlanID = Account.getLatestPlanID();
        intent.putExtra("WeightPlanExecutionID", LatestPlanID);
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /**
     * Uses the same tag and code pattern as the schedule reply, but reads the body without a null
     * check. On success it stores the notice and decides on the completion popup.
     */
    private void getWeightPlanUrgeNotice(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
                mNoticeEntity = new Gson().fromJson(responseBody, UrgeNoticeEntity.class);
                showCompleteDialog();
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /*
        展现完成Dialog
     */
    private void showCompleteDialog() {
        if (mNoticeEntity.getServiceStatus() > 1 && mNoticeEntity.getIsShowReport() == 1) {
            PlanCompletePopwin completePopwin = new PlanCompletePopwin(getActivity(), mNoticeEntity.getServicePlanID());
            completePopwin.setParent(getActivity().getWindow().getDecorView());
            if (!mNoticeEntity.getSendWord().equals("")) {
                completePopwin.setSubTitleVisable(true);//显示完整文字
                completePopwin.setHasReport(true);//有报告
                completePopwin.setSubTitleString(mNoticeEntity.getSendWord());//设置展示文字
            } else {
                completePopwin.setSubTitleVisable(false);
                completePopwin.setHasReport(false);
            }

            completePopwin.show();

        }
    }

    /**
     * One handler serves all twelve annotated ids and switches on the id of the view passed in by
     * the binder's listeners.
     */
    @OnClick({R.id.iv_to_select_plan, R.id.rlayout_message_bell, R.id.iv_triangle, R.id.tv_week_plan, R.id.rlayout_week_plan_top, R.id.view_today_menu, R.id.iv_record_weight_add, R.id.iv_record_diet_add, R.id.iv_record_sport_add, R.id.iv_record_girth_add, R.id.iv_record_sleep_add, R.id.iv_week_plan_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_select_plan:

                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                startActivity(intent);

                break;
            case R.id.rlayout_message_bell:
                Intent toMessage = new Intent(getActivity(), MyMessageActivity.class);
                toMessage.putExtra("messageType", JaltetoEnum.kMessageType.kNOTICE.toString());
                startActivity(toMessage);
                break;
            // The three week-plan ids fall through to one shared branch. It passes the plan ID,
            // the week-plan ID and the week number.
            case R.id.iv_triangle://底部大三角按钮
            case R.id.tv_week_plan://底部week计划
            case R.id.rlayout_week_plan_top:
                // These record and week-plan branches do nothing until a successful reply arrives.
                if (mScheduleEntity == null) break;
                Intent toWeekPlan = new Intent();
                toWeekPlan.setClass(getActivity(), WeekPlanActivity.class);
                toWeekPlan.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                toWeekPlan.putExtra("WeekPlanID", mScheduleEntity.getWeekPlanID());
                toWeekPlan.putExtra("Week", mScheduleEntity.getWeek());
                startActivity(toWeekPlan);
                break;
            // Uses an if block instead of an early break, with the same effect. The extras match
            // the ones sent by a meal card's header.
            case R.id.view_today_menu:
                if (mScheduleEntity != null) {
                    Intent mIntent = new Intent(getActivity(), DailyMenuActivity.class);
                    mIntent.putExtra("DailyMenuID", mScheduleEntity.getDailyMenuID());
                    mIntent.putExtra("CurrentDate", mScheduleEntity.getCurrentDate());
                    mIntent.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                    mIntent.putExtra("FewDays", mScheduleEntity.getFewDays());
                    mIntent.putExtra("SchedulePreview", mScheduleEntity.getSchedulePreview());
                    startActivity(mIntent);
                }
                break;
            case R.id.iv_record_weight_add://体重 去添加记录
                if (mScheduleEntity == null) break;
                Intent toWeightRecord = new Intent();
                toWeightRecord.setClass(getActivity(), WeightRecordActivity.class);
                toWeightRecord.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                toWeightRecord.putExtra("fewDays", mScheduleEntity.getFewDays());
                startActivity(toWeightRecord);
                break;
            case R.id.iv_record_diet_add:
                if (mScheduleEntity == null) break;
                Intent intentDiet = new Intent(getActivity(), DietRecordPayActivity.class);
                intentDiet.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                startActivity(intentDiet);
                break;
            case R.id.iv_record_sport_add:
                if (mScheduleEntity == null) break;
                Intent mIntent = new Intent(getActivity(), SportDetailsPayActicvity.class);
                mIntent.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                mIntent.putExtra("fewDays", mScheduleEntity.getFewDays());
                startActivity(mIntent);
                break;
            case R.id.iv_record_girth_add:
                if (mScheduleEntity == null) break;
                Intent GirthIntent = new Intent(getActivity(), PaymentRecordSurroundedDegreeActivity.class);
                GirthIntent.putExtra("fewDays", mScheduleEntity.getFewDays());//阶段
                GirthIntent.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());//服务计划ID
                startActivity(GirthIntent);
                break;
            case R.id.iv_record_sleep_add:
                if (mScheduleEntity == null) break;
                Intent intentSleep = new Intent(getActivity(), RecordSleepPayActivity.class);
                // The extra is true for any sleep status except 2. For example, 1 gives true and 2
                // gives false.
                intentSleep.putExtra("SleepStatus", mScheduleEntity.getSleepStatus() != 2);
                intentSleep.putExtra("ServicePlanID", mScheduleEntity.getServicePlanID());
                intentSleep.putExtra("ScheduleTaskID", mScheduleEntity.getScheduleID());
                intentSleep.putExtra("ExeDate", mScheduleEntity.getCurrentDate());
                startActivity(intentSleep);
                break;
            // Toggles the week-plan text and swaps the arrow icon to match. It does not depend on
            // schedule data.
            case R.id.iv_week_plan_close:
                if (tv_week_plan_detail.getVisibility() == View.VISIBLE) {
                    tv_week_plan_detail.setVisibility(View.GONE);
                    iv_week_plan_close.setImageResource(R.mipmap.drag_down);
                } else {
                    tv_week_plan_detail.setVisibility(View.VISIBLE);
                    iv_week_plan_close.setImageResource(R.mipmap.drag_up);
                }
                break;
        }
    }
}
