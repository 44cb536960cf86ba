/*
 * Walks the sign-up and sign-in screens against a local Backend. LaunchActivity fetches a token
 * and the version, then shows the guide or an upgrade popup, or logs in from a kept account.
 * Login, register and forgotten-password screens are driven through typed fields and clicks.
 * PerfectInfoActivity sends sex, birthday and height, and QuestionnaireActivity builds its
 * questions from a stubbed survey and submits the answers. Members are added to the Backend
 * directly with DES-encoded passwords. next() reads the activity each screen started, so
 * assertions cover both the next screen and the JSON that reached the Backend.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.View.FlowLayout;
import cn.com.ralratra.Account;
import cn.com.ralratra.store.Config;
import cn.com.ralratra.util.DES;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

/** The launcher, log in, register, forgotten password, perfect info and the new member's questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One server for the whole class; members added by one test stay, which is why each test uses
     * its own mobile number.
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
        // each test starts without a member (the app's own reset), the token is asked for again
        Account.clearAccount();
        Account.setsToken(null);
    }

    /**
     * Drains the main looper only; tests that expect a request also call Host.run().
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text; nothing is submitted.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the started activity's class name or null. Each call consumes one started intent, so
     * successive calls read successive starts.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A member who has filled in the base info (as PerfectInfoActivity does). */
    private static void filledMember(String mobile, String password) throws Exception {
        // addMember returns the member's JSON, whose MemberAccountID keys the base info.
        String id = backend.addMember(mobile, DES.encode(password)).get("MemberAccountID").getAsString();
        // Posts the base info straight to the Backend, with the same shape PerfectInfoActivity
        // sends: sex, stature and a "year-month-01" birthday. Writing to the output stream makes
        // the request a POST, and it must get status 200.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "api/memberBaseInfo/putBaseInfo").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"MemberAccountID\":" + id + ",\"Sex\":1,\"Stature\":170,\"Birthday\":\"1990-6-01\"}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Builds a new LoginActivity each time, so one test can log in repeatedly; Host.run() lets the
     * login request finish.
     */
    private static LoginActivity logIn(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edit_login_account, mobile);
        type(activity, R.id.edit_login_password, password);
        click(activity, R.id.tv_login);
        Host.run();
        return activity;
    }

    /** The account kept by an earlier log in that reached the main screen. */
    private static void keepAccount(String mobile, String password) {
        Context app = RuntimeEnvironment.getApplication();
        // These are the same values a real login leaves behind: the phone in "login_sp", a member
        // id, the DES-encoded password and the cache flag that logInWithTheRightPasswordOpensMain
        // checks.
        app.getSharedPreferences("login_sp", Context.MODE_PRIVATE).edit().putString("phone", mobile).commit();
        Config.User.putString(Config.User.MEMBER_ID, "1");
        Config.User.putString(Config.User.PASSWORD, DES.encode(password));
        Config.User.putBoolean(Config.User.USER_CAN_LOGIN_FOR_CACHE, true);
    }

    /** Opens the app from the launcher; the member allows the phone state when asked. */
    private static LaunchActivity launch() {
        // The launcher intent is the one the app is opened with.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Granted before setup so that the phone-state request is already answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // Runs main-looper work due within one second, then lets the token and version requests
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.run();
        return activity;
    }

    /**
     * Stubs the version endpoint: "1.0" with UpgradeType 0 leads to no popup, while "1.1" with 1
     * shows it.
     */
    private static void version(String version, int upgradeType) {
        backend.reply("appBaseVersion/getVersion", "000", "",
                "{\"Version\":\"" + version + "\",\"UpgradeType\":" + upgradeType + ",\"Description\":\"修复了一些问题\"}");
    }

    @Test
    public void firstOpenShowsTheGuideThenEnter() {
        version("1.0", 0);
        LaunchActivity activity = launch();
        assertTrue(backend.lastRequest("appBaseToken/getToken").contains("ClientId"));
        assertTrue(backend.lastRequest("appBaseVersion/getVersion").contains("\"MobileType\":2"));
        // The token comes from the Backend, and no screen is started while the guide shows.
        assertEquals("backend-token-0001", Account.getsToken());
        assertNull(next(activity));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_activity_launch);
        // Five pages but only four index dots; page 3 shows the enter button, and moving to page 4
        // starts EnterActivity.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.llayout_launch_vp_index)).getChildCount());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_goMainActivity).getVisibility());
        pager.setCurrentItem(4);
        assertEquals(EnterActivity.class.getName(), next(activity));

        // the next open goes straight to EnterActivity
        LaunchActivity again = launch();
        assertEquals(EnterActivity.class.getName(), next(again));
        // No index dots are built when the guide is skipped.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.llayout_launch_vp_index)).getChildCount());
    }

    @Test
    public void newerVersionShowsTheUpgradePopup() {
        version("1.1", 1);
        LaunchActivity activity = launch();
        // The popup is read from the application's shadow, and no screen is started behind it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("修复了一些问题",
                ((TextView) popup.getContentView().findViewById(R.id.tv_upgrade_content)).getText().toString());
        assertNull(next(activity));
    }

    @Test
    public void laterOpenLogsInFromTheKeptAccount() throws Exception {
        version("1.0", 0);
        filledMember("13600000001", "secret1");
        keepAccount("13600000001", "secret1");
        LaunchActivity activity = launch();
        // The kept mobile is sent as Account; with base info filled, the launcher opens
        // MainActivity and finishes.
        assertTrue(backend.lastRequest("memberCheckLogin/putCheckLogin").contains("\"Account\":\"13600000001\""));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOpenWithoutBaseInfoGoesToPerfectInfo() {
        version("1.0", 0);
        // The member is added without base info, so the same kept login leads to
        // PerfectInfoActivity instead.
        backend.addMember("13600000002", DES.encode("secret2"));
        keepAccount("13600000002", "secret2");
        LaunchActivity activity = launch();
        assertEquals(PerfectInfoActivity.class.getName(), next(activity));
    }

    @Test
    public void enterOpensLoginAndRegister() {
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Each next() consumes the intent from the click just before it.
        click(activity, R.id.btn_activity_enter_login);
        assertEquals(LoginActivity.class.getName(), next(activity));
        click(activity, R.id.btn_activity_enter_register);
        assertEquals(RegisterActivity.class.getName(), next(activity));
    }

    @Test
    public void logInWithTheRightPasswordOpensMain() throws Exception {
        filledMember("13600000003", "secret3");
        LoginActivity activity = logIn("13600000003", "secret3");
        // The login sends DeviceType 2, and success keeps the phone and the cache flag for later
        // launches.
        assertTrue(backend.lastRequest("memberCheckLogin/putCheckLogin").contains("\"DeviceType\":2"));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("13600000003", activity.getSharedPreferences("login_sp", Context.MODE_PRIVATE).getString("phone", ""));
        assertTrue(Config.User.isCanLoginForCache());
    }

    @Test
    public void logInRules() {
        backend.addMember("13600000004", DES.encode("secret4"));
        // With both fields empty, the account message shows first; with only the account typed,
        // the password message shows.
        LoginActivity activity = logIn("", "");
        assertEquals("账户不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_login_account, "13600000004");
        click(activity, R.id.tv_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the Backend, and no screen is started.
        type(activity, R.id.edit_login_password, "wrong");
        click(activity, R.id.tv_login);
        Host.run();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        // a member without base info goes on to fill it in
        type(activity, R.id.edit_login_password, "secret4");
        click(activity, R.id.tv_login);
        Host.run();
        assertEquals(PerfectInfoActivity.class.getName(), next(activity));
    }

    @Test
    public void logInAsAnotherMemberReplacesTheKeptNameAndId() throws Exception {
        // a second log in on the same run shows the second member, not the first
        filledMember("13600000005", "secret5");
        filledMember("13600000006", "secret6");
        logIn("13600000005", "secret5");
        assertEquals("13600000005", Account.getName());
        assertEquals(backend.member("13600000005").get("MemberID").getAsString(), Account.getsMemberId());

        logIn("13600000006", "secret6");
        assertEquals("13600000006", Account.getName());
        assertEquals(backend.member("13600000006").get("MemberID").getAsString(), Account.getsMemberId());
    }

    @Test
    public void registerWithACode() {
        // Registration asks for the code with MobileType 0, where the forgotten-password screen
        // sends 1.
        backend.reply("memberSendCode/putSendCode", "000", "", null);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.edit_register_phone, "13800000021");
        click(activity, R.id.tv_register_get_code);
        Host.run();
        String asked = backend.lastRequest("memberSendCode/putSendCode");
        assertTrue(asked, asked.contains("\"Mobile\":\"13800000021\"") && asked.contains("\"MobileType\":0"));
        // The button turns into a countdown starting at "60s" after the code request.
        assertEquals("60s", text(activity, R.id.tv_register_get_code));

        type(activity, R.id.edit_register_code, "5678");
        type(activity, R.id.edit_register_password, "mypass1");
        // The register button becomes clickable once code and password are typed with the
        // agreement accepted.
        assertTrue(activity.findViewById(R.id.tv_register).isClickable());
        click(activity, R.id.tv_register);
        Host.run();
        assertTrue(backend.lastRequest("memberRegister/putRegister").contains("\"CheckCode\":\"5678\""));
        // The Backend stores the password exactly as the app sent it, DES-encoded.
        assertEquals(DES.encode("mypass1"), backend.member("13800000021").get("Password").getAsString());
        assertEquals(PerfectInfoActivity.class.getName(), next(activity));
        assertEquals("13800000021", activity.getSharedPreferences("login_sp", Context.MODE_PRIVATE).getString("phone", ""));
    }

    @Test
    public void registerAgreementAndRules() {
        backend.addMember("13800000022", DES.encode("taken1"));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity, R.id.tv_user_protocol);
        assertEquals(AgreementActivity.class.getName(), next(activity));
        // The agreement screen is built separately to read its text, since starting it is only
        // recorded.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertTrue(text(agreement, R.id.tv_agreement).contains("注册即表示您同意本协议"));

        type(activity, R.id.edit_register_phone, "13800000022");
        type(activity, R.id.edit_register_code, "5678");
        type(activity, R.id.edit_register_password, "mypass1");
        // not agreeing keeps the register button off
        click(activity, R.id.iv_agree_protocol);
        assertFalse(activity.findViewById(R.id.tv_register).isClickable());
        click(activity, R.id.iv_agree_protocol);
        assertTrue(activity.findViewById(R.id.tv_register).isClickable());

        click(activity, R.id.tv_register);
        Host.run();
        // The Backend refuses the taken mobile, and no screen is started.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        // Bad formats are rejected before any request, which is why there is no Host.run() here.
        // With both the mobile and the password wrong, the mobile message is the latest toast.
        type(activity, R.id.edit_register_password, "123");
        click(activity, R.id.tv_register);
        assertEquals("密码格式输入不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_register_phone, "12800000022");
        click(activity, R.id.tv_register);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordThenLogInWithTheNewOne() throws Exception {
        filledMember("13900000001", "oldpass");
        backend.reply("memberSendCode/putSendCode", "000", "", null);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.edit_forget_password_phone, "13900000001");
        click(activity, R.id.tv_forget_get_code);
        Host.run();
        String asked = backend.lastRequest("memberSendCode/putSendCode");
        // MobileType 1 marks the code as one for a password reset.
        assertTrue(asked, asked.contains("\"Mobile\":\"13900000001\"") && asked.contains("\"MobileType\":1"));
        assertEquals("60s", text(activity, R.id.tv_forget_get_code));

        type(activity, R.id.edit_forget_code, "1234");
        type(activity, R.id.edit_forget_password, "newpass1");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        // The reset sends the typed code; then the new password logs in and the old one is
        // refused.
        assertTrue(backend.lastRequest("memberResetPassword/putResetPassword").contains("\"Code\":\"1234\""));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        assertEquals(MainActivity.class.getName(), next(logIn("13900000001", "newpass1")));
        logIn("13900000001", "oldpass");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordRules() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A seven-digit mobile is rejected before any code request.
        type(activity, R.id.edit_forget_password_phone, "2390000");
        click(activity, R.id.tv_forget_get_code);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edit_forget_password_phone, "13900000002");
        type(activity, R.id.edit_forget_code, "1234");
        type(activity, R.id.edit_forget_password, "123");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        assertEquals("密码格式输入不正确", ShadowToast.getTextOfLatestToast());

        // a mobile the server does not keep: its message is shown and the screen stays
        type(activity, R.id.edit_forget_password, "newpass1");
        click(activity, R.id.tv_forget_password_commit);
        Host.run();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Drags the ruler by this many steps (12dp each). */
    private static void drag(View ruler, int steps) {
        float step = 12 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400 - steps * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 400 - steps * step, 10, 0));
    }

    @Test
    public void perfectInfoSendsSexBirthdayAndHeight() {
        backend.addMember("13700000001", DES.encode("secret7"));
        // Logging in as a member without base info sets up the current member; the screen is then
        // built separately.
        assertEquals(PerfectInfoActivity.class.getName(), next(logIn("13700000001", "secret7")));
        PerfectInfoActivity activity = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        assertEquals("1990", text(activity, R.id.tv_year_value));
        assertEquals("6", text(activity, R.id.tv_month_value));
        assertEquals("160", text(activity, R.id.tv_height_value));

        click(activity, R.id.tv_next_step);
        // Without a sex chosen, the next step only shows a toast.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rlayout_female);
        drag(activity.findViewById(R.id.ruler_year), -2);
        drag(activity.findViewById(R.id.ruler_height), 5);
        assertEquals("1988", text(activity, R.id.tv_year_value));
        assertEquals("165", text(activity, R.id.tv_height_value));
        click(activity, R.id.tv_next_step);
        Host.run();
        String sent = backend.lastRequest("memberBaseInfo/putBaseInfo");
        // Female is sent as Sex 2; the birthday keeps the unpadded month and a fixed day of "01".
        assertTrue(sent, sent.contains("\"Sex\":2") && sent.contains("\"Birthday\":\"1988-6-01\"")
                && sent.contains("\"Stature\":165"));
        // The Backend records the fill flag and the new stature.
        assertEquals(1, backend.member("13700000001").get("IsFillBaseInfo").getAsInt());
        assertEquals(165, backend.member("13700000001").get("Stature").getAsInt());
        assertEquals(QuestionnaireActivity.class.getName(), next(activity));
    }

    /**
     * Two questions: Q1 is mandatory and of TypeID 1, Q2 is optional and of TypeID 2. Each option
     * carries a MemberLabelID and an HpTagID.
     */
    private static final String SURVEY = "{\"SurveyID\":1001,\"SurveyQuestionQuantity\":2,\"questions\":["
            + "{\"SerialNO\":1,\"TypeID\":1,\"Mandatory\":1,\"QuestionTitle\":\"您的目标\",\"questionItems\":["
            + "{\"QuestionItemTitle\":\"减脂\",\"MemberLabelID\":31,\"HpTagID\":41},"
            + "{\"QuestionItemTitle\":\"塑形\",\"MemberLabelID\":32,\"HpTagID\":42}]},"
            + "{\"SerialNO\":2,\"TypeID\":2,\"Mandatory\":0,\"QuestionTitle\":\"您的运动\",\"questionItems\":["
            + "{\"QuestionItemTitle\":\"跑步\",\"MemberLabelID\":33,\"HpTagID\":43},"
            + "{\"QuestionItemTitle\":\"游泳\",\"MemberLabelID\":34,\"HpTagID\":44}]}]}";

    private static QuestionnaireActivity newMemberQuestionnaire() {
        // The notice reply's NoticeID 6 comes back in the submit as SurveyNoticePushID.
        backend.reply("SurveyList/getSurveyList", "000", "", SURVEY);
        backend.reply("weightPlanPushNotice/getPutNotice", "000", "", "{\"NoticeID\":6}");
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        Host.run();
        return activity;
    }

    /** The option at this index of the question at this index. */
    private static void option(Activity activity, int question, int index) {
        // Each question is one child of llayout_content, and its options are children of its
        // FlowLayout; both indexes are zero-based.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayout_content);
        FlowLayout options = (FlowLayout) content.getChildAt(question).findViewById(R.id.flowlayout_question_option);
        options.getChildAt(index).performClick();
    }

    @Test
    public void newMemberQuestionnaireCommitsAndOpensMain() {
        QuestionnaireActivity activity = newMemberQuestionnaire();
        // The survey request asks for SurveyType 1.
        assertTrue(backend.lastRequest("SurveyList/getSurveyList").contains("\"SurveyType\":1"));
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayout_content);
        assertEquals(2, content.getChildCount());
        assertEquals("Q1", ((TextView) content.getChildAt(0).findViewById(R.id.tv_question_num)).getText().toString());
        assertEquals("您的运动", ((TextView) content.getChildAt(1).findViewById(R.id.tv_question_title)).getText().toString());

        // Option 1 of Q1 is picked (label 32, tag 42), then both options of Q2.
        option(activity, 0, 1);
        option(activity, 1, 0);
        option(activity, 1, 1);
        assertTrue(activity.findViewById(R.id.tv_next_step).isClickable());
        backend.reply("Survey/putSubmitSurvey", "000", "", "{\"SurveyType\":1}");
        click(activity, R.id.tv_next_step);
        Host.run();
        String sent = backend.lastRequest("Survey/putSubmitSurvey");
        // The answers travel as a JSON string inside the request, hence the escaped quotes. Q1's
        // answer carries QuestionItemID 2 for the second option, while Q2's labels 33 and 34 are
        // joined with "|".
        assertTrue(sent, sent.contains("\"SurveyID\":1001") && sent.contains("\"SurveyNoticePushID\":6")
                && sent.contains("{\\\"QuestionID\\\":1,\\\"TypeID\\\":1,\\\"MemberLabelID\\\":32,\\\"HpTagID\\\":42,\\\"QuestionItemID\\\":2}")
                && sent.contains("\\\"MemberLabelID\\\":\\\"33|34\\\""));
        // MainActivity starts only after a delay, so one second of looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(Config.User.getBoolean(Config.User.USER_CAN_LOGIN_FOR_CACHE, false));
    }

    @Test
    public void newMemberQuestionnaireRulesAndSkip() {
        QuestionnaireActivity activity = newMemberQuestionnaire();
        // the mandatory first question unanswered keeps the button off
        option(activity, 1, 0);
        assertFalse(activity.findViewById(R.id.tv_next_step).isClickable());

        // With Q1 answered, the submit goes out, the "301" refusal's message is toasted, and no
        // screen is started.
        backend.reply("Survey/putSubmitSurvey", "301", "问卷已过期", null);
        option(activity, 0, 0);
        click(activity, R.id.tv_next_step);
        Host.run();
        assertEquals("问卷已过期", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        ViewGroup right = (ViewGroup) activity.findViewById(R.id.llayout_right_option);
        // The last child of the right options is clicked, and its dialog's positive button
        // confirms; this still opens MainActivity and sets the cache flag.
        right.getChildAt(right.getChildCount() - 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(Config.User.getBoolean(Config.User.USER_CAN_LOGIN_FOR_CACHE, false));
    }
}
