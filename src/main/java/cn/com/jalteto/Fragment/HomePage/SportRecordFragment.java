/*
 * Shows, for one plan day on the home page, the sports already recorded and a rotating suggested
 * sport. The host passes the day's task to getHomePageTaskEntity, which stores the day number and
 * date, shows the period row when the account's sex value is 2, and sends a sport-task request
 * through sendAction. Replies arrive as broadcasts: getSportTaskResult rebuilds the
 * suggested-sport cover and one row per recorded sport, and a successful delete reply requests the
 * task again. A local isGetLasSportData broadcast, sent after a sport is added elsewhere, also
 * reloads the task. Tapping the cover plays that suggested sport's video in a full-width dialog.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.RecordMenstrualActivity;
import cn.com.jalteto.Activity.HomePage.SearchSportNominateActivity;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Interface.ClickListenerInInterface;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.HomePageEntity.AddSportEntity;
import cn.com.ralratra.entity.HomePageEntity.HomePageTaskEntity;
import cn.com.ralratra.entity.HomePageEntity.HotSportEntity;
import cn.com.ralratra.entity.HomePageEntity.SportTaskEntity;

import com.google.gson.Gson;

public class SportRecordFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private LinearLayout ll_homesport_bottom;
	private LinearLayout rl_homesport_sport;
	private LinearLayout ll_homesport_top;
	private LinearLayout ll_homesport_mid;
	private LinearLayout ll_dayima_view;
	private TextView tv_addsport;
	private ImageView im_add,im_physiology_select,im_home_sport_cover;
	public int dayNo;
	private String mTaskDate;
	private HomePageTaskEntity homePageTaskEntity;
	/**
	 * Called from each row's delete click without a null check, so the host must set it before any
	 * delete icon can be tapped.
	 */
	private ClickListenerInInterface delectSport;
	private BroadcastReceiver br;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Replaced by each successful task reply; the refresh and cover clicks read its hot-sport
	 * list.
	 */
	private SportTaskEntity sportTaskEntity = new SportTaskEntity();
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private VideoView videoView;

	private Dialog dialog;
	


	public ClickListenerInInterface getDelectSport() {
		return delectSport;
	}

	public void setDelectSport(ClickListenerInInterface delectSport) {
		this.delectSport = delectSport;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.requestWindowNoTopView(true);
		view = inflater.inflate(R.layout.fragment_sport_record, null);

		initView(view);
		initAction();
		addLocalBroadcast();

		return view;
	}
	

	private void initView(View view) {
		ll_homesport_top = (LinearLayout) view.findViewById(R.id.ll_homesport_top);
		ll_homesport_mid = (LinearLayout) view.findViewById(R.id.ll_homesport_mid);
		ll_homesport_bottom = (LinearLayout) view.findViewById(R.id.ll_homesport_bottom);
		ll_dayima_view = (LinearLayout) view.findViewById(R.id.ll_dayima_view);
		im_home_sport_cover = (ImageView) view.findViewById(R.id.im_home_sport_cover);
		im_physiology_select = (ImageView) view.findViewById(R.id.im_physiology_select);
		rl_homesport_sport = (LinearLayout) view.findViewById(R.id.rl_homesport_sport);
		tv_addsport = (TextView) view.findViewById(R.id.tv_addsport);
		im_add = (ImageView) view.findViewById(R.id.im_add);
		im_add.setOnClickListener(this);
		view.findViewById(R.id.im_home_sportrefresh).setOnClickListener(this);
		view.findViewById(R.id.tv_dayima_more).setOnClickListener(this);
		im_home_sport_cover.setOnClickListener(this);
		tv_addsport.setOnClickListener(this);
		// The video dialog is built once here and reused for every play.
		dialog = dialogBottom(getActivity(), R.layout.dialog_video, true);
		videoView = (VideoView) dialog.findViewById(R.id.dialog_video);
		videoView.setOnClickListener(this);
		videoView.setZOrderOnTop(true);
	}

	 /**
	  * Builds a dialog with the given layout, centred and as wide as the screen, that closes on an
	  * outside touch when isCancel is true. The context is cast to Activity to read the display
	  * size, so it must be one.
	  */
	 public static Dialog dialogBottom(Context context, int layout,
				boolean isCancel) {
			Dialog dlg = new Dialog(context, R.style.dialog_view_style);
			dlg.setContentView(layout);
			dlg.setCanceledOnTouchOutside(isCancel);
			// 设置窗口大小及位置
			Window window = dlg.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager m = ((Activity) context).getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
			window.setAttributes(p);

			return dlg;
		}
	 
	private void initAction() {
		if (mIntentFilter == null) {

			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_SPORT_TASK");
			mIntentFilter.addAction("HomePageLogic.ACTION_GET_DELETSPORT");

		}

		if (mReceiver == null) {
			// 获取数据
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();

					if ("HomePageLogic.ACTION_GET_SPORT_TASK".equals(action)) {
						getSportTaskResult(intent);
					} else if ("HomePageLogic.ACTION_GET_DELETSPORT".equals(action)) {
						getDelectSportResult(intent);
					}
				}

			};
		}

		// Registered with the host activity for both actions, and released in onDestroy.
		getActivity().registerReceiver(mReceiver, mIntentFilter);

	}

	/**
	 * Entry point from the host, and it must come after the view is created because it touches
	 * views found in initView. The period icon is selected when isPeriod is 2; the stored dayNo
	 * and date are what every later getSportTask request sends.
	 */
	public void getHomePageTaskEntity(HomePageTaskEntity homeTaskEntity) {
		this.homePageTaskEntity = homeTaskEntity;
		dayNo = homePageTaskEntity.getDayNo();
		mTaskDate = homeTaskEntity.getCurrentDate();
		if (Account.getsSex() == 2) {
			ll_dayima_view.setVisibility(View.VISIBLE);
			if (homePageTaskEntity.getIsPeriod() == 2) {
				im_physiology_select.setSelected(true);
			} else {
				im_physiology_select.setSelected(false);
			}
		} else {
			ll_dayima_view.setVisibility(View.GONE);
		}
		getSportTask();

	}

	/**
	 * 注册本地广播接收器 接收运动记录是否添加成功以更新
	 */
	private void addLocalBroadcast() {

		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("isGetLasSportData");
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("isGetLasSportData")) {
					getSportTask();
				}
			}
		};

		localBroadcastManager.registerReceiver(br, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Both receivers are released here, the local one through the same LocalBroadcastManager
		// it was registered with.
		localBroadcastManager.unregisterReceiver(br);
		getActivity().unregisterReceiver(mReceiver);

		super.onDestroy();
	}

	// 请求获取运动任务
	private void getSportTask() {
		Intent intent = new Intent();
		intent.setAction("HomePageLogic.ACTION_GET_SPORT_TASK");
		intent.putExtra("DayNo", dayNo);
		intent.putExtra("WeightPlanExecutionID", Account.getLatestPlanID());
		intent.putExtra("TaskDate", mTaskDate);
		Account.getLatestPlanID();
		sendAction(intent);
	}

	/**
	 * On "000" the RES_BODY JSON is parsed with Gson into a SportTaskEntity; the first hot sport
	 * supplies the cover image, and the label changes to the continue-adding text once at least
	 * one sport is recorded.
	 */
	private void getSportTaskResult(Intent intent) {

		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		String infoStr = intent.getStringExtra("HomePageLogic.RES_BODY");

		if (code.equals("000")) {
			Gson gson = new Gson();
			sportTaskEntity = gson.fromJson(infoStr, SportTaskEntity.class);
			if (sportTaskEntity.getHotSports().size() != 0) {
				ll_homesport_top.setVisibility(View.VISIBLE);
				ImageLoaderTool.displaySrcImage(im_home_sport_cover,
						((HotSportEntity) sportTaskEntity.getHotSports().get(0)).getImgGifUrl(), 0);
			} else {
				ll_homesport_top.setVisibility(View.GONE);
			}

			if (sportTaskEntity.getSports().size() >= 1) {
				tv_addsport.setText("继续添加运动");
			} else {
				tv_addsport.setText("添加运动");
			}

			// Clearing first keeps repeated replies from stacking duplicate rows.
			rl_homesport_sport.removeAllViews();
			if (sportTaskEntity.getSports().size() != 0) {
				ll_homesport_mid.setVisibility(View.VISIBLE);
				for (int i = 0; i < sportTaskEntity.getSports().size(); i++) {

					final AddSportEntity addSportEntity = sportTaskEntity.getSports().get(i);
					View item_home_sport = View.inflate(getActivity(), R.layout.item_home_sport, null);
					rl_homesport_sport.addView(item_home_sport);
					View v_line = item_home_sport.findViewById(R.id.v_line);
					// Only the last row hides its divider; with 3 sports, the row for i = 2 has
					// none.
					if (i == sportTaskEntity.getSports().size() - 1) {
						v_line.setVisibility(View.GONE);
					}
					View im_delet_sport = item_home_sport.findViewById(R.id.im_delet_sport);
					// Sends the delete request and tells the host at once. If this was the only
					// sport, the section is emptied locally right away; otherwise the rows are
					// rebuilt when getDelectSportResult receives success and requests the task
					// again.
					im_delet_sport.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction("HomePageLogic.ACTION_GET_DELETSPORT");
							intent.putExtra("WeightPlanTaskItemID", homePageTaskEntity.getWeightPlanSportTaskItemID());
							intent.putExtra("SportID", addSportEntity.getSportID());
							sendAction(intent);
							getDelectSport().delectSportRefreshHomePageTask();
							if (sportTaskEntity.getSports().size() == 1) {
								sportTaskEntity.getSports().clear();
								rl_homesport_sport.removeAllViews();
								ll_homesport_mid.setVisibility(View.GONE);
							}
						}
					});
					TextView tv_home_sport_name = (TextView) item_home_sport.findViewById(R.id.tv_home_sport_name);
					tv_home_sport_name.setText(addSportEntity.getSportName());
					TextView tv_home_sport_time = (TextView) item_home_sport.findViewById(R.id.tv_home_sport_time);
					tv_home_sport_time.setText(addSportEntity.getSportCompleted() + "分钟");
					TextView tv_home_sport_kcal = (TextView) item_home_sport.findViewById(R.id.tv_home_sport_kcal);
					tv_home_sport_kcal.setText((addSportEntity.getSumCalorie() + "kcal"));
				}
			} else {
				ll_homesport_mid.setVisibility(View.GONE);
			}

		} else {
			String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}

	}
	/**
	 * Only the result code is used: "000" triggers a fresh task request, and anything else shows
	 * RES_MSG.
	 */
	private void getDelectSportResult(Intent intent) {

		intent.getStringExtra("HomePageLogic.EXTRA_TAG");
		String code = intent.getStringExtra("HomePageLogic.RES_CODE");
		intent.getStringExtra("HomePageLogic.RES_BODY");

		if (code.equals("000")) {
			getSportTask();
		} else {
			String msg = intent.getStringExtra("HomePageLogic.RES_MSG");
			NotifyUtil.showToast(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_add:
			// Both add buttons do nothing until a task entity has arrived, since it supplies the
			// task item id the search screen receives.
			if (homePageTaskEntity == null) {
				break;
			}
			StatisticsManager.event("home_AddSport");
			Intent intent2 = new Intent(getActivity(), SearchSportNominateActivity.class);
			intent2.putExtra("weightPlanSportTaskItemID", homePageTaskEntity.getWeightPlanSportTaskItemID());
			startActivity(intent2);
			break;
		case R.id.im_home_sportrefresh:
			StatisticsManager.event("home_SportRefresh");
			// With 0 or 1 hot sports there is nothing to rotate. Otherwise the first moves to the
			// end and the new first is shown: [A, B, C] becomes [B, C, A] and B's image appears.
			if (sportTaskEntity.getHotSports().size() == 0 || sportTaskEntity.getHotSports().size() == 1) {

			} else {
				HotSportEntity hotSport = sportTaskEntity.getHotSports().get(0);
				sportTaskEntity.getHotSports().remove(0);
				sportTaskEntity.getHotSports().add(hotSport);

				ImageLoaderTool.displaySrcImage(im_home_sport_cover, ((HotSportEntity) sportTaskEntity.getHotSports().get(0)).getImgGifUrl(),R.mipmap.placehold_image);
			}
			break;
		case R.id.im_home_sport_cover:
			// Plays the video of the current first hot sport, the same one whose image the cover
			// shows.
			setVideoView();
			break;
		case R.id.tv_addsport:
			if (homePageTaskEntity == null) {
				break;
			}
			StatisticsManager.event("home_AddSport");
			Intent intent1 = new Intent(getActivity(), SearchSportNominateActivity.class);
			intent1.putExtra("weightPlanSportTaskItemID", homePageTaskEntity.getWeightPlanSportTaskItemID());
			startActivity(intent1);
			break;
		case R.id.tv_dayima_more:
			StatisticsManager.event("home_Menses");
			Intent intent = new Intent(getActivity(), RecordMenstrualActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the dialog, attaches playback controls, closes the dialog on completion and starts the
	 * first hot sport's video. Returning false from the error listener leaves errors to
	 * VideoView's default handling.
	 */
	private void setVideoView() {
		dialog.show();
		
		// 设置VideoView的显示效果控制条
		MediaController mediaController = new MediaController(getActivity());
		// 给VideoView设置关联起来
		videoView.setMediaController(mediaController);
		// 设置监听事件，监听播放完毕
		videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

		videoView.setVideoURI(Uri.parse(((HotSportEntity) sportTaskEntity.getHotSports().get(0)).getVideoUrl()));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {//监听错误事件
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		// 开始播放视频
		videoView.start();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Created anew on each setVideoView call, so the background is made transparent once
			// per play, on the first buffering update after preparation.
			boolean isChangeBackground = false;
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 监听VideoView缓冲
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					int currentPosition,duration;
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if(!isChangeBackground){
							videoView.setBackgroundColor(Color.parseColor("#00000000"));
							isChangeBackground =true;
						}
					}
				});
			}
		});
	}

	/**
	 * Closes the video dialog when playback ends.
	 */
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			dialog.dismiss();
		}
	}
}
