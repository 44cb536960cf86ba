/*
 * Robolectric tests for the "me" screens: settings, profile edit, feedback, report lists, health
 * charts, the secretary reminders, the girth date picker and the work-centre news page, all run
 * against a local Backend. Each test first registers canned replies by request path, then opens a
 * screen through start(), which builds the activity and runs Host so that replies are handled. It
 * then clicks views and checks texts, started intents, activity results, toasts, dialogs and the
 * request bodies the backend recorded. The backend is shared by the whole class, so a reply must
 * be registered before the action that sends its request.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.jalteto.util.DateUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.Config;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Settings, profile, feedback, reports, health analysis, the secretary and work centre news. */
@RunWith(RobolectricTestRunner.class)
public class MeToolsTest {

    /**
     * Started once for the class, so registered replies and recorded requests carry over between
     * tests; tests that count requests therefore take a count before acting instead of expecting
     * an absolute number.
     */
    private static Backend backend;

    /**
     * Runs once before any test, so every screen in this class talks to the same backend instance.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        Host.reset();
    }

    /**
     * Runs after the last test, so the backend lives as long as the class runs.
     */
    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, and Host.run() then lets the
     * work queued meanwhile, such as a screen's first request and its reply, finish before the
     * caller reads any view.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.run();
        return activity;
    }

    /**
     * The intent names only the class and carries no extras, so the screen falls back to its
     * defaults; ReportListByTypeActivity, for one, then lists evaluation reports.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Casts whatever view has the id, so it only works for ids bound to a TextView or a subclass
     * such as EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next entry from the shadow's queue of started activities, so calls must
     * follow the clicks in order; if nothing was started, the intent is null and the component
     * lookup throws.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row from its current data, and
     * clicks on that row reach whatever listener the adapter set on it.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Parses the body of the most recent request sent to the path, so it reflects only the latest
     * call when a screen sends the same request more than once.
     */
    private static JSONObject request(String path) throws Exception {
        return new JSONObject(backend.lastRequest(path));
    }

    // ---- settings, profile, feedback

    @Test
    public void settingsChangeTheNicknameAndOpenFeedback() throws Exception {
        // Set before the screen opens, because the nickname label is filled when the screen is
        // created.
        Account.setName("阿明");
        SettingActivity activity = start(SettingActivity.class);
        assertEquals("阿明", text(activity, R.id.tv_nickname));

        activity.findViewById(R.id.rl_feedback).performClick();
        next(activity, FeedbackActivity.class);

        // The nickname row starts the edit screen for a result and passes the current name; the
        // test plays back the result by hand rather than running that screen.
        activity.findViewById(R.id.rl_nickname).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("阿明", edit.getStringExtra("name"));
        // Registered before the result is delivered, because receiving the new name is what sends
        // the update request.
        backend.reply("personalEditSelfInfo/putEditSelfInfo", "000", "", null);
        // The "result" extra is the same key ModifyDetailsActivity fills when it saves.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", "小明"));
        // Lets the update request and its reply complete, so that the body, the label and the
        // stored account name can all be checked afterwards.
        Host.run();
        assertEquals("小明", request("personalEditSelfInfo/putEditSelfInfo").getString("Name"));
        assertEquals("小明", text(activity, R.id.tv_nickname));
        assertEquals("小明", Account.getName());
    }

    @Test
    public void logoutForgetsTheKeptLoginAndClosesTheScreens() {
        // A kept login and a password are stored first, so the check below shows that logout
        // clears the cache flag.
        Config.User.putBoolean(Config.User.USER_CAN_LOGIN_FOR_CACHE, true);
        Config.User.putString(Config.User.PASSWORD, "secret");
        SettingActivity activity = start(SettingActivity.class);
        activity.findViewById(R.id.tv_logout).performClick();
        Host.run();
        assertFalse(Config.User.isCanLoginForCache());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitClosesTheScreensAndStopsTheService() {
        SettingActivity activity = start(SettingActivity.class);
        activity.findViewById(R.id.tv_exit).performClick();
        Host.run();
        assertTrue(activity.isFinishing());
        // Exiting must also stop the background service, which the application shadow records as
        // the next stopped service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(JalteToService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void modifyDetailsOffersSaveOnlyForANameAndReturnsIt() {
        // Opening with a name makes the save button visible from the start.
        ModifyDetailsActivity activity = start(ModifyDetailsActivity.class,
                new Intent().putExtra("name", "阿明"));
        View save = activity.findViewById(R.id.tv_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        EditText name = (EditText) activity.findViewById(R.id.et_nickname);
        // Whitespace alone counts as empty and hides the save button.
        name.setText("   ");
        assertEquals(View.GONE, save.getVisibility());
        // Surrounding spaces are trimmed, so the returned result is the name without them.
        name.setText(" 小明 ");
        save.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小明", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndTheHotlineShown() throws Exception {
        // The about-us reply supplies the hotline that the phone dialog shows later.
        JSONObject about = new JSONObject().put("HotLine", "400-800-1234").put("CustomWeiXin", "jalteto");
        backend.reply("appBaseAboutUs/getAboutUs", "000", "", about.toString());
        // The reply carries a message of its own, yet the dialog checked below shows the screen's
        // fixed success text rather than that message.
        backend.reply("appBaseFeedback/putFeedback", "000", "感谢反馈", null);
        FeedbackActivity activity = start(FeedbackActivity.class);

        // This type button sets the ContentType sent with the feedback, which is 2 here.
        activity.findViewById(R.id.bt_plan).performClick();
        ((EditText) activity.findViewById(R.id.et_editor_content)).setText("计划太难");
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        JSONObject sent = request("appBaseFeedback/putFeedback");
        assertEquals(2, sent.getInt("ContentType"));
        assertEquals("计划太难", sent.getString("Content"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.dialog_content)).getText().toString());

        // Dismissed first so that getLatestDialog returns the phone dialog opened next.
        done.dismiss();
        activity.findViewById(R.id.tv_right_foodlabel).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) phone.findViewById(R.id.tv_pohne)).getText().toString());
    }

    @Test
    public void feedbackRefusesNothingAndShowsAServerError() {
        // An empty object is enough for the screen to load without a hotline.
        backend.reply("appBaseAboutUs/getAboutUs", "000", "", "{}");
        FeedbackActivity activity = start(FeedbackActivity.class);
        // Counted before acting, because recorded requests carry over from other tests.
        int before = backend.requests("appBaseFeedback/putFeedback").size();
        // With every field empty the screen only toasts, and the count below shows that no request
        // went out.
        activity.findViewById(R.id.bt_subimt).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests("appBaseFeedback/putFeedback").size());

        // Only the email is filled, yet the request is sent and the server's message, here paired
        // with code 201, comes back as a toast.
        backend.reply("appBaseFeedback/putFeedback", "201", "提交太频繁", null);
        ((EditText) activity.findViewById(R.id.et_email)).setText("a@b.cn");
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        assertEquals("提交太频繁", ShadowToast.getTextOfLatestToast());
    }

    // ---- health data

    @Test
    public void reportListOpensBothKindsOfReport() {
        // Both rows open the same list screen and differ only in the "type" extra they pass.
        ReportListActivity activity = start(ReportListActivity.class);
        activity.findViewById(R.id.rl_evaluation).performClick();
        assertEquals(ReportListByTypeActivity.TYPE_EVALUATION,
                next(activity, ReportListByTypeActivity.class).getIntExtra("type", 0));
        activity.findViewById(R.id.rl_camped).performClick();
        assertEquals(ReportListByTypeActivity.TYPE_CAMPED,
                next(activity, ReportListByTypeActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void evaluationReportsAreListedAndOpenTheirReport() {
        // One report with a time in seconds; the row shows it as a yyyy-MM-dd date.
        backend.reply("SurveyReport/GetList", "000", "", "{\"TotalCount\":\"1\",\"TotalPages\":\"1\",\"DataObject\":"
                + "[{\"SurveyName\":\"体质测评\",\"AnswerSheetTime\":\"1500000000\",\"SurveyReportUrl\":\"http://r/1\"}]}");
        // No type extra is given, so the screen shows evaluation reports, which the title
        // confirms.
        ReportListByTypeActivity activity = start(ReportListByTypeActivity.class);
        Host.run();
        assertEquals("测评报告", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview_reports);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        View row = row(list, 0);
        assertEquals("体质测评", ((TextView) row.findViewById(R.id.tv_report_name)).getText().toString());
        assertEquals("2017-07-14", ((TextView) row.findViewById(R.id.tv_report_time)).getText().toString());
        row.performClick();
        assertEquals("http://r/1", next(activity, ReportActivity.class).getStringExtra("report_url"));
    }

    @Test
    public void campReportsComeFromThePaymentReportList() {
        // Camp reports come from a different path, and their PushTime date-time is cut down to its
        // date part in the row.
        backend.reply("ServiceReportList", "000", "", "{\"DataObject\":[{\"ServiceReportTitle\":\"结营总结\","
                + "\"PushTime\":\"2017-08-01 10:00:00\",\"ServiceReportUrl\":\"http://r/2\"}]}");
        Intent intent = new Intent().putExtra("type", ReportListByTypeActivity.TYPE_CAMPED);
        ReportListByTypeActivity activity = start(ReportListByTypeActivity.class, intent);
        Host.run();
        assertEquals("结营报告", activity.getTitle().toString());
        View row = row((ListView) activity.findViewById(R.id.listview_reports), 0);
        assertEquals("结营总结", ((TextView) row.findViewById(R.id.tv_report_name)).getText().toString());
        assertEquals("2017-08-01", ((TextView) row.findViewById(R.id.tv_report_time)).getText().toString());
        row.performClick();
        assertEquals("http://r/2", next(activity, ReportActivity.class).getStringExtra("report_url"));
    }

    @Test
    public void reportListShowsEmptyAndTheServerMessage() {
        // An empty DataObject shows the empty-state image in place of rows.
        backend.reply("SurveyReport/GetList", "000", "", "{\"DataObject\":[]}");
        ReportListByTypeActivity activity = start(ReportListByTypeActivity.class);
        Host.run();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());

        // An error code with a message makes the screen toast that message.
        backend.reply("ServiceReportList", "105", "登录已过期", null);
        start(ReportListByTypeActivity.class, new Intent().putExtra("type", ReportListByTypeActivity.TYPE_CAMPED));
        Host.run();
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportShowsItsPage() {
        // The WebView loads the URL passed in the "report_url" extra.
        ReportActivity activity = start(ReportActivity.class, new Intent().putExtra("report_url", "http://r/1"));
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://r/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void healthAnalysisChartsWeightsAndHeats() throws Exception {
        // This plan id is sent as WeightPlanExecutionID in the heat request checked below.
        Account.setLatestPlanID(31);
        // The weights arrive newest first, while the curve lists them oldest first with MM-dd
        // labels, so 61.0 on 08-01 comes before 60.5 on 08-02.
        backend.reply("personalWeightList/getWeightList", "000", "", "{\"DataObject\":{\"MaxWeight\":68.7,\"MinWeight\":52.3,"
                + "\"Weights\":[{\"Weight\":60.5,\"RecordDate\":\"2017-08-02\"},{\"Weight\":61.0,\"RecordDate\":\"2017-08-01\"}]}}");
        backend.reply("HeatAnalysis/getHeatAnalysis", "000", "", "{\"DataObject\":{\"Heats\":"
                + "[{\"RecordDate\":\"2017-08-02\"},{\"RecordDate\":\"2017-08-01\"}]}}");
        HealthAnalysis activity = start(HealthAnalysis.class);
        assertEquals(31, request("HeatAnalysis/getHeatAnalysis").getInt("WeightPlanExecutionID"));

        LineGraphicView curve = (LineGraphicView) activity.findViewById(R.id.curveView);
        assertEquals(Arrays.asList(61.0, 60.5), field(curve, "mYList"));
        assertEquals(Arrays.asList("08-01", "08-02"), field(curve, "mXList"));
        // The axis bounds are widened past the data: the maximum 68.7 becomes 69.0 and the minimum
        // 52.3 becomes 51.0.
        assertEquals(69.0, (Double) field(curve, "mMax"), 0);
        assertEquals(51.0, (Double) field(curve, "mMin"), 0);

        // The bar chart is the first child added to rl_char; its labels are oldest first, and each
        // label holds two elements.
        BarChartPanel chart = (BarChartPanel) ((android.view.ViewGroup) activity.findViewById(R.id.rl_char)).getChildAt(0);
        DataSeries series = (DataSeries) field(chart, "mSeries");
        assertEquals(Arrays.asList("08-01", "08-02"), series.getLabels());
        assertEquals(2, series.getElements("08-01").size());
    }

    /**
     * getDeclaredField searches only the object's runtime class, not its superclasses, so the name
     * must be declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    // ---- secretary

    @Test
    public void secretaryAddsAReminderWithItsWeekDays() {
        // Chains three screens by hand: each result is read from the shadow of the screen that
        // finished and delivered to the screen that asked for it.
        MySecretaryActivity secretary = start(MySecretaryActivity.class);
        secretary.findViewById(R.id.bt_add).performClick();
        Intent add = shadowOf(secretary).getNextStartedActivityForResult().intent;
        AddRemindActivity remind = start(AddRemindActivity.class, add);
        ((EditText) remind.findViewById(R.id.et_title)).setText("喝水");
        TimePicker time = (TimePicker) remind.findViewById(R.id.time_picker);
        time.setCurrentHour(7);
        time.setCurrentMinute(30);

        remind.findViewById(R.id.rl_week).performClick();
        Intent weekIntent = shadowOf(remind).getNextStartedActivityForResult().intent;
        WeekSelectActivity week = start(WeekSelectActivity.class, weekIntent);
        ListView days = (ListView) week.findViewById(R.id.listView);
        // Positions 2 and 4 give the text "周一,周三", joined by commas in list order; position 0 is
        // the "永不" row.
        days.performItemClick(row(days, 2), 2, 2);
        days.performItemClick(row(days, 4), 4, 4);
        // Going back returns result code 100 rather than RESULT_OK, and the add screen accepts
        // that code.
        week.findViewById(R.id.llayout_back).performClick();
        assertEquals(100, shadowOf(week).getResultCode());
        shadowOf(remind).receiveResult(weekIntent, 100, shadowOf(week).getResultIntent());
        assertEquals("周一,周三", text(remind, R.id.tv_week));

        // Saving produces the result that the secretary list takes as a new reminder.
        remind.findViewById(R.id.bt_save).performClick();
        shadowOf(secretary).receiveResult(add, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        ListView list = (ListView) secretary.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("喝水", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The hour is shown without padding, so 7 and 30 give "7:30".
        assertEquals("7:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("周一,周三", ((TextView) row.findViewById(R.id.tv_week)).getText().toString());
        // kept: a new screen lists it again
        assertEquals(1, ((ListView) start(MySecretaryActivity.class).findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void weekSelectKeepsNeverApartFromTheDays() {
        WeekSelectActivity week = start(WeekSelectActivity.class);
        ListView days = (ListView) week.findViewById(R.id.listView);
        // Ticking a day clears the tick on "永不", and ticking "永不" clears the day ticks again.
        days.performItemClick(row(days, 1), 1, 1);
        assertEquals(View.GONE, row(days, 0).findViewById(R.id.iv_right_green).getVisibility());
        days.performItemClick(row(days, 0), 0, 0);
        assertEquals(View.GONE, row(days, 1).findViewById(R.id.iv_right_green).getVisibility());
        week.findViewById(R.id.llayout_back).performClick();
        // The chosen days travel back in the "weak" extra, which here holds only "永不".
        assertEquals("永不", shadowOf(week).getResultIntent().getStringExtra("weak"));
    }

    @Test
    public void addRemindRefusesAnEmptyTitleAndEditsAGivenOne() {
        // With no extras the title is empty, so saving toasts and the screen stays open.
        AddRemindActivity remind = start(AddRemindActivity.class);
        remind.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
        assertFalse(remind.isFinishing());

        // These extras prefill the screen for editing, and saving without changes returns the same
        // values.
        Intent edit = new Intent().putExtra("title", "喝水").putExtra("weak", "周五")
                .putExtra("hourOfDay", 21).putExtra("minute", 5);
        remind = start(AddRemindActivity.class, edit);
        remind.findViewById(R.id.bt_save).performClick();
        Intent result = shadowOf(remind).getResultIntent();
        assertEquals("周五", result.getStringExtra("weak"));
        assertEquals(21, result.getIntExtra("hourOfDay", 0));
        assertEquals(5, result.getIntExtra("minute", 0));
    }

    @Test
    public void reminderSwitchSetsTheAlarmThatRingsTheClock() {
        MySecretaryActivity secretary = start(MySecretaryActivity.class);
        secretary.findViewById(R.id.bt_add).performClick();
        Intent add = shadowOf(secretary).getNextStartedActivityForResult().intent;
        // The add screen is skipped and its result is delivered directly, which puts one reminder
        // in the list.
        shadowOf(secretary).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("title", "称重")
                .putExtra("weak", "永不").putExtra("hourOfDay", 7).putExtra("minute", 0));
        ListView list = (ListView) secretary.findViewById(R.id.listView);
        // Checking the switch schedules one alarm whose pending intent has the reminder title as
        // its action; passing that intent to AlarmReceiver starts ClockActivity, and unchecking
        // the switch cancels the alarm.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) secretary.getSystemService(Context.ALARM_SERVICE));

        ((Switch) row(list, 0).findViewById(R.id.switch_status)).setChecked(true);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        Intent fired = shadowOf(set.get(0).operation).getSavedIntent();
        assertEquals("称重", fired.getAction());
        new AlarmReceiver().onReceive(secretary, fired);
        assertEquals(ClockActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((Switch) row(list, 0).findViewById(R.id.switch_status)).setChecked(false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void clockRingsUntilClosed() throws Exception {
        // the host's part: the media player is given the length of the sound file itself
        AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_a)));
        // The duration in milliseconds is frames times 1000 divided by the frame rate, registered
        // under the android.resource URI built from the package and the resource id, which must
        // match the source the clock plays so that it reports 300.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://cc.quareren/" + R.drawable.ic_a),
                new ShadowMediaPlayer.MediaInfo((int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate()), 0));
        ClockActivity clock = start(ClockActivity.class);
        // Read by reflection because the player is a private field of the clock.
        MediaPlayer player = (MediaPlayer) field(clock, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(300, player.getDuration());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertTrue(clock.isFinishing());
    }

    // ---- girth date select

    private static TextView dayCell(View view, int day) {
        // Searches depth first and returns the first TextView that has a click listener and whose
        // text is exactly the day number, so plain labels with the same digits are skipped; it
        // returns null when nothing matches.
        if (view instanceof TextView && view.hasOnClickListeners()
                && ((TextView) view).getText().toString().equals(String.valueOf(day))) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView cell = dayCell(group.getChildAt(i), day);
                if (cell != null) return cell;
            }
        }
        return null;
    }

    @Test
    public void girthDateSelectMarksDoneDaysAndReturnsThePickedDay() throws Exception {
        // Today is marked as done (IsDoing 1) in the schedule reply, and the plan id is sent as
        // WeightPlanExecutionID.
        Account.setLatestPlanID(31);
        String today = DateUtil.getTodayStr();
        backend.reply("TaskSchedule", "000", "", "[{\"TaskDate\":\"" + today + "\",\"IsDoing\":1}]");
        SelectSurroundedDateActivity activity = start(SelectSurroundedDateActivity.class, new Intent().putExtra("fewDays", 3));
        JSONObject sent = request("TaskSchedule");
        assertEquals(31, sent.getInt("WeightPlanExecutionID"));
        // The task type is sent as the string "4", not as a number.
        assertEquals("4", sent.getString("TaskType"));

        TextView cell = dayCell(activity.findViewById(R.id.view_calendar), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // A done day is drawn with white text.
        assertEquals(activity.getResources().getColor(R.color.white), cell.getCurrentTextColor());
        cell.performClick();
        // Picking a day returns code 200 with the date in "SelectTime".
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(today, shadowOf(activity).getResultIntent().getStringExtra("SelectTime"));
    }

    @Test
    public void girthDateSelectRefusesTheFutureAndDaysBeforeThePlan() throws Exception {
        backend.reply("TaskSchedule", "000", "", "[]");
        SelectSurroundedDateActivity activity = start(SelectSurroundedDateActivity.class, new Intent().putExtra("fewDays", 1));
        // Moving forward to a later month is refused with a toast.
        activity.findViewById(R.id.iv_rightSlip).performClick();
        assertEquals("围度仅可记录当天之前的日期", ShadowToast.getTextOfLatestToast());

        // Idled so that the pending toast work finishes before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_leftSlide).performClick();
        // lets ButterKnife take taps again (its debouncing is shared by all screens), and waits
        // for the month's request, which HttpUtil sends off the main thread
        Host.run();
        // The expected prefix uses an unpadded month, so month 2 gives "year-2-", which matches
        // how the screen writes QueryTime.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        String month = last.get(Calendar.YEAR) + "-" + (last.get(Calendar.MONTH) + 1) + "-";
        assertTrue(request("TaskSchedule").getString("QueryTime").startsWith(month));
        // The first day of the previous month falls before the plan, so it is refused and the
        // screen stays open.
        dayCell(activity.findViewById(R.id.view_calendar), 1).performClick();
        assertEquals("方案开始前不能选择", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    // ---- work centre news

    private static final String TASK_DETAIL = "{\"ResultCode\":\"000\",\"ResultMsg\":\"\",\"ResultObject\":{"
            + "\"TaskType\":42,\"OperationType\":1,\"TaskContent\":\"米饭一碗\",\"ExcDate\":\"2017-08-01\","
            + "\"TaskHandleTime\":\"1501560000\",\"ImgItems\":[{\"ImgUrl\":\"http://img/1.png\"},{\"ImgUrl\":\"http://img/2.png\"}],"
            + "\"CommentList\":[{\"CommentID\":1,\"Name\":\"王教练\",\"Content\":\"少吃点\",\"CommentatorType\":2},"
            + "{\"CommentID\":2,\"Name\":\"阿明\",\"Content\":\"好的\",\"CommentatorType\":4}]}}";

    @Test
    public void workCentreNewsShowsTheTaskCommentsAndPictures() throws Exception {
        // This form of reply takes the whole response envelope as raw JSON.
        backend.reply("WorkServiceTaskDetail", TASK_DETAIL);
        Intent intent = new Intent().putExtra("ScheduleTaskID", 9).putExtra("userName", "阿明");
        WorkCenterLatestActivity activity = start(WorkCenterLatestActivity.class, intent);
        // The task id from the intent is sent as ScheduleTaskID.
        assertEquals(9, request("WorkServiceTaskDetail").getInt("ScheduleTaskID"));
        assertEquals("最新消息", activity.getTitle().toString());
        assertEquals("提交了午餐", text(activity, R.id.tv_TaskType));
        assertEquals("米饭一碗", text(activity, R.id.tv_content));
        // The comment with CommentatorType 2 fills the coach view, which is why the list below
        // holds only the later comment.
        assertEquals("轻体教练点评", text(activity, R.id.tv_coachLabel));
        assertEquals("少吃点", ((TextView) activity.findViewById(R.id.view_coachComments).findViewById(R.id.tv_content)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1 + 1, adapter.getCount()); // header + the comment after the first
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) activity.findViewById(R.id.bar_banner_viewpager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The two ImgItems become two banner pages, and the banner is visible because images
        // exist.
        assertEquals(2, banner.getAdapter().getCount());
    }

    @Test
    public void workCentreSendsACommentAndRefusesAnEmptyOne() throws Exception {
        backend.reply("WorkServiceTaskDetail", TASK_DETAIL);
        backend.reply("WorkServiceComment", "000", "", null);
        // Taken before start because detail requests from earlier tests stay recorded.
        int loads = backend.requests("WorkServiceTaskDetail").size();
        WorkCenterLatestActivity activity = start(WorkCenterLatestActivity.class, new Intent().putExtra("ScheduleTaskID", 9));
        EditText input = (EditText) activity.findViewById(R.id.et_content);
        // Sending empty text only toasts; the null check holds because no test in this class sends
        // a comment before this point.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("WorkServiceComment"));

        input.setText("明天继续");
        // The sent comment carries the detail's OperationType, and the input is cleared
        // afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run();
        JSONObject sent = request("WorkServiceComment");
        assertEquals("明天继续", sent.getString("Comment"));
        assertEquals(1, sent.getInt("OperationType"));
        assertEquals("", input.getText().toString());
        // the detail is loaded again to show it
        assertEquals(loads + 2, backend.requests("WorkServiceTaskDetail").size());
    }
}
