/*
 * Shows the member's avatar, balance and sign-in summary, plus a rules panel that tv_rules opens
 * and hide() closes. onCreate registers the receiver first and then sends
 * MineLogic.ACTION_GET_QB_DETAIL through the application, so the reply reaches a receiver that is
 * already listening. The reply fills LightMoneyNum and SignStatistics and adds each SignRules line
 * to the rules text. Tapping the avatar opens MyDynamicActivity with the result extra this screen
 * was started with, and onDestroy unregisters the receiver.
 */
package cn.com.jalteto.Activity.MeModule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.Account;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的灯泡
 */
public class MyGoldActivity extends Activity implements View.OnClickListener{

    private GApplication mApp;
    private String headUrl;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private TextView tv_lightMoneyNum;
    private TextView tv_signStatistics;
    private TextView tv_rules_content;
    /**
     * The result extra. It is passed on unchanged to MyDynamicActivity when the avatar is tapped.
     */
    private String result;
    private RelativeLayout rl_rules;
    private String signRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_gold);
        rl_rules = (RelativeLayout)findViewById(R.id.rl_rules);
        // The rules panel starts hidden and only tv_rules shows it.
        rl_rules.setVisibility(View.GONE);
        tv_rules_content = (TextView)findViewById(R.id.tv_rules_content);
        CircleImageView iv_head = (CircleImageView)findViewById(R.id.iv_head);
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        TextView tv_rules = (TextView)findViewById(R.id.tv_rules);
        tv_rules.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_lightMoneyNum = (TextView)findViewById(R.id.tv_LightMoneyNum);
        tv_signStatistics = (TextView)findViewById(R.id.tv_SignStatistics);
        // mApp has to be set before sendAction below, or that call fails.
        mApp = (GApplication) getApplication();
        headUrl = getIntent().getStringExtra("HeadUrl");
        // The receiver is registered before the request is sent, so the reply isn't missed.
        initAction();
        // A sex of 1 uses the male placeholder while the image loads, and any other value uses the
        // female one.
        if(Account.getsSex()==1){//1男
            ImageLoaderTool.displaySrcImage(iv_head,headUrl,R.mipmap.placehold_man);//加载头像
        }else{
            ImageLoaderTool.displaySrcImage(iv_head,headUrl,R.mipmap.placehold_woman);//加载头像
        }
        iv_head.setOnClickListener(this);
        Intent action = new Intent();
        // 设置动作为:灯泡
        action.setAction("MineLogic.ACTION_GET_QB_DETAIL");
        mApp.sendAction(action);
        result = getIntent().getStringExtra("result");

    }
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("MineLogic.ACTION_GET_QB_DETAIL");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    // Replies without a result object are ignored, and the screen keeps whatever
                    // it showed before.
                    if(action.equals("MineLogic.ACTION_GET_QB_DETAIL") && resultObject!=null){
                        try {
                            // This local JSONObject hides the result field, so the field that goes
                            // to MyDynamicActivity is left alone.
                            JSONObject result = new JSONObject(resultObject);
                            // optString returns "" for a missing key, which clears that TextView.
                            tv_lightMoneyNum.setText(result.optString("LightMoneyNum"));
                            tv_signStatistics.setText(result.optString("SignStatistics"));
                            Gson gson = new Gson();
                            String signRule = result.optString("SignRules");
                            // SignRules is itself a JSON array of strings. If the key is missing,
                            // optString returns "", Gson yields null, and the loop is skipped.
                            List<String> signRuleArr = gson.fromJson(signRule, new TypeToken<List<String>>() {}.getType());
                            for(int i=0;signRuleArr!=null && i<signRuleArr.size();i++){
                                // Each rule is added on its own line. For example, ["a","b"]
                                // appends "a\nb\n" after whatever text is already there.
                                tv_rules_content.append(signRuleArr.get(i)+"\n");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
        // Registered on the activity context, which matches the unregisterReceiver call in
        // onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
        }

    }

    /**
     * Closes the rules panel that the tv_rules case in onClick opens.
     */
    public void hide(View view) {
        rl_rules.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rules://灯泡规则 , 赚取灯泡
                rl_rules.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_head:
                // The result field set in onCreate is what gets passed here, and the JSON reply
                // does not change it.
                Intent intent = new Intent(getApplicationContext(),MyDynamicActivity.class);
                intent.putExtra("result",result);
                startActivity(intent);
                break;
        }
    }
}
