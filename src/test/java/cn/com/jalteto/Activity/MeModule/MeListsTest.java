/*
 * Robolectric tests of the me-tab screens built on support fragments: MyFansActivity in its
 * friends and find modes, MyMedalActivity, MyGoldActivity and MyCollectionActivity, plus one
 * direct check of MyMessageAdapter. One Backend started per class answers the endpoints named by
 * the constants with JSON built by the friends, medals, foods and sports helpers. open() builds an
 * activity and runs Host.run(). page(), pull() and list() reach a page's pull-to-refresh list so
 * tests can count rows, render a row, or trigger PULL_FROM_END, which appends the next page, and
 * PULL_FROM_START, which replaces the list. Some tests take started service intents from the
 * application shadow and start them again later, which controls when and with which reply a
 * request is answered.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.Discover.ArticleActivity;
import cn.com.jalteto.Adapter.MeModule.MyMessageAdapter;
import cn.com.jalteto.Fragment.MeModule.AllMedalFragment;
import cn.com.jalteto.Fragment.MeModule.CollectionFragment;
import cn.com.jalteto.Fragment.MeModule.FoodFragment;
import cn.com.jalteto.Fragment.MeModule.MedalFragment;
import cn.com.jalteto.Fragment.MeModule.MovementFrament;
import cn.com.jalteto.Fragment.MeModule.MyFansFragment;
import cn.com.jalteto.Fragment.MeModule.MyFriendFragment;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Mine.NoticeEntity;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Fans and friends, medals, gold and collections of the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {

    /**
     * Endpoint paths given to reply(), requests() and lastRequest(). Each must equal the path the
     * screen requests, or the test sees no request and no reply.
     */
    private static final String FRIENDS = "comMyFriend/getMyFriend";
    private static final String FIND = "comFindFriend/getFindFriend";
    private static final String FOCUS = "ComPayAttention/PutPayAttention";
    private static final String MEDALS = "HonorMedal/GetMedals";
    private static final String GOLD = "QBDetail/getQBDetail";
    private static final String ARTICLES = "CollectionArticleList/getCollectionArticleList";
    private static final String FOODS = "taskFoodList/getFoodList";
    private static final String SPORTS = "SportList/getSportList";

    /**
     * Shared by all tests in the class. Host.reset() runs once in startServer rather than before
     * each test, so replies a test does not set again can remain from earlier tests.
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
    public void signIn() {
        // Member id 5 is what medalsShowAllAndMineAndAllPagesOn expects in the request for the
        // member's own medals.
        Account.setsMemberId("5");
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.run();
        return activity;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * The unchecked cast is guarded by isInstance. A missing page throws with the type's simple
     * name instead of returning null, so the failure points at the page.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Assumes the view with this id is a pull-to-refresh adapter view. Calling setRefreshing on it
     * starts the same load a real pull would.
     */
    private static PullToRefreshAdapterViewBase<?> pull(Fragment fragment, int id) {
        return (PullToRefreshAdapterViewBase<?>) fragment.getView().findViewById(id);
    }

    /**
     * Returns the inner list that the adapter is attached to, so row counts and item clicks go
     * through it.
     */
    private static AbsListView list(Fragment fragment, int id) {
        return (AbsListView) pull(fragment, id).getRefreshableView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Renders a fresh row with a null convertView, so the text reflects the adapter's current data
     * and not a row already laid out.
     */
    private static String rowText(AbsListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Member ids start at 40, so friends("a", "b") gives ids 40 and 41. The follow tests that
     * expect AttentionMemberID 41 are tapping the second row. Every row has BMI 21, LossWeight 2
     * and AttentionStatus 1.
     */
    private static String friends(String... names) {
        StringBuilder sb = new StringBuilder("{\"DataObject\":[");
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"MemberID\":").append(40 + i).append(",\"MemberName\":\"")
                    .append(names[i]).append("\",\"Gender\":1,\"BMI\":\"21\",\"LossWeight\":\"2\",\"AttentionStatus\":1}");
        }
        return sb.append("]}").toString();
    }

    /**
     * A null mark leaves the mark field out. Medal ids run m0, m1 and so on, with Status 1 for the
     * first medal and 2 for the rest.
     */
    private static String medals(String mark, String... names) {
        StringBuilder sb = new StringBuilder("{").append(mark == null ? "" : "\"mark\":\"" + mark + "\",").append("\"DataObject\":[");
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"MedalID\":\"m").append(i).append("\",\"Name\":\"").append(names[i])
                    .append("\",\"Status\":").append(i == 0 ? 1 : 2).append(",\"TotalCount\":\"1\"}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void myFriendsShowsFollowsAndFansAndAFollowChangesOnlyItsOwnRow() {
        backend.reply(FRIENDS, "000", "", friends("阿强", "阿美"));
        backend.reply(FOCUS, "000", "", "2");
        // The friends mode fills both pages. The follows page asks with FriendType 1 and the fans
        // page with FriendType 2, as the two page-on tests show.
        Intent intent = intent(MyFansActivity.class).putExtra("fans", "fans")
                .putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString());
        MyFansActivity activity = open(MyFansActivity.class, intent);

        assertEquals("我的朋友", text(activity.findViewById(android.R.id.content), R.id.tv_title));
        AbsListView follows = list(page(activity, MyFriendFragment.class), R.id.listView);
        AbsListView fans = list(page(activity, MyFansFragment.class), R.id.listView);
        assertEquals(2, follows.getAdapter().getCount());
        assertEquals(2, fans.getAdapter().getCount());
        assertEquals("BMI21 已减2kg", rowText(fans, 0, R.id.tv_desc));
        String asked = backend.requests(FRIENDS).toString();
        assertTrue(asked, asked.contains("\"FriendType\":1") && asked.contains("\"FriendType\":2"));

        // The button of a freshly rendered row still reaches the click handler, and the tap on
        // fans row 1 sends that row's member id 41.
        fans.getAdapter().getView(1, null, fans).findViewById(R.id.bt_focus).performClick();
        Host.run();

        assertTrue(backend.lastRequest(FOCUS).contains("\"AttentionMemberID\":41"));
        // After the follow reply only row 1's button label changes. Fans row 0 and follows row 0
        // keep theirs.
        assertEquals("关注", rowText(fans, 1, R.id.bt_focus));
        assertEquals("已关注", rowText(fans, 0, R.id.bt_focus));
        assertEquals("已关注", rowText(follows, 0, R.id.bt_focus));
    }

    @Test
    public void findingFriendsAsksForActiveAndNearbyMembers() {
        backend.reply(FRIENDS, "000", "", friends("阿强"));
        MyFansActivity activity = open(MyFansActivity.class, intent(MyFansActivity.class)
                .putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString()));
        // The right title button starts the same activity in QUERYFRIEND mode, and that intent is
        // opened next to build the find screen.
        activity.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JaltetoEnum.MyFriendTYPE.QUERYFRIEND.toString(), next.getStringExtra("friendType"));

        backend.reply(FIND, "000", "", friends("小赵", "小钱", "小孙"));
        MyFansActivity find = open(MyFansActivity.class, next);

        assertEquals("找朋友", text(find.findViewById(android.R.id.content), R.id.tv_title));
        String asked = backend.requests(FIND).toString();
        // The find mode sends SearchType as the strings "1" and "2", one request per page.
        assertTrue(asked, asked.contains("\"SearchType\":\"1\"") && asked.contains("\"SearchType\":\"2\""));
        assertEquals(3, list(page(find, MyFriendFragment.class), R.id.listView).getAdapter().getCount());
        // Pulling up in find mode leaves the count at 3 while the same three-row reply is still
        // set.
        pull(page(find, MyFriendFragment.class), R.id.listView).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertEquals(3, list(page(find, MyFriendFragment.class), R.id.listView).getAdapter().getCount());
        assertEquals("小赵", rowText(list(page(find, MyFansFragment.class), R.id.listView), 0, R.id.tv_title));
    }

    @Test
    public void myFriendsRecreatedRebuildsBothPagesForItsMode() {
        backend.reply(FRIENDS, "000", "", friends("阿强"));
        ActivityController<MyFansActivity> controller = Robolectric.buildActivity(MyFansActivity.class,
                intent(MyFansActivity.class).putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString())).setup();
        Host.run();
        // After recreate() the fans page is rebuilt with the one friend from the reply.
        controller.recreate();
        Host.run();

        assertEquals(1, list(page(controller.get(), MyFansFragment.class), R.id.listView).getAdapter().getCount());

        // the follows page's view is made anew while the page stays
        MyFriendFragment follows = page(controller.get(), MyFriendFragment.class);
        // Detaching and attaching with commitNow destroys and recreates only the page's view. The
        // list must still show one row once Host.run() has finished.
        controller.get().getSupportFragmentManager().beginTransaction().detach(follows).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(follows).commitNow();
        Host.run();
        assertEquals(1, list(follows, R.id.listView).getAdapter().getCount());
    }

    @Test
    public void messageListTakesANewListOfItsOwnType() {
        // reloadData with the adapter's own message type takes the new one-item list.
        MyMessageAdapter adapter = new MyMessageAdapter(JaltetoEnum.kMessageType.kNOTICE);
        adapter.reloadData(JaltetoEnum.kMessageType.kNOTICE, new ArrayList<>(Arrays.asList(new NoticeEntity())));
        assertEquals(1, adapter.getCount());
    }

    /**
     * Two friends on both pages of the friends mode, the starting point of the page-on and
     * follow-timing tests.
     */
    private static MyFansActivity openMyFriends() {
        backend.reply(FRIENDS, "000", "", friends("阿强", "阿美"));
        return open(MyFansActivity.class, intent(MyFansActivity.class)
                .putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString()));
    }

    @Test
    public void followsPageOnWhenPulledUp() {
        MyFansActivity activity = openMyFriends();
        backend.reply(FRIENDS, "000", "", friends("小周"));
        // Pulling up asks for PageIndex 2 with FriendType 1 and appends the reply, so 2 rows plus
        // 1 gives 3, with the new name at position 2.
        pull(page(activity, MyFriendFragment.class), R.id.listView).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        String sent = backend.lastRequest(FRIENDS);
        assertTrue(sent, sent.contains("\"FriendType\":1") && sent.contains("\"PageIndex\":2"));
        AbsListView follows = list(page(activity, MyFriendFragment.class), R.id.listView);
        assertEquals(3, follows.getAdapter().getCount());
        assertEquals("小周", rowText(follows, 2, R.id.tv_title));
    }

    @Test
    public void aFollowAnsweredAfterARefreshMadeTheFollowsShorterKeepsTheNewList() {
        MyFansActivity activity = openMyFriends();
        AbsListView follows = list(page(activity, MyFriendFragment.class), R.id.listView);
        // The tap starts a service. getNextStartedService removes that intent from the shadow's
        // queue so it can be started again at a chosen moment.
        follows.getAdapter().getView(1, null, follows).findViewById(R.id.bt_focus).performClick();
        Intent follow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        backend.reply(FRIENDS, "000", "", friends("小周"));
        // The refresh replaces the follows with one row before the follow is answered, so the
        // reply for row 1 arrives when the list has only position 0.
        pull(page(activity, MyFriendFragment.class), R.id.listView).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        backend.reply(FOCUS, "000", "", "2");
        RuntimeEnvironment.getApplication().startService(follow);
        Host.run();
        assertTrue(backend.lastRequest(FOCUS).contains("\"AttentionMemberID\":41"));
        // The late follow still targets member 41, and the refreshed one-row list is kept.
        assertEquals(1, follows.getAdapter().getCount());
        assertEquals("小周", rowText(follows, 0, R.id.tv_title));
    }

    @Test
    public void fansPageOnWhenPulledUp() {
        MyFansActivity activity = openMyFriends();
        backend.reply(FRIENDS, "000", "", friends("小吴"));
        // The fans page pulls with FriendType 2 and PageIndex 2 and appends, giving 3 rows.
        pull(page(activity, MyFansFragment.class), R.id.listView).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        String sent = backend.lastRequest(FRIENDS);
        assertTrue(sent, sent.contains("\"FriendType\":2") && sent.contains("\"PageIndex\":2"));
        AbsListView fans = list(page(activity, MyFansFragment.class), R.id.listView);
        assertEquals(3, fans.getAdapter().getCount());
        assertEquals("小吴", rowText(fans, 2, R.id.tv_title));
    }

    /** Hands a started request to the service with the reply the server gives that request. */
    private static void answer(Intent request, String reply) {
        // The reply is set before the service is started, so each held medal request can be given
        // its own body in turn.
        backend.reply(MEDALS, "000", "", reply);
        RuntimeEnvironment.getApplication().startService(request);
        Host.run();
    }

    @Test
    public void medalsShowAllAndMineAndAllPagesOn() {
        MyMedalActivity activity = Robolectric.buildActivity(MyMedalActivity.class, intent(MyMedalActivity.class))
                .setup().get();
        // Only the main looper is idled here, not Host.run(). The two medal requests are then
        // taken in start order: all medals first with MemberID 0, then the member's own with
        // MemberID 5 from signIn().
        shadowOf(Looper.getMainLooper()).idle();
        Intent allRequest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Intent mineRequest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(0, allRequest.getIntExtra("MemberID", -1));
        assertEquals(5, mineRequest.getIntExtra("MemberID", -1));
        // Both pages use the same endpoint, so answering the held requests one by one is what
        // gives the all page two medals and the mine page one.
        answer(allRequest, medals(null, "早起", "坚持"));
        answer(mineRequest, medals("1", "早起"));
        AllMedalFragment all = page(activity, AllMedalFragment.class);
        MedalFragment mine = page(activity, MedalFragment.class);

        assertEquals(2, list(all, R.id.gridview).getAdapter().getCount());
        assertEquals("早起", rowText(list(all, R.id.gridview), 0, R.id.tv_title));
        assertEquals(1, list(mine, R.id.gridview).getAdapter().getCount());

        backend.reply(MEDALS, "000", "", medals(null, "满月"));
        // Pulling up the all page asks for PageIndex 2 and appends, giving 2 + 1 = 3, while the
        // mine page stays at 1.
        pull(all, R.id.gridview).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest(MEDALS).contains("\"PageIndex\":2"));
        assertEquals(3, list(all, R.id.gridview).getAdapter().getCount());
        assertEquals(1, list(mine, R.id.gridview).getAdapter().getCount());

        backend.reply(MEDALS, "000", "", medals(null, "新人"));
        // Pulling down replaces the all page's list with the single medal from the reply.
        pull(all, R.id.gridview).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        assertEquals(1, list(all, R.id.gridview).getAdapter().getCount());
        assertEquals("新人", rowText(list(all, R.id.gridview), 0, R.id.tv_title));
    }

    @Test
    public void goldShowsCountsAndRules() {
        backend.reply(GOLD, "000", "", "{\"LightMoneyNum\":\"120\",\"SignStatistics\":\"已连续签到3天\","
                + "\"SignRules\":[\"每日签到+1\",\"发动态+2\"]}");
        // The intent carries the HeadUrl and result extras that MyGoldActivity is given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGoldActivity.class)
                .putExtra("HeadUrl", "").putExtra("result", "{}");
        MyGoldActivity activity = Robolectric.buildActivity(MyGoldActivity.class, intent).setup().get();
        Host.run();

        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_LightMoneyNum)).getText().toString());
        assertEquals("已连续签到3天", ((TextView) activity.findViewById(R.id.tv_SignStatistics)).getText().toString());
        // The rules panel stays GONE until tv_rules is tapped. Its text then has each rule
        // followed by a newline, the last rule included.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_rules).getVisibility());
        activity.findViewById(R.id.tv_rules).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_rules).getVisibility());
        assertEquals("每日签到+1\n发动态+2\n", ((TextView) activity.findViewById(R.id.tv_rules_content)).getText().toString());
    }

    @Test
    public void collectionsShowArticlesFoodsAndSports() {
        backend.reply(ARTICLES, "000", "", "{\"DataObject\":[{\"ArticleID\":7,\"ArticleTitle\":\"少油少盐\","
                + "\"Summary\":\"做菜\",\"Cover\":\"\"}]}");
        backend.reply(FOODS, "000", "", "{\"DataObject\":[{\"FoodID\":3,\"FoodName\":\"苹果\",\"PerUnit\":\"100\","
                + "\"FoodUnit\":\"克\",\"PerUnitCalorie\":\"52\"}]}");
        backend.reply(SPORTS, "000", "", "{\"DataObject\":[{\"SportID\":9,\"SportName\":\"慢跑\",\"CalorieFactor\":7.5}]}");
        MyCollectionActivity activity = open(MyCollectionActivity.class, intent(MyCollectionActivity.class));

        AbsListView articles = list(page(activity, CollectionFragment.class), R.id.listview);
        assertEquals("少油少盐", rowText(articles, 0, R.id.tv_article_title));
        ((ListView) articles).performItemClick(null, 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(7, article.getIntExtra("ArticleID", 0));

        AbsListView foods = list(page(activity, FoodFragment.class), R.id.listview);
        assertEquals("苹果", rowText(foods, 0, R.id.tv_title));
        // The calorie text is PerUnitCalorie 52 with a kcal suffix, and the description joins
        // PerUnit 100 with FoodUnit.
        assertEquals("52kcal", rowText(foods, 0, R.id.tv_kcal));
        assertEquals("100克", rowText(foods, 0, R.id.tv_desc));

        // The sports page loads only after the movement tab is tapped, and its first request asks
        // for PageIndex 1. Its description is CalorieFactor 7.5 with a kcal suffix.
        activity.findViewById(R.id.rl_movement).performClick();
        Host.run();
        AbsListView sports = list(page(activity, MovementFrament.class), R.id.listview);
        assertEquals("慢跑", rowText(sports, 0, R.id.tv_title));
        assertEquals("7.5kcal", rowText(sports, 0, R.id.tv_desc));
        assertTrue(backend.lastRequest(SPORTS).contains("\"PageIndex\":1"));
    }

    /**
     * A one-row food reply without PerUnitCalorie, used by the page-on tests that check only
     * names.
     */
    private static String foods(String name) {
        return "{\"DataObject\":[{\"FoodID\":3,\"FoodName\":\"" + name + "\",\"PerUnit\":\"100\",\"FoodUnit\":\"克\"}]}";
    }

    private static String sports(String name) {
        return "{\"DataObject\":[{\"SportID\":9,\"SportName\":\"" + name + "\",\"CalorieFactor\":7.5}]}";
    }

    @Test
    public void collectedFoodsPageOnWhenPulledUp() {
        backend.reply(ARTICLES, "000", "", "{\"DataObject\":[]}");
        backend.reply(FOODS, "000", "", foods("苹果"));
        MyCollectionActivity activity = open(MyCollectionActivity.class, intent(MyCollectionActivity.class));

        backend.reply(FOODS, "000", "", foods("香蕉"));
        // Pulling up the foods page asks for PageIndex 2 and appends, so 1 + 1 gives 2 rows, with
        // the new food at position 1.
        pull(page(activity, FoodFragment.class), R.id.listview).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        assertTrue(backend.lastRequest(FOODS).contains("\"PageIndex\":2"));
        AbsListView foods = list(page(activity, FoodFragment.class), R.id.listview);
        assertEquals(2, foods.getAdapter().getCount());
        assertEquals("香蕉", rowText(foods, 1, R.id.tv_title));
    }

    @Test
    public void collectedSportsPageOnWhenPulledUp() {
        backend.reply(ARTICLES, "000", "", "{\"DataObject\":[]}");
        backend.reply(FOODS, "000", "", foods("苹果"));
        backend.reply(SPORTS, "000", "", sports("慢跑"));
        MyCollectionActivity activity = open(MyCollectionActivity.class, intent(MyCollectionActivity.class));
        // The sports page is opened first so that its list exists before the pull.
        activity.findViewById(R.id.rl_movement).performClick();
        Host.run();

        backend.reply(SPORTS, "000", "", sports("游泳"));
        pull(page(activity, MovementFrament.class), R.id.listview).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();

        assertTrue(backend.lastRequest(SPORTS).contains("\"PageIndex\":2"));
        AbsListView sports = list(page(activity, MovementFrament.class), R.id.listview);
        assertEquals(2, sports.getAdapter().getCount());
        assertEquals("游泳", rowText(sports, 1, R.id.tv_title));
    }

    @Test
    public void aServerErrorOnCollectedFoodsIsShownAndAnEmptyPageShowsTheEmptyImage() {
        backend.reply(ARTICLES, "000", "", "{\"DataObject\":[]}");
        // Code 201 on the foods endpoint shows its message unchanged as a toast and leaves the
        // foods list empty. The empty article reply makes the collection page show its empty
        // image.
        backend.reply(FOODS, "201", "登录已过期", null);
        MyCollectionActivity activity = open(MyCollectionActivity.class, intent(MyCollectionActivity.class));

        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(page(activity, FoodFragment.class), R.id.listview).getAdapter().getCount());
        assertEquals(View.VISIBLE, page(activity, CollectionFragment.class).getView()
                .findViewById(R.id.iv_empty_article).getVisibility());
    }
}
