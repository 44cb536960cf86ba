/*
 * Shows one coupon's details and lets the user share it. onCreate first reads the coupon and
 * receipt IDs from the launching intent. It then binds the views, adds a share icon to the title
 * bar and registers a receiver for the coupon-details action. Only after that does it send a
 * request on that same action through sendAction. When a reply with result code "000" arrives, its
 * JSON body is parsed into mCouponDetailsEntity, which fills the views and later supplies the
 * share link. The receiver is registered once in onCreate and unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.DialogShare;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Shopping.CouponDetailsEntity;

import com.google.gson.Gson;

/**
 * function: 优惠券详情页面
 */
public class CouponDetailsActivity extends BaseActivity {

    /**
     * Sent with the details request as its tag extra.
     */
    static final String TAG = "CouponDetailsActivity";

    private ImageView im_coupon_details_bg;
    private ImageView im_coupon_invalid;
    private ImageView im_right_foodlabel;

    private TextView tv_coupon_name;
    private TextView tv_coupon_money;
    private TextView tv_coupon_limit;
    private TextView tv_coupon_time;
    private TextView tv_money;
    private LinearLayout ll_instruction;

    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;  // 广播接受者，接收Service发出的广播

    /**
     * Stays null until a successful reply is parsed; share() returns early while it is null.
     */
    private CouponDetailsEntity mCouponDetailsEntity;
    /**
     * Both IDs are read from the launching intent, are 0 when the extra is absent, and are passed
     * back in the request.
     */
    private int mCouponId; // 优惠券ID，
    private int mCouponReceiveID; // 优惠券接收ID，

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        setTitle("优惠券详情");

        // Missing extras default to 0; CouponListActivity supplies both keys when it opens this
        // screen.
        mCouponReceiveID = getIntent().getIntExtra("CouponReceiveID",0);
        mCouponId = getIntent().getIntExtra("CouponID",0);

        // Views are bound and the receiver is registered before the request is sent, so the reply
        // handler finds its views and listener in place.
        initView();
        setNavRightView();
        initAction();

