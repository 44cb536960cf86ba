/*
 * Shows a diet record screen with four meal tabs (breakfast, lunch, dinner, extra meal), each
 * backed by its own FoodTaskPayFragment. Each fragment gets the service plan id from the launching
 * intent and a shared date that starts as today. onCreate builds the save button and its status
 * callback, then creates all four fragments but adds only breakfast to the container; the others
 * are added the first time their tab is clicked. Tab clicks go through onClick, which restyles the
 * tab, swaps fragments via showFragment and updates mClickIndex and mFoodType. mFoodType then
 * routes the save button, the title date picker result and returned photo paths to the current
 * meal's fragment.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Fragment.HomePage.pay.FoodTaskPayFragment;
import cn.com.jalteto.View.DateSelectPopwin;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.JaltetoEnum;

import java.util.List;

/**
 * 饮食记录界面
 */
public class DietRecordPayActivity extends BaseActivity {


    static final String TAG = "DietRecordPayActivity";

    /**
     * Stays -1 when the intent carries no "ServicePlanID" extra, and is passed to every fragment
     * unchanged.
     */
    private int mServicePlanID;//当前服务计划ID
    /**
     * Date shared by all four meals; starts as DateUtil.getTodayStr() and is replaced by the date
     * picked from the title popup.
     */
    private String mExeDate;
    /**
     * Index into mFragments of the fragment now shown; showFragment hides mFragments[mClickIndex],
     * so it must still hold the old tab when that method runs.
     */
    private int mClickIndex;//当前选中项
    /**
     * Kept in step with mClickIndex: tab index 0, 1, 2, 3 maps to 41, 42, 43, 44.
     */
    private int mFoodType;//41 早餐, 42 午餐, 43 晚餐, 44 加餐

    /**
     * Save button; starts disabled and changes only through the fragments' navigation status
     * callback.
     */
    private TextView tv_nav_right;

    /**
     * Ordered like the mType constants, so mFragments[i] is the fragment for tab i.
     */
    private Fragment[] mFragments;
    private FoodTaskPayFragment mBreakfastFragment;
    private FoodTaskPayFragment mLunchFragment;
    private FoodTaskPayFragment mDinnerFragment;
    private FoodTaskPayFragment mAddMealFragment;

    private RelativeLayout rl_dietRecord_breakfast;
    private RelativeLayout rl_dietRecord_lunch;
    private RelativeLayout rl_dietRecord_dinner;
    private RelativeLayout rl_dietRecord_addMeal;
    private TextView tv_diet_breakfast;
    private TextView tv_diet_lunch;
    private TextView tv_diet_dinner;
    private TextView tv_diet_addmeal;
    private ImageView im_diet_breakfast_line;
    private ImageView im_diet_lunch_line;
    private ImageView im_diet_dinner_line;
    private ImageView im_diet_addmeal_line;

    /**
     * Hold the currently highlighted tab label and underline so setStatusView can clear them on
     * the next switch.
     */
    private TextView mSelectTV;//选中文本
    private ImageView mSelectIV;//选中线条

    /**
     * One callback instance shared by all four fragments, each of which reports the save button
     * state through it.
     */
    private FoodTaskPayFragment.SendNavigationStatusInterface mSendNavigationStatus;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Tab indices, used both as positions in mFragments and as the cases in initFragments.
     */
    private final int mTypeBreakfast = 0;
    private final int mTypeLunch = 1;
    private final int mTypeDinner = 2;
    private final int mTypeAddMeal = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored; the meal fragments are rebuilt below.
        super.onCreate(null);
        setContentView(R.layout.activity_dietrecord_pay);

        //默认时间没有选择时，是今天
        mExeDate = DateUtil.getTodayStr();
        // Title is the month-day form of the date followed by a space and the word for today.
        setTitle(DateUtil.simpleDate2Md(mExeDate) + " " + "今天");

        mServicePlanID = getIntent().getIntExtra("ServicePlanID", -1);

