/*
 * Covers the sport task flows under Robolectric: searching the sport library, picking from the
 * tabbed lists, creating a custom sport and starting a custom plan. A Backend shared by the class
 * answers the search, list and send endpoints named by the constants with a queued code, message
 * and JSON. Each test queues replies, acts on the screen, calls Host.run() and parses the last
 * request body with JSONObject. The screens take the plan execution and task item ids from intent
 * extras, each send is expected to echo them, and a successful send is expected to return to
 * MainActivity and finish. The last group checks refused input and codes other than "000", whose
 * messages are expected as toasts.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.ralratra.Account;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SportSearchTest {

    /**
     * Endpoint paths used both to queue replies and to look up requests, so a reply and the
     * request it answers share one string.
     */
    private static final String SEARCH = "SportQuery/getSport";
    private static final String LIST = "SportList/getSportList";
    private static final String SEND = "taskSportComplete/SportComplete";

    /**
     * Started once for the class; a test that counts requests takes a baseline first rather than
     * assume none were made before it.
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
        // Reset before each test, so any screen that reads the latest plan id sees 7 whatever an
        // earlier test set.
        Account.setLatestPlanID(7);
    }

    /**
     * Wraps already-built item JSON in a page reply whose TotalCount is the item count as a
     * string; page() with no items gives an empty DataObject, which the search screen is expected
     * to treat as no result.
     */
    private static String page(String... items) {
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"" + items.length + "\",\"DataObject\":[");
        for (int i = 0; i < items.length; i++) {
            sb.append(i == 0 ? "" : ",").append(items[i]);
        }
        return sb.append("]}").toString();
    }

    /**
     * The factor is a double joined into the JSON, so 7.5 is written as 7.5 and 4 as 4.0; the
     * search row is expected to show it with "kcal", as in "7.5kcal".
     */
    private static String sport(int id, String name, double factor) {
        return "{\"SportID\":" + id + ",\"SportName\":\"" + name + "\",\"CalorieFactor\":" + factor + "}";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the minutes into the dialog that the row's + opened and confirms it. */
    private static void addFromRow(ListView list, int position, String minutes) {
        // The row is built afresh by the adapter rather than taken from the screen, and its +
        // handler opens the amount dialog. The typed text goes in as minutes before the dialog is
        // confirmed.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.rl_addfood).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_addfood_weight)).setText(minutes);
        dialog.findViewById(R.id.tv_addffood_sure).performClick();
    }

    private static SearchSportActivity openSearch() {
        // Plan execution 7 and task item 51 are the ids that each send from this screen must
        // carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSportActivity.class)
                .putExtra("weightPlanExecutionID", 7).putExtra("weightPlanSportTaskItemID", 51);
        return Robolectric.buildActivity(SearchSportActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aSearchedSportIsSentToTodaysSportTask() throws Exception {
        backend.reply(SEARCH, "000", "", page(sport(4, "慢跑", 7.5), sport(5, "快走", 4)));
        SearchSportActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.edit_search_content)).setText("跑");
        Host.run();
        JSONObject asked = new JSONObject(backend.lastRequest(SEARCH));
        assertEquals("跑", asked.getString("SportName"));
        assertEquals(1, asked.getInt("PageIndex"));
        // The first search asks for page 1 with 20 items per page.
        assertEquals(20, asked.getInt("PageSize"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_diet_search_result)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("7.5kcal", text(list.getAdapter().getView(0, null, list), R.id.tc_search_foodkacl));

        backend.reply(SEND, "000", "", "1");
        // Sending 30 minutes for the first row passes its id and name, together with the ids from
        // openSearch's extras.
        addFromRow(list, 0, "30");
        Host.run();
        JSONObject sent = new JSONObject(backend.lastRequest(SEND));
        assertEquals(4, sent.getInt("SportID"));
        assertEquals("慢跑", sent.getString("SportName"));
        assertEquals(30, sent.getInt("SportCompleted"));
        assertEquals(51, sent.getInt("WeightPlanTaskItemID"));
        assertEquals(7, sent.getInt("WeightPlanExecutionID"));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After a successful send the screen is expected to start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP and finish itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSportNotFoundOffersACustomSport() {
        backend.reply(SEARCH, "000", "", page(sport(4, "慢跑", 7.5)));
        SearchSportActivity activity = openSearch();
        EditText edit = (EditText) activity.findViewById(R.id.edit_search_content);
        edit.setText("跑");
        Host.run();
        // A second, empty reply for the new text switches the screen to its no-result state, whose
        // message quotes the query.
        backend.reply(SEARCH, "000", "", page());
        edit.setText("跳绳操");
        Host.run();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_noresult).getVisibility());
        assertEquals("运动库暂时没有“跳绳操”", text(activity.getWindow().getDecorView(), R.id.tv_searchfood_searchstring));
        activity.findViewById(R.id.rl_searchfood_creatfood).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreatSportActivity.class.getName(), create.getComponent().getClassName());
        // The create-sport screen receives the unmatched query as the sport name, along with the
        // same task item.
        assertEquals("跳绳操", create.getStringExtra("sportName"));
        assertEquals(51, create.getIntExtra("weightPlanSportTaskItemID", -1));
    }

    @Test
    public void theOftenEarlierAndCollectedTabsSendASportToTodaysTask() throws Exception {
        backend.reply(LIST, "000", "", page(sport(6, "游泳", 9)));
        // Baseline of earlier LIST requests, because the backend is shared across tests.
        int before = backend.requests(LIST).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSportNominateActivity.class)
                .putExtra("weightPlanExecutionID", 7).putExtra("weightPlanSportTaskItemID", 52);
        SearchSportNominateActivity activity = Robolectric.buildActivity(SearchSportNominateActivity.class, intent).setup().get();
        Host.run();
        List<String> asked = backend.requests(LIST);
        // Opening the screen sends three list requests, with TypeID 1, 2 and 3; each gets the same
        // one-sport reply, so every tab below shows one row.
        assertEquals(before + 3, asked.size());
        String all = asked.subList(before, asked.size()).toString();
        assertTrue(all, all.contains("\"TypeID\":1") && all.contains("\"TypeID\":2") && all.contains("\"TypeID\":3"));

        @SuppressWarnings("unchecked")
        List<Fragment> tabs = (List<Fragment>) ReflectionHelpers.getField(activity, "viewList");
        for (Fragment tab : tabs) {
            ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_diet_search_before)).getRefreshableView();
            assertEquals(1, list.getAdapter().getCount());
        }

        // the collected tab sends one
        activity.findViewById(R.id.rlayout_diet_search_collection).performClick();
        Host.run();
        ListView collected = ((PullToRefreshListView) tabs.get(2).getView().findViewById(R.id.lv_diet_search_before)).getRefreshableView();
        backend.reply(SEND, "000", "", "1");
        // 45 minutes of sport 6 are sent against task item 52 from the intent, after which the
        // screen finishes.
        addFromRow(collected, 0, "45");
        Host.run();
        JSONObject sent = new JSONObject(backend.lastRequest(SEND));
        assertEquals(6, sent.getInt("SportID"));
        assertEquals(45, sent.getInt("SportCompleted"));
        assertEquals(52, sent.getInt("WeightPlanTaskItemID"));
        assertTrue(activity.isFinishing());

        // the search bar opens the search screen for the same task
        activity.findViewById(R.id.llayout_diet_search_food).performClick();
        // The search bar passes the same task item, 52, on to SearchSportActivity.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchSportActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(52, search.getIntExtra("weightPlanSportTaskItemID", -1));
    }

    @Test
    public void aCustomSportIsSentWithItsNameAndMinutes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatSportActivity.class)
                .putExtra("weightPlanExecutionID", 7).putExtra("weightPlanSportTaskItemID", 53).putExtra("sportName", "跳绳操");
        CreatSportActivity activity = Robolectric.buildActivity(CreatSportActivity.class, intent).setup().get();
        View done = activity.findViewById(R.id.tv_nav_right);
        // The done button stays disabled until minutes are typed.
        assertFalse(done.isEnabled());
        ((EditText) activity.findViewById(R.id.et_creat_sporttime)).setText("25");
        assertTrue(done.isEnabled());

        backend.reply(SEND, "000", "", "1");
        done.performClick();
        Host.run();
        JSONObject sent = new JSONObject(backend.lastRequest(SEND));
        // A custom sport has no library id, so it is sent with SportID 0 and the typed name and
        // minutes.
        assertEquals(0, sent.getInt("SportID"));
        assertEquals("跳绳操", sent.getString("SportName"));
        assertEquals(25, sent.getInt("SportCompleted"));
        assertEquals(53, sent.getInt("WeightPlanTaskItemID"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCustomPlanWithANameAndACycleGoesOnToItsWeights() {
        // Set to 0 before the screen is built, here and in the next test, so both start from the
        // same account state.
        Account.setLatestPlanNum(0);
        AddCustomActivity activity = Robolectric.buildActivity(AddCustomActivity.class).setup().get();
        View go = activity.findViewById(R.id.bt_bottom);
        ((EditText) activity.findViewById(R.id.et_content)).setText("夏日瘦身");
        activity.findViewById(R.id.tv_cycle_details).performClick();
        // Tapping the cycle field shows the wheel; submitting without turning it takes the
        // default, which the test expects to be 15.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_wheelView).getVisibility());
        activity.findViewById(R.id.tv_subimt).performClick();
        assertEquals("15", text(activity.getWindow().getDecorView(), R.id.tv_cycle_details));
        assertTrue(go.isEnabled());
        go.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeightSetActivity.class.getName(), next.getComponent().getClassName());
        // Days is passed as a string, together with the title and the "custom" marker.
        assertEquals("15", next.getStringExtra("Days"));
        assertEquals("夏日瘦身", next.getStringExtra("WeightPlanTitle"));
        assertEquals("custom", next.getStringExtra("custom"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aCustomPlanWithoutANameIsRefused() {
        Account.setLatestPlanNum(0);
        AddCustomActivity activity = Robolectric.buildActivity(AddCustomActivity.class).setup().get();
        View go = activity.findViewById(R.id.bt_bottom);
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        activity.findViewById(R.id.tv_cycle_details).performClick();
        activity.findViewById(R.id.tv_subimt).performClick();
        assertFalse(go.isEnabled());
        go.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedSportIsShownAndTheScreenStays() {
        // No weightPlanExecutionID extra is passed here; only the refusal path is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatSportActivity.class)
                .putExtra("weightPlanSportTaskItemID", 53).putExtra("sportName", "跳绳操");
        CreatSportActivity custom = Robolectric.buildActivity(CreatSportActivity.class, intent).setup().get();
        ((EditText) custom.findViewById(R.id.et_creat_sporttime)).setText("25");
        // Code "402" is expected to show the reply's message and keep the screen open instead of
        // going home.
        backend.reply(SEND, "402", "运动任务已结束", null);
        custom.findViewById(R.id.tv_nav_right).performClick();
        Host.run();
        assertEquals("运动任务已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isFinishing());

        // A failing search code is expected to show its message as a toast as well.
        backend.reply(SEARCH, "301", "搜索暂不可用", null);
        SearchSportActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search_content)).setText("跑");
        Host.run();
        assertEquals("搜索暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
