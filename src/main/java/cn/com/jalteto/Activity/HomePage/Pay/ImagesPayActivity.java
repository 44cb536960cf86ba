/*
 * Shows a list of diet images, passed in as JSON, in a swipeable full-screen pager with an
 * "index/total" title, and lets the user delete the image on screen. onCreate decodes the list and
 * builds one image view per entry; initViews rebuilds those views and a fresh adapter after every
 * deletion. mIndex is shared by the page listener, which updates it on each swipe, and by the
 * delete handler, which removes that entry. The back button returns the remaining list as JSON
 * under "ImageEntityList" with result code 10088.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.GlImageView;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.DietImageEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 幻灯片显示图片，可以删除
 */
public class ImagesPayActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    private ViewPager mViewPager;
    
    private TextView tv_Image_title;
    
    private ImageAdapter mImageAdapter;
    
    /**
     * Kept parallel to mImagesList, so view i shows entry i; initViews rebuilds it from scratch
     * whenever the list changes.
     */
    private List<GlImageView> mImageViewsList;

    
    
    //mIndex 指当前图片下标，从0开始
    private int mIndex;
    private Gson mGson =new Gson();
    
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mBroadcastReceiver;
    private ImageView im_back,im_delete;
    
    /**
     * Falls back to -1 when the intent has no "FoodRecordID"; it is only copied into each delete
     * request.
     */
    private int mFoodRecordID;
    
    //VIEWPAGER列表
    private List<DietImageEntity> mImagesList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mImagesList = mGson.fromJson(getIntent().getStringExtra("images_list"), 
        		new TypeToken<List<DietImageEntity>>(){}.getType());
        mIndex = intent.getIntExtra("clickIndex", 0);
        mFoodRecordID =  intent.getIntExtra("FoodRecordID", -1);
        // Returning before setContentView leaves mBroadcastReceiver null, which is why onDestroy
        // checks it before unregistering.
        if(mImagesList==null || mImagesList.size()==0){
        	finish();
        	return;
        }           
        
        mImageViewsList = new ArrayList<GlImageView>();
        
        
        setContentView(R.layout.activity_images_pay);
        requestWindowNoTopView(true);
        
        im_back = (ImageView) findViewById(R.id.im_back);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        tv_Image_title = (TextView)findViewById(R.id.tv_Image_title);
        
        im_back.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        
        // With a single image the title is fixed at "1/1" whatever clickIndex was passed.
        if(mImagesList.size()!=1)
        	tv_Image_title.setText((mIndex+1)+"/"+mImagesList.size());
        else
        	tv_Image_title.setText("1/1");
        mViewPager = (ViewPager)findViewById(R.id.vp_activity_images);
        // The listener is added before the adapter is set, so page changes made during setup
        // already reach onPageSelected and keep mIndex and the title in step.
        mViewPager.addOnPageChangeListener(this);
        initViews();
        mViewPager.setCurrentItem(mIndex);

        
        initAction();
        
    }
    /**
	 * @Description: 初始化广播
	 */
	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter
					.addAction("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE");
		}
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// This is the same action string that SendDeleteImageInfo puts on its delete
					// request.
					if(intent.getAction().equals(("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE"))){
						getUpdataResult(intent);
					}	
				}
			};

		}
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}



	private void initViews() {
		mImageViewsList.clear();
    	for(int i=0 ;i<mImagesList.size();i++){
    		String ImageUrl = mImagesList.get(i).getImgUrl();
    	    ViewGroup.LayoutParams pams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    		// Each view shows the placeholder first until ImageLoaderTool supplies the image from
    		// the URL.
    		GlImageView imageView = new GlImageView(this);
    		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		imageView.setLayoutParams(pams);
    		imageView.setImageResource(R.mipmap.placehold_image);
    		ImageLoaderTool.displaySrcImage(imageView, ImageUrl, R.mipmap.placehold_image);
    		mImageViewsList.add(imageView);
    	}
    	mImageAdapter = new ImageAdapter();
    	mViewPager.setAdapter(mImageAdapter);
    	// A new adapter starts at page 0, so the pager is moved back to the image at mIndex.
    	mViewPager.setCurrentItem(mIndex);
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	/**
	 * @Description:  收到回执后的操作
	 * @param intent
	 */
	private void getUpdataResult(Intent intent) {
		// Only failures are reported: any code other than "000" shows RES_MSG as a toast, and
		// success is ignored.
		if (!intent.getStringExtra("HomePagePayLogic.RES_CODE")
				.equals("000")) {
			String msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
    


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.im_back:
			Intent mIntent =new Intent();
			mIntent.putExtra("ImageEntityList", new Gson().toJson(mImagesList));
			setResult(10088,mIntent);
			finish();
			break;
		case R.id.im_delete:
			// This branch handles any image that is not the last: once it is removed, the next
			// image moves into slot mIndex, so mIndex stays as it is.
			if(mIndex < mImagesList.size() && mIndex+1 != mImagesList.size()){
				/**
				 * 从容器删除,并且服务器删除
				 */
				SendDeleteImageInfo(mImagesList.get(mIndex));
				mImagesList.remove(mIndex);
				initViews();
				tv_Image_title.setText((mIndex+1)+"/"+mImagesList.size());
			}else if(mIndex+1 == mImagesList.size() && mIndex != 1 && mIndex >= 0){
				// mIndex is -1 once the last image is gone, and there is nothing left to delete.
				/**
				 * 从容器删除,并且服务器删除
				 */
				SendDeleteImageInfo(mImagesList.get(mIndex));
				mImagesList.remove(mIndex);
				mIndex = mImagesList.size()-1;
				initViews();
				tv_Image_title.setText((mIndex+1)+"/"+mImagesList.size());
			}else if(mIndex+1 == mImagesList.size() && mIndex==1){
				/**
				 * 从容器删除,并且服务器删除
				 */
				SendDeleteImageInfo(mImagesList.get(mIndex));
				mImagesList.remove(mIndex);

				mIndex = mImagesList.size()-1;
				initViews();
				tv_Image_title.setText((mIndex+1)+"/"+mImagesList.size());
				
			}else if(mIndex ==1){
				/**
				 * 从容器删除,并且服务器删除
				 */
				SendDeleteImageInfo(mImagesList.get(mIndex));
				mImagesList.remove(mIndex);
				Intent mIntent1 =new Intent();
				mIntent1.putExtra("ImageEntityList", new Gson().toJson(mImagesList));
				setResult(10088,mIntent1);	
				finish();

			}
			
			break;
			
		}
		
	}
	/**
	 * @Description:  发送删除图片给服务器
	 * @param entity
	 */
	private void SendDeleteImageInfo(DietImageEntity entity ) {
		Intent intent = new Intent();
		intent.setAction("HomePagePayLogic.ACTION_SENDDIETTASKIMAGE");
		intent.putExtra("FoodImgID", entity.getFoodImgID());
		// OperationType 3 marks the request as a deletion; Tags is sent empty.
		intent.putExtra("OperationType", 3);
		intent.putExtra("FoodRecordID", mFoodRecordID);
		intent.putExtra("ImgUrl", entity.getImgUrl());
		intent.putExtra("GenerateImgUrl", entity.getGenerateImgUrl());
		intent.putExtra("Height", entity.getHeight());
		intent.putExtra("Width", entity.getWidth());
		intent.putExtra("Tags", "");
		sendAction(intent);
		
	}
	/**
	 * Serves the views already built in mImageViewsList rather than inflating new ones, so
	 * instantiateItem only attaches them to the pager.
	 */
	class ImageAdapter extends PagerAdapter{



		@Override
		public int getCount() {
			return mImageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A view matches by identity because instantiateItem returns the view itself as the
			// page key.
			return view == object;
		}

	    @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
			// The bounds check covers calls for a position that no longer exists once a deletion
			// has shortened the list.
			if(mImageViewsList.size()>position)
	            container.removeView((View)mImageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = (ImageView)mImageViewsList.get(position);
            container.addView(img);
            return img;
        }
		

		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int index) {
		// Keeping mIndex here makes the delete button act on whichever image the user has swiped
		// to.
		mIndex = index;
		tv_Image_title.setText((index+1)+"/"+mImagesList.size());
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	
	
}
