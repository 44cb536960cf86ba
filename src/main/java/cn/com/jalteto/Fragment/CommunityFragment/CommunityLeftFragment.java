/*
 * Shows a paged feed of community posts in a pull-to-refresh list and keeps it in step with
 * request replies that arrive as broadcasts. Requests go out through sendAction with an action
 * string. Replies come back to a receiver on the activity, which passes list, praise and delete
 * results to their handlers; a local broadcast reloads the feed from page one. infoEntityList is
 * the adapter's backing list, so each handler changes it in place and then calls
 * notifyDataSetChanged. A click stores a row index (clickindex or shareIndex), which later
 * callbacks use to find the post they act on.
 */
package cn.com.jalteto.Fragment.CommunityFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.CommDynamicDetailActivity;
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommDynamicAdapter;
import cn.com.jalteto.Adapter.CommuityAdapter.CommDynamicAdapter.AdapterOnClickListenerForIndex;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.Interface.ListViewOnScrollListener;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.Manager.ShareManager.ShareListener;
import cn.com.jalteto.Manager.ShareManager.ShareType;
import cn.com.jalteto.View.DialogShare;
import cn.com.jalteto.View.DialogShare.DialogOnClickListener;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ImageLoaderTool.ImageLoaderToolListener;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.logger.Logger;
import cn.com.ralratra.store.ConstantUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityLeftFragment  extends BaseFragment
{
	private Logger mLogger = Logger.getLogger(this.getClass().getSimpleName()) ;
	private GlPullToRefreshListView lv_community_dynamic ;
	/**
	 * The adapter holds this same list object. Handlers must change it in place rather than
	 * replace it, or the adapter keeps showing the old list.
	 */
	private List<CommunityListEntity> infoEntityList = new ArrayList<CommunityListEntity>() ;
	private CommDynamicAdapter dynamicAdapter ;
	/**
	 * Next page to request. It is reset to 1 on pull-down or on the local refresh broadcast, and
	 * advanced after each successful non-null list reply: after the first load it is 2, so a
	 * pull-up asks for page 2.
	 */
	private int pageIndex = 1 ;
	private RelativeLayout rl_empty_view ;
	private static final int pageSize = 20 ;
	
	/**
	 * firstVisibleItem from the previous scroll callback, used to tell the scroll direction.
	 */
	private int lastVisibleItemPosition = 0 ;
	private BroadcastReceiver mReceiver ;
	private BroadcastReceiver mLocalReceiver ;
	private IntentFilter mIntentFilter;
	private String code ;
	/**
	 * Sent with delete requests and checked on delete replies, so only replies tagged with this
	 * value change this list.
	 */
	private static String TAG = "CommunityLeftFrament" ;
	private View contentview ;
	
	/**
	 * Row opened in the detail screen, read back in onActivityResult.
	 */
	private int clickindex ;
	private DialogShare dialogShare;
	
	private ImageView im_share_delect_report ;//分享删除举报 Item
	private TextView tv_share_delect_report ;
	
	/**
	 * Request code that marks the detail screen's reply in onActivityResult.
	 */
	private static int REFRESHCOMMENTNUM = 10086 ;
	private ListView actualListView ;
	
	private ListViewOnScrollListener listViewListenter ;
	/**
	 * True after a scroll-down has been reported, so each change of direction reaches
	 * listViewListenter only once.
	 */
	private boolean isHide ;
	
	/**
	 * Set on each click by comparing the post's member id with the logged-in member id parsed to
	 * int.
	 */
	private boolean isSelf ;
	
	//分享的条目位置
	private int shareIndex ;
	
	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		requestWindowNoTopView(true) ;
		
	     contentview = inflater.inflate(R.layout.fragment_community_left, null) ;
	     ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) ;
		 contentview.setLayoutParams(layoutParams) ;
		 // Both receivers are registered before the getDynamicInfo call below, so the first list
		 // reply already has a handler.
		 initAction() ;
		 addLocalBroadcast() ;
		 lv_community_dynamic = (GlPullToRefreshListView)contentview.findViewById(R.id.lv_community_dynamic) ;
		 // Both directions are enabled: pull-down reloads page 1 and pull-up fetches the next
		 // page.
		 lv_community_dynamic.setMode(Mode.BOTH) ;
		 dynamicAdapter = new CommDynamicAdapter(this.getActivity(), infoEntityList) ;
		 lv_community_dynamic.setAdapter(dynamicAdapter) ;
		 lv_community_dynamic.setTopEdge(ViewUtil.DPTOPX(getActivity(), 60)) ;
		setAdapterListener() ;
		addlistenSoroll() ;
		getDynamicInfo(pageIndex) ;
		rl_empty_view = (RelativeLayout)contentview.findViewById(R.id.rl_empty_view) ;
		 return contentview ;
	}
	
	
    private void setAdapterListener(){
    	
    	lv_community_dynamic.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				// Going back to page 1 makes dynamicInfoResult clear the list before adding the
				// new rows.
				pageIndex = 1 ;
				getDynamicInfo(pageIndex) ;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				// pageIndex was already advanced by the last successful reply, so this asks for
				// the page after the rows already shown.
				getDynamicInfo(pageIndex) ;
			}
		}) ;
    	
    	lv_community_dynamic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				if(infoEntityList.get(position).getMemberID() == StringUtils.stringToInt(Account.getsMemberId())){
					isSelf = true ;
				}else{
					isSelf = false ;
				}
				clickindex = position ;
				Intent intent = new Intent(getActivity(),CommDynamicDetailActivity.class) ;
				intent.putExtra("InformationType", infoEntityList.get(position).getInformationType());
				intent.putExtra("InformationID", infoEntityList.get(position).getCommunityID());
				// The detail screen's reply arrives in onActivityResult under REFRESHCOMMENTNUM,
				// and clickindex tells which row to update.
				startActivityForResult(intent,REFRESHCOMMENTNUM) ;
			}
			
		}) ;
    	
    	dynamicAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {
			
			@Override
			public void sendAdapterClickData(int index) {
				// A new dialog is made for each tap. The isSelf value set here also decides, in
				// clickDelectOrReportOrCollection, whether the action deletes or only reports.
				dialogShare = DialogShare.create(getActivity(), true, true) ;
				if(infoEntityList.get(index).getMemberID() == StringUtils.stringToInt(Account.getsMemberId()))
				{
					isSelf = true ;
					dialogShare.showDialog(true) ;
				}else{
					isSelf = false ;
					dialogShare.showDialog(false) ;
				}
				// share(), sendDeletDynamic and getDeletCommunityResult all read this index later
				// to find the post.
				shareIndex = index ;
				dialogShare.setOnClickListener(new DialogOnClickListener() {
					
					@Override
					public void clickShareWeiChatCircle() {
						super.clickShareWeiChatCircle();
						share(ShareType.kShareTypeWeChatTimeline);
					}
					
					@Override
					public void clickShareWeiChat() {
						super.clickShareWeiChat();
						share(ShareType.kShareTypeWeChatFriends);
					}
					
					@Override
					public void clickShareSina() {
						super.clickShareSina();
						share(ShareType.kShareTypeSinaWeibo);
					}
					
					@Override
					public void clickShareQQZone() {
						super.clickShareQQZone();
						share(ShareType.kShareTypeQZone);
					}
					
					@Override
					public void clickShareQQ() {
						super.clickShareQQ();
						share(ShareType.kShareTypeQQ);
					}
					
					@Override
					public void clickDelectOrReportOrCollection() {
						super.clickDelectOrReportOrCollection();
						// For your own post this opens the delete confirmation. For anyone else's
						// it only shows a toast and closes the dialog; no request is sent.
						if(isSelf == true)
						{
							sendDeletDynamic() ;
						}else{
							
							NotifyUtil.showToast("举报成功") ;
							dialogShare.dismiss() ;
						}
					}
				}) ;

			}
		}) ;
    	
    	dynamicAdapter.setAdapterOnClickListenerForIndex(new AdapterOnClickListenerForIndex() {
			
			// index is the post's row and clickItem is the tapped image within that post.
			@Override
			public void sendClickIndex(int index , int clickItem) {
				
				Intent intent = new Intent(getActivity(),ImagesActivity.class) ;
				ArrayList<String> imagesUrlList = new ArrayList<String>() ;
				CommunityListEntity entity = infoEntityList.get(index) ;
				// URLs are collected in the post's image order, so clickItem points at the same
				// image in the viewer.
				for(int i =0 ;i<entity.getImages().size() ;i++)
				{
					ImageEntity imageEntity = entity.getImages().get(i) ;
					imagesUrlList.add(imageEntity.getImgUrl()) ;
				}
				intent.putStringArrayListExtra("images_list", imagesUrlList);
				intent.putExtra("clickIndex", clickItem) ;
				startActivity(intent) ;
				
				
			}
		}) ;
		
	}
	
	
	
	/**
	 * The filter and receiver are each built only once, but registerReceiver runs on every call;
	 * onDestroy removes the registration.
	 */
	private void initAction() {

		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_LIST");
			mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_PRISE") ;
			mIntentFilter.addAction("CommunityLogic.ACTION_DELETCOMMUNTITY") ;
		}

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if ("CommunityLogic.ACTION_DYNAMIC_LIST".equals(action)) {
						dynamicInfoResult(intent);
					}else if("CommunityLogic.ACTION_DYNAMIC_PRISE".equals(action))
					{
						priseResult(intent) ;
					}else if("CommunityLogic.ACTION_DELETCOMMUNTITY".equals(action))
					{
						getDeletCommunityResult(intent) ;
					}
				}
			};

		}

		// Registered on the host activity's context, so onDestroy must unregister it through
		// getActivity() as well.
		getActivity().registerReceiver(mReceiver, mIntentFilter);
	}
	
	
       /**
        * Any earlier local receiver is removed first, so a repeated call cannot leave two
        * receivers that each reload the feed.
        */
       private void addLocalBroadcast(){
		
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity()) ;
		if(mLocalReceiver != null){
			localBroadcastManager.unregisterReceiver(mLocalReceiver) ;
		}
		
		IntentFilter intentFilter = new IntentFilter() ;
		intentFilter.addAction("refreshDynamicList") ;
		BroadcastReceiver br = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				
				 if(intent.getAction().equals("refreshDynamicList"))
				{
					pageIndex = 1 ;
					getDynamicInfo(pageIndex) ;
				}
			}
		} ;
		// The receiver is stored after registration so onDestroy and the next call can remove it.
		localBroadcastManager.registerReceiver(br, intentFilter) ;
		mLocalReceiver = br ;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
		if(mLocalReceiver != null){
			// Cleared to null so a later call does not try to unregister it again.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver) ;
			mLocalReceiver = null ;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void setListViewListenter(ListViewOnScrollListener listViewListenter)
	{
		this.listViewListenter = listViewListenter ;
	}

	
	/**
	 * Reports scroll direction to listViewListenter, which must be set through
	 * setListViewListenter before the list scrolls.
	 */
	private void addlistenSoroll(){
		lv_community_dynamic.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Example: firstVisibleItem goes 0 to 3, so litstViewScrollDown runs once; 3 to 5
				// makes no call because isHide is already true; 5 to 4 calls litstViewScrollUp.
				if(firstVisibleItem < lastVisibleItemPosition)
				{
					if(isHide == true)
					{
						isHide = false ;
						listViewListenter.litstViewScrollUp() ;
					}
				}else if(firstVisibleItem > lastVisibleItemPosition)
				{
					if(isHide == false)
					{
						isHide = true ;
						listViewListenter.litstViewScrollDown() ;
					}
				}
				lastVisibleItemPosition = firstVisibleItem ;
			}
		}) ;
	}
	    @Override
		public void onPause() {
			super.onPause();

		}
	
	//获取动态列表请求
	private void getDynamicInfo(int pageIndex){
		// Shows the loading overlay, which dynamicInfoResult dismisses. The page number sent is
		// the argument passed in.
		LoadingUtil.getInstance().show(getActivity()) ;
		Intent intent = new Intent() ;
		intent.setAction("CommunityLogic.ACTION_DYNAMIC_LIST") ;
		intent.putExtra("pageSize", pageSize) ;
		intent.putExtra("pageIndex", pageIndex) ;
		sendAction(intent) ;
	}
	
	
	private void sendDeletDynamic(){

		// The share dialog closes first. Only the confirm button on the right sends the delete
		// request; the left one only dismisses.
		dialogShare.dismiss() ;
		DialogSheet mDialogDelete = DialogSheet.create(getActivity()) ;
		mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener(){

			@Override
			public void left() {
				super.left();
			}

			@Override
			public void right() {
				super.right();

				Intent intent = new Intent();
				intent.putExtra("CommunityLogic.EXTRA_TAG",TAG);
				intent.setAction("CommunityLogic.ACTION_DELETCOMMUNTITY") ;
				// The post is looked up by shareIndex when the user confirms, not when the sheet
				// opens.
				intent.putExtra("InformationID", infoEntityList.get(shareIndex).getCommunityID());
				intent.putExtra("InformationType", infoEntityList.get(shareIndex).getInformationType());

				sendAction(intent);
			}
		});
		// 重置TextView的值
		mDialogDelete.show();
		// The sheet's texts are set after show().
		mDialogDelete.resetTvValue("晴川提示", "确认删除动态?", "取消", "确定", null);

	}

	private void dynamicInfoResult(Intent intent){
		// The overlay and refresh animation stop before the code is checked, so they also stop
		// when the request fails.
		LoadingUtil.getInstance().dismiss() ;
		lv_community_dynamic.onRefreshComplete() ;
		code = intent.getStringExtra("CommunityLogic.RES_CODE") ;
		// "000" is the success code; any other code shows the server's RES_MSG as a toast.
		if(code.equals("000"))
		{
			String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY") ;
			if(infoStr != null && !infoStr.equals(""))
			{
				PageBaseEntity<CommunityListEntity> entity = new PageBaseEntity<CommunityListEntity>().json2Entity(infoStr, new TypeToken<PageBaseEntity<CommunityListEntity>>(){}.getType()) ;
				List<CommunityListEntity> listInfo = entity.getDataObject() ;
				if(listInfo != null){
					// Page 1 replaces the list and later pages append. Example: page 1 returns 20
					// rows and page 2 returns 15, giving 35 rows with pageIndex at 3.
					if(pageIndex == 1)
					{
						infoEntityList.clear(); 
					}
					infoEntityList.addAll(listInfo) ;
					// Whether to show the empty view is decided only on page 1; appended pages
					// never hide the list.
					if(pageIndex == 1){
						if(infoEntityList.size() == 0)
						{
							lv_community_dynamic.setVisibility(View.GONE) ;
							rl_empty_view.setVisibility(View.VISIBLE) ;
						}else{
							lv_community_dynamic.setVisibility(View.VISIBLE) ;
							rl_empty_view.setVisibility(View.GONE) ;
						}
					}
					dynamicAdapter.notifyDataSetChanged();
					// Advanced only after a non-null list is added, so a failed or empty-body
					// reply retries the same page.
					pageIndex++ ;
					if(infoEntityList.size() % 20 != 0){
					}
				}
			}
		}else{
			String msg = intent.getStringExtra("CommunityLogic.RES_MSG") ;
			NotifyUtil.showToast(msg) ;
		}
	}
	
	/**
	 * Updates one row's praise state from a reply that carries the row index in the "position"
	 * extra.
	 */
	private void priseResult(Intent intent)
	{
		code = intent.getStringExtra("CommunityLogic.RES_CODE") ;
		if(code.equals("000"))
		{
			String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY") ;
			if(infoStr != null && !infoStr.equals(""))
			{
				int position = intent.getIntExtra("position", -1) ;
				// -1 is the default when "position" is absent, and no row is changed in that case.
				if(position != -1){
					Gson gson = new Gson() ;
					// Gson reads JSON numbers into an untyped map as Double, so each value is cast
					// to Double and then to int: PraiseCount 12 arrives as 12.0 and is stored as
					// 12.
					HashMap priseInfo = gson.fromJson(infoStr, HashMap.class) ;
					
					double IsPraise = (Double) priseInfo.get("IsPraise");
					double PraiseCount = (Double) priseInfo.get("PraiseCount");
					infoEntityList.get(position).setIsPraise((int)IsPraise) ;
					infoEntityList.get(position).setPraiseCount((int)PraiseCount);
					dynamicAdapter.notifyDataSetChanged();
				}
			}
		}else{
			String msg = intent.getStringExtra("CommunityLogic.RES_MSG") ;
			NotifyUtil.showToast(msg) ;
		}
	}
	
	private void getDeletCommunityResult(Intent intent){
		code = intent.getStringExtra("CommunityLogic.RES_CODE");
		String tag = intent.getStringExtra("CommunityLogic.EXTRA_TAG");
		// Replies whose tag is not this fragment's TAG are ignored entirely, including their error
		// messages.
		if(TAG.equals(tag))
		{
			if(code.equals("000"))
			{
				String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY") ;
				// A body of "true" means the delete succeeded; the row at shareIndex is removed
				// and the dialog closed.
				if(infoStr.equals("true"))
				{
					infoEntityList.remove(shareIndex) ;
					dialogShare.dismiss() ;
					dynamicAdapter.notifyDataSetChanged();
				}
			}else{
				String msg = intent.getStringExtra("CommunityLogic.RES_MSG") ;
				NotifyUtil.showToast(msg) ;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REFRESHCOMMENTNUM){
			// The row is fetched before the delete check; each field falls back to its current
			// value, so extras the detail screen did not set leave that field unchanged.
			CommunityListEntity communityListEntity = infoEntityList.get(clickindex) ;
			if(data.getBooleanExtra("isDelet", false) == true){
				infoEntityList.remove(clickindex) ;
			}else{
				communityListEntity.setIsComment(data.getIntExtra("isComment", communityListEntity.getIsComment()));
				communityListEntity.setIsPraise(data.getIntExtra("isPrise", communityListEntity.getIsPraise()));
				communityListEntity.setPraiseCount(data.getIntExtra("priseNum", communityListEntity.getPraiseCount()));
				communityListEntity.setReplyCount(data.getIntExtra("commentNum", communityListEntity.getReplyCount()));
			}
			dynamicAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a share link from the base URL plus the post's community id and information type,
	 * uses the first image (if any) as the thumbnail, and hands off to ShareManager.
	 */
	private void share(ShareType shareType)
	{
		final ShareType type = shareType;
		// %2$d and %3$d require the id and type getters to return integer types, or String.format
		// throws.
		String shareUrl = String.format("%1$sShareDynamic/Index?InformationID=%2$d&InformationType=%3$d&SysType=1",
										ConstantUtil.getBaseUrl(),
										 infoEntityList.get(shareIndex).getCommunityID(),
										 infoEntityList.get(shareIndex).getInformationType()
										);
		List<ImageEntity> imageList = infoEntityList.get(shareIndex).getImages() ;
		String imageUrl = null ;
		if(imageList.size() > 0){
			imageUrl = imageList.get(0).getImgUrl() ;
		}
		String titleStr =infoEntityList.get(shareIndex).getContent();
		String contentStr = "";
		/**微信好友及朋友圈分享：先加载缩略图**/
		if(imageUrl != null  && (shareType == ShareType.kShareTypeWeChatFriends 
				         || shareType == ShareType.kShareTypeWeChatTimeline))
		{
			final String iconUrl = imageUrl ;
			ImageLoaderTool.loadImage(iconUrl, new ImageLoaderToolListener() {
				
				@Override
				public void onImageLoaderToolLoadSuccess(String strUrl, Bitmap loadBitmap) 
				{
					int byteCount =loadBitmap.getByteCount();
					ShareManager.getInstance().shareWeb(getActivity(),type,titleStr,contentStr,iconUrl,loadBitmap,shareUrl, mShareListener);
				}
			});
		}else {
			ShareManager.getInstance().shareWeb(getActivity(),shareType,titleStr,contentStr,imageUrl,null,shareUrl, mShareListener);
		}
	}

	/**
	 * Callbacks from ShareManager for each share call made in share().
	 */
	private ShareListener mShareListener = new ShareListener() {

		@Override
		public void onShareSuccess(ShareType shareType) {
			NotifyUtil.showToast("分享成功");
			// Only success closes the share dialog; on failure it stays open so the user can try
			// another channel.
			dialogShare.dismiss() ;
		}

		@Override
		public void onShareFailed(ShareType shareType, int errorCode, String errorMessage) {
			NotifyUtil.showToast("分享失败:"+errorMessage);
		}

		@Override
		public void onShareCancel(ShareType shareType, int requestCode, int resultCode) {

			// Only this one request and result code pair is reported as success; every other
			// cancel shows the cancel toast.
			if (requestCode == 10103 && resultCode == 0) {
				NotifyUtil.showToast("分享成功");
			} else {
				NotifyUtil.showToast("取消分享");
			}
		}
	};
}
