/*
 * Shows the user agreement and lets the user sign it. onCreate registers a receiver and then
 * broadcasts a request for the agreement. The reply fills the title and content and keeps the
 * parsed entity. Tapping im_protocol sends a sign request with that entity's ProtocolID. A
 * successful reply shows a dialog and closes the screen two seconds later.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.ProtocolEntity;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能: 用户协议;
 */
public class UserTreatyActivity extends BaseActivity {
    private TextView tv_protocol_title;
    private TextView tv_protocol_content;

    /**
     * Null until the agreement reply arrives; the sign tap does nothing before that.
     */
    private ProtocolEntity mProtocolEntity;


    private IntentFilter mIntentFilter;//Intent过滤器
    private BroadcastReceiver mBroadcastReceiver;//广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertreaty);

        initView();

        // Registers the receiver before the request is sent, so the reply can be received.
        initAction();

        getUserProtocolDetailsInfo();
    }

    private void initAction() {
        if (mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_USERPROTOCOL");
            mIntentFilter.addAction("HomePagePayLogic.ACTION_SENDPROTOCOL");
        }

        if (mBroadcastReceiver == null){
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("HomePagePayLogic.ACTION_USERPROTOCOL")){
                        getUserProtocolInfo(intent);
                    }else if (action.equals("HomePagePayLogic.ACTION_SENDPROTOCOL")){
                        getSendUserProtocolInfo(intent);
                    }
                }
            };
        }

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver,mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initView() {
        findViewById(R.id.im_protocol).setOnClickListener(this);
        tv_protocol_title = (TextView) findViewById(R.id.tv_protocol_title);
        tv_protocol_content = (TextView) findViewById(R.id.tv_protocol_content);
    }

    private void getUserProtocolDetailsInfo() {
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_USERPROTOCOL");
        sendAction(intent);
    }

    private void getUserProtocolInfo(Intent intent) {
        String resCode = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Other codes leave the title and content as they were.
        if (resCode.equals("000")){
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            Gson gson = new Gson();
            // The parsed entity is kept so the sign request can use its ProtocolID.
            mProtocolEntity = gson.fromJson(infoStr,ProtocolEntity.class);

            tv_protocol_content.setText(mProtocolEntity.getContent());
            tv_protocol_title.setText(mProtocolEntity.getTitle());
        }
    }

    private void getSendUserProtocolInfo(Intent intent) {
        String resCode = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Failure codes are ignored, so the screen stays open and the user can tap again.
        if (resCode.equals("000")){
            SuccessDialogUtil.getInstance().show(UserTreatyActivity.this,0,"提交成功");
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    finish();
                }
            };

            Timer timer = new Timer();
            // finish runs on the Timer's thread after two seconds, leaving the success dialog
            // visible until then.
            timer.schedule(timerTask,2000);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_protocol:
                // 协议尚未加载完成时不提交
                if (mProtocolEntity == null) {
                    break;
                }
                // Sign request; its reply arrives as ACTION_SENDPROTOCOL and is handled by
                // getSendUserProtocolInfo.
                Intent intent = new Intent();
                intent.setAction("HomePagePayLogic.ACTION_SENDPROTOCOL");
                intent.putExtra("ProtocolID",mProtocolEntity.getProtocolID());
                intent.putExtra("IsSign",1);
                sendAction(intent);
                break;
        }
    }
}
