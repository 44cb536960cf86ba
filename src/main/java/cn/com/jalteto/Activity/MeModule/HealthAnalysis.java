/*
 * Health analysis screen with a weight line graph and a bar chart. onCreate builds the views and
 * one OrdersGoods callback. Each onResume sends two requests: a weight list (page 1, size 7) and a
 * heat analysis for the latest plan. The callback sends the weight-list tag to the line graph and
 * every other success to the bar chart.
 */
package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.WeightsEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康分析
 */
public class HealthAnalysis extends BaseActivity {
    LineGraphicView curveView;
    List<WeightsEntity> weightsEntities;
    ArrayList<Double> yList;
    private BarChartPanel chartpanel;
    private LinearLayout rl_char;
    private DataManagement dataManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_analysis);
        curveView = (LineGraphicView) findViewById(R.id.curveView);
        rl_char = (LinearLayout) findViewById(R.id.rl_char);
        setTitle("健康分析");
        chartpanel = new BarChartPanel(getApplicationContext(), "");
        rl_char.addView(chartpanel);
        dataManagement = new DataManagement();
        dataManagement.setOrdersGoods(new OrdersGoods() {
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if (null != jObjec && tag.equals("DataManagement.DM_GET_WEIGHT_LIST")) {
                    JSONObject resultObject = jObjec.optJSONObject("ResultObject");
                    JSONObject dataObject = resultObject.optJSONObject("DataObject");
                    // optLong drops the fraction before the +1, so a maximum of 65.8 becomes 66
                    // and a minimum of 60.2 becomes 60, then 59.
                    float MaxWeight = dataObject.optLong("MaxWeight") + 1;
                    float MinWeight = dataObject.optLong("MinWeight");
                    // The minimum is lowered only while the result stays above zero, so a minimum
                    // of 1 stays 1.
                    if (MinWeight - 1 > 0) MinWeight -= 1;
                    int dWeight = dataObject.optInt("DefaultWeight");
                    Gson gson = new Gson();
                    String weights = dataObject.optString("Weights");
                    weightsEntities = gson.fromJson(weights, new TypeToken<List<WeightsEntity>>() {
                    }.getType());
                    // Gson returns null for an empty string, which optString gives when "Weights"
                    // is missing; the graph is then left unchanged.
                    if (weightsEntities == null) return;
                    yList = new ArrayList<Double>();
                    ArrayList<String> xRawDatas = new ArrayList<String>();
                    int size = weightsEntities.size();
                    // Walks the list from last to first, so the graph shows entries in reverse of
                    // the server's order.
                    for (int i = size; i > 0; i--) {
                        yList.add(weightsEntities.get(i - 1).getWeight());
                        String s = weightsEntities.get(i - 1).getRecordDate();
                        // Drops the first five characters of RecordDate; for a yyyy-MM-dd string
                        // this leaves MM-dd. Strings shorter than five characters throw.
                        s = s.substring(5, s.length());
                        xRawDatas.add(s);
                    }
                    curveView.setData(yList, xRawDatas, MaxWeight, MinWeight);
                } else {
                    // Every success without the weight-list tag is read as the heat reply, with
                    // its "Heats" array under ResultObject.DataObject.
                    JSONObject resultObject = jObjec.optJSONObject("ResultObject");
                    JSONObject object = resultObject.optJSONObject("DataObject");
                    try {
                        JSONArray activity_join = object.getJSONArray("Heats");
                        DataSeries dataSeries = new DataSeries();
                        // Reversed like the weight list, so the bars follow the same left-to-right
                        // order as the curve.
                        for (int i = activity_join.length()-1; i >=0; i--) {
                            JSONObject dataObject = activity_join.getJSONObject(i);
                            List<DataElement> itemListFour = new ArrayList<>();
                            String s = dataObject.optString("RecordDate");
                            s = s.substring(5, s.length());
                            // Each date gets two bars with fixed values 33 and 66 in two colours;
                            // only RecordDate is read from the entry.
                            itemListFour.add(new DataElement(s, 33, ContextCompat.getColor(getApplicationContext(),R.color.c588ED8)));
                            itemListFour.add(new DataElement(s, 66, ContextCompat.getColor(getApplicationContext(),R.color.queryLine)));
                            dataSeries.addSeries(s, itemListFour);
                        }
                        chartpanel.setSeries(dataSeries);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures of either request are ignored, so the charts keep their last data.
            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so the charts refresh each time the screen comes
        // back.
        loadData();
        loadHeatAnalysis();
    }

    private void loadHeatAnalysis() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", "7");
            jsonObject.put("PageIndex", "1");
            // Ties the heat query to the plan ID that Account returns. A JSONException is only
            // printed, and the request is still sent.
            jsonObject.put("WeightPlanExecutionID",Account.getLatestPlanID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.getHeatAnalysis(jsonObject);
    }

    public void loadData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", "7");
            jsonObject.put("PageIndex", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.getWeightList(jsonObject);
    }
}
