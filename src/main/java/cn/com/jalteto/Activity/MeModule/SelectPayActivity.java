/*
 * Lets the user pick a payment channel for an order handed over by the intent and starts payment
 * through the PayManager singleton. onCreate reads OrderNo and OrderID. onClick maps the tapped
 * row to a PayType and, when an order number exists, calls pay with a callback. On code 256 the
 * callback opens the purchase-success screen with the OrderID; on any other code it shows the
 * returned message in a toast.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.HomePage.BuySuccessActivity;
import cn.com.jalteto.Manager.PayManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.logic.DataManagement;

public class SelectPayActivity extends BaseActivity {
    @Bind(R.id.rl_Wechat)
    RelativeLayout rlWechat;
    @Bind(R.id.tv_payName)
    TextView tvPayName;
    @Bind(R.id.rl_payTreasure)
    RelativeLayout rlPayTreasure;
    @Bind(R.id.activity_select_pay)
    LinearLayout activitySelectPay;
    Context mContext;

    private String mOrderNo;
    private int mOrderID;
    private int payType = -1;
    private DataManagement mDataManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        ButterKnife.bind(this);
        mContext = this;
        setTitle("选择付款");
        mDataManagement = new DataManagement();
        mOrderNo = getIntent().getStringExtra("OrderNo");
        // OrderID falls back to 0 when the extra is absent, and that 0 is what reaches the success
        // screen.
        mOrderID = getIntent().getIntExtra("OrderID", 0);
    }

    @Override
    @OnClick({R.id.rl_Wechat, R.id.rl_payTreasure})
    public void onClick(View view) {
        // Stays null for any id other than the two rows. Those views go to BaseActivity's onClick
        // and skip the payment block.
        PayManager.PayType paySelect = null;
        switch (view.getId()) {
            case R.id.rl_Wechat:
                paySelect = PayManager.PayType.kPayTypeWeChat;
                break;
            case R.id.rl_payTreasure:
                paySelect = PayManager.PayType.kPayTypePayTreasure;
                break;
            default:
                super.onClick(view);
                break;
        }
        // A missing or empty OrderNo makes a row tap do nothing, with no message to the user.
        if (paySelect != null && !TextUtils.isEmpty(mOrderNo)) {
            PayManager.getInstance().pay(mContext, paySelect, mOrderNo, new PayManager.PayCallback() {
                @Override
                public void onPayResult(int code, String msg) {
                    // 256 marks a successful payment
                    if (256 == code) {
                        // This screen is not finished here, so it remains on the back stack under
                        // the success screen.
                        Intent intent = new Intent(mContext, BuySuccessActivity.class);
                        intent.putExtra("OrderID", mOrderID);
                        startActivity(intent);
                    } else {
                        NotifyUtil.showToast("支付失败:" + msg);
                    }
                }
            });
        }
    }
}
