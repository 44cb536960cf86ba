/*
 * Shows the user's recent weights as a line graph with the day's weight tip, and opens the weight
 * record screen when the details row is tapped. onCreateView builds the view, registers a receiver
 * for the weight-saved broadcast and attaches the callback that turns the server reply into graph
 * data. loadData asks for the list on every resume and after each saved weight. The reply fills
 * yList and the date labels, which go with rounded upper and lower bounds to curveView.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.RecordWeightActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;
import cn.com.ralratra.entity.HomePageEntity.WeightsEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录体重曲线表
 */
public class WeightRecordFragment extends Fragment implements View.OnClickListener {
    // 体重记录信息实体类
    public HomePageTaskEntity weightRecordentity;
    LineGraphicView curveView; // 曲线表
    List<WeightsEntity> weightsEntities;
    /**
     * Weights in the reverse of the order the reply lists them, rebuilt on each successful reply.
     */
    ArrayList<Double> yList;
    private DataManagement dataManagement;
    private TextView tv_weightTips; // 提示文本
    private BroadcastReceiver receiver;

    public HomePageTaskEntity getWeightRecordentity() {
        return weightRecordentity;
    }

    /**
     * Must run after onCreateView, because it writes straight to tv_weightTips. An empty tip
     * leaves the previous text in place. Carriage returns and newlines are stripped before
     * display.
     */
    public void setWeightRecordentity(HomePageTaskEntity weightRecordentity) {
        this.weightRecordentity = weightRecordentity;
        weightRecordentity.getDayNo();
        if (!weightRecordentity.getWeightTips().equals("")) {
            String weightTios = weightRecordentity.getWeightTips().replace("\r", "").replace("\n", "");
            tv_weightTips.setText(weightTios);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_record, null);
        curveView = (LineGraphicView) view.findViewById(R.id.curveView);
        tv_weightTips = (TextView) view.findViewById(R.id.tv_WeightTips);
        RelativeLayout rl_weight_details = (RelativeLayout) view.findViewById(R.id.rl_weight_details);
        rl_weight_details.setOnClickListener(this);
        // 监听


        initAction();
        dataManagement = new DataManagement();
        // Replies to getWeightList arrive here; loadData only sends the request.
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (jObjec != null) {
                    JSONObject resultObject = jObjec.optJSONObject("ResultObject");
                    JSONObject jsonObject = resultObject.optJSONObject("DataObject");

                    // optLong truncates, so the upper bound is the whole part plus one: a
                    // MaxWeight of 65.7 gives 66.
                    float maxweight = jsonObject.optLong("MaxWeight")+1;  // 最大体重取整
                    float minweight = jsonObject.optLong("MinWeight"); //最小体重
                    // The lower bound drops by one only if the result stays above zero: 50.3 gives
                    // 49, while 1 stays 1.
                    if(minweight-1 > 0){
                        minweight = minweight-1;
                    }

                    jsonObject.optInt("DefaultWeight");// 默认体重
                    Gson gson = new Gson();
                    String weightList = jsonObject.optString("Weights");  // 数据列表
                    weightsEntities = gson.fromJson(weightList, new TypeToken<List<WeightsEntity>>() {
                    }.getType());

                    if (weightsEntities != null) {
                        yList = new ArrayList<>();
                        ArrayList<String> xRawDatas = new ArrayList<String>();
                        int number = weightsEntities.size(); // 数据条数
                        // Walks from the last entry to the first, so the graph's x order is the
                        // reverse of the reply's order.
                        for (int i = number; i > 0; i--) {
                            yList.add(Double.valueOf(weightsEntities.get(i - 1).getWeight()));
                            String recordDate = weightsEntities.get(i - 1).getRecordDate(); // 记录日期 2016-07-01
                            // Drops the first five characters, the year and its dash, so
                            // 2016-07-01 is labelled 07-01. A date shorter than five characters
                            // throws.
                            recordDate = recordDate.substring(5, recordDate.length());
                            xRawDatas.add(recordDate);
                        }
                        curveView.setData(yList, xRawDatas, maxweight, minweight);
                    }
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so coming back from RecordWeightActivity
        // reloads the graph.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initAction, so the receiver stays registered from view
        // creation until the fragment is destroyed.
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public void initAction() {
        IntentFilter mIntentFilter;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE");  // 记录体重成功
        // The receiver is built once; later calls reuse it.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE")) {
                        loadData();
                    }
                }
            };
        }
        getActivity().registerReceiver(receiver, mIntentFilter);
    }

    /**
     * Asks for page 1 with a page size of 7, both sent as strings. The result comes back through
     * the OrdersGoods callback attached in onCreateView.
     */
    public void loadData() {
        // 请求体重列表
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", "7"); // 每页显示数量
            jsonObject.put("PageIndex", "1"); // 当前页码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers a call made before onCreateView. An instance created here has no callback set.
        if (dataManagement == null) {
            dataManagement = new DataManagement();
        }

        dataManagement.getWeightList(jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_weight_details: // 体重详情
                StatisticsManager.event("home_WeightRecord");
                Intent intent = new Intent(getActivity(), RecordWeightActivity.class);
                // weightRecordentity must have been set through setWeightRecordentity before the
                // row is tapped.
                int dayNo = weightRecordentity.getDayNo();
                intent.putExtra("dayNo", dayNo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
