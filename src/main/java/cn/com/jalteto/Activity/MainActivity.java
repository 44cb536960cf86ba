/*
 * Hosts the main screen: a bottom bar of four tabs (home, community, discover, me) whose fragments
 * all sit in the flayout_main container and are switched by hiding the current one and showing the
 * chosen one. onCreate sets up views, then fragments, then receivers, then location. Which
 * fragment fills the home tab depends on the account's latest plan status and type, and it can be
 * swapped later by updateFragment or displayScheduleFragment. currentItem holds the layout id of
 * the selected tab and is the state shared by onClick, showFragmentFromOther, the broadcast
 * receiver and those home-tab swaps.
 */
package cn.com.jalteto.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.SendToCommActivity;
import cn.com.jalteto.Fragment.CommunityFragment.CommunityFragment;
import cn.com.jalteto.Fragment.DiscoverFragment;
import cn.com.jalteto.Fragment.HomeFragment;
import cn.com.jalteto.Fragment.HomePage.HomePageRecordFragment;
import cn.com.jalteto.Fragment.HomePage.ScheduleFragment;
import cn.com.jalteto.Fragment.MeFragment;
import cn.com.jalteto.Manager.LocationManager;
import cn.com.jalteto.util.FragmentMgr;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.Account;

import java.util.ArrayList;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener,
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Action handled by mReceiver; EXTRA_TO_MAIN_ID carries the layout id of the tab to open, and
	 * the home tab is used when it is missing.
	 */
	public static final String ACTION_TO_MAIN = "cn.com.jalteto.Activity.MainActivity";
	public static final String EXTRA_TO_MAIN_ID = "MainActivity.EXTRA_TO_MAIN_ID";
	public static final String ACTION_TO_UPDATE = "UPDATE_FRAGMENT";

	/**
	 * Passed to LocationManager.startLocation and matched again in onRequestPermissionsResult, so
	 * location starts again after the user grants the request.
	 */
	private final int REQUEST_CODE_LOCATION = 257;

	private Fragment[] mFragments;
	/**
	 * 首页Fragment
	 */
	private HomeFragment homeFragment = null;
	/**
	 * 首页记录Fragment
	 */
	private HomePageRecordFragment homePageRecordFragment = null;
	/**
	 * 课程Fragment
	 */
	private ScheduleFragment mScheduleFragment;
	/**
	 * 社区Fragment
	 */
	private CommunityFragment communityFragment = null;
	/**
	 * 发现Fragment
	 */
	private DiscoverFragment discoverFragment = null;
	/**
	 * 我的Fragment
	 */
	private MeFragment meFragment = null;
	/**
	 * 首页
	 */
	private ImageView iv_main_home = null;
	/**
	 * 社区
	 */
	private ImageView iv_main_community = null;
	/**
	 * 发现
	 */
	private ImageView iv_main_discover = null;
	/**
	 * 我的
	 */
	private ImageView iv_main_me = null;
	private LinearLayout llayout_option_home = null;
	private LinearLayout llayout_option_community = null;
	private LinearLayout llayout_option_discover = null;
	private LinearLayout llayout_option_me = null;
	private TextView tv_main_home = null;
	private TextView tv_main_community = null;
	private TextView tv_main_discover = null;
	private TextView tv_main_me = null;
	private FrameLayout flayout_main = null;

	/**
	 * Set by the local "sendSelectType" broadcast and forwarded as "sendType" in onActivityResult;
	 * it stays null until that broadcast arrives.
	 */
	private String sendToCommType;

	/**
	 * -1 means no tab is selected; otherwise it holds one of the four llayout_option_* ids.
	 * initFragment sets it to the home tab.
	 */
	private int currentItem = -1;

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	private BroadcastReceiver mLocalReceiver;

	/**
	 * True for two seconds after a first back press; a second press inside that window ends the
	 * process.
	 */
	boolean mOnBackPress = false;
	Handler mHandler = new Handler();

	/**
	 * initLayout must run before initFragment, because initFragment marks the home icon and text
	 * as selected and may relabel them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTopView(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initLayout();
		initFragment();
		initAction();
		addLocalBroadcast();
		initLocation();
	}

	private void initLocation() {
		// init is called before startLocation on the same singleton.
		LocationManager.getInstance().init(this);
		LocationManager.getInstance().startLocation(this, REQUEST_CODE_LOCATION);
	}

	private void initLayout() {
		// 底部导航和上面的线
		llayout_option_home = (LinearLayout) findViewById(R.id.llayout_option_home);
		llayout_option_community = (LinearLayout) findViewById(R.id.llayout_option_community);
		llayout_option_discover = (LinearLayout) findViewById(R.id.llayout_option_discover);
		llayout_option_me = (LinearLayout) findViewById(R.id.llayout_option_me);
		iv_main_home = (ImageView) findViewById(R.id.iv_main_home);
		iv_main_community = (ImageView) findViewById(R.id.iv_main_community);
		iv_main_discover = (ImageView) findViewById(R.id.iv_main_discover);
		iv_main_me = (ImageView) findViewById(R.id.iv_main_me);
		tv_main_home = (TextView) findViewById(R.id.tv_main_home);
		tv_main_community = (TextView) findViewById(R.id.tv_main_community);
		tv_main_discover = (TextView) findViewById(R.id.tv_main_discover);
		tv_main_me = (TextView) findViewById(R.id.tv_main_me);
		flayout_main = (FrameLayout) findViewById(R.id.flayout_main);
		// The clicked layout's id is used directly as the tab key in onClick and currentItem, so
		// these ids double as tab identifiers.
		llayout_option_home.setOnClickListener(this);
		llayout_option_community.setOnClickListener(this);
		llayout_option_discover.setOnClickListener(this);
		llayout_option_me.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the me tab is told to refresh on resume, and only while it is the selected tab.
		if (currentItem == R.id.llayout_option_me) {
			meFragment.onShow();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that first
		// started the activity.
		setIntent(intent);
		// A missing extra gives -1, so only a positive "isUpdate" value swaps in the record
		// fragment.
		int isUpdate = intent.getIntExtra("isUpdate", -1);
		if (isUpdate > 0) {
			updateFragment();
		}
	}

	public void updateFragment() {
		// Runs only once: after homePageRecordFragment exists, later update requests leave the
		// fragments unchanged. homeFragment and the schedule fragment are removed first so they do
		// not overlap in flayout_main.
		if (homePageRecordFragment == null) {
			FragmentMgr.remove(homeFragment);
			FragmentMgr.remove(mScheduleFragment);
			mScheduleFragment = null;
			homePageRecordFragment = new HomePageRecordFragment();
			FragmentMgr.beginTransaction();
			FragmentMgr.add(R.id.flayout_main, homePageRecordFragment);
			FragmentMgr.commit();
			currentItem = R.id.llayout_option_home;
		}
	}

	/**
	 * 显示课程Fragment
	 */
	private void displayScheduleFragment() {
		// Both possible home-tab fragments are removed before the schedule fragment is shown. The
		// home tab is selected because the schedule now fills that tab.
		if (currentItem != -1 && currentItem != R.id.llayout_option_home) {
			// A visible non-home tab is hidden first. The home tab is skipped here because its
			// fragments are removed just below.
			showOrHideFragment(false, currentItem);
		}
		if (homeFragment != null) {
			FragmentMgr.remove(homeFragment);
		}
		if (homePageRecordFragment != null) {
			FragmentMgr.remove(homePageRecordFragment);
		}
		if (mScheduleFragment == null) {
			mScheduleFragment = new ScheduleFragment();
			FragmentMgr.beginTransaction();
			FragmentMgr.add(R.id.flayout_main, mScheduleFragment);
			FragmentMgr.commit();
		} else {
			// A schedule fragment that already exists is shown again rather than added a second
			// time.
			FragmentMgr.show(mScheduleFragment);
		}
		iv_main_home.setSelected(true);
		tv_main_home.setSelected(true);
		currentItem = R.id.llayout_option_home;
	}

	private void initFragment() {

		FragmentManager fragmentManager = getFragmentManager();
		// FragmentMgr must hold this activity's manager before any find, add, show or hide call
		// below.
		FragmentMgr.setFragmentManager(fragmentManager);
		Fragment fragment = null;
		// Three home-tab variants: status other than 1 gives HomeFragment; status 1 with plan type
		// 5 gives ScheduleFragment and relabels the tab; status 1 with any other type gives
		// HomePageRecordFragment. Whatever the variant, the home tab starts selected.
		if (Account.getLatestPlanStatus() != 1) {
			currentItem = R.id.llayout_option_home;
			// A fragment found under the class's simple name is reused; only when none is found is
			// a new one added in its own transaction.
			fragment = FragmentMgr.findFragmentByTag(HomeFragment.class.getSimpleName());
			if (fragment != null) {
				homeFragment = (HomeFragment) fragment;
			} else {
				homeFragment = new HomeFragment();
				FragmentMgr.beginTransaction();
				FragmentMgr.add(R.id.flayout_main, homeFragment);
				FragmentMgr.commit();
			}
		} else {
			currentItem = R.id.llayout_option_home;
			if (Account.getLatestPlanType() == 5) {
				// 课程
				Fragment fragment1 = FragmentMgr.findFragmentByTag(ScheduleFragment.class.getSimpleName());
				if (fragment1 != null) {
					mScheduleFragment = (ScheduleFragment) fragment1;
				} else {
					mScheduleFragment = new ScheduleFragment();
					FragmentMgr.beginTransaction();
					FragmentMgr.add(R.id.flayout_main, mScheduleFragment);
					FragmentMgr.commit();
				}
				iv_main_home.setBackgroundResource(R.drawable.ic_tab_schedule);
				tv_main_home.setText("日程");
			} else {
				Fragment fragment1 = FragmentMgr.findFragmentByTag(HomePageRecordFragment.class.getSimpleName());
				if (fragment1 != null) {
					homePageRecordFragment = (HomePageRecordFragment) fragment1;
				} else {
					homePageRecordFragment = new HomePageRecordFragment();
					FragmentMgr.beginTransaction();
					FragmentMgr.add(R.id.flayout_main, homePageRecordFragment);
					FragmentMgr.commit();
				}
			}
		}
		iv_main_home.setSelected(true);
		tv_main_home.setSelected(true);

		// The other three tabs are added or reused the same way and then hidden, so only the
		// home-tab fragment is visible at start.
		fragment = FragmentMgr.findFragmentByTag(DiscoverFragment.class.getSimpleName());
		if (fragment != null) {
			discoverFragment = (DiscoverFragment) fragment;
		} else {
			discoverFragment = new DiscoverFragment();
			FragmentMgr.beginTransaction();
			FragmentMgr.add(R.id.flayout_main, discoverFragment);
			FragmentMgr.commit();
		}
		FragmentMgr.hide(discoverFragment);

		Fragment fragment1 = FragmentMgr.findFragmentByTag(CommunityFragment.class.getSimpleName());
		if (fragment1 != null) {
			communityFragment = (CommunityFragment) fragment1;
		} else {
			communityFragment = new CommunityFragment();
			FragmentMgr.beginTransaction();
			FragmentMgr.add(R.id.flayout_main, communityFragment);
			FragmentMgr.commit();
		}
		FragmentMgr.hide(communityFragment);
		Fragment fragment2 = FragmentMgr.findFragmentByTag(MeFragment.class.getSimpleName());
		if (fragment2 != null) {
			meFragment = (MeFragment) fragment2;
		} else {
			meFragment = new MeFragment();
			FragmentMgr.beginTransaction();
			FragmentMgr.add(R.id.flayout_main, meFragment);
			FragmentMgr.commit();
		}
		FragmentMgr.hide(meFragment);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// hasGrant starts true only if both arrays have the same length, then each result must be
		// granted. For example, results [GRANTED, DENIED] leave it false.
		boolean hasGrant = permissions.length == grantResults.length;
		for (int i = 0; i < grantResults.length; i++) {
			hasGrant = hasGrant & grantResults[i] == PackageManager.PERMISSION_GRANTED;
		}
		if (hasGrant) {
			// Only the location request code starts location again; any other grant is ignored
			// here.
			if (REQUEST_CODE_LOCATION == requestCode) {
				initLocation();
			}
		}
	}

	public static final String ACTION_TO_SCHEDULE_FRAGMENT = "MainActivity.ACTION_TO_SCHEDULE_FRAGMENT";

	private void initAction() {
		// The null checks build the filter and receiver once, even if initAction runs again.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(ACTION_TO_MAIN);
			mIntentFilter.addAction(ACTION_TO_SCHEDULE_FRAGMENT);
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(ACTION_TO_MAIN)) {
						// Without the extra, the home tab is opened.
						int pageId = intent.getIntExtra(EXTRA_TO_MAIN_ID, R.id.llayout_option_home);
						showFragmentFromOther(pageId);
					} else if (action.equals(ACTION_TO_SCHEDULE_FRAGMENT)) {
						displayScheduleFragment();
					}
				}
			};
		}
		// This is a context-wide registration, not a local one; it is undone in onDestroy.
		registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	public void onClick(View v) {
		// The current tab is hidden before the new one is shown. Tapping the tab that is already
		// selected hides and then shows that same fragment again.
		if (currentItem != -1) {
			showOrHideFragment(false, currentItem);
		}
		switch (v.getId()) {
		case R.id.llayout_option_home:
			currentItem = R.id.llayout_option_home;
			showOrHideFragment(true, R.id.llayout_option_home);
			break;
		case R.id.llayout_option_community:
			currentItem = R.id.llayout_option_community;
			showOrHideFragment(true, R.id.llayout_option_community);
			break;
		case R.id.llayout_option_discover:
			currentItem = R.id.llayout_option_discover;
			showOrHideFragment(true, R.id.llayout_option_discover);
			break;
		case R.id.llayout_option_me:
			currentItem = R.id.llayout_option_me;
			showOrHideFragment(true, R.id.llayout_option_me);
			break;

		default:
			break;
		}
	}

	/**
	 * pageId should be one of the four llayout_option_* ids. Any other value matches no case in
	 * showOrHideFragment, so nothing is shown, yet currentItem still takes that value.
	 */
	public void showFragmentFromOther(int pageId) {
		if (currentItem != -1) {
			showOrHideFragment(false, currentItem);
		}
		currentItem = pageId;
		showOrHideFragment(true, currentItem);
	}

	/**
	 * The show flag sets both the fragment's visibility and the selected state of the tab's icon
	 * and text, so the bar and the content stay in step.
	 */
	private void showOrHideFragment(boolean show, int id) {
		// 根据选择的图片id显示或者隐藏fragment
		switch (id) {
		case R.id.llayout_option_home:
			iv_main_home.setSelected(show);
			tv_main_home.setSelected(show);
			// The same test as in initFragment, so the fragment shown is the one that was added.
			if (Account.getLatestPlanStatus() != 1) {
				if (show) {
					FragmentMgr.show(homeFragment);
				} else {
					FragmentMgr.hide(homeFragment);
				}

			} else {
				if (Account.getLatestPlanType() == 5) {
					if (show)
						FragmentMgr.show(mScheduleFragment);
					else
						FragmentMgr.hide(mScheduleFragment);
				} else {
					if (show) {
						FragmentMgr.show(homePageRecordFragment);
					} else {
						FragmentMgr.hide(homePageRecordFragment);
					}
				}
			}
			break;
		case R.id.llayout_option_community:
			iv_main_community.setSelected(show);
			tv_main_community.setSelected(show);

			if (show) {
				FragmentMgr.show(communityFragment);
			} else {
				FragmentMgr.hide(communityFragment);
			}
			break;
		case R.id.llayout_option_discover:
			iv_main_discover.setSelected(show);
			tv_main_discover.setSelected(show);
			if (show) {
				FragmentMgr.show(discoverFragment);
				// Discover reloads its data each time it is shown, not only when it is first
				// created.
				if (discoverFragment != null) {
					discoverFragment.getData();
				}
			} else {
				FragmentMgr.hide(discoverFragment);
			}

			break;
		case R.id.llayout_option_me:
			iv_main_me.setSelected(show);
			tv_main_me.setSelected(show);
			if (show) {
				FragmentMgr.show(meFragment);
			} else {
				FragmentMgr.hide(meFragment);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered only if they were created, matching their registration
		// in initAction and addLocalBroadcast.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (mLocalReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
	}

	private void addLocalBroadcast() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		// Only "sendSelectType" is listened for, through LocalBroadcastManager, so broadcasts from
		// other apps do not reach this receiver.
		intentFilter.addAction("sendSelectType");
		BroadcastReceiver br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("sendSelectType")) {
					sendToCommType = intent.getStringExtra("selectType");
				}
			}
		};
		// This local receiver is unregistered in onDestroy.
		mLocalReceiver = br;
		localBroadcastManager.registerReceiver(br, intentFilter);
	}

	/**
	 * 选图返回后转入SendToCommActivity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Both request codes lead to the same forwarding. A cancelled result or missing data
			// starts nothing.
			if (requestCode == 233 || requestCode == 666) {
				if (data != null) {
					Intent intent = new Intent(this, SendToCommActivity.class);
					// The selected photo list is passed on under the same key, together with the
					// stored sendType and the fixed type "PHOTOS".
					ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
					intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
					intent.putExtra("sendType", sendToCommType);
					intent.putExtra("TYPE", "PHOTOS");
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	private void update() {
	}

	@Override
	public void onBackPressed() {
		// On the second press inside the window, the whole process is killed instead of only
		// finishing the activity.
		if (mOnBackPress) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			mOnBackPress = true;
			NotifyUtil.showToast("再按一次退出轻爱");
			NotifyUtil.showToast("");
			// After 2000 ms the flag resets, so the next back press again only shows the prompt.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mOnBackPress = false;
				}
			}, 2 * 1000);
			return;
		}
	}
}
