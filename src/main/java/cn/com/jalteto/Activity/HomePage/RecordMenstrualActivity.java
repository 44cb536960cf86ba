/*
 * Shows a monthly calendar of menstrual records and lets the user mark a day as period start or
 * end, clear a start mark, and set the period length and the cycle. Requests go out as intents
 * through sendAction, tagged with this screen's simple class name. Replies arrive on the receiver
 * built in initAction, and each handler ignores replies whose tag differs. The period reply fills
 * the two value labels and rebuilds the calendar's date-to-status map, which showSelectDialog
 * later reads to decide whether to offer clearing. A push-notice reply may slide a question bar
 * into view, whose buttons close it or open a notice dialog.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.CalendarContentView;
import cn.com.jalteto.View.DialogActionSheet;
import cn.com.jalteto.View.DialogNotice;
import cn.com.jalteto.util.DateUtil;
import cn.com.jalteto.util.DensityUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.SuccessDialogUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.PeriodItemEntity;
import cn.com.ralratra.entity.HomePageEntity.PeriodRecordEntity;
import cn.com.ralratra.entity.HomePageEntity.QuestionNoticeEntity;

import com.google.gson.Gson;
import com.limxing.library.AlertView;
import com.limxing.library.OnConfirmeListener;
import com.limxing.library.OnSingleConfirmeListener;
import com.limxing.library.SinglePickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 月经记录
 */
public class RecordMenstrualActivity extends BaseActivity implements OnConfirmeListener{
	/**
	 * Sent as the tag with every request and compared with the tag in each reply, so replies meant
	 * for other screens are dropped.
	 */
	private final String TAG = RecordMenstrualActivity.class.getSimpleName();

	/**
	 * In onCreate currMonth is 1-based (March is 3), while result() stores the 0-based month that
	 * it hands to the calendar view.
	 */
	private int currYear;
	private int currMonth;
	private Calendar calendar;
	
	private TextView tv_click_record;
	private ImageView im_close_question;
	private TextView tv_question_title;
	private RelativeLayout rl_question;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	
	/**
	 * Date the next commit is for: it starts as the current "year-month" from onCreate and is
	 * replaced by the string the calendar reports when a date is tapped. result() does not change
	 * it.
	 */
	private String mSelDate = "";
	
	private TextView tv_days_value;
	private TextView tv_menstrual_value;
	
