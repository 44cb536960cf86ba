/*
 * Exercises the weight-plan screens under Robolectric with canned Backend replies. It covers
 * RecordWeightActivity with its month calendar, entry popup and target change, and
 * WeightSetActivity submitting a plan after range checks with an optional forced resubmit. It also
 * covers the WeightRecordFragment curve and the SportRecordFragment task list, each hosted in a
 * bare Activity. Account is static state the screens read and write, so setUp resets it before
 * each test, and tests read Account afterwards to see that a save took effect. Tests tied to today
 * use Calendar offsets and skip checks when the day falls in another month, because dayCell
 * searches only the month on screen.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Fragment.HomePage.SportRecordFragment;
import cn.com.jalteto.Fragment.HomePage.WeightRecordFragment;
import cn.com.jalteto.Interface.ClickListenerInInterface;
import cn.com.jalteto.View.CalendarWeightView;
import cn.com.jalteto.View.DecimalRulerScrollView;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.jalteto.util.DateUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordWeightTest {

    /**
     * Shared by every test in the class; request counts are taken as baselines because earlier
     * tests' requests stay recorded.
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
        // Reset before every test because Account is static and tests change it; for example,
        // targetWeightChanged expects 70 minus 62.5 = 7.5, which fails if an earlier test left the
        // weight at 65.0.
        Account.setLatestPlanID(7);
        Account.setWeight("70");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cell of a day in a month calendar (header row first, then the weeks). */
    private static TextView dayCell(View calendar, int day) {
        // Row 0 is the weekday header and is skipped; each later row holds one TextView per day.
        ViewGroup rows = (ViewGroup) calendar;
        for (int r = 1; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // Cell text is the day number, optionally followed by a newline and the weight, so
                // only the part before the first newline is compared. Returns null when no cell
                // matches, and a caller's performClick would then throw NullPointerException.
                if (cell.getText().toString().split("\n")[0].equals("" + day)) {
                    return cell;
                }
            }
        }
        return null;
    }

    private static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls into the next or previous month and year, which is why
        // callers check sameMonth.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String stamp(Calendar c) {
        // Formats as yyyy-MM-dd and converts through DateUtil.date2stamp into the form the list
        // replies carry as WeightTimespan.
        return DateUtil.date2stamp(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
    }

    private static boolean sameMonth(Calendar c) {
        // Comparing months alone suffices for offsets of one day: crossing a year also changes the
        // month, as the last day of December plus one lands in January.
        return c.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
    }

    private static RecordWeightActivity recordWeight(int dayNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordWeightActivity.class);
        // dayNo is the plan day that today falls on; dayNo 1 makes today the plan's first day, so
        // yesterday lies before the plan.
        intent.putExtra("dayNo", dayNo);
        RecordWeightActivity activity = Robolectric.buildActivity(RecordWeightActivity.class, intent).setup().get();
        Host.run();
        return activity;
    }

    private static PopupWindow latestPopup() {
        // Robolectric's shadow application keeps the last shown popup;
        // futureDaysAndDaysBeforeThePlanRefused relies on it being null when no popup opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void monthWeightsShownAndTodaysWeightEntered() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = daysFromToday(-1);
        // Yesterday has a saved weight, while today's row has Weight 0 and WeightExecutionID 0, so
        // the later save of today is an insert.
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":60,\"Weights\":["
                + "{\"Weight\":66.5,\"WeightTimespan\":\"" + stamp(yesterday) + "\",\"WeightExecutionID\":4},"
                + "{\"Weight\":0,\"WeightTimespan\":\"" + stamp(today) + "\",\"WeightExecutionID\":0}]}");
        RecordWeightActivity activity = recordWeight(10);
        String query = backend.lastRequest("taskWeightList/getList");
        // The query date is built without zero padding, with the month index plus one.
        assertTrue(query, query.contains("\"QueryDate\":\"" + today.get(Calendar.YEAR) + "-"
                + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "\""));
        assertEquals("60.0KG", text(activity, R.id.tv_target_value));
        // Account weight 70 minus target 60 gives 10.0kg.
        assertEquals("距离下一目标只有10.0kg", text(activity, R.id.tv_left_weight_value));
        View calendar = activity.findViewById(R.id.calendar_content);
        if (sameMonth(yesterday)) {
            assertEquals(yesterday.get(Calendar.DAY_OF_MONTH) + "\n66.5",
                    dayCell(calendar, yesterday.get(Calendar.DAY_OF_MONTH)).getText().toString());
        }

        // today: the ruler's 65.0 is entered as a new record
        int day = today.get(Calendar.DAY_OF_MONTH);
        dayCell(calendar, day).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("65.0", ((TextView) popup.getContentView().findViewById(R.id.tv_weight_value)).getText().toString());
        backend.reply("taskWeight/putWeightComplete", "000", "", "{\"WeightExecutionID\":9}");
        popup.getContentView().findViewById(R.id.tv_weight_commit).performClick();
        Host.run();
        String request = backend.lastRequest("taskWeight/putWeightComplete");
        // OperationType 1 inserts: WeightExecutionID is still 0, plan ID 7 comes from setUp, and
        // the date is unpadded like the query.
        assertTrue(request, request.contains("\"OperationType\":1") && request.contains("\"Weight\":65")
                && request.contains("\"WeightExecutionID\":0") && request.contains("\"WeightPlanExecutionID\":7")
                && request.contains("\"WeightDate\":\"" + today.get(Calendar.YEAR) + "-"
                + (today.get(Calendar.MONTH) + 1) + "-" + day + "\""));
        // The saved weight becomes the account's current weight, so the gap is now 65 minus 60 =
        // 5.0kg, and today's cell shows the value.
        assertEquals("65.0", Account.getWeight());
        assertEquals("距离下一目标只有5.0kg", text(activity, R.id.tv_left_weight_value));
        assertEquals(day + "\n65.0", dayCell(calendar, day).getText().toString());

        // a second entry on the same day edits the new record
        dayCell(calendar, day).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_weight_commit).performClick();
        Host.run();
        request = backend.lastRequest("taskWeight/putWeightComplete");
        // The ID 9 from the insert reply is kept for today, so this commit is OperationType 2
        // against it.
        assertTrue(request, request.contains("\"OperationType\":2") && request.contains("\"WeightExecutionID\":9"));

        // a save whose reply carries no object still takes
        Account.setWeight("0");
        backend.reply("taskWeight/putWeightComplete", "000", "", null);
        dayCell(calendar, day).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_weight_commit).performClick();
        Host.run();
        // The weight was set to 0 before this save, so 65.0 here comes from this save even though
        // the reply had no object.
        assertEquals("65.0", Account.getWeight());
    }

    @Test
    public void weightsOnNovemberFirstAndJanuaryEleventhKeepTheirOwnDays() {
        Calendar november1 = Calendar.getInstance();
        // set changes only year, month and day; the time of day from getInstance is kept.
        november1.set(2025, Calendar.NOVEMBER, 1);
        Calendar january11 = Calendar.getInstance();
        january11.set(2025, Calendar.JANUARY, 11);
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":60,\"Weights\":["
                + "{\"Weight\":66.5,\"WeightTimespan\":\"" + stamp(november1) + "\",\"WeightExecutionID\":4},"
                + "{\"Weight\":70.5,\"WeightTimespan\":\"" + stamp(january11) + "\",\"WeightExecutionID\":5}]}");
        CalendarWeightView calendar = (CalendarWeightView) recordWeight(10).findViewById(R.id.calendar_content);
        // onDateClick with a year and month switches the calendar to that month, since dayCell
        // searches only the month on screen.
        calendar.onDateClick(2025, Calendar.NOVEMBER);

        // Day 1 shows only the November weight; the January weight of 70.5 must not appear there.
        assertEquals("1\n66.5", dayCell(calendar, 1).getText().toString());
    }

    @Test
    public void futureDaysAndDaysBeforeThePlanRefused() {
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":60,\"Weights\":[]}");
        // dayNo 1 means the plan starts today, so yesterday is before it and tomorrow is in the
        // future.
        RecordWeightActivity activity = recordWeight(1);
        View calendar = activity.findViewById(R.id.calendar_content);
        Calendar tomorrow = daysFromToday(1);
        Calendar yesterday = daysFromToday(-1);
        // Baseline, since the shared backend may already hold saves from other tests.
        int sent = backend.requests("taskWeight/putWeightComplete").size();
        if (sameMonth(tomorrow)) {
            dayCell(calendar, tomorrow.get(Calendar.DAY_OF_MONTH)).performClick();
            assertEquals("未来不能记录", ShadowToast.getTextOfLatestToast());
        }
        if (sameMonth(yesterday)) {
            // a one-day-old plan started today
            dayCell(calendar, yesterday.get(Calendar.DAY_OF_MONTH)).performClick();
            assertEquals("方案开始前不能记录", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused tap opens the entry popup.
        assertNull(latestPopup());
        // Host.run lets any request a tap might have queued go out before the count is compared.
        Host.run();
        assertEquals(sent, backend.requests("taskWeight/putWeightComplete").size());
    }

    @Test
    public void targetWeightChanged() {
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":60,\"Weights\":[]}");
        RecordWeightActivity activity = recordWeight(10);
        // The reply object is 1, yet the label later shows 62.5, so the new target comes from the
        // ruler.
        backend.reply("ChangeTargetWeight/PutTargetWeight", "000", "", 1);
        activity.findViewById(R.id.tv_change_target).performClick();
        View content = latestPopup().getContentView();
        assertEquals("60.0", ((TextView) content.findViewById(R.id.tv_weight_value)).getText().toString());
        // When the popup edits the target, its delete button is hidden.
        assertEquals(View.GONE, content.findViewById(R.id.tv_weight_delete).getVisibility());
        DecimalRulerScrollView ruler = (DecimalRulerScrollView) content.findViewById(R.id.ruler_weight);
        // Ruler positions count tenths of a kilogram from 27.0: 625 - 270 = 355 is 62.5 kg.
        // setText refreshes the shown value to match.
        ruler.setmCurrent(625 - 270);
        ruler.setText();
        content.findViewById(R.id.tv_weight_commit).performClick();
        Host.run();
        String request = backend.lastRequest("ChangeTargetWeight/PutTargetWeight");
        assertTrue(request, request.contains("\"TargetWeight\":62.5") && request.contains("\"WeightPlanExecutionID\":7"));
        assertEquals("62.5KG", text(activity, R.id.tv_target_value));
        // 70 minus the new 62.5 leaves 7.5kg.
        assertEquals("距离下一目标只有7.5kg", text(activity, R.id.tv_left_weight_value));

        // a target the member has already reached: the button offers a new plan
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":72,\"Weights\":[]}");
        // Target 72 is above the account weight 70, so the button reads 重制方案 and opens
        // LightBodyPlanActivity.
        activity = recordWeight(10);
        assertEquals("重制方案", text(activity, R.id.tv_change_target));
        activity.findViewById(R.id.tv_change_target).performClick();
        assertEquals(LightBodyPlanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void targetChangeRefusedByServerKeepsTheOldTarget() {
        backend.reply("taskWeightList/getList", "000", "", "{\"TargetWeight\":60,\"Weights\":[]}");
        RecordWeightActivity activity = recordWeight(10);
        // Code 306 refuses the change, and the label must keep the loaded 60.0KG.
        backend.reply("ChangeTargetWeight/PutTargetWeight", "306", "目标体重不合理", null);
        activity.findViewById(R.id.tv_change_target).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_weight_commit).performClick();
        Host.run();
        assertNotNull(backend.lastRequest("ChangeTargetWeight/PutTargetWeight"));
        assertEquals("60.0KG", text(activity, R.id.tv_target_value));
    }

    private static WeightSetActivity weightSet(String days) {
        Account.setStature(170);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeightSetActivity.class);
        // All plan fields travel as strings and come back as strings in SubmitExec; IsForce 2 is
        // the value a forced retry replaces with 1.
        intent.putExtra("Days", days);
        intent.putExtra("WeightPlanTitle", "7天轻断食");
        intent.putExtra("WeightPlanID", "3");
        intent.putExtra("IsForce", "2");
        intent.putExtra("WeightPlanType", "1");
        return Robolectric.buildActivity(WeightSetActivity.class, intent).setup().get();
    }

    private static void setTarget(WeightSetActivity activity, double kg) {
        DecimalRulerScrollView ruler = (DecimalRulerScrollView) activity.findViewById(R.id.ruler_target_weight);
        // Same offset as the record ruler: 63 kg gives 630 - 270 = 360. Math.round keeps a product
        // that floating point leaves just under a whole number from truncating one tenth low.
        ruler.setmCurrent((int) Math.round(kg * 10) - 270);
        ruler.setText();
    }

    private static String dialogText() {
        // Reads dialog_content of the latest dialog, so it must run right after the click that
        // raised that dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void weightSetSubmitsThePlan() {
        WeightSetActivity activity = weightSet("7");
        assertEquals("7天轻断食", text(activity, R.id.tv_options));
        assertEquals("65.0", text(activity, R.id.tv_weight));
        assertEquals("你的标准体重：65.0kg   健康体重范围   53.5-69.1kg", text(activity, R.id.tv_scope));

        setTarget(activity, 63);
        // Reply 88 becomes the account's latest plan ID.
        backend.reply("weightPlanExec/SubmitExec", "000", "", 88);
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        String request = backend.lastRequest("weightPlanExec/SubmitExec");
        assertTrue(request, request.contains("\"CurrentWeight\":\"65.0\"") && request.contains("\"TargetWeight\":\"63.0\"")
                && request.contains("\"Days\":\"7\"") && request.contains("\"WeightPlanID\":\"3\"")
                && request.contains("\"IsForce\":\"2\""));
        assertEquals(88, Account.getLatestPlanID());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After saving, MainActivity is opened with isUpdate 1.
        assertEquals(1, next.getIntExtra("isUpdate", 0));
    }

    @Test
    public void weightSetRefusesOutOfRangeTargets() {
        WeightSetActivity activity = weightSet("7");
        int sent = backend.requests("weightPlanExec/SubmitExec").size();
        // 66 exceeds the current 65.0, so the submit is refused with a dialog.
        setTarget(activity, 66);
        activity.findViewById(R.id.bt_subimt).performClick();
        assertEquals("您设定的目标体重已超出当前的体重", dialogText());

        // a 7-day plan may lose 5% at most: the ruler is put back on the floor
        setTarget(activity, 60);
        activity.findViewById(R.id.bt_subimt).performClick();
        // 65 × 0.95 = 61.75, shown rounded up to 61.8, and the target ruler moves to that value.
        assertEquals("您设置的减重值过高,建议目标体重不低于61.8公斤", dialogText());
        assertEquals("61.8", text(activity, R.id.tv_target_weight));
        Host.run();
        // Neither refusal sent SubmitExec; the baseline allows for requests from earlier tests.
        assertEquals(sent, backend.requests("weightPlanExec/SubmitExec").size());
    }

    @Test
    public void weightSetSuggestsTheLongPlanFloorRoundedUpAndAcceptsIt() {
        WeightSetActivity activity = weightSet("30");
        DecimalRulerScrollView current = (DecimalRulerScrollView) activity.findViewById(R.id.ruler_weight);
        // The current-weight ruler is set to 61.0 (610 - 270), so the 30-day floor is computed
        // from 61.0.
        current.setmCurrent(610 - 270);
        current.setText();
        setTarget(activity, 50);
        activity.findViewById(R.id.bt_subimt).performClick();
        // 7% off 61.0 is 56.73: the suggestion is rounded up so that it passes the check
        assertEquals("您设置的减重值过高,建议目标体重不低于56.8公斤", dialogText());
        backend.reply("weightPlanExec/SubmitExec", "000", "", 89);
        // The second submit uses the ruler left at 56.8, which is at least 56.73, so it is
        // accepted.
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        assertTrue(backend.lastRequest("weightPlanExec/SubmitExec").contains("\"TargetWeight\":\"56.8\""));
    }

    @Test
    public void weightSetRefusedByServerCanBeForced() {
        WeightSetActivity activity = weightSet("30");
        setTarget(activity, 62);
        // Code 218 shows the server's message in a dialog whose right button resubmits.
        backend.reply("weightPlanExec/SubmitExec", "218", "减重过快", null);
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("减重过快", dialogText());
        backend.reply("weightPlanExec/SubmitExec", "000", "", 90);
        dialog.findViewById(R.id.btn_right).performClick();
        Host.run();
        // The forced resubmit sends IsForce 1 instead of 2, and reply 90 becomes the latest plan
        // ID.
        assertTrue(backend.lastRequest("weightPlanExec/SubmitExec").contains("\"IsForce\":\"1\""));
        assertEquals(90, Account.getLatestPlanID());
    }

    private static HomePageTaskEntity task() {
        // DayNo 3 feeds the dayNo extra and the sport query, the escaped CR LF in WeightTips
        // exercises line-break handling, and item ID 44 is what a sport delete sends.
        return new Gson().fromJson("{\"DayNo\":3,\"WeightTips\":\"再减2kg\\r\\n加油\",\"CurrentDate\":\"2024-03-05\","
                + "\"IsPeriod\":2,\"WeightPlanSportTaskItemID\":44}", HomePageTaskEntity.class);
    }

    /** A plain activity holding the fragment, as the home record tab holds it. */
    private static Activity host(Fragment fragment) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before Host.run delivers its
        // requests.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Host.run();
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weightRecordPageShowsTheCurve() {
        backend.reply("personalWeightList/getWeightList", "000", "", "{\"DataObject\":{\"MaxWeight\":70,"
                + "\"MinWeight\":66,\"Weights\":[{\"Weight\":66.5,\"RecordDate\":\"2024-03-05\"},"
                + "{\"Weight\":68,\"RecordDate\":\"2024-03-04\"}]}}");
        WeightRecordFragment fragment = new WeightRecordFragment();
        Activity activity = host(fragment);
        String request = backend.lastRequest("personalWeightList/getWeightList");
        // Paging values are sent as strings: the first page of seven records.
        assertTrue(request, request.contains("\"PageSize\":\"7\"") && request.contains("\"PageIndex\":\"1\""));
        LineGraphicView curve = (LineGraphicView) activity.findViewById(R.id.curveView);
        // oldest first
        assertEquals("[03-04, 03-05]", ((List<String>) ReflectionHelpers.getField(curve, "mXList")).toString());
        // The reply lists the newest record first; the curve reverses the order, and its x labels
        // keep only month and day.
        assertEquals("[68.0, 66.5]", ReflectionHelpers.getField(curve, "mYList").toString());

        fragment.setWeightRecordentity(task());
        // The CR LF pair is dropped from the tip, not shown.
        assertEquals("再减2kg加油", text(activity, R.id.tv_WeightTips));
        activity.findViewById(R.id.rl_weight_details).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordWeightActivity.class.getName(), next.getComponent().getClassName());
        // dayNo comes from the task's DayNo.
        assertEquals(3, next.getIntExtra("dayNo", 0));
    }

    private static String sports(String... names) {
        // SportIDs count up from 5, so sports(a, b) gives a the ID 5 and b the ID 6, each with 30
        // minutes and 300 kcal; HotSports stays empty.
        StringBuilder sb = new StringBuilder("{\"HotSports\":[],\"Sports\":[");
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"SportID\":").append(5 + i).append(",\"SportName\":\"")
                    .append(names[i]).append("\",\"SportCompleted\":30,\"SumCalorie\":300}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void sportTasksShownAndOneDeleted() {
        Account.setsSex(2);
        backend.reply("taskSports/getSports", "000", "", sports("跳绳", "慢跑"));
        SportRecordFragment fragment = new SportRecordFragment();
        // A one-slot array lets the anonymous listener count its calls, since locals it captures
        // must be effectively final.
        final int[] refreshed = {0};
        fragment.setDelectSport(new ClickListenerInInterface() {
            @Override
            public void delectSportRefreshHomePageTask() {
                refreshed[0]++;
            }
        });
        Activity activity = host(fragment);
        // Handing the task to the fragment triggers the sport query, and Host.run delivers it.
        fragment.getHomePageTaskEntity(task());
        Host.run();
        String request = backend.lastRequest("taskSports/getSports");
        assertTrue(request, request.contains("\"DayNo\":3") && request.contains("\"WeightPlanExecutionID\":7")
                && request.contains("\"TaskDate\":\"2024-03-05\""));
        // With sex 2 and the task's IsPeriod 2, im_physiology_select is selected.
        assertTrue(activity.findViewById(R.id.im_physiology_select).isSelected());
        assertEquals("继续添加运动", text(activity, R.id.tv_addsport));
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.rl_homesport_sport);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("跳绳", ((TextView) first.findViewById(R.id.tv_home_sport_name)).getText().toString());
        assertEquals("30分钟", ((TextView) first.findViewById(R.id.tv_home_sport_time)).getText().toString());
        assertEquals("300kcal", ((TextView) first.findViewById(R.id.tv_home_sport_kcal)).getText().toString());

        backend.reply("taskSportRemove/SportRemove", "000", "", null);
        // The list reply is replaced before the delete, so the reload after removal shows only the
        // remaining sport.
        backend.reply("taskSports/getSports", "000", "", sports("慢跑"));
        first.findViewById(R.id.im_delet_sport).performClick();
        Host.run();
        request = backend.lastRequest("taskSportRemove/SportRemove");
        // The delete sends the sport's ID 5, the task item ID 44 and plan 7, and then calls the
        // listener once.
        assertTrue(request, request.contains("\"SportID\":5") && request.contains("\"WeightPlanTaskItemID\":44")
                && request.contains("\"WeightPlanExecutionID\":7"));
        assertEquals(1, refreshed[0]);
        assertEquals(1, list.getChildCount());
        assertEquals("慢跑", ((TextView) list.getChildAt(0).findViewById(R.id.tv_home_sport_name)).getText().toString());

        // Code 310 puts the server's message in a toast.
        backend.reply("taskSportRemove/SportRemove", "310", "删除失败", null);
        list.getChildAt(0).findViewById(R.id.im_delet_sport).performClick();
        Host.run();
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
    }
}
