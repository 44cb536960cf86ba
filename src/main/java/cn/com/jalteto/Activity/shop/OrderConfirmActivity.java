/*
 * Shows an order before payment and lets the user change quantities and specs, pick a coupon and
 * an address, submit the order, and then pay within a countdown. onCreate binds the views and
 * builds selectEntities from the goodsList extra, which holds either cart JSON or
 * SelectGoodsEntity JSON. It then sums the totals and sends network requests through
 * DataManagement, and every reply comes back to onSuccessfu or onFailure keyed by its request tag.
 * The totals live in totalPrice, totalNumber, CouponPrice and DeliveryPrice; the adapter callbacks
 * and onActivityResult change them, and submitOrder reads them. After a submit reply,
 * mIsSubmitOrder makes the pay button open SelectPayActivity instead of submitting again.
 */
package cn.com.jalteto.Activity.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.SelectPayActivity;
import cn.com.jalteto.Adapter.shop.OrderListAdapter;
import cn.com.jalteto.View.DialogSelectGoods;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.FixedHeightListView;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.AddressEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsSpecEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.SelectGoodsEntity;
import cn.com.ralratra.entity.Shopping.CouponItem;
import cn.com.ralratra.entity.Shopping.SellesrsClaimItem;
import cn.com.ralratra.entity.Sport.ShopCartEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:确认订单
 */

public class OrderConfirmActivity extends BaseActivity implements OrderListAdapter.OnderSelectHandle, DataManagement.DataSuccessfulHandle {
    private final String TAG = "OrderConfirmActivity";

