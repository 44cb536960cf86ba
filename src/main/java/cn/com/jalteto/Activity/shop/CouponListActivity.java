/*
 * Lists the user's coupons in a usable section and an expired section, and redeems exchange codes.
 * onCreate registers one receiver for three actions, then sends a coupon-list request and an
 * about-us request through sendAction, each tagged with TAG. The list reply is parsed into
 * CouponListEntity and each entry is inflated into a row. Usable rows open CouponDetailsActivity
 * when tapped, while expired rows get a disabled background. The about-us reply stores
 * aboutUsEntity for the exchange dialogs. The exchange button is enabled only while the input has
 * text; it sends the code on the change-order action, and the reply's code chooses which dialog
 * appears.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.DialogExchangeCoupon;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Shopping.AboutUsEntity;
import cn.com.ralratra.entity.Shopping.CouponDetailsEntity;
import cn.com.ralratra.entity.Shopping.CouponListEntity;

import com.google.gson.Gson;

/**
 * 功能：优惠券界面
 */
public class CouponListActivity extends BaseActivity {

    /**
     * Tag extra on outgoing requests; getPhoneNum accepts only a reply carrying this tag.
     */
    private static final String TAG = "CouponListActivity";
    private LinearLayout ll_coupon_container;
    private LinearLayout ll_none_coupon;
    private LinearLayout ll_coupon_availability_container;
    private LinearLayout ll_coupon_unavailability_container;
    private LinearLayout ll_overdued_coupon;
    private TextView tv_exchange_coupon;
    private EditText et_exchange_input;
    private RelativeLayout rl_view;

    private BroadcastReceiver mBroadcastReceiver; // 广播接受者
    private IntentFilter mIntentFilter;
    /**
     * One Gson instance is reused for list parsing; getPhoneNum builds its own.
     */
    private Gson mGson = new Gson();
    private CouponListEntity mCouponListEntity;
    /**
     * Stays null until a tagged "000" about-us reply with a non-null body arrives.
     */
    private AboutUsEntity aboutUsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        setTitle("优惠券/兑换");

        // The receiver is registered before both requests go out; views are looked up afterwards,
        // and the handlers use them once replies are delivered.
        initAction();
        sendCouponListParams();

        initView();
        addEditViewListen();

