/*
 * Exercises the home page plan screens end to end under Robolectric against a local Backend. Each
 * test queues a canned reply for a service path with backend.reply, starts an activity or clicks a
 * view, and then checks three things: the JSON the screen sent (via lastRequest), the rendered
 * views, and the extras of the next Intent the activity started. The backend is started once for
 * the class. Host and the Account plan fields are reset before every test. Each test queues its
 * replies before the start or click that sends the matching request.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.Discover.SuccessStoryDetailActivity;
import cn.com.jalteto.Activity.HomePage.Pay.WeeklySportDetailsActivity;
import cn.com.ralratra.Account;

import com.limxing.library.SinglePickerView;

import me.gujun.android.taggroup.TagGroup;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanFlowTest {

    /**
     * One backend is shared by every test in the class; startServer creates it and stopServer
     * shuts it down.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Host is reset again per test so state left by one test does not leak into the next. The
        // first test checks that plan ID 7 set here is sent as WeightPlanExecutionID:7 in the list
        // request.
        Host.reset();
        Account.setLatestPlanID(7);
        Account.setLatestPlanNum(0);
        Account.setLatestPlanStatus(0);
    }

    /**
     * setup() runs the activity through create, start and resume. Host.run is then called so that
     * work begun during startup is driven before the caller asserts on requests or views.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.run();
        return activity;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same pairing as start: act, then Host.run, so the views and started intents reflect the
     * click's outcome.
     */
    private static void click(View view) {
        view.performClick();
        Host.run();
    }

    /**
     * Two plans: ID "3" is marked running (IsRuning 1) and ID "4" is not. Counts and IDs are
     * strings here. The list test expects row 1 to read "80人使用" with its running badge hidden, and
     * row 0 to show the badge.
     */
    private static final String PLANS = "[{\"WeightPlanID\":\"3\",\"WeightPlanTitle\":\"21天轻体\",\"ImgUrl\":\"a.png\","
            + "\"ApplayPeopleNum\":\"120\",\"WeightPlanIntro\":\"21天\",\"IsRuning\":1},"
            + "{\"WeightPlanID\":\"4\",\"WeightPlanTitle\":\"28天塑形\",\"ImgUrl\":\"b.png\","
            + "\"ApplayPeopleNum\":\"80\",\"WeightPlanIntro\":\"28天\",\"IsRuning\":0}]";

    /**
     * ApplayCrowds is split on "|" into the tags [上班族, 学生]. CaseID "12" arrives at the story
     * screen as the int extra 12, and Days and WeightPlanType feed the weight setup intent.
     */
    private static final String PLAN_DETAIL = "{\"WeightPlanID\":\"4\",\"WeightPlanTitle\":\"28天塑形\","
            + "\"Content\":\"四周练出线条\",\"ApplayPeopleNum\":\"80\",\"LoseweightNum\":\"4\",\"Days\":\"28\","
            + "\"ApplayCrowds\":\"上班族|学生\",\"ExecDifficultyNum\":\"3\",\"MouldingNum\":\"5\",\"HealthNum\":\"2\","
            + "\"ImgFoodUrl\":\"f.png\",\"ImgSportUrl\":\"s.png\",\"ImgUrl\":\"i.png\",\"WeightPlanType\":\"1\","
            + "\"successCase\":[{\"CaseID\":\"11\",\"MemberShowCaseTitle\":\"瘦了十斤\",\"CaseImgUrl\":\"c1.png\"},"
            + "{\"CaseID\":\"12\",\"MemberShowCaseTitle\":\"告别小肚子\",\"CaseImgUrl\":\"c2.png\"}]}";

    @Test
    public void recommendedPlansThenAnIntroductionWithCases() {
        // Code "000" with an empty message is the success reply used throughout; the last argument
        // is the data payload.
        backend.reply("weightPlanList/getList", "000", "", PLANS);
        RecommendedListActivity list = start(RecommendedListActivity.class, intent(RecommendedListActivity.class));
        assertTrue(backend.lastRequest("weightPlanList/getList").contains("\"WeightPlanExecutionID\":7"));
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so the row's views can
        // be read without the ListView laying anything out.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("28天塑形", ((TextView) row.findViewById(R.id.tv_plan_title)).getText().toString());
        assertEquals("80人使用", ((TextView) row.findViewById(R.id.tv_people_num)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_running).getVisibility());
        assertEquals(View.VISIBLE, listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.tv_running).getVisibility());

        // tapping the second plan opens its introduction
        listView.performItemClick(row, 1, 1);
        // getNextStartedActivity pops the oldest recorded intent, so later calls in the same test
        // see only intents started after this one.
        Intent toIntroduce = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanIntroduceActivity.class.getName(), toIntroduce.getComponent().getClassName());
        assertEquals("4", toIntroduce.getStringExtra("SWeightPlanID"));
        // 0 comes from the second plan's IsRuning in PLANS; -1 would mean the extra was missing.
        assertEquals(0, toIntroduce.getIntExtra("IsRuning", -1));

        backend.reply("weightPlanDetail/getDetail", "000", "", PLAN_DETAIL);
        PlanIntroduceActivity introduce = start(PlanIntroduceActivity.class, toIntroduce);
        String request = backend.lastRequest("weightPlanDetail/getDetail");
        // The plan ID is expected as the string "4" and WeightPlanType as the number 1. The
        // request text is the failure message, so a mismatch prints what was actually sent.
        assertTrue(request, request.contains("\"WeightPlanID\":\"4\"") && request.contains("\"WeightPlanType\":1"));
        assertEquals("28天塑形", text(introduce, R.id.tv_title));
        assertEquals("四周练出线条", text(introduce, R.id.tv_plan_content));
        assertEquals("80人使用", text(introduce, R.id.tv_applayPeopleNum));
        assertEquals("[上班族, 学生]",
                Arrays.toString(((TagGroup) introduce.findViewById(R.id.tag_group)).getTags()));
        LinearLayout cases = (LinearLayout) introduce.findViewById(R.id.llayout_cases);
        assertEquals(2, cases.getChildCount());
        assertEquals("告别小肚子", ((TextView) cases.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // a success case opens its story
        cases.getChildAt(1).performClick();
        Intent toCase = shadowOf(introduce).getNextStartedActivity();
        assertEquals(SuccessStoryDetailActivity.class.getName(), toCase.getComponent().getClassName());
        // The case ID is passed as an int, converted from the "12" string in PLAN_DETAIL.
        assertEquals(12, toCase.getIntExtra("caseId", -1));

        // no plan running yet: the bottom button goes straight to weight setup
        click(introduce.findViewById(R.id.bt_bottom));
        Intent toWeightSet = shadowOf(introduce).getNextStartedActivity();
        assertEquals(WeightSetActivity.class.getName(), toWeightSet.getComponent().getClassName());
        // Days, WeightPlanID and IsForce travel as strings, while WeightPlanType below travels as
        // an int.
        assertEquals("28", toWeightSet.getStringExtra("Days"));
        assertEquals("4", toWeightSet.getStringExtra("WeightPlanID"));
        assertEquals("2", toWeightSet.getStringExtra("IsForce"));
        assertEquals(1, toWeightSet.getIntExtra("WeightPlanType", -1));
    }

    @Test
    public void runningPlanCannotBeStartedAgain() {
        backend.reply("weightPlanDetail/getDetail", "000", "", PLAN_DETAIL);
        // With IsRuning 1 the bottom button reads "正在执行", and clicking it must start nothing.
        Intent intent = intent(PlanIntroduceActivity.class).putExtra("SWeightPlanID", "3").putExtra("IsRuning", 1);
        PlanIntroduceActivity introduce = start(PlanIntroduceActivity.class, intent);
        Button bottom = (Button) introduce.findViewById(R.id.bt_bottom);
        assertEquals("正在执行", bottom.getText().toString());
        click(bottom);
        // Null means no activity was started by the click.
        assertNull(shadowOf(introduce).getNextStartedActivity());
    }

    /**
     * Builds one task JSON object. The tests show how TaskType picks the card: 1 with ArticleType
     * 1 goes to the article card, 1 with ArticleType 2 to the bill card ("清单"), 2 to the question
     * card, 3 to the course card and 4 to the weekly card.
     */
    private static String task(int id, String title, int type, int articleType) {
        return "{\"WeekTaskID\":" + id + ",\"TaskTitle\":\"" + title + "\",\"TaskSubTitle\":\"" + title
                + "说明\",\"TaskType\":" + type + ",\"ArticleType\":" + articleType + ",\"Thumbnail\":\"t.png\"}";
    }

    /**
     * Builds one week JSON object with its tasks inlined. The description is name + "的安排". A
     * WeekTarget of 1.5 renders as "1.5kg" and 0 as "维持体重", and dates such as 2024-03-04 to
     * 2024-03-10 render as "3月4日-3月10日".
     */
    private static String week(int week, String name, String start, String end, double target, String tasks) {
        return "{\"WeekName\":\"" + name + "\",\"Description\":\"" + name + "的安排\",\"Week\":" + week
                + ",\"StartTime\":\"" + start + "\",\"EndTime\":\"" + end + "\",\"WeekTarget\":" + target
                + ",\"Tasks\":[" + tasks + "]}";
    }

    /**
     * Every task card holds its rows in a child llayout_content, so tasks are reached as children
     * of that layout.
     */
    private static LinearLayout content(Activity activity, int cardId) {
        return (LinearLayout) activity.findViewById(cardId).findViewById(R.id.llayout_content);
    }

    @Test
    public void preparationShowsItsTasksByCard() {
        backend.reply("ServiceWeekTask/getWeekTask", "000", "", week(0, "准备周", "2024-03-01", "2024-03-03", 0,
                task(21, "读懂轻体", 1, 1) + "," + task(22, "基础问卷", 2, 0) + "," + task(23, "热身课", 3, 0)));
        PlanPrePareActivity activity = start(PlanPrePareActivity.class,
                intent(PlanPrePareActivity.class).putExtra("ServicePlanID", 9));
        String request = backend.lastRequest("ServiceWeekTask/getWeekTask");
        // The preparation screen asks with WeekType 1, while the week plan screen below asks with
        // WeekType 2 plus a WeekPlanID.
        assertTrue(request, request.contains("\"ServicePlanID\":9") && request.contains("\"WeekType\":1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_article_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_question_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_course_card).getVisibility());
        // No task in this week is of the bill kind, so that card stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.view_bill_card).getVisibility());
        assertEquals("运动课程", ((TextView) activity.findViewById(R.id.view_course_card)
                .findViewById(R.id.tv_plan_name)).getText().toString());
        View course = content(activity, R.id.view_course_card).getChildAt(0);
        assertEquals("热身课", ((TextView) course.findViewById(R.id.tv_tip_title)).getText().toString());

        // the sport task opens its course
        course.performClick();
        Intent toCourse = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovementTaskActivity.class.getName(), toCourse.getComponent().getClassName());
        // Task 23 is the only type 3 task, so it is child 0 of the course card.
        assertEquals(23, toCourse.getIntExtra("WeekTaskID", -1));
    }

    @Test
    public void preparationErrorShown() {
        // An error code with a message and no data: the message must appear as a toast and the
        // cards stay hidden.
        backend.reply("ServiceWeekTask/getWeekTask", "301", "计划不存在", null);
        PlanPrePareActivity activity = start(PlanPrePareActivity.class,
                intent(PlanPrePareActivity.class).putExtra("ServicePlanID", 9));
        assertEquals("计划不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.view_article_card).getVisibility());
    }

    @Test
    public void weekPlanWeeksDaysTasksAndDetail() {
        backend.reply("ServiceWeekTask/getWeekTask", "000", "", week(1, "适应周", "2024-03-04", "2024-03-10", 1.5,
                task(31, "瘦身周记", 4, 0) + "," + task(32, "外食清单", 1, 2)));
        Intent start = intent(WeekPlanActivity.class).putExtra("ServicePlanID", 9).putExtra("WeekPlanID", 40)
                .putExtra("Week", 1);
        WeekPlanActivity activity = start(WeekPlanActivity.class, start);
        String request = backend.lastRequest("ServiceWeekTask/getWeekTask");
        assertTrue(request, request.contains("\"ServicePlanID\":9") && request.contains("\"WeekPlanID\":40")
                && request.contains("\"WeekType\":2"));
        assertEquals("适应周", text(activity, R.id.tv_name));
        // Week 1 runs from 2024-03-04 to 2024-03-10, giving "3月4日-3月10日".
        assertEquals("3月4日-3月10日", text(activity, R.id.tv_time));
        assertEquals("1.5kg", text(activity, R.id.tv_target_weight));
        // The week selector label combines the fixed prefix with the Week value 1.
        assertEquals("轻体第1周", text(activity, R.id.tv_choice_week));
        assertEquals("清单", ((TextView) activity.findViewById(R.id.view_bill_card)
                .findViewById(R.id.tv_plan_name)).getText().toString());

        // the weekly record task opens the weekly sport details with its task id
        View weekly = content(activity, R.id.view_weekly_card).getChildAt(0);
        assertEquals("瘦身周记", ((TextView) weekly.findViewById(R.id.tv_tip_title)).getText().toString());
        weekly.performClick();
        Intent toWeekly = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeeklySportDetailsActivity.class.getName(), toWeekly.getComponent().getClassName());
        assertEquals(31, toWeekly.getIntExtra("WeekTaskID", -1));

        // the week's whole description
        click(activity.findViewById(R.id.iv_drag_down));
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeekPlanDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail screen is started from the recorded intent and must show the same name, dates
        // and description as the week plan.
        WeekPlanDetailActivity detail = start(WeekPlanDetailActivity.class, toDetail);
        assertEquals("适应周", text(detail, R.id.tv_name));
        assertEquals("3月4日-3月10日", text(detail, R.id.tv_time));
        assertEquals("适应周的安排", text(detail, R.id.tv_description));

        // choosing another week: the weeks are fetched, the picked one is loaded
        backend.reply("ServiceWeekList/getWeekList", "000", "",
                "[{\"WeekPlanID\":40,\"WeekName\":\"适应周\",\"Week\":1},{\"WeekPlanID\":41,\"WeekName\":\"冲刺周\",\"Week\":2}]");
        // Both replies are queued before the click: the click first fetches the week list, and the
        // week picked in the dialog then triggers getWeekTask.
        backend.reply("ServiceWeekTask/getWeekTask", "000", "", week(2, "冲刺周", "2024-03-11", "2024-03-17", 0,
                task(33, "拉伸课", 3, 0)));
        click(activity.findViewById(R.id.tv_choice_week));
        assertTrue(backend.lastRequest("ServiceWeekList/getWeekList").contains("\"ServicePlanID\":9"));
        // The picker is the most recently shown dialog, and it must be the SinglePickerView from
        // the weeks list.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SinglePickerView);
        ((SinglePickerView) picker).getYearView().setInitPosition(1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button is clicked directly rather than through click(), so Host.run is called
        // by hand.
        Host.run();
        assertTrue(backend.lastRequest("ServiceWeekTask/getWeekTask").contains("\"WeekPlanID\":41"));
        assertEquals("冲刺周", text(activity, R.id.tv_name));
        // WeekTarget 0 in the new week is shown as "维持体重" rather than a weight.
        assertEquals("维持体重", text(activity, R.id.tv_target_weight));
        assertEquals("轻体第2周", text(activity, R.id.tv_choice_week));
        // The new week has only a type 3 task, so the weekly card hides and the course card shows.
        assertEquals(View.GONE, activity.findViewById(R.id.view_weekly_card).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_course_card).getVisibility());
    }

    @Test
    public void weekPlanErrorShown() {
        // Same error path as the preparation screen: the message from code 302 must reach the
        // toast.
        backend.reply("ServiceWeekTask/getWeekTask", "302", "本周计划未开始", null);
        // The Week extra is left out here, and the test only checks that the error message is
        // shown.
        start(WeekPlanActivity.class, intent(WeekPlanActivity.class).putExtra("ServicePlanID", 9)
                .putExtra("WeekPlanID", 40));
        assertEquals("本周计划未开始", ShadowToast.getTextOfLatestToast());
    }
}
