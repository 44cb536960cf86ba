/*
 * Shows a refund request screen for one order item and sends the request to the server. onCreate
 * reads the price and service status from the launching intent and registers a result handler on a
 * DataManagement instance before any request can be made. Choosing a reason opens a wheel picker,
 * which is built on first use inside rlWheelView; confirming copies the picked text into tvWhy and
 * its position into applyType. Submitting packs the order ids, applyType and the description text
 * into JSON and posts it to RefundHandle/PutRefundApply, and the handler closes the screen when
 * the reply code is 000.
 */
package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.logic.DataManagement;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRefundActivity extends BaseActivity {

    @Bind(R.id.bt_subimt)
    Button btSubimt;
    @Bind(R.id.et_describe)
    EditText etDescribe;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.tv_why)
    TextView tvWhy;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_subimt)
    TextView tvSubimt;
    @Bind(R.id.activity_apply_refund)
    RelativeLayout activityApplyRefund;
    @Bind(R.id.rl_wheelView)
    LinearLayout rlWheelView;
    private WheelView whyWheelView;

    /**
     * Reason code sent as ApplyType; onCreate sets it to 1, and it is replaced by the picker
     * position when a reason is confirmed.
     */
    private int applyType;
    private String applyRemart;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    /**
     * Copied from the ServiceStatus extra; the value 3 selects the longer success toast.
     */
    private int mServiceStatus;
    private DataManagement mDataManagement;
    @Bind(R.id.llayout_WheelView)
    LinearLayout llayoutWheelView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        ButterKnife.bind(this);
        setTitle("申请退款");
        applyType = 1;
        applyRemart = "";

        // A missing SellPrice falls back to 0 and shows as ¥0.0, while a price of 12.5 shows as
        // ¥12.5.
        tvMoney.setText("¥" + getIntent().getFloatExtra("SellPrice", 0));
        mServiceStatus = getIntent().getIntExtra("ServiceStatus", 0);
        mDataManagement = new DataManagement();
        // Registered before any click can send a request, so the reply to the submit request
        // arrives at this handler.
        mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
            @Override
            public void onSuccessfu(JSONObject result, String code, String tag) {
                // Success needs both the matching tag and code 000; any other reply shows the
                // server's ResultMsg and keeps the screen open.
                if (tag.equals("RefundHandle/PutRefundApply") && code.equals("000")) {
                    if (mServiceStatus == 3) {
                        NotifyUtil.showToast("已收到退款要求，因营养师已为您做好服务安排，我们会在24小时内跟进处理");
                        finish();
                    } else {
                        NotifyUtil.showToast("退款发起成功");
                        finish();
                    }
                } else {
                    NotifyUtil.showToast(result.optString("ResultMsg"));
                }
            }

            @Override
            public void onFailure(JSONObject result, String code, String tag) {

            }
        });
        // Tapping into the description hides the reason picker, so the keyboard and the picker are
        // not on screen together.
        etDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (rlWheelView != null) {
                        rlWheelView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds the picker once, on the first tv_why click, and shows it in place of the submit
     * button; later clicks only toggle its visibility. The WheelView gets the application context
     * and the adapter gets the activity, with selected text at 20 and other rows at 16. The
     * keyboard is hidden so it does not cover the picker.
     */
    public void initWheelView() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        whyWheelView = new WheelView(getApplicationContext());
        whyWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        whyWheelView.setWheelData(loadWhys());
        whyWheelView.setSkin(WheelView.Skin.Holo);
        whyWheelView.setStyle(style);
        rlWheelView.setVisibility(View.VISIBLE);
        rlWheelView.addView(whyWheelView);
        btSubimt.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The order of these four reasons sets the positions the picker reports, and those positions
     * become applyType.
     */
    public List<String> loadWhys() {
        String whys[] = {"我不想要了", "未按约定时间发货", "缺货", "其他"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < whys.length; i++) {
            list.add(whys[i]);
        }
        return list;
    }

    @Override
    @OnClick({R.id.activity_apply_refund, R.id.ll_content, R.id.rl_wheelView, R.id.tv_why, R.id.tv_cancel, R.id.tv_subimt, R.id.bt_subimt,R.id.llayout_WheelView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_why:
                if (whyWheelView == null) {
                    initWheelView();
                } else {
                    hideKey();
                    // toggle the reason picker; the submit button shows only while the picker is hidden
                    btSubimt.setVisibility(rlWheelView.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
                    rlWheelView.setVisibility(rlWheelView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);

                }
                break;
            case R.id.activity_apply_refund:
                hideKey();
                break;
            case R.id.tv_cancel:
                btSubimt.setVisibility(View.VISIBLE);
                rlWheelView.setVisibility(View.GONE);
                break;
            // Confirms the picked reason: the text goes into tvWhy, the position goes into
            // applyType, and the picker closes with the submit button restored.
            case R.id.tv_subimt:
                btSubimt.setVisibility(View.VISIBLE);
                // The %s format turns whatever item the picker holds into its string form for
                // display.
                String wv = String.format("%s", whyWheelView.getSelectionItem());
                tvWhy.setText(wv);
                rlWheelView.setVisibility(View.GONE);
                applyType = whyWheelView.getCurrentPosition();
                break;
            case R.id.ll_content:
                hideKey();
                break;
            case R.id.rl_wheelView:
                break;
            case R.id.llayout_WheelView:
                break;
            // Order ids default to 0 when they are absent from the intent. A JSONException is only
            // printed, so the request is still sent with whatever keys were added before it.
            case R.id.bt_subimt:
                JSONObject parameter = new JSONObject();
                try {
                    int OrderID = getIntent().getIntExtra("OrderID", 0);
                    int OrderItemID = getIntent().getIntExtra("OrderItemID", 0);
                    parameter.put("OrderID", OrderID);
                    parameter.put("OrderItemID", OrderItemID);
                    parameter.put("ApplyType", applyType);
                    parameter.put("ApplyRemart", etDescribe.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply goes to the handler set in onCreate, which finishes the activity on
                // success.
                mDataManagement.theRequestData("RefundHandle/PutRefundApply", parameter);
                break;
            // Any other id that reaches this method closes the screen.
            default:
                finish();


        }
    }

    /**
     * Clears focus from the description field and then hides the keyboard. The decor view's window
     * token is used, so this does not depend on which view currently holds focus.
     */
    public void hideKey() {
        etDescribe.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
