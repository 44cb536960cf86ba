/*
 * Lets the user define a custom food by name, amount and unit, then hands it to
 * DietRecordActivity. The name is prefilled from the foodName extra, and the unit is picked as g
 * or ml from a wheel in a bottom dialog. The done button in the title bar stays disabled until all
 * three fields are non-empty. Pressing it validates the fields again, fills searchFoodEntity,
 * sends it as JSON together with the incoming taskItemType, and clears the stack above the diet
 * record screen.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import com.google.gson.Gson;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class CreatFoodActivity extends BaseActivity {

    private EditText et_creat_foodname;
    private EditText et_creat_foodnumber;
    private TextView tv_creat_foodunits;
    private Dialog dialog;
    private WheelView wv_pick_untils;
    private ImageView dialog_untils_select;
    private TextView dialog_untils_cancel;
    private TextView tv_nav_right;
    private SearchFoodEntity searchFoodEntity = new SearchFoodEntity();
    /**
     * Task type from the starting intent, -1 when absent, forwarded unchanged as taskItemTypeID.
     */
    private int taskItemType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_creatfood);
        et_creat_foodname = (EditText) findViewById(R.id.et_creat_foodname);
        et_creat_foodnumber = (EditText) findViewById(R.id.et_creat_foodnumber);
        tv_creat_foodunits = (TextView) findViewById(R.id.tv_creat_foodunits);
        et_creat_foodname.setText(getIntent().getStringExtra("foodName"));
        // Requires the foodName extra, since its length is read; the cursor is placed after the
        // prefilled name.
        et_creat_foodname.setSelection(getIntent().getStringExtra("foodName").length());
        // Watchers are attached after the prefill, so setText does not call setRightStatus while
        // tv_nav_right is still null; initNavRightView below creates it.
        addListenChangeText();
        tv_creat_foodunits.setOnClickListener(this);
        taskItemType = getIntent().getIntExtra("taskItemType",-1);
        setTitle("创建自定义食物");
        initNavRightView();
        // The dialog must exist before initWheel, which finds the wheel and its buttons inside the
        // dialog's layout.
        dialog = dialogBottom(this, R.layout.dialog_select_untils, true);
        initWheel();

    }
    private void addListenChangeText(){
        et_creat_foodname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightStatus();
            }
        });
        et_creat_foodnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightStatus();
            }
        });
    }
    private void setRightStatus(){
        // Done is enabled only when amount, name and unit are all non-empty. Whitespace counts as
        // text, so a name of a single space passes here.
        if (et_creat_foodnumber.getText().toString().equals("") || et_creat_foodname.getText().toString().equals("") || tv_creat_foodunits.getText().toString().equals("")) {
            tv_nav_right.setEnabled(false);
        }else{
            tv_nav_right.setEnabled(true);
        }
    }
    private void initNavRightView(){
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_title, null);
        tv_nav_right = (TextView)rightOption.findViewById(R.id.tv_nav_right);
        // Starts disabled because the unit is empty until it is picked from the wheel.
        tv_nav_right.setEnabled(false);
        tv_nav_right.setText("完成");
        tv_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_creat_foodunits:
                ViewUtil.hideSoftInput(this,et_creat_foodnumber);
                dialog.show();
                break;
            case R.id.dialog_untils_cancel:
                dialog.dismiss();
                break;
            case R.id.dialog_untils_select:
                // Position 0 maps to g and any other position to ml, matching the order returned
                // by untilsString.
                if(wv_pick_untils.getCurrentPosition() == 0){
                    tv_creat_foodunits.setText("g");
                }else{
                    tv_creat_foodunits.setText("ml");
                }
                // Picking a unit is not a text edit of the watched fields, so the done state is
                // recomputed here.
                setRightStatus();
                dialog.dismiss();
                break;
            case R.id.tv_nav_right:
                String foodUnit = tv_creat_foodunits.getText().toString();
                String  foodName = et_creat_foodname.getText().toString();
                int  foodWeight = 0;
                // A -1 from stringToInt is treated as no amount and leaves foodWeight at 0, which
                // the check below rejects just like a typed 0.
                if(StringUtils.stringToInt(et_creat_foodnumber.getText().toString()) !=  -1){
                    foodWeight = StringUtils.stringToInt(et_creat_foodnumber.getText().toString());
                }
                // Checks run in name, unit, amount order and stop at the first failure with a
                // toast.
                if(foodName.equals("")){
                    NotifyUtil.showToast("请输入食物名称");
                    return;
                }
                if(foodUnit.equals("")){
                    NotifyUtil.showToast("请输入食物单位");
                    return;
                }
                if(foodWeight == 0){
                    NotifyUtil.showToast("请输入食物数量");
                    return;
                }
                Intent intent = new Intent(this, DietRecordActivity.class);
                Gson gson = new Gson();
                searchFoodEntity.setFoodCompleted(foodWeight);
                searchFoodEntity.setFoodUnit(foodUnit);
                searchFoodEntity.setFoodName(foodName);
                searchFoodEntity.setFoodTypeName("");
                String josn = gson.toJson(searchFoodEntity);
                intent.putExtra("TYPE",  "FOOD");
                intent.putExtra("foodEntity",josn);
                intent.putExtra("taskItemTypeID",taskItemType);
                // With CLEAR_TOP, if DietRecordActivity is already in the task, every activity
                // above it, this one included, is removed before it gets the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;

        }
    }

   private void initWheel(){
       wv_pick_untils = (WheelView) dialog.findViewById(R.id.wv_pick_untils);
       wv_pick_untils.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
       wv_pick_untils.setWheelData(untilsString());  // 数据集合
       wv_pick_untils.setSkin(WheelView.Skin.Holo); // Holo皮肤
       dialog_untils_select = (ImageView)dialog.findViewById(R.id.dialog_untils_select);
       dialog_untils_select.setOnClickListener(this);

       dialog_untils_cancel = (TextView) dialog.findViewById(R.id.dialog_untils_cancel);
       WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
       dialog_untils_cancel.setOnClickListener(this);

       // The selected entry is drawn at size 20 and the others at 16; the style takes effect only
       // once setStyle is called.
       style.selectedTextSize = 20;
       style.textSize = 16;
       wv_pick_untils.setStyle(style);
   }
    /**
     * The order here fixes the wheel positions, 0 for g and 1 for ml, and onClick relies on it.
     */
    public List<String> untilsString(){
        String strings [] =  {"g", "ml"};
        return Arrays.asList(strings);
    }

    /**
     * 自定义底部弹窗效果
     *
     * @param layoutResID
     *            弹窗布局资源
     */
    public static Dialog dialogBottom(Context context, int layoutResID,
                                      boolean isCancel) {
        Dialog dialog = new Dialog(context, R.style.dialog_view_style);
        dialog.setContentView(layoutResID);
        dialog.setCanceledOnTouchOutside(isCancel);
        Window window = dialog.getWindow();
        // 获得窗口对象
        // 设置窗口位置
        window.setGravity(Gravity.BOTTOM);
        // The cast means context must be an Activity; any other Context throws ClassCastException.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        // Height is left unchanged, so with the bottom gravity above the dialog spans edge to edge
        // along the screen's lower edge.
        p.width =  d.getWidth(); // 宽度设置为屏幕宽度
        window.setAttributes(p);
        return dialog;
    }

}
