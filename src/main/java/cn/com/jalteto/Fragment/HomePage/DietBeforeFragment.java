/*
 * Lists frequently eaten foods and recipes in a pull-to-refresh list, 20 per page. Data is
 * requested through sendAction with the action string HomePageLogic.ACTION_COMMENDFOODBEFOREN and
 * TypeId 2. The reply arrives as a broadcast with the same action, which the receiver set up in
 * initAction catches and commendFoodInfoResult handles. pageIndex is shared by the refresh
 * listeners and the reply handler: pulls choose which page to ask for, and each successful reply
 * advances it. Tapping a row opens a food or recipe details screen, while the adapter's own click
 * hands the chosen item back to the calling activity.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.jalteto.Activity.HomePage.RecipeDetailsActivity;
import cn.com.jalteto.Adapter.HomeModule.DietSearchCommendAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DietBeforeFragment extends BaseFragment {

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	
	private PullToRefreshListView lv_diet_search_before;
	private DietSearchCommendAdapter dietBeforeAdapter;
	private List<SearchFoodEntity> dietBeforeList = new ArrayList<SearchFoodEntity>();
	private static final int pageSize = 20;
	/**
	 * Next page to request, starting at 1; it advances only when a reply carries a list.
	 */
	private int pageIndex= 1;
	private String code;
	
	/**
	 * Set by the owner; sent with each request and reused as the result code passed to setResult.
	 */
	public int taskItemType;
	
	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		requestWindowNoTopView(true);
		
		// The receiver is registered before the first request is sent so the reply broadcast is
		// caught.
		initAction();
		getCommendFood(pageIndex);
		View view = inflater.inflate(R.layout.fragment_search_nominate, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		
		lv_diet_search_before = (PullToRefreshListView) view.findViewById(R.id.lv_diet_search_before);
		lv_diet_search_before.setMode(PullToRefreshBase.Mode.BOTH);
		lv_diet_search_before.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the next reply clear the list instead of appending to it.
				pageIndex = 1;
				getCommendFood(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for pageIndex, which the last successful reply already advanced,
				// e.g. 2 after the first page.
				getCommendFood(pageIndex);
			}
		});
		
		dietBeforeAdapter = new DietSearchCommendAdapter(getActivity(),dietBeforeList);
		lv_diet_search_before.setAdapter(dietBeforeAdapter);
		dietBeforeAdapter.setAdapterOnClickListener(new DietSearchCommendAdapter.AdapterOnClickListener() {
			
			@Override
			public void sendAdapterClickData(int position, SearchFoodEntity infoEntity) {
				Intent intent=new Intent();
				Gson gson= new Gson();
				String josn =gson.toJson(infoEntity);
				intent.putExtra("foodEntity",josn);
				// The item goes back as JSON under foodEntity with taskItemType as the result
				// code, and the host activity closes.
				getActivity().setResult(taskItemType, intent);
				getActivity().finish();
			}
		});
		
		lv_diet_search_before.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status 3 entries have nothing to open and only show a toast.
				if(dietBeforeList.get(position).getStatus()==3){
					NotifyUtil.showToast("暂无数据");
				}else{
					if(dietBeforeList.get(position).getMode()==1){
						Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
						intent.putExtra("OutsideFoodID", dietBeforeList.get(position).getOutsideFoodID());
						intent.putExtra("FoodID",dietBeforeList.get(position).getFoodID());
						// CollectionType is 1 for items with a nonzero FoodID and 3 for items
						// identified only by OutsideFoodID.
						if(dietBeforeList.get(position).getFoodID()!=0){
							intent.putExtra("CollectionType", 1);
						}else{
							intent.putExtra("CollectionType", 3);
						}
						intent.putExtra("Type", 1);
						startActivity(intent);
					}else{
						// Any mode other than 1 is treated as a recipe and passed whole as JSON.
						Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
						Gson gson = new Gson();
						String infoStr = gson.toJson(dietBeforeList.get(position));
						intent.putExtra("recipeEntity", infoStr);
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}
	
	/**
	 * 初始化广播
	 */
	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("HomePageLogic.ACTION_COMMENDFOODBEFOREN");
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if ("HomePageLogic.ACTION_COMMENDFOODBEFOREN".equals(action)) {
						commendFoodInfoResult(intent);
					}
				}

			};
		}
		getActivity().registerReceiver(mReceiver, mIntentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initAction.
		getActivity().unregisterReceiver(mReceiver);
	}
	
	/**
	 * 获取常吃饮食数据
	 */
	private void getCommendFood(int pageIndex) {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_COMMENDFOODBEFOREN");
		intent.putExtra("TaskItemType", taskItemType);
		intent.putExtra("TypeId", 2);
		intent.putExtra("PageSize", pageSize);
		intent.putExtra("PageIndex", pageIndex);
		sendAction(intent);
	}
	
	/**
	 * 常吃数据返回结果
	 * @param intent
	 */
	private void commendFoodInfoResult(Intent intent) {
		// Code "000" means success; any other code ends the refresh and shows RES_MSG as a toast.
		code = intent.getStringExtra("HomePageLogic.RES_CODE");
		if (code.equals("000")) {
			String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
			if (infoStr != null && !infoStr.equals("")) {
				PageBaseEntity<SearchFoodEntity> entity = new PageBaseEntity<SearchFoodEntity>();
				Type type = new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
				}.getType();
				entity = entity.json2Entity(infoStr, type);
				List<SearchFoodEntity> listInfo = entity.getDataObject();
				if (listInfo != null) {
					// Worked flow: the first reply with pageIndex 1 clears the list, appends up to
					// 20 items and sets pageIndex to 2; the next pull-up reply appends page 2 and
					// sets it to 3.
					if (pageIndex == 1) {
						dietBeforeList.clear();
					}
					dietBeforeList.addAll(listInfo);
					dietBeforeAdapter.notifyDataSetChanged();
					pageIndex++;
				}
				lv_diet_search_before.onRefreshComplete();
			}
		} else {
			lv_diet_search_before.onRefreshComplete();
			String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	
}