	private CalendarContentView calendar_content;
	private DialogActionSheet mSelectDayDialog;
	private QuestionNoticeEntity questionNoticeEntity;
	private RelativeLayout rlayout_menstrual_cycle;
	private RelativeLayout rlayout_menstrual_days;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_menstrual);
		
		initLayout();
		initAction();
		
		calendar = Calendar.getInstance();
		currYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so one is added: in March the title ends in "3月" and mSelDate
		// ends in "-3".
		currMonth = calendar.get(Calendar.MONTH)+1;
		setTitle(currYear+"年"+currMonth+"月");
		setTitleRightImage(R.mipmap.arrow_triangle_down);
		mSelDate = currYear+"-"+currMonth;
		
		//获取月经记录信息
		if(Account.getsSex()==2)
			getPeriodRecord(currYear+"-"+currMonth);
		
		//获取是否有推送提问，PageType为推送页面编号
		Intent sendIntent = new Intent();
		sendIntent.setAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");
		sendIntent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		// PageType 4 is sent with the push-notice request, and the same number is passed to
		// DialogNotice.create when the notice is opened.
		sendIntent.putExtra("PageType", 4);
		sendAction(sendIntent);
		
	}
	
	@Override
	protected void onDestroy() {
		// mReceiver is set by initAction, which onCreate runs, so this check only matters if
		// onCreate stopped before that call.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	private void initLayout(){
		calendar_content = (CalendarContentView) findViewById(R.id.calendar_content);
		rlayout_menstrual_cycle = (RelativeLayout) findViewById(R.id.rlayout_menstrual_cycle);
		tv_menstrual_value = (TextView) findViewById(R.id.tv_menstrual_value);
		rlayout_menstrual_days = (RelativeLayout) findViewById(R.id.rlayout_menstrual_days);
		tv_days_value = (TextView) findViewById(R.id.tv_days_value);
		
		// The listener reads both labels at tap time, turning the "去设置" placeholder into 0 and a
		// label such as "28" into 28. It stores the tapped date in mSelDate and opens the action
		// sheet, so a start or end commit resends the current length and cycle.
		calendar_content.setDateClick(new CalendarContentView.DateClick() {
			@Override
			public void onClickOnDate(String YearMonth) {
				String periodDayStr=tv_days_value.getText().toString().trim();
				String periodCycStr=tv_menstrual_value.getText().toString().trim();
				int PeriodDay=periodDayStr.equals("去设置")?0:Integer.valueOf(periodDayStr);
				int Period=periodCycStr.equals("去设置")?0:Integer.valueOf(periodCycStr);
				mSelDate = YearMonth;
				showSelectDialog(PeriodDay,Period);
			}
		});
		
		rlayout_menstrual_cycle.setOnClickListener(this);
		rlayout_menstrual_days.setOnClickListener(this);
		getTv_title().setOnClickListener(this);
	}
	
	private void initAction(){
		// The filter and receiver are each built only once, but the receiver is registered again
		// on every call to initAction.
		if(mIntentFilter == null){
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_PERIOD_LIST");
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_PERIOD");//记录月经
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_PUSH_NOTICE");//是否有推送提问
			mIntentFilter.addAction("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE");//提交问卷回应
		}
		
		if(mReceiver == null){
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					
					// The list query and the commit reply share one handler, because both carry a
					// full period record that refreshes the labels and the marks.
					if("HomePageLogic.ACTION_GET_PERIOD_LIST".equals(action)){
						getPeriodRecordResult(intent);
						
					}else if("HomePageLogic.ACTION_GET_PERIOD".equals(action)){
						getPeriodRecordResult(intent);
						
					}else if("HomePageLogic.ACTION_GET_PUSH_NOTICE".equals(action)){
						getNoticeResult(intent);
						
					}else if("QuestionnaireLogic.ACTION_COMMIT_QUESTIONNAIRE".equals(action)){
						getQuestionCommitResult(intent);
						
					}
				}
			};
		}
		GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
	}
	
	/*
	 * RecordDate	记录日期
	 * PeriodType	月经状态	1=经期开始,2=经期结束,3=清空,4=保存经期天数,5=保存经期周期
	 * PeriodDay	单次月经天数
	 * Period	月经周期
	 */
	private void CommitPeriod(String RecordDate,int PeriodType,int PeriodDay,int Period){
		// Every period change, including length and cycle, goes out as this one action with
		// Account's latest plan ID. Its reply comes back as ACTION_GET_PERIOD and is handled by
		// getPeriodRecordResult.
		Intent sendIntent = new Intent();
		sendIntent.setAction("HomePageLogic.ACTION_GET_PERIOD");
		sendIntent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		sendIntent.putExtra("WeightPlanExecutionID", Account.getLatestPlanID());
		sendIntent.putExtra("PeriodDate", RecordDate);//记录日期
		sendIntent.putExtra("PeriodType", PeriodType);
		sendIntent.putExtra("PeriodDay", PeriodDay);
		sendIntent.putExtra("Period", Period);
		sendAction(sendIntent);
	}
	
	private void showSelectDialog(final int PeriodDay,final int Period) {

		DialogActionSheet.Builder builder = new DialogActionSheet.Builder(this);
		// Start and end are always offered. The dialog field is assigned below before show(), so
		// these click handlers can dismiss it.
		builder.addMenu("经期开始", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommitPeriod(mSelDate, 1, PeriodDay, Period);
				mSelectDayDialog.dismiss();
			}
		});

		builder.addMenu("经期结束", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommitPeriod(mSelDate, 2, PeriodDay, Period);
				mSelectDayDialog.dismiss();
			}
		});
		
		// The period map is keyed by the unpadded "yyyy-M-d" date, such as "2019-3-5". This must
		// match the key built in getPeriodRecordResult.
		String key = mSelDate;
	
		// Clearing is offered only when the selected date already has status 1 in the calendar's
		// map; any other status, or a missing key, leaves just start and end.
		if(calendar_content.getPeriodMap().containsKey(key)){
			if(calendar_content.getPeriodMap().get(key)==1){
				builder.addMenu("清空", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommitPeriod(mSelDate, 3, PeriodDay, Period);
						mSelectDayDialog.dismiss();
					}
				});
			}
		}
		
		mSelectDayDialog = builder.create();
		mSelectDayDialog.show();
	}
	
	
	
	private void getPeriodRecord(String QueryTime){
		Intent sendIntent = new Intent();
		sendIntent.setAction("HomePageLogic.ACTION_GET_PERIOD_LIST");
		sendIntent.putExtra("QueryTime", QueryTime);
		sendIntent.putExtra("HomePageLogic.EXTRA_TAG", TAG);
		sendAction(sendIntent);
	}
	
	/**
	 * 提交问卷结果
	 * @param intent
	 */
	private void getQuestionCommitResult(Intent intent){
		String responseCode = intent.getStringExtra("QuestionnaireLogic.RES_CODE");
		String TAG = intent.getStringExtra("QuestionnaireLogic.EXTRA_TAG");
		if(TAG.equals(this.TAG)){
			// Code "000" means success and shows the confirmation dialog; any other code shows the
			// reply's message as a toast.
			if(responseCode.equals("000")){
				SuccessDialogUtil.getInstance().show(this, 0, "轻爱君收到啦~");
			}else {
				String msg = intent.getStringExtra("QuestionnaireLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}
	
	/**
	 * 获取推送提醒结果
	 * @param intent
	 */
	private void getNoticeResult(Intent intent){
		String responseCode = intent.getStringExtra("HomePageLogic.RES_CODE");
		String TAG = intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		if(TAG.equals(this.TAG)){
			if(responseCode.equals("000")){
				String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
				Gson gson = new Gson();
				questionNoticeEntity = gson.fromJson(infoStr,QuestionNoticeEntity.class);
				if(questionNoticeEntity != null){
					// A NoticeID of 0 means there is no question to show. The bar's views and
					// listeners are bound only here, so they stay null until such a notice
					// arrives, and their cases in onClick cannot fire before that.
					if(questionNoticeEntity.getNoticeID()!=0){
						rl_question = (RelativeLayout)findViewById(R.id.rl_question);
						im_close_question = (ImageView) rl_question.findViewById(R.id.im_close_question);
						tv_question_title = (TextView) rl_question.findViewById(R.id.tv_question_title);
						tv_click_record = (TextView) rl_question.findViewById(R.id.tv_click_record);
						
						im_close_question.setOnClickListener(this);
						tv_click_record.setOnClickListener(this);
						
						rl_question.setVisibility(View.VISIBLE);
						tv_question_title.setText(questionNoticeEntity.getNoticeTitle());
						
						// The bar starts 150dp below its place and slides up over 1.5 s; fillAfter
						// keeps it at the end position.
						TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dip2px(this, 150), 0f);
						animation.setDuration(1500);// 设置动画持续时间
						animation.setRepeatCount(0);// 设置重复次数
						animation.setFillAfter(true);
						rl_question.startAnimation(animation);
					}
				}
			}else {
				String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}
	
	private void getPeriodRecordResult(Intent intent) {
		String TAG=intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String responseCode = intent.getStringExtra("HomePageLogic.RES_CODE");
		if (TAG.equals(this.TAG)) {
			if (responseCode.equals("000")) {
				String responseBody = intent.getStringExtra("HomePageLogic.RES_BODY");
				Gson gson = new Gson();
				PeriodRecordEntity periodEntity = gson.fromJson(responseBody,PeriodRecordEntity.class);
				
				// A value of 0 from the server shows as the "去设置" placeholder, which the click
				// handlers turn back into 0 or a default.
				tv_days_value.setText(periodEntity.getDayNun()==0?"去设置":periodEntity.getDayNun()+"");
				tv_menstrual_value.setText(periodEntity.getCycle()==0?"去设置":periodEntity.getCycle()+"");
				
				// 保存天数或周期时不刷新日历标记
				int type = intent.getIntExtra("PeriodType", 0);
				// The type is read from the reply intent with a default of 0, so only replies that
				// carry 4 or 5 skip the rebuild of the marks.
				if (type==4||type==5)
					return;
				
				String yearStr="";
				String monthStr="";
				String dayStr="";
				String dateKey="";
				// A fresh map replaces the calendar's old one, so dates missing from this reply
				// lose their marks.
				HashMap<String, Integer> map=new HashMap<String,Integer>();
				List<PeriodItemEntity> lists = periodEntity.getPeriodItems();
			
				for (PeriodItemEntity periodItemEntity : lists) {
					String periodDate=periodItemEntity.getPeriodDate();
					yearStr=String.valueOf(DateUtil.getYearByDate(periodDate));
					monthStr=String.valueOf(DateUtil.getMonthByDate(periodDate));
					dayStr=String.valueOf(DateUtil.getDayByDate(periodDate));
					// Parts are joined with dashes, so 2019-1-11 and 2019-11-1 keep their own keys.
					// A later item overwrites an earlier one with the same key.
					dateKey=yearStr+"-"+monthStr+"-"+dayStr;
					map.put(dateKey, periodItemEntity.getPeriodStatus());
				}
				calendar_content.setPeriodMap(map);
			}
		}
	}


	/**
	 * 发送关闭问卷
	 */
	private void sendCloseQuestion(){
		Intent sendIntent = new Intent();
		sendIntent.setAction("QuestionnaireLogic.ACTION_CLOSE_QUESTIONNAIRE");
		sendIntent.putExtra("QuestionnaireLogic.EXTRA_TAG", TAG);
		// Reads questionNoticeEntity, so this needs a notice to have arrived; the close button
		// that calls it is wired only after one does.
		sendIntent.putExtra("NoticeID", questionNoticeEntity.getNoticeID());
		sendAction(sendIntent);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_title:
			// The year picker spans 2010 through the current year. This activity is its confirm
			// listener, so the pick arrives in result().
			new AlertView("选择日期",this,2010,Calendar.getInstance().get(Calendar.YEAR),this).show();
			break;
		case R.id.im_close_question:
			StatisticsManager.event("pushNotice_CloseButton");
			//发送关闭问卷
			sendCloseQuestion();
			// Slides the bar 150dp down over 1.5 s, and fillAfter leaves it there; its visibility
			// stays VISIBLE.
			TranslateAnimation down = new TranslateAnimation(0.0f, 0.0f, 0f, DensityUtil.dip2px(this, 150));
			down.setDuration(1500);// 设置动画持续时间
			down.setRepeatCount(0);// 设置重复次数
			down.setFillAfter(true);
			rl_question.startAnimation(down);
			break;
		case R.id.tv_click_record://显示提问对话框
			StatisticsManager.event("pushNotice_LogButton");
			// Uses the same slide as closing but over 3.5 s, while the notice dialog opens at once
			// and no close request is sent.
			TranslateAnimation down2 = new TranslateAnimation(0.0f, 0.0f, 0f, DensityUtil.dip2px(this, 150));
			down2.setDuration(3500);// 设置动画持续时间
			down2.setRepeatCount(0);// 设置重复次数
			down2.setFillAfter(true);
			rl_question.startAnimation(down2);
			DialogNotice.create(this, questionNoticeEntity,4).show();
			break;
		case R.id.rlayout_menstrual_cycle://设置月经周期选择器
			// Cycle picker from 1 to 90. The chosen text has its "天" suffix stripped before
			// parsing, so "28天" commits 28 as type 5, along with the current day count, or 7 when
			// none is set.
			SinglePickerView m1 = new SinglePickerView("月经周期",this,1,90, new OnSingleConfirmeListener(){
				@Override
				public void result(String value) {
					String periodDayStr=tv_days_value.getText().toString().trim();
					int PeriodDay=periodDayStr.equals("去设置")?7:Integer.valueOf(periodDayStr);
					CommitPeriod(mSelDate, 5, PeriodDay, Integer.valueOf(value.replace("天","")));
				}
			});
			m1.getYearView().setInitPosition(29);
			m1.show();
			break;
		case R.id.rlayout_menstrual_days://设置月经天数选择器
			// Day-count picker from 1 to 15, committed as type 4 with the current cycle, or 30
			// when it is unset. These defaults differ from the 0 that date taps send.
			SinglePickerView m = new SinglePickerView("月经天数", this, 1, 15, new OnSingleConfirmeListener() {
				@Override
				public void result(String value) {
					String periodCycStr = tv_menstrual_value.getText().toString().trim();
					int Period = periodCycStr.equals("去设置") ? 30 : Integer.valueOf(periodCycStr);
					CommitPeriod(mSelDate, 4,Integer.valueOf(value.replace("天", "")), Period);
				}
			});
			m.getYearView().setInitPosition(6);
			m.show();
			break;
		default:
			// Any other id is handed to BaseActivity's handler.
			super.onClick(v);
		}
	}
	
	@Override
	public void result(String years, String month, String day) {
		setTitle(years+month);
		// Each picker string ends in one unit character, which is cut off before parsing: "2020年"
		// gives 2020, and "3月" gives 3, which is stored as 2 for the calendar view.
		String Y = years.substring(0, years.length()-1);
		String M = month.substring(0, month.length()-1);
		currYear = Integer.valueOf(Y);
		currMonth = Integer.valueOf(M)-1;
		calendar_content.onDateClick(currYear,currMonth);
		// currMonth 为从 0 开始的月份，查询使用从 1 开始的月份
		getPeriodRecord(currYear+"-"+(currMonth+1));
	}
}
