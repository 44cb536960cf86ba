/*
 * Collects a custom plan: a title typed by the user and a cycle length picked on a wheel of day
 * options, then starts WeightSetActivity with both. The bottom button is enabled only while
 * content and cycle are both non-empty; updateContent checks this after each text change and after
 * each wheel confirmation. The wheel panel is built on the first tap of the cycle field and only
 * toggled after that. While it is open the bottom button is hidden, and cancel or confirm bring it
 * back. When the account reports an existing plan with status 1, pressing the button first shows a
 * dialog, and only its right-hand choice goes on to weightSets.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加自定义计划
 */
public class AddCustomActivity extends Activity implements View.OnClickListener {

    private Button bt_bottom;
    /**
     * Stays null until initWheel builds it on the first tap of the cycle field.
     */
    WheelView cycleWheelView;

    private TextView tv_cycle_details;
    private EditText et_content;
    /**
     * Both strings start empty in onCreate, so the length checks in updateContent begin from empty
     * values rather than null.
     */
    private String content;
    private String cycle;

    private RelativeLayout rl_wheelView;
    private TextView tv_complete;
    /**
     * Read once in onCreate and not refreshed while the page stays open.
     */
    private int getLatestPlanNum;
    private int latestPlanStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom);
        cycle="";
        content="";
        tv_cycle_details=(TextView)findViewById(R.id.tv_cycle_details);
        et_content=(EditText)findViewById(R.id.et_content);
        et_content.addTextChangedListener(watcher);
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    // rl_wheelView is null until the wheel is first opened, so focusing the text
                    // field before that has nothing to hide.
                    if(rl_wheelView!=null){
                        rl_wheelView.setVisibility(View.GONE);
                    }
                    System.out.printf("----"+hasFocus);
                }else{
                    System.out.printf("----"+hasFocus);
                }

            }
        });
        tv_cycle_details.setFocusableInTouchMode(true);
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        bt_bottom=(Button)findViewById(R.id.bt_bottom);
        // Disabled until updateContent finds both a title and a cycle.
        bt_bottom.setEnabled(false);
        LinearLayout llyout=(LinearLayout)findViewById(R.id.llyout);

        llyout.setOnClickListener(this);
        bt_bottom.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_cycle_details.setOnClickListener(this);

        getLatestPlanNum = Account.getLatestPlanNum();
        latestPlanStatus = Account.getLatestPlanStatus();
        StatisticsManager.event("page_CustomPlan");
    }
    /**
     * Shows the panel, wires its cancel and confirm views to this activity's onClick, and builds
     * the wheel in code inside the panel's container; onClick calls it only while rl_wheelView is
     * null, so the wheel is added once.
     */
    public void initWheel() {
        final TextView tv_subimt=(TextView)findViewById(R.id.tv_subimt);
        final TextView tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_subimt.setOnClickListener(this);

        rl_wheelView=(RelativeLayout)findViewById(R.id.rl_wheelView);
        rl_wheelView.setVisibility(View.VISIBLE);

        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        cycleWheelView = new WheelView(this);
        cycleWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        cycleWheelView.setWheelData(loadCycle());
        cycleWheelView.setSkin(WheelView.Skin.Holo);
        cycleWheelView.setStyle(style);
        // Index 1 of loadCycle's list preselects the 15-day entry.
        cycleWheelView.setSelection(1);
        LinearLayout llayout_WheelView=(LinearLayout)findViewById(R.id.llayout_WheelView);
        llayout_WheelView.addView(cycleWheelView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        cycleWheelView.setLayoutParams(param);
    }
    public void updateContent(){

        // Besides the enabled state, the background colour also shows whether the button can be
        // pressed.
        if(content.length()>0 && cycle.length()>0){
            bt_bottom.setEnabled(true);
            bt_bottom.setBackgroundColor(getResources().getColor(R.color.queryLine));
        }else{
            bt_bottom.setEnabled(false);
            bt_bottom.setBackgroundColor(getResources().getColor(R.color.c999999));
        }
    }
    public List<String> loadCycle() {
        List<String> list = new ArrayList<>();
        // Runs from 14 to 35 inclusive, giving 22 labels such as "14天", each a number followed by
        // the day character.
        for (int i = 14; i < 36; i++) {
            list.add(i + "天");
        }
        return list;
    }

    private TextWatcher watcher=new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editText) {

            // Trimmed, so a title of only spaces counts as empty and keeps the button disabled.
            content=editText.toString().trim();
            updateContent();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyout:
                // A tap on the page background drops focus from the text field and hides the
                // keyboard.
                et_content.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                break;
            case R.id.tv_cycle_details:
                et_content.clearFocus();
                updateContent();
                InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                if(rl_wheelView==null)
                {
                    initWheel();
                }else{
                    // After the first opening, each tap on the cycle field toggles the panel; the
                    // bottom button below is hidden in both cases and returns only through cancel
                    // or confirm.
                    rl_wheelView.setVisibility(rl_wheelView.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
                }
                bt_bottom.setVisibility(View.GONE);
                break;
            case R.id.bt_bottom:
                // An existing plan counts as one that must be replaced only when the stored count
                // is at least 1 and the status is 1; otherwise the plan is created directly.
                if(getLatestPlanNum>=1 && latestPlanStatus==1){
                    DialogSheet dialogSheet=DialogSheet.create(this);
                    dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                        @Override
                        public void left() { super.left();
                        }

                        @Override
                        public void right() {super.right();
                            // Only the right-hand choice, labelled "是" (yes), goes on to create
                            // the plan; the left "否" (no) just closes the dialog.
                            weightSets();
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                        }
                    });
                    dialogSheet.show();
                    // The dialog names the current plan from Account so the user knows which plan
                    // would be replaced.
                    String str="你确定要替换'"+Account.getLatestPlanName()+"'计划吗？";
                    dialogSheet.resetTvValue("",str,"否","是",null);
                }else{weightSets();}
                // Logged on every press, whether or not the replace dialog was shown.
                StatisticsManager.event("customPlan_ExecuteButton");
                break;
            case R.id.tv_cancel:
                rl_wheelView.setVisibility(View.GONE);
                bt_bottom.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_subimt:
                bt_bottom.setVisibility(View.VISIBLE);
                // The day character is stripped, so picking "15天" stores "15" in cycle and shows
                // "15" in the cycle field.
                cycle = cycleWheelView.getSelectionItem().toString().replace("天", "");
                updateContent();
                tv_cycle_details.setText(cycle);
                rl_wheelView.setVisibility(View.GONE);
                break;
        }

    }

    public void weightSets(){
        // Both values are read again from the views, so the cycle sent is whatever text the cycle
        // field shows at this moment.
        cycle =tv_cycle_details.getText().toString().trim();
        content =et_content.getText().toString().trim();


        if(cycle.equals("") || content.equals(""))
        {
            // Shown when either value is empty after trimming, and nothing is started.
            NotifyUtil.showToast("内容不能为空");
        }else{
            Intent intent=new Intent(this,WeightSetActivity.class);
            // Every extra is passed as a string, including the days; the plan id, IsForce and plan
            // type are fixed values for every custom plan.
            intent.putExtra("Days",cycle);
            intent.putExtra("WeightPlanTitle",content);
            intent.putExtra("WeightPlanID","0");
            intent.putExtra("IsForce","2");
            intent.putExtra("WeightPlanType","9");
            intent.putExtra("custom","custom");

            startActivity(intent);
        }
    }
}
