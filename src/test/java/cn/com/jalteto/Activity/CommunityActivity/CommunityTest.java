/*
 * Drives the community screens end to end against a local backend that answers each endpoint path
 * with a canned code, message and body, where "000" is the code the screens treat as success and
 * other codes surface their message in a toast. Each test queues replies with backend.reply, opens
 * a screen through Robolectric, acts on its views, calls Host.run before reading results, and then
 * checks both the request bodies the backend recorded and what the views show. Member 5 is signed
 * in before every test, so a post's member or publisher id of 5 marks it as one's own and unlocks
 * deleting it. The screens hand data to each other through intent extras and results, such as the
 * location result code 1001 with key "setLoaction", and the tests check both ends of these
 * hand-offs.
 */
package cn.com.jalteto.Activity.CommunityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Fragment.CommunityFragment.CommunityFragment;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.Account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tb.emoji.EmojiUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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

/** The community tab, a post's detail, sending a post, choosing a location and photos full screen. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Endpoint paths the backend matches requests and replies on; the feed and the topic list
     * share LIST and differ only by InformationType in the body.
     */
    private static final String LIST = "ComArticleList/GetArticleList";
    private static final String BANNER = "ComImgTextList/GetImgTextList";
    private static final String LIKE = "ComSupport/PutSupport";
    private static final String DELETE = "ComDeleteInfo/PutDeleteInfo";
    private static final String DETAIL = "ComArticleDetail/GetArticleDetail";
    private static final String COMMENTS = "ComReplyList/GetReplyList";
    private static final String COMMENT = "ComReplyInfo/PutReplyInfo";
    private static final String FOLLOW = "ComPayAttention/PutPayAttention";
    private static final String PUBLISH = "ComPublishInfo/PutPublishInfo";
    private static final String LOCATION = "appBasePosition/getPosition";

    /**
     * One backend serves the whole class; it is started once and stopped after the last test, so
     * replies queued by one test can still be in place in the next unless that test queues its
     * own.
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

    /** A sent post closes its screen and refreshes the lists from a 500 ms timer: let it fire here. */
    @After
    public void letTheSentPostsTimerFire() throws InterruptedException {
        // 600 ms clears the 500 ms timer with some margin; idling the main looper then runs
        // whatever that timer posted, so it cannot fire during a later test.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() {
        // Host is reset per test and the member id is set before any screen opens, so each screen
        // sees member 5 as the signed-in user from its first request.
        Host.reset();
        Account.setsMemberId("5");
    }

    /** A page of posts as the server sends them; member 5 is the one signed in. */
    private static String posts(String... idAndMember) {
        // TotalCount is the number of entries given; each "id:member" pair becomes one post. For
        // example posts("11:7", "12:5") yields post 11 by member 7 and post 12 by member 5, each
        // with 3 likes, not liked, and one reply. With no arguments DataObject is an empty array.
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"" + idAndMember.length + "\",\"DataObject\":[");
        for (int i = 0; i < idAndMember.length; i++) {
            String[] p = idAndMember[i].split(":");
            sb.append(i == 0 ? "" : ",").append("{\"CommunityID\":").append(p[0])
                    .append(",\"MemberID\":").append(p[1])
                    .append(",\"MemberName\":\"会员").append(p[1]).append("\"")
                    .append(",\"TopicTitle\":\"话题").append(p[0]).append("\"")
                    .append(",\"Content\":\"内容").append(p[0]).append("\"")
                    .append(",\"InformationType\":2,\"PraiseCount\":3,\"IsPraise\":0,\"ReplyCount\":1,\"Images\":[]}");
        }
        return sb.append("]}").toString();
    }

    private static <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }

    /** The row the list shows at the position, bound fresh by its adapter. */
    private static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter inflate and bind a new row, so a
        // read after a like or delete reflects the adapter's current data rather than a row built
        // earlier.
        return list.getAdapter().getView(position, null, list);
    }

    private static ListView list(View root, int id) {
        // The pull-to-refresh widget wraps the real ListView, and the adapter, headers and item
        // clicks all live on that inner list.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    private static Activity hostCommunityTab() {
        // A bare Activity hosts the fragment; commitNow attaches it synchronously so its views
        // exist before Host.run lets its first list and banner requests complete.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommunityFragment()).commitNow();
        Host.run();
        return activity;
    }

    private static Dialog latestDialog() {
        // Called again after each tap rather than kept, so it picks up whichever dialog that tap
        // opened, first the post menu and then the confirmation.
        return ShadowDialog.getLatestDialog();
    }

    // ---- the community tab ----

    @Test
    public void communityTabShowsTheFeedAndTheBarListWithItsBanner() {
        backend.reply(LIST, "000", "", posts("11:7", "12:5"));
        backend.reply(BANNER, "000", "", "[{\"CommunityID\":40,\"Title\":\"春季减脂\",\"ImgUrl\":\"/b.png\"}]");
        Activity activity = hostCommunityTab();
        View root = activity.findViewById(android.R.id.content);

        // The feed and the topic list are both given the same LIST reply, so both hold posts 11
        // and 12.
        ListView feed = list(root, R.id.lv_community_dynamic);
        assertEquals(2, feed.getAdapter().getCount());
        assertEquals("内容11", ((TextView) view(row(feed, 0), R.id.tv_comm_dynamic_content)).getText().toString());
        ListView bar = list(root, R.id.lv_comm_article);
        // The topic list counts one row ahead of its two posts, so the second post, topic 12, sits
        // at position 2.
        assertEquals(1 + 2, bar.getAdapter().getCount());
        assertEquals("话题12", ((TextView) view(row(bar, 2), R.id.tv_comm_article_title)).getText().toString());
        assertEquals("春季减脂", ((TextView) view(root, R.id.tv_banner_desc)).getText().toString());
        List<String> asked = backend.requests(LIST);
        // The last two LIST requests are the feed's with InformationType 2 followed by the topic
        // list's with InformationType 1.
        assertTrue(asked.get(asked.size() - 2).contains("\"InformationType\":2"));
        assertTrue(asked.get(asked.size() - 1).contains("\"InformationType\":1"));
    }

    @Test
    public void switchingPagesChangesWhatTheSendButtonStarts() {
        backend.reply(LIST, "000", "", posts());
        backend.reply(BANNER, "000", "", "[]");
        Activity activity = hostCommunityTab();
        Button send = activity.findViewById(R.id.community_top_sendTV);

        // The right tab moves the pager to page 1 and relabels the send button; the started
        // screen's sendType extra then follows the current page.
        activity.findViewById(R.id.rl_community_nav_right).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.community_viewPage)).getCurrentItem());
        assertEquals("发起自己的话题吧", send.getText().toString());
        send.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendToCommActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JaltetoEnum.SENGTYPE.BARTYPE.toString(), next.getStringExtra("sendType"));

        activity.findViewById(R.id.rl_community_nav_left).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.community_viewPage)).getCurrentItem());
        send.performClick();
        assertEquals(JaltetoEnum.SENGTYPE.DYNMICTYPE.toString(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("sendType"));
    }

    @Test
    public void likingAPostInTheFeedShowsTheServersCountAndState() {
        backend.reply(LIST, "000", "", posts("11:7"));
        backend.reply(BANNER, "000", "", "[]");
        // Posts start at 3 likes and not liked; the server's reply of 4 and IsPraise 1 is what the
        // row must show afterwards, rather than a count the screen works out itself.
        backend.reply(LIKE, "000", "", "{\"IsPraise\":1,\"PraiseCount\":4}");
        Activity activity = hostCommunityTab();
        ListView feed = list(activity.findViewById(android.R.id.content), R.id.lv_community_dynamic);

        row(feed, 0).findViewById(R.id.ll_commm_prise).performClick();
        Host.run();

        assertTrue(backend.lastRequest(LIKE).contains("\"InformationID\":11"));
        View liked = row(feed, 0);
        assertEquals("4", ((TextView) view(liked, R.id.tv_comm_prisenum)).getText().toString());
        assertEquals(R.mipmap.ic_prise_red, shadowOf(((android.widget.ImageView) view(liked, R.id.img_comm_prise))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLikeRefusedByTheServerShowsItsMessage() {
        backend.reply(LIST, "000", "", posts("11:7"));
        backend.reply(BANNER, "000", "", "[]");
        // Code 201 is a refusal: its message is toasted and the row keeps its original count of 3.
        backend.reply(LIKE, "201", "请勿重复点赞", null);
        Activity activity = hostCommunityTab();
        ListView feed = list(activity.findViewById(android.R.id.content), R.id.lv_community_dynamic);

        row(feed, 0).findViewById(R.id.ll_commm_prise).performClick();
        Host.run();

        assertEquals("请勿重复点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) view(row(feed, 0), R.id.tv_comm_prisenum)).getText().toString());
    }

    @Test
    public void deletingOnesOwnPostFromTheFeedRemovesIt() {
        backend.reply(LIST, "000", "", posts("11:7", "12:5"));
        backend.reply(BANNER, "000", "", "[]");
        backend.reply(DELETE, "000", "", "true");
        Activity activity = hostCommunityTab();
        ListView feed = list(activity.findViewById(android.R.id.content), R.id.lv_community_dynamic);

        // Row 1 is post 12 by member 5, the signed-in member, so its menu offers 删除; deleting then
        // needs the menu tap and the confirmation's right button.
        row(feed, 1).findViewById(R.id.rl_comm_morepoint).performClick();
        assertEquals("删除", ((TextView) latestDialog().findViewById(R.id.tv_share_delect_report)).getText().toString());
        latestDialog().findViewById(R.id.rl_share_delect_report).performClick();
        latestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();

        assertTrue(backend.lastRequest(DELETE).contains("\"InformationID\":12"));
        // The server's "true" removes only post 12, leaving post 11 as the sole row.
        assertEquals(1, feed.getAdapter().getCount());
        assertEquals("内容11", ((TextView) view(row(feed, 0), R.id.tv_comm_dynamic_content)).getText().toString());
    }

    @Test
    public void theFeedPagesOnAndShowsAServerError() {
        backend.reply(LIST, "000", "", posts("11:7"));
        backend.reply(BANNER, "000", "", "[]");
        Activity activity = hostCommunityTab();
        PullToRefreshListView feed = activity.findViewById(R.id.lv_community_dynamic);

        // The next reply replaces the first page; pulling from the end must ask for PageIndex 2
        // and append, giving 1 + 1 = 2 rows.
        backend.reply(LIST, "000", "", posts("13:8"));
        feed.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest(LIST).contains("\"PageIndex\":2"));
        assertEquals(2, feed.getRefreshableView().getAdapter().getCount());

        // A pull from the start asks for page 1 again; with code 500 its message is toasted and
        // the two rows already shown stay.
        backend.reply(LIST, "500", "服务器繁忙", null);
        feed.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        assertTrue(backend.lastRequest(LIST).contains("\"PageIndex\":1"));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(2, feed.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void theBarListPagesOnWhenPulledUp() {
        backend.reply(LIST, "000", "", posts("12:5"));
        backend.reply(BANNER, "000", "", "[]");
        Activity activity = hostCommunityTab();
        PullToRefreshListView bar = activity.findViewById(R.id.lv_comm_article);

        backend.reply(LIST, "000", "", posts("14:8"));
        bar.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        // The topic list pages on its own, so its request carries both InformationType 1 and
        // PageIndex 2.
        String sent = backend.lastRequest(LIST);
        assertTrue(sent, sent.contains("\"InformationType\":1") && sent.contains("\"PageIndex\":2"));
        assertEquals(1 + 2, bar.getRefreshableView().getAdapter().getCount());
        assertEquals("话题14", text(row(bar.getRefreshableView(), 2), R.id.tv_comm_article_title));
    }

    // ---- a post's detail ----

    private static String post(int publisher) {
        // Post 7 with a variable publisher: 5 makes it the signed-in member's own post, any other
        // id someone else's. It starts with 2 likes, one reply and not followed.
        return "{\"CommunityID\":7,\"Content\":\"今天跑了五公里\",\"MemberName\":\"小林\",\"PublishMemberID\":" + publisher
                + ",\"PublishTime\":\"2020-01-01 10:00:00\",\"PraiseCount\":2,\"ReplyCount\":1,\"IsPraise\":0"
                + ",\"AttentionStatus\":0,\"InformationType\":2,\"Images\":[]}";
    }

    /**
     * One comment by member 9; its ReplyPersonID is what a reply to it must send as CommonID.
     */
    private static final String ONE_COMMENT = "{\"DataObject\":[{\"CommentID\":30,\"ReplyPersonName\":\"阿美\","
            + "\"ReplyPersonID\":9,\"ReplyContent\":\"加油\",\"ReplyTime\":\"2020-01-01 11:00:00\"}]}";

    /** Opens post 7 as the feed does, with the post's publisher as given and one comment. */
    private static ActivityController<CommDynamicDetailActivity> openPost(int publisher) {
        backend.reply(DETAIL, "000", "", post(publisher));
        backend.reply(COMMENTS, "000", "", ONE_COMMENT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommDynamicDetailActivity.class)
                .putExtra("InformationType", 2).putExtra("InformationID", 7);
        ActivityController<CommDynamicDetailActivity> controller =
                Robolectric.buildActivity(CommDynamicDetailActivity.class, intent).setup();
        Host.run();
        return controller;
    }

    /** The post shown above the comments. */
    private static View header(Activity activity) {
        // Position 0 of the detail list is the post itself and comments start at position 1.
        return row(list(activity.findViewById(android.R.id.content), R.id.lv_comm_dynamic_detail), 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostsDetailShowsThePostAndItsComments() {
        CommDynamicDetailActivity activity = openPost(8).get();

        assertTrue(backend.lastRequest(DETAIL).contains("\"InformationID\":7"));
        // The comment list is fetched with the post's id under the key CommentID.
        assertTrue(backend.lastRequest(COMMENTS).contains("\"CommentID\":7"));
        View header = header(activity);
        assertEquals("小林", text(header, R.id.tv_comm_nick));
        assertEquals("今天跑了五公里", text(header, R.id.tv_comm_dynamic_content));
        assertEquals("共1人评论", text(header, R.id.tv_comm_commentNum_bottom));
        ListView comments = list(activity.findViewById(android.R.id.content), R.id.lv_comm_dynamic_detail);
        // One header row plus the single comment.
        assertEquals(1 + 1, comments.getAdapter().getCount());
        assertEquals("阿美", text(row(comments, 1), R.id.tv_comm_commentNick));
    }

    @Test
    public void commentingWithAnEmojiSendsTheTextAndShowsTheNewCount() {
        CommDynamicDetailActivity activity = openPost(8).get();
        backend.reply(COMMENT, "000", "", "{\"ReplyNumber\":2,\"IsComment\":1}");

        // The smile button fills fl_emoji with a panel whose first child is the emoji grid and
        // whose second child is a bar; the bar's second child sends.
        activity.findViewById(R.id.im_comm_smile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup panel = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.fl_emoji)).getChildAt(0);
        android.widget.GridView emojis = (android.widget.GridView) panel.getChildAt(0);
        ((EditText) activity.findViewById(R.id.et_dynamic_bottom)).setText("真棒");
        ((EditText) activity.findViewById(R.id.et_dynamic_bottom)).setSelection(2);
        // The cursor is set to 2, the end of "真棒", so the first emoji is inserted after the text
        // and the sent content becomes "真棒[微笑]".
        emojis.performItemClick(null, 0, 0);
        android.view.ViewGroup bar = (android.view.ViewGroup) panel.getChildAt(1);
        bar.getChildAt(1).performClick();
        Host.run();

        String sent = backend.lastRequest(COMMENT);
        assertTrue(sent, sent.contains("\"ReplyContent\":\"真棒[微笑]\""));
        // CommonID 0 marks a comment on the post itself, as opposed to a reply to a comment's
        // author.
        assertTrue(sent.contains("\"CommonID\":0"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The count under the post comes from the server's ReplyNumber of 2, and the input is
        // emptied after a successful send.
        assertEquals("共2人评论", text(header(activity), R.id.tv_comm_commentNum_bottom));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_dynamic_bottom)).getText().toString());
    }

    @Test
    public void replyingToACommentNamesItsAuthorAndAnEmptyReplyIsRefused() {
        CommDynamicDetailActivity activity = openPost(8).get();
        backend.reply(COMMENT, "000", "", "{\"ReplyNumber\":2,\"IsComment\":1}");
        ListView comments = list(activity.findViewById(android.R.id.content), R.id.lv_comm_dynamic_detail);
        EditText input = activity.findViewById(R.id.et_dynamic_bottom);

        // Tapping a comment fills the input with a "回复<name>：" prefix; Enter with only that prefix
        // counts as empty and is toasted without a request, as the unchanged request count after
        // Host.run shows.
        comments.performItemClick(row(comments, 1), 1, 1);
        assertEquals("回复阿美：", input.getText().toString());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        int before = backend.requests(COMMENT).size();
        Host.run();
        assertEquals(before, backend.requests(COMMENT).size());

        // Text typed after the prefix is sent without the prefix, and CommonID becomes 9, the
        // comment author's id.
        input.append("谢谢");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run();
        String sent = backend.lastRequest(COMMENT);
        assertTrue(sent, sent.contains("\"ReplyContent\":\"谢谢\""));
        assertTrue(sent.contains("\"CommonID\":9"));
    }

    @Test
    public void aReplyClearedToNothingIsRefusedWithoutACrash() {
        // a comment's reply prefix erased entirely: the send is refused, nothing is sent
        CommDynamicDetailActivity activity = openPost(8).get();
        ListView comments = list(activity.findViewById(android.R.id.content), R.id.lv_comm_dynamic_detail);
        EditText input = activity.findViewById(R.id.et_dynamic_bottom);
        int before = backend.requests(COMMENT).size();

        comments.performItemClick(row(comments, 1), 1, 1);
        // The input is emptied after the tap, so the prefix the reply expects is gone as well as
        // the text.
        input.setText("");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run();

        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests(COMMENT).size());
    }

    @Test
    public void likingAndFollowingFromThePostsDetail() {
        CommDynamicDetailActivity activity = openPost(8).get();
        // The like reply moves the count from 2 to 3, and the follow reply "1" turns the button to
        // 已关注 with a toast.
        backend.reply(LIKE, "000", "", "{\"IsPraise\":1,\"PraiseCount\":3}");
        backend.reply(FOLLOW, "000", "", "1");

        header(activity).findViewById(R.id.ll_commm_prise).performClick();
        Host.run();
        assertEquals("3", text(header(activity), R.id.tv_comm_prisenum));

        header(activity).findViewById(R.id.rl_comm_attent).performClick();
        Host.run();
        // The follow request names the publisher, 8, as the member to follow.
        assertTrue(backend.lastRequest(FOLLOW).contains("\"AttentionMemberID\":8"));
        assertEquals("已关注", text(header(activity), R.id.tv_comm_attent));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Leaving the detail hands the latest like count and state back, so the feed row that
        // opened it can update without reloading.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("priseNum", -1));
        assertEquals(1, result.getIntExtra("isPrise", -1));
    }

    @Test
    public void deletingOnesOwnPostFromItsDetailClosesIt() {
        // Publisher 5 is the signed-in member, so the follow button is hidden and the menu offers
        // delete.
        CommDynamicDetailActivity activity = openPost(5).get();
        backend.reply(DELETE, "000", "", "true");
        assertEquals(View.GONE, header(activity).findViewById(R.id.rl_comm_attent).getVisibility());

        header(activity).findViewById(R.id.rl_comm_morepoint).performClick();
        latestDialog().findViewById(R.id.rl_share_delect_report).performClick();
        latestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();

        assertTrue(backend.lastRequest(DELETE).contains("\"InformationID\":7"));
        // A deleted post closes its detail and marks the result with isDelet so the caller can
        // drop the row.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDelet", false));
    }

    @Test
    public void sharingAPostSendsItsLinkToWeChatMomentsAndQQ() {
        CommDynamicDetailActivity activity = openPost(8).get();

        header(activity).findViewById(R.id.rl_comm_morepoint).performClick();
        latestDialog().findViewById(R.id.rl_share_weixin_circle).performClick();
        // The last request in WXAPIFactory.sent is the one this share produced; its scene must be
        // the timeline.
        SendMessageToWX.Req req = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);

        header(activity).findViewById(R.id.rl_comm_morepoint).performClick();
        latestDialog().findViewById(R.id.rl_share_qq).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        // The QQ share starts a screen whose targetUrl carries the post's id and type and whose
        // title is the post text.
        assertTrue(qq.getStringExtra("targetUrl").contains("InformationID=7&InformationType=2"));
        assertEquals("今天跑了五公里", qq.getStringExtra("title"));
    }

    // ---- sending a post ----

    private static SendToCommActivity openSend(JaltetoEnum.SENGTYPE type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendToCommActivity.class)
                .putExtra("sendType", String.valueOf(type));
        return Robolectric.buildActivity(SendToCommActivity.class, intent).setup().get();
    }

    /** Waits until the screen has compressed the photos it was given. */
    @SuppressWarnings("unchecked")
    private static void awaitCompressed(SendToCommActivity activity, int count) throws Exception {
        // The compressed photos are only visible through the private mImageEntityList field. The
        // loop polls it every 10 ms for up to 10 s, fails the test once that time is up, and
        // returns as soon as the list holds count entries.
        Field field = SendToCommActivity.class.getDeclaredField("mImageEntityList");
        field.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (((List<Object>) field.get(activity)).size() < count) {
            assertTrue("photos not compressed", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void sendingAPostUploadsItsPhotoFirstThenSendsTextPhotoAndPlace() throws Exception {
        SendToCommActivity activity = openSend(JaltetoEnum.SENGTYPE.DYNMICTYPE);
        backend.reply(PUBLISH, "000", "", null);
        ((EditText) activity.findViewById(R.id.community_send_content)).setText("今天打卡");

        activity.findViewById(R.id.community_addressTV).performClick();
        Intent where = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetLocationActivity.class.getName(), where.getComponent().getClassName());
        // The reply mimics the location screen's result: request code 1001 and the place title
        // under "setLoaction"; the address field then shows that title.
        shadowOf(activity).receiveResult(where, 1001, new Intent().putExtra("setLoaction", "人民公园"));
        assertEquals("人民公园", ((TextView) activity.findViewById(R.id.community_addressTV)).getText().toString());

        android.widget.GridView photos = activity.findViewById(R.id.gv_comm_selectphoto);
        // Tapping the first cell of the empty grid starts the photo picker, whose result lists
        // paths under SELECTED_PHOTOS.
        photos.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = File.createTempFile("run", ".jpg");
        // The file only needs to exist at the path handed back; three bytes are enough for that.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // One picked photo makes the grid count two entries; compression must finish before
        // sending, or the upload would start with no photo.
        assertEquals(2, photos.getAdapter().getCount());
        awaitCompressed(activity, 1);

        activity.findViewById(R.id.tv_nav_right).performClick();
        Host.run();

        // The upload endpoint must have been called; the publish body then carries ImgUrl together
        // with the text, place and InformationType 2.
        String uploaded = backend.lastRequest("appBaseUploadImg/putUploadImg");
        assertTrue(uploaded != null);
        String sent = backend.lastRequest(PUBLISH);
        assertTrue(sent, sent.contains("\"Content\":\"今天打卡\""));
        assertTrue(sent.contains("\"Address\":\"人民公园\""));
        assertTrue(sent.contains("\"InformationType\":2"));
        assertTrue(sent.contains("ImgUrl"));
        assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostWithoutItsTextOrATopicWithoutItsTitleIsRefused() {
        // Both refusals are checked against this count at the end: neither must reach the server.
        int before = backend.requests(PUBLISH).size();
        SendToCommActivity post = openSend(JaltetoEnum.SENGTYPE.DYNMICTYPE);
        post.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        SendToCommActivity topic = openSend(JaltetoEnum.SENGTYPE.BARTYPE);
        // A topic shows the title row, and with body text but no title its send button is
        // disabled; the tap still toasts 请输入标题.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_comm_send_top).getVisibility());
        ((EditText) topic.findViewById(R.id.community_send_content)).setText("正文");
        assertTrue(!topic.findViewById(R.id.tv_nav_right).isEnabled());
        topic.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        Host.run();
        assertEquals(before, backend.requests(PUBLISH).size());
    }

    @Test
    public void aTopicWithItsTitleIsSentAsAnArticleAndAServerErrorIsShown() {
        // Code 301's message is toasted, and the send button stays clickable afterwards so the
        // topic can be sent again.
        backend.reply(PUBLISH, "301", "内容含有敏感词", null);
        SendToCommActivity topic = openSend(JaltetoEnum.SENGTYPE.BARTYPE);
        ((EditText) topic.findViewById(R.id.community_send_contentTitle)).setText("一起减脂");
        ((EditText) topic.findViewById(R.id.community_send_content)).setText("正文");
        assertTrue(topic.findViewById(R.id.tv_nav_right).isEnabled());

        topic.findViewById(R.id.tv_nav_right).performClick();
        Host.run();

        String sent = backend.lastRequest(PUBLISH);
        assertTrue(sent, sent.contains("\"Title\":\"一起减脂\""));
        // A topic is sent as InformationType 1 with its Title, while a post is sent as type 2.
        assertTrue(sent.contains("\"InformationType\":1"));
        assertEquals("内容含有敏感词", ShadowToast.getTextOfLatestToast());
        assertTrue(topic.findViewById(R.id.tv_nav_right).isClickable());
    }

    // ---- choosing a location ----

    private static final String PLACES = "{\"DataObject\":[{\"POIID\":\"p1\",\"Title\":\"人民公园\",\"Address\":\"南京路1号\"},"
            + "{\"POIID\":\"p2\",\"Title\":\"体育馆\",\"Address\":\"北京路2号\"}]}";

    private static GetLocationActivity openLocation() {
        GetLocationActivity activity = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        // The place list is requested as soon as the screen opens; Host.run lets that first page
        // arrive.
        Host.run();
        return activity;
    }

    @Test
    public void choosingAPlaceHandsItsTitleBackAndKeepsTheChoice() {
        backend.reply(LOCATION, "000", "", PLACES);
        GetLocationActivity activity = openLocation();
        ListView places = list(activity.findViewById(android.R.id.content), R.id.ls_community_getlocation);
        assertTrue(backend.lastRequest(LOCATION).contains("\"PageIndex\":1"));
        // The list counts one extra row ahead of the two places, so 体育馆 at "北京路2号" sits at
        // position 2.
        assertEquals(1 + 2, places.getAdapter().getCount());
        assertEquals("北京路2号", text(row(places, 2), R.id.comm_loction_address));

        places.performItemClick(row(places, 2), 2, 2);

        assertTrue(activity.isFinishing());
        // Picking a place finishes with code 1001, hands its title back under "setLoaction", and
        // stores its POIID in the "getSelectLocation.txt" preferences under selectLocationID.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals("体育馆", shadowOf(activity).getResultIntent().getStringExtra("setLoaction"));
        assertEquals("p2", activity.getSharedPreferences("getSelectLocation.txt", Context.MODE_PRIVATE)
                .getString("selectLocationID", null));
    }

    @Test
    public void searchingForAPlaceDropsTheNoPlaceRowAndAServerErrorIsShown() {
        backend.reply(LOCATION, "000", "", PLACES);
        GetLocationActivity activity = openLocation();
        ListView places = list(activity.findViewById(android.R.id.content), R.id.ls_community_getlocation);
        EditText search = activity.findViewById(R.id.et_search_loaction);

        search.setText("公园");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run();
        assertTrue(backend.lastRequest(LOCATION).contains("\"Keyword\":\"公园\""));
        // A keyword search shows only the two places, with no extra row ahead of them.
        assertEquals(2, places.getAdapter().getCount());

        backend.reply(LOCATION, "500", "定位服务不可用", null);
        search.setText("");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.run();
        assertEquals("定位服务不可用", ShadowToast.getTextOfLatestToast());

        // The failed search leaves the searched list in place, so position 0 is still 人民公园.
        places.performItemClick(row(places, 0), 0, 0);
        assertEquals("人民公园", shadowOf(activity).getResultIntent().getStringExtra("setLoaction"));
    }

    @Test
    public void thePlaceListPagesOnWhenPulledUp() {
        backend.reply(LOCATION, "000", "", PLACES);
        GetLocationActivity activity = openLocation();
        PullToRefreshListView places = activity.findViewById(R.id.ls_community_getlocation);

        backend.reply(LOCATION, "000", "", "{\"DataObject\":[{\"POIID\":\"p3\",\"Title\":\"图书馆\",\"Address\":\"西湖路3号\"}]}");
        places.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        assertTrue(backend.lastRequest(LOCATION).contains("\"PageIndex\":2"));
        // Page 2 appends one place: the extra row plus three places, the new one at position 3.
        assertEquals(1 + 3, places.getRefreshableView().getAdapter().getCount());
        assertEquals("西湖路3号", text(row(places.getRefreshableView(), 3), R.id.comm_loction_address));
    }

    // ---- photos full screen ----

    @Test
    public void photosFullScreenOpenAtTheTappedOneAndCountAlong() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("/a.png");
        urls.add("/b.png");
        urls.add("/c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putStringArrayListExtra("images_list", urls).putExtra("clickIndex", 1);
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_activity_images);

        // clickIndex 1 opens the second photo and the title shows index + 1 over the count, "2/3";
        // moving to index 2 gives "3/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", activity.getTv_title().getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", activity.getTv_title().getText().toString());

        ImagesActivity none = Robolectric.buildActivity(ImagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)).setup().get();
        // Without an images list the screen finishes at once.
        assertTrue(none.isFinishing());
    }
}
