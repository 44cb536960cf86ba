/*
 * Lets the user set a current and a target weight on two decimal rulers, shows a healthy range
 * derived from the account's stature, and submits a weight plan. The plan's type, days, title, ID
 * and IsForce flag arrive as string extras. submitData checks the target against the current
 * weight, against a percentage limit that depends on plan length, and against BMI. It then calls
 * submitExecs, which sends JSON through DataManagement. The listener set in onCreate stores the
 * returned plan on Account and returns to MainActivity on success. On failure it shows a dialog
 * whose right button sets isForce to 1 and resubmits.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.View.DecimalRulerScrollView;
import cn.com.jalteto.View.DialogSheet;
import cn.com.ralratra.Account;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 设置方案
 */
public class WeightSetActivity extends BaseActivity{

    private TextView tv_weight;
    private DecimalRulerScrollView ruler_weight;
    private DecimalRulerScrollView ruler_target_weight;
    private TextView tv_target_weight;
    private Intent intent;
    private DialogSheet dialogSheet;
    /**
     * Starts from the "IsForce" extra and is set to 1 by any dialog's right button before
     * resubmitting. It is sent to the server as a string.
     */
    private int isForce;
    private TextView tv_options;
    private DataManagement dataManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weight_set);
        setTitle("当前体重");

        Button bt_subimt = (Button) findViewById(R.id.bt_subimt);
        bt_subimt.setOnClickListener(this);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_weight.setText(Account.getWeight());

        tv_options = (TextView) findViewById(R.id.tv_options);

        //当前体重尺
        ruler_weight = (DecimalRulerScrollView) findViewById(R.id.ruler_weight);
        ruler_weight.setmTextView(tv_weight);
        // setCurrentValue maps 65 to ruler position 380; see setCurrentValue.
        setCurrentValue(ruler_weight, 65); //设置默认为65kg

        TextView tv_scope = (TextView) findViewById(R.id.tv_scope);
        tv_target_weight = (TextView) findViewById(R.id.tv_target_weight);
        ruler_target_weight = (DecimalRulerScrollView) findViewById(R.id.ruler_target_weight);
        ruler_target_weight.setmTextView(tv_target_weight);
        TextView tv_pan_type = (TextView)findViewById(R.id.tv_pan_type);

        //目标体重尺
        setCurrentValue(ruler_target_weight, 65);


        intent = getIntent();

        // The "IsForce" extra must be an integer string, because Integer.valueOf throws on null or
        // non-numeric text.
        isForce = Integer.valueOf(intent.getStringExtra("IsForce"));

        String custom = intent.getStringExtra("custom");
        if (!TextUtils.isEmpty(custom)) {
            tv_pan_type.setText("您已自定义添加方案");
        }else {
            tv_pan_type.setText("你选择了方案");
        }

        //这是标题
        final  String WeightPlanTitle = intent.getStringExtra("WeightPlanTitle");

        if (!TextUtils.isEmpty(WeightPlanTitle)) {
            tv_options.setText(WeightPlanTitle);
        }

        // For example, a stature of 170 shows a standard weight of 65.0 and a range of 53.5-69.1.
        tv_scope.setText("你的标准体重：" + getStantardWeight()
                        + "kg   健康体重范围   " + getLowestWeight()
                        + "-" + getHighestWeight() + "kg");

        dataManagement = new DataManagement();
        // Both callbacks are set before any submission, so the result of submitExec always lands
        // here.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jsonObject, String tag) {
                // Only the response carrying this literal tag is acted on; other tags are ignored.
                if (tag.equals("DataManagement.DM_SUBMIT_EXEC")) {
                    if (jsonObject != null) {
                        // The previous plan ID is read before it is overwritten and is used only
                        // for the log line.
                        String currentLatesPlanID = "" + Account.getLatestPlanID();
                        Log.d("WeightSetActivity","currentLatesPlanID:"+currentLatesPlanID);
                        int LatestPlanID = jsonObject.optInt("ResultObject");

                        //这里保存服务器返回的id
                        Account.setLatestPlanID(LatestPlanID);
                        // The initial weight saved is the text currently shown on the
                        // current-weight ruler, not the value that was sent.
                        Account.setInitialWeight(tv_weight.getText().toString().trim());
                        Log.d("这是切换后服务器给的的id",String.valueOf(Account.getLatestPlanID()));
                        Account.setLatestPlanStatus(1);
                        if (WeightPlanTitle != null) {
                            Account.setLatestPlanName(WeightPlanTitle);
                        }
                        Intent toMainIntent = new Intent();
                        // CLEAR_TOP together with isUpdate=1 starts MainActivity with the update
                        // flag; if MainActivity is already in the task, the activities above it
                        // are cleared.
                        toMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        toMainIntent.setClass(WeightSetActivity.this, MainActivity.class);
                        toMainIntent.putExtra("isUpdate", 1);
                        startActivity(toMainIntent);
                    }
                }
            }
            @Override
            public void requestFailed(JSONObject jsonObject, String tag) {
                //返回错误码
                int ResultCode = jsonObject.optInt("ResultCode");
                String ResultMsg = jsonObject.optString("ResultMsg");
                dialogSheet = DialogSheet.create(WeightSetActivity.this);
                dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener(){
                    @Override
                    public void left() {
                        super.left();
                    }

                    public void right() {
                        super.right();
                        // Forcing goes back through submitData, so every local check runs again
                        // before submitExecs sends IsForce "1".
                        isForce = 1;
                        submitData();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                });
                dialogSheet.show();
                // Result code 218 is the only case that gives the dialog a second button label;
                // 219, 208 and all other codes pass an empty string there.
                if (ResultCode ==  218) {
                    dialogSheet.resetTvValue("轻爱提示", ResultMsg, "重新检测", "就是要减肥", null);
                }else if (ResultCode ==  219) {
                    dialogSheet.resetTvValue("轻爱提示", ResultMsg, "重新检测", "", null);
                }else if (ResultCode ==  208) {
                    dialogSheet.resetTvValue("轻爱提示", ResultMsg, "确定", "", null);
                }else {
                    //其他
                    dialogSheet.resetTvValue("轻爱提示", ResultMsg, "重新检测", "", null);
                }
            }
        });
    }

    /**
     * 设置默认尺子数值
     * @param weightView
     * @param f
     */
    private void setCurrentValue(DecimalRulerScrollView weightView, float f) {
        // Converts a weight into a ruler position as 10*f - 270. For example, 65 gives 380 and
        // 95.0 gives 680.
        int targetsValue = (int)(10 * f - 300 + 30);
        weightView.setmCurrent(targetsValue);
        weightView.setText();
    }

    /**
     * 提交数据
     */
    public void submitData() {
        // Both rulers' text must parse as floats; the comparisons below use these parsed values,
        // not the rulers' internal positions.
        Float currentWeight = Float.valueOf(tv_weight.getText().toString());
        Float targetWeight = Float.valueOf(tv_target_weight.getText().toString());
        // The "Days" extra must be an integer string. It chooses the minimum allowed target: 95%
        // of the current weight for 7 days or fewer, 93% otherwise.
        int days = Integer.valueOf(intent.getStringExtra("Days"));
        if (targetWeight > currentWeight) {
            showDialog("您设定的目标体重已超出当前的体重");
            return;
        }
        if (days <= 7) {
            // Example: a current weight of 100 gives a scope of 95.0, so a target of 94 shows the
            // suggestion "95.0" and moves the target ruler to 95.0.
            Float scope = currentWeight - currentWeight * 0.05f;
            if (targetWeight < scope) {
                // Rounding up to one decimal keeps the suggested weight at or above the limit,
                // never below it.
                String result = String.format(Locale.US, "%.1f", Math.ceil(scope * 10) / 10);
                showDialog("您设置的减重值过高,建议目标体重不低于" + result + "公斤");
                setCurrentValue(ruler_target_weight, Float.valueOf(result));
                return;
            }
        }else if (days > 7) {
            // Example: a current weight of 100 gives 93.0, so any target under 93.0 is rejected
            // and the ruler is reset to 93.0.
            Float scope = currentWeight - currentWeight * 0.07f;

            String result = String.format(Locale.US, "%.1f", Math.ceil(scope * 10) / 10);
            if (targetWeight < scope) {
                showDialog("您设置的减重值过高,建议目标体重不低于" + result + "公斤");
                setCurrentValue(ruler_target_weight, Float.valueOf(result));
                return;
            }
        }
        // Only targets that pass the weight limits reach this check. For example, a stature of 170
        // and a target of 50 give a BMI of 17.3, so a confirmation dialog appears instead of
        // submitting.
        if (getBMI(targetWeight) < 18.5f) {
            dialogSheet = DialogSheet.create(this);
            dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener(){
                @Override
                public void left() {
                    super.left();
                }

                public void right() {
                    super.right();
                    // Confirming here sends the plan directly with IsForce 1, skipping the checks
                    // above.
                    isForce = 1;
                    submitExecs();
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                }
            });
            dialogSheet.show();
            dialogSheet.resetTvValue("轻爱提示", "您当前的BMI指数偏低，不太建议减肥哦", "重新检测", "就是要减肥", null);
        }else {
            submitExecs();
        }
    }

    /**
     * 提交执行方案
     */
    public void submitExecs() {
        // The weights are put as the TextViews' CharSequence text; the plan fields are copied from
        // the intent extras unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WeightPlanType", intent.getStringExtra("WeightPlanType"));
            jsonObject.put("CurrentWeight", tv_weight.getText());
            jsonObject.put("TargetWeight", tv_target_weight.getText());
            jsonObject.put("Days", intent.getStringExtra("Days"));
            jsonObject.put("WeightPlanTitle", intent.getStringExtra("WeightPlanTitle"));
            jsonObject.put("WeightPlanID", intent.getStringExtra("WeightPlanID"));
            jsonObject.put("IsForce", String.valueOf(isForce));
            dataManagement.submitExec(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框
     * @param content 内容
     */
    public void showDialog(String content) {
        // Stores the dialog in the shared dialogSheet field, replacing whichever dialog was
        // created before. Both buttons only close through the base listener.
        dialogSheet = DialogSheet.create(this);
        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener(){
            @Override
            public void left() {
                super.left();
            }

            public void right() {
                super.right();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        });
        dialogSheet.show();
        dialogSheet.resetTvValue("轻爱提示", content, "重新检测", "", null);
    }

    /**
     * 获取标准体重
     */
    public String  getStantardWeight() {
        // Standard weight is stature minus 105; for example, 170 gives "65.0".
        Float height = (float) Account.getStature();
        double weight = ((height - 105) * 1.0);
        return String.format("%.1f", weight);
    }

    /**
     * 获取最低体重
     */
    public String getLowestWeight() {
        // Stature divided by 100, squared and multiplied by 18.5; for example, 170 gives 2.89 *
        // 18.5 = 53.465, shown as "53.5".
        Float height = (float) (Account.getStature() / 100.0);
        double weight = height * height * 18.5;
        return String.format("%.1f", weight);
    }

    /**
     * 最高体重
     */
    public String getHighestWeight() {
        Float height = (float) (Account.getStature() / 100.0);
        // Uses the same formula with 23.9; for example, 170 gives 69.071, shown as "69.1".
        double weight = height * height * 23.9;
        return String.format("%.1f", weight);
    }

    /**
     * 目标体重算出BMI
     * @param targetWeight
     * @return
     */
    public float getBMI(Float targetWeight) {
        Float height = (float) (Account.getStature() / 100.0);
        // The target divided by the squared height. For example, 50 / 2.89 is about 17.30, which
        // is returned as 17.3.
        double bmi = targetWeight / (height * height);
        // Rounds through a formatted string, using '.' as the decimal separator so that
        // Float.valueOf can parse it.
        return Float.valueOf(String.format(Locale.US, "%.1f", bmi));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button was registered in onCreate; any other id goes to the base class.
            case R.id.bt_subimt:
                submitData();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
