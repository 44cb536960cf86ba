package cn.com.jalteto.Activity.RegisterAndLogin;

import android.os.Bundle;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

/**
 * 用户协议: the member agreement that registering accepts, opened from the register screen.
 */
public class AgreementActivity extends BaseActivity {

    /**
     * A static page: only the layout and the title; nothing is requested or registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle("用户协议");
    }
}
