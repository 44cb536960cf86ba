/*
 * Settings screen that talks to the logic layer by broadcast. Buttons either open another screen
 * or send an account action tagged with TAG, and a single receiver handles the nickname reply and
 * the logout and exit replies. Renaming is a round trip: ModifyDetailsActivity returns the new
 * name, which is kept in mNewName and sent as a MineLogic request. Only a "000" reply writes the
 * name to Account and the view. Logging out calls GApplication.finishAllActivity and relaunches
 * the app's launch activity in a fresh task; exiting calls finishAllActivity and then mApp.exit.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;

/**
 * 设置: the nickname (ModifyDetailsActivity), feedback, logging out and leaving the app.
 */
public class SettingActivity extends BaseActivity {

    private static final int REQUEST_NICKNAME = 101;
    /**
     * Tags outgoing requests, so the receiver reacts only to replies meant for this screen.
     */
    private final String TAG = "SettingActivity";

    private TextView tv_nickname;
    /**
     * Holds the requested name between sending the request and receiving its reply; the name is
     * not read from the reply itself.
     */
    private String mNewName;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        // Filled from Account when the screen opens; afterwards only a successful rename changes
        // it.
        tv_nickname.setText(Account.getName());
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("MineLogic.ACTION_REQUEST_INFO");
        filter.addAction("AccountLogic.ACTION_LOGIN_OUT");
        filter.addAction("AccountLogic.ACTION_EXIT");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Nickname replies are matched on "mark", while the two account actions are
                // matched on "AccountLogic.EXTRA_TAG".
                if ("MineLogic.ACTION_REQUEST_INFO".equals(action)) {
                    if (TAG.equals(intent.getStringExtra("mark"))) {
                        nicknameResult(intent);
                    }
                } else if (TAG.equals(intent.getStringExtra("AccountLogic.EXTRA_TAG"))) {
                    // 退出登录 or 退出应用: every screen closes; logging out starts the app anew.
                    GApplication.finishAllActivity();
                    // The launch intent can be null, in which case nothing is restarted.
                    if ("AccountLogic.ACTION_LOGIN_OUT".equals(action)) {
                        Intent start = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        if (start != null) {
                            // NEW_TASK together with CLEAR_TASK clears the old task and starts the
                            // app in a new one, so pressing back cannot reach the closed screens.
                            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(start);
                        }
                    } else {
                        mApp.exit();
                    }
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nickname:
                Intent nickname = new Intent(this, ModifyDetailsActivity.class);
                nickname.putExtra("name", Account.getName());
                startActivityForResult(nickname, REQUEST_NICKNAME);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_logout:
                sendAccountAction("AccountLogic.ACTION_LOGIN_OUT");
                break;
            case R.id.tv_exit:
                sendAccountAction("AccountLogic.ACTION_EXIT");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void sendAccountAction(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyDetailsActivity answers "" when the name was left as it was.
        if (requestCode == REQUEST_NICKNAME && data != null) {
            String name = data.getStringExtra("result");
            // A null, empty or unchanged name sends nothing. Example: with Account name "Amy" and
            // a result of "Amy", no request goes out.
            if (!TextUtils.isEmpty(name) && !name.equals(Account.getName())) {
                mNewName = name;
                // The request carries the nickname relationship type and the new name under
                // "result", and is tagged with "mark".
                Intent intent = new Intent("MineLogic.ACTION_REQUEST_INFO");
                intent.putExtra("mark", TAG);
                intent.putExtra("type", JaltetoEnum.RelationshipType.kRelationshipTypeNick.toString());
                intent.putExtra("result", name);
                sendAction(intent);
            }
        }
    }

    private void nicknameResult(Intent intent) {
        // A missing code counts as failure and shows the reply's message as a toast.
        if ("000".equals(intent.getStringExtra("MineLogic.RES_CODE"))) {
            Account.setName(mNewName);
            tv_nickname.setText(mNewName);
        } else {
            NotifyUtil.showToast(intent.getStringExtra("MineLogic.RES_MSG"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(mReceiver);
    }
}
