/*
 * Confirms the purchase of one item and submits the order. onCreate registers a receiver and reads
 * the item from the launching intent: a promotion (activity ID, name, image, medal count, fixed
 * quantity 1) or a JSON goods object with a sell price. onResume then broadcasts an address-list
 * request, and the receiver fills the consignee fields from the default address. The quantity
 * controls change goodsNumber and the subtotal, and the address row opens a screen to pick or add
 * an address. The buy button either broadcasts a promotion exchange, whose reply opens the success
 * screen, or posts an order JSON through DataManagement and opens the order details on success.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Goods.AddressEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 * 
 * */
public class OrdersSubmittedDetailsActivity extends BaseActivity {
    /**
     * Created once in initAction, registered there and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Goods JSON from the "jsonObject" extra, null in the promotion path; subimtOrders reads
     * GoodsID, MerchantID and GoodsName from it again.
     */
    private JSONObject jsonObject;
    /**
     * Quantity, set to 1 only when a goods JSON is present; minus keeps it at 1 or more, and every
     * subtotal is sellPrice times this value.
     */
    private int goodsNumber;
    private EditText et_goodsNumber;
    private EditText et_message;
    private TextView tv_address, tv_consignee, tv_phone, tv_price;
    private ImageView iv_goods;
    /**
     * Stays null until an address-list reply with a non-null result arrives; an empty reply is
     * replaced by a new empty list, so the address row then opens the list screen instead of the
     * add screen.
     */
    private List<AddressEntity> addressLisst;
    /**
     * Parsed from the goods JSON's SellPrice and left null in the promotion path.
     */
    private Float sellPrice;
    /**
     * address joins province, city, district and detail text for display, while memberAddressID is
     * the key put into the order and exchange requests.
     */
    private String name, phone, address,memberAddressID;
    private boolean isPromotion;
    private int activityId;//特卖商品ID
    private String goodsName,goodsImageUrl;
    private String goodId;

