/*
 * Shows a month calendar of recorded weights next to the user's target weight, and lets the user
 * add, change or delete a day's weight or change the target. Requests are intents handed to
 * sendAction carrying this screen's tag; replies arrive at the receiver built in initAction, which
 * routes each action to a result handler. getWeightRecordResult fills the calendar's values map
 * keyed by "yyyy-M-d" strings, and both the date click handler and putWeightTaskResult later read
 * entries by that key, so the map must be loaded before either runs. targetWeight and
 * isTargetComplete are set by the result handlers and read by onClick to choose between opening a
 * plan list and opening a target picker.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.HealthAnalysis;
import cn.com.jalteto.View.CalendarWeightView;
import cn.com.jalteto.View.WeightSelectPopwin;
import cn.com.jalteto.util.ConvertUtils;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.PeriodItemEntity;
import cn.com.ralratra.entity.HomePageEntity.PeriodRecordEntity;
import cn.com.ralratra.entity.HomePageEntity.WeightItemEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordWeightActivity extends BaseActivity {

	/**
	 * Sent with every request and compared on every reply, so replies to other screens that share
	 * these actions are ignored.
	 */
	private final String TAG = "RecordWeightActivity";

	private CalendarWeightView calendar_content;
	private TextView tv_change_target;
	private TextView tv_target_value;
	private TextView tv_left_weight_value;
	private TextView tv_my_health_analysis;

	private Calendar calendar;
	/**
	 * currMonth is 1-based (January is 1), unlike Calendar.MONTH.
	 */
	private int currYear, currMonth, currDay;
	/**
	 * Comes from the launching intent, 0 when absent, and is passed with each clicked date to
	 * DateUtil.checkDateByFewDay.
	 */
	private int dayNo;
	/**
	 * Target in kg from the latest reply; it stays 0 until the first reply arrives.
	 */
	private double targetWeight;

	/**
	 * When true, the target button opens LightBodyPlanActivity instead of the target picker.
	 */
	private boolean isTargetComplete = false;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_weight);

		initData();
		initLayout();
		// The receiver is registered here, before getWeightRecord sends the first request, so the
		// reply to that request cannot arrive before anything is listening.
		initAction();

		calendar = Calendar.getInstance();
		currYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
		currMonth = calendar.get(Calendar.MONTH) + 1;
		currDay = calendar.get(Calendar.DAY_OF_MONTH);

		setTitle(currYear + "\u5e74" + currMonth + "\u6708");
		setTitleRightImage(R.mipmap.arrow_triangle_down);

		// Ints are joined without zero padding, so month 3 and day 5 end the string with "-3-5",
		// matching the map keys built in getWeightRecordResult.
		getWeightRecord(currYear + "-" + currMonth + "-" + currDay);
	}

	private void initData() {
		dayNo = getIntent().getIntExtra("dayNo", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registration that initAction makes during onCreate.
		unregisterReceiver(mReceiver);
	}

	private void initLayout() {
		calendar_content = (CalendarWeightView) findViewById(R.id.calendar_content);
		tv_change_target = (TextView) findViewById(R.id.tv_change_target);
		tv_target_value = (TextView) findViewById(R.id.tv_target_value);
		tv_left_weight_value = (TextView) findViewById(R.id.tv_left_weight_value);
		tv_my_health_analysis = (TextView) findViewById(R.id.tv_my_health_analysis);

		tv_my_health_analysis.setOnClickListener(this);

		calendar_content.setDateClick(new CalendarWeightView.DateClick() {
			@Override
			public void onClickOnDate(String day) {
				// Dates are compared as days, against today and the plan's first day
				double weightValue;
				// Future dates are rejected first, before the plan range check.
				if(DateUtil.firstLateSecond(day, DateUtil.getTodayStr())){
					NotifyUtil.showToast("\u672a\u6765\u4e0d\u80fd\u8bb0\u5f55");
				}else if(DateUtil.checkDateByFewDay(dayNo, day)){
					WeightSelectPopwin popwin = new WeightSelectPopwin(RecordWeightActivity.this,
							mApp, day);
					popwin.setParent(getWindow().getDecorView());
					// A date inside the allowed range must already have an entry in the values map
					// under this "yyyy-M-d" key, or get() returns null.
					weightValue = calendar_content.getmValuesMap().get(day).getWeight();
					int WeightExecutionID = calendar_content.getmValuesMap().get(day).getWeightExecutionID();
					// A weight of 0 marks a day without a record, so the popup opens without the
					// delete option.
					if(weightValue == 0){
						popwin.setDeleteAble(false);
					}else{
						popwin.setweightValue(weightValue);
						popwin.setDeleteAble(true);
					}
					// Set in both branches; for an empty day this is the ID stored in the map
					// entry, which is 0 after a deletion.
					popwin.setmWeightExecutionID(WeightExecutionID);
					popwin.show();
				}else{
					NotifyUtil.showToast("\u65b9\u6848\u5f00\u59cb\u524d\u4e0d\u80fd\u8bb0\u5f55");
				}
			}
		});


		// Tapping the title opens the year/month picker in onClick.
		getTv_title().setOnClickListener(this);
		tv_change_target.setOnClickListener(this);
	}

	private void initAction() {
		// The null checks keep one filter and one receiver per activity instance.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_TASK_WEIGHT_LIST");
			mIntentFilter.addAction("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE");
			mIntentFilter.addAction("HomePageLogic.ACTION_PUT_TARGET_WEIGHT");
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_PERIOD_LIST");
		}

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if ("HomePageLogic.ACTION_GET_TASK_WEIGHT_LIST".equals(action)) {
						getWeightRecordResult(intent);
					} else if ("HomePageLogic.ACTION_PUT_WEIGHT_COMPLETE".equals(action)) {
						putWeightTaskResult(intent);
					} else if ("HomePageLogic.ACTION_PUT_TARGET_WEIGHT".equals(action)) {
						putTargetWeightResult(intent);
					} else if("HomePageLogic.ACTION_GET_PERIOD_LIST".equals(action)){
						getPeriodRecordResult(intent);
					}
				}
			};
		}
		// From API 33 the not-exported flag is passed, so only broadcasts from this app reach the
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mIntentFilter);
		}
	}
	
	/**
	 * Requests the period records of a month.
	 * @param YearMonth yyyy-mm
	 */
	private void getPeriodRecord(String YearMonth) {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_GET_PERIOD_LIST");
		intent.putExtra("QueryTime", YearMonth);
		intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		sendAction(intent);
	}
	
	/**
	 * Requests the weight records around the given date.
	 * @param date
	 */
	private void getWeightRecord(String date) {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_GET_TASK_WEIGHT_LIST");
		intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		intent.putExtra("QueryDate", date);
		sendAction(intent);
	}
	
	private void getWeightRecordResult(Intent intent) {
		String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		// The reply is handled only when both the tag matches this screen and the code is "000";
		// otherwise it is dropped silently.
		if (tag.equals(TAG) && code.equals("000")) {
			String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				String weights = jsonObject.optString("Weights");
				// optDouble yields NaN when the field is missing.
				targetWeight = jsonObject.optDouble("TargetWeight");
				tv_target_value.setText(targetWeight + "KG");
				double currentWeight = Double.valueOf(Account.getWeight());
				// A target at or above the current weight counts as reached. With current 70.5 and
				// target 65 the else branch runs and shows the formatted difference 5.5.
				if(targetWeight >= currentWeight){
					tv_left_weight_value.setText("\u5df2\u7ecf\u4f4e\u4e8e\u76ee\u6807\u4f53\u91cd\u4e86\u54e6\uff0c\u8d76\u7d27\u5236\u5b9a\u65b0\u7684\u76ee\u6807\u5427");
					tv_change_target.setText("\u91cd\u5236\u65b9\u6848");
					isTargetComplete = true;
				}else{
					tv_left_weight_value.setText("\u8ddd\u79bb\u4e0b\u4e00\u76ee\u6807\u53ea\u6709"+ConvertUtils.formatDouble(currentWeight-targetWeight)+"kg");
					tv_change_target.setText("\u66f4\u6539\u76ee\u6807");
					isTargetComplete = false;
				}
				// Index the records by their date
				Gson gson = new Gson();
				List<WeightItemEntity> Weights = gson.fromJson(weights, new TypeToken<List<WeightItemEntity>>() {
				}.getType());
				HashMap<String, WeightItemEntity> weightMap = new HashMap<String, WeightItemEntity>();
				for(WeightItemEntity weightEntity : Weights){
					// The same timestamp is converted to a date three times, once each for year,
					// month and day.
					int year = DateUtil.getYearByDate(DateUtil.stamp2date(weightEntity.getWeightTimespan()));
					int month = DateUtil.getMonthByDate(DateUtil.stamp2date(weightEntity.getWeightTimespan()));
					int day = DateUtil.getDayByDate(DateUtil.stamp2date(weightEntity.getWeightTimespan()));
					// The key is the "yyyy-M-d" date that the calendar click handler reads. If two
					// records fall on the same date, the later one in the list replaces the earlier.
					String key = year+"-"+month+"-"+day;
					weightMap.put(key, weightEntity);
				}
				// Replaces the whole map held by the calendar rather than merging with it.
				calendar_content.setmValuesMap(weightMap);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getPeriodRecordResult(Intent intent) {
		String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		if (tag.equals(TAG) && code.equals("000")) {
			String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
			Gson gson = new Gson();
			PeriodRecordEntity entity = gson.fromJson(responseBody, PeriodRecordEntity.class);
			int PeriodType = intent.getIntExtra("PeriodType", 0);
			// Period types 4 and 5 leave the calendar's current period map unchanged.
			if(PeriodType != 4 && PeriodType != 5){
				HashMap<String, Integer> periodMap = new HashMap<String, Integer>();
				for(PeriodItemEntity periodItem : entity.getPeriodItems()){
					String periodDate = periodItem.getPeriodDate();
					String year = String.valueOf(DateUtil.getYearByDate(periodDate));
					String month = String.valueOf(DateUtil.getMonthByDate(periodDate));
					String day = String.valueOf(DateUtil.getDayByDate(periodDate));
					// Same "yyyy-M-d" key format as the weight map, so both maps index the same
					// calendar cells.
					String key = year+"-"+month+"-"+day;
					// Each key maps to the item's period status.
					periodMap.put(key, periodItem.getPeriodStatus());
				}
				calendar_content.setPeriodMap(periodMap);
			}
		}
	}

	private void putWeightTaskResult(Intent intent) {
		String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		if (tag.equals(TAG) && code.equals("000")) {
			String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
			try {
				JSONObject object = new JSONObject(responseBody);
				object.optString("WeightTimespan");
				String weightDate = intent.getStringExtra("WeightDate");
				int WeightExecutionID = object.optInt("WeightExecutionID");
				// The account weight is taken from the "Weight" extra carried on the reply intent,
				// defaulting to 0, rather than from the response body.
				Account.setWeight(intent.getDoubleExtra("Weight", 0) +"");
				double currentWeight = Double.valueOf(Account.getWeight());
				// A target strictly above the current weight counts as reached; equal values take
				// the else branch and show a remaining difference of 0.
				if(targetWeight > currentWeight){
					tv_left_weight_value.setText("\u5df2\u7ecf\u4f4e\u4e8e\u76ee\u6807\u4f53\u91cd\u4e86\u54e6\uff0c\u8d76\u7d27\u5236\u5b9a\u65b0\u7684\u76ee\u6807\u5427");
					tv_change_target.setText("\u91cd\u5236\u65b9\u6848");
					isTargetComplete = true;
				}else{
					tv_left_weight_value.setText("\u8ddd\u79bb\u4e0b\u4e00\u76ee\u6807\u53ea\u6709"+ConvertUtils.formatDouble(currentWeight-targetWeight)+"kg");
					tv_change_target.setText("\u66f4\u6539\u76ee\u6807");
					isTargetComplete = false;
				}
				
				// The date must be the same "yyyy-M-d" key that getWeightRecordResult stored, or no
				// entity is found.
				WeightItemEntity entity = calendar_content.getmValuesMap().get(weightDate);
				double updateValue = intent.getDoubleExtra("Weight", 0);
				// Defaults to 1 when absent; every value other than 3 stores the new weight and
				// execution ID.
				int OperationType = intent.getIntExtra("OperationType", 1);
				// Operation type 3 removes the record
				if(OperationType == 3){
					// Zeroing the weight makes the date click handler treat this day as empty, so
					// its popup opens without the delete option.
					entity.setWeight(0);
					entity.setWeightExecutionID(0);
				}else{
					entity.setWeightExecutionID(WeightExecutionID);
					entity.setWeight(updateValue);
				}
				// Hands the changed entity back to the calendar under the same date key.
				calendar_content.updateValuesMap(weightDate, entity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void putTargetWeightResult(Intent intent){
		String tag = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		if (tag.equals(TAG) && code.equals("000")) {
			intent.getIntExtra("HomePageLogic.RES_BODY", 0);
			// The new target comes from the "TargetWeight" extra on the reply intent, defaulting
			// to 0.
			targetWeight = intent.getDoubleExtra("TargetWeight", 0);
			tv_target_value.setText(targetWeight + "KG");
			double currentWeight = Double.valueOf(Account.getWeight());
			if(targetWeight > currentWeight){
				tv_left_weight_value.setText("\u5df2\u7ecf\u4f4e\u4e8e\u76ee\u6807\u4f53\u91cd\u4e86\u54e6\uff0c\u8d76\u7d27\u5236\u5b9a\u65b0\u7684\u76ee\u6807\u5427");
				tv_change_target.setText("\u91cd\u5236\u65b9\u6848");
				isTargetComplete = true;
			}else{
				tv_left_weight_value.setText("\u8ddd\u79bb\u4e0b\u4e00\u76ee\u6807\u53ea\u6709"+ConvertUtils.formatDouble(currentWeight-targetWeight)+"kg");
				tv_change_target.setText("\u66f4\u6539\u76ee\u6807");
				isTargetComplete = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// The picker offers years from 2010 up to the current year.
			AlertView alertView = new AlertView("\u9009\u62e9\u65e5\u671f", this,
					2010, Calendar.getInstance().get(Calendar.YEAR), new OnConfirmeListener() {

						@Override
						public void result(String years, String month, String day) {
							setTitle(years + month);
							// The last character of each picker string is dropped before parsing,
							// while the title uses the strings as received.
							String y = years.substring(0, years.length()-1);
							String m = month.substring(0, month.length()-1);
							currYear = Integer.valueOf(y);
							// currMonth stays 1-based; the calendar takes the month 0-based.
							currMonth = Integer.valueOf(m);
							calendar_content.onDateClick(currYear, currMonth - 1);
							// Only year and month are sent here, with no day part.
							getWeightRecord(currYear+"-"+currMonth);
						}
					});
			alertView.show();
			break;
		case R.id.tv_change_target:
			if(isTargetComplete){
				Intent toPlanList = new Intent();
				toPlanList.setClass(this, LightBodyPlanActivity.class);
				startActivity(toPlanList);
			}else{
				// The popup receives "year-month" as its date and type 1, preset with the current
				// target and with delete hidden.
				WeightSelectPopwin popwin = new WeightSelectPopwin(this, mApp, currYear+"-"+currMonth);
				popwin.setParent(getWindow().getDecorView());
				popwin.setType(1);
				popwin.setweightValue(targetWeight);
				popwin.setDeleteVisible(false);
				popwin.show();
			}
			
			break;
		case R.id.tv_my_health_analysis:
			Intent intent1 = new Intent(getApplicationContext(), HealthAnalysis.class);
			startActivity(intent1);
			break;
		default:
			// Any other view ID falls through to BaseActivity's click handling.
			super.onClick(v);
			break;
		}
	}
}
