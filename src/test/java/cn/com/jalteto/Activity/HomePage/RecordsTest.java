/*
 * Drives the home-page record screens under Robolectric against a Backend started once for the
 * class, which answers each endpoint with a queued code, message and JSON body. Each test queues a
 * reply with backend.reply, opens or taps a screen and calls Host.run(). It then checks both the
 * request body the screen sent, through backend.lastRequest or backend.requests, and what the
 * screen shows. The screens covered are the dietitian remark history, the body-girth curve, sleep
 * records, period records and the diet record fragment. Small helpers build reply JSON and find
 * views, dialogs, picker wheels and calendar cells, so the assertions can stay on the data.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Fragment.HomePage.DietRecordFragment;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;

import com.google.gson.Gson;
import com.limxing.library.AlertView;
import com.limxing.library.ThirdPickerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class RecordsTest {

    /**
     * Shared by every test in the class; tests that count its requests take a count before acting
     * and compare against that rather than against an absolute number.
     */
    private static Backend backend;

    /**
     * Runs once for the class: the backend must be up before any screen is built, because each
     * test's screen sends its first request during setup().
     */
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
        // Set before each test; the remark and body-data requests are expected to carry it back as
        // "WeightPlanExecutionID":7.
        Account.setLatestPlanID(7);
    }

    /**
     * Builds a remark page reply whose TotalCount is the number of texts, and gives each text an
     * ExecDate from its 1-based position in March 2024; remarks("a", "b") dates them 2024-03-01
     * and 2024-03-02. The day is written as "0" followed by the position, so the dates keep that
     * form for up to nine texts.
     */
    private static String remarks(String... texts) {
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"" + texts.length + "\",\"DataObject\":[");
        for (int i = 0; i < texts.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"DietitianRemark\":\"").append(texts[i])
                    .append("\",\"ExecDate\":\"2024-03-0").append(i + 1).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /**
     * The remark list is a PullToRefreshListView; its inner ListView holds the adapter whose count
     * the assertions check.
     */
    private static ListView remarkList(HistoryRamarkActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark)).getRefreshableView();
    }

    @Test
    public void coachRemarksLoadPageByPage() {
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("少吃油炸", "多喝水"));
        HistoryRamarkActivity activity = Robolectric.buildActivity(HistoryRamarkActivity.class).setup().get();
        Host.run();
        ListView list = remarkList(activity);
        assertEquals(2, list.getAdapter().getCount());
        String request = backend.lastRequest("taskRemrks/getRemrks");
        // The first load asks for page 1 with a page size of 10 for the plan id set in setUp; the
        // whole request body is the failure message, so a mismatch shows what was sent.
        assertTrue(request, request.contains("\"PageIndex\":1") && request.contains("\"PageSize\":10")
                && request.contains("\"WeightPlanExecutionID\":7"));
        // Builds a fresh row for position 0 from the adapter; ExecDate "2024-03-01" is expected to
        // show as month and day, "3月1日", with no year and no leading zero.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("少吃油炸", ((TextView) row.findViewById(R.id.tv_remark_content)).getText().toString());
        assertEquals("3月1日", ((TextView) row.findViewById(R.id.tv_reamrk_time)).getText().toString());

        // pull up: the next page is appended
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("早睡"));
        ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        // Page 2 brings back one remark, so the two rows already shown plus one give 3.
        Host.run();
        assertTrue(backend.lastRequest("taskRemrks/getRemrks").contains("\"PageIndex\":2"));
        assertEquals(3, list.getAdapter().getCount());

        // pull down: page 1 again replaces the list
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("坚持"));
        ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulling from the start sets the page index back to 1, and the single remark in that
        // reply replaces all three rows, leaving 1.
        Host.run();
        assertTrue(backend.lastRequest("taskRemrks/getRemrks").contains("\"PageIndex\":1"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void coachRemarksErrorCodeShown() {
        // A null body with code "301" is expected to show the reply's message as a toast and leave
        // the list with no rows.
        backend.reply("taskRemrks/getRemrks", "301", "方案不存在", null);
        HistoryRamarkActivity activity = Robolectric.buildActivity(HistoryRamarkActivity.class).setup().get();
        Host.run();
        assertEquals("方案不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, remarkList(activity).getAdapter().getCount());
    }

    /**
     * Girth reply with two records on 2024-03-01 and 2024-03-08; one RecordValue is a decimal and
     * one an integer, and MaxValue and MinValue come as strings.
     */
    private static String girths() {
        return "{\"DataObject\":{\"MaxValue\":\"90\",\"MinValue\":\"85\",\"Records\":["
                + "{\"RecordDate\":\"2024-03-01\",\"RecordValue\":88.5},"
                + "{\"RecordDate\":\"2024-03-08\",\"RecordValue\":87}]}}";
    }

    /**
     * Reads the x-axis labels from LineGraphicView's private field mXList by reflection, so
     * renaming that field breaks every curve assertion; the cast is unchecked because getField
     * returns an untyped value.
     */
    @SuppressWarnings("unchecked")
    private static List<String> curveDates(HistoricalRecordActivity activity) {
        LineGraphicView curve = (LineGraphicView) activity.findViewById(R.id.curveView);
        return (List<String>) ReflectionHelpers.getField(curve, "mXList");
    }

    @Test
    public void girthHistoryCurveForAServicePlan() {
        backend.reply("ServiceBodyDatas", "000", "", girths());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalRecordActivity.class);
        intent.putExtra("ServicePlanID", 12);
        HistoricalRecordActivity activity = Robolectric.buildActivity(HistoricalRecordActivity.class, intent)
                .setup().get();
        Host.run();
        String request = backend.lastRequest("ServiceBodyDatas");
        // With a ServicePlanID extra the screen queries ServiceBodyDatas for that plan, starting
        // with RecordType 61, and each RecordDate is expected on the curve as MM-dd; 2024-03-01
        // becomes 03-01.
        assertTrue(request, request.contains("\"ServicePlanID\":12") && request.contains("\"RecordType\":61"));
        assertEquals("[03-01, 03-08]", curveDates(activity).toString());

        // picking the waist asks for its records
        activity.findViewById(R.id.tv_waist).performClick();
        // Tapping the waist tab sends a new request with RecordType 62 and puts that tab's name in
        // the body-part title.
        Host.run();
        assertTrue(backend.lastRequest("ServiceBodyDatas").contains("\"RecordType\":62"));
        assertEquals("腰围", ((TextView) activity.findViewById(R.id.tv_PartsBody)).getText().toString());
    }

    @Test
    public void girthHistoryOfThePlanAndErrorCodes() {
        backend.reply("BodyDatas", "000", "", girths());
        HistoricalRecordActivity activity = Robolectric.buildActivity(HistoricalRecordActivity.class).setup().get();
        Host.run();
        String request = backend.lastRequest("BodyDatas");
        // Without the extra the same screen uses BodyDatas, keyed by the latest plan id from setUp
        // and starting at RecordType 51; both records reach the curve.
        assertTrue(request, request.contains("\"WeightPlanExecutionID\":7") && request.contains("\"RecordType\":51"));
        assertEquals(2, curveDates(activity).size());

        // The reply is replaced before the upper-arm tap, so that tap (RecordType 56) gets code
        // "208", and its message is expected as a toast.
        backend.reply("BodyDatas", "208", "暂无记录", null);
        activity.findViewById(R.id.tv_upperAarm).performClick();
        Host.run();
        assertTrue(backend.lastRequest("BodyDatas").contains("\"RecordType\":56"));
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicePlanErrorCodeShown() {
        // Covers the error path of the ServiceBodyDatas branch, which the plan-based test does not
        // reach.
        backend.reply("ServiceBodyDatas", "208", "暂无记录", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalRecordActivity.class);
        intent.putExtra("ServicePlanID", 12);
        Robolectric.buildActivity(HistoricalRecordActivity.class, intent).setup();
        Host.run();
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under root whose text starts with the prefix. */
    private static TextView findText(View root, String prefix) {
        // Depth-first, pre-order search: a matching root is returned before its children are
        // looked at, and children are tried in index order, so the first match in layout order
        // wins. Null means no TextView under root starts with the prefix.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The cell of a day in a month calendar (header row first, then the weeks). */
    private static TextView dayCell(View calendar, int day) {
        // Child 0 is the header row and is skipped; every other row is taken as a week of TextView
        // cells.
        ViewGroup rows = (ViewGroup) calendar;
        for (int r = 1; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // Only the first line of a cell's text is compared, and with equals rather than
                // startsWith, so "1\n..." matches day 1 but not day 12. A day that is not found
                // yields null, and the caller's next call on it then throws.
                if (cell.getText().toString().split("\n")[0].equals("" + day)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** Sets the wheels of the open picker and confirms it. */
    private static void pickSleepTime(int day, int hour, int minute) {
        // The latest dialog is expected to be a ThirdPickerView. Its year, month and day wheels
        // are used here as day, hour and minute, and each is set by list index, not by value.
        ThirdPickerView picker = (ThirdPickerView) ShadowDialog.getLatestDialog();
        picker.getYearView().setInitPosition(day);
        picker.getMonthView().setInitPosition(hour);
        picker.getDayView().setInitPosition(minute);
        confirm(picker);
    }

    private static void confirm(AlertDialog dialog) {
        // Idling the main looper after the click runs whatever the click posted, so the picked
        // value is applied before the test reads it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String thisMonth() {
        Calendar c = Calendar.getInstance();
        // The month is 1-based and not zero-padded; March gives "<year>-3". This matches how the
        // period screen is expected to write QueryTime and PeriodDate.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    @Test
    public void recordSleep() {
        // An empty record: id 0 and blank start and end times, with task item 3, which the save
        // request must carry back.
        backend.reply("SleepList", "000", "", "{\"SleepExecutionID\":0,\"SleepStartTime\":\"\","
                + "\"SleepEndTime\":\"\",\"WeightPlanTaskItemID\":3}");
        RecordSleepFreeActivity activity = Robolectric.buildActivity(RecordSleepFreeActivity.class).setup().get();
        Host.run();
        assertTrue(backend.lastRequest("SleepList").contains("\"TaskDate\""));

        // the 1st at 23:30 to the 2nd at 07:15 (hours are listed from "01")
        activity.findViewById(R.id.rl_record_sleeptime).performClick();
        // Day index 0, hour index 22 and minute index 30 give the 1st at 23:30. For get-up,
        // indexes 1, 6 and 15 give the 2nd at 07:15, so a minute index equals the minute.
        pickSleepTime(0, 22, 30);
        activity.findViewById(R.id.rl_record_getuptime).performClick();
        pickSleepTime(1, 6, 15);
        assertEquals("23:30", text(activity, R.id.tv_sleep_time));
        assertEquals("07:15", text(activity, R.id.tv_getup_time));

        // a bed time after the get-up time is refused
        activity.findViewById(R.id.rl_record_sleeptime).performClick();
        // Indexes 2, 1 and 0 give the 3rd at 02:00, which is later than the 07:15 get-up on the
        // 2nd. The pick is refused with a toast, and the bed time stays 23:30.
        pickSleepTime(2, 1, 0);
        assertEquals("就寝时间要早于起床时间哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("23:30", text(activity, R.id.tv_sleep_time));

        backend.reply("SleepComplete", "000", "", null);
        // The save control is found by its text anywhere in the decor view, not by id.
        TextView save = findText(activity.getWindow().getDecorView(), "保存");
        assertTrue(save.isEnabled());
        // Counted before saving, so the check below holds however many SleepList requests earlier
        // tests left on the shared backend.
        int fetched = backend.requests("SleepList").size();
        save.performClick();
        Host.run();
        String request = backend.lastRequest("SleepComplete");
        // SleepNum is the span in minutes: 23:30 on the 1st to 07:15 on the 2nd is 7 h 45 min,
        // which is 465. OperationType 1 goes with the task item 3 from the fetched details and an
        // access token.
        assertTrue(request, request.contains("\"OperationType\":1") && request.contains("\"SleepNum\":465")
                && request.contains("-01 23:30:00\"") && request.contains("-02 07:15:00\"")
                && request.contains("\"WeightPlanTaskItemID\":3") && request.contains("\"Access_Token\":"));
        // the details are fetched again, for the new record's id
        assertEquals(fetched + 1, backend.requests("SleepList").size());
    }

    @Test
    public void sleepDetailsShownAndDeleted() {
        // A stored record with id 5; the screen is expected to show only the times, with the
        // get-up date shown separately as yyyy-MM-dd.
        backend.reply("SleepList", "000", "", "{\"SleepExecutionID\":5,\"SleepStartTime\":\"2026-12-12 23:00:00\","
                + "\"SleepEndTime\":\"2026-12-13 07:10:00\",\"WeightPlanTaskItemID\":3}");
        RecordSleepFreeActivity activity = Robolectric.buildActivity(RecordSleepFreeActivity.class).setup().get();
        Host.run();
        assertEquals("23:00", text(activity, R.id.tv_sleep_time));
        assertEquals("07:10", text(activity, R.id.tv_getup_time));
        assertEquals("2026-12-13", text(activity, R.id.tv_getupdate));

        backend.reply("SleepComplete", "000", "", null);
        activity.findViewById(R.id.tv_delete_sleeprecord_free).performClick();
        // The delete tap opens a confirm dialog and its right button confirms it. The request goes
        // to the same endpoint with OperationType 3 and the record's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        String request = backend.lastRequest("SleepComplete");
        assertTrue(request, request.contains("\"OperationType\":3") && request.contains("\"SleepExecutionID\":5"));
    }

    @Test
    public void recordPeriod() {
        Account.setsSex(2);
        String month = thisMonth();
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", "{\"NoticeID\":0}");
        // Cycle 28 and DayNun 5 fill the cycle and days fields. Day 3 has status 1 and day 4 has
        // status 2, and the test expects the status-2 day to get a background.
        backend.reply("taskPeriodList/getTaskPeriodList", "000", "", "{\"Cycle\":28,\"DayNun\":5,\"PeriodItems\":["
                + "{\"PeriodDate\":\"" + month + "-3\",\"PeriodStatus\":1},"
                + "{\"PeriodDate\":\"" + month + "-4\",\"PeriodStatus\":2}]}");
        RecordMenstrualActivity activity = Robolectric.buildActivity(RecordMenstrualActivity.class).setup().get();
        Host.run();
        assertTrue(backend.lastRequest("taskPeriodList/getTaskPeriodList").contains("\"QueryTime\":\"" + month + "\""));
        assertEquals("5", text(activity, R.id.tv_days_value));
        assertEquals("28", text(activity, R.id.tv_menstrual_value));
        View calendar = activity.findViewById(R.id.calendar_content);
        assertNotNull(dayCell(calendar, 4).getBackground());

        // a start on the 3rd; its status 1 also offers clearing it
        dayCell(calendar, 3).performClick();
        // Tapping day 3 opens a sheet. Because that day already has status 1, the sheet is
        // expected to offer clearing as well as the start option.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(findText(sheet.getWindow().getDecorView(), "清空"));
        // The calendar is expected to be redrawn from this reply after marking: only day 10 is
        // marked, so day 10 gains a background and day 4 loses its own.
        backend.reply("taskPeriod/getTaskPeriod", "000", "", "{\"Cycle\":28,\"DayNun\":5,\"PeriodItems\":["
                + "{\"PeriodDate\":\"" + month + "-10\",\"PeriodStatus\":2}]}");
        findText(sheet.getWindow().getDecorView(), "经期开始").performClick();
        Host.run();
        String request = backend.lastRequest("taskPeriod/getTaskPeriod");
        // The mark request carries the tapped date unpadded, PeriodType 1 for a start, and the
        // days and cycle (5 and 28) from the list reply.
        assertTrue(request, request.contains("\"PeriodDate\":\"" + month + "-3\"") && request.contains("\"PeriodType\":1")
                && request.contains("\"PeriodDay\":5") && request.contains("\"Period\":28"));
        assertNotNull(dayCell(calendar, 10).getBackground());
        assertEquals(null, dayCell(calendar, 4).getBackground());

        // an end on the 12th
        dayCell(calendar, 12).performClick();
        // Choosing the end option on day 12 sends PeriodType 2 with that date.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "经期结束").performClick();
        Host.run();
        request = backend.lastRequest("taskPeriod/getTaskPeriod");
        assertTrue(request, request.contains("\"PeriodDate\":\"" + month + "-12\"") && request.contains("\"PeriodType\":2"));

        // another month: the query carries it 1-based
        activity.getTv_title().performClick();
        // Year-wheel index 10 with month-wheel index 0 is expected to produce QueryTime "2020-1",
        // again with an unpadded month.
        AlertView picker = (AlertView) ShadowDialog.getLatestDialog();
        picker.getYearView().setInitPosition(10);
        picker.getMonthView().setInitPosition(0);
        confirm(picker);
        Host.run();
        assertTrue(backend.lastRequest("taskPeriodList/getTaskPeriodList").contains("\"QueryTime\":\"2020-1\""));
    }

    @Test
    public void dietRecordPage() {
        // The meal with type 11 and status 2 carries 350 kcal and is expected in the breakfast
        // row, selected. Type 12 with status 1 is expected in the lunch row, not selected.
        HomePageTaskEntity task = new Gson().fromJson("{\"RemarkNum\":2,\"DietitianRemark\":\"晚餐少吃\","
                + "\"WeightPlanType\":1,\"CurrentDate\":\"2026-12-13\",\"Meals\":[{\"MealType\":11,"
                + "\"MealStatus\":2,\"Calorie\":350},{\"MealType\":12,\"MealStatus\":1}]}", HomePageTaskEntity.class);
        DietRecordFragment fragment = new DietRecordFragment();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment and creates its view right away, so setLastData and
        // onShow below have views to fill; the views are checked only after onShow.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setLastData(task);
        fragment.onShow();
        assertEquals("晚餐少吃", text(activity, R.id.tv_diet_remark));
        assertEquals("350kcal", text(activity, R.id.tv_breakfast_kcal));
        assertTrue(activity.findViewById(R.id.im_breakfast_select).isSelected());
        assertTrue(!activity.findViewById(R.id.im_lunch_select).isSelected());

        activity.findViewById(R.id.rl_click_lunch).performClick();
        // Tapping lunch is expected to open DietRecordActivity at index 1, with the pushType and
        // the task's CurrentDate passed on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("currentIndex", -1));
        assertEquals("isNominte", next.getStringExtra("pushType"));
        assertEquals("2026-12-13", next.getStringExtra("currentDate"));

        activity.findViewById(R.id.rl_diet_remark).performClick();
        assertEquals(HistoryRamarkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
