/*
 * Welcome screen for login and registration. It logs a page statistics event when created. The
 * login and register buttons each log their own click event and open the matching activity.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.StatisticsManager;

/**
 * 登录注册欢迎页
 */
public class EnterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, so the base class sees this window setting while it
		// sets itself up.
		requestWindowNoTopView(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		initViews();
		
		StatisticsManager.event("page_Main");
	}
	
	private void initViews(){
		findViewById(R.id.btn_activity_enter_login).setOnClickListener(this);
		findViewById(R.id.btn_activity_enter_register).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles every click first; the switch then handles only the two entry
		// buttons.
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_activity_enter_login:
			StatisticsManager.event("loginButton");
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_activity_enter_register:
			StatisticsManager.event("registerButton");
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}
	}
}
