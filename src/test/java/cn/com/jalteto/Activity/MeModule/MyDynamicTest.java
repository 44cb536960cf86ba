/*
 * Exercises MyDynamicActivity and MyDynamicListActivity under Robolectric against one Backend
 * started for the whole class. Each test registers replies per request path with backend.reply,
 * builds the activity, and calls Host.run so the requests complete. It then checks views, and
 * through backend.lastRequest it checks the bodies that were sent. The helpers myPosts, row, text
 * and posts build reply bodies and read the lists and labels. Member 5 is signed in before every
 * test, so own-page requests carry 5 unless the intent names another member.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.ralratra.Account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

/** My dynamics: my page with its medals, and my posts with like and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicTest {

    /**
     * Request paths; each is used both to register a reply and to read back the last request body
     * sent to that path.
     */
    private static final String INDEX = "personalMyIndex/getMyIndex";
    private static final String DYNAMICS = "ComSelfDynamicList/GetSelfDynamicList";
    private static final String MEDALS = "HonorMedal/GetMedals";
    private static final String LIKE = "ComSupport/PutSupport";
    private static final String DELETE = "ComDeleteInfo/PutDeleteInfo";

    /**
     * Shared by every test in the class, so each test registers its own replies for the paths its
     * screen calls.
     */
    private static Backend backend;

    /**
     * One backend serves the whole class rather than one per test; stopServer stops it after the
     * last test has run.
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

    /**
     * Every test acts as member 5; on the own page the medal request is expected to carry this id
     * as the number 5.
     */
    @Before
    public void signIn() {
        Account.setsMemberId("5");
    }

    /** A page of member 5's posts with the given ids. */
    private static String myPosts(int... ids) {
        // Builds {"DataObject":[...]} with one post per id: ids 21 and 22 give CommunityID 21 and
        // 22 with Content 动态21 and 动态22, each with PraiseCount 1 and IsPraise 0. Passing no ids
        // gives an empty DataObject array.
        StringBuilder sb = new StringBuilder("{\"DataObject\":[");
        for (int i = 0; i < ids.length; i++) {
            // A comma goes before every entry but the first, so the array stays valid JSON.
            sb.append(i == 0 ? "" : ",").append("{\"CommunityID\":").append(ids[i])
                    .append(",\"MemberID\":5,\"MemberName\":\"小林\",\"Content\":\"动态").append(ids[i])
                    .append("\",\"InformationType\":2,\"PraiseCount\":1,\"IsPraise\":0,\"Images\":[]}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Asks the adapter for a fresh view with no convertView, so calling it again after a change
     * shows the adapter's current data rather than the view that was clicked.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView posts(Activity activity) {
        // The pull-to-refresh wrapper holds the actual ListView; adapters and rows are read from
        // that inner view.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_community_dynamic)).getRefreshableView();
    }

    @Test
    public void myPageShowsMyProfileMyPostsAndMyMedals() {
        // Own page (OtherMemberID 0): FansCount 12 is expected as "12 粉丝", and plan name 21天 with
        // week 2 are expected inside the tv_desc sentence checked below.
        backend.reply(INDEX, "000", "", "{\"Name\":\"小林\",\"Sex\":1,\"FansCount\":\"12\",\"AttentionCount\":\"3\","
                + "\"LatestPlanStatus\":1,\"LatestPlanName\":\"21天\",\"LatestPlanWeeks\":2,\"Portrait\":\"\"}");
        backend.reply(DYNAMICS, "000", "", myPosts(21, 22));
        backend.reply(MEDALS, "000", "", "{\"mark\":\"1\",\"DataObject\":[{\"MedalID\":\"m1\",\"Name\":\"早起\","
                + "\"Status\":1,\"TotalCount\":\"2\"},{\"MedalID\":\"m2\",\"Name\":\"坚持\",\"Status\":2}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("OtherMemberID", 0);
        // setup takes the activity through creation to a visible state; Host.run then lets all
        // three requests finish before anything is read.
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        Host.run();

        assertEquals("小林", text(activity.findViewById(android.R.id.content), R.id.tv_name));
        assertEquals("12 粉丝", text(activity.findViewById(android.R.id.content), R.id.tv_fans));
        assertEquals("目前正在使用 21天 方案第2周", text(activity.findViewById(android.R.id.content), R.id.tv_desc));
        assertEquals(2, posts(activity).getAdapter().getCount());
        // With OtherMemberID 0 the medal request carries the signed-in member, 5.
        assertTrue(backend.lastRequest(MEDALS).contains("\"MemberID\":5"));
        GridView medals = ((PullToRefreshGridView) activity.findViewById(R.id.gridview)).getRefreshableView();
        assertEquals(2, medals.getAdapter().getCount());
        assertEquals("早起", text(medals.getAdapter().getView(0, null, medals), R.id.tv_title));

        // Editing: the result from ModifyDetailsActivity is expected to send the new name and then
        // reload the profile. Both replies are therefore registered before receiveResult is
        // called.
        activity.findViewById(R.id.iv_updaInfo).performClick();
        Intent modify = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ModifyDetailsActivity.class.getName(), modify.getComponent().getClassName());
        backend.reply("personalEditSelfInfo/putEditSelfInfo", "000", "", null);
        backend.reply(INDEX, "000", "", "{\"Name\":\"林林\"}");
        shadowOf(activity).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("result", "林林"));
        Host.run();
        assertTrue(backend.lastRequest("personalEditSelfInfo/putEditSelfInfo").contains("\"Name\":\"林林\""));
        assertEquals("林林", text(activity.findViewById(android.R.id.content), R.id.tv_name));
        // Tapping the fan count opens MyFansActivity with the extra fans set to "fans".
        activity.findViewById(R.id.tv_fans).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("fans", fans.getStringExtra("fans"));
    }

    @Test
    public void anotherMembersPageAsksForThatMemberAndCannotBeEdited() {
        // Another member, id 8, with no posts, no medals and no plan fields in the profile.
        backend.reply(INDEX, "000", "", "{\"Name\":\"阿美\",\"Sex\":2,\"FansCount\":\"1\",\"AttentionCount\":\"0\"}");
        backend.reply(DYNAMICS, "000", "", myPosts());
        backend.reply(MEDALS, "000", "", "{\"mark\":\"1\",\"DataObject\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("OtherMemberID", 8);
        ActivityController<MyDynamicActivity> controller = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup();
        // recreate rebuilds the activity, and the requests checked below must still name member 8
        // afterwards.
        controller.recreate();
        MyDynamicActivity activity = controller.get();
        Host.run();

        // Member 8 goes out under a different key for each endpoint: OtherMemberID for the
        // profile, FriendsID for posts and MemberID for medals.
        assertTrue(backend.lastRequest(INDEX).contains("\"OtherMemberID\":8"));
        assertTrue(backend.lastRequest(DYNAMICS).contains("\"FriendsID\":8"));
        assertTrue(backend.lastRequest(MEDALS).contains("\"MemberID\":8"));
        // The edit icon is hidden on another member's page; with no plan fields the description
        // ends in a dash.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_updaInfo).getVisibility());
        assertEquals("目前正在使用-", text(activity.findViewById(android.R.id.content), R.id.tv_desc));
    }

    @Test
    public void myMedalsNextPageAddsItsMedalsOnce() {
        backend.reply(INDEX, "000", "", "{\"Name\":\"小林\"}");
        backend.reply(DYNAMICS, "000", "", myPosts());
        backend.reply(MEDALS, "000", "", "{\"mark\":\"1\",\"DataObject\":[{\"MedalID\":\"m1\",\"Name\":\"早起\"},"
                + "{\"MedalID\":\"m2\",\"Name\":\"坚持\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("OtherMemberID", 0);
        MyDynamicActivity activity = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        Host.run();

        // The reply is swapped before pulling, so the load-more request receives one new medal,
        // m3.
        backend.reply(MEDALS, "000", "", "{\"mark\":\"1\",\"DataObject\":[{\"MedalID\":\"m3\",\"Name\":\"早睡\"}]}");
        PullToRefreshGridView grid = activity.findViewById(R.id.gridview);
        // Pulling from the end asks for the next page. The grid should grow from 2 to 3 items with
        // PageIndex 2 in the request, neither replacing nor repeating the first page.
        grid.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest(MEDALS).contains("\"PageIndex\":2"));
        assertEquals(3, grid.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void myPostsCanBeLikedAndDeleted() {
        // The list screen needs only the posts reply; the like and delete replies are registered
        // up front.
        backend.reply(DYNAMICS, "000", "", myPosts(21, 22));
        backend.reply(LIKE, "000", "", "{\"IsPraise\":1,\"PraiseCount\":2}");
        backend.reply(DELETE, "000", "", "true");
        Activity activity = Robolectric.buildActivity(MyDynamicListActivity.class).setup().get();
        Host.run();
        ListView list = posts(activity);
        assertEquals(2, list.getAdapter().getCount());

        // Liking post 22 in row 1: the reply's PraiseCount 2 replaces the 1 from myPosts, and this
        // is checked on a freshly built row.
        row(list, 1).findViewById(R.id.ll_commm_prise).performClick();
        Host.run();
        assertTrue(backend.lastRequest(LIKE).contains("\"InformationID\":22"));
        assertEquals("2", text(row(list, 1), R.id.tv_comm_prisenum));

        // Deleting post 21: the more-point button opens a dialog offering delete, and choosing it
        // brings up a confirmation whose right button sends the request. Afterwards only post 22
        // is left, in row 0.
        row(list, 0).findViewById(R.id.rl_comm_morepoint).performClick();
        assertEquals("删除", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_share_delect_report));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_delect_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        assertTrue(backend.lastRequest(DELETE).contains("\"InformationID\":21"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("动态22", text(row(list, 0), R.id.tv_comm_dynamic_content));
    }

    @Test
    public void myPostsPageOnAndAServerErrorIsShown() {
        // One post on the first page, then post 20 on the second, so the count goes from 1 to 2
        // with PageIndex 2.
        backend.reply(DYNAMICS, "000", "", myPosts(21));
        Activity activity = Robolectric.buildActivity(MyDynamicListActivity.class).setup().get();
        Host.run();
        PullToRefreshListView list = activity.findViewById(R.id.lv_community_dynamic);

        backend.reply(DYNAMICS, "000", "", myPosts(20));
        list.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest(DYNAMICS).contains("\"PageIndex\":2"));
        assertEquals(2, list.getRefreshableView().getAdapter().getCount());

        // An error code with a message: the toast is expected to show that message exactly as
        // given.
        backend.reply(DYNAMICS, "500", "服务器繁忙", null);
        list.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }
}
