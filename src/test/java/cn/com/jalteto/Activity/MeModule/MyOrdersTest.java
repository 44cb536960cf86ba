/*
 * Exercises the order screens under Robolectric against one Backend for the class: the order list
 * with its two tabs and cancelling, exchange orders, order details and paying through Billing,
 * order search, exchange order submission and promotions. Each test registers replies per request
 * path, opens a screen and calls Host.run so its requests complete. It then checks labels, toasts,
 * started intents and, through backend.lastRequest, the request bodies. Member 5 is set before
 * each test; after each test Billing goes back to unpaid and the main looper is idled.
 * openUnpaidOrder and openPromotion open the two screens that several tests share.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cc.quareren.pay.Billing;
import cn.com.jalteto.Activity.Discover.IntroducePromotionActivity;
import cn.com.jalteto.Activity.Discover.PromotionActivity;
import cn.com.jalteto.Activity.HomePage.BuySuccessActivity;
import cn.com.jalteto.Activity.HomePage.OrderDetailsActivity;
import cn.com.jalteto.Activity.HomePage.OrdersSubmittedDetailsActivity;
import cn.com.jalteto.Fragment.MeModule.ExchangeOrdersFragment;
import cn.com.jalteto.Fragment.MeModule.OrderFragment;
import cn.com.ralratra.Account;

import org.junit.After;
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

/** My orders: the tabs and cancelling, exchange orders, order details and paying, searching, an exchange order. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Shared by every test in the class, so each test registers the replies its screens request.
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

    /**
     * Order list requests are expected to carry this id as the string "5".
     */
    @Before
    public void member() {
        Account.setsMemberId("5");
    }

    /**
     * Runs after every test: aPaidOrderOpensTheSuccessScreen sets Billing to paid, and resetting
     * here keeps later tests unpaid. Idling the main looper runs whatever is still posted to it
     * before the next test starts.
     */
    @After
    public void idle() {
        Billing.setPaid(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One order, OrderID 11 with number NO11 and status 1, which the list shows with a pay button.
     * Its one goods line is 2 at 12.5, so PayAmount 25 is expected as ¥25.00.
     */
    private static final String ORDERS = "{\"TotalCount\":1,\"DataObject\":[{\"OrderID\":11,\"OrderNo\":\"NO11\","
            + "\"OrderStatus\":1,\"PayAmount\":25,\"OrderTime\":1700000000000,\"GoodsItem\":[{\"GoodsName\":\"代餐粉\","
            + "\"GoodsNumber\":2,\"PayPrice\":12.5,\"GoodsSpec1Name\":\"香草\",\"GoodsSpec2Name\":\"大罐\"}]}]}";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment of the given type attached to the activity. Throwing
     * AssertionError puts the missing tab's name in the test failure instead of returning null.
     */
    private static Fragment tab(MyOrderListActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void myOrdersShowTheirTabsAndAnUnpaidOrderIsCancelled() {
        // Both tabs load at startup, so both list paths get a reply.
        backend.reply("OrderList/GetList", "000", "", ORDERS);
        backend.reply("ExchangeOrderList/GetList", "000", "", "{\"DataObject\":[]}");
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        Host.run();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_title);
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的订单", tabs.getTabAt(0).getText().toString());
        assertEquals("兑换订单", tabs.getTabAt(1).getText().toString());
        // The order list is requested with HandleType 0, page size 20 and the member id as a
        // string. The request body doubles as the assertion message, so a failure shows what was
        // sent.
        String request = backend.lastRequest("OrderList/GetList");
        assertTrue(request, request.contains("\"HandleType\":0") && request.contains("\"PageSize\":20")
                && request.contains("\"MemberID\":\"5\""));

        OrderFragment orders = (OrderFragment) tab(activity, OrderFragment.class);
        ExpandableListView list = (ExpandableListView) orders.getView().findViewById(R.id.expandableListView);
        // Group 0, child 0 is the goods line of order 11.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("代餐粉", ((TextView) row.findViewById(R.id.tv_orderName)).getText().toString());
        assertEquals("¥25.00", ((TextView) row.findViewById(R.id.tv_orderPrice)).getText().toString());
        assertEquals("去付款", ((TextView) row.findViewById(R.id.bt_payAndDeleteOrder)).getText().toString());

        // cancelling asks first, then sends the order's number, and the list shows its new status
        backend.reply("CancelOrder/Cancel", "000", "订单已取消", null);
        // The reload after cancelling returns the same order with status 4, after which the pay
        // button text is expected to be empty.
        backend.reply("OrderList/GetList", "000", "", ORDERS.replace("\"OrderStatus\":1", "\"OrderStatus\":4"));
        row.findViewById(R.id.bt_cancel).performClick();
        // The click only opens a confirmation; the cancel request is not checked until its right
        // button has been pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要取消订单?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        Host.run();
        assertTrue(backend.lastRequest("CancelOrder/Cancel").contains("\"OrderNo\":\"NO11\""));
        // Even with success code 000, the reply's message is what the toast shows.
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.bt_payAndDeleteOrder)).getText().toString());
    }

    @Test
    public void myOrdersOutliveALateReplyARecreationAndALostConnection() throws Exception {
        backend.reply("OrderList/GetList", "000", "", ORDERS);
        backend.reply("ExchangeOrderList/GetList", "000", "", "{\"DataObject\":[]}");
        // The order list must survive recreation: after recreate, the new activity's
        // OrderFragment, found again through tab, still shows one order group.
        org.robolectric.android.controller.ActivityController<MyOrderListActivity> screen =
                Robolectric.buildActivity(MyOrderListActivity.class).setup();
        Host.run();
        screen.recreate();
        Host.run();
        OrderFragment orders = (OrderFragment) tab(screen.get(), OrderFragment.class);
        ExpandableListView list = (ExpandableListView) orders.getView().findViewById(R.id.expandableListView);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // the tab asks again and its view goes before the reply comes
        android.support.v4.app.FragmentManager tabs = screen.get().getSupportFragmentManager();
        // Detaching and attaching drops and rebuilds the tab's view. The second detach happens
        // before Host.run, so a reply can arrive while the view is gone; the test only requires
        // that nothing fails when it does.
        tabs.beginTransaction().detach(orders).commitNow();
        tabs.beginTransaction().attach(orders).commitNow();
        tabs.beginTransaction().detach(orders).commitNow();
        Host.run();
        tabs.beginTransaction().attach(orders).commitNow();
        Host.run();

        // Opening a server socket on port 0 takes a free port, and closing it leaves nothing
        // listening there, so a request to it cannot connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        // Points the app's server address at the dead port. The finally block restores backend.url
        // even if the pause/resume step throws, so later tests still reach the backend.
        System.setProperty("jalteto.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        try {
            // Pausing and resuming makes the screen load again, and the failed connection is
            // expected to show the network-error toast.
            screen.pause().resume();
            Host.run();
        } finally {
            System.setProperty("jalteto.server", backend.url());
        }
        assertEquals("请求失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderCancelledFromItsDetailsSendsItsNumber() {
        backend.reply("OrderDetail/GetDetail", "000", "", "{\"OrderID\":11,\"OrderNo\":\"NO11\",\"OrderStatus\":1,"
                + "\"GoodsItem\":[{\"GoodsName\":\"代餐粉\",\"GoodsNumber\":2,\"Status\":1}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailsActivity.class)
                .putExtra("OrderID", 11).putExtra("ordersStatus", 1).putExtra("ServiceStatus", 0);
        OrdersDetailsActivity activity = Robolectric.buildActivity(OrdersDetailsActivity.class, intent).setup().get();
        Host.run();
        backend.reply("CancelOrder/Cancel", "000", "订单已取消", null);
        // Cancelling from the details screen also asks first; after the request with NO11 is sent,
        // the screen is expected to finish.
        activity.findViewById(R.id.bt_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        String request = backend.lastRequest("CancelOrder/Cancel");
        assertTrue(request, request.contains("\"OrderNo\":\"NO11\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exchangeOrdersAreListedAndOpenTheirDetails() {
        // Only the exchange tab has an order: EX31, whose goods cost 120 points.
        backend.reply("OrderList/GetList", "000", "", "{\"DataObject\":[]}");
        backend.reply("ExchangeOrderList/GetList", "000", "", "{\"DataObject\":[{\"OrderID\":31,\"OrderNo\":\"EX31\","
                + "\"OrderStatus\":2,\"GoodsItem\":[{\"GoodsName\":\"跳绳\",\"SellPoint\":\"120\"}]}]}");
        MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        Host.run();
        String request = backend.lastRequest("ExchangeOrderList/GetList");
        // Exchange orders are requested with DeliveryStatus 1, starting at page 1.
        assertTrue(request, request.contains("\"DeliveryStatus\":1") && request.contains("\"PageIndex\":1"));
        ExchangeOrdersFragment exchange = (ExchangeOrdersFragment) tab(activity, ExchangeOrdersFragment.class);
        ListView list = (ListView) exchange.getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("EX31", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("跳绳", ((TextView) row.findViewById(R.id.tv_orders_name)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.tv_order_gold)).getText().toString());
        // Tapping row 0 opens OrderDetailsActivity with OrderNo and OrderID as strings, so the
        // numeric OrderID 31 arrives as "31".
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EX31", next.getStringExtra("OrderNo"));
        assertEquals("31", next.getStringExtra("OrderID"));
    }

    /**
     * Opens the details of order 88 with a status 1 reply: three goods at 19.9 giving 59.70, a
     * buyer message, PayType 1 and TimeDifference 125000. Callers register any payment reply
     * themselves after this returns.
     */
    private static OrderDetailsActivity openUnpaidOrder() {
        backend.reply("OrderDetail/GetDetail", "000", "", "{\"OrderStatus\":1,\"OrderNo\":\"NO88\",\"PayType\":1,"
                + "\"TotalPrice\":\"59.70\",\"PayAmount\":\"59.70\",\"OrderNews\":\"快点发\",\"TimeDifference\":125000,"
                + "\"GoodsItem\":[{\"GoodsName\":\"代餐粉\",\"GoodsNumber\":3,\"SellPrice\":19.9}]}");
        // OrderID is passed as the string "88" and is expected the same way in the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("OrderID", "88");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        Host.run();
        return activity;
    }

    @Test
    public void anUnpaidOrderShowsItsDetailsAndTheBillingAnswerUnpaid() {
        OrderDetailsActivity activity = openUnpaidOrder();
        assertTrue(backend.lastRequest("OrderDetail/GetDetail").contains("\"OrderID\":\"88\""));
        assertEquals("确认订单", text(activity, R.id.tv_title));
        assertEquals("代餐粉", text(activity, R.id.tv_good_name));
        assertEquals("应付总额：¥59.70", text(activity, R.id.tv_PayAmount));
        assertEquals("买家留言：快点发", text(activity, R.id.tv_message));
        // TimeDifference 125000 is expected to show as 2 whole minutes.
        assertEquals("剩余时间：2分钟", text(activity, R.id.tv_PayCountdown));
        // The bottom bar holding the pay button is visible for an unpaid order.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());

        // Pay opens the pay-type panel. Choosing llyout_wechat sends OrderPay with NO88 and
        // PayType 1, and Billing then answers. Left unpaid, the toast carries the failure prefix
        // and no screen is started.
        activity.findViewById(R.id.bt_go_pay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_payType).getVisibility());
        backend.reply("OrderPay/GetOrderPay", "000", "", "{\"prepayid\":\"wx1\"}");
        activity.findViewById(R.id.llyout_wechat).performClick();
        Host.run();
        String request = backend.lastRequest("OrderPay/GetOrderPay");
        assertTrue(request, request.contains("\"OrderNo\":\"NO88\"") && request.contains("\"PayType\":1"));
        assertEquals("支付失败:未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderOpensTheSuccessScreen() {
        OrderDetailsActivity activity = openUnpaidOrder();
        activity.findViewById(R.id.bt_go_pay).performClick();
        backend.reply("OrderPay/GetOrderPay", "000", "", "{\"prepayid\":\"wx2\"}");
        // Billing reports paid for this test only; the @After method sets it back.
        Billing.setPaid(true);
        activity.findViewById(R.id.llyout_wechat).performClick();
        Host.run();
        // A paid order opens BuySuccessActivity and hides the pay-type panel.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.view_payType).getVisibility());
    }

    @Test
    public void aRefusedPayRequestShowsTheServersMessage() {
        OrderDetailsActivity activity = openUnpaidOrder();
        activity.findViewById(R.id.bt_go_pay).performClick();
        // Code 204 with a message: the toast shows the same failure prefix followed by the
        // server's message.
        backend.reply("OrderPay/GetOrderPay", "204", "订单已关闭", null);
        activity.findViewById(R.id.llyout_wechat).performClick();
        Host.run();
        assertEquals("支付失败:订单已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingOrdersOpensTheListWithTheGoodsName() {
        backend.reply("OrderList/GetList", "000", "", ORDERS);
        backend.reply("ExchangeOrderList/GetList", "000", "", "{\"DataObject\":[]}");
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        Host.run();
        // The title's right icon opens SearchOrdersActivity, and that started intent is used to
        // build the search screen.
        orders.findViewById(R.id.iv_title_right).performClick();
        Intent toSearch = shadowOf(orders).getNextStartedActivity();
        assertEquals(SearchOrdersActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchOrdersActivity activity = Robolectric.buildActivity(SearchOrdersActivity.class, toSearch).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("代餐");
        // Pressing the search action with 代餐 typed starts MyOrderListActivity. Building that
        // screen from the started intent sends GoodsName 代餐 in the order list request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MyOrderListActivity.class, next).setup();
        Host.run();
        assertTrue(backend.lastRequest("OrderList/GetList").contains("\"GoodsName\":\"代餐\""));
    }

    @Test
    public void anExchangeOrderIsSubmittedToTheDefaultAddress() {
        // Two addresses, with only the second marked IsDefault 1. The form is expected to pick
        // that one and join province, city, district and street into one line.
        backend.reply("CommonAddress/GetCommonAddressList", "000", "", "[{\"MemberAddressID\":\"21\",\"IsDefault\":\"0\","
                + "\"ContactMan\":\"小红\",\"Telphone\":\"13900000000\",\"ProviceName\":\"广东\",\"CityName\":\"广州\","
                + "\"DistrictName\":\"天河\",\"AddressInfo\":\"一路1号\"},{\"MemberAddressID\":\"22\",\"IsDefault\":\"1\","
                + "\"ContactMan\":\"小明\",\"Telphone\":\"13800000000\",\"ProviceName\":\"广东\",\"CityName\":\"深圳\","
                + "\"DistrictName\":\"南山\",\"AddressInfo\":\"二路2号\"}]");
        // A promotion exchange: ActivityID 3 for goods 跳绳 needing 2 medals, with quantity expected
        // as 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersSubmittedDetailsActivity.class)
                .putExtra("isPromotion", true).putExtra("ActivityID", 3).putExtra("GoodsName", "跳绳")
                .putExtra("MedalNum", 2);
        OrdersSubmittedDetailsActivity activity = Robolectric.buildActivity(OrdersSubmittedDetailsActivity.class, intent)
                .setup().get();
        Host.run();
        assertEquals("数量: 1  勋章: 2", text(activity, R.id.tv_price));
        assertEquals("收货人：小明", text(activity, R.id.tv_consignee));
        assertEquals("收货地址：广东深圳南山二路2号", text(activity, R.id.tv_address));

        // The submit reply's data 345 is expected to come back as the int extra orderId of
        // BuySuccessActivity.
        backend.reply("ExchangeOrder/putOrder", "000", "", "345");
        ((EditText) activity.findViewById(R.id.et_message)).setText("周末送");
        activity.findViewById(R.id.bt_buy_now).performClick();
        Host.run();
        String request = backend.lastRequest("ExchangeOrder/putOrder");
        // The order carries the default address id 22 as a number, along with its consignee and
        // the typed message.
        assertTrue(request, request.contains("\"ActivityID\":3") && request.contains("\"MemberAddressID\":22")
                && request.contains("\"ConsigneeName\":\"小明\"") && request.contains("\"OrderMessage\":\"周末送\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(345, next.getIntExtra("orderId", 0));
    }

    /**
     * Opens activity 9 and waits for its detail and member list requests; callers register both
     * replies first.
     */
    private static PromotionActivity openPromotion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class).putExtra("ActivityID", 9);
        PromotionActivity activity = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        Host.run();
        return activity;
    }

    @Test
    public void aPromotionShowsItsDetailAsksForItsMembersAndLeadsToTheExchange() {
        // Two medal items: 3 of 3 held for the first, 2 of 5 for the second.
        backend.reply("ActivityDetail/GetDetail", "000", "", "{\"ImgUrl\":\"http://img/act.png\",\"ConvertQuantity\":\"限量50份\","
                + "\"GoodsName\":\"跳绳\",\"GoodsImgUrl\":\"http://img/rope.png\",\"ActivityStatus\":1,\"ConvertStatus\":0,"
                + "\"ConvertMedalItems\":[{\"MedalName\":\"早起\",\"NeedNum\":3,\"HaveNum\":3,\"MedalStatus\":1},"
                + "{\"MedalName\":\"运动\",\"NeedNum\":5,\"HaveNum\":2,\"MedalStatus\":0}]}");
        backend.reply("activityMemberList/getMemberList", "000", "", "{\"TotalCount\":1,\"DataObject\":[{\"Name\":\"小红\","
                + "\"Portrait\":\"http://img/h.png\",\"ExchangeTime\":\"2024-03-01 10:00:00\"}]}");
        PromotionActivity activity = openPromotion();
        assertTrue(backend.lastRequest("ActivityDetail/GetDetail").contains("\"ActivityID\":9"));
        String members = backend.lastRequest("activityMemberList/getMemberList");
        // Members are requested for activity 9 with page size 100.
        assertTrue(members, members.contains("\"ActivityID\":9") && members.contains("\"PageSize\":100"));
        assertEquals("活动", text(activity, R.id.tv_title));
        assertEquals("限量50份", text(activity, R.id.tv_promotion_desc));
        ViewGroup medals = (ViewGroup) activity.findViewById(R.id.llayout_medals);
        assertEquals(2, medals.getChildCount());
        // The second medal row shows HaveNum/NeedNum, so 2 and 5 become 2/5.
        assertEquals("2/5", ((TextView) medals.getChildAt(1).findViewById(R.id.tv_collection_num)).getText().toString());
        ViewGroup memberRows = (ViewGroup) activity.findViewById(R.id.llayout_members);
        assertEquals("小红", ((TextView) memberRows.getChildAt(0).findViewById(R.id.tv_member_name)).getText().toString());

        // The photo opens the introduction screen, passing ActivityID 9 as an int.
        activity.findViewById(R.id.iv_promotion_photo).performClick();
        Intent introduce = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroducePromotionActivity.class.getName(), introduce.getComponent().getClassName());
        assertEquals(9, introduce.getIntExtra("ActivityID", 0));

        activity.findViewById(R.id.tv_exchange).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersSubmittedDetailsActivity.class.getName(), exchange.getComponent().getClassName());
        assertTrue(exchange.getBooleanExtra("isPromotion", false));
        assertEquals("跳绳", exchange.getStringExtra("GoodsName"));
        // MedalNum 2 matches the number of ConvertMedalItems in the detail reply.
        assertEquals(2, exchange.getIntExtra("MedalNum", 0));
    }

    @Test
    public void aPromotionTheServerRefusesShowsItsMessage() {
        // Code 302 with a message: the toast shows it and the description stays empty.
        backend.reply("ActivityDetail/GetDetail", "302", "活动已结束", null);
        backend.reply("activityMemberList/getMemberList", "000", "", "{\"DataObject\":[]}");
        PromotionActivity activity = openPromotion();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.tv_promotion_desc));
    }
}
