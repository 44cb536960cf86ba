/*
 * Runs the home page record screen. It inflates the layout, places three child record fragments
 * (weight, diet and sport) in one container, and switches between them with three tab rows. It
 * also fills a shared header of title, arc progress and side values from the task data of the
 * selected day. Requests go out as action intents through sendAction, and the answers come back as
 * broadcasts. The receiver built in initAction routes each answer by action name to a handler,
 * which usually checks the tag before parsing the JSON body with Gson. The parsed
 * HomePageTaskEntity is the shared state read by the handlers, the header setters, the sign icons
 * and every click, and until it arrives a click only shows a network toast. The plan popup waits
 * for two events, first layout and a successful task load, and both of them call
 * showToSchemePopWin.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.DietRecordActivity;
import cn.com.jalteto.Activity.Discover.CheckCalorieActivity;
import cn.com.jalteto.Activity.HomePage.LightBodyPlanActivity;
import cn.com.jalteto.Activity.HomePage.PlanPrePareActivity;
import cn.com.jalteto.Activity.HomePage.SearchSportNominateActivity;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Interface.ClickListenerInInterface;
import cn.com.jalteto.Interface.ScrollViewListener;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.ArcProgress;
import cn.com.jalteto.View.BeginPlanPopwin;
import cn.com.jalteto.View.DateSelectPopwin;
import cn.com.jalteto.View.DialogNotice;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.DialogSignIn;
import cn.com.jalteto.View.ObservableScrollView;
import cn.com.jalteto.View.PlanPreparePopwin;
import cn.com.jalteto.View.VerticalMarqueeView;
import cn.com.jalteto.View.WeightCompletePopwin;
import cn.com.jalteto.View.WeightSelectPopwin;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.FragmentMgr;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;
import cn.com.ralratra.entity.HomePageEntity.QuestionNoticeEntity;
import cn.com.ralratra.entity.HomePageEntity.SignInEntity;
import cn.com.ralratra.entity.HomePageEntity.UrgeNoticeEntity;
import cn.com.ralratra.store.Config;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every view registered with setOnClickListener(this)
 * in initLayout lands in the single onClick switch further down.
 */
