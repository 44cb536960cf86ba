/*
 * Shows a food's calorie and nutrient details and lets the user add or remove it from their
 * collection with a button on the right of the title bar. Each request is an Intent passed to
 * sendAction, and each reply comes back as a broadcast with the same action name, which the
 * receiver registered in initAction routes to the matching result method. onCreate must read the
 * launch extras first, because every request is built from foodID, outsideFoodID, type and
 * collectionType. Details are requested only when an outside ID was passed, while the collection
 * status is always requested. The result methods then set the collection icon's selected state and
 * fill the nutrient rows.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Food.FoodCalorieEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:热量详情查询
 */
public class FoodDetailsActivity extends BaseActivity {
    /**
     * Sent as the request tag and compared on the way back, so calorie-detail replies carrying any
     * other tag are ignored by this screen.
     */
    private final String TAG = "FoodDetailsActivity";

    /**
     * Intent extra key for a title shown at once; a successful detail reply replaces it with the
     * food name from the server.
     */
    public static final String FOOD_NAME = "foodName";

    /**
     * From the "FoodID" extra, 0 when absent; sent with collection requests and used first for the
     * status lookup.
     */
    private int foodID;
    /**
     * Passed unchanged as "Type" in the calorie-detail request.
     */
    private int type;

    /**
     * 外部ID
     */
    private int outsideFoodID;
    private LinearLayout llayout_component;
    private TextView tv_all_component;
    private TextView tv_food_calorie_value;
    /**
     * Sent as "CollectionType" in the status request only.
     */
    private int collectionType;


    /**
     * Label and display text for one nutrient row, built only while filling llayout_component.
     */
    class FoodNameValue {
        String foodName;
        String foodValue;

        public FoodNameValue(String foodName, String foodValue) {
            this.foodName = foodName;
            this.foodValue = foodValue;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        initData();
        initData();
        initLayout();
        initAction();
        // With no outside ID, no detail request is sent, so the calorie value and nutrient list
        // stay as the layout defines them.
        if (outsideFoodID != 0) {
            getFoodCalorieDetail();

        }
        getCollectionStatus();
        initNavRightView();
    }


    /**
     * 说明:设置收藏
     */
    private ImageView im_nav_right;

    /**
     * 说明:设置右边的收藏按钮
     */
    private void initNavRightView() {
        // Inflated without a parent; addRightOptions puts it into the title bar.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_collection, null);
        im_nav_right = (ImageView) rightOption.findViewById(R.id.im_right_collection);
        // Routes taps to this activity's onClick, which sends the collection request.
        im_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }


    /**
     * 说明:接收传过来的数据
     */
    private void initData() {
        // Each missing extra reads as 0, which getCollectionStatus and onCreate treat as "no ID".
        foodID = getIntent().getIntExtra("FoodID", 0);
        type = getIntent().getIntExtra("Type", 0);
        outsideFoodID = getIntent().getIntExtra("OutsideFoodID", 0);
        collectionType = getIntent().getIntExtra("CollectionType", 0);
    }


