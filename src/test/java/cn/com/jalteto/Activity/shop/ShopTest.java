/*
 * Exercises the shop screens under Robolectric against one local backend that is started for the
 * class: address lists and editing, coupons, order confirm, appraisals, pay success and
 * PayManager. Each test queues canned replies for the endpoint paths held in the constants below
 * and opens a screen through open, which builds the activity and then calls Host.run. It then
 * checks request bodies, views, toasts, dialogs and result intents. signIn sets member id 5 before
 * each test, and unpaid clears Billing's paid flag after each one. Because the backend is shared,
 * tests that count requests compare against a count taken at their start.
 */
package cn.com.jalteto.Activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cc.quareren.pay.Billing;
import cn.com.jalteto.Activity.HomePage.AddressActivity;
import cn.com.jalteto.Manager.PayManager;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Goods.AddressEntity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wx.wheelview.widget.WheelView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, coupons, appraisals, pay success and paying an order. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Endpoint paths used as keys for queuing replies and for reading back the requests sent to
     * them.
     */
    private static final String ADDRESSES = "CommonAddress/GetCommonAddressList";
    private static final String ADDRESS_EDIT = "CommonAddressHandle/AddressEdit";
    private static final String COUPONS = "CouponList/GetList";
    private static final String ABOUT_US = "appBaseAboutUs/getAboutUs";
    private static final String REDEEM = "RedeemCodeHandle/PutRedeemCode";
    private static final String COUPON_DETAIL = "CouponDetails/GetDetails";
    private static final String USABLE_COUPONS = "UsableCouponList/GetCouponList";
    private static final String APPRAISALS = "EvaluationList/GetList";
    private static final String APPRAISE = "EvaluationHandle/PutEvaluation";
    private static final String ORDER_PAY = "OrderPay/GetOrderPay";

    /**
     * Two addresses in the string form the server sends: Shanghai has IsDefault "1", Beijing has
     * "2".
     */
    private static final String SHANGHAI = "{\"MemberAddressID\":\"11\",\"IsDefault\":\"1\",\"ContactMan\":\"张三\","
            + "\"Telphone\":\"13800000000\",\"ProviceName\":\"上海市\",\"CityName\":\"上海市\","
            + "\"DistrictName\":\"浦东新区\",\"AddressInfo\":\"世纪大道1号\"}";
    private static final String BEIJING = "{\"MemberAddressID\":\"12\",\"IsDefault\":\"2\",\"ContactMan\":\"李四\","
            + "\"Telphone\":\"13900000000\",\"ProviceName\":\"北京市\",\"CityName\":\"北京市\","
            + "\"DistrictName\":\"海淀区\",\"AddressInfo\":\"中关村2号\"}";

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
        Account.setsMemberId("5");
    }

    @After
    public void unpaid() {
        // The payment test sets the flag to true, so it is cleared to keep later tests unpaid.
        Billing.setPaid(false);
        // lets ButterKnife's debounced clicks come back on for the next test
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on a view that ButterKnife binds: it takes one click until the main looper runs. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs Host.run so that a request the click sent has its reply handled before the caller
        // asserts.
        Host.run();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fills in the component, so callers can pass an intent that carries only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.run();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView list(Activity activity, int id) {
        // The pull-to-refresh view wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    // ---- addresses ----

    @Test
    public void addressListShowsTheAddressesAndATapOpensOneForEditing() {
        backend.reply(ADDRESSES, "000", "", "[" + SHANGHAI + "," + BEIJING + "]");
        org.robolectric.android.controller.ActivityController<AddressListActivity> screen =
                Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity activity = screen.get();
        Host.run();

        ListView list = list(activity, R.id.pull_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Builds the row from the adapter, so its text and click can be checked without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("上海市上海市浦东新区世纪大道1号", text(row, R.id.tv_address));

        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressDetailActivity.class.getName(), edit.getComponent().getClassName());
        // HandleType 2 opens the detail screen for editing; in these tests 1 is sent for a new
        // address and 3 for a delete.
        assertEquals(2, edit.getIntExtra("HandleType", 0));
        assertEquals("11", ((AddressEntity) edit.getSerializableExtra("addressEntity")).getMemberAddressID());

        // back after the last address was deleted
        backend.reply(ADDRESSES, "000", "", "[]");
        // Pausing and resuming the screen makes it fetch the list again, and the empty reply
        // clears the adapter.
        screen.pause().resume();
        Host.run();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aNewAddressIsRefusedWhileIncompleteThenSentWithTheChosenRegion() {
        int sent = backend.requests(ADDRESS_EDIT).size();
        AddressDetailActivity activity = open(AddressDetailActivity.class, new Intent());
        type(activity, R.id.edit_name, "王五");
        type(activity, R.id.edit_phone, "1380000");
        type(activity, R.id.edit_address_detail, "世纪大道1号");
        // Refused while the region is unset and the phone has seven digits, so no request is sent
        // and no Host.run is needed.
        activity.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests(ADDRESS_EDIT).size());

        click(activity, R.id.rlayout_area);
        LinearLayout wheels = activity.findViewById(R.id.llayout_wheelView_content);
        ((WheelView) wheels.getChildAt(0)).setSelection(1);
        ((WheelView) wheels.getChildAt(2)).setSelection(2);
        click(activity, R.id.tv_submit);
        assertEquals("上海市-上海市-浦东新区", text(activity, R.id.tv_area));

        type(activity, R.id.edit_phone, "13800000000");
        backend.reply(ADDRESS_EDIT, "000", "", null);
        activity.findViewById(R.id.tv_nav_right).performClick();
        Host.run();

        String body = backend.lastRequest(ADDRESS_EDIT);
        assertTrue(body, body.contains("\"HandleType\":1"));
        assertTrue(body.contains("\"ProviceName\":\"上海市\""));
        assertTrue(body.contains("\"DistrictName\":\"浦东新区\""));
        assertTrue(body.contains("\"DistrictCode\":310115"));
        assertTrue(body.contains("\"Mobile\":\"13800000000\""));
        // The default switch was left untouched, so the new address is sent as not the default.
        assertTrue(body.contains("\"IsDefault\":2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingSendsTheChangesAndDeletingShowsTheServersRefusal() {
        Intent intent = new Intent().putExtra("HandleType", 2)
                .putExtra("addressEntity", new com.google.gson.Gson().fromJson(BEIJING, AddressEntity.class));
        AddressDetailActivity activity = open(AddressDetailActivity.class, intent);
        assertEquals("李四", text(activity, R.id.edit_name));
        assertEquals("北京市-北京市-海淀区", text(activity, R.id.tv_area));

        // Beijing arrives with IsDefault "2", and this toggle makes it send IsDefault 1.
        click(activity, R.id.llayout_set_default_address);
        type(activity, R.id.edit_address_detail, "中关村3号");
        backend.reply(ADDRESS_EDIT, "000", "", null);
        activity.findViewById(R.id.tv_nav_right).performClick();
        Host.run();
        String sent = backend.lastRequest(ADDRESS_EDIT);
        assertTrue(sent, sent.contains("\"HandleType\":2"));
        assertTrue(sent.contains("\"MemberAddressID\":\"12\""));
        assertTrue(sent.contains("\"IsDefault\":1"));
        assertTrue(sent.contains("\"AddressInfo\":\"中关村3号\""));

        // A fresh screen for the same address, so the delete is not affected by the edit above.
        activity = open(AddressDetailActivity.class, intent);
        backend.reply(ADDRESS_EDIT, "A01", "该地址正在使用", null);
        click(activity, R.id.rlayout_delete_address);
        sent = backend.lastRequest(ADDRESS_EDIT);
        assertTrue(sent, sent.contains("\"HandleType\":3"));
        // A delete sends HandleType 3 with no address fields, and the refusal "A01" keeps the
        // screen open and shows the server's message.
        assertFalse(sent.contains("AddressInfo"));
        assertEquals("该地址正在使用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOrdersAddressIsChosenFromTheListAndOneIsDeletedFromItsMenu() {
        backend.reply(ADDRESSES, "000", "", "[" + SHANGHAI + "," + BEIJING + "]");
        // The order flow's address list, a different class from the one in the test above.
        cn.com.jalteto.Activity.HomePage.AddressListActivity activity =
                open(cn.com.jalteto.Activity.HomePage.AddressListActivity.class, new Intent());
        Host.run();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        int before = backend.requests(ADDRESSES).size();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        backend.reply(ADDRESS_EDIT, "000", "", null);
        ((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
        latestDialog().findViewById(R.id.btn_right).performClick();
        Host.run();
        assertTrue(backend.lastRequest(ADDRESS_EDIT).contains("\"MemberAddressID\":\"12\""));
        assertTrue(backend.lastRequest(ADDRESS_EDIT).contains("\"HandleType\":\"3\""));
        // After a successful delete the list is fetched once more.
        assertEquals(before + 1, backend.requests(ADDRESSES).size());

        // Tapping a row returns it to the order with RESULT_OK; the address extra joins province,
        // city and district without the street.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chosen = shadowOf(activity).getResultIntent();
        assertEquals("张三", chosen.getStringExtra("name"));
        assertEquals("11", chosen.getStringExtra("MemberAddressID"));
        assertEquals("上海市上海市浦东新区", chosen.getStringExtra("address"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addingAnAddressForAnOrderSendsTheRegionAndDefaultAndShowsTheServersError() {
        AddressActivity activity = open(AddressActivity.class, new Intent().putExtra("HandleType", 1));
        type(activity, R.id.et_name, "王五");
        type(activity, R.id.et_phone, "13800000000");
        type(activity, R.id.et_details, "长安街1号");
        // Opening the region picker and submitting without moving the wheels gives 北京市-北京市-东城区,
        // shown after the "所在地区：" label.
        activity.findViewById(R.id.tv_region).performClick();
        activity.findViewById(R.id.tv_subimt).performClick();
        assertEquals("所在地区：北京市-北京市-东城区", text(activity, R.id.tv_region));
        // Turning the default switch on makes the address send IsDefault 1.
        activity.findViewById(R.id.sth_AddressStatus).performClick();

        backend.reply(ADDRESS_EDIT, "A02", "地址数量已达上限", null);
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        String sent = backend.lastRequest(ADDRESS_EDIT);
        assertTrue(sent, sent.contains("\"ProvinceCode\":110000"));
        assertTrue(sent.contains("\"DistrictName\":\"东城区\""));
        assertTrue(sent.contains("\"ConsigneeName\":\"王五\""));
        assertTrue(sent.contains("\"IsDefault\":1"));
        assertEquals("地址数量已达上限", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // switched off again, it is sent as not the default
        activity.findViewById(R.id.sth_AddressStatus).performClick();
        activity.findViewById(R.id.bt_subimt).performClick();
        Host.run();
        assertTrue(backend.lastRequest(ADDRESS_EDIT).contains("\"IsDefault\":2"));
    }

    // ---- coupons ----

    private static String coupon(int id, int receiveId, String name, double amount, int quotaLimit) {
        // A quotaLimit of 0 gives UsageQuotaLimit 1 and any other value gives 2; for example
        // coupon(3, 30, "新人券", 10, 99) shows "满99元使用", while the expired coupon with 0 hides its
        // limit line.
        return "{\"CouponID\":" + id + ",\"CouponReceiveID\":" + receiveId + ",\"CouponName\":\"" + name
                + "\",\"Amount\":" + amount + ",\"UsageQuotaLimit\":" + (quotaLimit == 0 ? 1 : 2)
                + ",\"QuotaLimit\":" + quotaLimit + ",\"UsageDateLimit\":1}";
    }

    private static CouponListActivity openCoupons() {
        // One usable and one expired coupon; the hotline reply is what the exchange dialog shows.
        backend.reply(COUPONS, "000", "", "{\"EffectiveItem\":[" + coupon(3, 30, "新人券", 10, 99)
                + "],\"ExpireItem\":[" + coupon(4, 40, "过期券", 5, 0) + "]}");
        backend.reply(ABOUT_US, "000", "", "{\"HotLine\":\"400-800-1234\"}");
        CouponListActivity activity = open(CouponListActivity.class, new Intent());
        Host.run();
        return activity;
    }

    @Test
    public void myCouponsShowUsableAndExpiredOnesAndAUsableOneOpensItsDetail() {
        CouponListActivity activity = openCoupons();
        ViewGroup usable = activity.findViewById(R.id.ll_coupon_availability_container);
        ViewGroup expired = activity.findViewById(R.id.ll_overdued_coupon);
        assertEquals(1, usable.getChildCount());
        assertEquals(1, expired.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_none_coupon).getVisibility());
        assertEquals("新人券", text(usable.getChildAt(0), R.id.tv_coupon_name));
        // The limit line is built from QuotaLimit 99 as "满99元使用".
        assertEquals("满99元使用", text(usable.getChildAt(0), R.id.tv_limit));
        assertEquals(View.GONE, expired.getChildAt(0).findViewById(R.id.tv_limit).getVisibility());
        // An expired coupon keeps its row but its background is disabled.
        assertFalse(expired.getChildAt(0).findViewById(R.id.im_coupon_bg).isEnabled());

        // Only the usable row is clicked; its CouponID and CouponReceiveID are passed to the
        // detail screen.
        usable.getChildAt(0).findViewById(R.id.rl_coupon_all).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("CouponID", 0));
        assertEquals(30, detail.getIntExtra("CouponReceiveID", 0));
    }

    @Test
    public void exchangingACodeShowsTheResultWithTheHotline() {
        CouponListActivity activity = openCoupons();
        TextView exchange = activity.findViewById(R.id.tv_exchange_coupon);
        // The exchange button stays disabled until a code is typed.
        assertFalse(exchange.isEnabled());
        type(activity, R.id.et_exchange_input, "ABC123");
        assertTrue(exchange.isEnabled());

        backend.reply(REDEEM, "000", "", null);
        exchange.performClick();
        Host.run();
        assertTrue(backend.lastRequest(REDEEM).contains("\"Code\":\"ABC123\""));
        // The result dialog's title and hotline are read from its decor view.
        assertEquals("兑换成功", text(latestDialog().getWindow().getDecorView(), R.id.tv_exchange_title));
        assertEquals("客服电话：400-800-1234", text(latestDialog().getWindow().getDecorView(), R.id.tv_exchange_hotline));

        // A non-"000" code turns the same dialog's title into 兑换失败.
        backend.reply(REDEEM, "G001", "兑换码无效", null);
        exchange.performClick();
        Host.run();
        assertEquals("兑换失败", text(latestDialog().getWindow().getDecorView(), R.id.tv_exchange_title));
    }

    @Test
    public void aCouponsDetailShowsItsTermsAndIsSharedByItsLink() {
        // UsageQuotaLimit 2 with QuotaLimit 100 gives "满100.0元使用", BeginDate and EndDate of "0"
        // give "无限制", and Status 1 leaves the invalid stamp hidden.
        backend.reply(COUPON_DETAIL, "000", "", "{\"CouponName\":\"新人券\",\"Amount\":10.0,\"Summary\":\"全场通用\","
                + "\"UsageQuotaLimit\":2,\"QuotaLimit\":100,\"BeginDate\":\"0\",\"EndDate\":\"0\",\"Status\":1,"
                + "\"CouponShareUrl\":\"http://q.cc/coupon/3\"}");
        CouponDetailsActivity activity = open(CouponDetailsActivity.class,
                new Intent().putExtra("CouponID", 3).putExtra("CouponReceiveID", 30));
        Host.run();
        String sent = backend.lastRequest(COUPON_DETAIL);
        assertTrue(sent, sent.contains("\"CouponID\":3") && sent.contains("\"CouponReceiveID\":30"));
        assertEquals("10.0", text(activity, R.id.tv_coupon_money));
        assertEquals("满100.0元使用", text(activity, R.id.tv_coupon_limit));
        assertEquals("无限制", text(activity, R.id.tv_coupon_time));
        assertEquals(View.GONE, activity.findViewById(R.id.im_coupon_invalid).getVisibility());

        activity.findViewById(R.id.im_right_foodlabel).performClick();
        // The share dialog's QQ option starts an activity carrying the coupon's share URL as
        // targetUrl.
        latestDialog().findViewById(R.id.rl_share_qq).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://q.cc/coupon/3", qq.getStringExtra("targetUrl"));
    }

    @Test
    public void aUsedCouponIsStampedAndCannotBeShared() {
        // Status 2 shows the invalid stamp, hides the share button and hides the instructions.
        backend.reply(COUPON_DETAIL, "000", "", "{\"CouponName\":\"新人券\",\"Amount\":10.0,"
                + "\"UsageQuotaLimit\":1,\"BeginDate\":\"1488326400\",\"EndDate\":\"1490918400\",\"Status\":2}");
        CouponDetailsActivity activity = open(CouponDetailsActivity.class, new Intent().putExtra("CouponID", 3));
        Host.run();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_coupon_invalid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.im_right_foodlabel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_instruction).getVisibility());
    }

    @Test
    public void anOrdersUsableCouponsPreselectTheFirstAndReturnTheChosenOne() {
        backend.reply(USABLE_COUPONS, "000", "", "[" + coupon(3, 30, "新人券", 10, 99) + ","
                + coupon(4, 40, "满减券", 20, 199) + "]");
        UseCouponListActivity activity = open(UseCouponListActivity.class,
                new Intent().putExtra("GoodsItem", "[{\"GoodsID\":7}]"));
        Host.run();
        assertTrue(backend.lastRequest(USABLE_COUPONS).contains("GoodsID"));
        ViewGroup rows = activity.findViewById(R.id.ll_usecoupon);
        assertEquals(2, rows.getChildCount());
        // With no coupon passed in, the first usable coupon is ticked.
        assertTrue(rows.getChildAt(0).findViewById(R.id.im_coupon_selcet).isSelected());

        // Ticking another row unticks the first, so only one coupon is selected at a time.
        rows.getChildAt(1).findViewById(R.id.ll_coupon).performClick();
        assertFalse(rows.getChildAt(0).findViewById(R.id.im_coupon_selcet).isSelected());
        activity.findViewById(R.id.tv_nav_right).performClick();
        // The list returns its choice with result code 1000 and the coupon's ids and amount.
        assertEquals(1000, shadowOf(activity).getResultCode());
        Intent chosen = shadowOf(activity).getResultIntent();
        assertEquals(4, chosen.getIntExtra("CouponID", 0));
        assertEquals(40, chosen.getIntExtra("CouponReceiveID", 0));
        assertEquals(20.0, chosen.getDoubleExtra("CouponPrice", 0), 0.001);
    }

    @Test
    public void anOrderWithoutUsableCouponsShowsTheEmptyViewAndReturnsNone() {
        backend.reply(USABLE_COUPONS, "000", "", "[]");
        UseCouponListActivity activity = open(UseCouponListActivity.class, new Intent());
        Host.run();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty_couponlist).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_listview).getVisibility());
        activity.findViewById(R.id.tv_nav_right).performClick();
        // With nothing to choose, the result carries -1 as the CouponID.
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("CouponID", 0));
    }

    @Test
    public void aCouponNoLongerListedIsNotSwappedForAnother() {
        // the passed-in coupon is not among the usable ones: none is ticked and none is returned
        backend.reply(USABLE_COUPONS, "000", "", "[" + coupon(3, 30, "新人券", 10, 99) + ","
                + coupon(4, 40, "满减券", 20, 199) + "]");
        // Receive id 50 is not among 30 and 40, so nothing is ticked and -1 is returned.
        UseCouponListActivity activity = open(UseCouponListActivity.class, new Intent().putExtra("CouponReceiveID", 50));
        Host.run();
        ViewGroup rows = activity.findViewById(R.id.ll_usecoupon);
        assertEquals(2, rows.getChildCount());
        assertFalse(rows.getChildAt(0).findViewById(R.id.im_coupon_selcet).isSelected());
        activity.findViewById(R.id.tv_nav_right).performClick();
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("CouponReceiveID", 0));
    }

    // ---- order confirm ----

    private static final String CART = "[{\"ShoppingCarID\":501,\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsNumber\":2,"
            + "\"SellPrice\":25,\"Status\":1,\"GoodsSpecItem\":[{\"GoodsSaleSpecID\":71,\"GoodsSpec1Name\":\"原味\","
            + "\"GoodsSpec2Name\":\"小袋\"}]},{\"ShoppingCarID\":502,\"GoodsID\":8,\"GoodsName\":\"酵素\","
            + "\"GoodsNumber\":1,\"SellPrice\":12.5,\"Status\":1,\"GoodsSpecItem\":[{\"GoodsSaleSpecID\":81,"
            + "\"GoodsSpec1Name\":\"瓶装\",\"GoodsSpec2Name\":\"\"}]}]";

    private static OrderConfirmActivity confirmFromCart() {
        backend.reply(ADDRESSES, "000", "", "[" + SHANGHAI + "]");
        backend.reply(USABLE_COUPONS, "000", "", "[" + coupon(3, 30, "新人券", 10, 99) + ","
                + coupon(4, 40, "满减券", 20, 199) + "]");
        // DeliveryPrice 0 keeps the subtotal equal to the goods total in the editing test.
        return open(OrderConfirmActivity.class, new Intent().putExtra("goodsList", CART)
                .putExtra("mIsShoppingCart", true).putExtra("DeliveryPrice", 0.0));
    }

    @Test
    public void theChosenCouponIsTickedWhenTheOrderReopensTheList() {
        OrderConfirmActivity order = confirmFromCart();
        click(order, R.id.rlayout_coupon);
        Intent toCoupons = shadowOf(order).getNextStartedActivity();
        // Feeds back the coupon list's result code 1000 with receive id 40, so the next opening of
        // the list carries that coupon.
        shadowOf(order).receiveResult(toCoupons, 1000, new Intent().putExtra("CouponReceiveID", 40).putExtra("CouponPrice", 20.0));
        click(order, R.id.rlayout_coupon);
        // Opens the list from the intent the order started, so the passed-in receive id ticks the
        // second row.
        UseCouponListActivity coupons = open(UseCouponListActivity.class, shadowOf(order).getNextStartedActivity());
        ViewGroup rows = coupons.findViewById(R.id.ll_usecoupon);
        assertFalse(rows.getChildAt(0).findViewById(R.id.im_coupon_selcet).isSelected());
        assertTrue(rows.getChildAt(1).findViewById(R.id.im_coupon_selcet).isSelected());
        coupons.findViewById(R.id.tv_nav_right).performClick();
        assertEquals(40, shadowOf(coupons).getResultIntent().getIntExtra("CouponReceiveID", 0));
    }

    @Test
    public void editingACartOrdersCountsChangesTheTotalsItSends() {
        OrderConfirmActivity order = confirmFromCart();
        click(order, R.id.tv_order_edit);
        ListView list = order.findViewById(R.id.fh_order_list);
        // 代餐粉 X2 and 酵素 X1, each row counts on from its own number
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_add).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_item_add).performClick();
        assertEquals("3", text(list.getAdapter().getView(0, null, list), R.id.tv_item_count));
        assertEquals("2", text(list.getAdapter().getView(1, null, list), R.id.tv_item_count));
        // 3 × 25 + 2 × 12.5 = 100, shown as ¥100.00.
        assertEquals("¥100.00", text(order, R.id.tv_subtotal_value));
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_reduce).performClick();
        // Reducing the first row to 2 gives 2 × 25 + 2 × 12.5 = 75, and the counts sum to 4, which
        // is what the order request sends.
        assertEquals("¥75.00", text(order, R.id.tv_subtotal_value));

        backend.reply("OrderHandle/putOrder", "000", "", "{\"OrderID\":66,\"OrderNO\":\"NO66\"}");
        click(order, R.id.tv_pay);
        String sent = backend.lastRequest("OrderHandle/putOrder");
        // PayAmount is sent as the formatted string "75.00", while TotalPrice and TotalNumber are
        // numbers.
        assertTrue(sent, sent.contains("\"TotalPrice\":75") && sent.contains("\"TotalNumber\":4")
                && sent.contains("\"PayAmount\":\"75.00\""));
    }

    // ---- appraisals ----

    private static String appraisals(int from, int count) {
        // Builds a page with TotalCount "21"; only the appraisal with id 1 is anonymous, and the
        // rest have IsAnonymity 2.
        StringBuilder sb = new StringBuilder("{\"TotalCount\":\"21\",\"DataObject\":[");
        for (int i = from; i < from + count; i++) {
            sb.append(i == from ? "" : ",").append("{\"OrderEvaluationID\":").append(i)
                    .append(",\"MemberName\":\"王小明\",\"IsAnonymity\":").append(i == 1 ? 1 : 2)
                    .append(",\"FeedBack\":\"好用").append(i).append("\",\"FeedBackTime\":\"1488326400\"}");
        }
        return sb.append("]}").toString();
    }

    @Test
    public void aGoodsAppraisalsArePagedAndAnonymousNamesMasked() {
        // The first page holds 20 of the 21 appraisals.
        backend.reply(APPRAISALS, "000", "", appraisals(1, 20));
        GoodsAppraiseListActivity activity = open(GoodsAppraiseListActivity.class,
                new Intent().putExtra("GoodsID", 7).putExtra("AppraiseNum", 21));
        Host.run();
        ListView list = list(activity, R.id.lv_community_dynamic);
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(backend.lastRequest(APPRAISALS).contains("\"GoodsID\":7"));
        View first = list.getAdapter().getView(0, null, list);
        // The anonymous appraisal keeps the first character of the name and masks the rest; named
        // ones show the full name.
        assertEquals("王**", text(first, R.id.tv_comm_nick));
        assertEquals("王小明", text(list.getAdapter().getView(1, null, list), R.id.tv_comm_nick));

        backend.reply(APPRAISALS, "000", "", appraisals(21, 1));
        ((PullToRefreshListView) activity.findViewById(R.id.lv_community_dynamic))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest(APPRAISALS).contains("\"PageIndex\":2"));
        assertEquals(21, list.getAdapter().getCount());

        backend.reply(APPRAISALS, "500", "服务器繁忙", null);
        ((PullToRefreshListView) activity.findViewById(R.id.lv_community_dynamic))
                .setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        Host.run();
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(21, list.getAdapter().getCount());
    }

    /** Waits until the screen has compressed the photos it was given. */
    @SuppressWarnings("unchecked")
    private static void awaitCompressed(Activity activity, int count) throws Exception {
        // Reads the screen's private image list through reflection, polling every 10 ms and
        // failing the test once 10 seconds have passed without reaching the count.
        Field field = activity.getClass().getDeclaredField("mImageEntityList");
        field.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        while (((List<Object>) field.get(activity)).size() < count) {
            assertTrue("photos not compressed", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void anAppraisalIsSentWithItsUploadedPhoto() throws Exception {
        SendGoodsAppraiseActivity activity = open(SendGoodsAppraiseActivity.class,
                new Intent().putExtra("GoodsID", 7).putExtra("OrderID", 9));
        type(activity, R.id.send_content, "很好吃");

        GridView photos = activity.findViewById(R.id.gv_comm_selectphoto);
        // Position 0 of the photo grid starts the photo picker, whose intent is answered below.
        photos.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = File.createTempFile("goods", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's result lists the temporary file under SELECTED_PHOTOS, and the screen then
        // adds the photo to its image list.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        awaitCompressed(activity, 1);

        backend.reply(APPRAISE, "000", "", null);
        activity.findViewById(R.id.tv_nav_right).performClick();
        Host.run();
        // The photo is uploaded through its own endpoint, and the returned image URL goes into the
        // appraisal as ImgUrl.
        assertTrue(backend.lastRequest("appBaseUploadImg/putUploadImg") != null);
        String sent = backend.lastRequest(APPRAISE);
        assertTrue(sent, sent.contains("\"Content\":\"很好吃\""));
        assertTrue(sent.contains("\"GoodsID\":7") && sent.contains("\"OrderID\":9"));
        // This screen sends appraisals as anonymous unless the option is changed.
        assertTrue(sent.contains("\"IsAnonymity\":1"));
        assertTrue(sent.contains("ImgUrl"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNamedAppraisalIsSentAsNotAnonymousAndARefusalIsShown() {
        AppraiseGoodsActivity activity = open(AppraiseGoodsActivity.class,
                new Intent().putExtra("GoodsID", 7).putExtra("OrderID", 9));
        TextView publish = activity.findViewById(R.id.tv_nav_right);
        // Publishing stays disabled until some content is typed.
        assertFalse(publish.isEnabled());
        type(activity, R.id.send_content, "还不错");
        assertTrue(publish.isEnabled());
        // This tap turns anonymity off, so the appraisal is sent with IsAnonymity 2.
        activity.findViewById(R.id.rl_anonymity).performClick();
        assertFalse(activity.findViewById(R.id.im_anonymity_select).isSelected());

        backend.reply(APPRAISE, "E01", "该商品已评价", null);
        publish.performClick();
        Host.run();
        assertTrue(backend.lastRequest(APPRAISE).contains("\"IsAnonymity\":2"));
        assertEquals("该商品已评价", ShadowToast.getTextOfLatestToast());
        // After a refusal the publish button can be clicked again.
        assertTrue(publish.isClickable());
    }

    // ---- paying ----

    @Test
    public void paySuccessSaysSo() {
        PaySuccessActivity activity = open(PaySuccessActivity.class, new Intent());
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view on the screen shows the text 支付成功.
        activity.getWindow().getDecorView().findViewsWithText(found, "支付成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    private static int[] pay(PayManager.PayType type, String orderNo, final String[] message) {
        // One-element arrays carry the callback's code and message out of the anonymous class;
        // Host.run finishes the pay data request before the code is returned.
        final int[] what = {0};
        PayManager.getInstance().pay(RuntimeEnvironment.getApplication(), type, orderNo, new PayManager.PayCallback() {
            @Override
            public void onPayResult(int code, String result) {
                what[0] = code;
                message[0] = result;
            }
        });
        Host.run();
        return what;
    }

    @Test
    public void payingAnOrderFetchesItsPayDataAndIsUnpaidUnlessTheSdkPaid() {
        backend.reply(ORDER_PAY, "000", "", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
        String[] message = new String[1];
        // Pay data alone is not enough: while Billing is unpaid, a WeChat payment reports
        // PAY_FAILED, and the request sends PayType 1.
        assertEquals(PayManager.PAY_FAILED, pay(PayManager.PayType.kPayTypeWeChat, "NO123", message)[0]);
        String sent = backend.lastRequest(ORDER_PAY);
        assertTrue(sent, sent.contains("\"OrderNo\":\"NO123\"") && sent.contains("\"PayType\":1"));

        Billing.setPaid(true);
        // With Billing marked paid, the other pay type reports code 256 and sends PayType 2.
        assertEquals(256, pay(PayManager.PayType.kPayTypePayTreasure, "NO123", message)[0]);
        assertTrue(backend.lastRequest(ORDER_PAY).contains("\"PayType\":2"));

        // A refused pay data request reports PAY_FAILED and passes the server's message to the
        // callback.
        backend.reply(ORDER_PAY, "P01", "订单已关闭", null);
        assertEquals(PayManager.PAY_FAILED, pay(PayManager.PayType.kPayTypeWeChat, "NO123", message)[0]);
        assertEquals("订单已关闭", message[0]);
    }
}
