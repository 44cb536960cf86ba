/*
 * Robolectric tests drive MainActivity and LightBodyPlanActivity against one Backend, which is
 * started once per class and given default replies before each test. Each test writes the latest
 * plan id, status and type into Account and builds the activity through main(). It then checks
 * which home fragment was added, what that fragment's views show, and which request, activity or
 * popup a tap produces. The window helpers reach the roots registered with WindowManagerGlobal by
 * reflection, so popup windows that belong to no dialog can still be found and tapped. After each
 * test the main looper is advanced by one second.
 */
package cn.com.jalteto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.HomePage.GoodsListActivity;
import cn.com.jalteto.Activity.HomePage.LightBodyPlanActivity;
import cn.com.jalteto.Activity.HomePage.PlanPrePareActivity;
import cn.com.jalteto.Activity.HomePage.WeightSetActivity;
import cn.com.jalteto.Fragment.CommunityFragment.CommunityFragment;
import cn.com.jalteto.Fragment.DiscoverFragment;
import cn.com.jalteto.Fragment.HomeFragment;
import cn.com.jalteto.Fragment.HomePage.HomePageRecordFragment;
import cn.com.jalteto.Fragment.HomePage.ScheduleFragment;
import cn.com.jalteto.Fragment.MeFragment;
import cn.com.jalteto.View.ArcProgress;
import cn.com.ralratra.Account;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: its tabs, the home page (no plan), the home record page, the schedule of a
 * paid plan and the light body plan.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Shared by every test of the class and stopped only in stopServer, so a test that needs a
     * reply other than member()'s defaults sets it itself before building the activity.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void member() {
        // The host is reset before the account and the replies are set, so each test starts from
        // the same state whatever the previous test left behind.
        Host.reset();
        Account.setsMemberId("5");
        Account.setInitialWeight("");
        // These defaults carry Status 1 and IsPayPlan 0 for the plan, plus IsPrepare 0 and
        // IsShowReport 0 for the notice. homeListOpensTheGoods depends on them for its three-row
        // list and its hidden remind bar.
        backend.reply("personalMyIndex/getMyIndex", "000", "", "{\"NewRemindCount\":2,\"Name\":\"小明\",\"Portrait\":\"http://img/head.png\"}");
        backend.reply("weightPlanExecInfo/getInfo", "000", "", "{\"Status\":1,\"IsPayPlan\":0,\"Days\":21,\"DayNo\":7,"
                + "\"ImgUrl\":\"http://img/plan.png\",\"PayImgUrl\":\"http://img/pay.png\","
                + "\"IntroduceImgUrl\":\"http://img/intro.png\"}");
        backend.reply("weightPlanUrgeNotice/getUrgeNotice", "000", "", "{\"IsPrepare\":0,\"Prompt\":\"\","
                + "\"ServiceStatus\":1,\"IsShowReport\":0,\"SendWord\":\"\"}");
    }

    @After
    public void settle() {
        // lets the success dialog's timer close it (its holder is shared) and ButterKnife take taps again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The three values go into Account before setup(), and planStateChoosesTheHomePage shows that
     * they decide the home fragment. (12, 1, 5) adds ScheduleFragment, (12, 1, 1) adds
     * HomePageRecordFragment, and (0, 0, 0) adds HomeFragment.
     */
    private static MainActivity main(int planId, int status, int type) {
        Account.setLatestPlanID(planId);
        Account.setLatestPlanStatus(status);
        Account.setLatestPlanType(type);
        // setup() takes the activity through create, start and resume. Host.run() is called only
        // after that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run();
        return activity;
    }

    /**
     * Scans the framework fragment manager, not the support one, and returns the first fragment of
     * the given type. It returns null when none was added, and tests compare against that null to
     * prove a page was not chosen.
     */
    @SuppressWarnings("deprecation")
    private static Fragment fragment(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Idles the main looper after the click so that work posted by the click, such as a fragment
     * transaction, has run before the next assertion. Tests still call Host.run() themselves where
     * a tap leads to a request.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts whatever view has that id to TextView, so an id that names another kind of view fails
     * with ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The root views of the windows now added, popups included. */
    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        // The roots are copied into a fresh list, so windows added or removed while a caller
        // iterates do not change what it sees.
        List<View> views = new ArrayList<View>();
        try {
            // WindowManagerGlobal and its mViews field are hidden platform API reached by
            // reflection. Any lookup failure becomes an AssertionError, so the test fails instead
            // of finding no windows.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            views.addAll((List<View>) field.get(global));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return views;
    }

    /**
     * Walks the window roots in the order mViews holds them and returns the view from the first
     * shown root that contains the id. Roots that are no longer shown are skipped, so a dismissed
     * popup's views are not returned.
     */
    private static View shownView(int id) {
        for (View view : windowViews()) {
            View found = view.findViewById(id);
            if (view.isShown() && found != null) {
                return found;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /**
     * Matches the whole text exactly, not a substring. Only the root's isShown() is checked, so a
     * hidden child inside a shown window still counts.
     */
    private static boolean showing(String text) {
        for (View view : windowViews()) {
            if (view.isShown() && hasText(view, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search through every descendant. It stops at the first TextView whose text
     * equals the given string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsShowTheirPages() {
        // With plan (0, 0, 0) the home page is shown and its tab selected, while the community
        // page is already added but hidden before any tap.
        MainActivity activity = main(0, 0, 0);
        HomeFragment home = (HomeFragment) fragment(activity, HomeFragment.class);
        assertNotNull(home);
        assertFalse(home.isHidden());
        assertTrue(activity.findViewById(R.id.tv_main_home).isSelected());
        assertTrue(fragment(activity, CommunityFragment.class).isHidden());

        click(activity.findViewById(R.id.llayout_option_community));
        assertFalse(fragment(activity, CommunityFragment.class).isHidden());
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.tv_main_community).isSelected());
        assertFalse(activity.findViewById(R.id.tv_main_home).isSelected());

        // The discover and me tabs get a Host.run() after the click before their fragments are
        // looked up. The community and home tabs are checked right after the click.
        click(activity.findViewById(R.id.llayout_option_discover));
        Host.run();
        assertFalse(fragment(activity, DiscoverFragment.class).isHidden());
        assertTrue(fragment(activity, CommunityFragment.class).isHidden());

        click(activity.findViewById(R.id.llayout_option_me));
        Host.run();
        assertFalse(fragment(activity, MeFragment.class).isHidden());
        assertTrue(fragment(activity, DiscoverFragment.class).isHidden());

        click(activity.findViewById(R.id.llayout_option_home));
        assertFalse(home.isHidden());
        assertTrue(fragment(activity, MeFragment.class).isHidden());
    }

    @Test
    public void planStateChoosesTheHomePage() {
        // The paid build (type 5) shows ScheduleFragment. This reply is set before main() so that
        // the schedule's load has an answer.
        backend.reply("ServiceTackCurrent", "000", "", "{\"ServiceDays\":30,\"FewDays\":5,\"Week\":1,\"DailyRemark\":\"\"}");
        MainActivity paid = main(12, 1, 5);
        assertNotNull(fragment(paid, ScheduleFragment.class));
        assertEquals(null, fragment(paid, HomeFragment.class));
        // With a schedule as the home page, the home tab's label changes.
        assertEquals("日程", ((TextView) paid.findViewById(R.id.tv_main_home)).getText().toString());

        backend.reply("weightPlanTackCurrent/getTackCurrent", "000", "", "{\"WeightPlanTitle\":\"轻体\",\"DayNo\":3,"
                + "\"IsSign\":2,\"IsPayPlan\":0,\"Status\":1,\"Weight\":60,\"TargetWeight\":55,\"WeightTips\":\"\"}");
        MainActivity record = main(12, 1, 1);
        assertNotNull(fragment(record, HomePageRecordFragment.class));
        assertEquals(null, fragment(record, ScheduleFragment.class));
    }

    @Test
    public void aHomePageWithPlanStatus2IsHiddenUnderTheOtherTabs() {
        // Status 2 with type 1 still adds HomeFragment rather than the record page, and that page
        // hides and shows with the tabs.
        MainActivity activity = main(12, 2, 1);
        click(activity.findViewById(R.id.llayout_option_community));
        assertTrue(fragment(activity, HomeFragment.class).isHidden());
        click(activity.findViewById(R.id.llayout_option_home));
        assertFalse(fragment(activity, HomeFragment.class).isHidden());
    }

    @Test
    public void aPlanSetOnTopReachesTheOpenMainScreen() throws Exception {
        // Only the status is set here. The main screen is built and left open before
        // WeightSetActivity submits, so the returned intent can be delivered to it.
        Account.setLatestPlanStatus(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.run();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeightSetActivity.class)
                .putExtra("Days", "7").putExtra("WeightPlanID", "3").putExtra("IsForce", "2");
        WeightSetActivity weightSet = Robolectric.buildActivity(WeightSetActivity.class, intent).setup().get();
        // SubmitExec answers with the bare number 88 as its data.
        backend.reply("weightPlanExec/SubmitExec", "000", "", 88);
        weightSet.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        Intent toMain = shadowOf(weightSet).getNextStartedActivity();
        // assertEquals on the whole flag word means any flag besides CLEAR_TOP makes this fail.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, toMain.getFlags());

        // CLEAR_TOP on a singleTop screen: the host hands the intent to the open one's onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                weightSet.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode);
        backend.reply("weightPlanTackCurrent/getTackCurrent", "000", "", TASK);
        // newIntent hands the intent to the already open activity instead of building a new one.
        // The task reply set just before lets the record page that replaces HomeFragment load.
        controller.newIntent(toMain);
        Host.run();
        assertNotNull(fragment(controller.get(), HomePageRecordFragment.class));
        assertEquals(null, fragment(controller.get(), HomeFragment.class));
    }

    @Test
    public void homeShowsPlanNoticesAndPopups() {
        // The notice asks for preparation and a report and carries ServicePlanID 88. Plan info
        // with Status 0 and IsPayPlan 1 replaces the defaults, so the home page should list two
        // rows instead of three.
        backend.reply("weightPlanUrgeNotice/getUrgeNotice", "000", "", "{\"IsPrepare\":1,\"ServicePlanID\":88,"
                + "\"Prompt\":\"今天还没有称体重哦\",\"ServiceStatus\":2,\"IsShowReport\":1,\"SendWord\":\"恭喜完成\"}");
        backend.reply("weightPlanExecInfo/getInfo", "000", "", "{\"Status\":0,\"IsPayPlan\":1,"
                + "\"PayImgUrl\":\"http://img/pay.png\",\"IntroduceImgUrl\":\"http://img/intro.png\"}");
        MainActivity activity = main(0, 0, 0);
        View home = fragment(activity, HomeFragment.class).getView();
        // With plan id 0 in Account, the notice request carries WeightPlanExecutionID 0.
        assertTrue(backend.lastRequest("weightPlanUrgeNotice/getUrgeNotice").contains("\"WeightPlanExecutionID\":0"));

        // status 0: the pay image and the introduction
        ListView list = (ListView) home.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlayout_remind).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_service_prepare).getVisibility());
        assertTrue(showing("开始方案"));
        assertTrue(showing("去准备"));
        assertTrue(showing("恭喜完成"));
        assertTrue(showing("查看减脂报告"));

        // the begin popup starts the plan and the main screen turns to the schedule
        backend.reply("ServiceExec", "000", "", "12");
        backend.reply("ServiceTackCurrent", "000", "", "{\"ServiceDays\":30,\"FewDays\":1,\"Week\":1,\"DailyRemark\":\"\"}");
        click(shownView(R.id.tv_plan_begin));
        Host.run();
        assertEquals(12, Account.getLatestPlanID());
        assertNotNull(fragment(activity, ScheduleFragment.class));
        // The title carries FewDays 1 and ServiceDays 30 from the reply as 1/30, followed by Week
        // 1.
        assertEquals("第1/30 轻体第1周", text(fragment(activity, ScheduleFragment.class).getView(), R.id.tv_schedule_title));
        // the started plan is running: the schedule hides under another tab
        click(activity.findViewById(R.id.llayout_option_community));
        assertTrue(fragment(activity, ScheduleFragment.class).isHidden());

        // the prepare popup opens the preparation
        click(shownView(R.id.tv_to_prepare));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanPrePareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(88, next.getIntExtra("ServicePlanID", 0));
    }

    @Test
    public void homeListOpensTheGoods() {
        MainActivity activity = main(0, 0, 0);
        ListView list = (ListView) fragment(activity, HomeFragment.class).getView().findViewById(R.id.listView);
        // status 1: the plan, the pay image and the introduction
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, fragment(activity, HomeFragment.class).getView()
                .findViewById(R.id.rlayout_remind).getVisibility());
        // Position 1 is a row below the plan row, and tapping it starts GoodsListActivity.
        list.performItemClick(list, 1, 1);
        assertEquals(GoodsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Weight 60.5 against TargetWeight 55, and FoodIntake 600 against FoodOfferIntake 1500, feed
     * the record page's two values. homeRecordPushNoticeAndTodaysWeight rewrites the exact
     * substring "Weight":60.5, so changing its spacing or number breaks that replace.
     */
    private static final String TASK = "{\"WeightPlanTitle\":\"轻体21天\",\"DayNo\":3,\"IsSign\":2,\"IsPayPlan\":0,"
            + "\"Status\":1,\"Weight\":60.5,\"TargetWeight\":55,\"WeightLose\":1.5,\"FoodOfferIntake\":1500,"
            + "\"FoodIntake\":600,\"SportsOfferConsume\":300,\"SportsConsume\":100,\"CurrentDate\":\"2024-03-05\",\"WeightTips\":\"\",\"Meals\":[]}";

    /**
     * Sets the task and a push notice with SurveyID 2, then opens plan 12 with status 1 and type
     * 1, which gives the record page.
     */
    private MainActivity record() {
        backend.reply("weightPlanTackCurrent/getTackCurrent", "000", "", TASK);
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", "{\"NoticeID\":4,\"NoticeTitle\":\"本周问卷\","
                + "\"NoticeType\":1,\"SurveyID\":2}");
        return main(12, 1, 1);
    }

    @Test
    public void homeRecordShowsTodaysTasksAndSignsIn() {
        MainActivity activity = record();
        View page = fragment(activity, HomePageRecordFragment.class).getView();
        String request = backend.lastRequest("weightPlanTackCurrent/getTackCurrent");
        assertTrue(request, request.contains("\"WeightPlanExecutionID\":12"));
        // The title joins WeightPlanTitle with DayNo 3. The weight values are shown with one
        // decimal and a kg suffix, so 55 becomes 55.0kg.
        assertEquals("轻体21天 第3天", text(page, R.id.tv_home_page_title));
        assertEquals("55.0kg", text(page, R.id.tv_left_value));
        assertEquals("60.5kg", text(page, R.id.tv_right_value));

        // the diet tab shows what was eaten against the advice
        click(page.findViewById(R.id.llayout_diet));
        // On the diet tab the left value is FoodIntake 600 and the right value is FoodOfferIntake
        // 1500.
        assertEquals("600", text(page, R.id.tv_left_value));
        assertEquals("1500", text(page, R.id.tv_right_value));
        assertEquals("记录饮食", text(page, R.id.tv_record));

        backend.reply("SignHandle/putSignIne", "000", "", "{\"SeriesCount\":3,\"QBCount\":5}");
        click(page.findViewById(R.id.llayout_sign));
        Host.run();
        assertNotNull(backend.lastRequest("SignHandle/putSignIne"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // SeriesCount 3 goes into the dialog title and QBCount 5 is shown as +5.
        assertEquals("连续签到 3 天", text(dialog.getWindow().getDecorView(), R.id.tv_signin_title));
        assertEquals("+5", text(dialog.getWindow().getDecorView(), R.id.tv_qingbi_num));
        dialog.dismiss();

        // signed in: a second tap shows "already signed in" without a request
        int sent = backend.requests("SignHandle/putSignIne").size();
        click(page.findViewById(R.id.llayout_sign));
        Host.run();
        assertEquals(sent, backend.requests("SignHandle/putSignIne").size());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_already_signin).getVisibility());
    }

    @Test
    public void homeRecordPushNoticeAndTodaysWeight() throws Exception {
        MainActivity activity = record();
        View page = fragment(activity, HomePageRecordFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_question).getVisibility());
        assertEquals("本周问卷", text(page, R.id.tv_question_title));
        // One question with SerialNO 1 and TypeID 2, holding two options with label ids 13 and 14
        // and tag ids 23 and 24.
        backend.reply("SurveyList/getSurveyList", "000", "", "{\"SurveyID\":2,\"questions\":[{\"SerialNO\":1,"
                + "\"TypeID\":2,\"Mandatory\":1,\"QuestionTitle\":\"常吃哪些\",\"questionItems\":["
                + "{\"MemberLabelID\":13,\"HpTagID\":23},{\"MemberLabelID\":14,\"HpTagID\":24}]}]}");
        click(page.findViewById(R.id.tv_click_record));
        Host.run();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ViewGroup options = notice.findViewById(R.id.flowlayout_question_option);
        // Both options are chosen, so the submission joins each id list with a bar in option
        // order. QuestionItemID becomes 1|2 from the options' positions, and QuestionID comes from
        // SerialNO 1.
        click(options.getChildAt(0));
        click(options.getChildAt(1));
        backend.reply("Survey/putSubmitSurvey", "000", "", null);
        click(notice.findViewById(R.id.tv_send_question));
        Host.run();
        String answers = new org.json.JSONObject(backend.lastRequest("Survey/putSubmitSurvey")).getString("SurveyItems");
        assertEquals("[{\"QuestionID\":1,\"TypeID\":2,\"MemberLabelID\":\"13|14\",\"HpTagID\":\"23|24\","
                + "\"QuestionItemID\":\"1|2\"}]", answers);

        // today's weight: the weight popup sends it, and reaching the target shows the complete popup
        click(page.findViewById(R.id.tv_record));
        View commit = shownView(R.id.tv_weight_commit);
        backend.reply("taskWeight/putWeightComplete", "000", "", "{\"WeightExecutionID\":9}");
        // After the commit the task is fetched again with Weight 54.5, which is below TargetWeight
        // 55. That reply drives the new right value and the complete popup, which shows WeightLose
        // 1.5.
        backend.reply("weightPlanTackCurrent/getTackCurrent", "000", "", TASK.replace("\"Weight\":60.5", "\"Weight\":54.5"));
        click(commit);
        Host.run();
        String request = backend.lastRequest("taskWeight/putWeightComplete");
        // The weight popup sends the current 60.5, not the refetched 54.5, because the refetch
        // happens only after the commit.
        assertTrue(request, request.contains("\"Weight\":60.5") && request.contains("\"WeightPlanExecutionID\":12"));
        assertEquals("54.5kg", text(page, R.id.tv_right_value));
        assertEquals(60, ((ArcProgress) page.findViewById(R.id.arc_progress)).getProgress());
        assertTrue(showing("恭喜你达到目标体重"));
        assertTrue(showing("1.5"));
    }

    @Test
    public void homeRecordTaskErrorIsShown() {
        // A non-000 code on the task fetch shows its message unchanged as a toast.
        backend.reply("weightPlanTackCurrent/getTackCurrent", "305", "计划不存在", null);
        main(12, 1, 1);
        assertEquals("计划不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleOfAPaidPlan() {
        backend.reply("ServiceTackCurrent", "000", "", "{\"ServiceDays\":30,\"FewDays\":5,\"Week\":1,"
                + "\"WeekPlanRemark\":\"本周多喝水\",\"DailyRemark\":\"少油少盐\",\"ServicePlanID\":88,"
                + "\"Tips\":[{\"Title\":\"小贴士\",\"SubTitle\":\"早睡\"}]}");
        MainActivity activity = main(12, 1, 5);
        View page = fragment(activity, ScheduleFragment.class).getView();
        // The schedule request carries execution id 12. The title is built from FewDays 5 over
        // ServiceDays 30 and Week 1, and the tip's SubTitle is the one shown.
        assertTrue(backend.lastRequest("ServiceTackCurrent").contains("\"WeightPlanExecutionID\":12"));
        assertEquals("第5/30 轻体第1周", text(page, R.id.tv_schedule_title));
        assertEquals("本周多喝水", text(page, R.id.tv_week_plan_detail));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_week_plan).getVisibility());
        assertEquals("早睡", text(page, R.id.tv_tip_detail));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_message_red_point).getVisibility());

        // Closing the week plan hides its detail text, and the select-plan icon opens
        // GoodsListActivity.
        click(page.findViewById(R.id.iv_week_plan_close));
        assertEquals(View.GONE, page.findViewById(R.id.tv_week_plan_detail).getVisibility());
        click(page.findViewById(R.id.iv_to_select_plan));
        assertEquals(GoodsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduleErrorIsShown() {
        // A schedule reply with code 306 shows its message unchanged as a toast.
        backend.reply("ServiceTackCurrent", "306", "服务已暂停", null);
        main(12, 1, 5);
        assertEquals("服务已暂停", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lightBodyPlan() {
        // IsPrepare 1 with ServicePlanID 88 overrides the default notice, so the remind bar and
        // the prepare icon show.
        backend.reply("weightPlanUrgeNotice/getUrgeNotice", "000", "", "{\"IsPrepare\":1,\"ServicePlanID\":88,"
                + "\"Prompt\":\"记得称体重\",\"ServiceStatus\":1,\"IsShowReport\":0,\"SendWord\":\"\"}");
        Account.setLatestPlanID(12);
        LightBodyPlanActivity activity = Robolectric.buildActivity(LightBodyPlanActivity.class).setup().get();
        Host.run();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The three rows come from member()'s default plan info. The first row's progress joins
        // DayNo 7 and Days 21 as 7/21.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("完成7/21", text(first, R.id.tv_progress));
        assertEquals("进行中", text(first, R.id.tv_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlayout_remind).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_service_prepare).getVisibility());

        click(activity.findViewById(R.id.iv_service_prepare));
        assertEquals(88, shadowOf(activity).getNextStartedActivity().getIntExtra("ServicePlanID", 0));
        list.performItemClick(list, 1, 1);
        assertEquals(GoodsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
