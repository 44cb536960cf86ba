/*
 * Shows the details of one weight-loss plan and lets the user start it. onCreate binds the views
 * through initView and registers a response callback on DataManagement. Each onResume then calls
 * loadData, which reads the plan id and the running flag from the launching intent and requests
 * the plan detail. The callback fills the title, text, ratings, tags, images and success-case rows
 * from "ResultObject" and keeps that object in resultObject. The bottom button either goes
 * straight to WeightSetActivity through weightSets or first asks for confirmation in a
 * DialogSheet, and weightSets does nothing until a successful response has been stored.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.SuccessStoryDetailActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Goods.SuccessCaseEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanIntroduceActivity extends Activity implements View.OnClickListener{
	
	
	 private  DataManagement dataManagement;
	 private TextView tv_title,tv_plan_content,applayPeopleNum,dialogTitle;
	 /**
	  * Stays null until a response with code "000" arrives; weightSets reads the title, id and
	  * days from it.
	  */
	 private JSONObject resultObject;
	 private RatingBar rb_difficulty,rb_health,rb_shaping,rb_effect_body;
	 private ImageView iv_recipe,iv_movement,tips[],mImageViews[];
	 private TagGroup mTagGroup;
	 private LinearLayout llayout_cases;
	 private ArrayList<SuccessCaseEntity> caseEntityList;
     private ViewPager viewPager;
     private ViewGroup group;
     private int[] imgIdArray;
     private Button bt_bottom;
     private View view_dialog;
     /**
      * Set once in initView and passed to WeightSetActivity; loadData computes its own local copy
      * for the request instead.
      */
     private int weightPlanType;
     private Button bt_cancel,bt_subimt;
     /**
      * Refreshed from Account on every loadData; onClick uses it to decide whether to confirm
      * first.
      */
     private int getLatestPlanNum;
     private int latestPlanStatus;//目前执行计划的状态
     /**
      * Read from the intent extra "IsRuning", which defaults to 0; a value of 1 marks the plan as
      * already running.
      */
     private int isRuning;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_introduce);
		setTitle("方案介绍");
		initView();
	    dataManagement = new DataManagement();
	    // The callback is registered before onResume runs, so the first response from loadData is
	    // already handled.
	    dataManagement.setOrdersGoods(new OrdersGoods(){
			@Override
			public void requestSuccessful(JSONObject jObjec, String tag) {
				if (null != jObjec) {
					String resultCode = jObjec.optString("ResultCode");
					// Only code "000" with this exact tag updates the screen; other codes are
					// ignored, and requestFailed is empty, so on failure the views keep their
					// previous contents.
					if(resultCode.equals("000") && "DataManagement.GET_WEIGHT_PLAN_DETAIL".equals(tag)){
						     resultObject = jObjec.optJSONObject("ResultObject");
							 String WeightPlanTitle = resultObject.optString("WeightPlanTitle");
							 tv_title.setText(WeightPlanTitle);
							 // Prepares the inline dialog text with this plan's title; the
							 // bottom-button path builds its message from
							 // Account.getLatestPlanName instead.
							 dialogTitle.setText("你确定要替换掉" +WeightPlanTitle + "计划吗？");
							 String content = resultObject.optString("Content");
							 tv_plan_content.setText(content);
							 String applayPeopless = resultObject.optString("ApplayPeopleNum");
							 applayPeopleNum.setText(applayPeopless+"人使用");
							 String loseweightNum = resultObject.optString("LoseweightNum");
							 rb_effect_body.setRating(Float.valueOf(loseweightNum));
							 String days = resultObject.optString("Days");
							 String applayCrowds = resultObject.optString("ApplayCrowds");
							 // The crowds value is pipe-separated and "\\|" escapes the regex
							 // metacharacter, so "A|B" becomes the two tags "A" and "B".
							 String[] applayCList = applayCrowds.split("\\|");
							 mTagGroup.setTags(applayCList);
							 String execDifficultyNum = resultObject.optString("ExecDifficultyNum");
							 rb_difficulty.setRating(Float.valueOf(execDifficultyNum));
							 String mouldingNum = resultObject.optString("MouldingNum");
							 rb_shaping.setRating(Float.valueOf(mouldingNum));
							 String healthNum = resultObject.optString("HealthNum");
							 rb_health.setRating(Float.valueOf(healthNum));
							 String imgFoodUrl = resultObject.optString("ImgFoodUrl");
							 String imgSportUrl = resultObject.optString("ImgSportUrl");
							 String imgUrl = resultObject.optString("ImgUrl");
							 String WeightPlanType =  resultObject.optString("WeightPlanType");
							 String successCase = resultObject.optString("successCase");
							Gson gson =new Gson();
							 // successCase holds a JSON array string, which is parsed into
							 // SuccessCaseEntity objects through the TypeToken so the generic
							 // element type is kept.
							 caseEntityList =gson.fromJson(successCase, new TypeToken<ArrayList<SuccessCaseEntity>>() {
								  }.getType());
							 
						    ImageLoaderTool.displaySrcImage(iv_movement, imgSportUrl, R.mipmap.ic_bg);
						    ImageLoaderTool.displaySrcImage(iv_recipe, imgFoodUrl, R.mipmap.ic_bg);
						    // Each resume reloads the data, so old case rows are cleared first;
						    // without this the rows would be appended twice.
						    llayout_cases.removeAllViews();
						    for (int i = 0; i < caseEntityList.size(); i++) {
						    	final SuccessCaseEntity caseEntity = caseEntityList.get(i);
						    	View view = LayoutInflater.from(PlanIntroduceActivity.this.getApplicationContext()).inflate(R.layout.view_success_case, null);
						    	ImageView iv_photo = (ImageView)view.findViewById(R.id.iv_photo);
						    	// This local shadows the field of the same name and only sets the
						    	// row's title.
						    	TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
						    	tv_title.setText(caseEntity.getMemberShowCaseTitle());
						    	ImageLoaderTool.displaySrcImage(iv_photo, caseEntity.getCaseImgUrl(), 0);
						    	view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(PlanIntroduceActivity.this,SuccessStoryDetailActivity.class);
										// CaseID comes as a string and is parsed to an int before
										// being passed under "caseId".
										int caseId = Integer.valueOf(caseEntity.getCaseID());
										intent.putExtra("caseId", caseId);
										startActivity(intent);
									}
								});
						    	llayout_cases.addView(view);
							}
					}
				}
			}
			
			@Override
			public void requestFailed(JSONObject jObjec, String tag) {
				
				
			}

		});
	    // Logged once per creation, while the plan data reloads on every resume.
	    StatisticsManager.event("page_PlanDetial");
	}
	
	@Override
	public void  onResume(){
		super.onResume();
		// Reloading here picks up plan changes made in Account while another screen was in front.
		loadData();
		
	}
	

	public void initView(){
		 tv_title = (TextView)findViewById(R.id.tv_title);
		 tv_plan_content = (TextView)findViewById(R.id.tv_plan_content);
		 view_dialog = findViewById(R.id.view_dialog);
		 dialogTitle = (TextView)view_dialog.findViewById(R.id.tv_content);
		 bt_cancel = (Button)view_dialog.findViewById(R.id.bt_cancel);
		 bt_cancel.setText("否");
		 bt_subimt = (Button)view_dialog.findViewById(R.id.bt_subimt);
		 bt_subimt.setText("是");
		 bt_cancel.setOnClickListener(this);
		 bt_subimt.setOnClickListener(this);
		 applayPeopleNum = (TextView)findViewById(R.id.tv_applayPeopleNum);
		 ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		 iv_back.setOnClickListener(this);
		 TextView tv_success_stories = (TextView)findViewById(R.id.tv_success_stories);
		 tv_success_stories.setOnClickListener(this);
		 rb_difficulty = (RatingBar)findViewById(R.id.rb_difficulty);
		 rb_health = (RatingBar)findViewById(R.id.rb_health);
		 rb_shaping = (RatingBar)findViewById(R.id.rb_shaping);
		 rb_effect_body = (RatingBar)findViewById(R.id.rb_effect_body);
		 iv_recipe = (ImageView)findViewById(R.id.iv_Recipe);
		 mTagGroup = (TagGroup)findViewById(R.id.tag_group);
		 iv_movement = (ImageView)findViewById(R.id.iv_movement);
		 llayout_cases = (LinearLayout)findViewById(R.id.llayout_cases);
		 bt_bottom = (Button)findViewById(R.id.bt_bottom);
		 // This local shadows the field. A count above 1 gives type 2, otherwise type 1; for
		 // example, 3 gives 2, and 0 or 1 gives 1.
		 int getLatestPlanNum = Account.getLatestPlanNum();
		 if(getLatestPlanNum > 1){
			 weightPlanType = 2;//切换过一次方案的话，变成二期
		 }else{
			 weightPlanType = 1;//初始注册为一期
		 }
	}
	
	public void loadData(){
		 getLatestPlanNum = Account.getLatestPlanNum();
		 latestPlanStatus = Account.getLatestPlanStatus();
		 int WeightPlanType;
		 // Same rule as initView, recomputed on each load; this value is sent in the request, not
		 // stored in the field.
		 if(getLatestPlanNum > 1 ){  //计划编号大于一说明切换过期
			 WeightPlanType = 2;//切换过一次方案的话，变成二期
		    	 }else{
		    	  WeightPlanType = 1;//初始注册为一期
		        }
		 String SWeightPlanID = getIntent().getStringExtra("SWeightPlanID");
		 isRuning = getIntent().getIntExtra("IsRuning", 0);
		 // A running plan greys the button, and this method attaches no click listener to it.
		 if(isRuning == 1){
			 bt_bottom.setText("正在执行");
			 bt_bottom.setBackgroundColor(Color.parseColor("#999999"));
		 }else{
			 bt_bottom.setOnClickListener(this);
		 }
		 JSONObject jsonObject = new JSONObject();
         try {
			jsonObject.put("WeightPlanType", WeightPlanType);
			// If the intent has no "SWeightPlanID", org.json's put with a null value leaves the
			// key out of the request.
			jsonObject.put("WeightPlanID", SWeightPlanID);
			
			dataManagement.getWeightPlanDetail(jsonObject, "DataManagement.GET_WEIGHT_PLAN_DETAIL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
            case R.id.bt_bottom:
            	// Confirmation is needed only when a plan is recorded (count at least 1) and its
            	// status is 1. For example, count 2 with status 1 shows the dialog, while count 0
            	// goes straight to weightSets.
            	if(getLatestPlanNum >= 1 && latestPlanStatus == 1){
            	 final DialogSheet dialogSheet = DialogSheet.create(this);
        		
 				dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
 					@Override
 					public void left() {
 						super.left();
 					}
 					@Override
 					public void right() {
 						super.right();
 						// right() is the only dialog callback that proceeds; left() and
 						// onDismiss() just close.
 						weightSets();
 					}
 					@Override
 					public void onDismiss() {
 						super.onDismiss();
 						
 					}
 				});
        		dialogSheet.show();
        		// The texts are set after show(), and the message names the current plan from
        		// Account, not the one on this screen.
        		dialogSheet.resetTvValue("", "你确定要替换'"+ Account.getLatestPlanName()+"'计划吗？", "否", "是", null);
        		
            	break;
                 }else{
                	weightSets();
                	break;
                 }
            case R.id.tv_success_stories:
            	StatisticsManager.event("planDetial_SucceedSampleButton");
                // Opens the general success-stories list without any extras.
                Intent intent = new Intent(PlanIntroduceActivity.this,SuccessStoriesActivity.class);
    			startActivity(intent);
            	break;
		}
	}
	
	public void weightSets(){
		 // Tapping before the detail has loaded does nothing, since the extras below come from the
		 // response.
		 if (resultObject == null) {
			 return;
		 }
		 Intent intent = new Intent(PlanIntroduceActivity.this,WeightSetActivity.class);
		 intent.putExtra("Days", resultObject.optString("Days"));
		 intent.putExtra("WeightPlanTitle",resultObject.optString("WeightPlanTitle"));
		 intent.putExtra("WeightPlanID",resultObject.optString("WeightPlanID"));
		 intent.putExtra("IsForce","2");
		 // Uses the type computed in initView, not the one sent in loadData's request.
		 intent.putExtra("WeightPlanType", weightPlanType);// 传递方案类型
		 // The inline confirmation view is hidden before leaving, so it is not still showing when
		 // the user comes back.
		 view_dialog.setVisibility(View.GONE);
		 startActivity(intent);
	}

}