        sendCouponDetails();
    }

    /**
     * 初始化广播接受者
     */
    private void initAction(){
        // Both objects are created lazily; onCreate calls this once, which matches the single
        // unregister in onDestroy.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_COUPONDETAILS");
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the details action is in the filter, so every delivery reaches
                    // getCouponDetails, which itself ignores replies whose code is not "000".
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_COUPONDETAILS")) {
                        getCouponDetails(intent);
                    }
                }
            };
        }
        // The export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out, while older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver,mIntentFilter);
        }

    }

    /**
     * 注销广播接受者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);
        tv_coupon_name = (TextView) findViewById(R.id.tv_coupon_name);
        tv_coupon_limit = (TextView) findViewById(R.id.tv_coupon_limit);
        tv_coupon_time = (TextView) findViewById(R.id.tv_coupon_time);
        ll_instruction = (LinearLayout) findViewById(R.id.ll_instruction);
        im_coupon_details_bg = (ImageView) findViewById(R.id.im_coupon_details_bg);
        im_coupon_invalid = (ImageView) findViewById(R.id.im_coupon_invalid);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * 设置标题栏右侧布局
     */
    private void setNavRightView(){
        // The title-bar view is inflated without a parent and handed to addRightOptions; its image
        // is shown and its text label is hidden.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_foodlabel,null);
        im_right_foodlabel = (ImageView) rightOption.findViewById(R.id.im_right_foodlabel);
        im_right_foodlabel.setVisibility(View.VISIBLE);
        im_right_foodlabel.setImageResource(R.drawable.ic_share);
        rightOption.findViewById(R.id.tv_right_foodlabel).setVisibility(View.GONE);
        // Clicks land in this activity's onClick, which matches the image's id to open the share
        // dialog.
        im_right_foodlabel.setOnClickListener(this);
        addRightOptions(rightOption);

    }

    /**
     * 发送优惠券详情广播
     */
    private void sendCouponDetails() {
        // The request carries this screen's tag and both IDs; the reply is handled by
        // getCouponDetails.
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_COUPONDETAILS");
        intent.putExtra("HomePagePayLogic.EXTRA_TAG",TAG);
        intent.putExtra("CouponID",mCouponId);
        intent.putExtra("CouponReceiveID",mCouponReceiveID);
        sendAction(intent);
    }

    /**
     * 解析优惠券详情信息
     */
    private void getCouponDetails(Intent intent){
        String res_code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Any other result code, or a missing one, leaves the screen unchanged.
        if ("000".equals(res_code)) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            Gson gson = new Gson();
            mCouponDetailsEntity = gson.fromJson(infoStr,CouponDetailsEntity.class);

            // Concatenating with an empty string turns the amount into text, whatever its numeric
            // type.
            String jjj = mCouponDetailsEntity.getAmount()+"";
            tv_coupon_money.setText(jjj);
            tv_coupon_name.setText(mCouponDetailsEntity.getCouponName());
            // This summary is replaced below by the threshold text whenever the coupon has a usage
            // threshold.
            tv_coupon_limit.setText(mCouponDetailsEntity.getSummary());

            String beginDate = mCouponDetailsEntity.getBeginDate();
            String endDate = mCouponDetailsEntity.getEndDate();
            // A range is shown only when both dates are non-empty: each date is passed through
            // changeToDateForCoupon and the two results are joined with a hyphen.
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                tv_coupon_time.setText(ViewUtil.changeToDateForCoupon(beginDate)+"-"+ViewUtil.changeToDateForCoupon(endDate));
            }
            // This check runs after the range, so when both dates are the string "0" the no-limit
            // text overwrites the formatted range.
            if ("0".equals(beginDate) && "0".equals(endDate)) {
                tv_coupon_time.setText("无限制");
            }
            if (mCouponDetailsEntity.getUsageQuotaLimit() == 1) { // 无使用门槛限制
                ll_instruction.setVisibility(View.GONE);
            } else {
                ll_instruction.setVisibility(View.VISIBLE);
                // No cast is applied here, so the limit prints in its own numeric form.
                tv_coupon_limit.setText("满"+mCouponDetailsEntity.getQuotaLimit()+"元使用");
            }
            // Status 2 greys the amount, clears the background, shows the invalid mark and hides
            // the share icon; any other status restores the icon and the red amount text.
            if (mCouponDetailsEntity.getStatus() == 2) { // 优惠券已经使用或无效，不可以用
                im_right_foodlabel.setVisibility(View.GONE);
                tv_money.setTextColor(Color.parseColor("#666666"));
                tv_coupon_money.setTextColor(Color.parseColor("#666666"));
                // Resource id 0 removes the background drawable.
                im_coupon_details_bg.setBackgroundResource(0);
                im_coupon_invalid.setVisibility(View.VISIBLE);
            } else { // 优惠券可用
                im_right_foodlabel.setVisibility(View.VISIBLE);
                tv_money.setTextColor(Color.parseColor("#F05B60"));
                tv_coupon_money.setTextColor(Color.parseColor("#F05B60"));
                im_coupon_invalid.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Only the share icon's id is handled here; every click still reaches the base class
        // afterwards.
        switch (v.getId()) {
            case R.id.im_right_foodlabel: {
                clickShareCoupon();
                break;
            }
        }
        super.onClick(v);
    }

    private void clickShareCoupon() {
        // Each dialog callback calls super first and then maps its channel to a ShareManager type;
        // the delete/report/collection callback adds nothing beyond super.
        DialogShare.create(this,true,false).setOnClickListener(new DialogShare.DialogOnClickListener() {
            @Override
            public  void clickShareWeiChatCircle(){
                super.clickShareWeiChatCircle();
                share(ShareManager.ShareType.kShareTypeWeChatTimeline);
            }
            @Override
            public  void clickShareWeiChat(){
                super.clickShareWeiChat();
                share(ShareManager.ShareType.kShareTypeWeChatFriends);
            }
            @Override
            public  void clickShareSina(){
                super.clickShareSina();
                share(ShareManager.ShareType.kShareTypeSinaWeibo);
            }
            @Override
            public  void clickShareQQZone(){
                super.clickShareQQZone();
                share(ShareManager.ShareType.kShareTypeQZone);
            }
            @Override
            public  void clickShareQQ(){
                super.clickShareQQ();
                share(ShareManager.ShareType.kShareTypeQQ);

            }
            @Override
            public  void clickDelectOrReportOrCollection(){
                super.clickDelectOrReportOrCollection();

            }

        }).show();
    }

    private void share(ShareManager.ShareType shareType){
        // Until a successful details reply has been parsed there is no share link, so tapping a
        // channel does nothing.
        if (mCouponDetailsEntity == null) {
            return;
        }
        // Only a fixed title and the coupon's share URL are passed; the image and content
        // arguments are null.
        ShareManager.getInstance().shareWeb(
                this,
                shareType,
                "轻爱分享", // share_title
                null, // share_imageid
                null, // share_imageurl
                null,  // share_content
                mCouponDetailsEntity.getCouponShareUrl(), // share_link
                mShareListener);
    }

    /**
     * 分享监听
     */
    private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {

        @Override
        public void onShareSuccess(ShareManager.ShareType shareType) {
            NotifyUtil.showToast("分享成功");
        }

        @Override
        public void onShareFailed(ShareManager.ShareType shareType, int errorCode, String errorMessage) {
            NotifyUtil.showToast("分享失败:" + errorMessage);
        }

        @Override
        public void onShareCancel(ShareManager.ShareType shareType, int requestCode, int resultCode) {
            // This one request/result pair is reported as a success; every other cancel shows the
            // cancel toast.
            if (requestCode == 10103 && resultCode == 0) {
                NotifyUtil.showToast("分享成功");
            }else {
                NotifyUtil.showToast("取消分享");
            }
        }
    };

}
