/*
 * Collects a new user's sex, birth year and month, and height on a profile form, then submits them
 * and waits for a reply. Tapping the next-step button builds an update Intent from the ruler
 * values and hands it to sendAction. The reply arrives as a broadcast with the same action and is
 * caught by a receiver registered in onCreate and unregistered in onDestroy. A reply carrying this
 * screen's tag and code "000" opens QuestionnaireActivity and closes this screen; any other reply
 * shows its message as a toast.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.RulerScrollView;
import cn.com.jalteto.util.NotifyUtil;

/*
* 完善用户资料
* */
public class PerfectInfoActivity extends BaseActivity {
    /**
     * Sent as the request's tag and compared against each reply's tag, so this screen only reacts
     * to answers to its own request.
     */
    private final String TAG = "PerfectInfoActivity";

    private ImageView iv_male;
    private ImageView iv_female;

    private RelativeLayout rlayout_male;
    private RelativeLayout rlayout_female;

    private TextView tv_sex_tip;

    private TextView tv_year_value;
    private TextView tv_month_value;

    private RulerScrollView ruler_year;
    private RulerScrollView ruler_month;

    private TextView tv_height_value;

    private TextView tv_next_step;
    private RulerScrollView ruler_height;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * -1 表示尚未选择性别
     */
    private int sex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);

        // Views and click listeners are bound before the receiver is registered, so a reply can
        // only reach code whose views already exist.
        initLayout();
        initAction();
        setTitle("完善资料");
    }

    private void initLayout() {
        rlayout_male = (RelativeLayout) findViewById(R.id.rlayout_male);
        rlayout_female = (RelativeLayout) findViewById(R.id.rlayout_female);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        tv_sex_tip = (TextView) findViewById(R.id.tv_sex_tip);
        tv_year_value = (TextView) findViewById(R.id.tv_year_value);
        ruler_year = (RulerScrollView) findViewById(R.id.ruler_year);
        tv_month_value = (TextView) findViewById(R.id.tv_month_value);
        ruler_month = (RulerScrollView) findViewById(R.id.ruler_month);
        tv_height_value = (TextView) findViewById(R.id.tv_height_value);
        ruler_height = (RulerScrollView) findViewById(R.id.ruler_height);

        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        tv_next_step.setOnClickListener(this);

        rlayout_male.setOnClickListener(this);
        rlayout_female.setOnClickListener(this);

        // Each ruler writes its current value into the given TextView; commitData reads the rulers
        // through getmCurrent, not these text views.
        ruler_year.setmTextView(tv_year_value);
        ruler_month.setmTextView(tv_month_value);
        ruler_height.setmTextView(tv_height_value);
    }

    private void initAction() {
        // The null checks build the filter and receiver only once, even if initAction runs again.
        if(mIntentFilter == null){
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("AccountLogic.ACTION_UPDATE_BASE_INFO");
        }

        if(mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if("AccountLogic.ACTION_UPDATE_BASE_INFO".equals(action)){
                        // Other screens may use the same action, so only replies tagged with this
                        // screen's TAG are passed on.
                        if (intent.getStringExtra("AccountLogic.EXTRA_TAG").equals(TAG)) {
                            commitDataResult(intent);
                        }
                    }
                }
            };
        }

        // The receiver stays registered for the activity's lifetime and is released in onDestroy.
        registerReceiver(mReceiver,mIntentFilter);
    }

    private void commitDataResult(Intent intent) {
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        String resultCode = intent.getStringExtra("AccountLogic.RES_CODE");
        // "000" is the only code treated as success; finishing afterwards means pressing back from
        // the questionnaire does not return to this form.
        if (resultCode.equals("000") && tag.equals(TAG)) {
            Intent toQuestionnaire = new Intent();
            toQuestionnaire.setClass(this,QuestionnaireActivity.class);
            startActivity(toQuestionnaire);
            finish();
        } else {
            // On any other code, the message sent with the reply is shown to the user.
            String msg = intent.getStringExtra("AccountLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * 上传基本信息
     */
    private void commitData() {
        // sex stays -1 until a sex tile is tapped, so submission is refused until then.
        if (sex == -1) {
            NotifyUtil.showToast("请选择性别");
        } else {
            // Birthday is year-month-01, so year 1990 and month 5 give "1990-5-01", with no zero
            // padding on the month.
            String birthday = ruler_year.getmCurrent() + "-" + ruler_month.getmCurrent() + "-01";
            int stature = ruler_height.getmCurrent();
            Intent intent = new Intent();
            intent.setAction("AccountLogic.ACTION_UPDATE_BASE_INFO");
            intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
            intent.putExtra("Birthday",birthday);
            intent.putExtra("Stature",stature);
            intent.putExtra("Sex",sex);
            // The result comes back asynchronously through the receiver and commitDataResult, not
            // as a return value.
            sendAction(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a receiver that initAction created and registered is unregistered.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Male sets sex to 1 and female to 2; either choice swaps the two icons, restyles the
        // next-step button and shows the tip text.
        switch (v.getId()) {
            case R.id.rlayout_male:
                sex = 1;
                iv_male.setImageResource(R.mipmap.male_select);
                iv_female.setImageResource(R.mipmap.female_unselect);
                tv_next_step.setBackgroundColor(Color.parseColor("#18C47C"));
                tv_next_step.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
                tv_sex_tip.setVisibility(View.VISIBLE);
                break;
            case R.id.rlayout_female:
                sex = 2;
                iv_male.setImageResource(R.mipmap.male_unselect);
                iv_female.setImageResource(R.mipmap.female_select);
                tv_next_step.setBackgroundResource(R.drawable.shape_retangle_18c47c_corner);
                tv_sex_tip.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_next_step:
                commitData();
                break;
            // Clicks this screen does not handle go to BaseActivity's onClick.
            default:
                super.onClick(v);
                break;
        }
    }
}
