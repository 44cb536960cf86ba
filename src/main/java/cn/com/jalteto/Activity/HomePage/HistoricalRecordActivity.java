/*
 * Charts one body measurement over time, for either a given service plan or the latest weight
 * plan, and lets the user switch among six measurements from a dropdown. onResume calls loadData
 * with the stored selection index, which picks a record type from mRecordType and sends the
 * request through DataManagement. The handler set in initView parses the returned records into
 * values and month-day labels and passes them to curveView. onClick maps each label to an index,
 * restyles the labels and reloads. ButterKnife.bind must run before initView, because initView
 * reads the bound TextViews.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.LineGraphicView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.RecordEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricalRecordActivity extends BaseActivity {
	Context mContext;
	// 支持单个服务方案模块和全部阶段的模块公用
	@Bind(R.id.curveView)
	LineGraphicView curveView;
	@Bind(R.id.rl_surroundedDegree)
	RelativeLayout rlSurroundedDegree;
	@Bind(R.id.ll_surroundedDegreeList)
	LinearLayout llSurroundedDegreeList;
	@Bind(R.id.tv_chest)
	TextView tvChest;
	@Bind(R.id.tv_waist)
	TextView tvWaist;
	@Bind(R.id.tv_upperAarm)
	TextView tvUpperAarm;
	@Bind(R.id.tv_hipCircumference)
	TextView tvHipCircumference;
	@Bind(R.id.tv_thighCircumference)
	TextView tvThighCircumference;
	@Bind(R.id.tv_crusSurrounds)
	TextView tvCrusSurrounds;

	@Bind(R.id.tv_PartsBody)
	TextView tvPartsBody;

	/**
	 * Record type codes indexed by the selection index that onClick passes in (chest 0, waist 1,
	 * hip 2, thigh 3, calf 4, upper arm 5). loadData replaces them with 51 to 56 when no plan id
	 * was passed.
	 */
	private int mRecordType[] = new int[]{61, 62,63,64,65,66};
	/**
	 * Becomes -1 when the launching Intent carries no ServicePlanID; that value switches loadData
	 * to the BodyDatas request.
	 */
	private int mServicePlanID;
	/**
	 * Kept across onResume, so returning to the screen reloads the last chosen part; it starts at
	 * chest.
	 */
	private int mSelectedIndex = 0;
	private DataManagement mDataManagement;
	ArrayList<Double> yList;
	List<RecordEntity> recordEntitys;
	List<TextView> surroundedDegreeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historical_record);
		ButterKnife.bind(this);

		setTitle("历史记录");

		initView();
	}


	private void initView(){
		mContext = this;
		surroundedDegreeList = new ArrayList<>();
		surroundedDegreeList.add(tvChest);
		surroundedDegreeList.add(tvWaist);
		surroundedDegreeList.add(tvUpperAarm);
		surroundedDegreeList.add(tvHipCircumference);
		surroundedDegreeList.add(tvThighCircumference);
		surroundedDegreeList.add(tvCrusSurrounds);
		mServicePlanID = getIntent().getIntExtra("ServicePlanID",-1);
		mDataManagement = new DataManagement();
		mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle() {
			@Override
			public void onSuccessfu(JSONObject result, String code, String tag) {
				// DataManagement hands error codes to onSuccessfu too: only "000" is drawn, any
				// other code goes to onFailure.
				if (!code.equals("000")) {
					onFailure(result, code, tag);
				} else if (tag.equals("ServiceBodyDatas") || tag.equals("BodyDatas")) {
					JSONObject resultObject = result.optJSONObject("ResultObject");
					JSONObject dataObject = resultObject.optJSONObject("DataObject");

					double max = 0.0;
					double min = 0.0;
					try {
						// The upper bound gets 1 added. The lower bound loses 1 only if the result
						// stays above 0: MinValue 60 gives 59, but MinValue 0.5 stays 0.5. If a
						// key is missing, any bound not yet parsed stays 0.0.
						max = Double.valueOf(dataObject.getString("MaxValue")) + 1;
						min = Double.valueOf(dataObject.getString("MinValue"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ((min - 1) > 0)
						min -= 1;

					Gson gson = new Gson();
					// A missing Records key yields an empty string, which Gson parses to null, so
					// the chart is left untouched.
					String Records = dataObject.optString("Records");
					recordEntitys = gson.fromJson(Records,
							new TypeToken<List<RecordEntity>>() {
							}.getType());
					if (recordEntitys != null) {
						yList = new ArrayList<>();
						ArrayList<String> xRawDatas = new ArrayList<>();
						int count = recordEntitys.size();
						for (int i = 0; i < count; i++) {
							yList.add(Double.valueOf(recordEntitys.get(i).getRecordValue()));
							// 去掉年份，保留月-日
							String date = recordEntitys.get(i).getRecordDate();
							// Needs a date of at least five characters; a yyyy-MM-dd value becomes
							// MM-dd.
							String results = date
									.substring(5, date.length());
							xRawDatas.add(results);
						}
						curveView.setUnitType("cm");
						// The padded max and min from above are the chart bounds.
						curveView.setData(yList, xRawDatas, max, min);
					}
				}
			}

			@Override
			public void onFailure(JSONObject result, String code, String tag) {
				NotifyUtil.showToast(result.optString("ResultMsg"));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		//	请求当前所选部位数据（初始为胸围）
		loadData(mSelectedIndex);
	}

	/**
	 * Always requests the first page of 7 records; whichever reply arrives last is the one drawn.
	 */
	public void loadData(int index){
		mSelectedIndex = index;
		JSONObject paramter = new JSONObject();
		String url = "";
		try {
			if(mServicePlanID == -1){
				paramter.put("WeightPlanExecutionID", Account.getLatestPlanID());
				url = "BodyDatas";
				// The swap happens before indexing, so in this branch index 1 sends 52 rather than
				// 62.
				mRecordType = new int[]{51, 52,53,54,55,56};
			}
			else {
				paramter.put("ServicePlanID", mServicePlanID);
				url = "ServiceBodyDatas";
			}
			paramter.put("RecordType", mRecordType[index]);
			paramter.put("PageSize", 7);
			paramter.put("PageIndex", 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mDataManagement.theRequestData(url, paramter);
	}
	@OnClick({R.id.rl_surroundedDegree, R.id.tv_chest, R.id.tv_waist, R.id.tv_hipCircumference, R.id.tv_thighCircumference, R.id.tv_crusSurrounds, R.id.tv_upperAarm})
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_surroundedDegree:
				// The header toggles the dropdown between visible and gone.
				llSurroundedDegreeList.setVisibility(llSurroundedDegreeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.tv_chest:
				setTextCircumferenceStatus(tvChest);
				loadData(0);
				break;
			case R.id.tv_waist:
				setTextCircumferenceStatus(tvWaist);
				loadData(1);
				break;
			case R.id.tv_hipCircumference:
				setTextCircumferenceStatus(tvHipCircumference);
				loadData(2);
				break;
			case R.id.tv_thighCircumference:
				setTextCircumferenceStatus(tvThighCircumference);
				loadData(3);
				break;
			case R.id.tv_crusSurrounds:
				setTextCircumferenceStatus(tvCrusSurrounds);
				loadData(4);
				break;
			case R.id.tv_upperAarm:
				setTextCircumferenceStatus(tvUpperAarm);
				loadData(5);
				break;
			default:
				// Any other view is handed to BaseActivity.
				super.onClick(view);
		}
	}

	/**
	 * Hides the dropdown, resets all six labels to a transparent background and grey text, copies
	 * the chosen label's text into tvPartsBody, then highlights the chosen label with white text
	 * on the query-line colour.
	 */
	public void setTextCircumferenceStatus(TextView textView){
		llSurroundedDegreeList.setVisibility(View.GONE);
		for (int i=0;i<surroundedDegreeList.size();i++){
			TextView tempView = surroundedDegreeList.get(i);
			tempView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.ctransparent));
			tempView.setTextColor(ContextCompat.getColor(mContext,R.color.c666666));
		}

		tvPartsBody.setText(textView.getText().toString());
		textView.setTextColor(ContextCompat.getColor(mContext,R.color.cffffff));
		textView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.queryLine));
	}
}
