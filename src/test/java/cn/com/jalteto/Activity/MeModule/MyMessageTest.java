/*
 * Exercises MyMessageActivity's four message tabs (new fans, praise, comments and notices) against
 * a local Backend that is started once for the class. setUp signs in member 5 and stubs every list
 * endpoint plus the modify endpoint. Each test opens the screen through open(), which records the
 * controller so that closeScreens can tear it down afterwards. Helpers find a tab's fragment, its
 * ListView and a freshly built row, then read its texts and the tab's unread dot. Assertions check
 * both the rows shown and the JSON the screen sent, such as the MsgID and Status of a modify
 * request.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Fragment.MeModule.CommentsListFragment;
import cn.com.jalteto.Fragment.MeModule.NewFansFragment;
import cn.com.jalteto.Fragment.MeModule.NoticeFragment;
import cn.com.jalteto.Fragment.MeModule.PraiseListFragment;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.Account;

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

/** My messages: new fans, likes, comments and notices as tabs, dots, marking read, a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    /**
     * Backend paths; reply, lastRequest and requests all key on these strings.
     */
    private static final String FANS = "ComNewFansList/GetNewFansList";
    private static final String PRAISE = "ComSupportMeList/GetSupportMeList";
    private static final String COMMENTS = "comReplyMeList/getReplyMeList";
    private static final String NOTICES = "personalMsgCenter/getMsgCenter";
    private static final String MODIFY = "personalMsgModify/putMsgModify";
    private static final String FOCUS = "ComPayAttention/PutPayAttention";

    /**
     * Shared by every test in the class, so its replies persist: setUp restores each list and the
     * modify endpoint, while FOCUS is stubbed only inside the test that uses it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; Host.reset() follows so every test in the class runs
        // against this server.
        backend = Backend.startForApp();
        Host.reset();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // The member id is set before any screen is opened.
        Account.setsMemberId("5");
        // "000" is the success code used throughout. The fans data is a bare array, while the
        // other lists wrap their rows in DataObject. Praise and notices have Status 0 and both
        // comments have Status 1, which the dot test later maps to dots on tabs 1 and 3 but not on
        // tab 2.
        backend.reply(FANS, "000", "", "[{\"MemberID\":31,\"MemberName\":\"阿美\",\"Gender\":\"2\","
                + "\"BMI\":\"22\",\"LossWeight\":\"3\",\"AttentionStatus\":2}]");
        backend.reply(PRAISE, "000", "", "{\"DataObject\":[{\"NoticeID\":\"p1\",\"PraisePerson\":\"小周\","
                + "\"PraiseTime\":\"1500000000000\",\"Gender\":\"1\",\"Content\":\"早餐\",\"Status\":0}]}");
        backend.reply(COMMENTS, "000", "", "{\"DataObject\":[{\"NoticeID\":\"c1\",\"ReplyPerson\":\"小吴\","
                + "\"ReplyTime\":\"1500000000000\",\"ReplyContent\":\"加油\",\"Content\":\"我的晚餐\",\"Gender\":\"2\","
                + "\"Status\":1},{\"NoticeID\":\"c2\",\"ReplyPerson\":\"小郑\",\"ReplyTime\":\"1500000000000\","
                + "\"ReplyContent\":\"好\",\"Content\":\"跑步\",\"Gender\":\"1\",\"Status\":1}]}");
        backend.reply(NOTICES, "000", "", "{\"DataObject\":[{\"MsgID\":\"n1\",\"Title\":\"系统通知\","
                + "\"Summary\":\"本周方案已更新\",\"Status\":0}]}");
        // The modify endpoint replies with empty data; tests read only what was sent to it.
        backend.reply(MODIFY, "000", "", "");
    }

    /** Screens are closed after each test, so their local receivers don't hear the next test. */
    @After
    public void closeScreens() {
        // Each recorded screen is driven through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Filled by open(), one controller per screen opened in the current test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * A null type leaves out the "messageType" extra so that the screen picks its own first tab;
     * otherwise the enum constant's toString is sent. Host.run() follows setup so that the opening
     * requests are answered before the caller asserts.
     */
    private MyMessageActivity open(JaltetoEnum.kMessageType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class);
        if (type != null) {
            intent.putExtra("messageType", type.toString());
        }
        ActivityController<MyMessageActivity> screen = Robolectric.buildActivity(MyMessageActivity.class, intent).setup();
        screens.add(screen);
        Host.run();
        return screen.get();
    }

    /**
     * Switches the pager, then calls Host.run() so that requests caused by showing the page
     * complete.
     */
    private static void select(MyMessageActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        Host.run();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MyMessageActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView list(Fragment fragment) {
        // Needs the fragment's view to exist; getView() is dereferenced directly.
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    private static View row(ListView list, int position) {
        // Builds a new row with a null convertView on every call, so a row read after a change
        // reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dot of a tab is the drawable at the end of its title. */
    private static boolean dot(MyMessageActivity activity, int tab) {
        // The tab strip's first child holds one TextView per tab; index 2 of getCompoundDrawables
        // is the end drawable, which is where the dot is drawn.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        return ((TextView) tabs.getChildAt(tab)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void fourTabsWithDotsForUnreadAndNoticesMarkedReadWhenShown() {
        MyMessageActivity activity = open(null);

        // Every tab's list is loaded on open; the fans tab holds the single stubbed fan.
        assertEquals(1, list(page(activity, NewFansFragment.class)).getAdapter().getCount());
        assertEquals("阿美", text(row(list(page(activity, NewFansFragment.class)), 0), R.id.tv_title));
        // The description combines BMI "22" and LossWeight "3" into "BMI 22 已减 3kg".
        assertEquals("BMI 22 已减 3kg", text(row(list(page(activity, NewFansFragment.class)), 0), R.id.tv_desc));
        ListView praise = list(page(activity, PraiseListFragment.class));
        assertEquals("小周", text(row(praise, 0), R.id.tv_title));
        // The first load of a list asks for PageIndex 1.
        assertTrue(backend.lastRequest(PRAISE).contains("\"PageIndex\":1"));
        assertTrue(dot(activity, 1));
        assertTrue(!dot(activity, 2));
        assertTrue(dot(activity, 3));

        select(activity, 2);
        ListView comments = list(page(activity, CommentsListFragment.class));
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("小吴", text(row(comments, 0), R.id.tv_title));
        assertEquals("加油", text(row(comments, 0), R.id.tv_content));
        // The editor button shows on the comments tab, which has rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_editor).getVisibility());

        // The notice reply is replaced before the tab is shown, and the request count is taken
        // first. Showing the tab must then send a modify with MsgID n1 and Status 1, fetch the
        // notices once more and show the new title.
        backend.reply(NOTICES, "000", "", "{\"DataObject\":[{\"MsgID\":\"n1\",\"Title\":\"系统通知（已读）\","
                + "\"Summary\":\"本周方案已更新\",\"Status\":1}]}");
        int noticeRequests = backend.requests(NOTICES).size();
        select(activity, 3);
        String modify = backend.lastRequest(MODIFY);
        assertTrue(modify, modify.contains("\"MsgID\":\"n1\"") && modify.contains("\"Status\":1"));
        assertEquals(noticeRequests + 1, backend.requests(NOTICES).size());
        assertEquals("系统通知（已读）", text(row(list(page(activity, NoticeFragment.class)), 0), R.id.tv_title));
    }

    @Test
    public void selectedCommentsAreMarkedReadOnTheirOwnTab() {
        // Opened directly on the comments tab; both comments already have Status 1, so no modify
        // is expected just from opening.
        MyMessageActivity activity = open(JaltetoEnum.kMessageType.kCOMMENTS);
        assertNull(backend.lastRequest(MODIFY));

        // Edit mode shows rl_edit; row 1's selector picks c2, and tv_read sends it with Status 1
        // and then hides the edit bar.
        activity.findViewById(R.id.tv_editor).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_edit).getVisibility());
        ListView comments = list(page(activity, CommentsListFragment.class));
        row(comments, 1).findViewById(R.id.rl_editor).performClick();
        activity.findViewById(R.id.tv_read).performClick();
        Host.run();

        String modify = backend.lastRequest(MODIFY);
        assertTrue(modify, modify.contains("\"MsgID\":\"c2\"") && modify.contains("\"Status\":1"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_edit).getVisibility());
    }

    @Test
    public void selectAllThenDeleteSendsEveryNoticeWithDeleteCode() {
        MyMessageActivity activity = open(JaltetoEnum.kMessageType.kNOTICE);

        activity.findViewById(R.id.tv_editor).performClick();
        // bt_allead selects every notice, and delete sends Status 2, where marking read sends 1.
        activity.findViewById(R.id.bt_allead).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Host.run();

        String modify = backend.lastRequest(MODIFY);
        assertTrue(modify, modify.contains("\"MsgID\":\"n1\"") && modify.contains("\"Status\":2"));
    }

    @Test
    public void aNoticeOpensItsDetail() {
        MyMessageActivity activity = open(JaltetoEnum.kMessageType.kNOTICE);
        ListView notices = list(page(activity, NoticeFragment.class));
        // The click uses row 0's view with position 0 and id 0; the detail intent it starts is
        // then used to build InformDetailsActivity.
        notices.performItemClick(row(notices, 0), 0, 0);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        InformDetailsActivity details = Robolectric.buildActivity(InformDetailsActivity.class, detail).setup().get();
        // The content root is searched so that the titles come from the detail layout; both match
        // notice n1.
        assertEquals("系统通知", text(details.findViewById(android.R.id.content), R.id.tv_titles));
        assertEquals("本周方案已更新", text(details.findViewById(android.R.id.content), R.id.tv_content));
    }

    @Test
    public void followingANewFanShowsTheNewState() {
        // FOCUS answers "1"; the fan's AttentionStatus 2 first shows the follow label.
        backend.reply(FOCUS, "000", "", "1");
        MyMessageActivity activity = open(JaltetoEnum.kMessageType.kFANS);
        ListView fans = list(page(activity, NewFansFragment.class));
        assertEquals("关注", text(row(fans, 0), R.id.bt_focus));

        // The click goes to a freshly built row, and its effect is read from another fresh row, so
        // the change must live in the adapter's data.
        row(fans, 0).findViewById(R.id.bt_focus).performClick();
        Host.run();

        // The followed id is the fan's MemberID, 31.
        assertTrue(backend.lastRequest(FOCUS).contains("\"AttentionMemberID\":31"));
        assertEquals("已关注", text(row(fans, 0), R.id.bt_focus));
    }

    @Test
    public void aListTheServerRefusesShowsEmpty() {
        // A "301" refusal with null data leaves the list empty and the editor hidden, although the
        // request was still sent.
        backend.reply(PRAISE, "301", "失败", null);
        MyMessageActivity activity = open(JaltetoEnum.kMessageType.kPRAISE);

        assertEquals(0, list(page(activity, PraiseListFragment.class)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_editor).getVisibility());
        assertNotNull(backend.lastRequest(PRAISE));
    }
}
