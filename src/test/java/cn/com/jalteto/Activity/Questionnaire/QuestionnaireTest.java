/*
 * Drives the health questionnaire screens under Robolectric against a local backend that is
 * started once and shared by every test in the class. Each test queues a canned reply per endpoint
 * with backend.reply, starts an activity from an intent, and calls Host.run after any step that
 * sends a request. It then checks the request body through lastRequest, or the views, toasts and
 * started intents. The main test chains the screens by hand: the intent BaseInfoActivity starts is
 * used to build QuestionnaireActivity, and that screen's intent is used to build
 * CommitSuccessActivity. setUp fixes the account fields and the survey reply that the base info
 * screen reads.
 */
package cn.com.jalteto.Activity.Questionnaire;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MeModule.ReportActivity;
import cn.com.ralratra.Account;

import com.limxing.library.AlertView;
import com.limxing.library.SinglePickerView;

import java.time.Duration;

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

/** The health questionnaire: base info, the questions one by one, the commit and the report. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /**
     * Two questions, TypeID 1 shown as [单选] and TypeID 2 as [多选], with a count of 2 that drives
     * the "1/2" and "2/2" counters; the MemberLabelID, HpTagID and SerialNO of each item come back
     * in the committed SurveyItems.
     */
    private static final String SURVEY = "{\"SurveyID\":1004,\"SurveyTitle\":\"健康评估\",\"SurveyQuestionQuantity\":2,"
            + "\"questions\":["
            + "{\"QuestionID\":1,\"SerialNO\":1,\"TypeID\":1,\"QuestionTitle\":\"您的睡眠如何\",\"questionItems\":["
            + "{\"SerialNO\":1,\"QuestionItemTitle\":\"很好\",\"MemberLabelID\":11,\"HpTagID\":21},"
            + "{\"SerialNO\":2,\"QuestionItemTitle\":\"较差\",\"MemberLabelID\":12,\"HpTagID\":22}]},"
            + "{\"QuestionID\":2,\"SerialNO\":2,\"TypeID\":2,\"QuestionTitle\":\"您常吃哪些\",\"questionItems\":["
            + "{\"SerialNO\":1,\"QuestionItemTitle\":\"油炸\",\"MemberLabelID\":13,\"HpTagID\":23},"
            + "{\"SerialNO\":2,\"QuestionItemTitle\":\"甜食\",\"MemberLabelID\":14,\"HpTagID\":24},"
            + "{\"SerialNO\":3,\"QuestionItemTitle\":\"蔬菜\",\"MemberLabelID\":15,\"HpTagID\":25}]}]}";

    /**
     * Shared by all tests, so a test that counts requests takes a snapshot of the count first and
     * compares against it.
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
        // Sex 1 is shown as 男 and sent as Gender 1, and stature 172 is shown as "172cm" and sent
        // as Height 172; the birthday 1988/03/01 is shown as 1988-03-01 until the picker replaces
        // it.
        Account.setsToken("token-1");
        Account.setsSex(1);
        Account.setStature(172);
        Account.setBirthdayStr("1988/03/01");
        // Queued before every test because startBaseInfo fetches the survey list on start.
        backend.reply("SurveyList/getSurveyList", "000", "", SURVEY);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so the assertions after a click see
        // the updated views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the value at this index on the open picker's first wheel and confirms. */
    private static void pick(int index) {
        // The birth date uses an AlertView with a second wheel, and the other fields use a
        // single-wheel SinglePickerView.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog instanceof SinglePickerView) {
            ((SinglePickerView) dialog).getYearView().setInitPosition(index);
        } else {
            ((AlertView) dialog).getYearView().setInitPosition(index);
            ((AlertView) dialog).getMonthView().setInitPosition(4);
        }
        // Confirming through the positive button writes the wheel position into the screen's
        // field; for the date, month position 4 is shown as "5" in "1990-5".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseInfoActivity startBaseInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class);
        // SurveyType 2 goes into the survey list request, and WeekTaskID 5 is passed on to the
        // questions screen and then into the commit body.
        intent.putExtra("SurveyType", 2);
        intent.putExtra("WeekTaskID", 5);
        BaseInfoActivity activity = Robolectric.buildActivity(BaseInfoActivity.class, intent).setup().get();
        // Lets the survey list request finish before the caller reads the screen.
        Host.run();
        return activity;
    }

    private static void fillBaseInfo(BaseInfoActivity activity) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText("王小明");
        ((EditText) activity.findViewById(R.id.edit_occupation)).setText("教师");
        click(activity, R.id.rlayout_birth);
        pick(33); // 1990年, 5月
        click(activity, R.id.rlayout_weight);
        pick(38); // 68kg
        click(activity, R.id.rlayout_waist);
        pick(30); // 80cm
        click(activity, R.id.rlayout_education);
        // Index 4 is sent as Education 5 in the body checked in the main test.
        pick(4); // 本科及以上
    }

    /** Clicks the option row at this index in the shown question. */
    private static CommitSuccessActivity startCommit() {
        // Builds the commit screen directly from an empty SurveyItems array, for tests that only
        // check how the screen handles the submit reply.
        Intent commit = new Intent(RuntimeEnvironment.getApplication(), CommitSuccessActivity.class);
        commit.setAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");
        commit.putExtra("SurveyID", 1004);
        commit.putExtra("SurveyItems", "[]");
        return Robolectric.buildActivity(CommitSuccessActivity.class, commit).setup().get();
    }

    private static void option(QuestionnaireActivity activity, int index) {
        // Each child of this layout is one option row, in item order, so index 1 is the item with
        // SerialNO 2.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayout_question_content);
        content.getChildAt(index).performClick();
    }

    @Test
    public void healthQuestionnaireFromBaseInfoToTheReport() {
        BaseInfoActivity baseInfo = startBaseInfo();
        String asked = backend.lastRequest("SurveyList/getSurveyList");
        // The request must carry both the SurveyType from the intent and a SurveyID of 1004.
        assertTrue(asked, asked.contains("\"SurveyType\":2") && asked.contains("\"SurveyID\":1004"));
        assertEquals("男", text(baseInfo, R.id.tv_sex));
        assertEquals("172cm", text(baseInfo, R.id.tv_height));
        assertEquals("1988-03-01", text(baseInfo, R.id.tv_birth));

        fillBaseInfo(baseInfo);
        // After picking, the birth field shows year and month only.
        assertEquals("1990-5", text(baseInfo, R.id.tv_birth));
        assertEquals("68kg", text(baseInfo, R.id.tv_weight_value));
        assertEquals("80cm", text(baseInfo, R.id.tv_waist));
        assertEquals("本科及以上", text(baseInfo, R.id.tv_education));

        // The ResultObject 77 comes back as the SurveyResultID extra of the next screen.
        backend.reply("UserBase/PutUserBase", "000", "", 77);
        click(baseInfo, R.id.tv_begin);
        Host.run();
        String sent = backend.lastRequest("UserBase/PutUserBase");
        // The year-month value "1990-5" is sent with a day of 01 appended, as "1990-5-01".
        assertTrue(sent, sent.contains("\"SurveyID\":1004") && sent.contains("\"MemberName\":\"王小明\"")
                && sent.contains("\"Gender\":1") && sent.contains("\"Height\":172") && sent.contains("\"Weight\":68")
                && sent.contains("\"Birthday\":\"1990-5-01\"") && sent.contains("\"Job\":\"教师\"")
                && sent.contains("\"Waistline\":80") && sent.contains("\"Education\":5"));

        Intent toQuestions = shadowOf(baseInfo).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), toQuestions.getComponent().getClassName());
        assertEquals(77, toQuestions.getIntExtra("SurveyResultID", 0));
        assertEquals(5, toQuestions.getIntExtra("WeekTaskID", 0));

        // NoticeID 8 from this reply is later sent as SurveyNoticePushID 8 in the commit.
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", "{\"NoticeID\":8}");
        QuestionnaireActivity questions = Robolectric.buildActivity(QuestionnaireActivity.class, toQuestions)
                .setup().get();
        Host.run();
        assertEquals("1/2", text(questions, R.id.tv_number));
        assertEquals("[单选]", text(questions, R.id.tv_question_type));
        assertEquals("您的睡眠如何", text(questions, R.id.tv_question_name));
        // The previous button is hidden on the first question.
        assertEquals(View.GONE, questions.findViewById(R.id.tv_pre).getVisibility());
        // Row 1 is 较差, so the first answer carries MemberLabelID 12, HpTagID 22 and QuestionItemID
        // 2.
        option(questions, 1);
        click(questions, R.id.tv_next);
        assertEquals("2/2", text(questions, R.id.tv_number));
        assertEquals("[多选]", text(questions, R.id.tv_question_type));
        // On the last question the next button reads 提交 and commits instead of advancing.
        assertEquals("提交", text(questions, R.id.tv_next));
        // Rows 0 and 2 are 油炸 and 蔬菜; a multi-choice answer joins their values with "|", giving
        // "13|15", "23|25" and "1|3".
        option(questions, 0);
        option(questions, 2);
        click(questions, R.id.tv_next);

        Intent commit = shadowOf(questions).getNextStartedActivity();
        assertEquals(CommitSuccessActivity.class.getName(), commit.getComponent().getClassName());
        String items = commit.getStringExtra("SurveyItems");
        assertTrue(items, items.contains("{\"QuestionID\":1,\"TypeID\":1,\"MemberLabelID\":12,\"HpTagID\":22,\"QuestionItemID\":2}"));
        assertTrue(items, items.contains("{\"QuestionID\":2,\"TypeID\":2,\"MemberLabelID\":\"13|15\",\"HpTagID\":\"23|25\",\"QuestionItemID\":\"1|3\"}"));

        // SurveyType 3 with a report URL makes the commit screen open ReportActivity with that
        // URL.
        backend.reply("Survey/putSubmitSurvey", "000", "",
                "{\"SurveyType\":3,\"SurveyReportUrl\":\"http://127.0.0.1/report/77.html\"}");
        CommitSuccessActivity done = Robolectric.buildActivity(CommitSuccessActivity.class, commit).setup().get();
        Host.run();
        String submitted = backend.lastRequest("Survey/putSubmitSurvey");
        assertTrue(submitted, submitted.contains("\"SurveyID\":1004") && submitted.contains("\"SurveyResultID\":77")
                && submitted.contains("\"WeekTaskID\":5") && submitted.contains("\"SurveyNoticePushID\":8"));
        Intent report = shadowOf(done).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("http://127.0.0.1/report/77.html", report.getStringExtra("report_url"));
        // Runs three seconds of delayed main-looper work so that the title change posted after the
        // reply has taken effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("提交成功", text(done, R.id.tv_question_title));
    }

    @Test
    public void aFillInQuestionSendsEveryFilledItem() {
        // TypeID 3 is a fill-in question, shown as [填空] with one edit box per item.
        String survey = "{\"SurveyID\":1005,\"SurveyQuestionQuantity\":1,\"questions\":[{\"QuestionID\":1,\"SerialNO\":1,"
                + "\"TypeID\":3,\"QuestionTitle\":\"您的三餐\",\"questionItems\":["
                + "{\"SerialNO\":1,\"QuestionItemTitle\":\"早餐\",\"MemberLabelID\":31,\"HpTagID\":41},"
                + "{\"SerialNO\":2,\"QuestionItemTitle\":\"午餐\",\"MemberLabelID\":32,\"HpTagID\":42}]}]}";
        // The survey JSON goes in through the mQuestionnaireStr extra instead of a survey list
        // reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class)
                .putExtra("mQuestionnaireStr", survey);
        QuestionnaireActivity questions = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        Host.run();
        assertEquals("[填空]", text(questions, R.id.tv_question_type));
        ViewGroup content = (ViewGroup) questions.findViewById(R.id.llayout_question_content);
        ((EditText) content.getChildAt(0).findViewById(R.id.edit_question_cotent)).setText("粥");
        ((EditText) content.getChildAt(1).findViewById(R.id.edit_question_cotent)).setText("面");
        click(questions, R.id.tv_next);

        String items = shadowOf(questions).getNextStartedActivity().getStringExtra("SurveyItems");
        // Both filled items are sent in one entry, with their ids and their FillValue texts joined
        // by "|".
        assertTrue(items, items.contains("\"MemberLabelID\":\"31|32\",\"HpTagID\":\"41|42\",\"QuestionItemID\":\"1|2\",\"FillValue\":\"粥|面\""));
    }

    @Test
    public void baseInfoRefusesMissingFieldsInOrder() {
        // Snapshot of the shared backend's count, so the final check proves this test sent
        // nothing.
        int sent = backend.requests("UserBase/PutUserBase").size();
        BaseInfoActivity activity = startBaseInfo();
        click(activity, R.id.tv_begin);
        // The checks run in order, name, then occupation, then height and weight, and each click
        // stops at the first missing field.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_name)).setText("王小明");
        click(activity, R.id.tv_begin);
        assertEquals("请输入职业", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_occupation)).setText("教师");
        click(activity, R.id.tv_begin);
        assertEquals("请选择身高和体重", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests("UserBase/PutUserBase").size());
    }

    @Test
    public void baseInfoServerErrorShown() {
        BaseInfoActivity activity = startBaseInfo();
        fillBaseInfo(activity);
        // A non-"000" code is shown to the user as the server's message, and the next screen is
        // not started.
        backend.reply("UserBase/PutUserBase", "201", "问卷已关闭", null);
        click(activity, R.id.tv_begin);
        Host.run();
        assertEquals("问卷已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commitAcceptedWithoutAResultObjectShowsSuccess() {
        // a "000" commit reply with no ResultObject still counts as a success
        backend.reply("Survey/putSubmitSurvey", "000", "", null);
        CommitSuccessActivity activity = startCommit();
        Host.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("提交成功", text(activity, R.id.tv_question_title));
        // With no ResultObject there is no report URL, so no report screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedCommitOffersARetry() {
        int sent = backend.requests("Survey/putSubmitSurvey").size();
        // A "500" reply marks the commit as failed and shows the retry option.
        backend.reply("Survey/putSubmitSurvey", "500", "系统繁忙", null);
        CommitSuccessActivity activity = startCommit();
        Host.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("提交失败", text(activity, R.id.tv_question_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_option).getVisibility());

        // the retry sends the same answers again; a report of another type stays on this screen
        backend.reply("Survey/putSubmitSurvey", "000", "", "{\"SurveyType\":1,\"SurveyReportUrl\":\"\"}");
        click(activity, R.id.tv_option);
        Host.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Two more requests: the failed commit and the retry.
        assertEquals(sent + 2, backend.requests("Survey/putSubmitSurvey").size());
        assertEquals("提交成功", text(activity, R.id.tv_question_title));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