    private void initLayout() {
        String title = getIntent().getStringExtra(FOOD_NAME);
        if (title != null) {
            setTitle(title);
        }
        tv_food_calorie_value = (TextView) findViewById(R.id.tv_food_calorie_value);
        tv_all_component = (TextView) findViewById(R.id.tv_all_component);
        llayout_component = (LinearLayout) findViewById(R.id.llayout_component);
    }

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    private void initAction() {
        // Built only once, so a repeated call reuses the same filter and receiver.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_CALORIE_DETAIL");
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_COLLECTION");
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("FoodLogic.ACTION_GET_FOOD_CALORIE_DETAIL".equals(action)) {
                        // Only calorie-detail replies are checked by tag; collection and status
                        // replies are handled whoever sent the request.
                        if (intent.getStringExtra("FoodLogic.EXTRA_TAG").equals(TAG)) {
                            getFoodCalorieDetailResult(intent);
                        }
                    } else if ("FoodLogic.ACTION_GET_FOOD_COLLECTION".equals(action)) {
                        getCollectionFoodResult(intent);
                    } else if ("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS".equals(action)) {
                        getCollectionStatusResult(intent);
                    }
                }
            };
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // Only the collection icon is handled here; all other clicks go to BaseActivity.
        switch (v.getId()) {
            case R.id.im_right_collection:
                getCollectionFood();
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    /**
     * 功能描述:获取热量详情
     */
    private void getFoodCalorieDetail() {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_CALORIE_DETAIL");
        intent.putExtra("FoodLogic.EXTRA_TAG", TAG);
        intent.putExtra("AttachedInfo", "");
        intent.putExtra("Type", type);
        // The detail lookup uses the outside ID under the "FoodID" key, not foodID.
        intent.putExtra("FoodID", outsideFoodID);
        sendAction(intent);
    }

    /**
     * 功能描述:收藏食物
     */
    private void getCollectionFood() {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_COLLECTION");
        intent.putExtra("OutFoodID", outsideFoodID);
        intent.putExtra("FoodID", foodID);
        intent.putExtra("Mode", 1);
        sendAction(intent);
    }

    /**
     * 说明:获取收藏状态
     */
    private void getCollectionStatus() {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");
        intent.putExtra("CollectionType", collectionType);
        // Falls back to the outside ID when no internal ID was passed, e.g. foodID 0 and
        // outsideFoodID 57 send CollectionID 57.
        int foodid = foodID;
        if(foodID==0){
            foodid=outsideFoodID;
        }
        intent.putExtra("CollectionID", foodid);
        intent.putExtra("Mode", 1);
        sendAction(intent);
    }

    /**
     * 功能描述:收藏某个食物的反馈
     *
     * @param intent
     */
    private void getCollectionFoodResult(Intent intent) {
        // "000" is success; any other code shows the server message in a toast.
        String resCode = intent.getStringExtra("FoodLogic.RES_CODE");
        if (resCode.equals("000")) {
            String resonseBody = intent.getStringExtra("FoodLogic.RES_BODY");
            // An empty body or 0 means the food is now not collected; any other number, e.g. "1",
            // means it is collected and the icon is selected.
            if (resonseBody.isEmpty()||Integer.valueOf(resonseBody)==0) {
                im_nav_right.setSelected(false);
                NotifyUtil.showToast("取消收藏食物");
            } else {
                im_nav_right.setSelected(true);
                NotifyUtil.showToast("收藏食物");
            }
        } else {
            String msg = intent.getStringExtra("FoodLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * 说明:获取收藏状态
     */
    private void getCollectionStatusResult(Intent intent) {
        String resCode = intent.getStringExtra("FoodLogic.RES_CODE");
        if (resCode.equals("000")) {
            String resonseBody = intent.getStringExtra("FoodLogic.RES_BODY");
            try {
                // The body is a JSON object; IsCollection of 1 selects the icon, and a missing key
                // or any other value clears it.
                JSONObject object = new JSONObject(resonseBody);
                int isCollection = object.optInt("IsCollection", 0);
                if (isCollection == 1) {
                    //收藏
                    im_nav_right.setSelected(true);
                } else {
                    //未收藏
                    im_nav_right.setSelected(false);
                }
            } catch (JSONException e) {
                // On a parse failure the icon keeps its current state and no toast is shown.
                e.printStackTrace();
            }
        } else {
            String msg = intent.getStringExtra("FoodLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }


    /**
     * 功能描述:获取热量详情的反馈
     *
     * @param intent
     */
    private void getFoodCalorieDetailResult(Intent intent) {
        String tag = intent.getStringExtra("FoodLogic.EXTRA_TAG");
        String code = intent.getStringExtra("FoodLogic.RES_CODE");
        if (tag.equals(TAG)) {
            if (code.equals("000")) {
                String responseBody = intent.getStringExtra("FoodLogic.RES_BODY");
                Gson gson = new Gson();
                // Gson maps the reply body into a FoodCalorieEntity.
                FoodCalorieEntity detail = gson.fromJson(responseBody, FoodCalorieEntity.class);
                tv_food_calorie_value.setText("" + detail.getCaloric_KCal());
                setTitle(detail.getFoodName());
                // Five fixed rows in this order: energy in kcal, then protein, fat, carbohydrate
                // and dietary fiber in grams.
                List<FoodNameValue> list = new ArrayList<>();
                list.add(new FoodNameValue("能量", detail.getCaloric_KCal() + "kcal"));
                list.add(new FoodNameValue("蛋白质", detail.getProtein() + "g"));
                list.add(new FoodNameValue("脂肪", detail.getFat() + "g"));
                list.add(new FoodNameValue("碳水化合物", detail.getCHO() + "g"));
                list.add(new FoodNameValue("膳食纤维", detail.getFiber() + "g"));
                // Each row is inflated and appended after any children llayout_component already
                // has, so a second successful reply adds five more rows.
                for (int i = 0; i < list.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.view_food_value, null);
                    TextView tv_food_componet_name = (TextView) view.findViewById(R.id.tv_food_componet_name);
                    TextView tv_food_componet_value = (TextView) view.findViewById(R.id.tv_food_componet_value);
                    tv_food_componet_name.setText(list.get(i).foodName);
                    tv_food_componet_value.setText(list.get(i).foodValue);
                    llayout_component.addView(view);
                }
            } else {
                String msg = intent.getStringExtra("FoodLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }
}
