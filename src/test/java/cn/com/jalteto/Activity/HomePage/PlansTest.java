/*
 * Robolectric tests drive the home-page plan screens against a stub backend that is started once
 * for the whole class. Each test queues canned replies per endpoint path with backend.reply,
 * starts a screen through start, and then checks two things: the request body the screen sent
 * (read with lastRequest or requests) and the views the screen filled in. Host.run is called after
 * every start and every user action, before anything is asserted. Popups, dialogs, toasts and the
 * next started activity are read through Robolectric shadows, and reflection is used for three
 * private fields. The assertions treat code "000" as success and any other code as a failure whose
 * message is shown.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.Discover.SuccessStoryDetailActivity;
import cn.com.jalteto.Activity.HomePage.Pay.WeeklySportDetailsActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import cn.com.jalteto.Activity.MeModule.SelectSurroundedDateActivity;
import cn.com.jalteto.View.CalendarDateView;
import cn.com.ralratra.Account;
import cn.com.jalteto.util.DateUtil;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * Shared by every test in the class, so each test queues the replies it depends on rather than
     * relying on test order.
     */
    private static Backend backend;

    /**
     * Starts the stub backend once for the whole class and then calls Host.reset; both happen
     * before any screen is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
        Host.reset();
    }

    /**
     * Runs once after the last test, so the stub backend does not outlive the class.
     */
    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    /**
     * Builds the activity with the given intent and runs Robolectric's setup (create, start,
     * post-create, resume, visible), then calls Host.run. Tests read the screen's first request
     * and its filled views as soon as this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.run();
        return activity;
    }

    /**
     * Explicit intent for the screen, bound to the Robolectric application context; callers chain
     * putExtra onto it.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Reads a TextView's text by id. A null lookup fails with NullPointerException on getText, and
     * a non-TextView id fails with ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same read on a row, cell or popup view, for adapter items and popup contents.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds one success-case page with count cases numbered from firstId, each named 会员 plus its
     * id. For example, cases(1, 2) gives CaseIDs 1 and 2 named 会员1 and 会员2. TotalCount stays at 30
     * whatever count is.
     */
    private static String cases(int firstId, int count) {
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"30\",\"DataObject\":[");
        for (int i = 0; i < count; i++) {
            // A comma goes before every element except the first, so the array stays valid JSON
            // for any count, including zero.
            sb.append(i == 0 ? "" : ",").append("{\"CaseID\":").append(firstId + i)
                    .append(",\"RealName\":\"会员").append(firstId + i).append("\",\"Description\":\"瘦了\"}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Walks the success-story grid through the first load, an appended page, a failed page, a
     * retry and a pull-down refresh, then opens one story.
     */
    @Test
    public void successStoriesPageByPageThenADetail() {
        // Queued before start, because the first page is requested while the screen starts up.
        backend.reply("CaseList/getSuccessCaseList", "000", "", cases(1, 2));
        SuccessStoriesActivity activity = start(SuccessStoriesActivity.class, intent(SuccessStoriesActivity.class));
        // The pull-to-refresh wrapper holds the GridView that owns the adapter, so counts are read
        // from that inner view.
        PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.gridview);
        GridView gridView = grid.getRefreshableView();
        // Both cases are shown, and the request asks for page 1 with size 20. The index is sent as
        // a number and the size as a string.
        assertEquals(2, gridView.getAdapter().getCount());
        String request = backend.lastRequest("CaseList/getSuccessCaseList");
        assertTrue(request, request.contains("\"PageIndex\":1") && request.contains("\"PageSize\":\"20\""));
        // Position 1 is the second cell, so from cases(1, 2) its name is 会员2.
        View cell = gridView.getAdapter().getView(1, null, gridView);
        assertEquals("会员2", text(cell, R.id.tv_caseName));

        // pull up: the next page is added to the end
        backend.reply("CaseList/getSuccessCaseList", "000", "", cases(3, 1));
        // Starts a refresh from the end, the mode a pull-up uses, so the next page is requested.
        grid.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        // The page index moves to 2, and the one new case is appended: 2 + 1 = 3 cells.
        assertTrue(backend.lastRequest("CaseList/getSuccessCaseList").contains("\"PageIndex\":2"));
        assertEquals(3, gridView.getAdapter().getCount());

        // a failed page keeps the list and asks for the same page next time
        backend.reply("CaseList/getSuccessCaseList", "500", "出错了", null);
        grid.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        // The 500 reply leaves the three cells as they were, with nothing added or cleared.
        assertEquals(3, gridView.getAdapter().getCount());
        backend.reply("CaseList/getSuccessCaseList", "000", "", cases(4, 1));
        grid.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        // Page 2 loaded earlier and page 3 failed, so the retry asks for 3 again instead of moving
        // on to 4.
        assertTrue(backend.lastRequest("CaseList/getSuccessCaseList").contains("\"PageIndex\":3"));

        // pull down: page 1 again replaces the list
        backend.reply("CaseList/getSuccessCaseList", "000", "", cases(1, 1));
        // Refreshing from the start reloads the first page.
        grid.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        // The grid goes from three cells to one, so the refresh replaced the list instead of
        // appending.
        assertEquals(1, gridView.getAdapter().getCount());

        // Clicking position 0 of the refreshed list starts the detail screen with that case's
        // CaseID 1 as caseId.
        gridView.performItemClick(gridView.getAdapter().getView(0, null, gridView), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessStoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("caseId", 0));
    }

    /**
     * The detail screen sends the caseId extra as CaseID, fills the header and dietitian fields,
     * and lists one row per CaseDetaileds entry, each with its own image grid.
     */
    @Test
    public void successStoryDetailShowsTheCase() {
        backend.reply("CaseDetail/getSuccessCaseDetail", "000", "",
                "{\"CaseID\":5,\"RealName\":\"小李\",\"WeightPlanTitle\":\"21天轻体\",\"LossWeight\":\"8%\","
                        + "\"CaseDietitianMsg\":{\"DietitianNmae\":\"王教练\",\"DietitianMsgTitle\":\"坚持\",\"Description\":\"做得好\"},"
                        + "\"CaseDetaileds\":[{\"CaseTitle\":\"第一周\",\"Summary\":\"开始\",\"ImgUrls\":[{\"ImgUrl\":\"a.png\"},{\"ImgUrl\":\"b.png\"}]},"
                        + "{\"CaseTitle\":\"第二周\",\"Summary\":\"继续\"}]}");
        SuccessStoryDetailActivity activity = start(SuccessStoryDetailActivity.class,
                intent(SuccessStoryDetailActivity.class).putExtra("caseId", 5));
        assertTrue(backend.lastRequest("CaseDetail/getSuccessCaseDetail").contains("\"CaseID\":5"));
        assertEquals("小李", text(activity, R.id.tv_name));
        assertEquals("21天轻体", text(activity, R.id.tv_plan_title));
        assertEquals("王教练", text(activity, R.id.tv_dietitian_name));
        assertEquals("做得好", text(activity, R.id.tv_dietitian_content));
        ListView list = (ListView) activity.findViewById(R.id.lv_success_detail);
        // Two CaseDetaileds entries give two rows.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("第一周", text(first, R.id.tv_success_item_title));
        // The first entry's two ImgUrls fill the inner grid with two images.
        GridView images = (GridView) first.findViewById(R.id.gv_success_item);
        assertEquals(2, images.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        // The second entry has no ImgUrls, so its image grid is expected to be GONE rather than
        // empty and visible.
        assertEquals(View.GONE, second.findViewById(R.id.gv_success_item).getVisibility());
    }

    /**
     * A 404 code is expected to show its message as a toast; no other view is checked.
     */
    @Test
    public void successStoryDetailErrorShown() {
        backend.reply("CaseDetail/getSuccessCaseDetail", "404", "案例不存在", null);
        start(SuccessStoryDetailActivity.class, intent(SuccessStoryDetailActivity.class).putExtra("caseId", 6));
        assertEquals("案例不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared sport reply with two videos: index 0 is 开合跳 and index 1 is 深蹲. The preview tests
     * count on this order.
     */
    private static final String VIDEOS = "{\"Remark\":\"注意呼吸\",\"SportVideos\":["
            + "{\"SportName\":\"开合跳\",\"VideoUrl\":\"http://v.example/1.mp4\"},"
            + "{\"SportName\":\"深蹲\",\"VideoUrl\":\"http://v.example/2.mp4\"}]}";

    /**
     * Loads a week's sport task, opens the preview at the second video, steps back and forth
     * through the videos, then starts training from the task screen.
     */
    @Test
    public void sportTaskThenItsPreview() {
        backend.reply("ServiceWeekSport/getWeekSport", "000", "", VIDEOS);
        MovementTaskActivity activity = start(MovementTaskActivity.class,
                intent(MovementTaskActivity.class).putExtra("WeekTaskID", 9));
        // The WeekTaskID extra is sent unchanged in the request.
        assertTrue(backend.lastRequest("ServiceWeekSport/getWeekSport").contains("\"WeekTaskID\":9"));
        assertEquals("注意呼吸", text(activity, R.id.tv_coachLeaveMessage));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Clicking row 1 passes selectIndex 1 to the preview.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovementPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("selectIndex", -1));

        // The preview is started with the exact intent the task screen built, so every extra it
        // added travels with it.
        MovementPreviewActivity player = start(MovementPreviewActivity.class, preview);
        assertEquals("深蹲", text(player, R.id.tv_videoName));
        // the address goes through ETag.ticket, which points it at the server setting
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString().endsWith("/2.mp4"));
        // next stays on the last video, previous goes back to the first
        player.findViewById(R.id.iv_nextVideo).performClick();
        Host.run();
        assertEquals("深蹲", text(player, R.id.tv_videoName));
        player.findViewById(R.id.iv_onVideo).performClick();
        Host.run();
        assertEquals("开合跳", text(player, R.id.tv_videoName));

        // The start-training button opens the preview at index 0, whatever row was clicked
        // earlier.
        activity.findViewById(R.id.tv_startTraining).performClick();
        // lets ButterKnife's click debounce re-enable clicks before the next test
        Host.run();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("selectIndex", -1));
    }

    /**
     * Clicking start training after create only, before the sport reply has been handled, starts
     * nothing. The controller is then taken to visible and Host.run is called, so the screen
     * finishes its startup within this test.
     */
    @Test
    public void startTrainingBeforeTheSportReplyOpensNoPreview() {
        backend.reply("ServiceWeekSport/getWeekSport", "000", "", VIDEOS);
        ActivityController<MovementTaskActivity> screen = Robolectric.buildActivity(MovementTaskActivity.class,
                intent(MovementTaskActivity.class).putExtra("WeekTaskID", 9)).create();
        // Only create has run and Host.run has not, so no video list is loaded yet.
        screen.get().findViewById(R.id.tv_startTraining).performClick();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.start().resume().visible();
        Host.run();
    }

    /**
     * The preview is started directly with the videos passed as a VideoUrls extra, wrapped in a
     * ResultObject field.
     */
    @Test
    public void previewMuteButtonMutesAndUnmutesThePlayingVideo() {
        MovementPreviewActivity player = start(MovementPreviewActivity.class, intent(MovementPreviewActivity.class)
                .putExtra("VideoUrls", "{\"ResultObject\":" + VIDEOS + "}").putExtra("selectIndex", 0));
        // A MediaPlayer is handed to the prepared listener, so its shadow records the volumes the
        // mute button sets.
        MediaPlayer mp = new MediaPlayer();
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(mp);
        View mute = player.findViewById(R.id.iv_muteSound);
        mute.performClick();
        Host.run();
        // Muting sets volume 0 and selects the button; the second click sets volume 1 and clears
        // the selection.
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
        assertTrue(mute.isSelected());
        mute.performClick();
        Host.run();
        assertEquals(1f, shadowOf(mp).getRightVolume(), 0);
        assertFalse(mute.isSelected());
    }

    /**
     * A 300 code leaves an adapter in place but empty, so getAdapter is not null here.
     */
    @Test
    public void sportTaskErrorLeavesTheListEmpty() {
        backend.reply("ServiceWeekSport/getWeekSport", "300", "任务不存在", null);
        MovementTaskActivity activity = start(MovementTaskActivity.class,
                intent(MovementTaskActivity.class).putExtra("WeekTaskID", 10));
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * The article's title fills the header, and its Url is loaded into the WebView unchanged.
     */
    @Test
    public void weeklyArticleLoadsItsPage() {
        backend.reply("ServiceWeekArticle/getWeekArticle", "000", "",
                "{\"Title\":\"如何吃早餐\",\"Url\":\"http://a.example/1.html\"}");
        WeeklyArticleActivity activity = start(WeeklyArticleActivity.class,
                intent(WeeklyArticleActivity.class).putExtra("WeekTaskID", 3));
        assertTrue(backend.lastRequest("ServiceWeekArticle/getWeekArticle").contains("\"WeekTaskID\":3"));
        assertEquals("如何吃早餐", text(activity, R.id.tv_title));
        assertEquals("http://a.example/1.html",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Three comments with CommentatorType 1, 3 and 1; the review test places the first in the
     * header and the next two in list rows.
     */
    private static final String COMMENTS = "[{\"Name\":\"王教练\",\"Content\":\"今天不错\",\"RemarkTime\":\"08:00\",\"CommentatorType\":1},"
            + "{\"Name\":\"我\",\"Content\":\"谢谢\",\"RemarkTime\":\"09:00\",\"CommentatorType\":3},"
            + "{\"Name\":\"王教练\",\"Content\":\"继续\",\"RemarkTime\":\"10:00\",\"CommentatorType\":1}]";

    /**
     * The review screen loads comments for a RecordID and ScheduleTaskID, sends a reply on the
     * keyboard's send action, clears the input and reloads the comments.
     */
    @Test
    public void coachReviewShownAndAnswered() {
        backend.reply("ServiceCommentList", "000", "", COMMENTS);
        ReviewActivity activity = start(ReviewActivity.class,
                intent(ReviewActivity.class).putExtra("RecordID", 21).putExtra("ScheduleTaskID", 4));
        String request = backend.lastRequest("ServiceCommentList");
        assertTrue(request, request.contains("\"RecordID\":21") && request.contains("\"ScheduleTaskID\":4"));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // the first comment is the header, the other two are bubbles
        assertEquals("今天不错", text(activity, R.id.tv_content));
        ListAdapter adapter = list.getAdapter();
        // The count is 1 + 2, so the header takes list position 0 and the bubble 谢谢 sits at
        // position 1.
        assertEquals(1 + 2, adapter.getCount());
        assertEquals("谢谢", text(adapter.getView(1, null, list), R.id.tv_chatContent));

        backend.reply("WorkServiceComment", "000", "回复成功", null);
        // Counting loads before sending lets the last assert prove exactly one reload after a
        // successful reply.
        int loads = backend.requests("ServiceCommentList").size();
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("收到");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run();
        String sent = backend.lastRequest("WorkServiceComment");
        // Comment and RecordID come from the input and the extra, and OperationType is sent as the
        // string "1".
        assertTrue(sent, sent.contains("\"Comment\":\"收到\"") && sent.contains("\"RecordID\":21")
                && sent.contains("\"OperationType\":\"1\""));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The input is cleared once the reply succeeds.
        assertEquals("", input.getText().toString());
        assertEquals(loads + 1, backend.requests("ServiceCommentList").size());
    }

    /**
     * Input made only of spaces counts as empty: a toast appears and no WorkServiceComment request
     * is added. Only RecordID is given here.
     */
    @Test
    public void coachReviewRefusesAnEmptyAnswer() {
        backend.reply("ServiceCommentList", "000", "", "[]");
        ReviewActivity activity = start(ReviewActivity.class, intent(ReviewActivity.class).putExtra("RecordID", 22));
        int sent = backend.requests("WorkServiceComment").size();
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.run();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests("WorkServiceComment").size());
    }

    /**
     * Passes the recipe as a JSON extra with FoodID 0 and OutsideFoodID 12; the requests below are
     * expected to use 12.
     */
    private static Intent recipe() {
        return intent(RecipeDetailsActivity.class)
                .putExtra("recipeEntity", "{\"FoodName\":\"番茄炒蛋\",\"FoodID\":0,\"OutsideFoodID\":12}");
    }

    /**
     * The recipe screen shows the dish, its collected state and its ingredient weights, scales the
     * weights by servings, and uncollects on a tap.
     */
    @Test
    public void recipeDetailsWithServingsAndCollecting() {
        backend.reply("CollectionResult/getCollectionResult", "000", "", "{\"IsCollection\":1}");
        backend.reply("FoodDataService/getDishDeatil", "000", "",
                "{\"DishName\":\"番茄炒蛋\",\"DishItems\":[{\"FoodName\":\"鸡蛋\",\"FoodQuantity\":50,\"FoodQuantityUnit\":\"克\"}]}");
        RecipeDetailsActivity activity = start(RecipeDetailsActivity.class, recipe());
        assertEquals("番茄炒蛋", text(activity, R.id.tv_title));
        String status = backend.lastRequest("CollectionResult/getCollectionResult");
        // The collection status is requested with CollectionType 3 and the outside food id as
        // CollectionID.
        assertTrue(status, status.contains("\"CollectionType\":3") && status.contains("\"CollectionID\":12"));
        assertTrue(backend.lastRequest("FoodDataService/getDishDeatil").contains("\"DishID\":12"));
        View collect = activity.findViewById(R.id.im_right_collection);
        // IsCollection 1 shows as a selected collect icon.
        assertTrue(collect.isSelected());
        ListView list = (ListView) activity.findViewById(R.id.lv_recipe_details);
        assertEquals("50克", text(list.getAdapter().getView(0, null, list), R.id.tv_food_weight));

        // Two servings double each ingredient: 50克 × 2 = 100克.
        activity.findViewById(R.id.im_add).performClick();
        assertEquals("2人份", text(activity, R.id.tv_food_num));
        assertEquals("100克", text(list.getAdapter().getView(0, null, list), R.id.tv_food_weight));
        // servings never go below one
        activity.findViewById(R.id.im_subduct).performClick();
        // From 2 servings, the first tap gives 1 and this second tap is held at 1.
        activity.findViewById(R.id.im_subduct).performClick();
        assertEquals("1人份", text(activity, R.id.tv_food_num));

        backend.reply("FoodCollect/putFoodCollect", "000", "", 0);
        // Tapping the selected icon uncollects: it sends Mode 2 with OutFoodID 12, deselects the
        // icon and shows the cancel toast.
        collect.performClick();
        Host.run();
        String sent = backend.lastRequest("FoodCollect/putFoodCollect");
        assertTrue(sent, sent.contains("\"OutFoodID\":12") && sent.contains("\"Mode\":2"));
        assertFalse(collect.isSelected());
        assertEquals("取消收藏食物", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recipeDetailsErrorShown() {
        backend.reply("CollectionResult/getCollectionResult", "000", "", "{\"IsCollection\":0}");
        backend.reply("FoodDataService/getDishDeatil", "201", "菜谱不存在", null);
        RecipeDetailsActivity activity = start(RecipeDetailsActivity.class, recipe());
        assertEquals("菜谱不存在", ShadowToast.getTextOfLatestToast());
        // On a detail error the list adapter is never set, unlike the sport error case, where an
        // empty adapter exists.
        assertNull(((ListView) activity.findViewById(R.id.lv_recipe_details)).getAdapter());
    }

    /**
     * Weight-list reply with a 3.5 goal and one record dated today through DateUtil, so the record
     * always falls on the current day. todayWeight is a double written into the JSON, so
     * weights(58) writes 58.0.
     */
    private static String weights(double todayWeight) {
        return "{\"LossWeightGoal\":3.5,\"Weights\":[{\"WeightExecutionID\":31,\"ScheduleTaskID\":11,\"Weight\":"
                + todayWeight + ",\"IsAbleDo\":1,\"WeightTimespan\":\"" + DateUtil.date2stamp(DateUtil.getTodayStr()) + "\"}]}";
    }

    /** Taps the day cell of the month the calendar shows. */
    private static void tapDay(CalendarDateView calendar, int day) {
        // Reads the calendar's private mCells array by reflection. Cells without a click listener
        // are skipped, and the day number is the text before the first line break.
        for (TextView cell : (TextView[]) ReflectionHelpers.getField(calendar, "mCells")) {
            if (cell.hasOnClickListeners() && cell.getText().toString().split("\n")[0].equals(String.valueOf(day))) {
                cell.performClick();
                return;
            }
        }
        // Fails the test when no clickable cell shows that day in the month currently displayed.
        throw new AssertionError("no cell for day " + day);
    }

    /**
     * Reads the activity's private popwin field and then that object's mContentView, both by
     * reflection, so renaming either field breaks the weight tests.
     */
    private static View popup(WeightRecordActivity activity) {
        Object popwin = ReflectionHelpers.getField(activity, "popwin");
        return ReflectionHelpers.getField(popwin, "mContentView");
    }

    /**
     * Weight screen for service plan 8, the id the weight tests check in their requests.
     */
    private static WeightRecordActivity weightRecord() {
        return start(WeightRecordActivity.class, intent(WeightRecordActivity.class).putExtra("ServicePlanID", 8));
    }

    /**
     * The paid weight screen loads the month and today's coach comments; tapping today opens the
     * edit popup, and committing sends an edit and reloads the month.
     */
    @Test
    public void paidWeightRecordCalendarCommitAndComments() {
        backend.reply("ServiceWeightList", "000", "", weights(60.5));
        backend.reply("ServiceCommentList", "000", "", "[{\"Name\":\"王教练\",\"Content\":\"体重下降了\",\"RemarkTime\":\"08:00\"},"
                + "{\"Name\":\"我\",\"Content\":\"好的\",\"RemarkTime\":\"09:00\"}]");
        WeightRecordActivity activity = weightRecord();
        String request = backend.lastRequest("ServiceWeightList");
        // The month request carries the plan id and today's date string from DateUtil.
        assertTrue(request, request.contains("\"ServicePlanID\":8") && request.contains(DateUtil.getTodayStr()));
        // The goal of 3.5 from weights() is shown with its label and the kg unit.
        assertEquals("本期建议减重目标：3.5kg", text(activity, R.id.tv_target_weight));
        // today's coach comments come with the month
        assertTrue(backend.lastRequest("ServiceCommentList").contains("\"ScheduleTaskID\":11"));
        // With two comments the block is visible, shows the first comment and offers to view the
        // whole conversation; the next test shows one comment giving 我要回复.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlayout_comment).getVisibility());
        assertEquals("体重下降了", text(activity, R.id.tv_detail));
        assertEquals("查看所有对话", text(activity, R.id.tv_answer));

        // today already has a weight: the popup edits it, and the month is fetched again
        int loads = backend.requests("ServiceWeightList").size();
        // The calendar view is the same CalendarDateView that tapDay reads mCells from.
        CalendarDateView calendar = (CalendarDateView) activity.findViewById(R.id.calendar_content);
        // Today's day of month from the device clock matches the record that weights() dates
        // today.
        tapDay(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        View popup = popup(activity);
        // The popup starts from the recorded 60.5 rather than a default value.
        assertEquals("60.5", text(popup, R.id.tv_weight_value));
        backend.reply("ServiceWeightComplete", "000", "", 1);
        popup.findViewById(R.id.tv_commit).performClick();
        Host.run();
        String sent = backend.lastRequest("ServiceWeightComplete");
        // OperationType 2 edits the existing record, identified by ScheduleTaskID 11 and
        // WeightExecutionID 31 from weights().
        assertTrue(sent, sent.contains("\"Weight\":60.5") && sent.contains("\"OperationType\":2")
                && sent.contains("\"ScheduleTaskID\":11") && sent.contains("\"WeightExecutionID\":31")
                && sent.contains("\"ServicePlanID\":8"));
        // Exactly one more month load follows the commit.
        assertEquals(loads + 1, backend.requests("ServiceWeightList").size());
    }

    @Test
    public void paidWeightRecordAnswerOpensTheDaysReview() {
        backend.reply("ServiceWeightList", "000", "", weights(60.5));
        backend.reply("ServiceCommentList", "000", "", "[{\"Name\":\"王教练\",\"Content\":\"体重下降了\"}]");
        WeightRecordActivity activity = weightRecord();
        assertEquals("我要回复", text(activity, R.id.tv_answer));
        activity.findViewById(R.id.tv_answer).performClick();
        Host.run();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(11, review.getIntExtra("ScheduleTaskID", 0));
        assertEquals(31, review.getIntExtra("RecordID", 0));
    }

    @Test
    public void paidWeightRecordDeleteAndRefusedDays() {
        backend.reply("ServiceWeightList", "000", "", weights(58));
        backend.reply("ServiceCommentList", "000", "", "[]");
        WeightRecordActivity activity = weightRecord();
        // An empty comment list hides the comment block.
        assertEquals(View.GONE, activity.findViewById(R.id.rlayout_comment).getVisibility());
        CalendarDateView calendar = (CalendarDateView) activity.findViewById(R.id.calendar_content);

        // deleting asks first, then sends operation 3
        tapDay(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        popup(activity).findViewById(R.id.tv_payment_delete_record).performClick();
        backend.reply("ServiceWeightComplete", "000", "", 0);
        // The delete is only sent after btn_right on the confirm dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        String sent = backend.lastRequest("ServiceWeightComplete");
        // Operation 3 deletes the record and still carries its weight, 58.
        assertTrue(sent, sent.contains("\"OperationType\":3") && sent.contains("\"Weight\":58"));

        // a server error on the commit is shown
        tapDay(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        backend.reply("ServiceWeightComplete", "310", "记录已锁定", null);
        popup(activity).findViewById(R.id.tv_commit).performClick();
        Host.run();
        assertEquals("记录已锁定", ShadowToast.getTextOfLatestToast());

        // One month ahead, day 1 lies in the future and is refused.
        calendar.onRightClick();
        tapDay(calendar, 1);
        assertEquals("未来不能记录", ShadowToast.getTextOfLatestToast());
        // Two steps back from the future month lands one month before the current one, where day 1
        // is expected to be refused as before the plan start.
        calendar.onLeftClick();
        calendar.onLeftClick();
        tapDay(calendar, 1);
        assertEquals("方案开始前不能记录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The weekly record screen shows its title, content and images, and tapping an image opens a
     * viewer at that image.
     */
    @Test
    public void weeklySportDetailsShowTheRecord() {
        backend.reply("ServiceWeekRecord", "000", "",
                "{\"WeekRecordID\":2,\"Title\":\"第一周\",\"Content\":\"瘦了一斤\",\"Imgs\":[{\"ImgUrl\":\"a.png\"},{\"ImgUrl\":\"b.png\"}]}");
        WeeklySportDetailsActivity activity = start(WeeklySportDetailsActivity.class,
                intent(WeeklySportDetailsActivity.class).putExtra("WeekTaskID", 14));
        assertTrue(backend.lastRequest("ServiceWeekRecord").contains("\"WeekTaskID\":14"));
        assertEquals("第一周", text(activity, R.id.tv_weekly_title));
        assertEquals("瘦了一斤", text(activity, R.id.tv_weekly_content));
        GridView images = (GridView) activity.findViewById(R.id.gv_weekly_image);
        assertEquals(2, images.getAdapter().getCount());
        // a picture opens the viewer at that picture
        images.getAdapter().getView(1, null, images).findViewById(R.id.img_comm_selected_photo).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("clickIndex", -1));
        assertEquals(2, viewer.getStringArrayListExtra("images_list").size());
    }

    /**
     * Content of the latest PopupWindow the app showed, taken from the application shadow rather
     * than from a screen field as in popup().
     */
    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Year-month-day with no zero padding, the same form as the SelectTime strings used below.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The girth screen for a service plan loads a day's records, adds a missing value from the
     * ruler popup, opens a record's review, and reloads for a day picked on the date screen.
     */
    @Test
    public void girthRecordsOfAServicePlan() {
        backend.reply("ServiceBodyDataList", "000", "", "[{\"BodyDataRecordID\":41,\"ScheduleTaskID\":6,\"RecordType\":61,\"RecordValue\":88,"
                + "\"CommentList\":[{\"Name\":\"李营养师\",\"Content\":\"胸围稳定\",\"RemarkTime\":\"08:00\",\"CommentatorType\":1}]},"
                + "{\"BodyDataRecordID\":0,\"ScheduleTaskID\":6,\"RecordType\":62,\"RecordValue\":0}]");
        PaymentRecordSurroundedDegreeActivity activity = start(PaymentRecordSurroundedDegreeActivity.class,
                intent(PaymentRecordSurroundedDegreeActivity.class).putExtra("ServicePlanID", 8));
        String request = backend.lastRequest("ServiceBodyDataList");
        // The default day is today, in the same format today() builds.
        assertTrue(request, request.contains("\"ServicePlanID\":8") && request.contains("\"ExeDate\":\"" + today() + "\""));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View chest = list.getAdapter().getView(0, null, list);
        // RecordValue 88 is shown as 88.0cm, and CommentatorType 1 is labelled 营养师点评.
        assertEquals("88.0cm", text(chest, R.id.tv_surroundDegreeDesc));
        assertEquals("营养师点评", text(chest, R.id.tv_CommentatorType));
        // A zero RecordValue shows as empty text.
        assertEquals("", text(list.getAdapter().getView(1, null, list), R.id.tv_surroundDegreeDesc));

        // the waist has no value yet: the ruler starts at its default and the value is added
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        View popup = latestPopup();
        // A row with no value opens the ruler at its default of 70.0.
        assertEquals("70.0", text(popup, R.id.tv_value));
        backend.reply("ServiceBodyDataComplete", "000", "", 55);
        popup.findViewById(R.id.tv_commit).performClick();
        Host.run();
        String sent = backend.lastRequest("ServiceBodyDataComplete");
        // OperationType 1 adds a new record with the ruler's 70 for type 62 under plan 8.
        assertTrue(sent, sent.contains("\"OperationType\":1") && sent.contains("\"RecordType\":62")
                && sent.contains("\"RecordValue\":70") && sent.contains("\"ServicePlanID\":8"));
        // The row then shows the committed value.
        assertEquals("70.0cm", text(list.getAdapter().getView(1, null, list), R.id.tv_surroundDegreeDesc));

        // the coach's comment on a row opens the review of that record
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_Reply).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(41, review.getIntExtra("RecordID", 0));
        assertEquals(6, review.getIntExtra("ScheduleTaskID", 0));

        // another day picked on the date screen is loaded
        activity.findViewById(R.id.bt_selectTime).performClick();
        Host.run();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSurroundedDateActivity.class.getName(), pick.getComponent().getClassName());
        // The picked day returns as SelectTime; the screen reloads with it as ExeDate and shows it
        // on the button.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectTime", "2024-3-1"));
        Host.run();
        assertTrue(backend.lastRequest("ServiceBodyDataList").contains("\"ExeDate\":\"2024-3-1\""));
        assertEquals("2024-3-1", text(activity, R.id.bt_selectTime));
    }

    @Test
    public void girthSavedOnThePickedDay() {
        backend.reply("ServiceBodyDataList", "000", "", "[{\"BodyDataRecordID\":0,\"ScheduleTaskID\":6,\"RecordType\":61,\"RecordValue\":0}]");
        PaymentRecordSurroundedDegreeActivity activity = start(PaymentRecordSurroundedDegreeActivity.class,
                intent(PaymentRecordSurroundedDegreeActivity.class).putExtra("ServicePlanID", 8));
        activity.findViewById(R.id.bt_selectTime).performClick();
        Host.run();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SelectTime", "2024-3-1"));
        Host.run();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        backend.reply("ServiceBodyDataComplete", "000", "", 56);
        latestPopup().findViewById(R.id.tv_commit).performClick();
        Host.run();
        assertTrue(backend.lastRequest("ServiceBodyDataComplete").contains("\"ExeDate\":\"2024-3-1\""));
    }

    /**
     * Two recorded girths under execution 7: 90.5 for type 61 on task item 70, and 66 for type 62
     * on task item 71.
     */
    private static final String BODY_DATA = "[{\"WeightPlanExecutionID\":7,\"WeightPlanTaskItemID\":70,\"BodyDataRecordID\":91,\"RecordType\":61,\"RecordValue\":90.5},"
            + "{\"WeightPlanExecutionID\":7,\"WeightPlanTaskItemID\":71,\"BodyDataRecordID\":92,\"RecordType\":62,\"RecordValue\":66}]";

    @Test
    public void editingGirthsChangesAndDeletes() {
        // The plan id set on Account is expected in the request as WeightPlanExecutionID.
        Account.setLatestPlanID(7);
        backend.reply("BodyDataList", "000", "", BODY_DATA);
        EditSurroundedDegreeActivity activity = start(EditSurroundedDegreeActivity.class, intent(EditSurroundedDegreeActivity.class));
        String request = backend.lastRequest("BodyDataList");
        assertTrue(request, request.contains("\"WeightPlanExecutionID\":7") && request.contains("\"TaskDate\":\"" + today() + "\""));
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The value 90.5 is shown with the cm unit.
        assertEquals("90.5cm", text(grid.getAdapter().getView(0, null, grid), R.id.tv_size));

        // changing a recorded value sends operation 2 and shows the new value
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        View popup = latestPopup();
        // The popup starts from the recorded 66.0.
        assertEquals("66.0", text(popup, R.id.tv_value));
        backend.reply("BodyDataComplete", "000", "", 92);
        popup.findViewById(R.id.tv_commit).performClick();
        Host.run();
        String sent = backend.lastRequest("BodyDataComplete");
        assertTrue(sent, sent.contains("\"OperationType\":2") && sent.contains("\"WeightPlanTaskItemID\":71")
                && sent.contains("\"RecordValue\":66"));

        // deleting asks first, sends operation 3 and clears the value
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        latestPopup().findViewById(R.id.tv_general_delete_record).performClick();
        backend.reply("BodyDataComplete", "000", "", 0);
        // The delete is only sent after btn_right on the confirm dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        assertTrue(backend.lastRequest("BodyDataComplete").contains("\"OperationType\":3"));
        // A deleted value renders as empty text, like an unrecorded one.
        assertEquals("", text(grid.getAdapter().getView(0, null, grid), R.id.tv_size));
    }

    @Test
    public void editingGirthsListErrorShown() {
        backend.reply("BodyDataList", "402", "没有执行中的方案", null);
        EditSurroundedDegreeActivity activity = start(EditSurroundedDegreeActivity.class, intent(EditSurroundedDegreeActivity.class));
        assertEquals("没有执行中的方案", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void editingGirthsOfAPickedDaySavesThatDay() {
        Account.setLatestPlanID(7);
        backend.reply("BodyDataList", "000", "", BODY_DATA);
        EditSurroundedDegreeActivity activity = start(EditSurroundedDegreeActivity.class, intent(EditSurroundedDegreeActivity.class));
        activity.findViewById(R.id.ll_title).performClick();
        Host.run();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SelectTime", "2024-3-1"));
        Host.run();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        backend.reply("BodyDataComplete", "000", "", 91);
        latestPopup().findViewById(R.id.tv_commit).performClick();
        Host.run();
        assertTrue(backend.lastRequest("BodyDataComplete").contains("\"RecordTime\":\"2024-3-1\""));
    }
}
