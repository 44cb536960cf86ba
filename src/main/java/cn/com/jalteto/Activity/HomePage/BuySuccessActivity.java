/*
 * Shows the purchase-success screen, and its button opens the order details for the OrderID this
 * screen was started with, passing isPayPush as true.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.OrdersDetailsActivity;

public class BuySuccessActivity extends BaseActivity {
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        Button bt_lookOrder = (Button) findViewById(R.id.bt_lookOrder);
        bt_lookOrder.setOnClickListener(this);
        setTitle("购买成功");
        // A missing OrderID leaves 0, which is still forwarded to the details screen.
        orderId = getIntent().getIntExtra("OrderID",0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_lookOrder:
                Intent intent = new Intent(this,OrdersDetailsActivity.class);
                intent.putExtra("OrderID",orderId);
                intent.putExtra("isPayPush",true);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
