/*
 * Covers the work centre screens against a shared local backend. Each test registers canned
 * replies per endpoint before building an activity. It then calls Host.run() after every step that
 * sends a request, and checks tabs, list rows, started intents and the last request body. The
 * cases are the member tab (opening a member, a reply without data, row reuse, an error code), the
 * message tab (type filter and footer paging), member search with its kept history, and a member's
 * daily records with choosing another day through SelectDateActivity.
 */
package cn.com.jalteto.Activity.WorkSpace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.Activity.MeModule.WorkCenterLatestActivity;
import cn.com.jalteto.Fragment.WorkSpace.MemberListFragment;
import cn.com.jalteto.util.DateUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkSpaceTest {

    /**
     * Two members. TotalCount is a JSON string that feeds "共有用户2个". Only the first member has a
     * Birthday, and ServicePlanID 70 and 80 are the values the details intent must carry for rows
     * 0 and 1.
     */
    private static final String MEMBERS = "{\"TotalCount\":\"2\",\"TotalPages\":\"1\",\"DataObject\":["
            + "{\"MemberID\":7,\"ServicePlanID\":70,\"MemberName\":\"小王\",\"Gender\":1,\"Birthday\":\"1990-01-01\"},"
            + "{\"MemberID\":8,\"ServicePlanID\":80,\"MemberName\":\"小李\",\"Gender\":2}]}";
    /**
     * Used where the member list should stay empty, so that the message or search tests control
     * what the screen shows.
     */
    private static final String EMPTY_PAGE = "{\"TotalCount\":\"0\",\"TotalPages\":\"0\",\"DataObject\":[]}";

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

    /**
     * Builds a WorkServiceNews body with one item per name. ScheduleTaskID is the 1-based
     * position, and each item has the same OperationType 1, TaskType 5 and time. For example,
     * messages("小王", "小李") yields IDs 1 and 2, and no names yields {"DataObject":[]}.
     */
    private static String messages(String... names) {
        StringBuilder sb = new StringBuilder("{\"DataObject\":[");
        for (int i = 0; i < names.length; i++) {
            // The comma goes before every item except the first, so the array stays valid JSON.
            sb.append(i > 0 ? "," : "").append("{\"ScheduleTaskID\":").append(i + 1)
                    .append(",\"MemberName\":\"").append(names[i])
                    .append("\",\"OperationType\":1,\"TaskType\":5,\"OperationTime\":\"1714550400\"}");
        }
        return sb.append("]}").toString();
    }

    /**
     * Callers register the WorkServiceMemberList reply, and any WorkServiceNews reply, before
     * calling, because every test here does so before building the screen.
     */
    private static WorkSpaceMainActivity workCentre() {
        // ServiceNumber 2 and MessageNumber 5 are the counts that appear in the two tab titles.
        backend.reply("WorkServiceCurrent", "000", "", "{\"ServiceNumber\":2,\"MessageNumber\":5}");
        WorkSpaceMainActivity activity = Robolectric.buildActivity(WorkSpaceMainActivity.class).setup().get();
        Host.run();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Getting the footer at position count minus 1 assumes the list still has a footer, so callers
     * check getFooterViewsCount where that matters. For the same reason, row counts elsewhere
     * subtract 1 while a footer is attached.
     */
    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void workCentreShowsCountsAndMembersAndOpensAMember() {
        backend.reply("WorkServiceMemberList", "000", "", MEMBERS);
        WorkSpaceMainActivity activity = workCentre();

        assertEquals("服务会员(2)", text(activity, R.id.tv_tab_member));
        assertEquals("最新消息(5)", text(activity, R.id.tv_tab_message));
        assertEquals("共有用户2个", text(activity, R.id.tv_member_count));
        ListView list = (ListView) activity.findViewById(R.id.listview_members);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小王", text(list.getAdapter().getView(0, null, list), R.id.tv_member_name));

        // Position 1 is 小李, so the intent must carry ServicePlanID 80 and a MemberEntity JSON with
        // that name.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80, next.getIntExtra("ServicePlanID", -1));
        assertTrue(next.getStringExtra("MemberEntity").contains("小李"));
    }

    @Test
    public void aReplyWithoutMembersLeavesTheShownRowsOpenable() {
        // a "000" reply with no DataObject keeps the shown members, and row 0 opens its details
        backend.reply("WorkServiceMemberList", "000", "", MEMBERS);
        WorkSpaceMainActivity activity = workCentre();
        // This reply is "000" but lacks DataObject. getData("", 1) is called directly on the
        // fragment, which is found by its class-name tag.
        backend.reply("WorkServiceMemberList", "000", "", "{\"TotalCount\":\"0\",\"TotalPages\":\"0\"}");
        ((MemberListFragment) activity.getFragmentManager().findFragmentByTag(MemberListFragment.class.getName())).getData("", 1);
        Host.run();

        ListView list = (ListView) activity.findViewById(R.id.listview_members);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(70, next.getIntExtra("ServicePlanID", -1));
    }

    @Test
    public void aReusedMemberRowShowsTheAgeAgain() {
        backend.reply("WorkServiceMemberList", "000", "", MEMBERS);
        ListView list = (ListView) workCentre().findViewById(R.id.listview_members);
        // Row 1 (小李, no Birthday) is built first and passed as convertView for row 0. The age view
        // must therefore be made visible and filled again for 小王.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_message_type).getVisibility());
        assertEquals(DateUtil.showAge("1990-01-01") + " 岁", text(row, R.id.tv_message_type));
    }

    @Test
    public void memberListErrorCodeIsShown() {
        // An error code with a message and a null body. The message must appear as a toast, and
        // the list must stay empty.
        backend.reply("WorkServiceMemberList", "201", "没有权限", null);
        WorkSpaceMainActivity activity = workCentre();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_members)).getAdapter().getCount());
    }

    @Test
    public void messageListIsFilteredByTheChosenType() {
        backend.reply("WorkServiceMemberList", "000", "", EMPTY_PAGE);
        backend.reply("WorkServiceNews", "000", "", messages("小王", "小李"));
        WorkSpaceMainActivity activity = workCentre();
        activity.findViewById(R.id.tv_tab_message).performClick();
        Host.run();

        ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);
        // On the message tab the footer counts as an adapter item, so two messages give a count of
        // 3.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("添加了运动", text(list.getAdapter().getView(0, null, list), R.id.tv_message_type));
        assertEquals("全部", text(activity, R.id.tv_choice_name));
        // With the "全部" choice, the request sends TaskType as an empty string.
        assertTrue(backend.lastRequest("WorkServiceNews").contains("\"TaskType\":\"\""));

        // Registered before the filter is picked, so the filtered request receives a single
        // message.
        backend.reply("WorkServiceNews", "000", "", messages("小李"));
        activity.findViewById(R.id.rlayout_choice).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(popup.findViewById(R.id.rlayout_all).isSelected());
        popup.findViewById(R.id.rlayout_diet).performClick();
        Host.run();

        String sent = backend.lastRequest("WorkServiceNews");
        // Choosing 饮食 sends the codes 41,42,43,44 and starts again from page 1.
        assertTrue(sent, sent.contains("\"TaskType\":\"41,42,43,44\"") && sent.contains("\"PageIndex\":1"));
        assertEquals("饮食", text(activity, R.id.tv_choice_name));
        assertEquals(1, list.getAdapter().getCount() - 1);
    }

    @Test
    public void messageFooterLoadsTheNextPagesOfTheTypeUntilOneIsEmpty() {
        backend.reply("WorkServiceMemberList", "000", "", EMPTY_PAGE);
        backend.reply("WorkServiceNews", "000", "", messages("小王"));
        WorkSpaceMainActivity activity = workCentre();
        activity.findViewById(R.id.tv_tab_message).performClick();
        Host.run();
        ListView list = (ListView) activity.findViewById(R.id.pull_refresh_list);

        backend.reply("WorkServiceNews", "000", "", messages("小李"));
        footer(list).performClick();
        Host.run();
        assertTrue(backend.lastRequest("WorkServiceNews").contains("\"PageIndex\":2"));
        assertEquals(2, list.getAdapter().getCount() - 1);

        backend.reply("WorkServiceNews", "000", "", "{\"DataObject\":[]}");
        footer(list).performClick();
        Host.run();
        assertTrue(backend.lastRequest("WorkServiceNews").contains("\"PageIndex\":3"));
        assertEquals(0, list.getFooterViewsCount());
        // The footer is gone, so the count here is the row count without subtracting 1.
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Fires IME_ACTION_SEARCH on the field, as the keyboard's search key does, and then runs the
     * request.
     */
    private static SearchMemberActivity search(String key) {
        SearchMemberActivity activity = Robolectric.buildActivity(SearchMemberActivity.class).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edit_key);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.run();
        return activity;
    }

    @Test
    public void searchShowsTheMembersFoundAndKeepsThemAsHistory() {
        backend.reply("WorkServiceMemberList", "000", "", MEMBERS);
        // The key has spaces around it. The request must carry the trimmed "小" with PageSize 10.
        SearchMemberActivity activity = search(" 小 ");

        String sent = backend.lastRequest("WorkServiceMemberList");
        assertTrue(sent, sent.contains("\"MemberName\":\"小\"") && sent.contains("\"PageSize\":10"));
        ListView list = (ListView) activity.findViewById(R.id.listview_members);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_text).getVisibility());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(70, next.getIntExtra("ServicePlanID", -1));
        assertTrue(next.getStringExtra("MemberEntity").contains("小王"));

        // The next visit shows the kept result; the footer clears it.
        SearchMemberActivity again = Robolectric.buildActivity(SearchMemberActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.listview_members);
        assertEquals(2, history.getAdapter().getCount() - 1);
        footer(history).performClick();
        assertEquals(0, history.getAdapter().getCount() - 1);
    }

    @Test
    public void searchThatFindsNobodyEmptiesTheListAndCancelCloses() {
        backend.reply("WorkServiceMemberList", "000", "", MEMBERS);
        SearchMemberActivity activity = search("小");
        // The second search gets an empty page. The list must lose its rows and its footer, and
        // the result label must be hidden.
        backend.reply("WorkServiceMemberList", "000", "", EMPTY_PAGE);
        EditText edit = (EditText) activity.findViewById(R.id.edit_key);
        edit.setText("无人");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.run();

        ListView list = (ListView) activity.findViewById(R.id.listview_members);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search_text).getVisibility());

        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberDetailsShowRecordsOfTheDayAndAnotherDayCanBeChosen() {
        // Two schedule days. The task list reply below is for day 2, which matches the "第2天"
        // label.
        backend.reply("WorkServiceTaskSchedule", "000", "",
                "[{\"ScheduleDays\":1,\"ScheduleID\":1,\"ScheduleTime\":\"2024-05-01\"},"
                        + "{\"ScheduleDays\":2,\"ScheduleID\":2,\"ScheduleTime\":\"2024-05-02\"}]");
        backend.reply("WorkServiceTaskList", "000", "", "{\"ScheduleDays\":2,\"ScheduleTime\":\"2024-05-02\","
                + "\"ScheduleTaskItems\":[{\"ScheduleTaskID\":31,\"TaskType\":41,\"TaskContent\":\"燕麦粥\","
                + "\"ExcDate\":\"2024-05-02 08:00\",\"TaskHandleTime\":\"2024-05-02 08:30\","
                + "\"ImgItems\":[{\"ImgUrl\":\"/a.jpg\"},{\"ImgUrl\":\"/b.jpg\"}],"
                + "\"CommentList\":[{\"Content\":\"搭配不错\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class);
        intent.putExtra("ServicePlanID", 70);
        intent.putExtra("MemberEntity", "{\"MemberID\":7,\"ServicePlanID\":70,\"MemberName\":\"小王\"}");
        UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        Host.run();

        // The first request asks for today's records, using the member ID from MemberEntity and
        // the plan ID from the extra.
        String sent = backend.lastRequest("WorkServiceTaskList");
        assertTrue(sent, sent.contains("\"ExeDate\":\"" + DateUtil.getTodayStr() + "\"")
                && sent.contains("\"MemberID\":7") && sent.contains("\"ServicePlanID\":70"));
        assertEquals("第2天", text(activity, R.id.tv_schedule_day));
        ListView list = (ListView) activity.findViewById(R.id.lv_user_record);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Task type 41 shows as "提交了早餐". The image index starts at "1/2" for the two images.
        assertEquals("提交了早餐", text(row, R.id.tv_category));
        assertEquals("燕麦粥", text(row, R.id.tv_content));
        assertEquals("1/2", text(row, R.id.tv_imageindex));
        assertEquals("搭配不错", text(row, R.id.tv_comment_content));

        row.findViewById(R.id.tv_comment_click).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkCenterLatestActivity.class.getName(), comments.getComponent().getClassName());
        // Tapping the comment link opens WorkCenterLatestActivity for task 31.
        assertEquals(31, comments.getIntExtra("ScheduleTaskID", -1));

        // Choosing day 1 in SelectDateActivity asks for that day's records.
        activity.findViewById(R.id.tv_select_date).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // Passes the shown day's number, 2, to the date chooser.
        assertEquals(2, choose.getIntExtra("mLookDayNum", -1));
        SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, choose).setup().get();
        AbsListView grid = (AbsListView) select.findViewById(R.id.gv_date);
        // The grid has one cell per schedule entry in the WorkServiceTaskSchedule reply.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_workspace_date).performClick();
        select.findViewById(R.id.im_close).performClick();
        // Picking the first cell and closing ends the chooser with result code 100 and that cell's
        // date, 2024-05-01.
        assertEquals(100, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("2024-05-01", result.getStringExtra("selectDate"));

        // The chooser's result is fed back for the same intent. The next task list request must
        // then ask for 2024-05-01.
        shadowOf(activity).receiveResult(choose, 100, result);
        Host.run();
        assertTrue(backend.lastRequest("WorkServiceTaskList").contains("\"ExeDate\":\"2024-05-01\""));
    }
}
