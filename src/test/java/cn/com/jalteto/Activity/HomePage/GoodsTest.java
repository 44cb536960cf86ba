/*
 * Drives the shop screens end to end under Robolectric against a local Backend started once for
 * the class. Each test queues a canned reply per request path with backend.reply (path, result
 * code, message, data), starts a screen through start and acts on its views. It then checks the
 * request the screen sent, read back with lastRequest or requests, and the text, toast or next
 * Intent the screen produced. Screens are chained by starting the next one from the very Intent
 * that getNextStartedActivity returns. Billing's paid switch and the main looper carry over
 * between tests, and settle resets both after each one.
 */
package cn.com.jalteto.Activity.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.Host;
import cc.quareren.R;
import cc.quareren.backend.Backend;
import cc.quareren.pay.Billing;
import cn.com.jalteto.Activity.MeModule.OrdersDetailsActivity;
import cn.com.jalteto.Activity.MeModule.SelectPayActivity;
import cn.com.jalteto.Activity.MeModule.ShoppingCartActivity;
import cn.com.jalteto.Activity.shop.OrderConfirmActivity;
import cn.com.jalteto.Activity.shop.UseCouponListActivity;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.View.LabelsViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods-to-payment chain: list, details, cart, order confirm, select pay, buy success and
 * the order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Shared by every test of the class: created in startServer and stopped in stopServer, so each
     * test queues the replies it needs before it starts a screen.
     */
    private static Backend backend;

    @BeforeClass
    public static void startServer() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        backend.stop();
    }

    /**
     * Builds the screen and takes it through its full setup with the given Intent, then runs
     * Host.run before returning; the tests read server-filled views straight after this call, so
     * anything those reads depend on has to be done here.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.run();
        return activity;
    }

    /** A tap; ButterKnife's shared debounce takes taps again once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resets the paid switch that paidGoesToBuySuccessAndTheOrderDetails turns on, so the next
     * test starts on the unpaid path even if one ended early.
     */
    @After
    public void settle() {
        Billing.setPaid(false);
        // lets the success dialog's timer close it (its holder is shared) and ButterKnife take taps again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * An explicit Intent for the given screen inside the test application; callers add the extras
     * the screen reads.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Both overloads cast what findViewById returns to TextView, so an id that is not on screen
     * fails with a NullPointerException rather than an assertion message.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Goods 7 with one coupon worth 5 that needs an order of 40, hence the 满40元使用 label, and two
     * specs under the same first level 原味: 71 at 25 with 9 in stock and 72 at 45 with 0 in stock,
     * which leaves 72's label disabled in the spec dialog.
     */
    private static final String DETAILS = "{\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsType\":1,\"SpecType\":2,"
            + "\"Status\":1,\"QuantityNumber\":50,\"StrSellPrice\":\"¥25.00\",\"StrBasePrice\":\"¥30.00\","
            + "\"IsOriginalPrice\":1,\"CommentNumber\":0,\"DeliveryPrice\":10,\"SummaryUrl\":\"about:blank\","
            + "\"GoodsPictureItem\":[{\"PicPath\":\"http://img/1.png\"}],"
            + "\"CouponItem\":[{\"CouponID\":3,\"CouponName\":\"新人券\",\"Amount\":5,\"Status\":1,"
            + "\"UsageQuotaLimit\":2,\"QuotaLimit\":40,\"UsageDateLimit\":1}],"
            + "\"GoodsSpecItem\":["
            + "{\"GoodsSaleSpecID\":71,\"GoodsSpec1ID\":1,\"GoodsSpec1Name\":\"原味\",\"GoodsSpec2ID\":11,"
            + "\"GoodsSpec2Name\":\"小袋\",\"SpecSellPrice\":25,\"SpecBasePrice\":30,\"SpecQuantityNumber\":9},"
            + "{\"GoodsSaleSpecID\":72,\"GoodsSpec1ID\":1,\"GoodsSpec1Name\":\"原味\",\"GoodsSpec2ID\":12,"
            + "\"GoodsSpec2Name\":\"大袋\",\"SpecSellPrice\":45,\"SpecBasePrice\":50,\"SpecQuantityNumber\":0}]}";

    /**
     * Row 501 holds 2 of goods 7 at 25 with delivery 10, row 502 holds 1 of goods 8 at 12.5 with
     * free delivery; 502 is the cheaper item, which the delivery-price test relies on.
     */
    private static final String CART = "[{\"ShoppingCarID\":501,\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsNumber\":2,"
            + "\"SellPrice\":25,\"DeliveryPrice\":10,\"Status\":1,\"GoodsSpecItem\":[{\"GoodsSaleSpecID\":71,"
            + "\"GoodsSpec1Name\":\"原味\",\"GoodsSpec2Name\":\"小袋\"}]},"
            + "{\"ShoppingCarID\":502,\"GoodsID\":8,\"GoodsName\":\"酵素\",\"GoodsNumber\":1,\"SellPrice\":12.5,"
            + "\"DeliveryPrice\":0,\"Status\":1,\"GoodsSpecItem\":[{\"GoodsSaleSpecID\":81,"
            + "\"GoodsSpec1Name\":\"瓶装\",\"GoodsSpec2Name\":\"\"}]}]";

    @Test
    public void goodsListPagesAndOpensDetails() {
        // TotalCount says 3 while this first page brings only two items, leaving one for page 2;
        // the first request must ask for PageIndex 1.
        backend.reply("GoodsList/GetList", "000", "", "{\"TotalCount\":\"3\",\"DataObject\":["
                + "{\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"BasePrice\":\"30\",\"SellPrice\":25},"
                + "{\"GoodsID\":8,\"GoodsName\":\"酵素\",\"BasePrice\":\"20\",\"SellPrice\":12.5}]}");
        backend.reply("ShopCartCount/GetCount", "000", "", "3");
        GoodsListActivity activity = start(GoodsListActivity.class, intent(GoodsListActivity.class));

        GlPullToRefreshListView list = (GlPullToRefreshListView) activity.findViewById(R.id.listView);
        ListView listView = list.getRefreshableView();
        assertEquals(2, listView.getAdapter().getCount());
        assertTrue(backend.lastRequest("GoodsList/GetList").contains("\"PageIndex\":1"));
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("酵素", text(row, R.id.tv_title));
        // SellPrice 12.5 shows as ¥12.5, not ¥12.50: the list does not pad to two decimals, unlike
        // the cart total.
        assertEquals("¥12.5", text(row, R.id.tv_price));
        assertEquals("3", text(activity, R.id.tv_shopcarnum));

        // pull up: page 2 is added to the end
        backend.reply("GoodsList/GetList", "000", "", "{\"TotalCount\":\"3\",\"DataObject\":["
                + "{\"GoodsID\":9,\"GoodsName\":\"代餐棒\",\"BasePrice\":\"9\",\"SellPrice\":8}]}");
        // Triggers the pull-up refresh as a user's pull would; Host.run follows so that page 2 has
        // been loaded and appended before the request and the count are checked.
        list.setRefreshing(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertTrue(backend.lastRequest("GoodsList/GetList").contains("\"PageIndex\":2"));
        assertEquals(3, listView.getAdapter().getCount());
        // a page without a data object still ends the refresh
        backend.reply("GoodsList/GetList", "000", "", "{\"TotalCount\":\"3\"}");
        list.setRefreshing(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        Host.run();
        assertFalse(list.isRefreshing());

        // Clicks the second row, 酵素, so the details screen must be started with that row's goodsId
        // 8.
        listView.performItemClick(row, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("goodsId", 0));

        // the cart icon opens the cart
        click(activity.findViewById(R.id.rl_top_nav));
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsListErrorIsShown() {
        // A result code other than 000 with no data makes the list show the server's message as a
        // toast.
        backend.reply("GoodsList/GetList", "301", "商品已下架", null);
        start(GoodsListActivity.class, intent(GoodsListActivity.class));
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens goods 7 with DETAILS and a cart count of 0; the 0 is what keeps the cart badge hidden
     * in detailsShowGoodsAndTakeACoupon.
     */
    private GoodsDetailsActivity details() {
        backend.reply("GoodsDetail/GetDetail", "000", "", DETAILS);
        backend.reply("ShopCartCount/GetCount", "000", "", "0");
        Intent intent = intent(GoodsDetailsActivity.class);
        intent.putExtra("goodsId", 7);
        intent.putExtra("goodsName", "代餐粉");
        return start(GoodsDetailsActivity.class, intent);
    }

    @Test
    public void detailsShowGoodsAndTakeACoupon() {
        GoodsDetailsActivity activity = details();
        assertTrue(backend.lastRequest("GoodsDetail/GetDetail").contains("\"GoodsID\":7"));
        assertEquals("代餐粉", text(activity, R.id.tv_goods_title));
        assertEquals("¥25.00", text(activity, R.id.tv_price));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_shopcarnum).getVisibility());
        LinearLayout coupons = (LinearLayout) activity.findViewById(R.id.llayout_coupon);
        // The coupon layout has two children although DETAILS lists one coupon; only child 0 is
        // checked, as the coupon's own view.
        assertEquals(2, coupons.getChildCount());
        View coupon = coupons.getChildAt(0);
        assertEquals("满40元使用", text(coupon, R.id.tv_limit));

        backend.reply("CouponHandle/PutCoupon", "000", "", "true");
        // Taking the coupon sends its CouponID 3, and the "true" reply hides the take button
        // rl_get_coupon.
        click(coupon.findViewById(R.id.rl_coupon));
        Host.run();
        assertTrue(backend.lastRequest("CouponHandle/PutCoupon").contains("\"CouponID\":3"));
        assertEquals(View.GONE, coupon.findViewById(R.id.rl_get_coupon).getVisibility());
    }

    @Test
    public void specChoiceAddsToCartAndUpdatesTheCount() {
        GoodsDetailsActivity activity = details();
        click(activity.findViewById(R.id.tv_add_shoppingtrolley));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // confirming without a full spec is refused
        click(dialog.findViewById(R.id.tv_sureselect));
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());

        // The bottom group lists the second-level specs of 原味: 小袋 from spec 71 and 大袋 from spec
        // 72, whose stock of 0 leaves its label disabled.
        LabelsViewGroup second = (LabelsViewGroup) dialog.findViewById(R.id.viewgroup_labels_bottom);
        assertEquals(2, second.getChildCount());
        assertFalse(second.getChildAt(1).isEnabled());
        click(second.getChildAt(0));
        // With 小袋 chosen at 25, one tap on the add button brings the count to 2, so the dialog
        // price becomes 2 × 25 = 50, shown with the fullwidth ￥ and one decimal as ￥50.0.
        click(dialog.findViewById(R.id.im_add_goods));
        assertEquals("￥50.0", text(dialog.findViewById(android.R.id.content), R.id.tv_goods_price));

        backend.reply("ShopCartHandle/PutShopCart", "000", "", "true");
        backend.reply("ShopCartCount/GetCount", "000", "", "2");
        click(dialog.findViewById(R.id.tv_sureselect));
        Host.run();
        String request = backend.lastRequest("ShopCartHandle/PutShopCart");
        // The cart item travels as a JSON string inside the request's JSON, so its quotes arrive
        // as backslash-quote and the check looks for that form; spec 71 with count 2 must be in
        // it.
        assertTrue(request, request.contains("\\\"GoodsSaleSpecID\\\":71") && request.contains("\\\"GoodsNumber\\\":2"));
        // After the add the details screen shows the chosen spec's two names joined by a space,
        // and the badge shows the 2 from the count reply.
        assertEquals("原味 小袋", text(activity, R.id.tv_select_goods));
        assertEquals("2", text(activity, R.id.tv_shopcarnum));

        // buying now goes to the order confirm with the chosen goods
        click(activity.findViewById(R.id.tv_buy_now));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // goodsList carries the chosen spec as plain JSON, and DeliveryPrice is the 10 from
        // DETAILS.
        assertTrue(next.getStringExtra("goodsList").contains("\"GoodsSaleSpecID\":71"));
        assertEquals(10.0, next.getDoubleExtra("DeliveryPrice", 0), 0.001);
    }

    @Test
    public void specsAreGroupedByTheirFirstLevel() {
        // first-level IDs 1, 1, 2, 3: three labels, each showing only its own second-level specs
        backend.reply("GoodsDetail/GetDetail", "000", "", DETAILS.replace("\"SpecQuantityNumber\":0}]",
                "\"SpecQuantityNumber\":0},{\"GoodsSaleSpecID\":73,\"GoodsSpec1ID\":2,\"GoodsSpec1Name\":\"可可\","
                + "\"GoodsSpec2ID\":11,\"GoodsSpec2Name\":\"小袋\",\"SpecSellPrice\":26,\"SpecQuantityNumber\":5},"
                + "{\"GoodsSaleSpecID\":74,\"GoodsSpec1ID\":3,\"GoodsSpec1Name\":\"抹茶\",\"GoodsSpec2ID\":12,"
                + "\"GoodsSpec2Name\":\"大袋\",\"SpecSellPrice\":46,\"SpecQuantityNumber\":5}]"));
        backend.reply("ShopCartCount/GetCount", "000", "", "0");
        // Started without the goodsName extra that details() passes, and with a reply that adds
        // specs 73 (可可) and 74 (抹茶) under new first levels.
        GoodsDetailsActivity activity = start(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("goodsId", 7));
        click(activity.findViewById(R.id.tv_add_shoppingtrolley));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LabelsViewGroup first = (LabelsViewGroup) dialog.findViewById(R.id.viewgroup_labels);
        LabelsViewGroup second = (LabelsViewGroup) dialog.findViewById(R.id.viewgroup_labels_bottom);
        assertEquals(3, first.getChildCount());
        for (int i = 0; i < 3; i++) {
            click(first.getChildAt(i));
            // Tapping each first-level label refills the bottom group: 原味 holds specs 71 and 72,
            // 可可 and 抹茶 one each, so the expected count is 2 for 原味 and 1 otherwise.
            assertEquals("原味".equals(((TextView) first.getChildAt(i)).getText().toString()) ? 2 : 1, second.getChildCount());
        }
    }

    @Test
    public void cartCountsChangedAndSettled() {
        backend.reply("ShopCartList/GetList", "000", "", CART);
        ShoppingCartActivity activity = start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        // The title counts cart rows, 2 here, not goods units (2 + 1 = 3).
        assertEquals("我的购物车(2)", activity.getTitle().toString());

        // settling with nothing chosen is refused
        click(activity.findViewById(R.id.bt_settlement));
        assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());

        // choose both: 2 x 25 + 1 x 12.5
        View row0 = listView.getAdapter().getView(0, null, listView);
        View row1 = listView.getAdapter().getView(1, null, listView);
        click(row0.findViewById(R.id.bt_goods_Select));
        click(row1.findViewById(R.id.bt_goods_Select));
        // Choosing both rows gives 50 + 12.5 = 62.5, shown with two decimals as ¥62.50.
        assertEquals("¥62.50", text(activity, R.id.tv_totalPrice));

        // edit: one more of the first, then done sends the whole cart
        TextView edit = findText((ViewGroup) activity.getWindow().getDecorView(), "编辑");
        // The same 编辑 view is tapped twice: the first tap enters editing, the second ends it and
        // sends the cart, so the reference found here must be kept.
        click(edit);
        click(row0.findViewById(R.id.bt_addGoods));
        // In editing the add button raises row 501 from 2 to 3 on screen at once; nothing is sent
        // until editing ends.
        assertEquals("3", text(row0, R.id.tv_numberGoods));
        backend.reply("ShopCartHandle/PutShopCart", "000", "", "true");
        click(edit);
        Host.run();
        String request = backend.lastRequest("ShopCartHandle/PutShopCart");
        // Ending the edit sends HandleType 2 with the whole cart as an escaped JSON string, so row
        // 501 must appear with GoodsNumber 3.
        assertTrue(request, request.contains("\"HandleType\":2"));
        assertTrue(request, request.contains("\\\"ShoppingCarID\\\":501,\\\"GoodsID\\\":7")
                && request.contains("\\\"GoodsNumber\\\":3"));

        click(activity.findViewById(R.id.bt_settlement));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Settling from the cart marks the Intent with mIsShoppingCart and passes every chosen
        // row, row 502 included, in goodsList.
        assertTrue(next.getBooleanExtra("mIsShoppingCart", false));
        assertTrue(next.getStringExtra("goodsList").contains("\"ShoppingCarID\":502"));
        // the reloaded items are settled, with the 2 the reload gave, not the stale 3
        String goods = next.getStringExtra("goodsList");
        assertTrue(goods, goods.contains("\"GoodsNumber\":2,") && !goods.contains("\"GoodsNumber\":3"));
    }

    @Test
    public void theCheapestChosenItemSetsTheDeliveryPrice() {
        backend.reply("ShopCartList/GetList", "000", "", CART);
        ShoppingCartActivity activity = start(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // the cheaper 酵素 (12.5, free delivery) first, then 代餐粉 (25, delivery 10)
        click(listView.getAdapter().getView(1, null, listView).findViewById(R.id.bt_goods_Select));
        click(listView.getAdapter().getView(0, null, listView).findViewById(R.id.bt_goods_Select));
        // Both rows are chosen, and the delivery price passed on is 0 from the cheaper 酵素, not 10
        // from 代餐粉.
        click(activity.findViewById(R.id.bt_settlement));
        assertEquals(0.0, shadowOf(activity).getNextStartedActivity().getDoubleExtra("DeliveryPrice", -1), 0.001);
    }

    /**
     * Depth-first search of the view tree for a visible TextView whose text equals the given text;
     * it returns the first match in child order, or null, which makes the caller's click fail with
     * a NullPointerException.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())
                    && child.getVisibility() == View.VISIBLE) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the order confirm for 2 of spec 71 at 25, a subtotal of 50, with delivery 10; the
     * caller supplies the address list, and coupon 9 is the one usable coupon.
     */
    private OrderConfirmActivity confirm(String addresses) {
        backend.reply("CommonAddress/GetCommonAddressList", "000", "", addresses);
        backend.reply("UsableCouponList/GetCouponList", "000", "", "[{\"CouponReceiveID\":9}]");
        Intent intent = intent(OrderConfirmActivity.class);
        intent.putExtra("goodsList", "[{\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsType\":1,\"HandleType\":1,"
                + "\"GoodsNumber\":2,\"GoodsSaleSpecID\":71,\"GoodsSpec\":\"原味 小袋\",\"SellPrice\":25}]");
        intent.putExtra("DeliveryPrice", 10.0);
        return start(OrderConfirmActivity.class, intent);
    }

    @Test
    public void orderConfirmWithAddressAndCouponSubmitsAndGoesToPay() {
        // The second address has IsDefault "1", so it is the one shown and its MemberAddressID 32
        // is the one sent, although it is not first in the list.
        OrderConfirmActivity activity = confirm("[{\"MemberAddressID\":\"31\",\"IsDefault\":\"0\",\"ContactMan\":\"张三\","
                + "\"Telphone\":\"13800000000\",\"ProviceName\":\"浙江\",\"CityName\":\"杭州\",\"DistrictName\":\"西湖\","
                + "\"AddressInfo\":\"1号\"},{\"MemberAddressID\":\"32\",\"IsDefault\":\"1\",\"ContactMan\":\"李四\","
                + "\"Telphone\":\"13900000000\",\"ProviceName\":\"上海\",\"CityName\":\"上海\",\"DistrictName\":\"徐汇\","
                + "\"AddressInfo\":\"2号\"}]");
        assertEquals("收货人:李四", text(activity, R.id.tv_name));
        // The address line joins province, city, district and detail with no separator.
        assertEquals("收货地址:上海上海徐汇2号", text(activity, R.id.tv_address));
        assertEquals("¥50.00", text(activity, R.id.tv_subtotal_value));
        // Before a coupon is chosen the coupon row reads 请选择 and the subtotal is the plain 2 × 25
        // = 50.
        assertEquals("请选择", text(activity, R.id.tv_coupon_value));
        assertTrue(backend.lastRequest("UsableCouponList/GetCouponList").contains("\"GoodsID\":7"));

        // a coupon of 5 comes back from the coupon list
        click(activity.findViewById(R.id.rlayout_coupon));
        Intent toCoupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(UseCouponListActivity.class.getName(), toCoupons.getComponent().getClassName());
        Intent chosen = new Intent();
        chosen.putExtra("CouponReceiveID", 9);
        chosen.putExtra("CouponPrice", 5.0);
        // receiveResult hands the coupon list's answer back as if that screen had finished, with
        // request code 1000 and coupon 9 worth 5.
        shadowOf(activity).receiveResult(toCoupons, 1000, chosen);
        assertEquals("-5.0", text(activity, R.id.tv_coupon_value));
        // The coupon shows as -5.0 and the subtotal drops to 50 − 5 = 45.
        assertEquals("¥45.00", text(activity, R.id.tv_subtotal_value));

        backend.reply("OrderHandle/putOrder", "000", "下单成功", "{\"OrderID\":66,\"OrderNO\":\"NO66\"}");
        click(activity.findViewById(R.id.tv_pay));
        Host.run();
        String request = backend.lastRequest("OrderHandle/putOrder");
        // PayAmount is the two-decimal string 55.00, that is goods 50 + delivery 10 − coupon 5;
        // TotalPrice stays the goods sum 50, and the coupon id travels inside an escaped JSON
        // string.
        assertTrue(request, request.contains("\"PayAmount\":\"55.00\"") && request.contains("\"MemberAddressID\":\"32\"")
                && request.contains("\"TotalPrice\":50") && request.contains("\\\"CouponReceiveID\\\":9"));
        // After a successful order the button reads 去付款, and the next tap opens the payment screen
        // with the reply's order number and id instead of submitting again.
        assertEquals("去付款", text(activity, R.id.tv_pay));

        click(activity.findViewById(R.id.tv_pay));
        Intent toPay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("NO66", toPay.getStringExtra("OrderNo"));
        assertEquals(66, toPay.getIntExtra("OrderID", 0));
    }

    @Test
    public void orderWithoutAddressIsRefused() {
        // With an empty address list the empty-address header shows and the address header hides.
        OrderConfirmActivity activity = confirm("[]");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_top_empty_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_top_has_address).getVisibility());

        backend.reply("OrderHandle/putOrder", "402", "请填写收货地址", null);
        int sent = backend.requests("OrderHandle/putOrder").size();
        click(activity.findViewById(R.id.tv_pay));
        Host.run();
        // The order sent without an address leaves out MemberAddressID altogether rather than
        // sending it empty.
        assertFalse(backend.lastRequest("OrderHandle/putOrder").contains("MemberAddressID"));
        assertEquals("提交订单", text(activity, R.id.tv_pay));
        // After the 402 refusal the button keeps 提交订单, so a second tap submits again: two more
        // requests are counted and no screen is started.
        click(activity.findViewById(R.id.tv_pay));
        Host.run();
        assertEquals(sent + 2, backend.requests("OrderHandle/putOrder").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The payment screen for order 66, number NO66; each test queues its own pay reply.
     */
    private SelectPayActivity selectPay() {
        Intent intent = intent(SelectPayActivity.class);
        intent.putExtra("OrderID", 66);
        intent.putExtra("OrderNo", "NO66");
        return start(SelectPayActivity.class, intent);
    }

    @Test
    public void payUnpaidShowsTheFailure() {
        // A PayData reply while Billing is unpaid: the WeChat choice asks the server with the
        // order number and ends in the 未支付 failure toast, starting no screen.
        backend.reply("OrderPay/GetOrderPay", "000", "", "{\"PayData\":\"x\"}");
        SelectPayActivity activity = selectPay();
        click(activity.findViewById(R.id.rl_Wechat));
        Host.run();
        assertTrue(backend.lastRequest("OrderPay/GetOrderPay").contains("\"OrderNo\":\"NO66\""));
        assertEquals("支付失败:未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the server refusing the pay data fails too
        backend.reply("OrderPay/GetOrderPay", "500", "订单已关闭", null);
        click(activity.findViewById(R.id.rl_payTreasure));
        Host.run();
        // rl_payTreasure sends PayType 2, and a refusal's server message follows the 支付失败: prefix.
        assertTrue(backend.lastRequest("OrderPay/GetOrderPay").contains("\"PayType\":2"));
        assertEquals("支付失败:订单已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidGoesToBuySuccessAndTheOrderDetails() {
        backend.reply("OrderPay/GetOrderPay", "000", "", "{\"PayData\":\"x\"}");
        SelectPayActivity activity = selectPay();
        // The paid switch is turned on inside try/finally so that it is reset even if the tap
        // throws.
        Billing.setPaid(true);
        try {
            click(activity.findViewById(R.id.rl_payTreasure));
            Host.run();
        } finally {
            Billing.setPaid(false);
        }
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(66, success.getIntExtra("OrderID", 0));

        // BuySuccessActivity is started from the payment screen's own Intent, so its OrderID 66
        // carries over.
        BuySuccessActivity buySuccess = start(BuySuccessActivity.class, success);
        click(buySuccess.findViewById(R.id.bt_lookOrder));
        Intent toDetails = shadowOf(buySuccess).getNextStartedActivity();
        assertEquals(OrdersDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        assertEquals(66, toDetails.getIntExtra("OrderID", 0));
        // The buy-success path marks the details Intent with isPayPush.
        assertTrue(toDetails.getBooleanExtra("isPayPush", false));

        backend.reply("OrderDetail/GetDetail", "000", "", "{\"OrderID\":66,\"OrderNo\":\"NO66\",\"OrderStatus\":5,"
                + "\"ConsigneeName\":\"李四\",\"Mobile\":\"13900000000\",\"DeliveryAddress\":\"上海徐汇2号\","
                + "\"PayAmount\":55,\"DeliveryPrice\":10,\"TotalDiscount\":5,\"OrderTime\":0,"
                + "\"GoodsItem\":[{\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsSpec1Name\":\"原味\","
                + "\"GoodsSpec2Name\":\"小袋\",\"GoodsNumber\":2,\"Status\":5}]}");
        OrdersDetailsActivity details = start(OrdersDetailsActivity.class, toDetails);
        assertTrue(backend.lastRequest("OrderDetail/GetDetail").contains("\"OrderID\":66"));
        ListView listView = (ListView) details.findViewById(R.id.listView);
        // the address header and the one goods row
        assertEquals(2, listView.getAdapter().getCount());
        View header = listView.getAdapter().getView(0, null, listView);
        assertEquals("收货人:李四", text(header, R.id.tv_userName));
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("代餐粉", text(row, R.id.tv_orderName));
        // GoodsNumber 2 shows as X2, and TotalDiscount 5 as -¥5.00.
        assertEquals("X2", text(row, R.id.tv_orderCount));
        assertEquals("订单编号：NO66", text(row, R.id.tv_orderNumber));
        assertEquals("-¥5.00", text(row, R.id.tv_coupons));
    }

    @Test
    public void unpaidOrderDetailsOfferPayment() {
        // OrderStatus 1 with TimeDifference 125000 is an unpaid order; 125000 shows as 2 minutes,
        // 125 seconds with the 5 extra seconds dropped.
        backend.reply("OrderDetail/GetDetail", "000", "", "{\"OrderID\":67,\"OrderNo\":\"NO67\",\"OrderStatus\":1,"
                + "\"TimeDifference\":125000,\"GoodsItem\":[{\"GoodsID\":7,\"GoodsName\":\"代餐粉\",\"GoodsNumber\":1,\"Status\":1}]}");
        Intent intent = intent(OrdersDetailsActivity.class);
        intent.putExtra("OrderID", 67);
        OrdersDetailsActivity activity = start(OrdersDetailsActivity.class, intent);
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // One adapter row here, against two (address header plus goods) for the paid order above;
        // the row is bound before the bottom bar is checked.
        assertEquals(1, listView.getAdapter().getCount());
        listView.getAdapter().getView(0, null, listView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_orderSubimt).getVisibility());
        assertEquals("剩余时间：2分钟", text(activity, R.id.tv_remaining_time));
        // The pay-or-delete button of an unpaid order opens the payment screen with the order's
        // number NO67.
        click(activity.findViewById(R.id.bt_payAndDeleteOrder));
        Intent toPay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("NO67", toPay.getStringExtra("OrderNo"));
        assertNotNull(toPay);
    }
}
