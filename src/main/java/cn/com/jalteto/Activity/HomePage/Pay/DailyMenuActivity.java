/*
 * Shows one day of a meal plan split into breakfast, morning snack, lunch, afternoon snack and
 * dinner, and lets the user switch to another planned day. On creation it reads the menu, plan,
 * date and day values from the launching intent. It then registers one receiver for two actions
 * and sends two requests: one for the day's menu and one for the plan's list of dated days.
 * Replies come back as broadcasts tagged with TAG. The menu reply rebuilds the five meal
 * containers, and the list reply fills the entries the date picker offers. Picking a day resends
 * the menu request with that day's menu ID, and the more icon opens the full remark in
 * DailyMenuSynopsisActivity.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Interface.ScrollViewListener;
import cn.com.jalteto.View.ObservableScrollView;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.DailyMenuDateListEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DailyMenuDetailsEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DailyMenuFoodsEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.DailyMenuMealsEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.MealRecipesEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.OnSingleConfirmeListener;
import com.limxing.library.SinglePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日餐单
 */

public class DailyMenuActivity extends BaseActivity {
    static final String TAG = "DailyMenuActivity";
    private RelativeLayout rl_todaymenu_nav; //导航
    private LinearLayout ll_container_breakfast; //早餐
    private LinearLayout ll_container_addAM; //上午加餐
    private LinearLayout ll_container_addPM; //下午加餐
    private LinearLayout ll_container_lunch; //午餐
    private LinearLayout ll_container_dinner; //晚餐
    private TextView tv_breakfast_time, tv_lunch_time, tv_dinner_time, tv_addAM_time, tv_addPM_time, tv_daily_title; //类容标题
    private ImageView im_todaymenu_more, im_left_back; //更多 返回
    private TextView tv_todaymenu_date, tv_todaymenu_details, tv_todaymenu_selectdate; //时间 详细
    private ObservableScrollView mScrollView;

    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Last parsed menu reply; replaced on each successful menu broadcast, including ones sent
     * after a day is picked.
     */
    private DailyMenuDetailsEntity mDailyMenuDetailsEntity;
    /**
     * Entries offered by the date picker; filled only by getDailyMenuListInfo, so before that
     * reply arrives the picker opens with no rows.
     */
    private ArrayList<DailyMenuDateListEntity> mDailyMenuDateEntityList = new ArrayList<>();
    private String mCurrentDate; //当天日期
    private int mDailyMenuID; //餐单编号
    private int mServicePlanID; //服务计划
    /**
     * Also updated when a day is picked, and used as the picker's starting row (mFewDays - 1).
     */
    private int mFewDays; //第几天餐单
    /**
     * Added to mFewDays to cap how many list entries are kept for the picker.
     */
    private int mSchedulePreview; //排程预览


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowNoTopView(true);
        setContentView(R.layout.activity_dailymenu);

