/*
 * Handles the login form for an account and password. The login button is only clickable when the
 * trimmed account has 11 characters and the password is non-empty. A click logs in at once if
 * Account already holds a token. Otherwise it sends a token request, and the receiver calls Login
 * when a GET_TOKEN reply with this screen's tag arrives. LoginResult handles the LOGIN reply. It
 * stores the account, then opens PerfectInfoActivity or MainActivity, or shows the server message.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.store.Config;

public class LoginActivity extends BaseActivity {
    private EditText edit_login_account, edit_login_password;
    /**
     * Sent with every request and compared against replies, so replies tagged for another screen
     * are skipped here.
     */
    private static String TAG = "LoginActivity";
    private ImageView iv_clean_num;
    private TextView tv_forget_password, tv_login, tv_register;
    private SharedPreferences loginSharedPreferences;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Overwritten from the two fields by both setLoginClickAble and Login.
     */
    private String account, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTopViewColor(R.color.transparent);
        initLayout();
        initAction();
        StatisticsManager.event("page_Login");
    }

    /**
     * The filter and receiver are built once and registered through GApplication. The GET_TOKEN
     * branch is how a login that waited for a token continues.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("AccountLogic.ACTION_GET_TOKEN");
            mIntentFilter.addAction("AccountLogic.ACTION_LOGIN");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("AccountLogic.ACTION_GET_TOKEN".equals(action)) {
                        if (intent.getStringExtra("AccountLogic.EXTRA_TAG").equals(TAG)) {
                            Login();
                        }
                    } else if ("AccountLogic.ACTION_LOGIN".equals(action)) {
                        LoginResult(intent);
                    }
                }
            };
        }
        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    private void initLayout() {
        loginSharedPreferences = getSharedPreferences("login_sp", MODE_PRIVATE);
        edit_login_account = (EditText) findViewById(R.id.edit_login_account);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);// 忘记密码
        iv_clean_num = (ImageView) findViewById(R.id.iv_clean_num);
        tv_login = (TextView) findViewById(R.id.tv_login);// 登陆按钮
        tv_register = (TextView) findViewById(R.id.tv_register);// 注册按钮
        // Prefills the account last saved by a successful login. It uses the same login_sp key
        // that LaunchActivity writes.
        String phone = loginSharedPreferences.getString("phone", "");
        if (!phone.equals("")) {
            edit_login_account.setText(phone);
            iv_clean_num.setVisibility(View.VISIBLE);
        }
        tv_forget_password.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable. setLoginClickAble
        // turns it on later.
        tv_login.setClickable(false);
        tv_register.setOnClickListener(this);
        iv_clean_num.setOnClickListener(this);

        edit_login_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly while the account field is non-empty.
                if (s.length() > 0) {
                    iv_clean_num.setVisibility(View.VISIBLE);
                } else {
                    iv_clean_num.setVisibility(View.GONE);
                }
                setLoginClickAble();
            }
        });
        edit_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginClickAble();
            }
        });
    }

    /**
     * Runs after every edit of either field. For example, a 10-character account keeps the button
     * unclickable with the lighter background. Trimming means spaces alone do not count as a
     * password.
     */
    private void setLoginClickAble() {
        account = edit_login_account.getText().toString().trim();
        password = edit_login_password.getText().toString().trim();
        if (account.length() == 11 && !password.equals("")) {
            tv_login.setClickable(true);
            tv_login.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
        } else {
            tv_login.setClickable(false);
            tv_login.setBackgroundResource(R.drawable.shape_retangle_94e3bf_corner);
        }
    }

    /**
     * Replies with another tag are ignored. On "000", the account is stored as "phone", and an
     * info flag of 2 routes to PerfectInfoActivity. Otherwise cached login is allowed and
     * MainActivity starts as a fresh task. Both paths finish this screen. Other codes show
     * RES_MSG.
     */
    private void LoginResult(Intent intent) {
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        String code = intent.getStringExtra("AccountLogic.RES_CODE");
        if (tag != null && tag.equals(TAG)) {
            if (code.equals("000")) {
                // 保存登录账号
                SharedPreferences.Editor editor = loginSharedPreferences.edit();
                editor.putString("phone", intent.getStringExtra("Account"));
                editor.commit();

                if (Account.getIsFillBaseInfo() == 2) {// 跳转完善信息页
                    Intent toPerfectInfo = new Intent();
                    toPerfectInfo.setClass(this, PerfectInfoActivity.class);
                    startActivity(toPerfectInfo);
                } else {// 进入主页
                    Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE", true);
                    Intent toMain = new Intent();
                    toMain.setClass(this, MainActivity.class);
                    toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(toMain);
                }
                finish();
            } else {
                String msg = intent.getStringExtra("AccountLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * Re-reads the fields because it can run from the token reply, after the click. Empty values
     * only show a toast. The entered values are sent otherwise.
     */
    private void Login() {
        account = edit_login_account.getText().toString().trim();
        password = edit_login_password.getText().toString().trim();
        if (account.equals("")) {
            NotifyUtil.showToast("账户不能为空");
        } else if (password.equals("")) {
            NotifyUtil.showToast("密码不能为空");
        } else {
            Intent intent = new Intent();
            intent.setAction("AccountLogic.ACTION_LOGIN");
            intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
            intent.putExtra("Account", account);
            intent.putExtra("Password", password);
            sendAction(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_password: {
                StatisticsManager.event("forgetPasswordButton");
                Intent toForgetPass = new Intent();
                toForgetPass.setClass(this, ForgetPasswordActivity.class);
                startActivity(toForgetPass);
                break;
            }

            case R.id.iv_clean_num: {
                // Clearing the field fires afterTextChanged, which hides this icon and disables
                // the login button.
                edit_login_account.setText("");
                break;
            }
            case R.id.tv_login: {
                // A non-empty token means login can go ahead now. Otherwise a token request is
                // sent with this tag, and the receiver calls Login once it arrives.
                if (Account.getsToken() != null && !Account.getsToken().equals("")) {
                    Login();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("AccountLogic.ACTION_GET_TOKEN");
                    intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
                    sendAction(intent);
                }
                break;
            }
            case R.id.tv_register: {
                Intent toRegister = new Intent();
                toRegister.setClass(this, RegisterActivity.class);
                startActivity(toRegister);
            }
            break;

            default:
                // Any other view id is passed to BaseActivity's onClick.
                super.onClick(v);
        }
    }
}
