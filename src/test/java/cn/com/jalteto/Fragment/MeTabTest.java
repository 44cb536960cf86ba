/*
 * Drives the app's main screen under Robolectric against the local Backend stub and checks the me
 * tab: what the member index fills in, the two badges, and which screen each entry starts. The
 * stub starts once per class and the app is pointed at it through a system property. Before each
 * test a member id and two plan replies are set, and each test sets its own reply for the index
 * path before meTab() opens the tab. meView() finds the shown MeFragment, and opened() consumes
 * the next started activity, so successive taps are checked in order.
 */
package cn.com.jalteto.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Activity.MeModule.MyFansActivity;
import cn.com.jalteto.Activity.MeModule.MyGoldActivity;
import cn.com.jalteto.Activity.MeModule.MyMessageActivity;
import cn.com.jalteto.Activity.MeModule.MyOrderListActivity;
import cn.com.jalteto.Activity.MeModule.ReportListActivity;
import cn.com.jalteto.Activity.MeModule.SettingActivity;
import cn.com.jalteto.Activity.WorkSpace.WorkSpaceMainActivity;
import cn.com.ralratra.Account;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

/** The me tab of the main screen: the member's index, the badges and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Path of the member index request; each test sets its reply before opening the tab, and a
     * reply stays on the shared backend until a later test replaces it.
     */
    private static final String INDEX = "personalMyIndex/getMyIndex";
    /**
     * Index reply object: FansCount 12 and AttentionCount 3 become the fans and follow texts,
     * HonorCount 4 and QBCount 120 become list rows 1 and 2, NewFansCount 2 and NewNoticeCount 0
     * become the two badges, and Portrait is passed on to the gold screen.
     */
    private static final String ME = "{\"Name\":\"小林\",\"Sex\":1,\"Portrait\":\"http://img/head.png\",\"FansCount\":12,"
            + "\"AttentionCount\":3,\"HonorCount\":4,\"QBCount\":120,\"NewFansCount\":2,\"NewNoticeCount\":0}";
    /**
     * Shared by every test in the class; replies set by one test are still there for the next
     * unless they are overwritten.
     */
    private static Backend backend;

    /**
     * startForApp points the jalteto.server property at this server before Host.reset is called.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        // stop clears jalteto.server only while it still names this server's URL.
        backend.stop();
    }

    @Before
    public void member() {
        Account.setsMemberId("5");
        Account.setInitialWeight("");
        Account.setLatestPlanID(0);
        Account.setLatestPlanStatus(0);
        Account.setLatestPlanType(0);
        // The object string starts with a brace, so reply parses it into ResultObject under
        // ResultCode 000; these paths thus have answers before any test opens the main screen.
        backend.reply("weightPlanExecInfo/getInfo", "000", "", "{\"Status\":1,\"IsPayPlan\":0,\"Days\":21,\"DayNo\":7,"
                + "\"ImgUrl\":\"http://img/plan.png\",\"PayImgUrl\":\"http://img/pay.png\","
                + "\"IntroduceImgUrl\":\"http://img/intro.png\"}");
        backend.reply("weightPlanUrgeNotice/getUrgeNotice", "000", "", "{\"IsPrepare\":0,\"Prompt\":\"\","
                + "\"ServiceStatus\":1,\"IsShowReport\":0,\"SendWord\":\"\"}");
    }

    @After
    public void settle() {
        // lets a success dialog's timer close it and ButterKnife take taps again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the main screen as the app does and turns to the me tab. */
    @SuppressWarnings("deprecation")
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run();
        click(main.findViewById(R.id.llayout_option_me));
        Host.run();
        // Without this, getNextStartedActivity would return that request before the screens opened
        // by the test's taps.
        shadowOf(main).clearNextStartedActivities(); // the permission request made at start
        return main;
    }

    @SuppressWarnings("deprecation")
    private static View meView(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                // The me fragment must be the one showing, not merely added to the manager.
                assertFalse(f.isHidden());
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Relies on the badge view being the second child of the target's parent, and returns the
     * number it shows.
     */
    private static int badge(View target) {
        ViewGroup container = (ViewGroup) target.getParent();
        return ((QBadgeView) container.getChildAt(1)).getBadgeNumber();
    }

    /**
     * Builds the adapter's row for the position without a recycled view and reads its tv_desc
     * text.
     */
    private static String rowDesc(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.tv_desc);
    }

    /**
     * Consumes the next started activity, so each call sees only what the latest tap started;
     * returns null when nothing was started.
     */
    private static String opened(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheMemberAndOpensEachEntry() {
        Account.setRoleType(0);
        backend.reply(INDEX, "000", "", ME);
        MainActivity main = meTab();
        View me = meView(main);
        String sent = backend.lastRequest(INDEX);
        // The member id set in the before method may be sent as a string or as a number, and
        // either form passes.
        assertTrue(sent, sent.contains("\"MemberID\":\"5\"") || sent.contains("\"MemberID\":5"));

        assertEquals("小林", text(me, R.id.tv_name));
        assertEquals("12 粉丝", text(me, R.id.tv_fans));
        assertEquals("3 关注", text(me, R.id.tv_focus));
        assertEquals(2, badge(me.findViewById(R.id.bt_newFans)));
        assertEquals(0, badge(me.findViewById(R.id.bt_notice)));
        ListView list = (ListView) me.findViewById(R.id.listview);
        assertEquals("4", rowDesc(list, 1));
        assertEquals("120", rowDesc(list, 2));
        assertEquals(View.GONE, me.findViewById(R.id.tv_workCenter).getVisibility());

        // Position 2 is the gold row (QBCount 120 above), and its intent carries the portrait URL
        // as HeadUrl.
        list.performItemClick(null, 2, 2);
        Intent gold = shadowOf(main).getNextStartedActivity();
        assertEquals(MyGoldActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("http://img/head.png", gold.getStringExtra("HeadUrl"));
        list.performItemClick(null, 3, 3);
        assertEquals(MyOrderListActivity.class.getName(), opened(main));
        list.performItemClick(null, 4, 4);
        assertEquals(ReportListActivity.class.getName(), opened(main));

        click(me.findViewById(R.id.bt_newFans));
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("kFANS", messages.getStringExtra("messageType"));
        click(me.findViewById(R.id.rlyout_mynews));
        assertEquals(MyMessageActivity.class.getName(), opened(main));
        click(me.findViewById(R.id.tv_fans));
        assertEquals(MyFansActivity.class.getName(), opened(main));
        click(me.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName(), opened(main));
    }

    @Test
    public void workCentreShowsForAStaffRole() {
        Account.setRoleType(2);
        backend.reply(INDEX, "000", "", ME);
        MainActivity main = meTab();
        View me = meView(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_workCenter).getVisibility());
        click(me.findViewById(R.id.tv_workCenter));
        assertEquals(WorkSpaceMainActivity.class.getName(), opened(main));
    }

    @Test
    public void refusedIndexKeepsTheGoldClosed() {
        Account.setRoleType(0);
        // A 401 code with a null ResultObject: the test expects a zero fans badge, no gold screen
        // on tapping row 2, and the failure toast instead.
        backend.reply(INDEX, "401", "登录已过期", null);
        MainActivity main = meTab();
        View me = meView(main);
        assertEquals(0, badge(me.findViewById(R.id.bt_newFans)));
        ListView list = (ListView) me.findViewById(R.id.listview);
        list.performItemClick(null, 2, 2);
        assertNull(opened(main));
        assertEquals("请求失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
    }
}