        Intent intent = getIntent();
        // Missing int extras fall back to -1; a missing CurrentDate leaves mCurrentDate null.
        mDailyMenuID = intent.getIntExtra("DailyMenuID", -1);
        mServicePlanID = intent.getIntExtra("ServicePlanID", -1);
        mCurrentDate = intent.getStringExtra("CurrentDate");
        mFewDays = intent.getIntExtra("FewDays", -1);
        mSchedulePreview = intent.getIntExtra("SchedulePreview", -1);
        setTitle("今日餐单");
        initView();
        setScrollViewListent(); //监听顶部颜色
        // The receiver is registered before either request goes out, so replies arriving as
        // broadcasts under these actions are caught.
        addAction(); //广播
        sendDailyMenu();
        sendDailyMenuList();
    }

    private void initView() {
        ll_container_breakfast = (LinearLayout) findViewById(R.id.ll_container_breakfast);
        ll_container_addAM = (LinearLayout) findViewById(R.id.ll_container_addAM);
        ll_container_addPM = (LinearLayout) findViewById(R.id.ll_container_addPM);
        ll_container_lunch = (LinearLayout) findViewById(R.id.ll_container_lunch);
        ll_container_dinner = (LinearLayout) findViewById(R.id.ll_container_dinner);
        tv_breakfast_time = (TextView) findViewById(R.id.tv_breakfast_time);
        tv_lunch_time = (TextView) findViewById(R.id.tv_lunch_time);
        tv_dinner_time = (TextView) findViewById(R.id.tv_dinner_time);
        tv_addAM_time = (TextView) findViewById(R.id.tv_addAM_time);
        tv_addPM_time = (TextView) findViewById(R.id.tv_addPM_time);
        im_todaymenu_more = (ImageView) findViewById(R.id.im_todaymenu_more);
        tv_todaymenu_selectdate = (TextView) findViewById(R.id.tv_todaymenu_selectdate);
        rl_todaymenu_nav = (RelativeLayout) findViewById(R.id.rl_todaymenu_nav);
        tv_daily_title = (TextView) findViewById(R.id.tv_daily_title);
        im_left_back = (ImageView) findViewById(R.id.im_left_back);
        tv_todaymenu_date = (TextView) findViewById(R.id.tv_todaymenu_date);
        tv_todaymenu_details = (TextView) findViewById(R.id.tv_todaymenu_details);

        mScrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        im_todaymenu_more.setOnClickListener(this);
        im_left_back.setOnClickListener(this);
        tv_todaymenu_selectdate.setOnClickListener(this);
        tv_todaymenu_date.setText(ViewUtil.getStringToDate(mCurrentDate));
        // The nav bar starts fully transparent below this line; mutate() gives this view its own
        // drawable state, so the alpha change does not spread to other users of the same
        // background resource.
        tv_todaymenu_selectdate.setText("第" + mFewDays + "天餐单" + " >");

        //设置控件透明色
        rl_todaymenu_nav.getBackground().mutate().setAlpha(0);
    }

    /**
     * 监听顶部颜色
     */
    private void setScrollViewListent() {
        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll offset maps straight to nav alpha inside 0..255 and is clamped outside
                // it. Past 200 the dark back icon and title appear. Example: y=120 gives alpha
                // 120, white icon, title hidden. y=230 gives alpha 230, dark icon, title shown.
                // y=400 falls to the y > 255 branch and gives alpha 255.
                if (y >= 0 && y <= 255) {
                    rl_todaymenu_nav.getBackground().mutate().setAlpha(y);
                    if (y > 200) {
                        im_left_back.setImageResource(R.drawable.ic_back);
                        tv_daily_title.setVisibility(View.VISIBLE);

                    } else {
                        im_left_back.setImageResource(R.drawable.ic_back_white);
                        tv_daily_title.setVisibility(View.GONE);
                    }
                }
                if (y < 0) {
                    im_left_back.setImageResource(R.drawable.ic_back_white);
                    tv_daily_title.setVisibility(View.GONE);
                    rl_todaymenu_nav.getBackground().mutate().setAlpha(0);
                }
                if (y > 255) {
                    im_left_back.setImageResource(R.drawable.ic_back);
                    tv_daily_title.setVisibility(View.VISIBLE);
                    rl_todaymenu_nav.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * Filter and receiver are built once and reused, but registerReceiver runs on every call;
     * onDestroy unregisters the one registration made from onCreate.
     */
    private void addAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_DAILYMENU");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_DAILYMENULIST");
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The same action strings name both the outgoing request and its reply, so
                    // this dispatch picks the handler by action.
                    if (action.equals("HomePagePayLogic.ACTION_DAILYMENU")) {
                        getDailyMenuInfo(intent);
                    } else if (action.equals("HomePagePayLogic.ACTION_DAILYMENULIST")) {
                        getDailyMenuListInfo(intent);
                    }
                }
            };
        }
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in addAction; the receiver stops getting replies once
        // the activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 今日餐单
     */
    private void sendDailyMenu() {
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_DAILYMENU");
        // The tag is echoed back in the reply and compared against TAG before the reply is used.
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
        intent.putExtra("DailyMenuID", mDailyMenuID);
        sendAction(intent);
    }

    /**
     * 餐单日期列表
     */
    private void sendDailyMenuList() {
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_DAILYMENULIST");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
        intent.putExtra("ServicePlanID", mServicePlanID);
        sendAction(intent);
    }

    /**
     * 接受今日餐单消息
     */
    private void getDailyMenuInfo(Intent intent) {
        String resCode = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        // Only replies carrying this screen's tag are processed; tag and resCode are read with
        // equals, so both extras are expected to be present.
        if (tag.equals(TAG)) {
            // "000" marks success; any other code shows the reply's RES_MSG as a toast and leaves
            // the current menu on screen.
            if (resCode.equals("000")) {
                String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                Gson gson = new Gson();
                mDailyMenuDetailsEntity = gson.fromJson(infoStr, DailyMenuDetailsEntity.class);
                tv_todaymenu_details.setText(mDailyMenuDetailsEntity.getRemark());
                // Posted so the check runs after the new text has been laid out; before layout,
                // getLayout() returns null and nothing would change.
                tv_todaymenu_details.post(new LineRunnable());

                // All five containers are cleared first, so reloading after a day is picked
                // replaces the old recipes instead of adding to them.
                ll_container_breakfast.removeAllViews();
                ll_container_lunch.removeAllViews();
                ll_container_dinner.removeAllViews();
                ll_container_addAM.removeAllViews();
                ll_container_addPM.removeAllViews();

                // Meal position decides the slot: 0 breakfast, 1 morning snack, 2 lunch, 3
                // afternoon snack, 4 dinner. Recipes for a meal at index 5 or later are inflated
                // but never added. A meal with no recipes leaves its container empty and its time
                // label unchanged.
                for (int i = 0; i < mDailyMenuDetailsEntity.getDailyMenuMeals().size(); i++) {
                    DailyMenuMealsEntity dailyMenuDetailsEntity = mDailyMenuDetailsEntity.getDailyMenuMeals().get(i);
                    if (dailyMenuDetailsEntity.getMealRecipes().size() != 0) {

                        for (int j = 0; j < dailyMenuDetailsEntity.getMealRecipes().size(); j++) {
                            View recipeView = LayoutInflater.from(this).inflate(R.layout.item_menu_recipe, null);
                            TextView tv_recipe_name = (TextView) recipeView.findViewById(R.id.tv_recipe_name);
                            TextView tv_recipe_weight = (TextView) recipeView.findViewById(R.id.tv_recipe_weight);
                            View view_line = recipeView.findViewById(R.id.view_line);
                            LinearLayout ll_container_food = (LinearLayout) recipeView.findViewById(R.id.ll_container_food);

                            MealRecipesEntity mealRecipesEntity = dailyMenuDetailsEntity.getMealRecipes().get(j);
                            tv_recipe_name.setText(mealRecipesEntity.getRecipesName());
                            // Weight and unit are concatenated with no separator.
                            tv_recipe_weight.setText(mealRecipesEntity.getWeight() + mealRecipesEntity.getUnit());

                            // The divider is hidden on the last recipe of each meal, so it only
                            // appears between recipes.
                            if (j == (dailyMenuDetailsEntity.getMealRecipes().size() - 1)) {
                                view_line.setVisibility(View.GONE);
                            }

                            // Each food of the recipe becomes a row inside that recipe's own food
                            // container before the recipe view is placed.
                            if (mealRecipesEntity.getFoods().size() != 0) {
                                for (int k = 0; k < mealRecipesEntity.getFoods().size(); k++) {
                                    DailyMenuFoodsEntity dailyMenuFoodsEntity = mealRecipesEntity.getFoods().get(k);

                                    View foodView = LayoutInflater.from(this).inflate(R.layout.item_menu_food, null);
                                    TextView tv_food_name = (TextView) foodView.findViewById(R.id.tv_food_name);
                                    TextView tv_food_weight = (TextView) foodView.findViewById(R.id.tv_food_weight);
                                    tv_food_name.setText(dailyMenuFoodsEntity.getMaterialName());
                                    tv_food_weight.setText(dailyMenuFoodsEntity.getWeight() + dailyMenuFoodsEntity.getUnit());
                                    ll_container_food.addView(foodView);
                                }
                            }

                            // The time label is set once per recipe with the same value, so it is
                            // written only when the meal has at least one recipe.
                            if (i == 0) {
                                ll_container_breakfast.addView(recipeView);
                                tv_breakfast_time.setText(dailyMenuDetailsEntity.getTimeQuantum());
                            } else if (i == 1) {
                                ll_container_addAM.addView(recipeView);
                                tv_addAM_time.setText(dailyMenuDetailsEntity.getTimeQuantum());
                            } else if (i == 2) {
                                ll_container_lunch.addView(recipeView);
                                tv_lunch_time.setText(dailyMenuDetailsEntity.getTimeQuantum());
                            } else if (i == 3) {
                                ll_container_addPM.addView(recipeView);
                                tv_addPM_time.setText(dailyMenuDetailsEntity.getTimeQuantum());
                            } else if (i == 4) {
                                ll_container_dinner.addView(recipeView);
                                tv_dinner_time.setText(dailyMenuDetailsEntity.getTimeQuantum());
                            }
                        }
                    }
                }


            } else {
                NotifyUtil.showToast(intent.getStringExtra("HomePagePayLogic.RES_MSG"));
            }
        }
    }

    /**
     * 接受今日餐单列表消息
     * 特殊处理 展示排程预览天数的数据
     * 当预览的天数比当前第几日餐单 < 服务计单服务天数的话 减去天数的话 则只展示预览的天数餐单
     * 反之 展示服务天数总天数餐单
     */
    private void getDailyMenuListInfo(Intent intent) {
        String resCode = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePagePayLogic.EXTRA_TAG");
        if (tag.equals(TAG)) {
            if (resCode.equals("000")) {
                String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                Gson gson = new Gson();
                ArrayList<DailyMenuDateListEntity> arrList = gson.fromJson(infoStr, new TypeToken<ArrayList<DailyMenuDateListEntity>>() {
                }.getType());


                // The count of entries copied is capped at mFewDays + mSchedulePreview, so the
                // preview window limits which days can be picked. Without the cap every entry is
                // copied. Example: 30 entries, day 5, preview 7 gives 12 entries. With 10 entries
                // and the same values, all 10 are copied.
                int deleteIndex = arrList.size();

                for (int i = 0; i < arrList.size(); i++) {
                    DailyMenuDateListEntity entity = arrList.get(i);
                    // The comparison does not depend on the entry, so the loop leaves deleteIndex
                    // at the smaller of the list size and mFewDays + mSchedulePreview. An empty
                    // list keeps it at 0. With both extras absent (-1 each) the cap is -2, and
                    // nothing is copied.
                    if (mFewDays + mSchedulePreview < deleteIndex) {
                        deleteIndex = mFewDays + mSchedulePreview;
                    }
                }

                for (int i = 0; i < deleteIndex; i++) {
                    // Entries are appended to the picker list without clearing it first.
                    mDailyMenuDateEntityList.add(arrList.get(i));
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_todaymenu_selectdate: {
                List<String> list = new ArrayList<>(); //日期时间

                for (int i = 0; i < mDailyMenuDateEntityList.size(); i++) {
                    // Each label ends in " 第N天" with the entry's day number; the confirm handler
                    // below relies on that ending to recover N.
                    list.add(DateUtil.simpleDate2Md(mDailyMenuDateEntityList.get(i).getExeDate()) + " 第" + mDailyMenuDateEntityList.get(i).getFewDays() + "天");
                }
                SinglePickerView menstrualPicker = new SinglePickerView("已配餐单", this, list, new OnSingleConfirmeListener() {
                    @Override
                    public void result(String value) {
                        // 取出 "第N天" 中的天数 N
                        int dayNum = StringUtils.stringToInt(value.substring(value.lastIndexOf("第"), value.length() - 1).replace("第", ""));
                        // For a label ending in 第12天, the substring runs from the last 第 up to the
                        // final 天, giving 第12; removing 第 leaves 12. mFewDays then moves the
                        // picker's start row on its next opening.
                        mFewDays = dayNum;
                        for (int i = 0; i < mDailyMenuDateEntityList.size(); i++) {
                            DailyMenuDateListEntity dailyMenuDateListEntity = mDailyMenuDateEntityList.get(i);
                            tv_todaymenu_selectdate.setText("第" + dayNum + "天餐单" + " >");
                            int fewDays = dailyMenuDateListEntity.getFewDays();
                            // Only the entry whose day number equals the picked one updates the
                            // date and resends the menu request with its own DailyMenuID. The
                            // reply is handled by getDailyMenuInfo like the first load. If no
                            // entry matches, only the label changes.
                            if (fewDays == dayNum) {
                                tv_todaymenu_date.setText(ViewUtil.getStringToDate(mDailyMenuDateEntityList.get(i).getExeDate())); //第几天餐单时间

                                //重新请求当前天数点数据
                                Intent intent = new Intent();
                                intent.setAction("HomePagePayLogic.ACTION_DAILYMENU");
                                intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
                                intent.putExtra("DailyMenuID", mDailyMenuDateEntityList.get(i).getDailyMenuID());
                                sendAction(intent);
                            }
                        }
                    }
                });

                // Selects row mFewDays - 1. That row is the current day's entry only when the list
                // holds days in order starting at day 1.
                menstrualPicker.getYearView().setInitPosition(mFewDays - 1);
                menstrualPicker.show();
                break;
            }
            case R.id.im_todaymenu_more: //更多
                // Passes the date and remark exactly as currently displayed, so the synopsis
                // matches whichever day is showing.
                Intent intent = new Intent(this, DailyMenuSynopsisActivity.class);
                intent.putExtra("Date", tv_todaymenu_date.getText().toString());
                intent.putExtra("Remark", tv_todaymenu_details.getText().toString());
                startActivity(intent);
                break;

            case R.id.im_left_back:
                finish();
                break;
        }
    }

    /**
     * Shows the more icon only when the remark text is cut short, that is when its last laid-out
     * line has ellipsized characters.
     */
    class LineRunnable implements Runnable {

        @Override
        public void run() {
            Layout l = tv_todaymenu_details.getLayout();
            // A null layout or zero lines leaves the icon's visibility as it was.
            if (l != null) {
                int lines = l.getLineCount();
                if (lines > 0)
                    if (l.getEllipsisCount(lines - 1) > 0) {
                        //表示此textview还没有显示完全...
                        im_todaymenu_more.setVisibility(View.VISIBLE);
                    } else {
                        im_todaymenu_more.setVisibility(View.GONE);
                    }
            }
        }
    }
}
