/*
 * Lets the user create a custom sport from a name and a time, submits it, and then waits for the
 * reply. onCreate reads the plan IDs from the launching intent, prefills the name field and
 * registers a receiver for the submit action. It also adds a "完成" title button that stays disabled
 * until both fields hold text. Tapping the button packs the IDs and field values into an action
 * intent passed to sendAction. The reply comes back as a broadcast with the same action and is
 * matched by the TAG extra: code "000" returns to MainActivity and asks it to reload, and any
 * other code shows the returned message as a toast.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;

public class CreatSportActivity extends BaseActivity  implements View.OnClickListener{
    private Button testbutton;
    private EditText et_creat_sportname;//运动名称
    private EditText et_creat_sporttime;//运动时间
    private TextView tv_nav_right;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private String code;
    /**
     * Both IDs default to -1 when the launching intent lacks them, and sendSport forwards them
     * unchanged.
     */
    public  int weightPlanExecutionID;
    public  int weightPlanSportTaskItemID;
    /**
     * Sent as the request tag and compared against the tag in each reply, so only replies to this
     * screen's own submissions are handled.
     */
    private final String TAG="CreatSportActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_creatsport);
        setTitle("创建自定义运动");
        // Order matters because tv_nav_right is only created in initNavRightView, so the text
        // watchers set in initView must not fire before then; this holds because the prefilled
        // name is set before the watchers are attached.
        addIntentLister();
        initView();
        initAction();
        initNavRightView();
    }

    private void addIntentLister() {
        final Intent intent = getIntent();
        weightPlanExecutionID=intent.getIntExtra("weightPlanExecutionID",-1);
        weightPlanSportTaskItemID=intent.getIntExtra("weightPlanSportTaskItemID",-1);
    }

    private void initView() {
        et_creat_sportname = (EditText) findViewById(R.id.et_creat_sportname);
        et_creat_sporttime = (EditText) findViewById(R.id.et_creat_sporttime);
        et_creat_sportname.setText(getIntent().getStringExtra("sportName"));
        // Places the cursor after the prefilled name so that typing continues at its end.
        et_creat_sportname.setSelection(getIntent().getStringExtra("sportName").length());
        et_creat_sportname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                setRightStatus();

            }

        });
        et_creat_sporttime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                setRightStatus();

            }

        });

    }

    /**
     * Runs after each edit of either field; for example, a name with an empty time keeps the
     * button disabled, and typing "30" as the time enables it. Comparing with "" means a field
     * holding only spaces still counts as filled.
     */
    private void setRightStatus() {
        if ((et_creat_sporttime.getText().toString().equals(""))||et_creat_sportname.getText().toString().equals("")){
            tv_nav_right.setEnabled(false);
        }
        else{
            tv_nav_right.setEnabled(true);
        }
    }

    private void initAction() {
        // The null checks create the filter and the receiver once, so a repeated call reuses the
        // same objects.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePageLogic.ACTION_SENDSPORT");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePageLogic.ACTION_SENDSPORT".equals(action)) {
                        sendSportResult(intent);
                    }
                }
            };
        }

        // Registered for the lifetime of the activity and paired with the unregister in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_nav_right:
                sendSport();
                break;
            default:
                // Any other view id is handed to BaseActivity's click handling.
                super.onClick(v);
                break;
        }
    }

    private void initNavRightView() {
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView) rightOption.findViewById(R.id.tv_nav_right);
        // Starts disabled because the time field is empty at creation, and setRightStatus only
        // runs after an edit.
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("完成");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    private void sendSport() {
        final Intent intent = new Intent();
        intent.setAction("HomePageLogic.ACTION_SENDSPORT");
        // The tag lets sendSportResult recognise the reply to this request among all
        // ACTION_SENDSPORT broadcasts.
        intent.putExtra("HomePageLogic.EXTRA_TAG",TAG);
        intent.putExtra("weightPlanExecutionID",weightPlanExecutionID);
        intent.putExtra("weightPlanSportTaskItemID",weightPlanSportTaskItemID);
        intent.putExtra("SportID", 0);
        intent.putExtra("SportName", et_creat_sportname.getText().toString());
        // StringUtils converts the time text to an int before it is sent.
        intent.putExtra("SportCompleted", StringUtils.stringToInt(et_creat_sporttime.getText().toString()));
        sendAction(intent);
    }

    /*
处理运动提交结果
 */
    private void sendSportResult(Intent intent) {
        String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
        code = intent.getStringExtra("HomePageLogic.RES_CODE");
        // Replies carrying another tag are ignored entirely, including their error messages.
        if (TAG.equals(tag)) {
            if (code.equals("000")){
                Intent intent1=new Intent(this, MainActivity.class);
                /*关闭主页之上的其它页面*/
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                /*通知主页刷新本地数据*/
                final Intent intentSen = new Intent("isGetLasSportData");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentSen);

                // Closes this screen once the home page has been brought to the front and told to
                // refresh.
                finish();
            }else {
                String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }

        }

    }


}
