/*
 * Hosts a four-page ViewPager of meal fragments (breakfast, lunch, dinner and extra meal) for one
 * plan execution and date, with a tab bar kept in step with the pager. onCreate reads the launch
 * extras, then builds and configures the fragments, registers two receivers and requests the push
 * notice for this page. Tab highlighting stays off until a local VIEWPAGELOADED broadcast arrives;
 * after that each page change calls changeStatu. A fragment's camera tap stores ids through
 * clickCameraBtn, and the picked photo is passed on to CropImageActivity with a dietType that
 * depends on the current page. Food entities delivered through onNewIntent go to one fragment,
 * chosen by taskItemTypeID.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommViewPageAdapter;
import cn.com.jalteto.Adapter.HomeModule.SelectedLabelSingleton;
import cn.com.jalteto.Fragment.HomePage.AddMealFoodFragment;
import cn.com.jalteto.Fragment.HomePage.FoodRecordFragment;
import cn.com.jalteto.Interface.OnFoodChangedListener;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.DialogNotice;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.HomePageEntity.QuestionNoticeEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DietRecordActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnFoodChangedListener {

    /**
     * Sent as the EXTRA_TAG of each outgoing request and compared on every response, so results
     * tagged for other pages are ignored.
     */
    private static String TAG = "DietRecordActivity";

    /**
     * The three nav arrays are indexed by page: 0 breakfast, 1 lunch, 2 dinner, 3 extra meal, as
     * filled in initView.
     */
    private TextView[] navTVStr = new TextView[4];

    private ImageView[] navLineImages = new ImageView[4];

    private ImageView[] navImages = new ImageView[4];

    private ViewPager viewPager;

    private RelativeLayout rl_question;
    private TextView tv_question_title;
    private ImageView im_close_question;
    private TextView tv_click_record;

    /**
     * -1 when the launching intent has no weightPlanExecutionID extra; the same value is copied
     * into all four fragments.
     */
    public int weightPlanExecutionID;

    private FoodRecordFragment foodRecordFragment;

    private FoodRecordFragment lunchFoodFrament;

    private FoodRecordFragment dinnerFrament;

    private AddMealFoodFragment addMealFrament;

    private QuestionNoticeEntity questionNoticeEntity;

    private BroadcastReceiver mReceiver;

    private IntentFilter mIntentFilter;

    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver br;

    /**
     * False until VIEWPAGELOADED is received; before that, onPageSelected only records the
     * position and leaves the tab bar alone.
     */
    private boolean isClickSingle;

    /**
     * Request code passed to startActivityForResult when opening the crop page.
     */
    private final int FOODLABELCODE = 1008;

    /**
     * Current page index 0..3, seeded from the currentIndex extra (default 0) and updated by
     * onPageSelected and changeStatu; onActivityResult reads it to derive dietType.
     */
    private int poastionNum;

    private String currentDate;

    private JaltetoEnum.DIETTYPE diettype;

    private List<Fragment> viewList = new ArrayList<Fragment>();

    /**
     * foodImageID and weightPlanTaskItemID are set by clickCameraBtn and forwarded unchanged to
     * the crop page.
     */
    private int foodImageID;

    private int weightPlanTaskItemID;

    /**
     * Copy of addMealFrament.isShowFornnoon taken at the last camera tap; stays true if no tap has
     * happened.
     */
    private boolean getForenooonInfo = true;

    private String code;

    private RelativeLayout rl_guide_selectfood;
    private TextView tv_iknow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietrecord);
        // The fields read here must be set before initView, because each fragment copies them when
        // it is created.
        weightPlanExecutionID = getIntent().getIntExtra("weightPlanExecutionID", -1);
        currentDate = getIntent().getStringExtra("currentDate");
        poastionNum = getIntent().getIntExtra("currentIndex", 0);
        // Callers must supply pushType; the value isNominte selects NOMINTE and any other string
        // selects CUSTOM.
        if (getIntent().getStringExtra("pushType").equals("isNominte")) {
            diettype = JaltetoEnum.DIETTYPE.NOMINTE;
        } else {
            diettype = JaltetoEnum.DIETTYPE.CUSTOM;
        }
        // The VIEWPAGELOADED receiver is registered before initView builds the pager, so it is
        // already listening when the pager sets up its pages.
        addLocalBroadcast();
        initView();
        initAction();
        setTitle("今日饮食");

        //请求推送消息本地数据
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        intent.putExtra("PageType", 2);
        // The reply comes back through mReceiver, registered in initAction, and is handled by
        // getQuestionStatusResult.
        sendAction(intent);

        // 判断第一次进入饮食页面
        SharedPreferences sp = getSharedPreferences("FIRSTENTERSELECTFOODRECORD.txt", Context.MODE_PRIVATE);
        // An empty string means neither dismiss control has been tapped yet, so the guide is
        // shown; both dismiss paths in onClick store YES.
        String str_isClickguide = sp.getString("isClickGuideSelectFood", "");
        if (str_isClickguide.isEmpty()) {
            // rl_guide_selectfood is looked up at the end of initView, so this check must stay
            // after initView.
            rl_guide_selectfood.setVisibility(View.VISIBLE);
            rl_guide_selectfood.setOnClickListener(this);
        }else{
            rl_guide_selectfood.setVisibility(View.GONE);
        }
    }

    /**
     * Each meal fragment gets the same diet type, date and execution id; only the three
     * FoodRecordFragments get a foodType, and the extra-meal page is a different fragment class.
     */
    private void initView() {
        navTVStr[0] = (TextView) findViewById(R.id.tv_diet_breakfast);
        navTVStr[1] = (TextView) findViewById(R.id.tv_diet_lunch);
        navTVStr[2] = (TextView) findViewById(R.id.tv_diet_dinner);
        navTVStr[3] = (TextView) findViewById(R.id.tv_diet_addmeal);

        navImages[0] = (ImageView) findViewById(R.id.im_diet_breakfast);
        navImages[1] = (ImageView) findViewById(R.id.im_diet_lunch);
        navImages[2] = (ImageView) findViewById(R.id.im_diet_dinner);
        navImages[3] = (ImageView) findViewById(R.id.im_diet_addmeal);

        navLineImages[0] = (ImageView) findViewById(R.id.im_diet_breakfast_line);
        navLineImages[1] = (ImageView) findViewById(R.id.im_diet_lunch_line);
        navLineImages[2] = (ImageView) findViewById(R.id.im_diet_dinner_line);
        navLineImages[3] = (ImageView) findViewById(R.id.im_diet_addmeal_line);

        findViewById(R.id.rl_dietRecord_breakfast).setOnClickListener(this);
        findViewById(R.id.rl_dietRecord_lunch).setOnClickListener(this);
        findViewById(R.id.rl_dietRecord_dinner).setOnClickListener(this);
        findViewById(R.id.rl_dietRecord_addMeal).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_diet_viewpage);
        viewPager.addOnPageChangeListener(this);

        foodRecordFragment = new FoodRecordFragment();
        foodRecordFragment.dietType = diettype;
        foodRecordFragment.currentDate = currentDate;
        foodRecordFragment.weightPlanExecutionId = weightPlanExecutionID;
        foodRecordFragment.foodType = JaltetoEnum.FoodType.BREAKFASTFOOD;

        lunchFoodFrament = new FoodRecordFragment();
        lunchFoodFrament.dietType = diettype;
        lunchFoodFrament.currentDate = currentDate;
        lunchFoodFrament.weightPlanExecutionId = weightPlanExecutionID;
        lunchFoodFrament.foodType = JaltetoEnum.FoodType.LUNCHFOOD;

        dinnerFrament = new FoodRecordFragment();
        dinnerFrament.dietType = diettype;
        dinnerFrament.currentDate = currentDate;
        dinnerFrament.weightPlanExecutionId = weightPlanExecutionID;
        dinnerFrament.foodType = JaltetoEnum.FoodType.DINNERFOOD;

        addMealFrament = new AddMealFoodFragment();
        addMealFrament.dietType = diettype;
        addMealFrament.currentDate = currentDate;
        addMealFrament.weightPlanExecutionId = weightPlanExecutionID;

        viewList.add(foodRecordFragment);
        viewList.add(lunchFoodFrament);
        viewList.add(dinnerFrament);
        viewList.add(addMealFrament);

        // A limit equal to the page count keeps every page alive, so the fragment fields stay
        // valid targets for onShow and receiveFoodEntity.
        viewPager.setOffscreenPageLimit(viewList.size());
        viewPager.setAdapter(new CommViewPageAdapter(this, viewList, "DIETRECORD"));
        // The tab bar is not updated here; it waits for VIEWPAGELOADED, which applies changeStatu
        // to this starting position.
        viewPager.setCurrentItem(poastionNum);

        rl_guide_selectfood = (RelativeLayout) findViewById(R.id.rl_guide_selectfood);
        tv_iknow = (TextView) findViewById(R.id.tv_iknow);
         tv_iknow.setOnClickListener(this);
    }

    /**
     * When VIEWPAGELOADED arrives, the tab state for the stored position is applied and
     * isClickSingle is turned on, so later page selections update the tabs themselves.
     */
    private void addLocalBroadcast() {
        localBroadcastManager = LocalBroadcastManager
                .getInstance(DietRecordActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VIEWPAGELOADED");

        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("VIEWPAGELOADED")) {
                    changeStatu(poastionNum);
                    isClickSingle = true;
                }
            }
        };

        localBroadcastManager.registerReceiver(br, intentFilter);
    }

    /**
     * The filter and the receiver are created once and reused; the receiver sends
     * questionnaire-commit replies to getQuestionResult and push-notice replies to
     * getQuestionStatusResult.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE")) {
                        getQuestionResult(intent);
                    } else if (intent.getAction().equals("HomePageLogic.ACTION_GET_PUSH_NOTICE")) {
                        getQuestionStatusResult(intent);
                    }
                }
            };
        }

        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // isGetLastData is broadcast locally before the receivers are removed and before the
        // superclass tears the activity down.
        Intent isGetLastDataIntent = new Intent("isGetLastData");
        LocalBroadcastManager.getInstance(this).sendBroadcast(isGetLastDataIntent);
        unregisterReceiver(mReceiver);
        if (localBroadcastManager != null && br != null) {
            localBroadcastManager.unregisterReceiver(br);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * For 0..3 this records the position, highlights that tab, uses the colored icon for it and
     * gray icons for the rest, then calls onShow on the matching fragment. Any other value changes
     * nothing.
     */
    private void changeStatu(int viewId) {
        switch (viewId) {
            case 0:
                poastionNum = 0;
                setLineStatus(0);
                navImages[0].setImageResource(R.mipmap.ic_diet_breakfast);
                navImages[1].setImageResource(R.mipmap.ic_diet_lunch_gray);
                navImages[2].setImageResource(R.mipmap.ic_diet_dinner_gray);
                navImages[3].setImageResource(R.mipmap.ic_diet_addmeal_gray);
                foodRecordFragment.onShow();
                break;
            case 1:
                setLineStatus(1);
                poastionNum = 1;
                navImages[0].setImageResource(R.mipmap.ic_diet_breakfast_gray);
                navImages[1].setImageResource(R.mipmap.ic_diet_lunch);
                navImages[2].setImageResource(R.mipmap.ic_diet_dinner_gray);
                navImages[3].setImageResource(R.mipmap.ic_diet_addmeal_gray);
                lunchFoodFrament.onShow();
                break;
            case 2:
                setLineStatus(2);
                poastionNum = 2;
                navImages[0].setImageResource(R.mipmap.ic_diet_breakfast_gray);
                navImages[1].setImageResource(R.mipmap.ic_diet_lunch_gray);
                navImages[2].setImageResource(R.mipmap.ic_diet_dinner);
                navImages[3].setImageResource(R.mipmap.ic_diet_addmeal_gray);
                dinnerFrament.onShow();
                break;
            case 3:
                setLineStatus(3);
                poastionNum = 3;
                navImages[0].setImageResource(R.mipmap.ic_diet_breakfast_gray);
                navImages[1].setImageResource(R.mipmap.ic_diet_lunch_gray);
                navImages[2].setImageResource(R.mipmap.ic_diet_dinner_gray);
                navImages[3].setImageResource(R.mipmap.ic_diet_addmeal);
                addMealFrament.onShow();
                break;
        }
    }

    /**
     * Example: num 2 shows only the dinner underline and colors its label c333333, while the other
     * three underlines are GONE and their labels use c999999.
     */
    private void setLineStatus(int num) {
        for (int i = 0; i < 4; i++) {
            if (i == num) {
                navLineImages[i].setVisibility(View.VISIBLE);
                navTVStr[i].setTextColor(getResources().getColor(R.color.c333333));
            } else {
                navLineImages[i].setVisibility(View.GONE);
                navTVStr[i].setTextColor(getResources().getColor(R.color.c999999));

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is always stored, even before the pager has loaded, so the later
        // VIEWPAGELOADED broadcast highlights the right tab.
        poastionNum = position;
        if (isClickSingle) {
            changeStatu(poastionNum);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent must carry TYPE. taskItemTypeID 11, 12 and 13 go to the breakfast, lunch and
        // dinner fragments, 16 or 17 go to the extra-meal fragment, and other ids are ignored.
        if (intent.getStringExtra("TYPE").equals("FOOD")) {
            int taskItemTypeID = intent.getIntExtra("taskItemTypeID", -1);
            if (taskItemTypeID == 11) {
                foodRecordFragment.receiveFoodEntity(intent.getStringExtra("foodEntity"));
            } else if (taskItemTypeID == 12) {
                lunchFoodFrament.receiveFoodEntity(intent.getStringExtra("foodEntity"));
            } else if (taskItemTypeID == 13) {
                dinnerFrament.receiveFoodEntity(intent.getStringExtra("foodEntity"));
            } else if (taskItemTypeID == 16 || taskItemTypeID == 17) {
                addMealFrament.receiveFoodEntity(intent.getStringExtra("foodEntity"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 233 or 666 is handled, and only the first
        // selected photo goes to the crop page.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> photosArr = null;
            if (data != null) {
                photosArr = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (photosArr != null) {
                //进入裁剪页面
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("imagePath", photosArr.get(0));
                intent.putExtra("cropType", "free");
                intent.putExtra("foodImageId", foodImageID);
                intent.putExtra("weightPlanTaskItemID", weightPlanTaskItemID);
                intent.putExtra("lookType", 1);
                // The extra meal page sends dietType 3 or 4, depending on the tab it shows. Pages
                // 0..2 send their own index.
                if (poastionNum == 3 && getForenooonInfo) {
                    intent.putExtra("dietType", 3);
                } else if (poastionNum == 3 && !getForenooonInfo) {
                    intent.putExtra("dietType", 4);
                } else {
                    intent.putExtra("dietType", poastionNum);
                }
                startActivityForResult(intent, FOODLABELCODE);
            }
        }
    }

    /**
     * Needs questionNoticeEntity to be set; the close button that calls this is only wired up
     * after getQuestionStatusResult has shown a notice.
     */
    private void sendCloseQuestion() {
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_CLOSE_QUESTIONNAIRE");
        intent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
        intent.putExtra("NoticeID", questionNoticeEntity.getNoticeID());
        sendAction(intent);
    }

    /**
     * Replies with another page's tag are dropped. Code 000 shows the success dialog, and any
     * other code shows the server message as a toast.
     */
    private void getQuestionResult(Intent intent) {
        String code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
        if (intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG").equals(TAG)) {
            if (code.equals("000")) {
                SuccessDialogUtil.getInstance().show(this, 0, "轻爱君收到啦~");
            } else {
                String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * The banner views are looked up only when a notice with a nonzero NoticeID arrives. Until
     * then rl_question and its children are null, and their click handlers are not attached.
     */
    private void getQuestionStatusResult(Intent intent) {
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (intent.getStringExtra("HomePageLogic.EXTRA_TAG").equals(TAG)) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
                final Gson gson = new Gson();
                questionNoticeEntity = gson.fromJson(infoStr, QuestionNoticeEntity.class);
                // A null parse result or a NoticeID of 0 leaves the banner hidden without any
                // message.
                if (questionNoticeEntity != null && questionNoticeEntity.getNoticeID() != 0) {
                    rl_question = (RelativeLayout) findViewById(R.id.rl_question);
                    im_close_question = (ImageView) rl_question.findViewById(R.id.im_close_question);
                    tv_question_title = (TextView) rl_question.findViewById(R.id.tv_question_title);
                    tv_click_record = (TextView) rl_question.findViewById(R.id.tv_click_record);
                    im_close_question.setOnClickListener(this);
                    tv_click_record.setOnClickListener(this);
                    tv_question_title.setText(questionNoticeEntity.getNoticeTitle());
                    rl_question.setVisibility(View.VISIBLE);
                    // Slides the banner up from 150dp below its place to its layout position over
                    // 1.5 seconds; fillAfter keeps it at the end position.
                    Animation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(this, 150f), 0);
                    animation.setDuration(1500);//设置动画持续时间
                    animation.setRepeatCount(0);//设置重复次数
                    animation.setFillAfter(true);
                    rl_question.startAnimation(animation);
                }
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Called through OnFoodChangedListener when a fragment's camera button is tapped; the stored
     * values are read later in onActivityResult once the photo picker returns.
     */
    @Override
    public void clickCameraBtn(int imageId, int weightPlanTaskItemId) {
        foodImageID = imageId;
        weightPlanTaskItemID = weightPlanTaskItemId;
        // Captured at tap time, so the extra-meal dietType matches the tab that was shown when the
        // photo was requested.
        getForenooonInfo = addMealFrament.isShowFornnoon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab tap clears the shared food selection, then jumps without a scroll
            // animation; onPageSelected then updates the tab bar.
            case R.id.rl_dietRecord_breakfast:
                clearFoodList();
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_dietRecord_lunch:
                clearFoodList();
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_dietRecord_dinner:
                clearFoodList();
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rl_dietRecord_addMeal:
                clearFoodList();
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.im_diet_click_camera:
                break;
            case R.id.im_close_question:
                // Sends the close request first, then slides the banner 150dp down. fillAfter
                // holds it there, but its visibility is not changed.
                StatisticsManager.event("pushNotice_CloseButton");
                sendCloseQuestion();
                Animation animation1 = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(this, 150f));
                animation1.setDuration(1500);//设置动画持续时间
                animation1.setRepeatCount(0);//设置重复次数
                animation1.setFillAfter(true);
                rl_question.startAnimation(animation1);
                break;

            case R.id.tv_click_record:
                StatisticsManager.event("pushNotice_LogButton");
                // Slides the banner away over 3.5 seconds while the notice dialog opens at once in
                // mode 2.
                Animation animation2 = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(this, 150f));
                animation2.setDuration(3500);//设置动画持续时间
                animation2.setRepeatCount(0);//设置重复次数
                animation2.setFillAfter(true);
                rl_question.startAnimation(animation2);
                DialogNotice.create(this, questionNoticeEntity, 2).show();
                break;
            // Tapping the overlay and tapping tv_iknow both hide the guide and store YES, so
            // onCreate keeps it hidden on later visits.
            case R.id.rl_guide_selectfood:
                rl_guide_selectfood.setVisibility(View.GONE);
                SharedPreferences sp = getSharedPreferences("FIRSTENTERSELECTFOODRECORD.txt", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit_firstenter = sp.edit();
                edit_firstenter.putString("isClickGuideSelectFood", "YES");
                // commit writes synchronously on the main thread, so the flag is saved before this
                // handler returns.
                edit_firstenter.commit();
                break;
            case R.id.tv_iknow:
                rl_guide_selectfood.setVisibility(View.GONE);
                SharedPreferences sp2 = getSharedPreferences("FIRSTENTERSELECTFOODRECORD.txt", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit_firstenter2 = sp2.edit();
                edit_firstenter2.putString("isClickGuideSelectFood", "YES");
                edit_firstenter2.commit();
                break;
            default:
                // Any click not matched above sets result code 1100 with an empty intent, then
                // BaseActivity.onClick handles it.
                Intent intent = new Intent();
                setResult(1100, intent);
                super.onClick(v);
                break;
        }
    }

    /**
     * 切换餐次时清除已选食物列表
     */
    private void clearFoodList() {
        // The selection is held by a singleton rather than by this activity, so clearing it
        // affects every reader of that shared list.
        SelectedLabelSingleton selectedLabelSingleton = SelectedLabelSingleton
                .getSelectedLabelSingleton();
        selectedLabelSingleton.clear();
    }
}
