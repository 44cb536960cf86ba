package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.ralratra.Account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    @Before
    public void setUp() {
        Account.setLatestPlanID(7);
    }

    private static String remarks(String... texts) {
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"" + texts.length + "\",\"DataObject\":[");
        for (int i = 0; i < texts.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"DietitianRemark\":\"").append(texts[i])
                    .append("\",\"ExecDate\":\"2024-03-0").append(i + 1).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private static ListView remarkList(HistoryRamarkActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark)).getRefreshableView();
    }

    @Test
    public void coachRemarksLoadPageByPage() {
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("少吃油炸", "多喝水"));
        HistoryRamarkActivity activity = Robolectric.buildActivity(HistoryRamarkActivity.class).setup().get();
        Host.run();
        ListView list = remarkList(activity);
        assertEquals(2, list.getAdapter().getCount());
        String request = backend.lastRequest("taskRemrks/getRemrks");
        assertTrue(request, request.contains("\"PageIndex\":1") && request.contains("\"PageSize\":10")
                && request.contains("\"WeightPlanExecutionID\":7"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("少吃油炸", ((TextView) row.findViewById(R.id.tv_remark_content)).getText().toString());
        assertEquals("3月1日", ((TextView) row.findViewById(R.id.tv_reamrk_time)).getText().toString());

        // pull up: the next page is appended
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("早睡"));
        ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest("taskRemrks/getRemrks").contains("\"PageIndex\":2"));
        assertEquals(3, list.getAdapter().getCount());

        // pull down: page 1 again replaces the list
        backend.reply("taskRemrks/getRemrks", "000", "", remarks("坚持"));
        ((PullToRefreshListView) activity.findViewById(R.id.lv_history_remark))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        assertTrue(backend.lastRequest("taskRemrks/getRemrks").contains("\"PageIndex\":1"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void coachRemarksErrorCodeShown() {
        backend.reply("taskRemrks/getRemrks", "301", "方案不存在", null);
        HistoryRamarkActivity activity = Robolectric.buildActivity(HistoryRamarkActivity.class).setup().get();
        Host.run();
        assertEquals("方案不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, remarkList(activity).getAdapter().getCount());
    }

    private static String girths() {
        return "{\"DataObject\":{\"MaxValue\":\"90\",\"MinValue\":\"85\",\"Records\":["
                + "{\"RecordDate\":\"2024-03-01\",\"RecordValue\":88.5},"
                + "{\"RecordDate\":\"2024-03-08\",\"RecordValue\":87}]}}";
    }

    @SuppressWarnings("unchecked")
    private static List<String> curveDates(HistoricalRecordActivity activity) {
        LineGraphicView curve = (LineGraphicView) activity.findViewById(R.id.curveView);
        return (List<String>) ReflectionHelpers.getField(curve, "mXList");
    }

    @Test
    public void girthHistoryCurveForAServicePlan() {
        backend.reply("ServiceBodyDatas", "000", "", girths());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalRecordActivity.class);
        intent.putExtra("ServicePlanID", 12);
        HistoricalRecordActivity activity = Robolectric.buildActivity(HistoricalRecordActivity.class, intent)
                .setup().get();
        Host.run();
        String request = backend.lastRequest("ServiceBodyDatas");
        assertTrue(request, request.contains("\"ServicePlanID\":12") && request.contains("\"RecordType\":61"));
        assertEquals("[03-01, 03-08]", curveDates(activity).toString());

        // picking the waist asks for its records
        activity.findViewById(R.id.tv_waist).performClick();
        Host.run();
        assertTrue(backend.lastRequest("ServiceBodyDatas").contains("\"RecordType\":62"));
        assertEquals("腰围", ((TextView) activity.findViewById(R.id.tv_PartsBody)).getText().toString());
    }

    @Test
    public void girthHistoryOfThePlanAndErrorCodes() {
        backend.reply("BodyDatas", "000", "", girths());
        HistoricalRecordActivity activity = Robolectric.buildActivity(HistoricalRecordActivity.class).setup().get();
        Host.run();
        String request = backend.lastRequest("BodyDatas");
        assertTrue(request, request.contains("\"WeightPlanExecutionID\":7") && request.contains("\"RecordType\":51"));
        assertEquals(2, curveDates(activity).size());

        backend.reply("BodyDatas", "208", "暂无记录", null);
        activity.findViewById(R.id.tv_upperAarm).performClick();
        Host.run();
        assertTrue(backend.lastRequest("BodyDatas").contains("\"RecordType\":56"));
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicePlanErrorCodeShown() {
        backend.reply("ServiceBodyDatas", "208", "暂无记录", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalRecordActivity.class);
        intent.putExtra("ServicePlanID", 12);
        Robolectric.buildActivity(HistoricalRecordActivity.class, intent).setup();
        Host.run();
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }
}
