/*
 * Lists a member's medals in a paged, pull-to-refresh grid, and shows a dimmed pop-up with the
 * medal's details and share buttons when a cell is tapped. Loading is asynchronous: requestData
 * sends an action through the application object, and the receiver built in initAction parses the
 * broadcast reply. The receiver clears the list when the page is 1, appends the new medals through
 * reloadData, and then advances pageIndex. medalEntityItems is the one list shared by the adapter,
 * the pop-up and sharing, so grid positions index straight into it. Sharing fetches a summary,
 * link and icon for the tapped medal and passes them to ShareManager.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Mine.MedalEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is told to accept the constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class AllMedalFragment extends Fragment  {
	private GApplication mApp;
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private CommonAdapter adapter;
	private PullToRefreshGridView gridview;
	private ImageView empty_medal;
	/**
	 * 0 means the current user, per the request comment; any other value is sent as the MemberID
	 * whose medals are listed.
	 */
	private int otherMemberID;
	public AllMedalFragment(){

	}

	/**
	 * A fragment recreated by the system goes through the no-argument constructor, so
	 * otherMemberID falls back to 0.
	 */
	public AllMedalFragment(int otherMemberID){
		this.otherMemberID = otherMemberID;
	}

	/**
	 * Next page to request. Pull-down resets it to 1, and it goes up by one after each reply that
	 * carries a list.
	 */
	int pageIndex = 1;
	private TextView tv_medal_name;
	private TextView tv_medal_describe;
	private ImageView iv_medal;
	private View v_medal_prompt;
	private ArrayList<MedalEntity> medalEntityItems=new ArrayList<MedalEntity>();
	private WindowManager.LayoutParams layoutParams;
	private int screenHeight;
	private Window window;

	/**
	 * Appends rather than replaces; the receiver clears medalEntityItems first when pageIndex is
	 * 1. The adapter is built once over medalEntityItems itself, so later appends only need
	 * notifyDataSetChanged. isMy picks which image the empty view shows.
	 */
	public void reloadData(ArrayList<MedalEntity> lstImageItem, Boolean isMy){
		medalEntityItems.addAll(lstImageItem);

		if(isMy)
		{
			empty_medal.setImageResource(R.mipmap.empty_medal);
		}
		else
		{
			empty_medal.setImageResource(R.mipmap.other_empty);
		}

		if(adapter == null){
			adapter = new CommonAdapter<MedalEntity>(getActivity(),
					R.layout.item_medal,medalEntityItems) {
				@Override
				protected void convert(ViewHolder viewHolder, MedalEntity item, int position) {
					viewHolder.setText(R.id.tv_title, item.getName());

					// Status 2 shows the lock image and hides the count. Any other status shows
					// the unlocked image and TotalCount.
					if(item.getStatus() == 2) // 未解锁
					{
						viewHolder.setVisible(R.id.tv_mydal_count,false);
						viewHolder.setImageUrl(R.id.iv_defalt, item.getImgLock(),0);
					}
					else
					{
						viewHolder.setImageUrl(R.id.iv_defalt, item.getImgUnlock(),0);
						viewHolder.setVisible(R.id.tv_mydal_count,true);
						viewHolder.setText(R.id.tv_mydal_count,item.getTotalCount());
					}
				}
			};
			gridview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration made by initAction in onCreateView, so each new view registers
		// once.
		if(mReceiver != null){
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_medal, null);

		Activity act = getActivity();
		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		initAction();
		mApp=GApplication.getApplication();
		// Screen height in pixels, used for the pop-up's y position.
		screenHeight=metric.heightPixels;
		window = act.getWindow();
		// The activity window's attributes, whose alpha the pop-up lowers and restores.
		layoutParams = window.getAttributes();
		empty_medal = (ImageView) view.findViewById(R.id.iv_empty_medal);
		gridview = (PullToRefreshGridView) view.findViewById(R.id.gridview);
		gridview.setEmptyView(empty_medal);
		// On a recreated view, the existing adapter is reattached together with the medals it
		// already holds.
		if(adapter != null){
			gridview.setAdapter(adapter);
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showMedalDetailsView(view,position);
			}
		});
		// BOTH turns on pull-down and pull-up; the two handlers below differ only in whether the
		// page resets.
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				pageIndex = 1;
				requestData(pageIndex);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Sends the current pageIndex, which the receiver has already moved past the last
				// page received.
				requestData(pageIndex);
			}
		});

		requestData(pageIndex);

		return view;
	}

	/**
	 * Only sends the request. The parameter shadows the field, and the field changes only in the
	 * receiver and the pull-down handler.
	 */
	public  void requestData(int pageIndex) {

		Intent i = new Intent();
		i.putExtra("MemberID",otherMemberID);  // 0 为当前用户
		i.putExtra("PageSize", "20");
		i.putExtra("PageIndex", pageIndex);
		i.setAction("MineLogic.ACTION_GET_MY_MEDALS");
		// No value comes back here; the reply arrives as a MineLogic.ACTION_GET_MY_MEDALS
		// broadcast.
		mApp.sendAction(i); // 结果以广播的形式返回
		
	}

	private void showMedalDetailsView(View view,int position) {
		View pop_photo_view = LayoutInflater.from(getContext()).inflate(R.layout.view_medal_prompt, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(20, 0,20,0);
		final PopupWindow popView = new PopupWindow(pop_photo_view);
		popView.setHeight(lp.height);
		popView.setWidth(lp.width);
		// A background drawable together with outside-touchable lets a touch outside the pop-up
		// dismiss it.
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		popView.setFocusable(true);

		final int status = medalEntityItems.get(position).getStatus();
		// Restores full opacity of the activity window however the pop-up is closed.
		popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				layoutParams.alpha = 1;
				window.setAttributes(layoutParams);
			}
		});

		if (popView.isShowing()) {
			popView.dismiss();
		} else {
			// Dims the activity window to 70% while the pop-up is shown.
			layoutParams.alpha = 0.7f;
			window.setAttributes(layoutParams);
			iv_medal = (ImageView) pop_photo_view.findViewById(R.id.iv_medal);
			tv_medal_name = (TextView) pop_photo_view.findViewById(R.id.tv_medal_name);
			tv_medal_describe = (TextView) pop_photo_view.findViewById(R.id.tv_medal_describe);
			// Status 2 hides the share row; other statuses show it.
			if(status == 2)
			{
                LinearLayout linearLayout_share = (LinearLayout)pop_photo_view.findViewById(R.id.linearLayout_share);
				linearLayout_share.setVisibility(View.GONE);
			}
			else {
				LinearLayout linearLayout_share = (LinearLayout) pop_photo_view.findViewById(R.id.linearLayout_share);
				linearLayout_share.setVisibility(View.VISIBLE);
			}
			tv_medal_name.setText(medalEntityItems.get(position).getName());

			tv_medal_describe.setText(medalEntityItems.get(position).getDescription());

			// The detail image is always the unlocked image, whatever the status.
			ImageLoaderTool.displaySrcImage(iv_medal, medalEntityItems.get(position).getImgUnlock(), 0);
			popView.showAtLocation(view, Gravity.LEFT|Gravity.TOP, 0, screenHeight-popView.getHeight());
		}


		//分享响应
		if (status == 1) {
			// Share handlers are attached only for status 1. Each one passes the tapped position,
			// so getShareData reads the same medal shown in the pop-up.
			pop_photo_view.findViewById(R.id.bt_share_weichat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getShareData(position, ShareManager.ShareType.kShareTypeWeChat);
				}
			});
			pop_photo_view.findViewById(R.id.bt_share_qq).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getShareData(position, ShareManager.ShareType.kShareTypeQQ);
				}
			});
			pop_photo_view.findViewById(R.id.bt_share_sina).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getShareData(position, ShareManager.ShareType.kShareTypeSinaWeibo);
				}
			});
		}

		// 点击弹窗关闭
		pop_photo_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popView.dismiss();
			}
		});
	}

	/**
	 * The filter and the receiver are built once, but they are registered on every call.
	 * onDestroyView unregisters them.
	 */
	private void initAction() {
		if(mIntentFilter==null){
			mIntentFilter=new IntentFilter();
			mIntentFilter.addAction("MineLogic.ACTION_GET_MY_MEDALS");
		}
		// True when otherMemberID is 0, and passed to reloadData as isMy. Its value is fixed when
		// the receiver is built.
		Boolean isOther = otherMemberID ==0?true:false;


		if(mReceiver==null){
			mReceiver=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action=intent.getAction();
					String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
					// Ends the refresh spinner for every broadcast this filter delivers, before
					// the reply is checked.
					gridview.onRefreshComplete();
					if (action.equals("MineLogic.ACTION_GET_MY_MEDALS") && resultObject != null) {
						try {

							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(resultObject);
							String mark = jsonObject.optString("mark");
							// A mark of 1 leaves the list and pageIndex unchanged.
							if (mark.equals("1")){

							}else{
								String DataObject = jsonObject.optString("DataObject");

								// A null result leaves the list and pageIndex untouched.
								ArrayList<MedalEntity> lstImageId = gson.fromJson(DataObject, new TypeToken<List<MedalEntity>>() {}.getType());
								ArrayList<MedalEntity> lstImageItem = new ArrayList<MedalEntity>();
								if (lstImageId != null) {
									for (int i = 0; i < lstImageId.size(); i++) {
										lstImageItem.add(lstImageId.get(i));
									}

									// A first-page reply replaces the list; later pages append to
									// it.
									if(pageIndex == 1){
										medalEntityItems.clear();
									}

									reloadData(lstImageItem,isOther);
									pageIndex++;
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		getActivity().registerReceiver(mReceiver, mIntentFilter);

	}

	/**
	 * 分享数据
	 * @param position
	 * @param shareType
	 */
	private void getShareData(int position, final ShareManager.ShareType shareType){
		// Uses a fresh DataManagement per share tap. The medal's ID and name are read into final
		// locals, so the callback works with the tapped medal.
		DataManagement dataManagement = new DataManagement();
		JSONObject jsonObject = new JSONObject();
		final String medalId=medalEntityItems.get(position).getMedalID();//点击勋章ID
		final String medalName=medalEntityItems.get(position).getName();//点击勋章名称
		try {
			jsonObject.put("MedalIDs", medalId);
			dataManagement.getShareData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dataManagement.setOrdersGoods(new OrdersGoods() {
			@Override
			public void requestSuccessful(JSONObject jObjec, String tag) {
				if (jObjec != null) {
					JSONObject resultObject = jObjec.optJSONObject("ResultObject");
					// The medal name becomes the title. Summary, ShareLink and Icon come from
					// ResultObject.
					String titleStr = medalName;
					String contentStr = resultObject.optString("Summary");
					String shareUrl=resultObject.optString("ShareLink");
					String imageUrl = resultObject.optString("Icon");
					ShareManager.getInstance().shareWeb(getActivity(),shareType,titleStr,contentStr,imageUrl,null,shareUrl,mShareListener);
				}
			}
			@Override
			public void requestFailed(JSONObject jObjec, String tag) {

			}
		});
	}

	/**
	 * 分享第三方回调接口
	 */
	private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {

		@Override
		public void onShareSuccess(ShareManager.ShareType shareType) {
			NotifyUtil.showToast("分享成功");
		}

		@Override
		public void onShareFailed(ShareManager.ShareType shareType, int error, String msg) {
			NotifyUtil.showToast("分享失败:"+msg);
		}

		@Override
		public void onShareCancel(ShareManager.ShareType shareType, int requestCode, int resultCode) {
			// A cancel reported with request code 10103 and result code 0 is shown as a success;
			// any other pair is shown as a cancel.
			if (requestCode == 10103 && resultCode == 0){
				NotifyUtil.showToast("分享成功");
			} else {
				NotifyUtil.showToast("取消分享");
			}
		}
	};
}
