/*
 * Shows the purchase success screen by inflating its layout; it keeps no state and handles no
 * input.
 */
package cn.com.jalteto.Activity.shop;

import android.os.Bundle;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

//购买成功页面
public class PaySuccessActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_success);
    }


}
