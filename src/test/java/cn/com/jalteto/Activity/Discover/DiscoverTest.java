/*
 * Drives the discover-area screens under Robolectric against one local backend that every test in
 * the class shares. Each test registers the reply for a request path and then starts a screen
 * through start, so the screen's requests are answered. It then checks both the body the screen
 * sent and what the screen shows, toasts or starts next. The backend is started and Host reset
 * before the first test, and the backend is stopped after the last one.
 */
package cn.com.jalteto.Activity.Discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Knowledge, articles, tips, promotion introduction and the plan list of the discover area. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Shared by all tests in the class and started only once, so each test registers the replies
     * it relies on before it opens a screen.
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

    /** Starts the screen with the intent, then lets its requests reach the server and come back. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so any reply a test checks
        // must be registered before this call.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.run();
        return activity;
    }

    static String title(Activity activity) {
        // Reads the shared title bar; a screen without tv_title makes findViewById return null,
        // and the getText call then fails.
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void knowledgeListsTheKnowledgeArticlesAndOpensOne() {
        // TotalCount is sent as a string, and the second item carries no Cover field at all.
        backend.reply("ArticleList/getArticleList", "000", "", "{\"TotalCount\":\"2\",\"DataObject\":["
                + "{\"ArticleID\":7,\"ArticleTitle\":\"少吃糖\",\"Cover\":\"c7.png\",\"Summary\":\"糖\",\"IsReaded\":0},"
                + "{\"ArticleID\":8,\"ArticleTitle\":\"多喝水\",\"Summary\":\"水\",\"IsReaded\":1}]}");
        KnowledgeActivity activity = start(KnowledgeActivity.class, new Intent());

        String request = backend.lastRequest("ArticleList/getArticleList");
        // The screen asks for the first page, PageIndex 1, with CategoryCode zzs.
        assertTrue(request.contains("\"CategoryCode\":\"zzs\"") && request.contains("\"PageIndex\":1"));
        ListView list = (ListView) activity.findViewById(R.id.listview_knowledge);
        assertEquals(2, list.getAdapter().getCount());
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_article_title);
        assertEquals("多喝水", second.getText().toString());

        // Clicking position 0 opens the first item, so its ArticleID 7 and its Cover c7.png travel
        // to the article screen as extras.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("ArticleID", 0));
        assertEquals("c7.png", next.getStringExtra("articlePhotoUrl"));
    }

    @Test
    public void articleLoadsItsPageAndCollectsIt() {
        backend.reply("ArticleDetail/getArticleDetail", "000", "",
                "{\"ArticleID\":7,\"ArticleTitle\":\"少吃糖\",\"ArticleUrl\":\"http://example.com/a7.html\",\"IsCollected\":0}");
        // The collect reply carries only the success code and no data, and it is registered up
        // front because the click that sends it comes later.
        backend.reply("CollectionArticle/putCollectionArticle", "000", "", null);
        ArticleActivity activity = start(ArticleActivity.class, new Intent().putExtra("ArticleID", 7));

        assertTrue(backend.lastRequest("ArticleDetail/getArticleDetail").contains("\"ArticleID\":7"));
        WebView web = (WebView) activity.findViewById(R.id.webview_article);
        assertEquals("http://example.com/a7.html", shadowOf(web).getLastLoadedUrl());

        // The more button opens a dialog, and its rl_share_delect_report entry is the one that
        // collects here, sending ArticleID 7 with SubmitType 1.
        activity.findViewById(R.id.im_right_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_delect_report).performClick();
        // The click only sends the request, so Host.run must be called before the request can be
        // read and the success toast can appear.
        Host.run();
        String request = backend.lastRequest("CollectionArticle/putCollectionArticle");
        assertTrue(request.contains("\"ArticleID\":7") && request.contains("\"SubmitType\":1"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleShowsTheServersErrorMessage() {
        // The reply has code 301 and no data, and the screen shows the server's message text as
        // the latest toast.
        backend.reply("ArticleDetail/getArticleDetail", "301", "文章不存在", null);
        start(ArticleActivity.class, new Intent().putExtra("ArticleID", 9));
        assertEquals("文章不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsListTheFoodInformationAndOpenItsDetail() {
        backend.reply("foodInformation/getInformation", "000", "",
                "[{\"InformationID\":3,\"InformationTitle\":\"少油烹饪\",\"ImgUrl\":\"t3.png\"}]");
        TipActivity activity = start(TipActivity.class, new Intent());

        ListView list = (ListView) activity.findViewById(R.id.listview_tip);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extras use TipDetailActivity's own key constants, so ID 3 and the title reach the
        // detail screen under the keys it reads.
        assertEquals(3, next.getIntExtra(TipDetailActivity.INFORMATION_ID, 0));
        assertEquals("少油烹饪", next.getStringExtra(TipDetailActivity.INFORMATION_TITEL));
    }

    @Test
    public void tipDetailShowsTheLabelsOfTheInformation() {
        backend.reply("foodInfoDetail/getDetail", "000", "", "{\"InformationID\":3,\"InformationTitle\":\"少油烹饪\","
                + "\"ImgUrl\":\"top3.png\",\"FoodDetails\":[{\"LabelTitle\":\"蒸\",\"Summary\":\"保留营养\"},"
                + "{\"LabelTitle\":\"煮\",\"Summary\":\"少油\"}]}");
        TipDetailActivity activity = start(TipDetailActivity.class, new Intent()
                .putExtra(TipDetailActivity.INFORMATION_ID, 3).putExtra(TipDetailActivity.INFORMATION_TITEL, "少油烹饪"));

        assertTrue(backend.lastRequest("foodInfoDetail/getDetail").contains("\"InformationID\":3"));
        // The detail reply carries the same title as the intent, so this check does not show which
        // of the two set it.
        assertEquals("少油烹饪", title(activity));
        ViewGroup labels = (ViewGroup) activity.findViewById(R.id.flowlayout_tip_detail);
        // The layout gets one child per FoodDetails entry, and index 1 is the second label.
        assertEquals(2, labels.getChildCount());
        assertEquals("煮", ((TextView) labels.getChildAt(1).findViewById(R.id.tv_item_food_name)).getText().toString());
    }

    @Test
    public void promotionIntroductionShowsItsSections() {
        backend.reply("activityIntroduction/getIntroduction", "000", "", "{\"Imgs\":[\"top.png\"],\"Introduction\":["
                + "{\"Title\":\"规则\",\"Content\":\"集齐勋章\"},{\"Title\":\"奖品\",\"Content\":\"体脂秤\"}]}");
        IntroducePromotionActivity activity = start(IntroducePromotionActivity.class,
                new Intent().putExtra("ActivityID", 4));

        assertTrue(backend.lastRequest("activityIntroduction/getIntroduction").contains("\"ActivityID\":4"));
        ViewGroup sections = (ViewGroup) activity.findViewById(R.id.llayout_introduce);
        // The layout gets one child per Introduction entry; the Imgs entry adds no child to
        // llayout_introduce.
        assertEquals(2, sections.getChildCount());
        assertEquals("体脂秤", ((TextView) sections.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void discoverTabShownAgainKeepsOneSetOfCaseCards() {
        backend.reply("CaseList/getSuccessCaseList", "000", "", "{\"TotalCount\":\"2\",\"DataObject\":["
                + "{\"CaseID\":1,\"Description\":\"瘦了5斤\"},{\"CaseID\":2,\"Description\":\"瘦了8斤\"}]}");
        MainActivity main = start(MainActivity.class, new Intent());
        // Discover is shown, left for community and shown again, with the same reply each time, so
        // two case cards rather than four show that the earlier cards were replaced.
        main.findViewById(R.id.llayout_option_discover).performClick();
        Host.run();
        main.findViewById(R.id.llayout_option_community).performClick();
        Host.run();
        main.findViewById(R.id.llayout_option_discover).performClick();
        Host.run();
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.llayout_cases)).getChildCount());
    }

    @Test
    public void planScreenShowsItsPlanList() {
        // The screen is built without start: no reply is registered and Host.run is not called,
        // and only the list view's type is checked.
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class, new Intent()).setup().get();
        assertTrue(activity.findViewById(R.id.listview_plans) instanceof ListView);
    }
}
