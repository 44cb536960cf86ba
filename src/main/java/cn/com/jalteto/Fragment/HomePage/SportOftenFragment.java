/*
 * Lists the sports a user does often in a pull-to-refresh list, requesting pages of 20 through
 * sendAction and receiving the replies as broadcasts. getCommendFood sends a page request under
 * the ACTION_COMMENDSPORTOFTEN action, and the receiver built in initAction routes the reply to
 * commendFoodInfoResult, which fills infoList and advances pageIndex. Tapping a row opens
 * SportDetailsActivity, while the adapter's own click callback calls sendSport to add that sport
 * to the latest plan. sendSportResult then announces the change through a local broadcast and
 * closes the host activity. The receiver is registered when the view is created and unregistered
 * in onDestroy.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.SportDetailsActivity;
import cn.com.jalteto.Adapter.HomeModule.SportSearchNominateAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.SearchSportEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//累积常做
public class SportOftenFragment extends BaseFragment implements View.OnClickListener{
	private final String TAG = "SportOftenFragment";
	private PullToRefreshListView lv_diet_search_often;
	public static final int SEARCHFOODRESULTCODE = 1100;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Next page to request; pull-down resets it to 1, and it grows by one only after a reply with
	 * a non-null data list.
	 */
	private int pageIndex = 1;
	private static final int pageSize = 20;
	private String code;
	
	public  int weightPlanExecutionID;
	/**
	 * Never assigned in this class, so sendSport sends whatever the owner set on this public
	 * field, or 0 if nothing was set.
	 */
	public  int weightPlanSportTaskItemID;
	
	
	private SportSearchNominateAdapter sportSearchCommendAdapter;
	/**
	 * The adapter reads this list directly, so every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<SearchSportEntity> infoList = new ArrayList<SearchSportEntity>();


	@Override
	protected View onGentlyCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.requestWindowNoTopView(true);
		initAction();
		// The first page request goes out before the list view and adapter exist; its reply is
		// handled later by the broadcast receiver on the main thread, after this method has set
		// those fields.
		getCommendFood(pageIndex);
		View view = inflater.inflate(R.layout.fragment_search_nominate, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		lv_diet_search_often = (PullToRefreshListView) view
				.findViewById(R.id.lv_diet_search_before);
		lv_diet_search_often.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		lv_diet_search_often
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes the next successful reply clear infoList before
						// adding, so pull-down replaces the list instead of extending it.
						pageIndex = 1;
						getCommendFood(pageIndex);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Asks for the page after the last one loaded; for example, once page 1
						// has arrived pageIndex is 2.
						getCommendFood(pageIndex);
					}
				});
		sportSearchCommendAdapter = new SportSearchNominateAdapter(
				getActivity(), infoList);
		lv_diet_search_often.setAdapter(sportSearchCommendAdapter);
		sportSearchCommendAdapter
				.setAdapterOnClickListener(new SportSearchNominateAdapter.AdapterOnClickListener() {
					@Override
					public void sendAdapterClickData(int postion,
							SearchSportEntity infoEntity) {
						sendSport(infoEntity);

					}
				});
		// ListView item点击事件
		lv_diet_search_often
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						Intent intent = new Intent(getActivity(), SportDetailsActivity.class);
						// The clicked position indexes infoList, the same list the adapter shows,
						// and the entity's fields are passed to the details screen as separate
						// extras.
						intent.putExtra("SportID", infoList.get(position).getSportID());
						intent.putExtra("SportName", infoList.get(position).getSportName());
						intent.putExtra("Description", infoList.get(position).getDescription());
						intent.putExtra("CalorieFactor", infoList.get(position).getCalorieFactor());
						startActivity(intent);

					}

				});
		return view;

	}
	private void initAction() {
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter
					.addAction("HomePageLogic.ACTION_COMMENDSPORTOFTEN");
			mIntentFilter.addAction("HomePageLogic.ACTION_SENDSPORT");
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					
					if ("HomePageLogic.ACTION_COMMENDSPORTOFTEN".equals(action)) {
						commendFoodInfoResult(intent);
					}else if ("HomePageLogic.ACTION_SENDSPORT".equals(action)) {
						sendSportResult(intent);
					}
				
				}
			};
		}
		// Registered with the host activity, so it keeps receiving until onDestroy unregisters it.
		getActivity().registerReceiver(mReceiver, mIntentFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 发送获取数据消息
	 */
	private void getCommendFood(int pageIndex){
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_COMMENDSPORTOFTEN");
		intent.putExtra("TypeId", 1);
		intent.putExtra("PageSize", pageSize);
		intent.putExtra("PageIndex", pageIndex);
		this.sendAction(intent);
	}
	

	/**
	 * Handles a page reply, where code "000" means success and RES_BODY holds JSON parsed into a
	 * PageBaseEntity whose data list is the page. Example: with pageIndex 1 and 20 items returned,
	 * the list is cleared, refilled with those 20, and pageIndex becomes 2; a reply to page 2 then
	 * appends its items. On any other code the refresh indicator stops and RES_MSG is shown as a
	 * toast.
	 */
	private void commendFoodInfoResult(Intent intent) {
		code = intent
				.getStringExtra("HomePageLogic.RES_CODE");
		if (code.equals("000")) {
			String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");
			if (infoStr != null  && !infoStr.equals("")) {
				Type t = new TypeToken<PageBaseEntity<SearchSportEntity>> (){}.getType();
				PageBaseEntity<SearchSportEntity> entity = new PageBaseEntity<SearchSportEntity>().json2Entity(infoStr, t);
				List<SearchSportEntity> listInfo = entity.getDataObject();
				if (listInfo != null) {
					if (pageIndex == 1) {
						infoList.clear();
					}
					infoList.addAll(listInfo);
					sportSearchCommendAdapter.notifyDataSetChanged();
					pageIndex = pageIndex + 1;
				}
				lv_diet_search_often.onRefreshComplete();
			}
		} else {
			lv_diet_search_often.onRefreshComplete();
			String msg = intent
					.getStringExtra("HomePageLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}

	/**
	 * 发送添加运动记录消息
	 * @param searchSportEntity
	 */
	private void sendSport(SearchSportEntity searchSportEntity) {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_SENDSPORT");
		// This tag lets sendSportResult pick out the replies to this fragment's own add requests.
		intent.putExtra("HomePageLogic.EXTRA_TAG", "SportOftenFragment");
		// The plan id comes from Account.getLatestPlanID, not from the weightPlanExecutionID
		// field.
		intent.putExtra("weightPlanExecutionID", Account.getLatestPlanID());
		intent.putExtra("weightPlanSportTaskItemID", weightPlanSportTaskItemID);
		intent.putExtra("SportID", searchSportEntity.getSportID());
		intent.putExtra("SportName", searchSportEntity.getSportName());
		// The entity's sport time is sent as the completed amount.
		intent.putExtra("SportCompleted", searchSportEntity.getSportTime());
		this.sendAction(intent);
	}
	private void sendSportResult(Intent intent) {
		String tag = (String) intent
				.getStringExtra("HomePageLogic.EXTRA_TAG");
		code = intent
				.getStringExtra("HomePageLogic.RES_CODE");
		// Replies carrying another tag are ignored. On success the isGetLasSportData local
		// broadcast lets listeners such as SportRecordFragment reload their sport task before the
		// host activity finishes.
		if ("SportOftenFragment".equals(tag)) {
			if (code.equals("000")) {
				Intent intent1 = new Intent("isGetLasSportData");
				LocalBroadcastManager.getInstance(// 发送广播
						getActivity()).sendBroadcast(intent1);
				getActivity().finish();
			} else {
				String msg = intent
						.getStringExtra("HomePageLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}

	}
}
