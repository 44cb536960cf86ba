/*
 * Resets a password from a phone number, an SMS code and a new password, talking to account logic
 * only through sendAction intents and broadcast replies. A get-code click validates the phone and
 * sends a code request. A successful reply starts a once-per-second countdown on mHandler that
 * keeps the button disabled. A text watcher enables the commit button once all three fields look
 * complete. Commit first requests a token if none is held, and the token broadcast then triggers
 * the reset request. A successful reset reply closes the screen; the receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;

public class ForgetPasswordActivity extends BaseActivity {

	/**
	 * Sent as the tag on every outgoing intent and compared against the tag on replies.
	 */
	private final String TAG = "ForgetPasswordActivity";

	// 获取验证码读秒
	private int timeCount = 60;

	private EditText edit_forget_password_phone;
	private EditText edit_forget_password;
	private TextView tv_forget_get_code;
	private EditText edit_forget_code;
	private TextView tv_forget_password_commit;

	private String phoneNum; // 手机号
	private String password; // 密码
	private String code;

	private TextWatcher mTextWatcher;

	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTopViewColor(R.color.transparent);
		initLayout();
		initAction();

		StatisticsManager.event("page_ResetPasswd");

	}

	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			// The receiver listens for replies on the same action names that this screen sends.
			mIntentFilter.addAction("AccountLogic.ACTION_GET_TOKEN");
			mIntentFilter.addAction("AccountLogic.ACTION_FORGET_PASSWORD");
			mIntentFilter.addAction("AccountLogic.ACTION_GET_CODE");
		}

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if ("AccountLogic.ACTION_GET_TOKEN".equals(action)) {
						String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
						// Only a token reply carrying this screen's tag continues into the reset
						// request.
						if (tag.equals(TAG)) {
							resetPassword();
						}
					} else if ("AccountLogic.ACTION_FORGET_PASSWORD".equals(action)) {
						resetPasswordResult(intent);
					}else if ("AccountLogic.ACTION_GET_CODE".equals(action)) {
						getCodeResult(intent);
					}
				}
			};
		}
		
		registerReceiver(mReceiver, mIntentFilter);
	}

	private void initLayout() {
		setTitle("重置密码");
		edit_forget_password_phone = (EditText) findViewById(R.id.edit_forget_password_phone);
		edit_forget_password = (EditText) findViewById(R.id.edit_forget_password);
		tv_forget_get_code = (TextView) findViewById(R.id.tv_forget_get_code);
		edit_forget_code = (EditText) findViewById(R.id.edit_forget_code);
		tv_forget_password_commit = (TextView) findViewById(R.id.tv_forget_password_commit);

		tv_forget_get_code.setOnClickListener(this);
		tv_forget_password_commit.setOnClickListener(this);

		// Commit stays disabled until setCommitClickAble finds all fields filled.
		tv_forget_password_commit.setClickable(false);

		mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setCommitClickAble(); 
			}
		};

		edit_forget_password_phone.addTextChangedListener(mTextWatcher);
		edit_forget_password.addTextChangedListener(mTextWatcher);
		edit_forget_code.addTextChangedListener(mTextWatcher);

		// Handler created here on the main thread; getCodeResult posts the first tick and each
		// tick schedules the next one second later.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CODE_COUNTING:
					if (timeCount > 0) {
						tv_forget_get_code.setText(timeCount + "s");
						timeCount--;
						mHandler.sendEmptyMessageDelayed(GET_CODE_COUNTING, 1000);
					} else {
						timeCount = 60;
						tv_forget_get_code.setClickable(true);
						tv_forget_get_code.setText("获取验证码");
						// Clears any tick still queued so the countdown stops at zero.
						mHandler.removeMessages(GET_CODE_COUNTING);
					}
					break;
				}
			}
		};
	}
	
	private void resetPassword() {
		phoneNum = edit_forget_password_phone.getText().toString().trim();
		password = edit_forget_password.getText().toString().trim();
		code = edit_forget_code.getText().toString().trim();
		// Checks run in order and only the first failure is shown. The password must be 6 to 15
		// characters inclusive: 5 is rejected, 15 accepted.
		if (phoneNum.equals("")) {
			NotifyUtil.showToast("账户不能为空");
		} else if (password.equals("")) {
			NotifyUtil.showToast("密码不能为空");
		} else if (password.length() < 6 || password.length() > 15) {
			NotifyUtil.showToast("密码格式输入不正确");
		} else if(code.equals("")){
			NotifyUtil.showToast("请输入验证码");
		}else {
			Intent intent = new Intent();
			intent.setAction("AccountLogic.ACTION_FORGET_PASSWORD");
			intent.putExtra("AccountLogic.EXTRA_TAG", TAG) ;
			intent.putExtra("Mobile", phoneNum);
			intent.putExtra("Password", password);
			intent.putExtra("Code",code);
			sendAction(intent);
		}
	}

	private final int GET_CODE_COUNTING = 1001;
	private Handler mHandler;

	
	private void getCode() {
		phoneNum = edit_forget_password_phone.getText().toString().trim();
		if ("".equals(phoneNum)) {
			NotifyUtil.showToast("请输入手机号码");
		} else if (!phoneNum.startsWith("1") || phoneNum.length() < 11) {
			NotifyUtil.showToast("手机格式不正确");
		} else {
			// Disabled while the request is pending. It is re-enabled by a failed reply or when
			// the countdown ends.
			tv_forget_get_code.setClickable(false);

			Intent intent = new Intent();
			intent.setAction("AccountLogic.ACTION_GET_CODE");
			intent.putExtra("AccountLogic.EXTRA_TAG", TAG) ;
			intent.putExtra("MobileType", 1);
			intent.putExtra("Mobile", phoneNum);
			sendAction(intent);
		}
	}
	
	private void getCodeResult(Intent intent) {
		String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
		String codeRes = intent.getStringExtra("AccountLogic.RES_CODE");
		// The countdown starts only when the result code is "000" and the tag matches. Any other
		// reply shows the returned message and re-enables the button.
		if (codeRes.equals("000") && tag.equals(TAG)) {
			mHandler.sendEmptyMessage(GET_CODE_COUNTING);
		}else {
			String msg = intent.getStringExtra("AccountLogic.RES_MSG");
			NotifyUtil.showToast(msg);
			tv_forget_get_code.setClickable(true);
		}
	}
	
	private void resetPasswordResult(Intent intent) {
		String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG") ;
		String codeRes = intent.getStringExtra("AccountLogic.RES_CODE") ;
		// Success needs both result code "000" and this screen's tag. Otherwise the server message
		// is toasted and the screen stays open.
		if(codeRes.equals("000") && tag.equals(TAG)){
			finish();
			NotifyUtil.showToast("修改成功");
		}else{
			String msg = intent.getStringExtra("AccountLogic.RES_MSG") ;
			NotifyUtil.showToast(msg);
		}
	}
	
	private void setCommitClickAble(){
		phoneNum = edit_forget_password_phone.getText().toString().trim();
		password = edit_forget_password.getText().toString().trim();
		code = edit_forget_code.getText().toString().trim();
		
		// Needs exactly 11 phone characters and a non-empty password and code. Password length
		// rules are checked later, in resetPassword. The background changes to show whether commit
		// is enabled.
		if (phoneNum.length() == 11 && !password.equals("") && !code.equals("")) {
			tv_forget_password_commit.setClickable(true);
			tv_forget_password_commit
			.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
		}else{
			tv_forget_password_commit.setClickable(false);
			tv_forget_password_commit
			.setBackgroundResource(R.drawable.shape_retangle_94e3bf_corner);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initAction always sets mReceiver in onCreate, so this unregisters the single
		// registration made there.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_get_code:
			 getCode();
			break;
		case R.id.tv_forget_password_commit:
			// Without a token, the reset waits for the ACTION_GET_TOKEN broadcast carrying this
			// TAG. With a token it runs at once.
			if (Account.getsToken()==null || Account.getsToken().equals("")) {
				Intent intent = new Intent();
				intent.setAction("AccountLogic.ACTION_GET_TOKEN");
				intent.putExtra("AccountLogic.EXTRA_TAG", TAG) ;
				sendAction(intent);
			}else {
				resetPassword();	
			}
			break;
		default:
			// Only ids not handled above reach the base class.
			super.onClick(v) ;
			break;
		}

	}

}
