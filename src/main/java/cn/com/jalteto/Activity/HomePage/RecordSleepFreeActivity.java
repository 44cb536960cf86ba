/*
 * Lets the user record, change or delete today's single sleep session by picking a bedtime and a
 * wake-up time. On creation it registers a receiver for two actions and then sends today's details
 * request through sendAction, and the replies come back as broadcasts carrying RES_CODE and
 * RES_BODY. The details reply fills mSleepDetailsFreeEntity, which supplies the ids that later
 * save and delete requests need. The pickers write mSleepTime and mGetupTime, which the save
 * request sends, and mIsDelete tells the shared save/delete reply handler which outcome to show.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.SleepDetailsFreeEntity;

import com.google.gson.Gson;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.ThirdPickerView;

public class RecordSleepFreeActivity extends BaseActivity {
	static final String TAG = "RecordSleepFreeActivity";
	private RelativeLayout rl_record_getuptime;
	private RelativeLayout rl_record_sleeptime;
	private TextView tv_sleep_time;
	private TextView tv_getup_time;
	private TextView tv_nav_right;
	private TextView tv_getupdate;
	private TextView tv_sleepdate;
	private RelativeLayout rl_delete_free;
	private TextView tv_delete_sleeprecord_free;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Full date-time strings built as date + " " + HH:mm + ":00"; the empty string means no time
	 * has been chosen, and the picker checks and initial wheel positions depend on that.
	 */
	private String mSleepTime = "";
	private String mGetupTime = "";
	private boolean mIsDelete;// 是否删除该记录
	/**
	 * Stays null until the first successful details reply, and both the save and delete clicks do
	 * nothing while it is null.
	 */
	private SleepDetailsFreeEntity mSleepDetailsFreeEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_sleep_free);
		setTitle("记录睡眠");
		initView();
		setNavRightTitle();
		// The receiver is registered before the details request goes out so that the reply
		// broadcast has somewhere to arrive.
		initAction();
		sendSleepDetailsInfo();
	}

	/**
	 * 注册广播接收
	 */
	private void initAction() {
		// The null checks let this method reuse the same filter and receiver instead of creating
		// new ones.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_SENDSLEEP");
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_SLEEPDETAILS");
		}

		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Requests and replies share the same action strings, so the receiver tells
					// the two reply kinds apart by action alone.
					if (action.equals("HomePageLogic.ACTION_GET_SLEEPDETAILS")) {
						getSleepDetailsInfo(intent);
					} else if (action.equals("HomePageLogic.ACTION_GET_SENDSLEEP")) {
						getSendSleepInfo(intent);
					}
				}
			};
		}
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}

	/**
	 * 获取当前时间睡眠详情
	 */
	private void sendSleepDetailsInfo() {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_GET_SLEEPDETAILS");
		intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		// Today's date is sent so that the reply describes today's record.
		intent.putExtra("TaskDate", DateUtil.getTodayStr());
		sendAction(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void initView() {
		rl_record_getuptime = (RelativeLayout) findViewById(R.id.rl_record_getuptime);
		rl_record_sleeptime = (RelativeLayout) findViewById(R.id.rl_record_sleeptime);
		tv_sleep_time = (TextView) findViewById(R.id.tv_sleep_time);
		tv_getup_time = (TextView) findViewById(R.id.tv_getup_time);
		tv_sleepdate = (TextView) findViewById(R.id.tv_sleepdate);
		tv_getupdate = (TextView) findViewById(R.id.tv_getupdate);
		rl_delete_free = (RelativeLayout) findViewById(R.id.rl_delete_free);
		tv_delete_sleeprecord_free = (TextView) findViewById(R.id.tv_delete_sleeprecord_free);

		// The activity itself is the listener, and the clicks are routed through onClick by view
		// id.
		rl_delete_free.setOnClickListener(this);
		rl_record_getuptime.setOnClickListener(this);
		rl_record_sleeptime.setOnClickListener(this);
		tv_delete_sleeprecord_free.setOnClickListener(this);
	}

	private void setNavRightTitle() {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.view_right_title, null);
		tv_nav_right = (TextView) layout.findViewById(R.id.tv_nav_right);
		// Save starts disabled; setRightStatus enables it once both time labels hold a picked
		// value.
		tv_nav_right.setEnabled(false);
		tv_nav_right.setText("保存");
		tv_nav_right.setOnClickListener(this);
		addRightOptions(layout);
	}

	/**
	 * 判断右上角状态
	 */
	private void setRightStatus() {
		// A label reading "00:00" counts as unset, so 23:30 and 07:00 enable Save, while 23:30
		// with a wake-up still at 00:00 leaves it disabled.
		if (!tv_sleep_time.getText().toString().equals("00:00")
				&& !tv_getup_time.getText().toString().equals("00:00")) {
			tv_nav_right.setEnabled(true);
		} else {
			tv_nav_right.setEnabled(false);
		}
	}

	/**
	 * 解析并显示睡眠详情
	 * <p>
	 * 说明：起床时间为空时表示当前没有睡眠记录
	 * </p>
	 * 
	 * @param intent
	 */
	private void getSleepDetailsInfo(Intent intent) {
		// Only RES_CODE "000" is handled; any other code leaves the views as they were.
		if (intent.getStringExtra("HomePageLogic.RES_CODE").equals("000")) {
			String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
			Gson gson = new Gson();
			mSleepDetailsFreeEntity = gson.fromJson(infoStr,
					SleepDetailsFreeEntity.class);
			// An empty SleepEndTime means today has no record, so the date labels and delete row
			// are hidden, but the entity is still kept because its ids are needed to create a
			// record.
			if (mSleepDetailsFreeEntity.getSleepEndTime().isEmpty()) {
				rl_delete_free.setVisibility(View.GONE);
				tv_sleepdate.setVisibility(View.GONE);
				tv_getupdate.setVisibility(View.GONE);
				rl_delete_free.setVisibility(View.GONE);
			} else {
				// The main labels show HH:mm while the full strings go into mSleepTime and
				// mGetupTime, so the pickers reopen at the saved values and Save sends them back
				// unchanged.
				tv_sleep_time.setText(ViewUtil
						.getStringHMForDate(mSleepDetailsFreeEntity
								.getSleepStartTime()));
				tv_getup_time.setText(ViewUtil
						.getStringHMForDate(mSleepDetailsFreeEntity
								.getSleepEndTime()));
				rl_delete_free.setVisibility(View.VISIBLE);
				tv_sleepdate.setVisibility(View.VISIBLE);
				tv_getupdate.setVisibility(View.VISIBLE);
				mSleepTime = mSleepDetailsFreeEntity.getSleepStartTime();
				mGetupTime = mSleepDetailsFreeEntity.getSleepEndTime();
				tv_getupdate.setText(ViewUtil
						.getStringyMdForDate(mSleepDetailsFreeEntity
								.getSleepEndTime()));
				tv_sleepdate.setText(ViewUtil
						.getStringyMdForDate(mSleepDetailsFreeEntity
								.getSleepStartTime()));
			}
		}
	}

	/**
	 * 处理保存／删除睡眠记录的结果
	 * 
	 * @param intent
	 */
	private void getSendSleepInfo(Intent intent) {
		if (intent.getStringExtra("HomePageLogic.RES_CODE").equals("000")) {
			intent.getStringExtra("HomePageLogic.RES_BODY");
			// The same reply action serves both save and delete, so the flag set in the delete
			// confirmation decides the outcome.
			if (mIsDelete) {
				SuccessDialogUtil.getInstance().show(this, 0, "删除成功");
				// The 2000 ms delay keeps the success dialog visible before the screen closes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 2000);
			} else {
				// Fetching the details again replaces the entity, so a later save picks its
				// operation type from the refreshed SleepExecutionID.
				sendSleepDetailsInfo();
				// Save stays disabled until a picker changes a time again.
				tv_nav_right.setEnabled(false);
				SuccessDialogUtil.getInstance().show(this, 0, "保存成功");
			}
		}
	}

	/**
	 * 选择时间
	 * 
	 * @param title
	 */
	private void selectSleepTime(String title) {
		// The title both labels the picker and selects which time is edited.
		if (title.endsWith("就寝时间")) {
			ThirdPickerView thirdPicker = new ThirdPickerView(title, this,
					DateUtil.getMonthDayList(""), DateUtil.getHourList(),
					DateUtil.getMinList(), new OnConfirmeListener() {

						@Override
						public void result(String years, String month,
								String day) {
							// The picker is built from month-day, hour and minute lists, so the
							// three callback values are the day entry, hour and minute; the day is
							// turned into a date, e.g. a day entry with "23" and "30" becomes
							// dateStr + " 23:30:00".
							String dateStr = DateUtil
									.chaneg2yMdHmsForSleepStr(years);
							String dateString = dateStr + " " + month + ":"
									+ day + ":00";
							// A new bedtime is refused with a toast only when a wake-up time
							// exists and compareTwoTime(new bedtime, wake-up) is false; the other
							// branches store it in the same way.
							if (mSleepTime.equals("")
									&& DateUtil.compareTwoTime(dateString,
											mGetupTime)) {
								tv_sleep_time.setText(month + ":" + day);
								mSleepTime = dateStr + " " + month + ":" + day
										+ ":00";
								tv_sleepdate.setVisibility(View.VISIBLE);
								tv_sleepdate.setText(ViewUtil
										.getStringyMdForDate(mSleepTime));
								setRightStatus();
							} else if (!DateUtil.compareTwoTime(dateString,
									mGetupTime) && !mGetupTime.isEmpty()) {
								NotifyUtil.showToast("就寝时间要早于起床时间哦~");
							} else {
								tv_sleep_time.setText(month + ":" + day);
								mSleepTime = dateStr + " " + month + ":" + day
										+ ":00";
								tv_sleepdate.setVisibility(View.VISIBLE);
								tv_sleepdate.setText(ViewUtil
										.getStringyMdForDate(mSleepTime));
								setRightStatus();
							}
						}
					});

			// With no stored bedtime the wheels open at the current day and time; otherwise they
			// open at the stored value, with the day and hour lookups shifted down by one and the
			// minute used as is.
			if (mSleepTime.isEmpty()) {
				thirdPicker.getYearView().setInitPosition(
						DateUtil.getDayIndexFromDate() - 1);
				thirdPicker.getMonthView().setInitPosition(
						DateUtil.getHourFromDate() - 1);
				thirdPicker.getDayView().setInitPosition(
						DateUtil.getMinFromDate());
			} else {
				thirdPicker.getYearView().setInitPosition(
						DateUtil.getDayIndexFromDate(mSleepTime) - 1);
				thirdPicker.getMonthView().setInitPosition(
						DateUtil.getHourFromDate(mSleepTime) - 1);
				thirdPicker.getDayView().setInitPosition(
						DateUtil.getMinFromDate(mSleepTime));
			}
			thirdPicker.show();
		} else {
			ThirdPickerView thirdPicker = new ThirdPickerView(title, this,
					DateUtil.getMonthDayList(""), DateUtil.getHourList(),
					DateUtil.getMinList(), new OnConfirmeListener() {

						@Override
						public void result(String years, String month,
								String day) {
							String dateStr = DateUtil
									.chaneg2yMdHmsForSleepStr(years);
							String dateString = dateStr + " " + month + ":"
									+ day + ":00";
							// A wake-up time is accepted when no bedtime exists yet or when
							// compareTwoTime(bedtime, new wake-up) is true; otherwise only the
							// toast is shown.
							if (DateUtil.compareTwoTime(mSleepTime, dateString)
									|| mSleepTime.isEmpty()) {
								mGetupTime = dateStr + " " + month + ":" + day
										+ ":00";
								tv_getup_time.setText(month + ":" + day);
								tv_getupdate.setVisibility(View.VISIBLE);
								tv_getupdate.setText(ViewUtil
										.getStringyMdForDate(mGetupTime));
								setRightStatus();
							} else {
								NotifyUtil.showToast("就寝时间要早于起床时间哦~");
							}
						}
					});
			// Same wheel positioning as for bedtime, but based on the stored wake-up time.
			if (mGetupTime.isEmpty()) {
				thirdPicker.getYearView().setInitPosition(
						DateUtil.getDayIndexFromDate() - 1);
				thirdPicker.getMonthView().setInitPosition(
						DateUtil.getHourFromDate() - 1);
				thirdPicker.getDayView().setInitPosition(
						DateUtil.getMinFromDate());
			} else {
				thirdPicker.getYearView().setInitPosition(
						DateUtil.getDayIndexFromDate(mGetupTime) - 1);
				thirdPicker.getMonthView().setInitPosition(
						DateUtil.getHourFromDate(mGetupTime) - 1);
				thirdPicker.getDayView()
						.setInitPosition(DateUtil.getMinFromDate(mGetupTime));
			}
			thirdPicker.show();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, and the switch then handles this screen's
		// views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_record_sleeptime:
			selectSleepTime("就寝时间");
			break;
		case R.id.rl_record_getuptime:
			selectSleepTime("起床时间");
			break;
		case R.id.tv_delete_sleeprecord_free:
			// Deletion needs the record ids from the entity, so nothing happens until details have
			// loaded.
			if (mSleepDetailsFreeEntity != null) {
				DialogSheet mDialogDelete = DialogSheet.create(this);
				mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {

					@Override
					public void left() {
						super.left();
					}

					@Override
					public void right() {
						super.right();
						// Set before the request is sent so that the success reply is treated as a
						// delete and the screen closes.
						mIsDelete = true;
						Intent intent = new Intent();
						intent.setAction("HomePageLogic.ACTION_GET_SENDSLEEP");
						intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
						intent.putExtra(
								"WeightPlanTaskItemID",
								mSleepDetailsFreeEntity
										.getWeightPlanTaskItemID());
						intent.putExtra(
								"WeightPlanExecutionID",
								mSleepDetailsFreeEntity
										.getWeightPlanExecutionID());
						intent.putExtra("SleepExecutionID",
								mSleepDetailsFreeEntity.getSleepExecutionID());
						// In this class the operation types are 1 to create, 2 to update and 3 to
						// delete; a delete sends empty time values.
						intent.putExtra("OperationType", 3);// 接口的操作类型
						intent.putExtra("SleepNum", "");
						intent.putExtra("SleepStartTime", "");
						intent.putExtra("SleepEndTime", "");
						RecordSleepFreeActivity.this.sendAction(intent);
					}
				});
				mDialogDelete.show();
				mDialogDelete
						.resetTvValue("确定删除该记录", "", "取消", "确定", null);
			}
			break;
		case R.id.tv_nav_right:
			if (mSleepDetailsFreeEntity != null) {
				Intent intent = new Intent();
				intent.setAction("HomePageLogic.ACTION_GET_SENDSLEEP");
				intent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
				intent.putExtra("WeightPlanTaskItemID",
						mSleepDetailsFreeEntity.getWeightPlanTaskItemID());
				intent.putExtra("WeightPlanExecutionID",
						mSleepDetailsFreeEntity.getWeightPlanExecutionID());
				// The minutes between bedtime and wake-up, e.g. 23:30 to 07:00 the next day gives
				// 450.
				intent.putExtra("SleepNum",
						DateUtil.compareDateMinute(mSleepTime, mGetupTime));// 计算两个时间相差分钟数
				intent.putExtra("SleepStartTime", mSleepTime);
				intent.putExtra("SleepEndTime", mGetupTime);
				// A SleepExecutionID of 0 means today has no stored record, so a create is sent
				// with id 0; any other id updates that record.
				if (mSleepDetailsFreeEntity.getSleepExecutionID() == 0) {// 当前时间没有睡眠记录
					intent.putExtra("OperationType", 1);
					intent.putExtra("SleepExecutionID", 0);
				} else {// 当前时间已经有睡眠记录
					intent.putExtra("OperationType", 2);
					intent.putExtra("SleepExecutionID",
							mSleepDetailsFreeEntity.getSleepExecutionID());
				}
				sendAction(intent);
			}
			break;
		default:
			break;
		}
	}
}