    /**
     * The bound views below are filled by ButterKnife.bind in onCreate and stay null before that
     * call.
     */
    @Bind(R.id.tv_cost)
    TextView tv_cost;
    @Bind(R.id.tv_remaining_time)
    TextView tv_remaining_time;
    @Bind(R.id.tv_pay)
    TextView tv_pay;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_subtotal_title)
    TextView tv_subtotal_title;
    @Bind(R.id.tv_subtotal_value)
    TextView tv_subtotal_value;
    @Bind(R.id.view_top_has_address)
    View view_top_has_address;
    @Bind(R.id.view_top_empty_address)
    View view_top_empty_address;
    @Bind(R.id.rlayout_edit_info)
    RelativeLayout rlayout_edit_info;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_order_edit)
    TextView tv_order_edit;
    @Bind(R.id.fh_order_list)
    FixedHeightListView fh_order_list;
    @Bind(R.id.rlayout_coupon)
    RelativeLayout rlayout_coupon;
    @Bind(R.id.tv_coupon_value)
    TextView tv_coupon_value;
    @Bind(R.id.rlayout_freight)
    RelativeLayout rlayout_freight;
    @Bind(R.id.tv_freight_value)
    TextView tv_freight_value;
    @Bind(R.id.edit_message)
    EditText edit_message;
    @Bind(R.id.ll_virtual)
    LinearLayout llVirtual;
    @Bind(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @Bind(R.id.iv_coupon_right_arrow)
    ImageView ivCouponRightArrow;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.view)
    View view;

    /**
     * Set to this in onCreate. It supplies colors, drawables, the inflater and the dialog context,
     * including from inside the pay timer.
     */
    private Context mContext;
    /**
     * Created once in initData with this activity as its result handler. Every request goes
     * through it, and each reply comes back to onSuccessfu or onFailure tagged with the request
     * path.
     */
    private DataManagement mDataManagement;


    /**
     * Toggled by tv_order_edit and kept in step with the adapter's edit state. It is reset to
     * false after a submit reply.
     */
    private boolean mIsEditing = false;


    private OrderListAdapter mOrderListAdapter;

    /**
     * Reset to false for each address reply and set to true once an entry with IsDefault "1" is
     * found. While it stays false, the first entry is used.
     */
    private boolean mHasDefaultAddress = false;
    /**
     * Only a loop variable in initData, so it ends up holding the price of the last row.
     */
    private double sellPrice;
    /**
     * Sum of quantity times price over all rows, with coupon and delivery left out. initData and
     * addItem recompute it, and submitOrder sends it as TotalPrice.
     */
    private double totalPrice;
    /**
     * Sum of all row quantities, sent as TotalNumber.
     */
    private int totalNumber;
    /**
     * Taken from the last row in initData. submitOrder overwrites it with 2 for cart orders before
     * sending.
     */
    private int HandleType;
    /**
     * Goods ID of the last row in initData. It is sent by getRequireformatlist and getCouponList.
     */
    private int mGoodsID;
    /**
     * Name, phone and address ID of the chosen address, filled from the address list reply and
     * sent with the order. They stay null when the reply brings no address.
     */
    private String mCurrentName;
    private String mCurrentPhone;
    private String mCurrentMemberAddressID;
    /**
     * Becomes true after a submit reply with code "000". From then on tv_pay opens payment instead
     * of submitting again.
     */
    private boolean mIsSubmitOrder = false;
    /**
     * Order number and ID parsed from the submit reply and passed to SelectPayActivity.
     */
    private String OrderNO;
    private int OrderID;
    /**
     * Read from the mIsShoppingCart extra. It chooses how goodsList is parsed, whether real
     * ShoppingCartIDs are sent, and whether HandleType is forced.
     */
    private boolean mIsShoppingCart = false;
    private List<ShopCartEntity.GoodsItem> mSelectGoodsArr;
    /**
     * Cache of the specs for the goods in mGoodsSaleSpecGoodsID. It is cleared before each fetch
     * and appended to by the reply.
     */
    private ArrayList<GoodsSpecEntity> mGoodsSaleSpec = new ArrayList<GoodsSpecEntity>();
    /**
     * Row whose spec dialog is open. It stays -1 until selectGoodsParameter sets it, and the
     * dialog's confirm step writes to this index.
     */
    private int selectIndex = -1;
    private int mGoodsSaleSpecGoodsID = -1;
    /**
     * Started after a submit reply and cancelled in onDestroy.
     */
    private CountDownTimer mPayTimer;

    /**
     * Seller-required fields from GetRequireFormatList, kept at the same indexes as inputsView.
     * submitOrder copies the user's input into them, or adds one placeholder when there are none.
     */
    private List<SellesrsClaimItem> mSellesrsClaimItems;
    /**
     * Type of the last row in initData. Type 2 switches the page to seller input fields, and type
     * 1 turns on the second spec level in the dialog.
     */
    private int goodsType;
    /**
     * One EditText per seller-required field. It stays null until the format list reply brings at
     * least one item.
     */
    private List<EditText> inputsView = null;

    /**
     * The order of calls matters. Views must be bound before initLayout and initData touch them,
     * and initData must fill selectEntities and mGoodsID before getCouponList reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);

        mContext = this;

        setTitle("填写订单");
        setBackBtnImg(R.mipmap.back_btn_gray);
        initLayout();
        initData();
        getCouponList(mGoodsID);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Cancelling the timer stops onTick and onFinish from updating views or opening a dialog after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mPayTimer != null) {
            mPayTimer.cancel();
            mPayTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Looks for the spec of selectCurrentGoods in the given list, where the last match wins. It
     * opens the selection dialog with that spec preselected, or none if no spec matched. On
     * confirm it copies the chosen price, spec ID and names into the row at selectIndex.
     * selectGoodsParameter must set selectCurrentGoods and selectIndex first.
     */
    public void selectSpecification(ArrayList<GoodsSpecEntity> goodsSpecEntityList) {

        GoodsSpecEntity currrentspecItem = null;
        for (int i = 0; i < goodsSpecEntityList.size(); i++) {
            GoodsSpecEntity entity = goodsSpecEntityList.get(i);

            if (selectCurrentGoods.getGoodsSaleSpecID() == entity.getGoodsSaleSpecID()) {
                currrentspecItem = entity;
            }
        }
        // Only goods type 1 shows a second spec level in the dialog.
        boolean mHaveGoodsSpec2 = goodsType == 1;


        DialogSelectGoods dialogSelectGoods = DialogSelectGoods.create(this, JaltetoEnum.SelectGoodsType.SELECTGOODS, selectCurrentGoods.getPicPath(), mHaveGoodsSpec2, goodsSpecEntityList, currrentspecItem, "");
        dialogSelectGoods.show();
        dialogSelectGoods.setmOnClickListener(new DialogSelectGoods.DialogOnClickListener() {
            @Override
            public void clickSureAndGetSelectGoodsInfo(GoodsSpecEntity currrentspecItem, JaltetoEnum.SelectGoodsType type) {
                super.clickSureAndGetSelectGoodsInfo(currrentspecItem, type);

                // This parameter hides the outer currrentspecItem, so these values are the user's
                // choice, not the preselected spec.
                selectEntities.get(selectIndex).setSellPrice(currrentspecItem.getSpecSellPrice());
                selectEntities.get(selectIndex).setGoodsSaleSpecID(currrentspecItem.getGoodsSaleSpecID());
                selectEntities.get(selectIndex).setGoodsSaleSpecName1(currrentspecItem.getGoodsSpec1Name());
                selectEntities.get(selectIndex).setGoodsSaleSpecName2(currrentspecItem.getGoodsSpec2Name());

                // The row is updated here, then totalPrice and the subtotal text are recalculated.
                mOrderListAdapter.notifyDataSetChanged();
                OrderConfirmActivity.this.addItem(selectIndex, 0);
            }
        });

    }

    /**
     * Clears the cache and records which goods it will hold before sending, so the reply appends
     * to an empty list. The reply then opens the spec dialog through onSuccessfu.
     */
    public void getGoodsSaleSpec(int goodsid) {
        JSONObject object = new JSONObject();
        try {
            object.put("GoodsID", goodsid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGoodsSaleSpec.clear();
        mGoodsSaleSpecGoodsID = goodsid;
        mDataManagement.theRequestData("GoodsSaleSpec/GetList", object);
    }

    /**
     * The has-address block starts hidden, and the address list reply shows it when an address
     * comes back.
     */
    private void initLayout() {
        view_top_has_address.setVisibility(View.GONE);
    }

    /**
     * Reads the goodsList extra, builds selectEntities and the adapter, sums the totals, and picks
     * the layout by goods type. If the extra is missing, nothing inside the if block runs.
     */
    private void initData() {
        mSellesrsClaimItems = new ArrayList<>();
        // Creating it only when null keeps a single handler even if initData runs again.
        if (mDataManagement == null) {
            mDataManagement = new DataManagement();
            mDataManagement.setDataSuccessfulHandle(this);
        }
        // Starts with a new CouponItem, so submitOrder sends whatever ID and price that object
        // holds when no coupon is picked.
        mCouponItemEntity = new CouponItem();
        Intent intent = getIntent();
        String goodsList = intent.getStringExtra("goodsList");
        mIsShoppingCart = intent.getBooleanExtra("mIsShoppingCart", false);

        if (goodsList != null) {


            if (mIsShoppingCart) {
                Gson gson = new Gson();
                // Cart items are turned into SelectGoodsEntity. Only the first entry of each
                // item's spec list is used; an item with an empty spec list gets no spec.
                mSelectGoodsArr = gson.fromJson(goodsList, new TypeToken<List<ShopCartEntity.GoodsItem>>() {
                }.getType());
                selectEntities = new ArrayList<>();
                for (int i = 0; i < mSelectGoodsArr.size(); i++) {
                    ShopCartEntity.GoodsItem resultObject = mSelectGoodsArr.get(i);

                    SelectGoodsEntity selectEntity = new SelectGoodsEntity();
                    selectEntity.setGoodsNumber(resultObject.getGoodsNumber());
                    selectEntity.setGoodsID(resultObject.getGoodsID());
                    selectEntity.setGoodsName(resultObject.getGoodsName());
                    if (resultObject.getGoodsSpecItem().size() != 0)
                        selectEntity.setGoodsSaleSpecID(resultObject.getGoodsSpecItem().get(0).getGoodsSaleSpecID());
                    selectEntity.setPicPath(resultObject.getPicPath());
                    selectEntity.setSellPrice(resultObject.getSellPrice());
                    selectEntity.setShoppingCartID(resultObject.getShoppingCarID());
                    if (resultObject.getGoodsSpecItem().size() != 0) {
                        selectEntity.setGoodsSpec(resultObject.getGoodsSpecItem().get(0).getGoodsSpec1Name() + " " + resultObject.getGoodsSpecItem().get(0).getGoodsSpec2Name());
                        selectEntity.setGoodsSaleSpecName1(resultObject.getGoodsSpecItem().get(0).getGoodsSpec1Name());
                        selectEntity.setGoodsSaleSpecName2(resultObject.getGoodsSpecItem().get(0).getGoodsSpec2Name());
                    } else {
                        // Empty names hide the spec row in the edit view.
                        selectEntity.setGoodsSaleSpecName1("");
                        selectEntity.setGoodsSaleSpecName2("");
                    }
                    selectEntities.add(selectEntity);
                }


            } else {
                // Direct purchase: the extra already holds SelectGoodsEntity JSON, which is copied
                // into a fresh list.
                Gson gson = new Gson();
                List<SelectGoodsEntity> selectGoodsEntities = gson.fromJson(goodsList, new TypeToken<List<SelectGoodsEntity>>() {
                }.getType());
                selectEntities = new ArrayList<>();
                selectEntities.addAll(selectGoodsEntities);
            }


            // The same list object is handed to the adapter, so quantity changes made through it
            // are visible to addItem and submitOrder.
            mOrderListAdapter = new OrderListAdapter(this, selectEntities);
            mOrderListAdapter.setmOnderSelectHandle(this);
            fh_order_list.setAdapter(mOrderListAdapter);

            // Sums over every row, so sellPrice, HandleType, mGoodsID and goodsType end up holding
            // the last row's values. For example, rows of 2 at 9.5 and 1 at 3.0 give totalPrice
            // 22.0 and totalNumber 3.
            totalPrice = 0;
            for (int i = 0; i < selectEntities.size(); i++) {
                sellPrice = selectEntities.get(i).getSellPrice();
                int number = selectEntities.get(i).getGoodsNumber();
                totalPrice += number * sellPrice;
                HandleType = selectEntities.get(i).getHandleType();
                mGoodsID = selectEntities.get(i).getGoodsID();
                goodsType = selectEntities.get(i).getGoodsType();
                totalNumber += number;
            }
            // Type 2 hides both address blocks and the edit button, shows llVirtual, and asks for
            // the seller's required fields instead of the address list.
            if (goodsType == 2) {
                view_top_empty_address.setVisibility(View.GONE);
                view_top_has_address.setVisibility(View.GONE);
                llVirtual.setVisibility(View.VISIBLE);
                tv_order_edit.setVisibility(View.GONE);
                getRequireformatlist();
            } else {
                llVirtual.setVisibility(View.GONE);
                getAddressList();
            }


            // Defaults to 0.00 when the extra is missing. It is displayed as is and added only to
            // PayAmount, not to the subtotal.
            DeliveryPrice = getIntent().getDoubleExtra("DeliveryPrice", 0.00);
            //运费
            tv_freight_value.setText("" + DeliveryPrice);

            // The subtotal starts at totalPrice with no coupon, because none has been chosen yet.
            setTotalPrice(totalPrice);
            totalPriceStatus();

        }
    }

    /**
     * Sends an empty body. The reply is handled under the CommonAddress tag in onSuccessfu.
     */
    private void getAddressList() {
        JSONObject object = new JSONObject();
        mDataManagement.theRequestData("CommonAddress/GetCommonAddressList", object);
    }

    /**
     * Asks for the fields the seller requires for mGoodsID. The reply inflates one input per field
     * into llVirtual.
     */
    public void getRequireformatlist() {
        JSONObject object = new JSONObject();
        try {
            object.put("GoodsID", mGoodsID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("SellerRequireFormat/GetRequireFormatList", object);
    }

    /**
     * Sends every row as a JSON string under GoodsItem, with ShoppingCartID 0 outside cart mode.
     * The reply only sets the coupon text, either to a prompt to choose or to none available.
     */
    public void getCouponList(int GoodsID) {
        JSONObject object = new JSONObject();
        try {
            object.put("GoodsID", GoodsID);
            JSONArray goodsItem = new JSONArray();
            Iterator<SelectGoodsEntity> iterator = selectEntities.iterator();
            while (iterator.hasNext()) {
                SelectGoodsEntity entity = iterator.next();

                JSONObject goodEntity = new JSONObject();
                if (mIsShoppingCart) {
                    goodEntity.put("ShoppingCartID", entity.getShoppingCartID());
                } else {
                    goodEntity.put("ShoppingCartID", 0);
                }

                goodEntity.put("GoodsID", entity.getGoodsID());
                goodEntity.put("GoodsSaleSpecID", entity.getGoodsSaleSpecID());
                goodEntity.put("GoodsName", entity.getGoodsName());
                goodEntity.put("GoodsNumber", entity.getGoodsNumber());
                goodEntity.put("SellPrice", entity.getSellPrice());
                goodsItem.put(goodEntity);

            }
            object.put("GoodsItem", goodsItem.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("UsableCouponList/GetCouponList", object);
    }


    /**
     * Disables pay when totalPrice is zero or below. Only the enabled branch sets the white text
     * and the rounded background drawable. setBackground needs API 16, which TargetApi marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void totalPriceStatus() {
        if (totalPrice <= 0) {
            tv_pay.setEnabled(false);

            tv_pay.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c999999));
        } else {
            tv_pay.setEnabled(true);
            tv_pay.setTextColor(ContextCompat.getColor(mContext, R.color.cffffff));
            tv_pay.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_retangle_f05b60_small_corner));
        }
    }

    /**
     * Builds the order JSON from the chosen address, the totals, the message, the rows, the coupon
     * and the seller fields, then sends it through ordersSubmitted. The reply arrives in
     * onSuccessfu under the submit tag. It returns without sending when a required seller field is
     * empty.
     */
    private void submitOrder() {
        JSONObject object = new JSONObject();
        try {
            if (mIsShoppingCart) {
                HandleType = 2;
            }
            object.put("HandleType", HandleType);
            object.put("MemberAddressID", mCurrentMemberAddressID);
            object.put("ConsigneeName", mCurrentName);
            object.put("Mobile", mCurrentPhone);
            object.put("TotalPrice", totalPrice);
            object.put("CouponPrice", CouponPrice);
            object.put("DeliveryPrice", DeliveryPrice);
            // 客户支付的金额
            object.put("PayAmount", new DecimalFormat("#0.00").format(totalPrice + DeliveryPrice - CouponPrice));
            object.put("TotalNumber", totalNumber);
            object.put("OrderFrom", 2);

            // A message of only spaces passes this check and is sent trimmed to an empty string.
            if (!edit_message.getText().toString().equals("")) {
                object.put("OrderMessage", edit_message.getText().toString().trim());
            } else {
                object.put("OrderMessage", "");
            }

            JSONArray goodsItem = new JSONArray();
            for (SelectGoodsEntity entity : selectEntities) {
                JSONObject goodEntity = new JSONObject();

                if (mIsShoppingCart) {
                    goodEntity.put("ShoppingCartID", entity.getShoppingCartID());
                } else {
                    goodEntity.put("ShoppingCartID", 0);
                }

                goodEntity.put("GoodsID", entity.getGoodsID());
                goodEntity.put("GoodsSaleSpecID", entity.getGoodsSaleSpecID());
                goodEntity.put("GoodsName", entity.getGoodsName());
                goodEntity.put("GoodsNumber", entity.getGoodsNumber());
                goodEntity.put("SellPrice", entity.getSellPrice());
                goodsItem.put(goodEntity);

            }
            // Always holds exactly one coupon entry, taken from mCouponItemEntity even when no
            // coupon was picked.
            JSONArray couponItem = new JSONArray();
            JSONObject goodsEntity = new JSONObject();
            goodsEntity.put("CouponReceiveID", mCouponItemEntity.getCouponReceiveID());
            goodsEntity.put("CouponPrice", mCouponItemEntity.getCouponPrice());
            couponItem.put(goodsEntity);


            // With no seller fields, one placeholder with empty content and ID 0 is sent instead.
            if (mSellesrsClaimItems.size() == 0) {
                SellesrsClaimItem mSellesrsClaimEntity = new SellesrsClaimItem();
                mSellesrsClaimEntity.setContent("");
                mSellesrsClaimEntity.setSellersClaimID(0);
                mSellesrsClaimItems.add(mSellesrsClaimEntity);
            } else {

                boolean isEmpty = false;
                if (inputsView != null) {
                    // Inputs and items share indexes. An empty required input shows a toast naming
                    // the field and is skipped, so every missing field is reported before the
                    // return. Filled inputs, and empty optional ones, have their text copied into
                    // the item.
                    for (int i = 0; i < inputsView.size(); i++) {
                        EditText input = inputsView.get(i);
                        SellesrsClaimItem sellesrsClaimItem = mSellesrsClaimItems.get(i);
                        if (sellesrsClaimItem.getIsRequired() == 1) {

                            if (TextUtils.isEmpty(input.getText())) {
                                isEmpty = true;
                                NotifyUtil.showToast("请输入" + sellesrsClaimItem.getTitle());
                                continue;
                            }
                        }
                        sellesrsClaimItem.setContent(input.getText().toString());
                    }
                    // The return comes after the loop, so nothing is sent while a required field
                    // is empty.
                    if (isEmpty) {
                        return;
                    }
                }
            }

            Gson gson = new Gson();

            object.put("GoodsItem", goodsItem.toString());
            object.put("CouponItem", couponItem.toString());
            // GoodsItem and CouponItem are sent as JSON text strings rather than nested arrays,
            // and the claim list is written by Gson the same way.
            object.put("SellesrsClaimItem", gson.toJson(mSellesrsClaimItems));
            mDataManagement.ordersSubmitted(object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row last passed to selectGoodsParameter, read by selectSpecification.
     */
    private SelectGoodsEntity selectCurrentGoods;
    /**
     * Order rows shown by the adapter and sent by submitOrder and getCouponList. The spec dialog
     * writes into its entries.
     */
    private List<SelectGoodsEntity> selectEntities;
    /**
     * Coupon chosen in UseCouponListActivity. It is replaced by a new, empty item when the user
     * picks no coupon.
     */
    private CouponItem mCouponItemEntity;
    private ArrayList mCouponss;


    /**
     * Handles the five bound clickable views by id and passes any other view to BaseActivity.
     */
    @Override
    @OnClick({R.id.tv_pay, R.id.tv_order_edit, R.id.rlayout_coupon, R.id.view_top_empty_address, R.id.view_top_has_address})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_pay:

                // Before submission, pay sends the order. After a submit reply it opens
                // SelectPayActivity with the returned ID and number, and each later tap opens it
                // again.
                if (mIsSubmitOrder) {
                    Intent intent = new Intent(mContext, SelectPayActivity.class);
                    intent.putExtra("OrderID", OrderID);
                    intent.putExtra("OrderNo", OrderNO);
                    startActivity(intent);
                } else {
                    submitOrder();
                }

                break;
            case R.id.tv_order_edit:
                // Switches the adapter between edit and view state. The label names the next
                // action: 保存 to save, 编辑 to edit.
                mIsEditing = !mIsEditing;
                if (mIsEditing) {
                    tv_order_edit.setText("保存");
                    mOrderListAdapter.setEditState(true);
                } else {
                    tv_order_edit.setText("编辑");
                    mOrderListAdapter.setEditState(false);
                }
                break;
            case R.id.rlayout_coupon:
                Intent intent = new Intent(this, UseCouponListActivity.class);

                // Only the goods IDs go to the coupon list, as JSON such as [{"GoodsID":12}].
                ArrayList<HashMap> goodsItemArr = new ArrayList<>();
                for (int i = 0; i < selectEntities.size(); i++) {
                    HashMap goodsInfo = new HashMap();
                    goodsInfo.put("GoodsID", selectEntities.get(i).getGoodsID());
                    goodsItemArr.add(goodsInfo);

                }
                Gson mGson = new Gson();

                String goodsItem = mGson.toJson(goodsItemArr);
                intent.putExtra("GoodsItem", goodsItem);

                // The current coupon ID is passed only when one is already chosen, meaning the ID
                // is not 0.
                if (mCouponItemEntity.getCouponReceiveID() != 0) {
                    intent.putExtra("CouponReceiveID", mCouponItemEntity.getCouponReceiveID());
                }

                // The result comes back to onActivityResult, which checks for result code 1000
                // rather than the request code.
                startActivityForResult(intent, 1000);
                super.onClick(v);
                break;
            // With no address, the tap opens the page for adding one; the has-address block below
            // opens the address list instead.
            case R.id.view_top_empty_address:
                Intent toAddress = new Intent(this, AddressDetailActivity.class);
                startActivity(toAddress);

                break;
            case R.id.view_top_has_address:
                Intent toAddressList = new Intent(this, AddressListActivity.class);
                startActivity(toAddressList);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Discount of the chosen coupon, 0 when there is none. It is subtracted for the subtotal and
     * for PayAmount.
     */
    private double CouponPrice;
    /**
     * Read from the intent in initData and added only to PayAmount.
     */
    private double DeliveryPrice;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 优惠券选择结果
        if (resultCode == 1000) {
            if (data != null) {
                // A missing extra reads as 0, which takes the coupon branch below with a zero ID.
                int CouponReceiveID = data.getIntExtra("CouponReceiveID", 0);

                // -1 means no coupon. In that case the earlier coupon ID and price are cleared and
                // the subtotal is shown without a coupon.
                if (CouponReceiveID == -1) {
                    tv_coupon_value.setText("不使用优惠券");
                    mCouponItemEntity = new CouponItem();
                    CouponPrice = 0;
                    setTotalPrice(totalPrice);
                } else {
                    mCouponItemEntity.setCouponReceiveID(data.getIntExtra("CouponReceiveID", -1));
                    CouponPrice = data.getDoubleExtra("CouponPrice", 0);
                    tv_coupon_value.setText("-" + CouponPrice);
                    // For example, totalPrice 22.0 with CouponPrice 3.0 shows ¥19.00 and sets the
                    // coupon text to -3.0.
                    setTotalPrice(totalPrice - CouponPrice);
                    mCouponItemEntity.setCouponPrice(CouponPrice);
                }


            }
        }
    }

    /**
     * 添加
     */
    @Override
    public void addItem(int position, int number) {
        // Add and reduce recompute the totals over all rows, which submitOrder sends.
        totalPrice = 0;
        totalNumber = 0;
        for (SelectGoodsEntity entity : selectEntities) {
            totalPrice += entity.getGoodsNumber() * entity.getSellPrice();
            totalNumber += entity.getGoodsNumber();
        }
        // The coupon is subtracted only for display. With rows worth 22.0 and a 3.0 coupon the
        // screen shows ¥19.00, while totalPrice stays 22.0.
        setTotalPrice(totalPrice - CouponPrice);

    }

    /**
     * Called by the adapter when a row's spec is tapped. It records the row and its index for the
     * dialog's confirm step.
     */
    @Override
    public void selectGoodsParameter(SelectGoodsEntity item, int i) {
        selectCurrentGoods = item;
        selectIndex = i;
        // Specs are cached in mGoodsSaleSpec for the goods last fetched, and fetched again for
        // other goods.
        if (mGoodsSaleSpec.size() == 0 || mGoodsSaleSpecGoodsID != item.getGoodsID()) {
            getGoodsSaleSpec(item.getGoodsID());
        } else {
            selectSpecification(mGoodsSaleSpec);
        }

    }

    /**
     * Reuses addItem because that method sums all rows instead of applying a single change, so a
     * decrease is recomputed the same way.
     */
    @Override
    public void reduceItem(int position, int number) {
        addItem(position, number);
    }

    /**
     * 删除
     *
     * @param position
     */
    @Override
    public void deleteItem(int position) {
        // Deleting any row refreshes the list and then closes this screen with finish.
        mOrderListAdapter.notifyDataSetChanged();
        selectEntities.get(position);
        finish();
    }

    /**
     * Shows the amount after a yen sign with exactly two decimals; for example, 19.5 shows ¥19.50.
     * It changes only the text, never totalPrice.
     */
    public void setTotalPrice(double moeny) {
        DecimalFormat df = new DecimalFormat("######0.00");
        tv_subtotal_value.setText("\u00A5" + df.format(moeny));
    }

    /**
     * Sends each reply to a branch by Tag, which is either a request path or the submit tag, and
     * updates views from the reply's ResultObject.
     */
    @Override
    public void onSuccessfu(JSONObject jsonObj, String code, String Tag) {
        if (Tag.equals("CommonAddress/GetCommonAddressList")) {
            //交易地址
            if (code.equals("000")) {
                view_top_empty_address.setVisibility(View.GONE);
                view_top_has_address.setVisibility(View.VISIBLE);
                String resultObject = jsonObj.optString("ResultObject");

                Gson gson = new Gson();
                List<AddressEntity> metaInfo = gson.fromJson(resultObject, new TypeToken<List<AddressEntity>>() {
                }.getType());
                mHasDefaultAddress = false;
                // The first entry marked default wins, and without one the first entry is used.
                // The chosen fields are stored for submitOrder as well as shown.
                if (metaInfo.size() > 0) {
                    Iterator<AddressEntity> iterator = metaInfo.iterator();
                    while (iterator.hasNext()) {
                        AddressEntity entity = iterator.next();
                        if (entity.getIsDefault().equals("1")) {
                            mCurrentName = entity.getContactMan();
                            mCurrentPhone = entity.getTelphone();
                            mCurrentMemberAddressID = entity.getMemberAddressID();
                            tv_name.setText("收货人:" + entity.getContactMan());
                            tv_phone.setText(entity.getTelphone());
                            tv_address.setText("收货地址:" + entity.getProviceName() +
                                    entity.getCityName() +
                                    entity.getDistrictName() +
                                    entity.getAddressInfo());
                            mHasDefaultAddress = true;

                            break;
                        }
                    }

                    if (!mHasDefaultAddress) {
                        AddressEntity entity = metaInfo.get(0);
                        mCurrentName = entity.getContactMan();
                        mCurrentPhone = entity.getTelphone();
                        mCurrentMemberAddressID = entity.getMemberAddressID();
                        tv_name.setText("收货人:" + entity.getContactMan());
                        tv_phone.setText(entity.getTelphone());
                        tv_address.setText("收货地址:" + entity.getProviceName() +
                                entity.getCityName() +
                                entity.getDistrictName() +
                                entity.getAddressInfo());
                    }
                } else {
                    view_top_empty_address.setVisibility(View.VISIBLE);
                    view_top_has_address.setVisibility(View.GONE);
                }

            } else {
                view_top_empty_address.setVisibility(View.VISIBLE);
                view_top_has_address.setVisibility(View.GONE);
            }
        } else if (Tag.equals("DataManagement.REQUET_ORDERS_SUBMITTED")) {
            //提交订单
            if (code.equals("000")) {
                setTitle("确认订单");
                NotifyUtil.showToast(jsonObj.optString("ResultMsg"));
                // The choose prompt is replaced by 0.0 once the order is placed.
                if (tv_coupon_value.getText().equals("请选择")) {
                    tv_coupon_value.setText("0.0");
                }

                // Locks the page after submission: edit mode turns off, the edit info row hides,
                // the address block stops taking clicks, and pay is relabeled 去付款 (go pay).
                mIsSubmitOrder = true;
                mIsEditing = false;
                tv_order_edit.setText("编辑");
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.setEditState(false);
                }
                rlayout_edit_info.setVisibility(View.GONE);
                view_top_has_address.setClickable(false);
                tv_pay.setText("去付款");

                String ResultObject = jsonObj.optString("ResultObject");
                try {
                    // ResultObject arrives as a string holding JSON. If it fails to parse, OrderNO
                    // and OrderID keep their earlier values.
                    JSONObject jsonObject = new JSONObject(ResultObject);
                    OrderNO = jsonObject.optString("OrderNO");
                    OrderID = jsonObject.optInt("OrderID", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 1,800,000 ms is 30 minutes, counted down in one-second ticks.
                long timeDifference = 1800000;
                tv_remaining_time.setVisibility(View.VISIBLE);
                mPayTimer = new CountDownTimer(timeDifference, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Above 60 seconds the text shows whole minutes rounded down, so 125 s
                        // shows 2 minutes. At 60 seconds and below it shows seconds.
                        long s = millisUntilFinished / 1000;
                        if (s > 60) {
                            tv_remaining_time.setText("剩余时间：" + s / 60 + "分钟");
                        } else {
                            tv_remaining_time.setText("剩余时间：" + s + "秒");
                        }

                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, a dialog says the order was cancelled. Its left
                        // button closes this page, and the right button only runs the base
                        // behaviour.
                        DialogSheet mDialogDelete = DialogSheet.create(mContext);
                        mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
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
                }.start();
            }
        } else if (Tag.equals("SellerRequireFormat/GetRequireFormatList")) {
            jsonObj.optInt("SellersClaimID");
            jsonObj.optInt("TextFormat");
            jsonObj.optInt("IsRequired");
            Gson gson = new Gson();
            String resultObj = jsonObj.optString("ResultObject");
            List<SellesrsClaimItem> sellesrsClaimItems = gson.fromJson(resultObj, new TypeToken<List<SellesrsClaimItem>>() {
            }.getType());
            // Inflates one titled input per required field, in reply order, and appends the items
            // to the list initData created empty. This keeps index i of inputsView matched to
            // index i of mSellesrsClaimItems for submitOrder. This branch does not check the code.
            if (sellesrsClaimItems != null && sellesrsClaimItems.size() > 0) {
                int count = sellesrsClaimItems.size();
                inputsView = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.view_title_input_box, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    EditText input = (EditText) view.findViewById(R.id.et_input);
                    tv_title.setText(sellesrsClaimItems.get(i).getTitle());
                    Editable etext = input.getText();
                    // Puts the cursor at the end of the input's current text.
                    Selection.setSelection(etext, input.length());
                    input.setHint("请填写您的" + sellesrsClaimItems.get(i).getTitle() + "号");
                    llVirtual.addView(view);
                    inputsView.add(input);
                }
                mSellesrsClaimItems.addAll(sellesrsClaimItems);
            }
        } else if (Tag.equals("GoodsSaleSpec/GetList")) {
            if (code.equals("000")) {
                Gson gson = new Gson();
                String ResultObject = jsonObj.optString("ResultObject");
                ArrayList<GoodsSpecEntity> goodsSpecEntityList = gson.fromJson(ResultObject, new TypeToken<ArrayList<GoodsSpecEntity>>() {
                }.getType());
                // Appends to the cache that getGoodsSaleSpec cleared, then opens the dialog for
                // the row chosen earlier.
                mGoodsSaleSpec.addAll(goodsSpecEntityList);
                selectSpecification(mGoodsSaleSpec);
            }
        } else if (Tag.equals("UsableCouponList/GetCouponList")) {
            if (code.equals("000")) {
                // An array with entries shows 请选择 (choose), and an empty or missing array shows
                // 无可用 (none available).
                JSONArray ResultObject = jsonObj.optJSONArray("ResultObject");

                if (ResultObject != null) {
                    if (ResultObject.length() > 0) {
                        tv_coupon_value.setText("请选择");
                    } else {
                        tv_coupon_value.setText("无可用");
                    }
                } else {
                    tv_coupon_value.setText("无可用");
                }
            }
        }
    }

    /**
     * For the coupon list, a code other than "000" sets the none-available text. Every other case
     * shows the server's ResultMsg as a toast.
     */
    @Override
    public void onFailure(JSONObject jsonObj, String code, String Tag) {
        if (Tag.equals("UsableCouponList/GetCouponList")) {
            if (!code.equals("000")) {
                tv_coupon_value.setText("无可用");
            } else {
                String resultMesge = jsonObj.optString("ResultMsg");
                NotifyUtil.showToast(resultMesge);
            }
        } else {
            String resultMesge = jsonObj.optString("ResultMsg");
            NotifyUtil.showToast(resultMesge);
        }
    }

}