        setTitleRightImage(R.mipmap.arrow_triangle_down);
        // Tapping the title opens the date picker handled in onClick.
        getTv_title().setOnClickListener(this);
        // Must run before initFragments: it creates mSendNavigationStatus, which each fragment
        // receives in its constructor, so reversing the order would hand every fragment null.
        initNavRight();

        //默认是早餐
        initFragments(mTypeBreakfast);

        // Matches the breakfast tab selected just above.
        mFoodType = 41;
        hideBottomLine();

        initView();

    }


    /**
     * Inflates the save button into the right side of the title bar and builds the status
     * callback. SHOW_DISABLE shows it disabled, SHOW_ENABLE shows it enabled, HIDDEN removes it
     * from layout with GONE; any other value leaves it as it was.
     */
    private void initNavRight() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);

        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("保存");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);

        mSendNavigationStatus = new FoodTaskPayFragment.SendNavigationStatusInterface() {
            @Override
            public void sendNavigationStatus(JaltetoEnum.NavigationStatusPay navigationStatusPay) {
                if (navigationStatusPay == JaltetoEnum.NavigationStatusPay.SHOW_DISABLE) {
                    tv_nav_right.setVisibility(View.VISIBLE);
                    tv_nav_right.setEnabled(false);

                } else if (navigationStatusPay == JaltetoEnum.NavigationStatusPay.SHOW_ENABLE) {
                    tv_nav_right.setVisibility(View.VISIBLE);
                    tv_nav_right.setEnabled(true);

                } else if (navigationStatusPay == JaltetoEnum.NavigationStatusPay.HIDDEN) {
                    tv_nav_right.setVisibility(View.GONE);

                }
            }
        };
    }

    /**
     * Creates all four fragments with the current plan id and date, but adds only the one at
     * showIndex to fl_addmeal and calls its onShow. For example, showIndex 2 adds dinner and sets
     * mClickIndex to 2. Any other index falls back to breakfast without setting mClickIndex.
     */
    private void initFragments(int showIndex) {
        FragmentManager fragmentManager = getFragmentManager();

        mBreakfastFragment = new FoodTaskPayFragment(mSendNavigationStatus);
        mBreakfastFragment.mFoodType = JaltetoEnum.FoodType.BREAKFASTFOOD;
        mBreakfastFragment.mServicePlanID = mServicePlanID;

        //使用默认时间，尚未传值
        mBreakfastFragment.mExeDate = mExeDate;

        mLunchFragment = new FoodTaskPayFragment(mSendNavigationStatus);
        mLunchFragment.mFoodType = JaltetoEnum.FoodType.LUNCHFOOD;
        mLunchFragment.mServicePlanID = mServicePlanID;
        mLunchFragment.mExeDate = mExeDate;

        mDinnerFragment = new FoodTaskPayFragment(mSendNavigationStatus);
        mDinnerFragment.mFoodType = JaltetoEnum.FoodType.DINNERFOOD;
        mDinnerFragment.mServicePlanID = mServicePlanID;
        mDinnerFragment.mExeDate = mExeDate;

        mAddMealFragment = new FoodTaskPayFragment(mSendNavigationStatus);
        mAddMealFragment.mFoodType = JaltetoEnum.FoodType.ADDFOOD;
        mAddMealFragment.mServicePlanID = mServicePlanID;
        mAddMealFragment.mExeDate = mExeDate;

        mFragments = new Fragment[]{mBreakfastFragment, mLunchFragment, mDinnerFragment, mAddMealFragment};
        switch (showIndex) {
            case mTypeBreakfast:
                fragmentManager.beginTransaction().add(R.id.fl_addmeal, mBreakfastFragment).show(mBreakfastFragment).commit();
                mBreakfastFragment.onShow();
                mClickIndex = mTypeBreakfast;
                break;
            case mTypeLunch:
                fragmentManager.beginTransaction().add(R.id.fl_addmeal, mLunchFragment).show(mLunchFragment).commit();
                mLunchFragment.onShow();
                mClickIndex = mTypeLunch;
                break;
            case mTypeDinner:
                fragmentManager.beginTransaction().add(R.id.fl_addmeal, mDinnerFragment).show(mDinnerFragment).commit();
                mDinnerFragment.onShow();
                mClickIndex = mTypeDinner;
                break;
            case mTypeAddMeal:
                fragmentManager.beginTransaction().add(R.id.fl_addmeal, mAddMealFragment).show(mAddMealFragment).commit();
                mAddMealFragment.onShow();
                mClickIndex = mTypeAddMeal;
                break;
            default:
                fragmentManager.beginTransaction().add(R.id.fl_addmeal, mBreakfastFragment).show(mBreakfastFragment).commit();
                mBreakfastFragment.onShow();
                break;
        }
    }

    private void showFragment(int index) {
        FragmentTransaction trx = getFragmentManager().beginTransaction();
        // Hides the fragment recorded in mClickIndex, so callers update mClickIndex only after
        // this call.
        trx.hide(mFragments[mClickIndex]);

        // On a tab's first visit the fragment gets the current date before it is added, so it
        // loads with that date.
        if (!mFragments[index].isAdded()) {
            ((FoodTaskPayFragment) mFragments[index]).mExeDate = mExeDate;
            trx.add(R.id.fl_addmeal, mFragments[index]);
        }

        trx.show(mFragments[index]).commit();
        ((FoodTaskPayFragment) mFragments[index]).onShow();
        // A fragment added on an earlier visit may still hold an older date if the date was
        // changed while another tab was shown. For example, lunch is viewed, the user returns to
        // breakfast and picks a new date, and lunch is then reopened: its stored date differs, so
        // setDateString updates it here. Clicking the tab already shown hides and reshows the same
        // fragment.
        if (!mExeDate.equals(((FoodTaskPayFragment) mFragments[index]).mExeDate)) {
            ((FoodTaskPayFragment) mFragments[index]).setDateString(mExeDate);
        }
    }

    private void initView() {
        rl_dietRecord_breakfast = (RelativeLayout) findViewById(R.id.rl_dietRecord_breakfast);
        rl_dietRecord_lunch = (RelativeLayout) findViewById(R.id.rl_dietRecord_lunch);
        rl_dietRecord_dinner = (RelativeLayout) findViewById(R.id.rl_dietRecord_dinner);
        rl_dietRecord_addMeal = (RelativeLayout) findViewById(R.id.rl_dietRecord_addMeal);

        tv_diet_breakfast = (TextView) findViewById(R.id.tv_diet_breakfast);
        tv_diet_lunch = (TextView) findViewById(R.id.tv_diet_lunch);
        tv_diet_dinner = (TextView) findViewById(R.id.tv_diet_dinner);
        tv_diet_addmeal = (TextView) findViewById(R.id.tv_diet_addmeal);

        im_diet_breakfast_line = (ImageView) findViewById(R.id.im_diet_breakfast_line);
        im_diet_lunch_line = (ImageView) findViewById(R.id.im_diet_lunch_line);
        im_diet_dinner_line = (ImageView) findViewById(R.id.im_diet_dinner_line);
        im_diet_addmeal_line = (ImageView) findViewById(R.id.im_diet_addmeal_line);

        //第一次进入，默认显示早餐tab被选择
        tv_diet_breakfast.setSelected(true);
        mSelectTV = tv_diet_breakfast;
        mSelectIV = im_diet_breakfast_line;
        im_diet_breakfast_line.setSelected(false);

        rl_dietRecord_breakfast.setOnClickListener(this);
        rl_dietRecord_lunch.setOnClickListener(this);
        rl_dietRecord_dinner.setOnClickListener(this);
        rl_dietRecord_addMeal.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for these two request codes are handled; anything else only
        // reaches the superclass.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photosArr = null;
            if (data != null) {
                //设置图片路径
                photosArr = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The first path of the "SELECTED_PHOTOS" list goes to the fragment of the meal
            // currently selected by mFoodType.
            if (photosArr != null) {
                if (mFoodType == 41) {
                    mBreakfastFragment.getFoodImageOriginalityPath(photosArr.get(0));
                } else if (mFoodType == 42) {
                    mLunchFragment.getFoodImageOriginalityPath(photosArr.get(0));
                } else if (mFoodType == 43) {
                    mDinnerFragment.getFoodImageOriginalityPath(photosArr.get(0));
                } else if (mFoodType == 44) {
                    mAddMealFragment.getFoodImageOriginalityPath(photosArr.get(0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title:
                // The picker is seeded with today and titled with the currently chosen date.
                DateSelectPopwin datePopwin = new DateSelectPopwin(mApp, this, DateUtil.getTodayStr());
                datePopwin.setParent(getWindow().getDecorView());
                datePopwin.setTitle(mExeDate);
                datePopwin.setType(2);
                datePopwin.setClickDateInterface(new DateSelectPopwin.ClickDateInterface() {
                    @Override
                    public void OnClickCloseAndSelectDate(String datetSring) {
                        // The new date is stored for later, but only the fragment of the current
                        // meal is told now. The other meals are given it when next shown.
                        mExeDate = datetSring;

                        //本日时间判断显示
                        if (mExeDate.equals(DateUtil.getTodayStr())) {
                            setTitle(DateUtil.simpleDate2Md(mExeDate) + "今天");
                        } else {
                            setTitle(DateUtil.simpleDate2Md(mExeDate));
                        }

                        //判断是哪种数据类型，刷新页面，添加统一日期
                        if (mFoodType == 41) {
                            mBreakfastFragment.setDateString(mExeDate);
                        } else if (mFoodType == 42) {
                            mLunchFragment.setDateString(mExeDate);
                        } else if (mFoodType == 43) {
                            mDinnerFragment.setDateString(mExeDate);
                        } else if (mFoodType == 44) {
                            mAddMealFragment.setDateString(mExeDate);
                        }

                    }
                });
                datePopwin.show();
                break;
            case R.id.rl_dietRecord_breakfast:
                // Order matters: the tab is restyled, showFragment hides the old fragment using
                // the old mClickIndex, and only then are the index and food type moved to
                // breakfast.
                setStatusView(tv_diet_breakfast, im_diet_breakfast_line);

                showFragment(mTypeBreakfast);
                mClickIndex = mTypeBreakfast;
                mFoodType = 41;

                break;
            case R.id.rl_dietRecord_lunch:
                // Same order as breakfast, moving to tab 1 and food type 42.
                setStatusView(tv_diet_lunch, im_diet_lunch_line);

                showFragment(mTypeLunch);
                mClickIndex = mTypeLunch;
                mFoodType = 42;

                break;
            case R.id.rl_dietRecord_dinner:
                // Same order as breakfast, moving to tab 2 and food type 43.
                setStatusView(tv_diet_dinner, im_diet_dinner_line);

                showFragment(mTypeDinner);
                mClickIndex = mTypeDinner;
                mFoodType = 43;

                break;
            case R.id.rl_dietRecord_addMeal:
                // Same order as breakfast, moving to tab 3 and food type 44.
                setStatusView(tv_diet_addmeal, im_diet_addmeal_line);

                showFragment(mTypeAddMeal);
                mClickIndex = mTypeAddMeal;
                mFoodType = 44;

                break;
            case R.id.tv_nav_right:
                // Save is handed to the fragment of the current meal, chosen by mFoodType.
                if (mFoodType == 41) {
                    mBreakfastFragment.clickSendDietTaskInfo();
                } else if (mFoodType == 42) {
                    mLunchFragment.clickSendDietTaskInfo();
                } else if (mFoodType == 43) {
                    mDinnerFragment.clickSendDietTaskInfo();
                } else if (mFoodType == 44) {
                    mAddMealFragment.clickSendDietTaskInfo();
                }
                break;
        }
    }

    /**
     * Moves the highlight: the old label is deselected and its underline set to GONE, then the new
     * label is selected and its underline shown. The new views are stored so the next call clears
     * them. Clicking the tab already selected deselects and reselects the same views.
     */
    private void setStatusView(TextView textView, ImageView imageView) {
        mSelectTV.setSelected(false);
        textView.setSelected(true);
        mSelectTV = textView;

        mSelectIV.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        mSelectIV = imageView;

    }

}
