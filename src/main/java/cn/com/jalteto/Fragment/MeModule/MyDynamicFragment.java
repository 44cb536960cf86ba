/*
 * Shows a pull-to-refresh, paged list of community posts by the member passed to the constructor,
 * and lets the user open, share, delete or report them. Page requests and like or delete actions
 * go out as action intents through the application object, and their results come back as
 * broadcasts that this fragment registers for on the host activity. All handlers read and change
 * one list that also backs the adapter, so every change ends with notifyDataSetChanged. The
 * clickindex and isSelf fields are set when a row or its menu is tapped, and they are read later
 * by the share dialog, the delete confirmation, the delete result and the detail screen's result.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.CommDynamicDetailActivity;
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommDynamicAdapter;
import cn.com.jalteto.Adapter.MeModule.MyDynamicAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.Interface.ListViewOnScrollListener;
import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.CommunityEntity.ImageEntity;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.logger.Logger;
import cn.com.ralratra.store.ConstantUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public  class MyDynamicFragment extends Fragment implements View.OnClickListener {
	private GApplication mApp;
	private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
	private static String TAG = MyDynamicFragment.class.getSimpleName();
	/**
	 * Request code for the detail screen; onActivityResult only acts on results that carry this
	 * code.
	 */
	private static int REFRESHCOMMENTNUM = 10086;
	private MyDynamicAdapter dynamicAdapter;
	/**
	 * Backing list handed to the adapter; it is cleared only when a page-1 result arrives, and
	 * later pages are appended.
	 */
	private List<CommunityListEntity> infoEntityList = new ArrayList<CommunityListEntity>();
	/**
	 * Next page to request: starts at 1, goes up by one after each page that has data, and is
	 * reset to 1 by pull-down or the local refresh broadcast.
	 */
	private int pageIndex = 1;
	private final static int pageSize = 20;
	private PullToRefreshListView lv_community_dynamic; // 下啦刷新
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mLocalReceiver;
	private int lastVisibleItemPosition = 0;
	private Dialog dialog;
	private RelativeLayout rl_empty;
	private ImageView im_share_delect_report;
	private TextView tv_share_delect_report;
	private boolean isSelf; // 是否是自己
	/**
	 * Index into infoEntityList of the post last tapped or opened through its menu.
	 */
	private int clickindex;
	private String code;
	private ListViewOnScrollListener listViewListenter;
	public int otherMemberID;
	/**
	 * The member whose posts are listed; it is sent as FriendsID with every page request.
	 */
	public MyDynamicFragment(int otherMemberID){
		super();
		this.otherMemberID=otherMemberID;
	}
	/**
	 * Receivers are registered before the first page is requested, so its result broadcast can be
	 * handled; the share dialog is built once here and reused for every post.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is given to inflate, so the match-parent layout params are set on the root
		// view by hand below.
		View view = inflater.inflate(R.layout.fragment_my_dynamic, null);
		rl_empty = (RelativeLayout) view.findViewById(R.id.rl_empty);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		mApp = GApplication.getApplication();
		initAction();
		addLocalBroadcast();
		lv_community_dynamic = (PullToRefreshListView) view
				.findViewById(R.id.lv_community_dynamic);
		lv_community_dynamic.setEmptyView(rl_empty);
		// BOTH turns on pull-down (reload from page 1) and pull-up (load next page).
		lv_community_dynamic.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicAdapter = new MyDynamicAdapter(getActivity(), infoEntityList);
		lv_community_dynamic.setAdapter(dynamicAdapter);
		setAdapterListener();
		dialog = MyDynamicFragment.dialogBottom(getActivity(),
				R.layout.dialog_share, true);
		dialog.findViewById(R.id.rl_share_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.rl_share_qq).setOnClickListener(this);
		dialog.findViewById(R.id.rl_share_qq_zone).setOnClickListener(this);
		dialog.findViewById(R.id.rl_share_weixin).setOnClickListener(this);
		dialog.findViewById(R.id.rl_share_weixin_circle).setOnClickListener(
				this);
		dialog.findViewById(R.id.rl_share_sina).setOnClickListener(this);
		dialog.findViewById(R.id.rl_share_delect_report).setOnClickListener(
				this);
		// This icon and label are switched per post between delete (own post) and report (someone
		// else's).
		im_share_delect_report = (ImageView) dialog
				.findViewById(R.id.im_share_delect_report);
		tv_share_delect_report = (TextView) dialog
				.findViewById(R.id.tv_share_delect_report);
		// Loads page 1; pageIndex is still 1 here, so the result replaces whatever the list holds.
		getDynamicInfo(pageIndex);
		return view;
	}

	private void setAdapterListener() {
		lv_community_dynamic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes dynamicInfo clear the list before adding the fresh
						// page.
						pageIndex = 1;
						getDynamicInfo(pageIndex);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// pageIndex already points past the last page loaded, so this asks for the
						// next one.
						getDynamicInfo(pageIndex);
					}
				});

		lv_community_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Compares the poster with the logged-in member; Integer.valueOf throws
				// NumberFormatException if the stored member id is not numeric.
				if (infoEntityList.get(position).getMemberID() == Integer
						.valueOf(Account.getsMemberId())) {
					isSelf = true;
				} else {
					isSelf = false;
				}
				// Remembered so onActivityResult updates or removes the same entry when the detail
				// screen returns.
				clickindex = position;
				Intent intent = new Intent(getActivity(),
						CommDynamicDetailActivity.class);
				intent.putExtra("InformationType", infoEntityList
						.get(position).getInformationType());
				intent.putExtra("InformationID", infoEntityList
						.get(position).getCommunityID());
				startActivityForResult(intent, REFRESHCOMMENTNUM);
			}
		});

		// Callback for a row's menu button: it sets the dialog's last row to delete or report and
		// then shows the shared dialog.
		dynamicAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {
			@Override
			public void sendAdapterClickData(int position) {
				if (infoEntityList.get(position).getMemberID() == Integer
						.valueOf(Account.getsMemberId())) {
					isSelf = true;
					im_share_delect_report
							.setImageResource(R.mipmap.ic_delect_communityt);
					tv_share_delect_report.setText("删除");
				} else {
					isSelf = false;
					im_share_delect_report
							.setImageResource(R.mipmap.ic_share_report);
					tv_share_delect_report.setText("举报");
				}
				clickindex = position;
				dialog.show();
			}
		});

		// Tapping an image collects every image URL of that post in order and passes the tapped
		// grid index, so the viewer opens at that image.
		dynamicAdapter
				.setAdapterOnClickListenerForIndex(new CommDynamicAdapter.AdapterOnClickListenerForIndex() {
					@Override
					public void sendClickIndex(int itemIndex, int gridViewIndex) {
						Intent intent = new Intent(getActivity(),
								ImagesActivity.class);
						ArrayList<String> imagesUrlList = new ArrayList<String>();
						CommunityListEntity entity = infoEntityList
								.get(itemIndex);
						for (int i = 0; i < entity.getImages().size(); i++) {
							ImageEntity imageEntity = entity.getImages()
									.get(i);
							imagesUrlList.add(imageEntity.getImgUrl());
						}
						intent.putStringArrayListExtra("images_list",
								imagesUrlList);
						intent.putExtra("clickIndex", gridViewIndex);
						startActivity(intent);
					}
				});
	}

	/**
	 * 注册广播接收者
	 */
	private void initAction() {
		// The filter and receiver are created only once and reused on later calls.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("MineLogic.ACTION_GET_MY_DYNAMIC");
			mIntentFilter.addAction("CommunityLogic.ACTION_DYNAMIC_PRISE");
		    mIntentFilter.addAction("CommunityLogic.ACTION_DELETCOMMUNTITY");	
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// Results arrive under the same action strings that are used to send the
					// requests.
					if ("MineLogic.ACTION_GET_MY_DYNAMIC"
							.equals(action)) {
						dynamicInfo(intent);
					} else if ("CommunityLogic.ACTION_DYNAMIC_PRISE"
							.equals(action)) {
						priseResult(intent);
					} else if ("CommunityLogic.ACTION_DELETCOMMUNTITY"
							.equals(action)) {
						getDeletCommunityResult(intent);
					}
				}
			};
		}
		// Registered on the host activity, so onDestroy has to unregister it there.
		getActivity().registerReceiver(mReceiver, mIntentFilter);
	}

	// 本地广播 刷新列表
	private void addLocalBroadcast() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		// Drops any earlier local receiver first, so one broadcast never starts two reloads.
		if (mLocalReceiver != null) {
			localBroadcastManager.unregisterReceiver(mLocalReceiver);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refreshDynamicList");
		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A local "refreshDynamicList" broadcast reloads the list from page 1.
				if (intent.getAction().equals("refreshDynamicList")) {
					pageIndex = 1;
					getDynamicInfo(pageIndex);
				}
			}
		};
		localBroadcastManager.registerReceiver(br, intentFilter);
		mLocalReceiver = br;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in initAction and addLocalBroadcast.
		getActivity().unregisterReceiver(mReceiver);
		if (mLocalReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
			mLocalReceiver = null;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	public void setListViewListenter(ListViewOnScrollListener listViewListenter) {
		this.listViewListenter = listViewListenter;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	// 获取我的动态信息
	private void getDynamicInfo(int pageIndex) {
		Intent intent = new Intent();
		intent.putExtra("FriendsID", otherMemberID);
		intent.putExtra("PageSize", pageSize);
		intent.putExtra("PageIndex", pageIndex);
		intent.setAction("MineLogic.ACTION_GET_MY_DYNAMIC");
		mApp.sendAction(intent);
	}

	// 删除动态
	private void sendDeletDynamic() {
		// Closes the share dialog before asking for confirmation; only the right-hand button sends
		// the delete.
		dialog.dismiss();
		DialogSheet mDialogDelete = DialogSheet.create(getActivity());
		mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener() {
			@Override
			public void left() {
				super.left();
			}
			@Override
			public void right() {
				super.right();
				Intent intent = new Intent();
				// The tag lets getDeletCommunityResult ignore delete results that other screens
				// started.
				intent.putExtra("CommunityLogic.EXTRA_TAG", TAG);
				intent.setAction("CommunityLogic.ACTION_DELETCOMMUNTITY");
				intent.putExtra("InformationID", infoEntityList.get(clickindex)
						.getCommunityID());
				intent.putExtra("InformationType", infoEntityList
						.get(clickindex).getInformationType());
				mApp.sendAction(intent);
			}
		});
		mDialogDelete.show();
		// The texts are set after show.
		mDialogDelete.resetTvValue("轻爱提示", "确认删除动态?", "取消", "确定", null);
	}
	// 获取我的动态信息
	private void dynamicInfo(Intent intent) {
		// Stops the refresh indicator first, whatever the outcome.
		lv_community_dynamic.onRefreshComplete();
		String code = intent.getStringExtra("MineLogic.RES_CODE");
		// "000" means success; any other or missing code shows the returned message as a toast.
		if (code != null && code.equals("000")) {
			String infoStr = intent.getStringExtra("MineLogic.RESULT_OBJECT");
				if (infoStr != null && !infoStr.equals("")) {
					PageBaseEntity<CommunityListEntity> e = new PageBaseEntity<CommunityListEntity>();
					e = e.json2Entity(infoStr,
							new TypeToken<PageBaseEntity<CommunityListEntity>>() {
							}.getType());
					List<CommunityListEntity> listInfo = e.getDataObject();
					if (listInfo != null) {
						// For example: page 1 returns 20 posts, so the list is cleared, filled
						// with 20 and pageIndex becomes 2; a pull-up then appends page 2 and
						// pageIndex becomes 3.
						if (pageIndex == 1) {
							infoEntityList.clear();
						}
						infoEntityList.addAll(listInfo);
						dynamicAdapter.notifyDataSetChanged();
						pageIndex++;
					} else {
						// With no data and an empty list, the empty view is shown; an empty result
						// string changes nothing.
						if (infoEntityList.size() == 0) {
							rl_empty.setVisibility(View.VISIBLE);
						}
					}
				}
		} else {
			String msg = intent.getStringExtra("MineLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	// 点赞操作
	private void priseResult(Intent intent) {
		code = intent.getStringExtra("CommunityLogic.RES_CODE");
		if (code.equals("000")) {
			String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
			if (infoStr != null && !infoStr.equals("")) {
				// A missing position extra reads as -1, and the result is then ignored.
				int position = intent.getIntExtra("position", -1);
				if (position != -1) {
					Gson gson = new Gson();
					// Gson parses JSON numbers into a raw map as Double, hence the casts below;
					// for example, PraiseCount 5 comes back as 5.0 and is stored as 5.
					HashMap priseInfo = gson.fromJson(infoStr, HashMap.class);
					double IsPraise = (Double) priseInfo.get("IsPraise");
					double PraiseCount = (Double) priseInfo.get("PraiseCount");
					infoEntityList.get(position).setIsPraise((int) IsPraise);
					infoEntityList.get(position)
							.setPraiseCount((int) PraiseCount);
					dynamicAdapter.notifyDataSetChanged();
				}
			}
		} else {
			String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}
	}
	// 删除动态
	private void getDeletCommunityResult(Intent intent) {
		code = intent.getStringExtra("CommunityLogic.RES_CODE");
		String tag = intent.getStringExtra("CommunityLogic.EXTRA_TAG");
		// Only delete results that carry this fragment's tag are handled.
		if (TAG.equals(tag)) {
			if (code.equals("000")) {
				// The server body must be exactly "true"; the entry removed is the one at
				// clickindex when the result arrives.
				if (intent.getStringExtra("CommunityLogic.RES_BODY")
						.equals("true")) {
					infoEntityList.remove(clickindex);
					dialog.dismiss();
					dynamicAdapter.notifyDataSetChanged();
				}
			} else {
				String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
				NotifyUtil.showToast(msg);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent leaves the list unchanged.
		if (requestCode == REFRESHCOMMENTNUM && data != null) {
			CommunityListEntity communityListEntity = infoEntityList
					.get(clickindex);
			if (data.getBooleanExtra("isDelet", false)) {
				infoEntityList.remove(clickindex);
			} else {
				// Each extra defaults to the entry's current value, so a field whose extra is
				// missing stays the same.
				communityListEntity.setIsComment(data.getIntExtra("isComment",
						communityListEntity.getIsComment()));
				communityListEntity.setIsPraise(data.getIntExtra("isPrise",
						communityListEntity.getIsPraise()));
				communityListEntity.setPraiseCount(data.getIntExtra("priseNum",
						communityListEntity.getPraiseCount()));
				communityListEntity.setReplyCount(data.getIntExtra(
						"commentNum", communityListEntity.getReplyCount()));
			}
			dynamicAdapter.notifyDataSetChanged();
		}
	}
	// 举报、分享
	public static Dialog dialogBottom(Context context, int contentView,
			boolean cancel) {
		Dialog dialog = new Dialog(context, R.style.dialog_view_style);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(cancel);
		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = w.getAttributes();
		p.width = d.getWidth();
		w.setAttributes(p);
		return dialog;
	}
	private void share(final ShareManager.ShareType type) {
		// The share link carries the post's community id and information type, both formatted with
		// %d, on top of the configured base URL.
		final String shareUrl = String.format(
				"%1$sShareDynamic/Index?InformationID=%2$d&InformationType=%3$d&SysType=1",
				ConstantUtil.getBaseUrl(), infoEntityList.get(clickindex)
						.getCommunityID(), infoEntityList.get(clickindex)
						.getInformationType());
		List<ImageEntity> imageList = infoEntityList.get(clickindex)
				.getImages();
		String imageUrl = null;
		// The first image, if the post has one, is used as the share thumbnail.
		if (imageList.size() > 0) {
			imageUrl = imageList.get(0).getImgUrl();
		}
		final String titleStr = infoEntityList.get(clickindex).getContent();
		final String contentStr = "";
		// For the two chat share types with an image, the bitmap is loaded first and sharing
		// starts in the load callback; every other case shares at once with only the URL and a
		// null bitmap.
		if (imageUrl != null
				&& (type == ShareManager.ShareType.kShareTypeWeChatFriends || type == ShareManager.ShareType.kShareTypeWeChatTimeline)) {
			final String iconUrl = imageUrl;
			ImageLoaderTool.loadImage(imageUrl,
					new ImageLoaderTool.ImageLoaderToolListener() {
						@Override
						public void onImageLoaderToolLoadSuccess(
								String imageUri, Bitmap loadBitmap) {
							ShareManager.getInstance().shareWeb(
									getActivity(), type, titleStr, contentStr,
									iconUrl, loadBitmap, shareUrl,
									mShareListener);	
						}
					});
		} else {
			ShareManager.getInstance().shareWeb(getActivity(), type, titleStr,
					contentStr, imageUrl, null, shareUrl, mShareListener);
		}
	}

	/**
	 * Success shows a toast and closes the share dialog; failure shows the returned message and
	 * leaves the dialog open.
	 */
	private ShareManager.ShareListener mShareListener = new ShareManager.ShareListener() {
		@Override
		public void onShareSuccess(ShareManager.ShareType type) {
			NotifyUtil.showToast("分享成功");
			dialog.dismiss();
		}

		@Override
		public void onShareFailed(ShareManager.ShareType type, int status, String msg) {
			NotifyUtil.showToast("分享失败:" + msg);
		}

		@Override
		public void onShareCancel(ShareManager.ShareType type, int code, int subCode) {
			// A cancel callback with code 10103 and subCode 0 is reported as success; any other
			// cancel shows a cancel notice.
			if (code == 10103 && subCode == 0) {
				NotifyUtil.showToast("分享成功");
			} else {
				NotifyUtil.showToast("取消分享");
			}
		}
	};

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.rl_share_weixin_circle) {
			share(ShareManager.ShareType.kShareTypeWeChatTimeline);
		} else if (i == R.id.rl_share_weixin) {
			share(ShareManager.ShareType.kShareTypeWeChatFriends);
		} else if (i == R.id.rl_share_qq) {
			share(ShareManager.ShareType.kShareTypeQQ);
		} else if (i == R.id.rl_share_qq_zone) {
			share(ShareManager.ShareType.kShareTypeQZone);
		} else if (i == R.id.rl_share_sina) {
			share(ShareManager.ShareType.kShareTypeSinaWeibo);
		} else if (i == R.id.rl_share_delect_report) {
			// Own post: ask for confirmation and then delete; otherwise the report only shows a
			// toast and closes the dialog, with no request sent.
			if (isSelf) {
				sendDeletDynamic();
			} else {
				NotifyUtil.showToast("举报成功");
				dialog.dismiss();
			}
		} else if (i == R.id.rl_share_cancel) {
			dialog.dismiss();
		}
	}
}
