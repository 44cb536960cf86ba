/*
 * Shows one order's details and, while the order awaits payment, lets the user pay by WeChat
 * before a countdown runs out. onCreate binds the views and the payment-type panel. onResume then
 * calls loadOrderDeilsData, which requests the order by the OrderID extra and fills every field
 * from the ResultObject of the response. OrderStatus 2 shows the completed layout. OrderStatus 1
 * shows the confirm layout, with a pay bar and a countdown timer that opens a cancellation dialog
 * when it ends. The order number from that response is needed before the WeChat click will start a
 * payment. onClick handles the panel and, for any other view, either asks whether to give up
 * payment (when a goodId came in the intent) or finishes.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.MyOrderListActivity;
import cn.com.jalteto.Manager.PayManager;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

//查看详细订单的界面
public class OrderDetailsActivity extends BaseActivity{
    //去支付按键的RelativeLayout
    private RelativeLayout ll_bottom;
    //商品支付方式的RelativeLayout
    private RelativeLayout rl_payType;
    /**
     * tv_payCountdown shows the remaining payment time while the order is in status 1.
     */
    private TextView tv_order_number, tv_message, tv_orderTime, tv_goodsNumber, tv_good_name, tv_payCountdown;
    //收货人，联系电话，收货地址，支付方式
    private TextView tv_name,tv_phone,tv_address,tv_payType;
    private RelativeLayout rl_message;
    private TextView tv_SellPrice;
    private LinearLayout ll_orderNumber;
    private ImageView iv_order_img;
    private RelativeLayout rl_order_time;
    private TextView tv_totalPrice,tv_payAmount;
    private RelativeLayout rl_number;
    protected TextView tv_order_gold;
    public TextView tv_total;

    /**
     * This Timer is created with the activity; the payment countdown uses payCountDownTimer
     * instead.
     */
    Timer timer = new Timer();

    /**
     * Passed as the isPay extra when the user chooses to leave for the order list.
     */
    boolean isPay = false;

    /**
     * goodId is read from the intent in initPayTypeView; when it is non-null, leaving through the
     * default click asks before abandoning payment.
     */
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        rl_payType = (RelativeLayout) findViewById(R.id.rl_payType);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_goodsNumber = (TextView) findViewById(R.id.tv_goodsNumber);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_payCountdown = (TextView) findViewById(R.id.tv_PayCountdown);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        tv_SellPrice = (TextView) findViewById(R.id.tv_SellPrice);
        ll_orderNumber = (LinearLayout) findViewById(R.id.ll_orderNumber);
        iv_order_img = (ImageView) findViewById(R.id.iv_order_img);
        rl_order_time = (RelativeLayout) findViewById(R.id.rl_order_time);
        tv_totalPrice = (TextView) findViewById(R.id.tv_TotalPrice);
        tv_payAmount = (TextView) findViewById(R.id.tv_PayAmount);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        setTitle("订单详情");

        // Must run after setContentView because it looks up the payment panel and its buttons.
        initPayTypeView();
    }

    /**
     * The payment-type overlay; pay shows it and onClick hides it.
     */
    private View view_payType;
    /**
     * 初始化支付方式视图
     */
    public void initPayTypeView() {

        view_payType = findViewById(R.id.view_payType);
        LinearLayout ll_close = (LinearLayout) view_payType.findViewById(R.id.ll_close);
        LinearLayout llyout_wechat = (LinearLayout) view_payType.findViewById(R.id.llyout_wechat);
        // The activity is the click listener for the overlay itself, its close area and the WeChat
        // option. So a tap on the overlay background also hides it through onClick.
        view_payType.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        llyout_wechat.setOnClickListener(this);
        // Kept for the default branch of onClick, which decides between the abandon-payment dialog
        // and a plain finish.
        goodId = getIntent().getStringExtra("goodId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from payment shows the current status. Each load
        // with status 1 restarts the countdown, cancelling the earlier one.
        loadOrderDeilsData();
    }

    /**
     * Cancelling the countdown here stops onFinish from opening a dialog on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (payCountDownTimer != null) {
            payCountDownTimer.cancel();
            payCountDownTimer = null;
        }
        super.onDestroy();
    }

    //请求订单详情的数据,并根据返回的订单状态初始化页面
    private int orderStatus;
    //倒计时的时间
    private long timeDifference;
    private CountDownTimer payCountDownTimer;

    /**
     * Each call builds a new DataManagement and registers its own callback, so every resume issues
     * a fresh request and result.
     */
    public void loadOrderDeilsData(){
        String orderNo = getIntent().getStringExtra("OrderID");
        DataManagement mDataManagement = new DataManagement();
        JSONObject mParameter = new JSONObject();
        try {
            mParameter.put("OrderID", orderNo);
            // The request is sent only if the parameter was built; a JSON error skips the request.
            mDataManagement.ordersDetai(mParameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mDataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {

                // Only the order-details tag is handled; other results reaching this callback are
                // ignored.
                if (tag.equals("DataManagement.GET_ORDERS_DETAILS")) {
                    JSONObject jsonObject = jObjec.optJSONObject("ResultObject");
                    // optInt and optString return 0 and "" for missing keys, so an absent OrderNo
                    // reads as empty and triggers the invalid-order dialog below.
                    orderStatus = jsonObject.optInt("OrderStatus");
                    mOrderNo = jsonObject.optString("OrderNo");
                    // An empty order number means the order no longer exists; the dialog's confirm
                    // button closes the screen. Filling the fields below still goes ahead.
                    if (mOrderNo.equals("")) {

                        DialogSheet dialogSheet = DialogSheet.create(OrderDetailsActivity.this);
                        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                            @Override
                            public void left() {
                                super.left();
                            }

                            @Override
                            public void right() {
                                super.right();
                                finish();
                            }
                        });
                        dialogSheet.show();
                        // resetTvValue is called after show, filling the title, message and the
                        // single confirm button of the dialog just shown.
                        dialogSheet.resetTvValue("轻爱提示", "该订单已经失效!请从新选购", "", "确定", JaltetoEnum.STRINGALIGNMENT.CENTRE);
                    }
                    int PayType = jsonObject.optInt("PayType");
                    // PayType 1 shows WeChat and 2 shows Alipay; any other value leaves the text
                    // as it was.
                    if (PayType==1){
                        tv_payType.setText("微信支付");
                    }else if (PayType == 2){
                        tv_payType.setText("支付宝支付");
                    }
                    tv_totalPrice.setText("实付款：¥" +jsonObject.optString("TotalPrice"));
                    tv_payAmount.setText("应付总额：¥" + jsonObject.optString("PayAmount"));
                    // OrderTime is treated as epoch milliseconds and formatted in the device's
                    // default time zone, e.g. "2024.01.05  14:30:00" (two spaces before the time).
                    // A missing value gives 0 and formats as the epoch start.
                    Date d = new Date(jsonObject.optLong("OrderTime"));
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
                    String time = sf.format(d);
                    tv_orderTime.setText("下单时间：" + time);
                    tv_order_number.setText("订单号：" + jsonObject.optString("OrderNo"));
                    tv_message.setText("买家留言：" + jsonObject.optString("OrderNews"));
                    String goodsItem = jsonObject.optString("GoodsItem");
                    Gson gson = new Gson();
                    tv_name.setText("收货人："+jsonObject.optString("ConsigneeName"));
                    tv_phone.setText("联系电话："+jsonObject.optString("Mobile"));
                    tv_address.setText("收货地址："+jsonObject.optString("DeliveryAddress"));
                    // GoodsItem is a JSON array string parsed into a list. Only its first entry
                    // fills the goods row, and a null or empty result leaves that row unchanged.
                    List<GoodsEntity> goodsEntities = gson.fromJson(goodsItem, new TypeToken<List<GoodsEntity>>() {
                    }.getType());
                    if (goodsEntities!=null&&goodsEntities.size()>0){
                        tv_goodsNumber.setText(goodsEntities.get(0).getGoodsNumber()+"");
                        String goodsName =  goodsEntities.get(0).getGoodsName();
                        tv_good_name.setText(goodsName);
                        tv_SellPrice.setText("数量："+goodsEntities.get(0).getGoodsNumber() + "  小计：¥" + goodsEntities.get(0).getSellPrice());
                        ImageLoaderTool.displaySrcImage(iv_order_img,goodsEntities.get(0).getPicPath(),0);
                    }
                    timeDifference = jsonObject.optLong("TimeDifference");
                    // Status 2 hides the pay bar, message and quantity rows and shows the pay
                    // type, order time and order number. Statuses other than 1 and 2 change no
                    // visibility.
                    if (orderStatus==2){
                        setTitle("订单详情");
                        ll_bottom.setVisibility(View.GONE);
                        rl_payType.setVisibility(View.VISIBLE);
                        rl_number.setVisibility(View.GONE);
                        rl_order_time.setVisibility(View.VISIBLE);
                        ll_orderNumber.setVisibility(View.VISIBLE);
                        rl_message.setVisibility(View.GONE);

                    }else if (orderStatus==1){
                        setTitle("确认订单");
                        rl_message.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        rl_payType.setVisibility(View.GONE);
                        ll_orderNumber.setVisibility(View.GONE);
                        rl_number.setVisibility(View.VISIBLE);
                        rl_order_time.setVisibility(View.GONE);
                        // Because onResume reloads, an earlier countdown may still be running; it
                        // is cancelled so only one timer updates the label and fires onFinish.
                        if (payCountDownTimer != null) {
                            payCountDownTimer.cancel();
                        }
                        // Ticks once per second for timeDifference milliseconds; a value of 0 or
                        // less ends at once and opens the expiry dialog.
                        payCountDownTimer = new CountDownTimer(timeDifference, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long seconds = millisUntilFinished / 1000;
                                // Above 60 seconds, whole minutes are shown, rounded down: 150000
                                // ms gives 150 s and "2分钟". At 60 seconds or fewer, the seconds
                                // are shown, e.g. "45秒".
                                if (seconds > 60) {
                                    tv_payCountdown.setText("剩余时间：" + seconds / 60 + "分钟");
                                } else {
                                    tv_payCountdown.setText("剩余时间：" + seconds + "秒");
                                }
                            }

                            @Override
                            public void onFinish() {
                                final DialogSheet mDialogDelete = DialogSheet.create(OrderDetailsActivity.this);
                                mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {

                                    // The single confirm button is the left one here, and it
                                    // closes the screen once the order has expired.
                                    @Override
                                    public void left() {
                                        super.left();
                                        finish();

                                    }

                                    @Override
                                    public void right() {
                                        super.right();


                                    }
                                });
                                mDialogDelete.show();
                                mDialogDelete.resetTvValue("", "订单已超出支付时间，已被取消", "确定", "", null);
                            }
                        };
                        payCountDownTimer.start();
                    }

                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });

    }

    /**
     * Opening the payment-type panel is the only step before choosing WeChat in onClick.
     */
    public void pay(View v) {
        view_payType.setVisibility(View.VISIBLE);
    }

    // UI事件的处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.view_payType://支付方式视图
                view_payType.setVisibility(View.GONE);
                break;
            case R.id.ll_close:// 关闭支付方式视图
                view_payType.setVisibility(View.GONE);
                break;
            case R.id.llyout_wechat://选择支付方式:微信
                // mOrderNo is set only after loadOrderDeilsData succeeds, so a tap before then or
                // for an invalid order shows a failure toast instead of paying.
                if(TextUtils.isEmpty(mOrderNo)){
                    NotifyUtil.showToast("下单失败，请重试");
                    return;
                }
                // The click is recorded as an analytics event before payment starts.
                StatisticsManager.event("orderDetail_payButton");
                // The application context is passed so the payment manager does not keep this
                // activity alive.
                PayManager.getInstance().pay(getApplicationContext(), PayManager.PayType.kPayTypeWeChat, mOrderNo, new PayManager.PayCallback() {
                            @Override
                            public void onPayResult(int what, String result) {
                                // Only a result code of 256 counts as success, which hides the
                                // panel and opens BuySuccessActivity. Any other code shows the
                                // result text in a failure toast.
                                if (256 == what) {
                                    view_payType.setVisibility(View.GONE);
                                    Intent intent = new Intent(OrderDetailsActivity.this, BuySuccessActivity.class);
                                    startActivity(intent);
                                } else {
                                    NotifyUtil.showToast("支付失败:" + result);
                                }
                            }
                        });
                break;
            // Any other view id reaches this branch, and so leaves the screen. With a goodId it
            // first asks whether to abandon payment.
            default: {
                if (goodId!=null){
                    DialogSheet dialogSheet = DialogSheet.create(this);
                    dialogSheet.setOnClickListener(new
                                                           DialogSheet.DialogOnClickListener() {
                                                               @Override
                                                               public void left() {
                                                                   super.left();

                                                                    Intent intent = new Intent(OrderDetailsActivity.this,
                                                                       MyOrderListActivity.class);
                                                                   intent.putExtra("isPay", isPay);
                                                                   intent.putExtra("goodId",goodId);
                                                                   startActivity(intent);
                                                               }

                                                               @Override
                                                               public void right() {
                                                                   super.right();

                                                               }

                                                               @Override
                                                               public void onDismiss() {
                                                                   super.onDismiss();
                                                               }
                                                           });
                    dialogSheet.show();
                    dialogSheet.resetTvValue("轻爱提示", "该订单尚未付款,是否放弃支付？", "暂不支付", "继续支付", null);
                }else{
                    // Both order statuses close the screen the same way.
                    if (orderStatus==2){
                        finish();
                    }else{
                        finish();
                    }
                }
            }
            break;
        }
    }
    /**
     * Order number from the last details response; an empty value blocks payment in onClick.
     */
    private String mOrderNo;//订单编码


}
