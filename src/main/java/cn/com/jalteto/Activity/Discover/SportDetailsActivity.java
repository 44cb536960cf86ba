/*
 * Shows one sport's name, description and calorie factor taken from the launching intent, with a
 * star in the title bar for adding the sport to the collection or removing it. On creation it
 * registers a receiver, reads the extras, fills the text views, asks for the current collection
 * status, and then adds the star. A status reply selects or deselects the star from an
 * IsCollection field. A collect reply selects or deselects it from the integer in the body and
 * shows a toast. The receiver is unregistered in onDestroy.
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
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SportDetailsActivity extends BaseActivity {
    private String sportName;
    private String description;
    private double calorieFactor;
    private int sportId;
    private int status;
    private int collectionType;

    private TextView tv_sport_name, tv_sport_speed, tv_sport_calorie;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    private ImageView im_nav_right; //收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_calorie_detail);


        setTitle("运动详情");
        // The receiver is registered before getCollectionStatus sends its request, so that
        // request's reply can be caught.
        initAction();
        initData();
        initLayout();
        getCollectionStatus();
        initNavRightView();
    }

    //添加右侧收藏功能
    private void initNavRightView(){
        // The inflated star view is handed to addRightOptions, and its clicks come back through
        // onClick.
        View rightOption = LayoutInflater.from(this).inflate(R.layout.view_right_collection, null);
        im_nav_right = (ImageView) rightOption.findViewById(R.id.im_right_collection);
        im_nav_right.setOnClickListener(this);
        addRightOptions(rightOption);
    }

    //初始化监听
    private void initAction(){
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");
            mIntentFilter.addAction("SportLogic.ACTION_GET_COLLECTSPORT");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS".equals(action)) {
                        getCollectionStatusResult(intent);
                    } else if ("SportLogic.ACTION_GET_COLLECTSPORT".equals(action)){
                        getCollectionSportResult(intent);
                    }
                }
            };
        }
        // Paired with the unregister call in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    //初始化数据
    private void initData(){
        sportName = getIntent().getStringExtra("SportName");
        description = getIntent().getStringExtra("Description");
        // Defaults: 0.0 for the calorie factor and 0 for the ids when the extra is missing.
        calorieFactor = getIntent().getDoubleExtra("CalorieFactor", 0.0);
        sportId = getIntent().getIntExtra("SportID",0);
        status = getIntent().getIntExtra("Status",0);
        collectionType = getIntent().getIntExtra("CollectionType",0);
    }

    //初始化控件
    private void initLayout(){
        tv_sport_name = (TextView) findViewById(R.id.tv_sport_name);
        tv_sport_speed = (TextView) findViewById(R.id.tv_sport_speed);
        tv_sport_calorie = (TextView) findViewById(R.id.tv_sport_calorie);
        // Missing text extras are shown as empty strings instead of null.
        tv_sport_name.setText(sportName == null ? "" : sportName);
        tv_sport_speed.setText(description == null ? "" : description);
        // The double is shown by string concatenation, so 3.5 displays as "3.5" and a missing
        // factor as "0.0".
        tv_sport_calorie.setText(calorieFactor + "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_right_collection: //顶部收藏按钮
                collectionSport();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    //查看是否收藏
    private void getCollectionStatus(){
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_GET_FOOD_COLLECTIONSTATUS");
        // Asks for status with collection type 2 and this sport's id; the answer arrives under the
        // same action and goes to getCollectionStatusResult.
        intent.putExtra("CollectionType",2);
        intent.putExtra("CollectionID",sportId);
        sendAction(intent);
    }

    //收藏
    private void collectionSport(){
        Intent intent = new Intent();
        intent.setAction("SportLogic.ACTION_GET_COLLECTSPORT");
        // Only the sport id is sent, not the star's current state; the new state comes from the
        // reply's body.
        intent.putExtra("SportID",sportId);
        sendAction(intent);
    }

    private void getCollectionStatusResult(Intent intent){
        // "000" counts as success; any other code shows the reply message as a toast and leaves
        // the star as it was.
        if (intent.getStringExtra("FoodLogic.RES_CODE").equals("000")) {
            String resonseBody = intent.getStringExtra("FoodLogic.RES_BODY");
            try {
                JSONObject res = new JSONObject(resonseBody);
                // Only a value of 1 selects the star; any other value, or a missing field (read as
                // 0), deselects it.
                int isCollection = res.optInt("IsCollection", 0);
                if (isCollection == 1) {
                    im_nav_right.setSelected(true);
                } else {
                    im_nav_right.setSelected(false);
                }

            } catch (JSONException e) {
                // A body that is not a JSON object is only logged, and the star keeps its previous
                // state.
                e.printStackTrace();
            }
        } else {
            String msg = intent.getStringExtra("FoodLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    private void getCollectionSportResult(Intent intent){
        if (intent.getStringExtra("SportLogic.RES_CODE").equals("000")) {
            String resonseBody = intent.getStringExtra("SportLogic.RES_BODY");
            // An empty body or a body of "0" deselects the star with a cancel toast, and any other
            // integer, such as "5", selects it with a collected toast.
            if (resonseBody.isEmpty()||Integer.valueOf(resonseBody)==0) {
                im_nav_right.setSelected(false);
                NotifyUtil.showToast("取消成功");
            } else {
                im_nav_right.setSelected(true);
                NotifyUtil.showToast("收藏成功");
            }
        } else {
            String msg = intent.getStringExtra("SportLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }
}
