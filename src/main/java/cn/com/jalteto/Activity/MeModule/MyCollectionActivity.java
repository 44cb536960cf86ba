/*
 * Hosts three collection lists (articles, food and movement) in a swipeable pager, with a matching
 * row of tab headers. initView must run before initData, because initData attaches the adapter and
 * page listener to the pager that initView looks up. Tapping a header moves the pager and restyles
 * the headers. Swiping does the same through the page listener, which also calls onResume on the
 * newly shown fragment for any page but the first. Position i in the pager, mRlTabs, textViews and
 * vLines always refers to the same tab.
 */
package cn.com.jalteto.Activity.MeModule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.CollectionFragment;
import cn.com.jalteto.Fragment.MeModule.FoodFragment;
import cn.com.jalteto.Fragment.MeModule.MovementFrament;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener {
	private GApplication mApp;
	private ViewPager mPager;
	/**
	 * Indexes 0, 1 and 2 are the article, food and movement headers, in pager order.
	 */
	private RelativeLayout[] mRlTabs = new RelativeLayout[3];
	private View[] vLines=new View[3];
	private TextView[] textViews=new TextView[3];
	

	private ArrayList<Fragment> fragmentsList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initView();
		initData();
	}
	public void initData() {
		CollectionFragment articleFragment = new CollectionFragment();
		FoodFragment foodFragment = new FoodFragment();

		List<Fragment> fragments = new ArrayList<Fragment>();
		MovementFrament movementFrament=new MovementFrament();

		fragmentsList = new ArrayList<Fragment>();

		fragmentsList.add(articleFragment);
		fragmentsList.add(foodFragment);
		fragmentsList.add(movementFrament);

		// The adapter serves the fragment instances built above, so each page is the same object
		// that onPageSelected later reaches through fragmentsList.
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return fragmentsList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentsList.size();
			}

		});

		mPager.addOnPageChangeListener(new MyOnPageChangeListener());

	}

	public void initView() {
		mPager = (ViewPager) findViewById(R.id.viewPager);
		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		mRlTabs[0] = (RelativeLayout) findViewById(R.id.rl_article);
		mRlTabs[1] = (RelativeLayout) findViewById(R.id.rl_food);
		mRlTabs[2] = (RelativeLayout) findViewById(R.id.rl_movement);
		textViews[0]=(TextView) findViewById(R.id.tv_article);
		textViews[1]=(TextView) findViewById(R.id.tv_food);
		textViews[2]=(TextView) findViewById(R.id.tv_movement);
		vLines[0]=(View) findViewById(R.id.v_line_article);
		vLines[1]=(View) findViewById(R.id.v_line_food);
		vLines[2]=(View) findViewById(R.id.v_line_movement);
		int j = mRlTabs.length;
		for (int i = 0; i < j; i++) {
			mRlTabs[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_article:
			// Setting the item fires onPageSelected when the page actually changes, so selectTab
			// can run twice for one tap; repeating it gives the same result.
			mPager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.rl_food:
			mPager.setCurrentItem(1);
			selectTab(1);
			break;
		case R.id.rl_movement:
			mPager.setCurrentItem(2);
			selectTab(2);
			break;
		default:
			break;
		}
	}
	/**
	 * Marks one tab active and the rest inactive. The active tab's underline is shown and its
	 * label takes the queryLine colour. Every other tab's underline is gone and its label takes
	 * c999999. For example, position 1 highlights index 1 and dims indexes 0 and 2.
	 */
	private void selectTab(int position){
		for (int i = 0; i < vLines.length; i++) {
			if(i==position){
				vLines[i].setVisibility(View.VISIBLE);
				textViews[i].setTextColor(getResources().getColor(R.color.queryLine));
			}else{
				vLines[i].setVisibility(View.GONE);
				textViews[i].setTextColor(getResources().getColor(R.color.c999999));
			}
			
		}
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int postion) {
			selectTab(postion);
			// Page 0 is skipped; pages 1 and 2 get onResume called directly each time they are
			// selected.
			if (postion != 0) {
				fragmentsList.get(postion).onResume();
			}

		}

	}

}