        // Requests the about-us data at start-up, so the hotline can be in place before a code is
        // redeemed.
        Intent phoneNumIntent = new Intent();
        phoneNumIntent.putExtra("HomePagePayLogic.EXTRA_TAG",TAG);
        phoneNumIntent.setAction("HomePagePayLogic.ACTION_ABOUTUS");
        sendAction(phoneNumIntent);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        ll_coupon_container = (LinearLayout) findViewById(R.id.ll_coupon_container);
        ll_none_coupon = (LinearLayout) findViewById(R.id.ll_none_coupon);
        ll_coupon_availability_container = (LinearLayout) findViewById(R.id.ll_coupon_availability_container);
        ll_coupon_unavailability_container = (LinearLayout) findViewById(R.id.ll_coupon_unavailability_container);
        ll_overdued_coupon = (LinearLayout) findViewById(R.id.ll_overdued_coupon);
        tv_exchange_coupon = (TextView) findViewById(R.id.tv_exchange_coupon);
        et_exchange_input = (EditText) findViewById(R.id.et_exchange_input);
        // Starts disabled; the text watcher enables it once the input is non-empty, so the button
        // can't be pressed while the field is empty.
        tv_exchange_coupon.setEnabled(false);
        tv_exchange_coupon.setOnClickListener(this);
        rl_view = (RelativeLayout) findViewById(R.id.rl_view);
    }

    private void addEditViewListen() {
        et_exchange_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one character, enlarges the input to 20sp and enables
                // the button; clearing it returns to 16sp and disables the button.
                if (s.length() != 0) {
                    et_exchange_input.setTextSize(20);
                    tv_exchange_coupon.setEnabled(true);
                } else {
                    et_exchange_input.setTextSize(16);
                    tv_exchange_coupon.setEnabled(false);
                }
            }
        });
    }

    /**
     * 注销广播接受者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the single registration that initAction makes from onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 初始化广播接受者
     */
    private void initAction() {
        // One filter covers the list, exchange and about-us replies, and onReceive routes them by
        // action.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_COUPONLIST");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_CHANGEORDER");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_ABOUTUS");
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_COUPONLIST")) {
                        getCouponListInfo(intent);
                    } else if (intent.getAction().equals("HomePagePayLogic.ACTION_CHANGEORDER")) {
                        getChangeOrderInfo(intent);
                    } else if (intent.getAction().equals("HomePagePayLogic.ACTION_ABOUTUS")) {
                        getPhoneNum(intent);
                    }
                }
            };
        }
        // From API 33 the receiver is registered unexported, so broadcasts from other apps are not
        // delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, mIntentFilter);
        }
    }

    /**
     * 发送优惠券列表的广播
     */
    private void sendCouponListParams(){
        // Only the tag is sent; the request carries no paging or filter extras.
        Intent intent = new Intent();
        intent.putExtra("HomePagePayLogic.EXTRA_TAG",TAG);
        intent.setAction("HomePagePayLogic.ACTION_COUPONLIST");
        sendAction(intent);
    }

    private void getPhoneNum(Intent intent) {
        String res_code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // The tag must match, the code must be "000" and the body must be non-null before
        // aboutUsEntity is replaced; otherwise the previous value stays.
        if (TAG.equals(intent.getStringExtra("HomePagePayLogic.EXTRA_TAG"))) {
            if ("000".equals(res_code)){
                String resultObject = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                if (resultObject != null) {
                    aboutUsEntity = new Gson().fromJson(resultObject,AboutUsEntity.class);
                }
            }
        }
    }

    private void getCouponListInfo(Intent intent) {
        String res_code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Replies whose code is not "000" are ignored, leaving both containers as they were.
        if ("000".equals(res_code)){
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            mCouponListEntity = mGson.fromJson(infoStr,CouponListEntity.class);
            // 判断是否有优惠券
            if (mCouponListEntity.getEffectiveItem() == null && mCouponListEntity.getExpireItem() == null) {
                // The placeholder shows only when both lists are null; a non-null list, even an
                // empty one, hides it.
                ll_none_coupon.setVisibility(View.VISIBLE);
            } else {
                ll_none_coupon.setVisibility(View.GONE);
            }
            // One params object, full width and 90dp tall converted to pixels, is shared by every
            // row in both sections.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewUtil.DPTOPX(this, 90f));
            if (mCouponListEntity.getEffectiveItem() != null) {
                for (int i = 0; i < mCouponListEntity.getEffectiveItem().size(); i++) {
                    // Each entry inflates a fresh row without a parent, and rows are appended to
                    // the container in list order.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_coupon_exchangelist, null);
                    TextView tv_discount_money = (TextView) view.findViewById(R.id.tv_discount_money);
                    TextView tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
                    TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
                    TextView tv_limit = (TextView) view.findViewById(R.id.tv_limit);
                    // Declared final so the click listener below captures this iteration's coupon.
                    final CouponDetailsEntity couponDetailsEntity = mCouponListEntity.getEffectiveItem().get(i);
                    tv_coupon_name.setText(couponDetailsEntity.getCouponName());
                    tv_discount_money.setText(couponDetailsEntity.getAmount()+"");
                    // Tapping a usable row opens the details screen with the two IDs that screen
                    // reads from its intent extras.
                    view.findViewById(R.id.rl_coupon_all).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CouponListActivity.this, CouponDetailsActivity.class);
                            intent.putExtra("CouponID", couponDetailsEntity.getCouponID());
                            intent.putExtra("CouponReceiveID",couponDetailsEntity.getCouponReceiveID());
                            startActivity(intent);
                        }
                    });
                    // The threshold flag only decides whether tv_limit is shown; the date check is
                    // the same in both branches, where flag 1 hides the time and any other value
                    // shows the formatted begin-end range.
                    if (couponDetailsEntity.getUsageQuotaLimit() == 1) { // 无使用门槛限制
                        tv_limit.setVisibility(View.GONE);

                        if (couponDetailsEntity.getUsageDateLimit() == 1) { // 无使用时间限制
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate())+"-"+ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate()));
                        }
                    } else {
                        tv_limit.setVisibility(View.VISIBLE);
                        // The cast truncates a fractional limit toward zero, so 49.9 would print
                        // as 满49元使用.
                        tv_limit.setText("满" + (int)couponDetailsEntity.getQuotaLimit() + "元使用");
                        if (couponDetailsEntity.getUsageDateLimit() == 1) { // 无使用时间限制
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate())+"-"+ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate()));
                        }
                    }
                    view.setLayoutParams(layoutParams);
                    ll_coupon_availability_container.addView(view);
                }
            }

            // Expired rows use the same layout and the same text rules as usable rows, but they
            // get no click listener.
            if (mCouponListEntity.getExpireItem() != null) { // 失效优惠券
                for (int i = 0; i < mCouponListEntity.getExpireItem().size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_coupon_exchangelist, null);
                    TextView tv_discount_money = (TextView) view.findViewById(R.id.tv_discount_money);
                    TextView tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
                    TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
                    TextView tv_limit = (TextView) view.findViewById(R.id.tv_limit);
                    CouponDetailsEntity couponDetailsEntity = mCouponListEntity.getExpireItem().get(i);
                    tv_coupon_name.setText(couponDetailsEntity.getCouponName());
                    String moneyStr = couponDetailsEntity.getAmount()+"";
                    tv_discount_money.setText(moneyStr);
                    // Only the row's background view is disabled; the row itself and its texts are
                    // left enabled.
                    view.findViewById(R.id.im_coupon_bg).setEnabled(false);
                    view.setLayoutParams(layoutParams);
                    if (couponDetailsEntity.getUsageQuotaLimit() == 1) { // 无使用门槛限制
                        tv_limit.setVisibility(View.GONE);

                        if (couponDetailsEntity.getUsageDateLimit() == 1) { // 无使用时间限制
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate())+"-"+ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate()));
                        }
                    } else {
                        tv_limit.setVisibility(View.VISIBLE);
                        tv_limit.setText("满" + (int)couponDetailsEntity.getQuotaLimit() + "元使用");
                        if (couponDetailsEntity.getUsageDateLimit() == 1) { // 无使用时间限制
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate())+"-"+ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate()));
                        }
                    }
                    ll_overdued_coupon.addView(view);
                }
            } else {
                // When there is no expired list, the expired section's wrapper is hidden;
                // otherwise it keeps the visibility set by the layout.
                rl_view.setVisibility(View.GONE);
            }

        }
    }

    private void getChangeOrderInfo(Intent intent){
        String res_code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        if ("000".equals(res_code)){
            intent.getStringExtra("HomePagePayLogic.RES_BODY");
            // The hotline comes from the about-us reply; if it has not arrived yet, an empty
            // hotline is shown. "000" opens the dialog in success mode, and "G001" opens the same
            // dialog in failure mode.
            DialogExchangeCoupon.create(this,aboutUsEntity == null ? "" : aboutUsEntity.getHotLine(),true).show();
        } else if ("G001".equals(res_code)) {
            DialogExchangeCoupon.create(this,aboutUsEntity == null ? "" : aboutUsEntity.getHotLine(),false).show();
        } else if ("G005".equals(res_code)) {
            // G005, G006 and G007 each show the reply's message text through the same dialog call;
            // any other code shows nothing.
            String res_msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            SuccessDialogUtil.getInstance().show(this,-1,res_msg);
        } else if ("G006".equals(res_code)) {
            String res_msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            SuccessDialogUtil.getInstance().show(this, -1, res_msg);
        } else if ("G007".equals(res_code)) {
            String res_msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            SuccessDialogUtil.getInstance().show(this, -1, res_msg);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then the exchange button is handled.
        super.onClick(v);
        switch(v.getId()) {
            case R.id.tv_exchange_coupon: {
                // 提交兑换订单信息
                ViewUtil.hideSoftInput(this, et_exchange_input);
                // The keyboard is hidden first, then the raw input, untrimmed, is sent as the Code
                // extra; getChangeOrderInfo handles the reply.
                Intent intent = new Intent();
                intent.setAction("HomePagePayLogic.ACTION_CHANGEORDER");
                intent.putExtra("HomePagePayLogic.EXTRA_TAG",TAG);
                intent.putExtra("Code",et_exchange_input.getText().toString());
                sendAction(intent);
                break;
            }
        }
    }
}