    /**
     * Requests the address list on every resume, so returning from the add-address screen
     * refreshes the shown default; the reply arrives through the receiver from initAction.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent();
        intent.setAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        mApp.sendAction(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens over the quantity or
        // message fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_orders_submitted_details);
        setTitle("确认订单");
        mApp = GApplication.getApplication();
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        RelativeLayout rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);
        Button bt_buy_now = (Button) findViewById(R.id.bt_buy_now);
        bt_buy_now.setOnClickListener(this);
        et_goodsNumber = (EditText) findViewById(R.id.et_goodsNumber);
        RelativeLayout rl_add_number = (RelativeLayout) findViewById(R.id.rl_add_number);
        rl_add_number.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        et_message = (EditText) findViewById(R.id.et_message);
        ImageView tv_minus = (ImageView) findViewById(R.id.iv_minus);
        // Widens the small minus icon's touch area through a touch delegate.
        ViewUtil.expandViewTouchDelegate(tv_minus, 5, 50, 50, 50);
        tv_minus.setOnClickListener(this);
        // Runs in onCreate, which precedes onResume, so the receiver is registered before the
        // first address request goes out.
        initAction();
        isPromotion = getIntent().getBooleanExtra("isPromotion", false);
        if (isPromotion) {
            // Promotions hide the quantity controls; the quantity shown is fixed at 1, and the
            // medal count defaults to 1 when the extra is absent.
            findViewById(R.id.ll_change_num).setVisibility(View.GONE);
            activityId = getIntent().getIntExtra("ActivityID", 0);
            goodsName = getIntent().getStringExtra("GoodsName");
            goodsImageUrl = getIntent().getStringExtra("GoodsImgUrl");
            int medalNum = getIntent().getIntExtra("MedalNum", 1);
            ImageLoaderTool.displaySrcImage(iv_goods, goodsImageUrl, R.mipmap.placehold_image);
            tv_goodsName.setText(goodsName);
            tv_price.setText("数量: 1  勋章: " + medalNum);
        } else {
            try {
                String js = getIntent().getStringExtra("jsonObject");
                // With a missing or empty extra, goodsNumber stays 0, sellPrice stays null and the
                // price text is not set.
                if (js != null && !js.equals("")) {
                    goodsNumber = 1;
                    jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
                    tv_goodsName.setText(jsonObject.optString("GoodsName"));
                    sellPrice = Float.valueOf(jsonObject.optString("SellPrice"));
                    String picPatch = jsonObject.optString("PicPath");
                    ImageLoaderTool.displaySrcImage(iv_goods, picPatch, R.mipmap.placehold_image);
                    // For example, a SellPrice of "12.5" shows a subtotal of ¥12.5 for the
                    // starting quantity of 1.
                    tv_price.setText("数量： 1  小计：¥" + sellPrice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void subimtOrders(){
        // The prompt appears only when name, phone and address are all null; if any one is set,
        // the order proceeds.
        if(phone==null&&name==null&&address==null){
            NotifyUtil.showToast("请完善信息!");
        }else{
            if(isPromotion){
                Intent intent = new Intent();
                // The exchange reply returns as a broadcast with this action and is handled by
                // getExchangeResult.
                intent.setAction("OrdersGoodsLogic.ACTION_GET_EXCHANGEPROMOTION");
                intent.putExtra("ActivityID", activityId);
                intent.putExtra("ConsigneeName", name);
                intent.putExtra("Mobile", phone);
                intent.putExtra("OrderMessage", et_message.getText().toString());
                intent.putExtra("MemberAddressID", memberAddressID);
                sendAction(intent);
            }else{
                StatisticsManager.event("orderDetail_orderButton");
                Intent intent = new Intent();
                intent.setAction("OrdersGoodsLogic.ACTION_REQUEST_ORDERHANDLE_PUTORDER");
                intent.putExtra("MemberAddressID", address);
                intent.putExtra("ConsigneeName", name);
                intent.putExtra("Mobile", phone);
                intent.putExtra("TotalNumber", String.valueOf(goodsNumber));
                intent.putExtra("OrderMessage", et_message.getText().toString());
                // With sellPrice 12.5 and goodsNumber 3, the amount is the string "37.5".
                intent.putExtra("PayAmount", String.valueOf(sellPrice*goodsNumber));
                // The order body carries zero coupon and delivery charges, so TotalPrice equals
                // PayAmount, plus a GoodsItem list holding this single item.
                JSONObject json = new JSONObject();
                List<JSONObject> jsonList = new ArrayList<JSONObject>();
                JSONObject json1 = new JSONObject();
                Float PayAmount = sellPrice * goodsNumber;
                try {
                    json.put("MemberAddressID", memberAddressID);
                    json.put("ConsigneeName", name);
                    json.put("Mobile", phone);
                    json.put("CouponID", "0");
                    json.put("TotalPrice", String.valueOf(PayAmount));
                    json.put("CouponPrice", "0");
                    json.put("DeliveryPrice", "0");
                    json.put("PayAmount", String.valueOf(PayAmount));
                    json.put("TotalNumber", goodsNumber);
                    // A non-empty message is sent trimmed; an empty one is sent as an empty
                    // string.
                    if (!et_message.getText().toString().equals("")) {
                        json.put("OrderMessage", et_message.getText().toString().trim());
                    } else {
                        json.put("OrderMessage", "");
                    }
                    // Kept in a field so the success callback can forward it to the order details
                    // screen.
                    goodId=jsonObject.optString("GoodsID");
                    json1.put("GoodsID", goodId);
                    json1.put("MerchantID", jsonObject.optString("MerchantID"));
                    json1.put("GoodsName", jsonObject.optString("GoodsName"));
                    json1.put("GoodsNumber", goodsNumber);
                    json1.put("SellPrice", sellPrice);
                    jsonList.add(json1);
                    json.put("GoodsItem", jsonList);
                    DataManagement ourordersSubmitted = new DataManagement();
                    ourordersSubmitted.ordersSubmitted(json);
                    // On success with the submit tag, ResultObject is the new order ID passed to
                    // OrderDetailsActivity; on failure the server's ResultMsg is shown.
                    ourordersSubmitted.setOrdersGoods(new OrdersGoods() {

                        @Override
                        public void requestSuccessful(JSONObject jObjec, String tag) {
                            if (tag.equals("DataManagement.REQUET_ORDERS_SUBMITTED")) {
                                String ordersId = jObjec.optString("ResultObject");
                                Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                intent.putExtra("OrderID", ordersId);
                                intent.putExtra("goodId", goodId);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void requestFailed(JSONObject jObjec, String tag) {
                            NotifyUtil.showToast(jObjec.optString("ResultMsg"));
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matches initAction, which creates the receiver only when none exists.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    public void initAction() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        intentFilter.addAction("OrdersGoodsLogic.ACTION_GET_EXCHANGEPROMOTION");
        // The receiver is built only once, but it is registered on each call with a fresh filter.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String result = intent.getStringExtra("ResultObject");
                    // The address reply carries a JSON array of AddressEntity, parsed with Gson.
                    if (action.equals("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST")) {
                        if (result != null) {
                            Gson gson = new Gson();
                            addressLisst = gson.fromJson(result, new TypeToken<List<AddressEntity>>() {
                            }.getType());
                            // Only the first address whose IsDefault is 1 fills the fields; if
                            // none is default, the previous values and texts stay.
                            if (addressLisst.size() > 0) {
                                for (int i = 0; i < addressLisst.size(); i++) {
                                    AddressEntity addressEntity = addressLisst.get(i);
                                    if (Integer.valueOf(addressEntity.getIsDefault()) == 1) {
                                         name = addressEntity.getContactMan();
                                         phone = addressEntity.getTelphone();
                                         address = addressEntity.getProviceName()
                                                + addressEntity.getCityName() + addressEntity.getDistrictName() + addressEntity.getAddressInfo();
                                         memberAddressID=addressEntity.getMemberAddressID();
                                        tv_address.setText("收货地址：" + address);
                                        tv_consignee.setText("收货人：" + name);
                                        tv_phone.setText("联系电话：" + phone);
                                        break;
                                    }
                                }
                            } else {
                                addressLisst = new ArrayList<AddressEntity>();
                            }
                        }
                    } else if (action.equals("OrdersGoodsLogic.ACTION_GET_EXCHANGEPROMOTION")) {
                        getExchangeResult(intent);
                    }
                }
            };
        }
        registerReceiver(broadcastReceiver, intentFilter);
    }

    public void minus() {
        // Quantity never drops below 1; at 1 this does nothing.
        if (goodsNumber > 1) {
            goodsNumber--;
            Float PayAmount = sellPrice * goodsNumber;
            tv_price.setText("数量：" + goodsNumber + "小计：¥" + PayAmount);
            et_goodsNumber.setText(String.valueOf(goodsNumber));
        }
    }

    /**
     * No upper bound is applied; from 2 with sellPrice 10.0 this gives 3 and a subtotal of ¥30.0.
     */
    public void plus() {
        goodsNumber++;
        et_goodsNumber.setText(String.valueOf(goodsNumber));
        Float PayAmount = sellPrice * goodsNumber;
        tv_price.setText("数量：" + goodsNumber + "小计：¥" + PayAmount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.bt_buy_now:
            subimtOrders();
            break;
        case R.id.rl_next:
            // A null list means no address reply has arrived yet, so the add-address screen opens
            // with HandleType 1; otherwise the list opens for a result under request code 100.
            if (addressLisst == null) {
                Intent intent = new Intent(this, AddressActivity.class);
                int HandleType = 1;//添加收货地址
                intent.putExtra("HandleType", HandleType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 100);
            }
            break;
        case R.id.rl_add_number:
            plus();
            break;
        case R.id.iv_minus:
            minus();
            break;
        }
    }

    /**
     * Any returned data overwrites the consignee fields, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            name = data.getExtras().getString("name");
            phone = data.getExtras().getString("phone");
            address = data.getExtras().getString("address");
            memberAddressID = data.getExtras().getString("MemberAddressID");
            tv_address.setText("收货地址：" + address);
            tv_consignee.setText("收货人：" + name);
            tv_phone.setText("联系电话：" + phone);
        }
    }


    /**
     * Only the code "000" opens the success screen, passing the body converted by
     * StringUtils.stringToInt as the order ID; other codes are ignored.
     */
    private void getExchangeResult(Intent intent) {
        if (intent.getStringExtra("OrdersGoodsLogic.RES_CODE").equals("000")) {
            String infoStr = intent.getStringExtra("OrdersGoodsLogic.RES_BODY");
            Intent intent1 = new Intent(this, BuySuccessActivity.class);
            intent1.putExtra("orderId", StringUtils.stringToInt(infoStr));
            startActivity(intent1);
        }
    }

}
