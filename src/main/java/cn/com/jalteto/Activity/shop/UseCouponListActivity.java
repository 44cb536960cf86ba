/*
 * Lists the coupons that can be used for the goods passed in the "GoodsItem" extra, and returns
 * the chosen coupon (or none) to the caller through setResult. onCreate builds the views,
 * registers a receiver for the coupon-list action and then sends the request. getUseCouponList
 * handles the reply: it parses the JSON body and adds one row per coupon. Row click listeners, the
 * preselection rules and the confirm button share two fields: mSelcetImage, the ticked row's
 * image, and mClickIndex, its position in couponDetailsEntities.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Shopping.CouponDetailsEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//使用优惠卷列表（针对可用）
public class UseCouponListActivity extends BaseActivity {

    static final String TAG = "UseCouponListActivity";

    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;
    private LinearLayout ll_usecoupon;
    private ScrollView sv_listview;
    private RelativeLayout rl_empty_couponlist;
    /**
     * Not read here; it is sent unchanged as the "GoodsItem" extra of the list request.
     */
    private String mGoodsItem;
    /**
     * The tick image of the selected row. When nothing is selected it holds a detached ImageView,
     * so setSelected(false) can always be called on it without a null check and nothing visible
     * changes.
     */
    private ImageView mSelcetImage;
    /**
     * Comes from the "CouponReceiveID" extra; -1 means the caller had no coupon chosen, which makes the
     * first list entry preselected.
     */
    private int mSelectedCouponId;
    /**
     * Index of the selected coupon in couponDetailsEntities, or -1 for none; onClick turns it into
     * the result extras.
     */
    private int mClickIndex = -1;
    /**
     * Replaced on every successful reply; its positions match the row order in ll_usecoupon.
     */
    private ArrayList<CouponDetailsEntity> couponDetailsEntities;
    private TextView tv_nav_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usecoupon_list);
        ll_usecoupon = (LinearLayout) findViewById(R.id.ll_usecoupon);
        sv_listview = (ScrollView) findViewById(R.id.sv_listview);
        rl_empty_couponlist = (RelativeLayout) findViewById(R.id.rl_empty_couponlist);
        setTitle("使用优惠券");
        // Must run before any reply is handled, because getUseCouponList enables tv_nav_right.
        setNavationRight();


        mGoodsItem = getIntent().getStringExtra("GoodsItem");
        // Detached placeholder, so the first row click or ID match can call setSelected(false) on
        // it safely.
        mSelcetImage = new ImageView(this);
        mSelectedCouponId = getIntent().getIntExtra("CouponReceiveID", -1);

        // The receiver is registered before the request is sent, so a reply carrying this action
        // is not missed.
        initAction();
        sendUseCouponListParmarter();
    }

    private void setNavationRight() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        tv_nav_right.setText("确定");
        // The click goes to this activity's onClick and is handled by the R.id.tv_nav_right case.
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);

    }

    //初始化广播响应
    private void initAction() {
        // The filter and receiver are created only once and reused, but registerReceiver runs on
        // every call.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_USECOUPONLIST");
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePagePayLogic.ACTION_USECOUPONLIST")) {
                        getUseCouponList(intent);
                    }
                }
            };
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    //发送获取有效优惠券的参数
    private void sendUseCouponListParmarter() {
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_USECOUPONLIST");
        intent.putExtra("GoodsItem", mGoodsItem);
        // sendAction comes from BaseActivity; the only payload is the goods item string.
        sendAction(intent);
    }

    //获取有效优惠券列表
    private void getUseCouponList(Intent intent) {
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Only "000" builds the list; any other code leaves the views as they are and shows no
        // empty state.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            Gson gson = new Gson();
            // Gson returns null for a null body, and the check below sends that case to the empty
            // view.
            couponDetailsEntities = gson.fromJson(infoStr, new TypeToken<List<CouponDetailsEntity>>() {
            }.getType());

            if (couponDetailsEntities == null || couponDetailsEntities.size() == 0) {
                rl_empty_couponlist.setVisibility(View.VISIBLE);
                sv_listview.setVisibility(View.GONE);
            } else {
                rl_empty_couponlist.setVisibility(View.GONE);
                sv_listview.setVisibility(View.VISIBLE);
                // Rows are appended to ll_usecoupon without clearing it, so each row's position
                // matches its index in the list.
                for (int i = 0; i < couponDetailsEntities.size(); i++) {
                    //控制控件的宽高
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ViewUtil.DPTOPX(this, 90));
                    // Every row is a fixed 90dp tall (converted to pixels), set through
                    // layoutParam before it is added.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_coupon_uselist, null);
                    final TextView tv_discount_money = (TextView) view.findViewById(R.id.tv_discount_money);
                    final TextView tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
                    final TextView tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
                    final TextView tv_limit = (TextView) view.findViewById(R.id.tv_limit);
                    LinearLayout ll_coupon;
                    final ImageView im_coupon_selcet;
                    ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
                    im_coupon_selcet = (ImageView) view.findViewById(R.id.im_coupon_selcet);
                    // A final copy of i, so the click listener can record this row's index.
                    final int couponIndex = i;
                    // With no coupon passed in (-1), the first row is ticked by default and
                    // becomes the selection.
                    if (mSelectedCouponId == -1 && i == 0) {
                        mSelcetImage = im_coupon_selcet;
                        mSelcetImage.setSelected(true);
                        mClickIndex = 0;
                    }
                    ll_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the ticked row unticks it and leaves no selection. For
                            // example, with row 2 ticked, tapping row 2 gives mClickIndex -1;
                            // tapping row 3 unticks row 2, ticks row 3 and sets mClickIndex to 3.
                            if (mSelcetImage == im_coupon_selcet) {
                                mSelcetImage.setSelected(false);
                                im_coupon_selcet.setSelected(false);
                                mSelcetImage = new ImageView(UseCouponListActivity.this);
                                mClickIndex = -1;
                            } else {
                                mSelcetImage.setSelected(false);
                                im_coupon_selcet.setSelected(true);
                                mSelcetImage = im_coupon_selcet;
                                mClickIndex = couponIndex;

                            }
                        }
                    });
                    CouponDetailsEntity couponDetailsEntity = couponDetailsEntities.get(i);
                    // The passed-in coupon is ticked by matching its receive ID, not its position.
                    // Any earlier default tick is cleared first.
                    if (couponDetailsEntity.getCouponReceiveID() == mSelectedCouponId) {
                        mSelcetImage.setSelected(false);
                        im_coupon_selcet.setSelected(true);
                        // Enables the confirm button whenever the passed-in coupon is found in the
                        // list.
                        tv_nav_right.setEnabled(true);
                        mSelcetImage = im_coupon_selcet;
                        mClickIndex = couponIndex;
                    }
                    tv_coupon_name.setText(couponDetailsEntity.getCouponName());
                    String mmoneyStr = couponDetailsEntity.getAmount() + "";
                    tv_discount_money.setText(mmoneyStr);
                    // A usage quota limit of 1 hides the minimum-spend label. Otherwise the label
                    // shows the quota with the int cast, which drops any fraction.
                    if (couponDetailsEntity.getUsageQuotaLimit() == 1) {
                        tv_limit.setVisibility(View.GONE);
                        // A usage date limit of 1 hides the validity period. Otherwise it shows
                        // "begin-end", with both dates formatted by
                        // ViewUtil.changeToDateForCoupon.
                        if (couponDetailsEntity.getUsageDateLimit() == 1) {
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            String beginDatestr = ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate());
                            String endDatestr = ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate());
                            tv_coupon_time.setText(beginDatestr + "-" + endDatestr);
                        }
                    } else {
                        tv_limit.setVisibility(View.VISIBLE);
                        // Same date handling as the branch above, but with the minimum-spend label
                        // shown.
                        tv_limit.setText("满" + (int) couponDetailsEntity.getQuotaLimit() + "元使用");
                        if (couponDetailsEntity.getUsageDateLimit() == 1) {
                            tv_coupon_time.setVisibility(View.GONE);
                        } else {
                            tv_coupon_time.setVisibility(View.VISIBLE);
                            String beginDatestr = ViewUtil.changeToDateForCoupon(couponDetailsEntity.getBeginDate());
                            String endDatestr = ViewUtil.changeToDateForCoupon(couponDetailsEntity.getEndDate());
                            tv_coupon_time.setText(beginDatestr + "-" + endDatestr);
                        }
                    }


                    view.setLayoutParams(layoutParam);
                    ll_usecoupon.addView(view);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nav_right:
                Intent intent = new Intent();
                // The bounds check guards against no selection or an index beyond the current
                // list. In that case all three extras carry -1 sentinels.
                if (mClickIndex != -1 && couponDetailsEntities != null && mClickIndex < couponDetailsEntities.size()) {
                    CouponDetailsEntity couponDetailsEntity = couponDetailsEntities.get(mClickIndex);
                    intent.putExtra("CouponID", couponDetailsEntity.getCouponID());
                    intent.putExtra("CouponReceiveID", couponDetailsEntity.getCouponReceiveID());
                    // The price is the coupon's amount, the same value shown in tv_discount_money.
                    intent.putExtra("CouponPrice", couponDetailsEntity.getAmount());
                } else {
                    intent.putExtra("CouponID", -1);
                    intent.putExtra("CouponReceiveID", -1);
                    // Written as a double, so the price extra is a double whether or not a coupon
                    // is chosen.
                    intent.putExtra("CouponPrice", -1.0);
                }
                // Result code 1000 is set in both branches, so the caller always gets an intent
                // and finish closes the screen.
                setResult(1000, intent);
                finish();
                break;
        }
    }
}
