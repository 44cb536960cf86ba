/*
 * Feedback form: the user picks one of five categories, types content and/or an email, and submits
 * through DataManagement. On create, an "about us" request fetches the hotline and WeChat ID that
 * the customer-service icon in the title bar shows in a DialogPhone. One OrdersGoods callback
 * handles both requests and tells them apart by tag. A non-null response with any other tag is
 * taken as a successful submission: it shows a dialog whose left button closes the screen.
 */
package cn.com.jalteto.Activity.MeModule;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.DialogPhone;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {
    private EditText et_email;
    private EditText et_editor_content;
    private DataManagement dataManagement;
    /**
     * List order sets the category number sent as ContentType (index + 1): bt_activity 1, bt_plan
     * 2, bt_service 3, bt_after_sales 4, bt_other 5.
     */
    private List<Button> problems = new ArrayList<Button>();
    /**
     * Set to 5 in onCreate, so a submission with no category tapped is sent as the fifth (other)
     * category.
     */
    private int selectIndex;
    /**
     * Stay null until the about-us request succeeds, so the dialog gets null if it is opened
     * earlier.
     */
    private String phone, wechat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selectIndex = 5;
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        initView();
        setRightButton();
        // Hint icon drawn at the left of the content field while the field is empty.
        final Drawable drawable = getResources().getDrawable(R.mipmap.mine_input);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        et_editor_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so typing removes the icon.
                // Deleting has count 0 and leaves it alone until afterTextChanged sees an empty
                // field and puts it back.
                if(count!=0){
                    et_editor_content.setCompoundDrawables(null,null,null,null);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s))
                {
                    et_editor_content.setCompoundDrawables(drawable,null,null,null);
                }
            }
        });


        dataManagement = new DataManagement();
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                // The about-us reply is recognised by this literal tag string; its ResultObject
                // supplies the hotline and WeChat values.
                if (null != jObjec && tag.equals("DataManagement.DM_APP_BASEA_BOUTUS")) {
                    JSONObject resuleObject = jObjec.optJSONObject("ResultObject");
                    phone = resuleObject.optString("HotLine");
                    wechat = resuleObject.optString("CustomWeiXin");
                } else if (null != jObjec) {
                    DialogSheet dialogSheet = DialogSheet.create(FeedbackActivity.this);
                    dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
                        @Override
                        public void left() {
                            super.left();
                            finish();
                        }

                        @Override
                        public void right() {
                            super.right();
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                        }
                    });
                    dialogSheet.show();
                    dialogSheet.resetTvValue("", "提交成功", "确定", "", null);
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
                // Shows the server's ResultMsg for a failure of either request.
                NotifyUtil.showToast(jObjec.optString("ResultMsg") + "");
            }
        });
        loadData();
    }

    /**
     * 加载数据 关于我们
     */
    public void loadData() {
        JSONObject jsonObject = new JSONObject();
        dataManagement.getAboutUs(jsonObject);
    }

    private void subimtData(View v) {
        JSONObject jsonObject = new JSONObject();
        String content = et_editor_content.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        // The form is refused only when both fields are empty after trim, so an email with no
        // content can still be sent.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(email)) {
            NotifyUtil.showToast("内容不能为空");
        } else {
            try {
                jsonObject.put("ContentType", selectIndex);
                jsonObject.put("Content", content);
                jsonObject.put("EMail", email);
                dataManagement.subimtFeedback(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置右边的 布局文件
     */
    private void setRightButton() {
        LayoutInflater from = LayoutInflater.from(this);
        View inflate = from.inflate(R.layout.view_right_foodlabel, null);
        TextView tv_right_foodlabel = (TextView) inflate.findViewById(R.id.tv_right_foodlabel);
        tv_right_foodlabel.setText("");
        tv_right_foodlabel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_customer_service));
        // Clicks on the icon go to onClick, which opens the phone/WeChat dialog.
        tv_right_foodlabel.setOnClickListener(this);
        addRightOptions(inflate);
    }

    public void initView() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_editor_content = (EditText) findViewById(R.id.et_editor_content);
        Button bt_subimt = (Button) findViewById(R.id.bt_subimt);
        bt_subimt.setOnClickListener(this);
        Button bt_activity = (Button) findViewById(R.id.bt_activity);
        Button bt_plan = (Button) findViewById(R.id.bt_plan);
        Button bt_service = (Button) findViewById(R.id.bt_service);
        Button bt_after_sales = (Button) findViewById(R.id.bt_after_sales);
        Button bt_other = (Button) findViewById(R.id.bt_other);
        problems.add(bt_activity);
        problems.add(bt_plan);
        problems.add(bt_service);
        problems.add(bt_after_sales);
        problems.add(bt_other);
        // Each category button calls updateStatus with itself, so they act as one radio group.
        for (int i = 0; i < problems.size(); i++) {
            Button bt = problems.get(i);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateStatus(v);
                }
            });
        }

    }

    /**
     * Matches the tapped view by id. The match gets the selected icon and sets selectIndex to its
     * position + 1; the others get the unselected icon.
     */
    public void updateStatus(View v) {
        for (int i = 0; i < problems.size(); i++) {
            Button bt = problems.get(i);
            if (v.getId() == bt.getId()) {
                selectIndex = (i + 1);
                Drawable nav_up = getResources().getDrawable(R.mipmap.radio_btn_select);
                /// 这一步必须要做,否则不会显示.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                bt.setCompoundDrawables(nav_up, null, null, null);
            } else {
                Drawable nav_up = getResources().getDrawable(R.mipmap.radio_btn_unselect);
                /// 这一步必须要做,否则不会显示.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                bt.setCompoundDrawables(nav_up, null, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submit and the customer-service icon are handled here; other ids fall through to
        // BaseActivity's handler.
        switch (v.getId()) {
            case R.id.bt_subimt:
                subimtData(v);
                break;
            case R.id.tv_right_foodlabel:
                DialogPhone.create(this,phone,wechat).showDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
