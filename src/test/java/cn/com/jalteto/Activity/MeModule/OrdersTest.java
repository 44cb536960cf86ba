/*
 * Checks ApplyRefundActivity and SearchLogisticsActivity against a local Backend. openRefund
 * builds the refund screen for order 9, item 90 at price 59.9, with a ServiceStatus that decides
 * the ApplyType sent: 1 gives ApplyType 2 and 3 gives ApplyType 1. The refund tests pick a reason
 * from the wheel, type a note, submit, and then check the request JSON, the toast and whether the
 * screen finishes. The logistics test stubs one delivery record and reads the carrier and waybill
 * from the list row built from it.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;
import cc.quareren.Host;
import cc.quareren.backend.Backend;
import cn.com.ralratra.Account;

import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A refund for an order's item and an order's logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Backend paths used both to stub replies and to read what the screens sent.
     */
    private static final String REFUND = "RefundHandle/PutRefundApply";
    private static final String DELIVERY = "Distribution/GetDelivery";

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
        // Every test acts as member 5.
        Account.setsMemberId("5");
    }

    @After
    public void idle() {
        // lets ButterKnife's debounced clicks come back on for the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a view that ButterKnife binds: it takes one click until the main looper runs. */
    private static void click(Activity activity, int id) {
        // Host.run() follows each click, so assertions on requests and toasts see everything the
        // click started.
        activity.findViewById(id).performClick();
        Host.run();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ApplyRefundActivity openRefund(int serviceStatus) {
        // SellPrice is a float extra; 59.9f is shown as "¥59.9".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class)
                .putExtra("OrderID", 9).putExtra("OrderItemID", 90)
                .putExtra("SellPrice", 59.9f).putExtra("ServiceStatus", serviceStatus);
        return Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
    }

    @Test
    public void aRefundIsAppliedForWithTheChosenReason() {
        ApplyRefundActivity activity = openRefund(1);
        assertEquals("¥59.9", text(activity, R.id.tv_money));

        // Opening the reason wheel hides the submit button while the wheel is shown.
        click(activity, R.id.tv_why);
        assertEquals(View.GONE, activity.findViewById(R.id.bt_subimt).getVisibility());
        ((WheelView) ((android.view.ViewGroup) activity.findViewById(R.id.rl_wheelView)).getChildAt(1)).setSelection(2);
        click(activity, R.id.tv_subimt);
        assertEquals("缺货", text(activity, R.id.tv_why));
        ((EditText) activity.findViewById(R.id.et_describe)).setText("等太久了");

        // Stubbed right before the submit so that this test's reply is the one answered.
        backend.reply(REFUND, "000", "", null);
        click(activity, R.id.bt_subimt);
        String sent = backend.lastRequest(REFUND);
        // The ids come from the intent extras, ApplyType 2 follows from ServiceStatus 1, and the
        // typed note is sent under the key ApplyRemart.
        assertTrue(sent, sent.contains("\"OrderID\":9") && sent.contains("\"OrderItemID\":90"));
        assertTrue(sent.contains("\"ApplyType\":2"));
        assertTrue(sent.contains("\"ApplyRemart\":\"等太久了\""));
        // On success the toast is shown and the screen finishes.
        assertEquals("退款发起成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefundOfAnArrangedServiceSaysItIsFollowedUpAndARefusalKeepsTheScreen() {
        // ServiceStatus 3 sends ApplyType 1 and gets a different success toast.
        ApplyRefundActivity activity = openRefund(3);
        backend.reply(REFUND, "000", "", null);
        click(activity, R.id.bt_subimt);
        assertTrue(backend.lastRequest(REFUND).contains("\"ApplyType\":1"));
        assertEquals("已收到退款要求，因营养师已为您做好服务安排，我们会在24小时内跟进处理",
                ShadowToast.getTextOfLatestToast());

        // A fresh screen; the "R01" refusal's own message is toasted, and the screen stays open.
        activity = openRefund(1);
        backend.reply(REFUND, "R01", "该商品已申请退款", null);
        click(activity, R.id.bt_subimt);
        assertEquals("该商品已申请退款", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOrdersLogisticsShowTheCarrierAndWaybill() {
        // The reply's message is toasted, and its single data object becomes a single row.
        backend.reply(DELIVERY, "000", "查询成功", "{\"CarrierName\":\"顺丰速运\",\"ShippingCode\":\"SF1001\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLogisticsActivity.class)
                .putExtra("OrderID", 9).putExtra("OrderImgUrl", "http://q.cc/goods/7.jpg");
        SearchLogisticsActivity activity = Robolectric.buildActivity(SearchLogisticsActivity.class, intent)
                .setup().get();
        // Host.run() lets the delivery request that the screen sends on setup be answered.
        Host.run();
        assertTrue(backend.lastRequest(DELIVERY).contains("\"OrderID\":9"));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Both row texts prefix the reply's values with a fixed label.
        assertEquals("承运来源：顺丰速运", ((TextView) row.findViewById(R.id.tv_logisticsSource)).getText().toString());
        assertEquals("运单编号：SF1001", ((TextView) row.findViewById(R.id.tv_orderNumber)).getText().toString());
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
    }
}
