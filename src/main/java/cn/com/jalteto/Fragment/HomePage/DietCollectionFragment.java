/*
 * Lists the user's collected foods and recipes in a paged pull-to-refresh list, 20 per page. A
 * request goes out through sendAction with the action HomePageLogic.ACTION_COMMENDFOODCOLLECTION
 * and TypeId 3. The answering broadcast with the same action reaches the receiver from initAction
 * and then commendFoodInfoResult. The refresh listeners and the reply handler share pageIndex:
 * pull-down restarts at page 1, pull-up asks for the page after the last one loaded, and each
 * reply with a list moves it on. When the first page comes back empty, an empty-state view
 * replaces the list. Row taps open details, and the adapter click returns the item to the calling
 * activity.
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
import android.widget.RelativeLayout;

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

public class DietCollectionFragment extends BaseFragment {

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private PullToRefreshListView lv_diet_search_collection;
	/**
	 * Shown in place of the list when the first page of results is empty.
	 */
	private RelativeLayout rl_empty_view;
	private DietSearchCommendAdapter dietCollectionAdapter;
	private List<SearchFoodEntity> dietCollectionList = new ArrayList<SearchFoodEntity>();
	private static final int pageSize = 20;
	/**
	 * Page to ask for next; starts at 1 and grows by one per reply that carries a list, even an
	 * empty one.
	 */
	private int pageIndex = 1;
	private String code;
	
	/**
	 * Set by the owner; sent with every request and used as the result code when an item is handed
	 * back.
	 */
	public int taskItemType;

	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		requestWindowNoTopView(true);

		// Registering first means the reply to this opening request is not missed.
		initAction();
		getCommendFood(pageIndex);
		View view = inflater.inflate(R.layout.fragment_search_nominate, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);

		// Reuses the layout and list id of the frequently eaten screen.
		lv_diet_search_collection = (PullToRefreshListView) view.findViewById(R.id.lv_diet_search_before);
		lv_diet_search_collection.setMode(PullToRefreshBase.Mode.BOTH);
		lv_diet_search_collection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A reset to 1 makes the next reply replace the list and re-check the empty state.
				pageIndex = 1;
				getCommendFood(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the last one loaded, e.g. 3 once pages 1 and 2 have
				// arrived.
				getCommendFood(pageIndex);
			}
		});
		rl_empty_view = (RelativeLayout)view.findViewById(R.id.rl_empty_view);
		dietCollectionAdapter = new DietSearchCommendAdapter(getActivity(),dietCollectionList);
		lv_diet_search_collection.setAdapter(dietCollectionAdapter);
		dietCollectionAdapter.setAdapterOnClickListener(new DietSearchCommendAdapter.AdapterOnClickListener() {
			
			@Override
			public void sendAdapterClickData(int position, SearchFoodEntity infoEntity) {
				Intent intent =new Intent();
				Gson gson =new Gson();
				String josn =gson.toJson(infoEntity);
				intent.putExtra("foodEntity",josn);
				// The chosen item is serialized under foodEntity and returned with taskItemType as
				// the result code, then the activity finishes.
				getActivity().setResult(taskItemType, intent);
				getActivity().finish();
			}
		});
		
		lv_diet_search_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries with status 3 cannot be opened; the user only sees a toast.
				if(dietCollectionList.get(position).getStatus()==3){
					NotifyUtil.showToast("暂无数据");
				}else{
					if(dietCollectionList.get(position).getMode()==1){
						Intent intent = new Intent(getActivity(), FoodDetailsActivity.class);
						intent.putExtra("OutsideFoodID", dietCollectionList.get(position).getOutsideFoodID());
						intent.putExtra("FoodID",dietCollectionList.get(position).getFoodID());
						// A nonzero FoodID gives CollectionType 1; otherwise the item relies on
						// OutsideFoodID and gets 3.
						if(dietCollectionList.get(position).getFoodID()!=0){
							intent.putExtra("CollectionType", 1);
						}else{
							intent.putExtra("CollectionType", 3);
						}
						intent.putExtra("Type", 1);
						startActivity(intent);
					}else{
						// Any mode other than 1 opens recipe details with the whole entry as JSON.
						Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
						Gson gson = new Gson();
						String infoStr = gson.toJson(dietCollectionList.get(position));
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
			mIntentFilter.addAction("HomePageLogic.ACTION_COMMENDFOODCOLLECTION");
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if ("HomePageLogic.ACTION_COMMENDFOODCOLLECTION".equals(action)) {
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
		// Matches the registration made in initAction.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * 获取收藏饮食数据
	 */
	private void getCommendFood(int pageIndex) {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_COMMENDFOODCOLLECTION");
		intent.putExtra("TaskItemType", taskItemType);
		// TypeId 3 selects the collection list, where the frequently eaten screen sends 2.
		intent.putExtra("TypeId", 3);
		intent.putExtra("PageSize", pageSize);
		intent.putExtra("PageIndex", pageIndex);
		sendAction(intent);
	}
	
	/**
	 *  我的收藏数据返回
	 * @param intent
	 */
	private void commendFoodInfoResult(Intent intent) {
		code = intent.getStringExtra("HomePageLogic.RES_CODE");
		// Only "000" counts as success; other codes stop the refresh spinner and toast RES_MSG.
		if (code.equals("000")) {
			String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
			if (infoStr != null && !infoStr.equals("")) {
				PageBaseEntity<SearchFoodEntity> entity = new PageBaseEntity<SearchFoodEntity>();
				Type type = new TypeToken<PageBaseEntity<SearchFoodEntity>>() {
				}.getType();
				entity = entity.json2Entity(infoStr, type);
				List<SearchFoodEntity> listInfo = entity.getDataObject();
				if (listInfo != null) {
					if (pageIndex == 1) {
						dietCollectionList.clear();
					}
					dietCollectionList.addAll(listInfo);
					// Visibility is decided only on page 1: an empty first page swaps the list for
					// rl_empty_view, while later pages leave the views as they are.
					if(pageIndex==1){
						if(dietCollectionList.size()!=0){
							lv_diet_search_collection.setVisibility(View.VISIBLE);
							rl_empty_view.setVisibility(View.GONE);
						}else{
							lv_diet_search_collection.setVisibility(View.GONE);
							rl_empty_view.setVisibility(View.VISIBLE);
						}
					}
					dietCollectionAdapter.notifyDataSetChanged();
					// Example: the first reply with 20 items shows the list and sets pageIndex to
					// 2; a pull-down then resets it to 1, and that reply clears and refills the
					// list.
					pageIndex++;
				}
				lv_diet_search_collection.onRefreshComplete();
			}
		} else {
			lv_diet_search_collection.onRefreshComplete();
			String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}

}