public class HomePageRecordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as the request tag and compared with the tag carried back by responses, so answers
     * addressed to other screens are ignored; renaming it breaks that matching for the handlers
     * that check it.
     */
    private final String TAG = "HomePageRecordFragment";
    private ImageView iv_calendar;
    private TextView tv_click_record;
    private ImageView im_close_question;
    private TextView tv_question_title;
    private LinearLayout llayout_sign;
    private TextView tv_record;
    /**
     * Receiver for the local "isGetLastData" broadcast, created and registered by
     * addLocalBroadcast and unregistered in onDestroy through mLocalBroadcastManager.
     */
    private BroadcastReceiver mBr;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LinearLayout llayout_plan;
    private ArcProgress arc_progress;
    /**
     * Armed only when a weight-complete broadcast carries this fragment's TAG; setWeightProgress
     * shows the complete popup when the weight reached the target and then resets the flag, so the
     * popup appears at most once per recorded weight.
     */
    private boolean mIsNeedShowCompletePop = false;
    private LinearLayout llayout_left;
    private LinearLayout llayout_right;
    private LinearLayout llayout_weight;
    private LinearLayout llayout_sport;
    private LinearLayout llayout_diet;

    private ObservableScrollView scrollview_homepage;
    private RelativeLayout rlayout_homepage_top;
    private TextView tv_home_page_title;
    private ImageView iv_drag_down;
    private RelativeLayout rlayout_remind;
    private ImageView iv_service_prepare;
    private TextView tv_left_title;
    private TextView tv_left_value;
    private TextView tv_right_title;
    private TextView tv_right_value;
    private ImageView iv_plan;
    private BeginPlanPopwin popwin;
    /**
     * Hides the scrolling reminder strip for this view's lifetime only; nothing is persisted, so a
     * later urge notice with a prompt shows it again.
     */
    private ImageView iv_close_remind; //关闭提醒
    private VerticalMarqueeView vm_view; //跑马灯
    /**
     * Last parsed urge notice; the service-prepare icon click reads its service plan id, so that
     * icon is only made visible after this has been set.
     */
    private UrgeNoticeEntity mUrgEntity;
    /**
     * Preferences file "notice_sp"; the only key read here is "show_prepare", which defaults to
     * true, so the prepare popup shows until something else writes false.
     */
    private SharedPreferences mShowNoticeSP;
    private RelativeLayout rl_question;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Filled by getNoticeResult; the close handler sends its NoticeID and the record button passes
     * the whole entity to DialogNotice.
     */
    private QuestionNoticeEntity mQuestionNoticeEntity;

    private DateSelectPopwin datePopwin;

    //这个标志是在显示不是本页就不发请求
    private boolean mIsHidden;

    /**
     * Holds the view id of the selected tab row, not a position; -1 means none, but initFragment
     * sets it to the weight row at once because the weight fragment is the one left visible.
     */
    private int mCurrentItem = -1;

    private ImageView iv_weight;
    private TextView tv_weight;
    private ImageView iv_weight_triangle;

    private ImageView iv_diet;
    private TextView tv_diet;
    private ImageView iv_diet_triangle;

    private ImageView iv_sport;
    private TextView tv_sport;
    private ImageView iv_sport_triangle;

    /**
     * The three children share the container flayout_home_page, and exactly one is meant to be
     * shown at a time; showOrHideFragment flips them.
     */
    private WeightRecordFragment mWeightRecordFragment;
    private DietRecordFragment mDietRecordFragment;
    private SportRecordFragment mSportRecordFragment;
    private HomePageTaskEntity mHomePageTaskEntity;
    /**
     * Date sent as TaskDate with each task request; it starts as today in initLayout and is
     * replaced by the date picker callback before a reload.
     */
    private String mSelectDayStr;
    private ImageView iv_more;

    /**
     * Position of the visible child (0 weight, 1 diet, 2 sport), set only when a child is shown;
     * tv_record uses it to pick its action, and the initial 0 matches the weight fragment left
     * visible at start.
     */
    private int mCurrentIndex = 0;
    /**
     * Last vertical scroll offset, kept so the sign icons can be redrawn for the current position
     * when the task data arrives or the sign state changes without a scroll event.
     */
    private int mScrollYValue = 0;

    private FrameLayout flayout_home_page;
    /**
     * The two flags gate showToSchemePopWin: the plan popup needs both a finished layout pass and
     * a successful task response, which can arrive in either order.
     */
    private boolean mGetTaskComplete = false;
    private boolean mLayoutInitComplete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate; keep that order, since the request is made before the
        // base class runs its own onCreate.
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first because every later step here uses them. The children are created
        // before the first task request, so the response handler can pass them the entity. The
        // receiver is registered before the requests it answers are sent.
        View view = inflater.inflate(R.layout.fragment_home_page, null);
        initLayout(view);
        initFragment();
        initAction();
        getHomePageTask();
        addLocalBroadcast();
        getWeightPlanUrgeNotice();

        // The listener is never removed and fires on every layout pass; the popwin == null check
        // in showToSchemePopWin is what keeps the plan popup from opening more than once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutInitComplete = true;
                showToSchemePopWin();
            }
        });
        return view;
    }

    private void initLayout(final View view) {
        mSelectDayStr = DateUtil.getTodayStr();
        rlayout_remind = (RelativeLayout) view.findViewById(R.id.rlayout_remind);
        vm_view = (VerticalMarqueeView) view.findViewById(R.id.vm_view);
        iv_service_prepare = (ImageView) view.findViewById(R.id.iv_service_prepare);
        iv_close_remind = (ImageView) view.findViewById(R.id.iv_close_remind);
        iv_close_remind.setOnClickListener(this);
        rlayout_homepage_top = (RelativeLayout) view.findViewById(R.id.rlayout_homepage_top);
        // mutate() gives this view its own copy of the background drawable, so changing its alpha
        // leaves other views that share the resource alone; alpha starts at 0, fully transparent,
        // and rises with scrolling.
        rlayout_homepage_top.getBackground().mutate().setAlpha(0);
        scrollview_homepage = (ObservableScrollView) view.findViewById(R.id.scrollview_homepage);
        tv_home_page_title = (TextView) view.findViewById(R.id.tv_home_page_title);
        iv_drag_down = (ImageView) view.findViewById(R.id.iv_drag_down);
        llayout_sign = (LinearLayout) view.findViewById(R.id.llayout_sign);
        llayout_plan = (LinearLayout) view.findViewById(R.id.llayout_plan);
        iv_calendar = (ImageView) view.findViewById(R.id.iv_calendar);
        iv_plan = (ImageView) view.findViewById(R.id.iv_plan);
        arc_progress = (ArcProgress) view.findViewById(R.id.arc_progress);
        llayout_left = (LinearLayout) view.findViewById(R.id.llayout_left);
        tv_left_title = (TextView) view.findViewById(R.id.tv_left_title);
        tv_left_value = (TextView) view.findViewById(R.id.tv_left_value);
        llayout_right = (LinearLayout) view.findViewById(R.id.llayout_right);
        tv_right_title = (TextView) view.findViewById(R.id.tv_right_title);
        tv_right_value = (TextView) view.findViewById(R.id.tv_right_value);
        tv_record = (TextView) view.findViewById(R.id.tv_record);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);

        llayout_weight = (LinearLayout) view.findViewById(R.id.llayout_weight);
        iv_weight = (ImageView) view.findViewById(R.id.iv_weight);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        iv_weight_triangle = (ImageView) view.findViewById(R.id.iv_weight_triangle);

        llayout_diet = (LinearLayout) view.findViewById(R.id.llayout_diet);
        iv_diet = (ImageView) view.findViewById(R.id.iv_diet);
        tv_diet = (TextView) view.findViewById(R.id.tv_diet);
        iv_diet_triangle = (ImageView) view.findViewById(R.id.iv_diet_triangle);

        llayout_sport = (LinearLayout) view.findViewById(R.id.llayout_sport);
        iv_sport = (ImageView) view.findViewById(R.id.iv_sport);
        tv_sport = (TextView) view.findViewById(R.id.tv_sport);
        iv_sport_triangle = (ImageView) view.findViewById(R.id.iv_sport_triangle);
        flayout_home_page = (FrameLayout) view.findViewById(R.id.flayout_home_page);
        //**************************引导页********************************************
        final View v_index_guid = (View) view.findViewById(R.id.v_index_guid);
        TextView tv_subimt = (TextView) v_index_guid.findViewById(R.id.tv_subimt);
        final SharedPreferences sharedPreference = getActivity().getSharedPreferences("INDEX_GUID",
                Context.MODE_PRIVATE);
        boolean isHidden = sharedPreference.getBoolean("ishidden", false);
        if (!isHidden) {
            v_index_guid.setVisibility(View.VISIBLE);
        } else {
            v_index_guid.setVisibility(View.GONE);
        }

        // The submit text and the overlay itself both dismiss the guide and store ishidden=true;
        // commit() writes synchronously, so the next inflate already reads true.
        tv_subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("ishidden", true);
                v_index_guid.setVisibility(View.GONE);
                editor.commit();
            }
        });

        v_index_guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putBoolean("ishidden", true);
                v_index_guid.setVisibility(View.GONE);
                editor.commit();
            }
        });
        //问卷处理
        mShowNoticeSP = getActivity().getSharedPreferences("notice_sp", Context.MODE_PRIVATE);

        // The question panel is looked up and wired only when there is a latest plan with status
        // 1; otherwise rl_question, tv_question_title and the two clickable views stay null and
        // the push-notice request is never sent.
        if (Account.getLatestPlanID() != 0 && Account.getLatestPlanStatus() == 1) {
            rl_question = (RelativeLayout) view.findViewById(R.id.rl_question);
            im_close_question = (ImageView) rl_question.findViewById(R.id.im_close_question);
            tv_question_title = (TextView) rl_question.findViewById(R.id.tv_question_title);
            tv_click_record = (TextView) rl_question.findViewById(R.id.tv_click_record);
            im_close_question.setOnClickListener(this);
            tv_click_record.setOnClickListener(this);

            // Asks for a push notice with PageType 1; the answer is handled in getNoticeResult,
            // which checks that the tag is this TAG.
            Intent intent = new Intent();
            intent.setAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
            intent.putExtra("PageType", 1);
            sendAction(intent);
        }

        // The scroll offset drives the header: y from 0 to 255 is used directly as the background
        // alpha, so y=120 gives alpha 120 with the plain plan icon and y=230 gives alpha 230 with
        // the green icon. Any y above 255, such as 400, clamps to 255 and green, and a negative
        // overscroll resets to 0 and plain. The 200 threshold for the icon matches the one in
        // setSignImageStatus.
        scrollview_homepage.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                if (y >= 0 && y <= 255) {
                    rlayout_homepage_top.getBackground().mutate().setAlpha(y);
                    if (y > 200) {
                        iv_plan.setImageResource(R.mipmap.img_plan_list_green);
                    } else {
                        iv_plan.setImageResource(R.mipmap.img_plan_list);
                    }
                }
                if (y < 0) {
                    iv_plan.setImageResource(R.mipmap.img_plan_list);
                    rlayout_homepage_top.getBackground().mutate().setAlpha(0);
                }
                if (y > 255) {
                    iv_plan.setImageResource(R.mipmap.img_plan_list_green);
                    rlayout_homepage_top.getBackground().mutate().setAlpha(255);
                }
                //更新签到图标
                setSignImageStatus(y);
            }
        });
        tv_home_page_title.setOnClickListener(this);
        llayout_sign.setOnClickListener(this);
        llayout_plan.setOnClickListener(this);
        tv_record.setOnClickListener(this);

        llayout_weight.setOnClickListener(this);
        llayout_diet.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        llayout_sport.setOnClickListener(this);
        iv_service_prepare.setOnClickListener(this);
    }

    /**
     * Chooses the title color and the drag and calendar icons from two inputs: the sign flag (1 or
     * 2) and whether y passed 200. For example, isSign=2 with y=250 gives dark text and the
     * unsigned green calendar. Without task data it only stores y for later, and any other sign
     * value leaves the icons as they are but still stores y.
     */
    private void setSignImageStatus(int y) {
        if (mHomePageTaskEntity == null) {
            mScrollYValue = y;
            return;
        }
        if (mHomePageTaskEntity.getIsSign() == 1 && y <= 200) {
            tv_home_page_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));
            iv_drag_down.setImageResource(R.mipmap.img_drag_down_white);
            iv_calendar.setImageResource(R.drawable.ic_signin_white_done);
        } else if (mHomePageTaskEntity.getIsSign() == 1 && y > 200) {
            tv_home_page_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.c333333));
            iv_drag_down.setImageResource(R.mipmap.img_drag_down_black);
            iv_calendar.setImageResource(R.mipmap.img_sign_green);
        } else if (mHomePageTaskEntity.getIsSign() == 2 && y <= 200) {
            tv_home_page_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));
            iv_drag_down.setImageResource(R.mipmap.img_drag_down_white);
            iv_calendar.setImageResource(R.mipmap.img_calendar);
        } else if (mHomePageTaskEntity.getIsSign() == 2 && y > 200) {
            tv_home_page_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.c333333));
            iv_drag_down.setImageResource(R.mipmap.img_drag_down_black);
            iv_calendar.setImageResource(R.mipmap.img_unsign_green);
        }
        mScrollYValue = y;
    }

    /**
     * Looks up each child through FragmentMgr by its class simple name and creates and adds one
     * only when none is found. FragmentMgr holds the manager statically, so setFragmentManager
     * must run before the lookups. The weight child stays shown, while diet and sport are hidden
     * right after being found or added.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentMgr.setFragmentManager(fragmentManager);

        Fragment fragment = FragmentMgr.findFragmentByTag(WeightRecordFragment.class.getSimpleName());
        if (fragment != null) {
            mWeightRecordFragment = (WeightRecordFragment) fragment;
        } else {
            mWeightRecordFragment = new WeightRecordFragment();
            FragmentMgr.beginTransaction();
            FragmentMgr.add(R.id.flayout_home_page, mWeightRecordFragment);
            FragmentMgr.commit();
        }
        // Matches the tab state to the one child left visible; onClick later hides whatever this
        // id points to before showing the new tab.
        mCurrentItem = R.id.llayout_weight;

        fragment = FragmentMgr.findFragmentByTag(DietRecordFragment.class.getSimpleName());
        if (fragment != null) {
            mDietRecordFragment = (DietRecordFragment) fragment;
        } else {
            mDietRecordFragment = new DietRecordFragment();
            FragmentMgr.beginTransaction();
            FragmentMgr.add(R.id.flayout_home_page, mDietRecordFragment);
            FragmentMgr.commit();
        }
        FragmentMgr.hide(mDietRecordFragment);

        fragment = FragmentMgr.findFragmentByTag(SportRecordFragment.class.getSimpleName());
        if (fragment != null) {
            mSportRecordFragment = (SportRecordFragment) fragment;
        } else {
            mSportRecordFragment = new SportRecordFragment();
            // Deleting a sport reloads the task so the header totals reflect it. The callback is
            // attached only to a newly created sport fragment, not to one found by tag.
            mSportRecordFragment.setDelectSport(new ClickListenerInInterface() {
                @Override
                public void delectSportRefreshHomePageTask() {
                    getHomePageTask();
                }
            });
            FragmentMgr.beginTransaction();
            FragmentMgr.add(R.id.flayout_home_page, mSportRecordFragment);
            FragmentMgr.commit();
        }
        FragmentMgr.hide(mSportRecordFragment);
    }

    /**
     * The filter and receiver are built once and reused if this runs again. Registration goes
     * through GApplication.registerAppReceiver on every call, and onDestroy unregisters the
     * receiver through the activity.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_HOMEPAGE_TASK");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE");
            mIntentFilter.addAction("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_SIGNIN");
            mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
            mIntentFilter.addAction("HomePageLogic.ACTION_PUT_TARGET_WEIGHT");
            mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Routes each response by its action string to its handler; action strings not
                    // listed in the filter never reach here.
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_GET_HOMEPAGE_TASK".equals(action)) {
                        getHomePageTaskResult(intent);
                    } else if ("HomePageLogic.ACTION_GET_WEIGHT_PLAN_URGE_NOTICE".equals(action)) {
                        getWeightPlanUrgeNotice(intent);
                    } else if ("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE".equals(action)) {
                        //当增加了体重记录的时候需要加判断
                        if (intent.getStringExtra("HomePageLogic.EXTRA_TAG").equals(TAG)) {
                            // The weight defaults to 0 when the extra is missing and is stored as
                            // a string, for example 65.5 becomes "65.5".
                            Account.setWeight(intent.getDoubleExtra("Weight", 0) + "");
                            mIsNeedShowCompletePop = true;
                        }
                        getHomePageTask();
                    } else if ("HomePageLogic.ACTION_GET_SIGNIN".equals(action)) {
                        getSignInResult(intent);
                    } else if ("HomePageLogic.ACTION_GET_PUSH_NOTICE".equals(action)) {
                        getNoticeResult(intent);
                    } else if ("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE".equals(action)) {
                        getQuestionCommitResult(intent);
                    } else if ("HomePageLogic.ACTION_PUT_TARGET_WEIGHT".equals(action)) {
                        // A changed target weight reloads the task, so the header shows the new
                        // target.
                        getHomePageTask();
                    }
                }
            };
        }
        GApplication.registerAppReceiver(getActivity(), mReceiver, mIntentFilter);
    }

    /**
     * Handles one tab: on show it records the position, shows the child and applies the selected
     * icon, white text and triangle. On hide it reverses these, using INVISIBLE for the triangle
     * so the row keeps its size. The diet child also gets onShow() each time it is shown. Ids that
     * match no tab are ignored.
     */
    private void showOrHideFragment(boolean show, int id) {
        switch (id) {
            case R.id.llayout_weight:
                if (show) {
                    mCurrentIndex = 0;
                    FragmentMgr.show(mWeightRecordFragment);
                    iv_weight.setImageResource(R.mipmap.img_weight_select);
                    tv_weight.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));
                    iv_weight_triangle.setVisibility(View.VISIBLE);
                } else {
                    FragmentMgr.hide(mWeightRecordFragment);
                    iv_weight.setImageResource(R.mipmap.img_weight_unselect);
                    tv_weight.setTextColor(ContextCompat.getColor(getActivity(), R.color.c80ffffff));
                    iv_weight_triangle.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.llayout_diet:
                if (show) {
                    mCurrentIndex = 1;
                    FragmentMgr.show(mDietRecordFragment);
                    mDietRecordFragment.onShow();
                    iv_diet.setImageResource(R.mipmap.img_diet_select);
                    tv_diet.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));
                    iv_diet_triangle.setVisibility(View.VISIBLE);
                } else {
                    FragmentMgr.hide(mDietRecordFragment);
                    iv_diet.setImageResource(R.mipmap.img_diet_unselect);
                    tv_diet.setTextColor(ContextCompat.getColor(getActivity(), R.color.c80ffffff));
                    iv_diet_triangle.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.llayout_sport:
                if (show) {
                    mCurrentIndex = 2;
                    FragmentMgr.show(mSportRecordFragment);

                    iv_sport.setImageResource(R.mipmap.img_sport_selcet);
                    tv_sport.setTextColor(ContextCompat.getColor(getActivity(), R.color.cffffff));
                    iv_sport_triangle.setVisibility(View.VISIBLE);
                } else {
                    FragmentMgr.hide(mSportRecordFragment);

                    iv_sport.setImageResource(R.mipmap.img_sport_unselect);
                    tv_sport.setTextColor(ContextCompat.getColor(getActivity(), R.color.c80ffffff));
                    iv_sport_triangle.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading spinner is shown only when there is no task data yet, so later refreshes run
     * silently; getHomePageTaskResult dismisses it. The request carries the account's latest plan
     * id and the selected day, so the date picker changes only mSelectDayStr and calls this again.
     */
    private void getHomePageTask() {
        if (mHomePageTaskEntity == null) {
            LoadingUtil.getInstance().show(getActivity());
        }
        Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_GET_HOMEPAGE_TASK");
        int LatestPlanID = Account.getLatestPlanID();
        Log.d("这是切换前的id", String.valueOf(Account.getLatestPlanID()));
        intent.putExtra("WeightPlanExecutionID", LatestPlanID);
        intent.putExtra("TaskDate", mSelectDayStr);
        intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    /**
     * Requests the urge notice for the latest plan; getWeightPlanUrgeNotice(Intent) consumes the
     * answer.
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
     * Code "000" counts as success. The body gives the series count and points that DialogSignIn
     * shows. Then the cached entity is marked as signed (1) and the icons are redrawn for the
     * stored scroll offset, so the change shows without scrolling. This handler does not compare
     * tags, and the sign request carries none.
     */
    private void getSignInResult(Intent intent) {
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();
            SignInEntity signInEntity = gson.fromJson(infoStr, SignInEntity.class);
            DialogSignIn.create(getActivity()).resetSignInValue(signInEntity.getSeriesCount(),
                    signInEntity.getQBCount()).show();
            //签到后更新签到状态
            mHomePageTaskEntity.setIsSign(1);
            setSignImageStatus(mScrollYValue);
        } else {
            intent.getStringExtra("HomePageLogic.RES_MSG");
        }
    }

    /**
     * After checking that the tag is this TAG, success shows a short confirmation dialog and any
     * other code toasts the server message.
     */
    private void getQuestionCommitResult(Intent intent) {
        String code = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
        String tag = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                SuccessDialogUtil.getInstance().show(getActivity(), 0, "轻爱君收到啦~");
            } else {
                String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * When the tag matches and the code is "000", a notice with a non-zero NoticeID fills the
     * title and slides the question panel in. A null body or NoticeID 0 leaves the panel as it is,
     * and a failure code toasts the message.
     */
    private void getNoticeResult(Intent intent) {
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
                Gson gson = new Gson();
                mQuestionNoticeEntity = gson.fromJson(infoStr, QuestionNoticeEntity.class);
                if (mQuestionNoticeEntity != null && mQuestionNoticeEntity.getNoticeID() != 0) {
                    rl_question.setVisibility(View.VISIBLE);
                    tv_question_title.setText(mQuestionNoticeEntity.getNoticeTitle());
                    // TranslateAnimation takes fromX, toX, fromY, toY, so the panel starts 122dp
                    // lower and rises to its laid-out spot over 1.5 s; setFillAfter keeps the
                    // final position after the animation ends.
                    Animation animation = new TranslateAnimation(0, 0, DensityUtil.dip2px(getActivity(), 122), 0);
                    animation.setDuration(1500);
                    animation.setRepeatCount(0);
                    animation.setFillAfter(true);
                    rl_question.startAnimation(animation);
                }
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when this page is not hidden and data has loaded once; the first load
        // comes from onGentlyCreateView, so this does not send a second request while it is still
        // pending.
        if (!mIsHidden && mHomePageTaskEntity != null) {
            getHomePageTask();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores the hidden state for onResume and reloads the data each time the page becomes
        // visible again after a first successful load.
        mIsHidden = hidden;
        if (!hidden && mHomePageTaskEntity != null) {
            getHomePageTask();
        }
    }

    private void showToSchemePopWin() {
        // The && chain short-circuits: mGetTaskComplete is set only after the entity is assigned,
        // so getIsPayPlan is never read on null. With popwin non-null after the first show, later
        // layout passes and reloads do nothing.
        if (mLayoutInitComplete && popwin == null && mGetTaskComplete && mHomePageTaskEntity.getIsPayPlan() == 1) {
            popwin = new BeginPlanPopwin(getActivity(), mApp);
            popwin.setParent(getActivity().getWindow().getDecorView());
            popwin.show();
        }
    }

    private void getHomePageTaskResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // The spinner is dismissed before the tag check, so any task response ends it, even one
        // for another screen.
        LoadingUtil.getInstance().dismiss();
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
                Gson gson = new Gson();
                // The new entity replaces the old one for every reader, including onClick and
                // setSignImageStatus.
                mHomePageTaskEntity = gson.fromJson(responseBody, HomePageTaskEntity.class);
                mGetTaskComplete = true;
                showToSchemePopWin();
                // When the pay-plan flag is not 1 and the status is above 1, the plan-complete
                // sheet opens; this runs on every successful load that meets the condition.
                if (mHomePageTaskEntity.getIsPayPlan() != 1 && mHomePageTaskEntity.getStatus() > 1) {
                    showPlanCompleteDialog();
                }
                // Builds a title such as "<plan title> 第12天" for DayNo 12. The date picker later
                // reads this text back from the view.
                tv_home_page_title.setText(mHomePageTaskEntity.getWeightPlanTitle() + " 第"
                        + mHomePageTaskEntity.getDayNo() + "天");
                // Stores the plan day count in the client preferences under "weightPlanDay" with a
                // synchronous commit, so readers elsewhere see it at once.
                SharedPreferences.Editor edit = Config.Client.getPreferences().edit();
                edit.putInt("weightPlanDay", mHomePageTaskEntity.getWeightPlanDay());
                edit.commit();

                // All three children get the new entity whatever tab is selected, so a hidden
                // child is already current when it is shown.
                mWeightRecordFragment.setWeightRecordentity(mHomePageTaskEntity);
                mDietRecordFragment.setLastData(mHomePageTaskEntity);
                mSportRecordFragment.getHomePageTaskEntity(mHomePageTaskEntity);

                //根据当前选中的按钮刷新对应数据
                if (mCurrentItem == R.id.llayout_weight) {
                    setWeightProgress();
                } else if (mCurrentItem == R.id.llayout_diet) {
                    setDietProgress();
                } else if (mCurrentItem == R.id.llayout_sport) {
                    setSportProgress();
                }
                // Redraws the sign icons because the new data may carry a different sign flag,
                // using the last stored scroll offset.
                setSignImageStatus(mScrollYValue);
            } else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Runs only for this TAG with code "000". A prepare flag of 1 shows the prepare popup unless
     * "show_prepare" is false, and it always makes the prepare icon visible; otherwise the icon is
     * removed. A non-empty prompt then fills the marquee strip, and a null or empty one hides the
     * strip.
     */
    private void getWeightPlanUrgeNotice(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        String code = intent.getStringExtra("HomePageLogic.RES_CODE");
        if (tag.equals(TAG) && code.equals("000")) {
            String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
            Gson gson = new Gson();
            mUrgEntity = gson.fromJson(responseBody, UrgeNoticeEntity.class);

            if (mUrgEntity.getIsPrepare() == 1) {
                boolean showPrepare = mShowNoticeSP.getBoolean("show_prepare", true);
                if (showPrepare) {
                    PlanPreparePopwin preparePopwin = new PlanPreparePopwin(getActivity(),
                            mUrgEntity.getServicePlanID());
                    preparePopwin.setParent(getActivity().getWindow().getDecorView());
                    preparePopwin.show();
                }
                ViewUtil.setViewsVisible(iv_service_prepare);
            } else {
                iv_service_prepare.setVisibility(View.GONE);
            }
            if (mUrgEntity.getPrompt() != null && !mUrgEntity.getPrompt().equals("")) {
                rlayout_remind.setVisibility(View.VISIBLE);
                // The prompt is split by StringUtils.getDivLines with 20 as its second argument. A
                // null result or an empty list is replaced by a single empty line, so the marquee
                // always gets at least one item.
                List<String> data = StringUtils.getDivLines(mUrgEntity.getPrompt(), 20);
                if (data == null) data = new ArrayList<String>();
                if (data.size() == 0) data.add("");
                // The text size is 14sp turned into pixels for this display before it goes to the
                // marquee; commit applies the settings and startScroll starts the animation.
                vm_view.textSize((int) DensityUtil.sp2px(getResources(), 14))
                        .color(ContextCompat.getColor(getActivity(), R.color.cffffff))
                        .dataList(data).commit();
                vm_view.startScroll();
            } else {
                rlayout_remind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed here, the local "isGetLastData" one and the app-wide one that
        // answers requests.
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mBr);
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    //当前体重的记录
    private void setWeightProgress() {
        tv_record.setText("记录体重");
        tv_record.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
        llayout_right.setVisibility(View.VISIBLE);
        llayout_left.setVisibility(View.VISIBLE);
        tv_left_title.setText("目标体重");
        tv_left_value.setText(mHomePageTaskEntity.getTargetWeight() + "kg");
        tv_right_title.setText("当前体重");
        tv_right_value.setText(mHomePageTaskEntity.getWeight() + "kg");
        arc_progress.setType(1); //type =1 为减肥
        arc_progress.setNeedShowProgress(true);
        arc_progress.setTopText("已经减重/斤");
        double initialWeight = StringUtils.stringToDouble(Account.getInitialWeight());
        // Stores the fallback as the account's initial weight, so later loads start from this
        // value and the loss begins at zero.
        if (initialWeight == 0) { //注册没有填初始体重时
            initialWeight = mHomePageTaskEntity.getWeight();
            Account.setInitialWeight(initialWeight + "");
        }
        double currentWeight = mHomePageTaskEntity.getWeight();  //当前体重
        // A current weight of 0 or less means nothing was recorded. The right value then shows the
        // initial weight, and the arc gets max 100 and progress 0.
        if (currentWeight > 0) {   //查询到信息
            //减肥就是初始体重高
            if (initialWeight - currentWeight >= 0) {
                // The target-reached text is chosen when the target is at or above the current
                // weight, for example target 60 and weight 59.8.
                if (mHomePageTaskEntity.getTargetWeight() >= mHomePageTaskEntity.getWeight()) {
                    arc_progress.setBottomText("恭喜你达到目标");
                } else {
                    arc_progress.setBottomText("加油，继续努力吧");
                }
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.c18c47c));
                arc_progress.setMax((int) (initialWeight * 10));
                arc_progress.setProgress((int) (initialWeight * 10 - currentWeight * 10));
            } else {
                arc_progress.setTopText("已经增重/斤");
                arc_progress.setBottomText("亲，你变重了");
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.cff7654));
                arc_progress.setMax((int) (initialWeight * 10));
                double minValue = currentWeight * 10 - initialWeight * 10;
                arc_progress.setProgress((int) minValue);
            }

        } else { //没有查询到信息
            tv_right_value.setText(initialWeight + "kg");
            arc_progress.setMax(100);
            arc_progress.setProgress(0);
            arc_progress.setBottomText("开始你的减肥之旅吧");
        }

        // The popup needs the armed flag and a weight at or below the target. getWeightLose is
        // passed as an absolute value, so a loss of -3.5 is shown as 3.5. The flag is cleared at
        // the end either way, so the next reload does not show the popup again.
        if (mIsNeedShowCompletePop && mHomePageTaskEntity.getWeight() <= mHomePageTaskEntity.getTargetWeight()) {
            WeightCompletePopwin completePopwin = new WeightCompletePopwin(getActivity(),
                    (mHomePageTaskEntity.getWeightLose() < 0 ? -mHomePageTaskEntity.getWeightLose() : mHomePageTaskEntity.getWeightLose()));
            completePopwin.setParent(getActivity().getWindow().getDecorView());
            completePopwin.show();
            completePopwin.setWeightCompleteOnClickListener(new WeightCompletePopwin.WeightCompleteOnClickListener() {
                @Override
                public void onNo() {
                    super.onNo();
                }

                @Override
                public void onYes() {
                    super.onYes();
                    // On yes, a weight selector opens preset to the current target for setting a
                    // new one. It is labeled with the current year and month, and Calendar.MONTH
                    // counts from 0, so March gives 2 + 1 = 3 with no zero padding.
                    Calendar calendar = Calendar.getInstance();
                    int currYear = calendar.get(Calendar.YEAR);
                    int currMonth = calendar.get(Calendar.MONTH) + 1;
                    WeightSelectPopwin popwin = new WeightSelectPopwin(getActivity(), mApp, currYear + "-" + currMonth);
                    popwin.setParent(getActivity().getWindow().getDecorView());
                    popwin.setType(1);
                    popwin.setweightValue(mHomePageTaskEntity.getTargetWeight());
                    popwin.setWeightTitle("目标体重/kg");
                    popwin.setDeleteVisible(false);
                    popwin.show();
                }
            });
            mIsNeedShowCompletePop = false;
        }
    }

    //体重 tag  type = 1 ， 饮食  =2  ，运动 = 3
    private void setDietProgress() {
        if (mHomePageTaskEntity != null) {
            tv_record.setText("记录饮食");
            tv_record.setBackgroundResource(R.drawable.shape_retangle_fcaa54_corner);
            if (mHomePageTaskEntity.getWeightPlanType() == 9) {
                ViewUtil.setViewsInvisible(llayout_left, llayout_right);
                arc_progress.setNeedShowProgress(false);
            } else {
                ViewUtil.setViewsVisible(llayout_left, llayout_right);
                arc_progress.setNeedShowProgress(true);
            }
            tv_left_title.setText("已经摄入");
            tv_left_value.setText(mHomePageTaskEntity.getFoodIntake() + "");

            tv_right_title.setText("建议摄入");
            tv_right_value.setText(mHomePageTaskEntity.getFoodOfferIntake() + "");

            arc_progress.setType(2); //type =2 饮食
            arc_progress.setTopText("还可以摄入/kcal");
            arc_progress.setMax(mHomePageTaskEntity.getFoodOfferIntake());
            arc_progress.setProgress(mHomePageTaskEntity.getFoodIntake());
            // The branch reads the values back from arc_progress rather than from the entity.
            // Equal values, zero and anything in between each pick their own bottom text, and the
            // in-range color is the same in all three cases.
            if (arc_progress.getProgress() <= arc_progress.getMax()) {
                if (arc_progress.getProgress() == arc_progress.getMax()) {
                    arc_progress.setBottomText("你已经达到指标了");
                } else if (arc_progress.getProgress() == 0) {
                    arc_progress.setBottomText("要诚实的记录哦");
                } else {
                    arc_progress.setBottomText("");
                }
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.cfcaa54));
            } else {
                arc_progress.setTopText("吃多了/kcal");
                arc_progress.setBottomText("管住嘴，迈开腿");
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.cff7654));
            }
        }
    }

    //运动tag 初始化
    private void setSportProgress() {
        if (mHomePageTaskEntity != null) {
            tv_record.setText("记录运动");
            tv_record.setBackgroundResource(R.drawable.shape_retangle_9063a4_corner);
            if (mHomePageTaskEntity.getWeightPlanType() == 9) {
                ViewUtil.setViewsInvisible(llayout_left, llayout_right);
                arc_progress.setNeedShowProgress(false);
            } else {
                ViewUtil.setViewsVisible(llayout_left);
                ViewUtil.setViewsInvisible(llayout_right);
                arc_progress.setNeedShowProgress(true);
            }
            tv_left_title.setText("建议消耗");
            tv_left_value.setText(mHomePageTaskEntity.getSportsOfferConsume() + "");

            arc_progress.setType(3); //type =3 运动
            arc_progress.setTopText("已经消耗/kcal");
            arc_progress.setMax(mHomePageTaskEntity.getSportsOfferConsume());
            arc_progress.setProgress(mHomePageTaskEntity.getSportsConsume());

            if (arc_progress.getProgress() <= arc_progress.getMax()) {
                if (arc_progress.getProgress() == arc_progress.getMax()) {
                    arc_progress.setBottomText("完成今天运动指标");
                } else if (arc_progress.getProgress() == 0) {
                    arc_progress.setBottomText("脂肪燃烧起来吧");
                } else {
                    arc_progress.setBottomText("加油，继续努力");
                }
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.c9063a4));
            } else {
                arc_progress.setBottomText("好棒，超额完成");
                arc_progress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.c9063a4));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without task data every click, even closing the reminder, only shows the network toast,
        // because most branches below read the entity.
        if (mHomePageTaskEntity == null) {
            NotifyUtil.showToast("请求失败，请检查您的网络");
            return;
        }
        switch (v.getId()) {
            case R.id.im_close_question:
                StatisticsManager.event("pushNotice_CloseButton");
                sendCloseQuestion();
                // Slides the question panel 122dp down over 1.5 s. setFillAfter keeps it there
                // after the animation, but its visibility is not changed. The close notice request
                // is sent first.
                Animation animation = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(getActivity(), 122));
                animation.setDuration(1500);
                animation.setRepeatCount(0);
                animation.setFillAfter(true);
                rl_question.startAnimation(animation);
                break;
            case R.id.tv_click_record:
                StatisticsManager.event("pushNotice_LogButton");
                // The same slide runs more slowly, over 3.5 s, and the notice dialog opens at once
                // with the loaded notice.
                animation = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(getActivity(), 122));
                animation.setDuration(3500);
                animation.setRepeatCount(0);
                animation.setFillAfter(true);
                rl_question.startAnimation(animation);
                DialogNotice.create(getActivity(), mQuestionNoticeEntity, 1).show();
                break;
            case R.id.iv_close_remind:
                rlayout_remind.setVisibility(View.GONE);
                break;
            case R.id.iv_service_prepare:
                Intent toPrepare = new Intent(getActivity(), PlanPrePareActivity.class);
                toPrepare.putExtra("ServicePlanID", mUrgEntity.getServicePlanID());
                getActivity().startActivity(toPrepare);
                break;
            // The action follows the visible child. Weight opens a selector for the selected day,
            // with deletion allowed only when the weight execution id is non-zero. Diet opens the
            // record screen with pushType set by plan type 9 and request code 1100. Sport opens
            // the recommendation search for the current sport task item.
            case R.id.tv_record:
                if (mCurrentIndex == 0) {
                    StatisticsManager.event("home_LogWeightButton");
                    WeightSelectPopwin popwin = new WeightSelectPopwin(getActivity(), mApp, mSelectDayStr);
                    popwin.setParent(getActivity().getWindow().getDecorView());
                    popwin.setweightValue(mHomePageTaskEntity.getWeight());
                    if (mHomePageTaskEntity.getWeightExecutionID() == 0) {
                        popwin.setDeleteAble(false);
                    } else {
                        popwin.setDeleteAble(true);
                    }
                    popwin.setmWeightExecutionID(mHomePageTaskEntity.getWeightExecutionID());
                    popwin.setTag(TAG);
                    popwin.show();
                } else if (mCurrentIndex == 1) {
                    StatisticsManager.event("home_LogDietButton");
                    Intent intentToDietRecord = new Intent(getActivity(), DietRecordActivity.class);
                    if (mHomePageTaskEntity.getWeightPlanType() != 9) {
                        intentToDietRecord.putExtra("pushType", "isNominte");
                    } else {
                        intentToDietRecord.putExtra("pushType", "isCustom");
                    }
                    intentToDietRecord.putExtra("currentDate", mHomePageTaskEntity.getCurrentDate());
                    intentToDietRecord.putExtra("weightPlanExecutionID", Account.getLatestPlanID());
                    startActivityForResult(intentToDietRecord, 1100);
                } else if (mCurrentIndex == 2) {
                    StatisticsManager.event("home_LogSportButton");
                    Intent intent = new Intent(getActivity(), SearchSportNominateActivity.class);
                    intent.putExtra("weightPlanSportTaskItemID",
                            mHomePageTaskEntity.getWeightPlanSportTaskItemID());
                    startActivity(intent);
                }
                break;
            // A tab switch hides the previous child, moves mCurrentItem, fills the header for the
            // new tab and shows its child. Tapping the current tab again hides it and shows it
            // again in the same call.
            case R.id.llayout_weight:
                if (mCurrentItem != -1) {
                    showOrHideFragment(false, mCurrentItem);
                }
                mCurrentItem = R.id.llayout_weight;
                setWeightProgress();
                showOrHideFragment(true, R.id.llayout_weight);
                break;
            case R.id.llayout_diet:
                if (mCurrentItem != -1) {
                    showOrHideFragment(false, mCurrentItem);
                }
                mCurrentItem = R.id.llayout_diet;
                setDietProgress();
                showOrHideFragment(true, R.id.llayout_diet);
                break;
            case R.id.llayout_sport:
                if (mCurrentItem != -1) {
                    showOrHideFragment(false, mCurrentItem);
                }
                mCurrentItem = R.id.llayout_sport;
                setSportProgress();
                showOrHideFragment(true, R.id.llayout_sport);
                break;
            case R.id.iv_more:
                // Opens the calorie screen with the plan day number from the loaded task data.
                Intent intent = new Intent(getActivity(), CheckCalorieActivity.class);
                intent.putExtra("FewDays", mHomePageTaskEntity.getDayNo());
                startActivity(intent);
                break;
            case R.id.llayout_sign:
                StatisticsManager.event("home_SignButton");
                // With the entity's sign flag at 1 the dialog opens with zero values and no
                // request is made. Otherwise the sign request is sent, and getSignInResult later
                // marks the entity and redraws the icons.
                if (mHomePageTaskEntity.getIsSign() == 1) {
                    DialogSignIn.create(getActivity()).resetSignInValue(0, 0).show();
                } else {
                    //发送请求
                    Intent requestSign = new Intent();
                    requestSign.setAction("HomePageLogic.ACTION_GET_SIGNIN");
                    sendAction(requestSign);
                }
                break;
            case R.id.llayout_plan:
                StatisticsManager.event("home_PlanButton");
                Intent httpIntent = new Intent(getActivity(), LightBodyPlanActivity.class);
                startActivity(httpIntent);
                break;

            case R.id.tv_home_page_title:
                // The date picker is created once and reused; its day index is set only at
                // creation from DayNo, so later reloads do not update it. Each open refreshes the
                // title and sets the type from the tab: 5 for weight, 2 for diet and 1 for sport.
                if (datePopwin == null) {
                    datePopwin = new DateSelectPopwin(mApp, getActivity(), mSelectDayStr);
                    datePopwin.setParent(getActivity().getWindow().getDecorView());
                    if (mHomePageTaskEntity != null) {
                        datePopwin.setDayIndex(mHomePageTaskEntity.getDayNo());
                    }
                }
                datePopwin.setTitle(tv_home_page_title.getText().toString());
                if (mCurrentItem == R.id.llayout_weight) {
                    datePopwin.setType(5);
                } else if (mCurrentItem == R.id.llayout_diet) {
                    datePopwin.setType(2);
                } else if (mCurrentItem == R.id.llayout_sport) {
                    datePopwin.setType(1);
                }
                // Picking a date replaces mSelectDayStr and reloads the task data for that day;
                // the title and header refresh when the response arrives.
                datePopwin.setClickDateInterface(new DateSelectPopwin.ClickDateInterface() {
                    @Override
                    public void OnClickCloseAndSelectDate(String datetSring) {
                        mSelectDayStr = datetSring;
                        getHomePageTask();
                    }
                });
                datePopwin.show();
                break;
        }
    }

    /**
     * The close request is sent only when a notice has been loaded, because it needs that notice's
     * id; otherwise nothing is sent.
     */
    private void sendCloseQuestion() {
        Intent intent = new Intent();
        intent.setAction("QuestionnaireLogic.ACTION_CLOSE_QUESTIONNAIRE");
        intent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
        if (mQuestionNoticeEntity != null) {
            intent.putExtra("NoticeID", mQuestionNoticeEntity.getNoticeID());
            sendAction(intent);
        }
    }

    /**
     * Returns the cached task data; it is null until the first successful load.
     */
    public HomePageTaskEntity getEntity() {
        return mHomePageTaskEntity;
    }

    /**
     * Any "isGetLastData" broadcast through LocalBroadcastManager reloads the task data. This
     * receiver is separate from the app-wide one and is unregistered separately in onDestroy.
     */
    private void addLocalBroadcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isGetLastData");
        mBr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("isGetLastData")) {
                    getHomePageTask();
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBr, intentFilter);
    }

    /**
     * Builds the plan-ended sheet. Its left button dismisses it and opens the plan screen. The
     * image and texts are applied after show() is called.
     */
    private void showPlanCompleteDialog() {
        final DialogSheet mDialog = DialogSheet.create(getActivity());
        mDialog.setOnClickListener(new DialogSheet.DialogOnClickListener() {
            @Override
            public void left() {
                mDialog.dismissDailog();
                Intent intent = new Intent(getActivity(), LightBodyPlanActivity.class);
                startActivity(intent);
            }
        });
        mDialog.show();
        mDialog.updateImage(R.drawable.ic_plan);
        mDialog.resetTvValue(null, "方案已结束", "赶紧去重新选择方案吧！", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the base class, and ButterKnife binds rlMainView against it.
        // onDestroyView releases the binding.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Injected by ButterKnife.bind in onCreateView and released by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.rl_mainView)
    RelativeLayout rlMainView;
}
