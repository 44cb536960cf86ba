/*
 * Runs phone-number registration with a password and an SMS code. Edits to the three input fields
 * re-run setRegisterClickAble, which enables or disables the register button. Requests go out
 * through sendAction as intents tagged with TAG. The receiver registered in initAction routes the
 * replies: token replies to register, registration replies to registerResult and code replies to
 * getCodeResult. On success the phone number is saved, the screen opens either the
 * profile-completion screen or the main screen, and then finishes. The receiver stays registered
 * from onCreate until onDestroy.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.store.Config;

public class RegisterActivity extends BaseActivity {

    //手机号
    private EditText edit_register_phone;

    //密码
    private EditText edit_register_password;

    //获取验证码
    private TextView tv_register_get_code;

    //验证码
    private EditText edit_register_code;

    //同意协议
    private ImageView iv_agree_protocol;

    //用户协议
    private TextView tv_user_protocol;

    //注册
    private TextView tv_register;

    /**
     * Values read from the input fields. setRegisterClickAble, getCode and register each re-read
     * them from the fields before use.
     */
    private String phoneNum;
    private String password;
    private String code;

    /**
     * Put on each outgoing intent as AccountLogic.EXTRA_TAG and compared on replies, so a reply
     * tagged for another screen triggers nothing here.
     */
    private final String TAG = "RegisterActivity";

    //验证码倒计时
    private final int GET_CODE_COUNTING = 1001;

    private TextWatcher mTextWatcher;

    /**
     * Drives the code countdown by reposting GET_CODE_COUNTING to itself once per second.
     */
    private Handler mHandler;

    /**
     * Seconds left in the countdown. It is reset to 60 when the countdown ends, so the next
     * request starts from 60 again.
     */
    private int timeCount = 60;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;


    /**
     * Starts true, so the agreement begins checked. While it is false, the register button stays
     * disabled.
     */
    private boolean isAgreeProtocol = true;


    /**
     * 手机号验证
     *
     * @param  mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits in total: a 1, then 3, 5 or 8, then nine more digits. For example,
        // "13812345678" matches, while "12812345678" fails on the second digit.
        String telRegex = "[1][358]\\d{9}";

        // Null or empty input returns false without running the pattern.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        setTopViewColor(R.color.transparent);

        LinearLayout ll_layout_main = (LinearLayout) findViewById(R.id.ll_layout_main);
        // Taps on the background reach onClick, which hides the soft keyboard.
        ll_layout_main.setOnClickListener(this);

        initLayout();

        initAction();

        StatisticsManager.event("page_Register");
    }

    private void initAction() {

        // The null checks let a repeated call reuse the same filter and receiver instead of
        // building new ones.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("AccountLogic.ACTION_GET_TOKEN");
            mIntentFilter.addAction("AccountLogic.ACTION_REGISTRATION");
            mIntentFilter.addAction("AccountLogic.ACTION_GET_CODE");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();

                    if ("AccountLogic.ACTION_GET_TOKEN".equals(action)) {
                        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
                        // A token reply only leads to register when it carries this screen's tag.
                        if (tag.equals(TAG)) {
                            register();
                        }
                    } else if ("AccountLogic.ACTION_REGISTRATION".equals(action)) {
                        registerResult(intent);
                    } else if ("AccountLogic.ACTION_GET_CODE".equals(action)) {
                        getCodeResult(intent);
                    }
                }
            };
        }

        // From Android 13 the three-argument form is used and marks the receiver as not exported,
        // so outside apps cannot deliver these actions to it. Older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, mIntentFilter);
        }
    }

    private void initLayout() {

        edit_register_phone = (EditText) findViewById(R.id.edit_register_phone);

        edit_register_password = (EditText) findViewById(R.id.edit_register_password);

        tv_register_get_code = (TextView) findViewById(R.id.tv_register_get_code);

        edit_register_code = (EditText) findViewById(R.id.edit_register_code);

        iv_agree_protocol = (ImageView) findViewById(R.id.iv_agree_protocol);

        tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);

        tv_register = (TextView) findViewById(R.id.tv_register);

        tv_register_get_code.setOnClickListener(this);

        iv_agree_protocol.setOnClickListener(this);

        tv_user_protocol.setOnClickListener(this);

        tv_register.setOnClickListener(this);

        // The button starts disabled until setRegisterClickAble finds every field filled.
        tv_register.setClickable(false);

        // One watcher is shared by all three fields, so an edit to any of them re-checks the
        // button state.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setRegisterClickAble();
            }
        };

        edit_register_phone.addTextChangedListener(mTextWatcher);
        edit_register_password.addTextChangedListener(mTextWatcher);
        edit_register_code.addTextChangedListener(mTextWatcher);

        // Countdown trace: the first message shows "60s", drops timeCount to 59 and reposts after
        // 1000 ms. After "1s" is shown, timeCount is 0, so the next message resets it to 60,
        // re-enables the get-code button and restores its label.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_CODE_COUNTING:
                        if (timeCount > 0) {
                            tv_register_get_code.setText(timeCount + "s");
                            timeCount--;
                            mHandler.sendEmptyMessageDelayed(GET_CODE_COUNTING, 1000);
                        } else {
                            timeCount = 60;
                            tv_register_get_code.setClickable(true);
                            tv_register_get_code.setText("获取验证码");
                            // Clears any countdown message still queued, so no stray tick restarts
                            // the display.
                            mHandler.removeMessages(GET_CODE_COUNTING);
                        }
                        break;
                }
            }
        };
    }


    /**
     * The button is enabled only when the trimmed phone number is exactly 11 characters, the
     * password and code are both non-empty, and the agreement is checked. The background drawable
     * is swapped to match. Only the length of the phone number is checked here; its format is
     * checked in register.
     */
    private void setRegisterClickAble() {
        phoneNum = edit_register_phone.getText().toString().trim();
        password = edit_register_password.getText().toString().trim();
        code = edit_register_code.getText().toString().trim();

        if (phoneNum.length() != 11 || password.equals("") || code.equals("") || !isAgreeProtocol) {
            tv_register.setClickable(false);
            tv_register.setBackgroundResource(R.drawable.shape_retangle_94e3bf_corner);
        } else {
            tv_register.setClickable(true);
            tv_register.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
        }
    }

    private void getCodeResult(Intent intent) {
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        // Success needs RES_CODE "000" and this screen's tag. In that case the countdown starts
        // and the get-code button, disabled in getCode, stays disabled until the countdown ends.
        // Any other reply re-enables the button and shows RES_MSG.
        if (intent.getStringExtra("AccountLogic.RES_CODE").equals("000") && tag.equals(TAG)) {
            mHandler.sendEmptyMessage(GET_CODE_COUNTING);
        } else {
            tv_register_get_code.setClickable(true);

            String msg = intent.getStringExtra("AccountLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void getCode() {
        phoneNum = edit_register_phone.getText().toString().trim();

        // With an empty number the method only shows a toast and returns, so the button stays
        // clickable.
        if ("".equals(phoneNum)) {
            NotifyUtil.showToast("请输入手机号码");
            return;
        }

        // The button is disabled before sending so repeated taps cannot send more requests until a
        // reply arrives.
        tv_register_get_code.setClickable(false);

        Intent intent = new Intent();
        intent.setAction("AccountLogic.ACTION_GET_CODE");
        intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
        intent.putExtra("MobileType", 0);
        intent.putExtra("Mobile", phoneNum);
        sendAction(intent);
    }

    private void registerResult(Intent intent) {
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        if (intent.getStringExtra("AccountLogic.RES_CODE").equals("000") && tag.equals(TAG)) {

            // Saves the Mobile value from the reply under "phone" in the "login_sp" preferences.
            // commit writes it before the screen moves on.
            SharedPreferences.Editor editor = getSharedPreferences("login_sp", Context.MODE_PRIVATE).edit();
            editor.putString("phone",intent.getStringExtra("Mobile"));
            editor.commit();

            // When getIsFillBaseInfo returns 2 the user goes to PerfectInfoActivity. Otherwise the
            // cache-login flag is set and the main screen opens.
            if (Account.getIsFillBaseInfo() == 2) {

                Intent toPerfectInfo = new Intent();
                toPerfectInfo.setClass(this, PerfectInfoActivity.class);
                startActivity(toPerfectInfo);
            } else {
                Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE", true);

                Intent toMain = new Intent();
                toMain.setClass(this, MainActivity.class);
                // Clearing the task removes this screen and everything below it from the back
                // stack, so Back cannot return here.
                toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toMain);
            }

            // Runs in both success branches, so the registration screen is closed either way.
            finish();
        } else {
            String msg = intent.getStringExtra("AccountLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void register() {

        phoneNum = edit_register_phone.getText().toString().trim();
        password = edit_register_password.getText().toString().trim();
        code = edit_register_code.getText().toString().trim();

        // Checks run in order: phone format, then password length, then code. The first one that
        // fails shows its toast and stops the request.
        if (isMobileNO(phoneNum)) {
            if (phoneNum.equals("")) {
                NotifyUtil.showToast("账户不能为空");
                return;
            }

            // The trimmed length must be between 6 and 15 inclusive. For example, "12345" (5
            // characters) is rejected, while "123456" passes.
            if (password.length() < 6 || password.length() > 15) {
                NotifyUtil.showToast("密码格式输入不正确");
                return;
            }

            if (code.equals("")) {
                NotifyUtil.showToast("请输入验证码");
                return;
            }

            Intent intent = new Intent();
            intent.setAction("AccountLogic.ACTION_REGISTRATION");
            intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
            intent.putExtra("Mobile", phoneNum);
            intent.putExtra("Password", password);
            intent.putExtra("Code", code);
            sendAction(intent);
        } else {
            NotifyUtil.showToast("手机号码格式不正确");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in initAction.
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_layout_main:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.tv_register_get_code:
                getCode();
                break;
            case R.id.iv_agree_protocol:

                // Flips the agreement state, swaps the checkbox icon, then re-checks whether the
                // register button can be enabled.
                isAgreeProtocol = !isAgreeProtocol;
                if (isAgreeProtocol) {
                    iv_agree_protocol.setImageResource(R.mipmap.checkbox_select);
                } else {
                    iv_agree_protocol.setImageResource(R.mipmap.checkbox_un_select);
                }

                setRegisterClickAble();
                break;
            case R.id.tv_user_protocol:
                Intent intent = new Intent(getApplicationContext(), AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // With no token, a token request tagged with TAG goes out first, and its reply
                // reaches register through the receiver. With a token, register runs directly.
                if (Account.getsToken() == null || Account.getsToken().equals("")) {
                    Intent intent2 = new Intent();
                    intent2.setAction("AccountLogic.ACTION_GET_TOKEN");
                    intent2.putExtra("AccountLogic.EXTRA_TAG", TAG);
                    sendAction(intent2);
                } else {
                    register();
                }
                break;
            default:
                // Any other view id is passed to BaseActivity.
                super.onClick(v);
                break;
        }
    }
}
