/*
 * Shows one promotion activity whose id arrives in the "ActivityID" extra. onCreate sends two
 * requests through sendAction, one for the activity detail and one for its member list. A single
 * receiver sends each result broadcast to its handler by action. The detail handler fills the
 * cover image and description and adds one inflated medal view per medal item to llayout_medals,
 * while the member handler adds one view per member to llayout_members. The stored detail entity
 * and medal list feed the exchange click, which opens the order screen; tapping the cover opens
 * IntroducePromotionActivity.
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
import cn.com.jalteto.Activity.HomePage.OrdersSubmittedDetailsActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Activity.ActivityDetailEntity;
import cn.com.ralratra.entity.Activity.ActivityMemberEntity;
import cn.com.ralratra.entity.Activity.ConvertMedalItem;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PromotionActivity extends BaseActivity {
	
    private final String    TAG         = "PromotionActivity";
    
    private BroadcastReceiver mReceiver;  
    private IntentFilter      mIntentFilter;
    
	/**
	 * Defaults to 0 when the starting intent has no "ActivityID" extra. It is sent with both
	 * requests and passed to both screens opened from here.
	 */
	private int ActivityId;
	
	private ImageView   iv_promotion_photo;
	private TextView    tv_promotion_desc;
	
	/**
	 * medalList and promotionEntity stay null until a successful detail result, and onClick checks
	 * both before building the exchange intent.
	 */
	private List<ConvertMedalItem> medalList;
	private ActivityDetailEntity promotionEntity;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_promotion);
        
        // initData runs first so ActivityId is set before the two requests, and initAction
        // registers the receiver before they are sent.
        initData();
        initLayout();
        initAction();
        getActivityDetail();
        getActivityMemberList();
        setTitle("活动");
    }
    
    private void initData() {
    	ActivityId = getIntent().getIntExtra("ActivityID", 0);
    }
    
    private void initLayout() {
    	iv_promotion_photo = (ImageView)findViewById(R.id.iv_promotion_photo);
    	tv_promotion_desc = (TextView)findViewById(R.id.tv_promotion_desc);
    }
    
    private void initAction() {
    	
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("ActivityLogic.ACTION_GET_ACTIVITY_DETAIL");
            mIntentFilter.addAction("ActivityLogic.ACTION_GET_ACTIVITY_MEMBER_LIST");
        }
        
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() { 
                @Override 
                public void onReceive(Context context, Intent intent) {

                    final String action = intent.getAction();
                    
                    // The receiver dispatches only by action; each handler then checks the tag
                    // itself.
                    if ("ActivityLogic.ACTION_GET_ACTIVITY_DETAIL".equals(action)) {
                    	getActivityDetailResult(intent);
                    } else if ("ActivityLogic.ACTION_GET_ACTIVITY_MEMBER_LIST".equals(action)) {
                    	getActivityMemberListResult(intent);
                    }
                }
            };
        } 
        
        registerReceiver(mReceiver, mIntentFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Unregistered without a null check; initAction, called from onCreate, always assigns
        // mReceiver before this point.
        unregisterReceiver(mReceiver);
    }
    
    private void getActivityDetail() {
		Intent intent = new Intent();
		intent.setAction("ActivityLogic.ACTION_GET_ACTIVITY_DETAIL");
		intent.putExtra("ActivityLogic.EXTRA_TAG", TAG);
		intent.putExtra("ActivityID", ActivityId);
		sendAction(intent);
    }
    
    private void getActivityMemberList() {
		Intent intent = new Intent();
		intent.setAction("ActivityLogic.ACTION_GET_ACTIVITY_MEMBER_LIST");
		intent.putExtra("ActivityLogic.EXTRA_TAG", TAG);
		intent.putExtra("ActivityID", ActivityId);
		sendAction(intent);
    }
    
    private void getActivityDetailResult(Intent intent) {
    	final String tag = intent.getStringExtra("ActivityLogic.EXTRA_TAG");
    	final String code = intent.getStringExtra("ActivityLogic.RES_CODE"); 
    	
    	// A result whose tag differs from TAG belongs to another screen and is dropped without any
    	// feedback.
    	if (tag.equals(TAG)) {
        	if (code.equals("000")) {
        		String responseBody = intent.getStringExtra("ActivityLogic.RES_BODY");        		
                // Gson parses the JSON body straight into ActivityDetailEntity, which is kept for
                // the exchange click in onClick.
                promotionEntity = new Gson().fromJson(responseBody, ActivityDetailEntity.class);       
                ImageLoaderTool.displaySrcImage(iv_promotion_photo, promotionEntity.getImgUrl(), 0);
                // The listener captures ActivityId, so the introduce screen gets the same id this
                // screen was started with.
                iv_promotion_photo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent toIntroduce = new Intent();
						toIntroduce.setClass(PromotionActivity.this, IntroducePromotionActivity.class);
						toIntroduce.putExtra("ActivityID", ActivityId);
						startActivity(toIntroduce);
						
					}
				});
                tv_promotion_desc.setText(promotionEntity.getConvertQuantity());
                if(promotionEntity.getActivityStatus() == 2 || promotionEntity.getConvertStatus() == 1) {
                }else if(promotionEntity.getConvertStatus() == 2) {
                }
                medalList = promotionEntity.getConvertMedalItems();
                // Each medal item inflates view_medal without a parent and appends it to
                // llayout_medals. Nothing clears the container, so a second successful result
                // would add a second set of views.
                for(ConvertMedalItem item: medalList) {
                	View view = LayoutInflater.from(this).inflate(R.layout.view_medal, null);
                	ImageView iv_medal_photo = (ImageView)view.findViewById(R.id.iv_medal_photo);
                	TextView tv_medal_name = (TextView)view.findViewById(R.id.tv_medal_name);
                	TextView tv_collection_tip = (TextView)view.findViewById(R.id.tv_collection_tip);
                	TextView tv_collection_num = (TextView)view.findViewById(R.id.tv_collection_num);
                	TextView tv_medal_num = (TextView)view.findViewById(R.id.tv_medal_num);
                	// Medal status 1 shows the normal image; any other status shows the locked
                	// image.
                	ImageLoaderTool.displaySrcImage(iv_medal_photo, item.getMedalStatus() == 1 ? item.getImgUrl() : item.getLockImgUrl(), 0);
                	tv_medal_name.setText("" + item.getMedalName());
                	// When the counts are equal, for example 3 of 3, the tip reads "已集齐" and the
                	// count shows just "3". Otherwise, for example 1 of 3, it reads "已收集" with
                	// "1/3".
                	if(item.getHaveNum() == item.getNeedNum()) {
                		tv_collection_tip.setText("已集齐");
                		tv_collection_num.setText("" + item.getHaveNum());
                	}else {
                		tv_collection_tip.setText("已收集");
                		tv_collection_num.setText(item.getHaveNum() + "/" + item.getNeedNum());
                	}
                	// This shows the needed count on its own, separate from the collected count
                	// above.
                	tv_medal_num.setText("" + item.getNeedNum());
                	((LinearLayout)findViewById(R.id.llayout_medals)).addView(view);
                }
                
        	} else {
                String msg = intent.getStringExtra("ActivityLogic.RES_MSG");
                NotifyUtil.showToast(msg);
        	}
    	}
    }
    
    private void getActivityMemberListResult(Intent intent) {
    	final String tag = intent.getStringExtra("ActivityLogic.EXTRA_TAG");
    	final String code = intent.getStringExtra("ActivityLogic.RES_CODE");   
    	
    	if (tag.equals(TAG)) {
    		// Only code "000" changes the screen; for any other code this handler does nothing.
    		if (code.equals("000")) {
    			String responseBody = intent.getStringExtra("ActivityLogic.RES_BODY");
    			// The TypeToken captures the full generic type, so the page's items are parsed as
    			// ActivityMemberEntity; getDataObject then yields them as a list.
    			PageBaseEntity<ActivityMemberEntity> entity = new PageBaseEntity<ActivityMemberEntity>().json2Entity(responseBody, new TypeToken<PageBaseEntity<ActivityMemberEntity>>(){}.getType());
    			List<ActivityMemberEntity> memberList = entity.getDataObject();
    			for(ActivityMemberEntity member: memberList) {
    				View view = LayoutInflater.from(this).inflate(R.layout.view_member, null);
    				ImageView civ_member_photo = (ImageView)view.findViewById(R.id.civ_member_photo);
    				TextView tv_member_name = (TextView)view.findViewById(R.id.tv_member_name);
    				TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
    				TextView tv_desc = (TextView)view.findViewById(R.id.tv_desc);
    				ImageLoaderTool.displaySrcImage(civ_member_photo, member.getPortrait(), 0);
    				tv_member_name.setText(member.getName());
    				// The exchange time is formatted by ViewUtil.getStandardDate before display.
    				tv_time.setText(ViewUtil.getStandardDate(member.getExchangeTime()));
    				((LinearLayout)findViewById(R.id.llayout_members)).addView(view);
    			}    			
    		}
    	}
    	
    }
    
    /**
     * Handles the tv_exchange button and passes every other click to BaseActivity's onClick.
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.tv_exchange:
				// Until a successful detail result has arrived, a tap on exchange does nothing.
				if (promotionEntity == null || medalList == null) {
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("isPromotion", true);
				intent.putExtra("ActivityID", ActivityId);
				intent.putExtra("GoodsName", promotionEntity.getGoodsName());
				intent.putExtra("GoodsImgUrl", promotionEntity.getGoodsImgUrl());
				// MedalNum is the number of medal items in the list, so 3 items give 3, not a sum
				// of collected counts.
				intent.putExtra("MedalNum", medalList.size());
				intent.setClass(this, OrdersSubmittedDetailsActivity.class);
    			startActivity(intent);
    		break;
    	default:
    		super.onClick(v);
    		break;
    	}
    }
}
