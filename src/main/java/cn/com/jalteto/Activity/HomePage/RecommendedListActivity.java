/*
 * Lists the available weight plans and opens a plan's introduction when one is tapped. initData
 * asks DataManagement for the list with an empty JSON body and a tag, then attaches the callback
 * and the adapter. On success, the ResultObject string is parsed into weightPlanEntitys and handed
 * to the adapter; failures are ignored. The click handler reads the plan ID and the running flag
 * from that same list, so row positions match list indexes.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.HomeModule.WeightPlanAdapter;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.ralratra.entity.Goods.WeightPlanEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**推荐计划
 */
public class RecommendedListActivity extends BaseActivity {
	private ListView listView;
	private WeightPlanAdapter weightPlanAdapter;// 计划适配器
	private ArrayList<WeightPlanEntity> weightPlanEntitys;// 计划数据源
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommended);
		setTitle("轻体计划");
		listView = (ListView) findViewById(R.id.listView);
		weightPlanAdapter = new WeightPlanAdapter();
		initData();
	}
	
	public void initData() {
		DataManagement dataManagement = new DataManagement();
		JSONObject jsonObject = new JSONObject();
		dataManagement.weightPlanList(jsonObject,
				"DataManagement.GET_WEIGHTPLAN_LIST");
		dataManagement.setOrdersGoods(new OrdersGoods() {

			@Override
			public void requestSuccessful(JSONObject jObjec, String tag) {
				if (jObjec != null) {
					// optString gives "" when ResultObject is missing, and Gson returns null for
					// an empty string, which the null check below handles.
					String resultObject = jObjec.optString("ResultObject");
					Gson gson = new Gson();
					weightPlanEntitys = gson
							.fromJson(
									resultObject,
									new TypeToken<ArrayList<WeightPlanEntity>>() {
									}.getType());
					if (weightPlanEntitys != null) {
						weightPlanAdapter.setWeightPlanEntitys(weightPlanEntitys);
					}
				}
			}

			@Override
			public void requestFailed(JSONObject jObjec, String tag) {

			}
		});
		listView.setAdapter(weightPlanAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String SWeightPlanID = weightPlanEntitys.get(position)
						.getWeightPlanID();
				// Logs the plan ID in the event name; for example, ID "12" is logged as
				// "planList_ID12".
				StatisticsManager.event("planList_ID" + SWeightPlanID);
				Intent intent = new Intent(getApplicationContext(),
						PlanIntroduceActivity.class);
				intent.putExtra("SWeightPlanID", SWeightPlanID);
				int isRun;
				isRun = weightPlanEntitys.get(position).getIsRuning();
				// The running flag travels with the ID, so PlanIntroduceActivity receives both
				// extras.
				intent.putExtra("IsRuning", isRun);
				startActivity(intent);
			}

		});
	}

}
