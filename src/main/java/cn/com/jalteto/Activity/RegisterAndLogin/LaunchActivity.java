/*
 * Runs the app's entry screen: a swipeable guide of four full-screen images followed by a blank
 * page, and a startup sequence that fetches a token and version before deciding where to go.
 * Requests are sent through sendAction and tagged with TAG. The receiver registered in initAction
 * picks up LOGIN and GET_VERSION intents and only acts on ones carrying that tag. The chain runs
 * initPhoneState, then getVersionResult, then checkIfLogin, then LoginResult. Each step leads to a
 * newer-version popup, PerfectInfoActivity, MainActivity, EnterActivity, or leaves the guide on
 * screen. The IS_FIRST_OPEN preference decides whether the guide's indicator dots are shown and
 * whether the guide is kept up.
 */
package cn.com.jalteto.Activity.RegisterAndLogin;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.View.UpgradePopwin;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.UpdateEntity;
import cn.com.ralratra.store.Config;
import cn.com.ralratra.util.AndroidUtil;
import cn.com.ralratra.util.DES;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的引导入口页面
 */
public class LaunchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "LaunchActivity";
    /**
     * Preference key read with a default of true. It is written false by the skip label or by
     * reaching the blank last page. While it is true, indicator dots are added and checkIfLogin
     * leaves the guide on screen.
     */
    private final String IS_FIRST_OPEN = "IS_FIRST_OPEN";
    private ViewPager vp_activity_launch;
    private RelativeLayout rlayout_activity_launch;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private LinearLayout llayout_launch_vp_index;

    private List<View> mImageViewsList;
    private TextView tv_goMainActivity;
    private View mCurrentSelectedIndexView;
    /** 是否是第一次打开这个应用 */
    private boolean mIsFistOpen;

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so only this
     * request re-enters initPhoneState.
     */
    private final int REQUEST_CODE_PHONE_STATE = 0x102;
    /**
     * Each id becomes one guide page, in this order. initViews appends one blank page after them,
     * so the pager holds IMAGE_IDS.length + 1 pages.
     */
    private final int[] IMAGE_IDS = new int[]{
        R.drawable.bg_guide_1,R.drawable.bg_guide_2,
        R.drawable.bg_guide_3,R.drawable.bg_guide_4
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        tv_goMainActivity = (TextView) findViewById(R.id.tv_goMainActivity);

        // Stays hidden until onPageSelected reaches the last image page.
        tv_goMainActivity.setVisibility(View.GONE);
        // Skip action: it saves IS_FIRST_OPEN as false, opens EnterActivity and finishes. It runs
        // in onTouch, so it fires on the first touch event rather than a completed click.
        tv_goMainActivity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SharedPreferences.Editor editor = Config.Client.getPreferences().edit();
                editor.putBoolean(IS_FIRST_OPEN,false);
                editor.commit();
                startActivity(new Intent(
                        LaunchActivity.this,EnterActivity.class));
                LaunchActivity.this.finish();
                return false;
            }
        });
        // Read before initViews, which uses it to decide whether indicator dots are added to the
        // bar.
        mIsFistOpen = Config.Client.getPreferences().getBoolean(IS_FIRST_OPEN,true);
        initViews();
        // The receiver is registered here, before the delayed token and version requests, so their
        // replies can be handled.
        initAction();
        // The startup sequence only runs when the activity was started with ACTION_MAIN, one
        // second after creation. Other starts only show the guide pager.
        if(Intent.ACTION_MAIN.equals(getIntent().getAction())){
            // 获取token
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPhoneState(LaunchActivity.this,REQUEST_CODE_PHONE_STATE);
                }
            },1000);
        }
    }

    /**
     * The filter and receiver are created once, guarded by null checks. The receiver routes by
     * action to LoginResult or getVersionResult.
     */
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("AccountLogic.ACTION_LOGIN");
            mIntentFilter.addAction("AccountLogic.ACTION_GET_VERSION");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("AccountLogic.ACTION_LOGIN".equals(action)) {
                        LoginResult(intent);
                    }else if ("AccountLogic.ACTION_GET_VERSION".equals(action)) {
                        getVersionResult(intent);
                    }
                }
            };
        }
        GApplication.registerAppReceiver(this, mReceiver, mIntentFilter);
    }

    /**
     * The reply comes back through the receiver as GET_VERSION and is handled in getVersionResult,
     * which filters it by this tag.
     */
    private void getVersion() {
        Intent getVersionIntent = new Intent();
        getVersionIntent.setAction("AccountLogic.ACTION_GET_VERSION");
        getVersionIntent.putExtra("AccountLogic.EXTRA_TAG",TAG);
        sendAction(getVersionIntent);
    }

    /**
     * Replies with another tag are ignored. A code other than "000", an empty or missing version,
     * or a version that is not newer all lead to checkIfLogin.
     */
    private void getVersionResult(Intent intent){
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        String code = intent.getStringExtra("AccountLogic.RES_CODE");
        if(tag != null && tag.equals(TAG)){
            if (code.equals("000")){
                String responseBody = intent.getStringExtra("AccountLogic.RES_BODY");
                Gson gson = new Gson();
                UpdateEntity updateEntity = gson.fromJson(responseBody,UpdateEntity.class);
                if(updateEntity.getVersion() != null && ! updateEntity.getVersion().equals("")){
                    // Versions are compared as integers with the dots removed. For example, remote
                    // "1.2.4" becomes 124 and local "1.2.3" becomes 123. Since 123 < 124, and if
                    // upgradeType > 0, the upgrade popup is shown and checkIfLogin is not called
                    // on this path.
                    String s = updateEntity.getVersion().replace(".","");
                    int updateVersionInt = Integer.valueOf(s);
                    s = AndroidUtil.getVersionName(this).replace(".","");
                    int versionInt = Integer.valueOf(s);
                    if(versionInt < updateVersionInt&&updateEntity.getUpgradeType() >0){
                        UpgradePopwin upgradePopwin = new UpgradePopwin(this);
                        upgradePopwin.setParent(getWindow().getDecorView());
                        upgradePopwin.setUpgradeContent(updateEntity.getDescription());
                        upgradePopwin.show();
                    }else{
                        checkIfLogin();
                    }
                }else{
                    checkIfLogin();
                }
            }else{
                checkIfLogin();
            }
        }
    }

    /**
     * 初始获取电话状态信息
     * @param activity 动态透出的权限所属的activity
     */
    public void initPhoneState(Activity activity,int requestCode){
        // From API 23, READ_PHONE_STATE must be granted at runtime. Without it, the system dialog
        // is shown and the flow resumes in onRequestPermissionsResult. Once the permission is
        // held, or on older levels, a token request is sent and then getVersion.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//如果 API level 是大于等于 23(Android 6.0) 时
            if(ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_PHONE_STATE)
                    !=PackageManager.PERMISSION_GRANTED){//没有权限
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE},requestCode);//弹出对话框
            }else{//已有权限
                Intent getTokenIntent = new Intent();
                getTokenIntent.setAction("AccountLogic.ACTION_GET_TOKEN");
                getTokenIntent.putExtra("AccountLogic.EXTRA_TAG",TAG);
                sendAction(getTokenIntent);
                getVersion();
            }
        }else{
            Intent getTokenIntent = new Intent();
            getTokenIntent.setAction("AccountLogic.ACTION_GET_TOKEN");
            getTokenIntent.putExtra("AccountLogic.EXTRA_TAG",TAG);
            sendAction(getTokenIntent);
            getVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result counts as granted only if the array lengths match and every entry is
        // PERMISSION_GRANTED. For example, {GRANTED} re-enters initPhoneState, which now finds the
        // permission and sends both requests. A denial ends the startup sequence here.
        boolean hasGrant = permissions.length == grantResults.length?true:false;
        for(int i = 0;i < grantResults.length;i++)
            hasGrant = hasGrant && (grantResults[i] == PackageManager.PERMISSION_GRANTED?true:false);
        if(hasGrant && REQUEST_CODE_PHONE_STATE == requestCode)
            initPhoneState(this,REQUEST_CODE_PHONE_STATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initAction.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    /**
     * On "000", the account is stored as "phone" in login_sp, which LoginActivity reads to prefill
     * its field. An info flag of 2 opens PerfectInfoActivity. Otherwise cached login is marked
     * allowed and MainActivity starts with NEW_TASK | CLEAR_TASK, clearing the existing task. Both
     * paths finish this screen. Any other code only shows RES_MSG.
     */
    private void LoginResult(Intent intent) {
        String tag = intent.getStringExtra("AccountLogic.EXTRA_TAG");
        String code = intent.getStringExtra("AccountLogic.RES_CODE");
        if (tag != null && tag.equals(TAG)) {
            if (code.equals("000")) {
                // 保存登录账号
                SharedPreferences.Editor editor = getSharedPreferences("login_sp", MODE_PRIVATE).edit();
                editor.putString("phone", intent.getStringExtra("Account"));
                editor.commit();

                if (Account.getIsFillBaseInfo() == 2) {// 跳转完善信息页
                    Intent toPerfectInfo = new Intent();
                    toPerfectInfo.setClass(this, PerfectInfoActivity.class);
                    startActivity(toPerfectInfo);
                } else {// 进入主页

                    Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE",true);
                    Intent toMain = new Intent();
                    toMain.setClass(this, MainActivity.class);
                    toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(toMain);
                }
                finish();
            } else {
                String msg = intent.getStringExtra("AccountLogic.RES_MSG");
                NotifyUtil.showToast(msg);
            }
        }
    }

    /**
     * 执行动画
     */
    private void runAnimation() {
        // Used only on first open without a cached login, so this screen stays and the user pages
        // through the guide.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        rlayout_activity_launch.startAnimation(fadeOutAnimation);

    }


    /**
     * 检查是否登陆过
     */
    private void checkIfLogin() {
        System.out.println("onSplashAnimationEnd");
        // There are three outcomes: an automatic login request with the stored account, a jump to
        // EnterActivity, or staying on the guide.
        if (Config.User.isCanLoginForCache()) {
            String account = getSharedPreferences("login_sp", MODE_PRIVATE).getString("phone", "");
            String password = Config.User.getString("PASSWORD","");
            Log.d(TAG, "account:" + account);

            // Both stored values are required, and the password is passed through DES.decode
            // before sending. If either is empty, the cache flag is cleared, so later launches
            // skip this branch.
            if (!account.equals("") && !password.equals("")) {
                Intent intent = new Intent();
                intent.setAction("AccountLogic.ACTION_LOGIN");
                intent.putExtra("AccountLogic.EXTRA_TAG", TAG);
                intent.putExtra("Account", account);
                intent.putExtra("Password", DES.decode(password));
                sendAction(intent);
            } else {
                Config.User.putBoolean("USER_CAN_LOGIN_FOR_CACHE",false);
                startActivity(new Intent(LaunchActivity.this, EnterActivity.class));
                finish();
            }
        } else {
            // On first open the user leaves by the skip label or by swiping to the blank page.
            // Otherwise EnterActivity opens at once.
            if (mIsFistOpen){
                runAnimation();
            }else{
                startActivity(new Intent(LaunchActivity.this, EnterActivity.class));
                finish();
            }
        }
    }

    private void initViews() {
        vp_activity_launch = (ViewPager) findViewById(R.id.vp_activity_launch);
        rlayout_activity_launch = (RelativeLayout) findViewById(R.id.rlayout_activity_launch);
        llayout_launch_vp_index = (LinearLayout) findViewById(R.id.llayout_launch_vp_index);
        ImageView imageView;
        int indexViewSize = ViewUtil.DPTOPX(this,8);
        int indexViewMargin = ViewUtil.DPTOPX(this,6);
        LinearLayout.LayoutParams indexViewLayoutParams;
        mImageViewsList = new ArrayList<>();
        // Each image gives one CENTER_CROP page and one dot, 8 dp wide with 6 dp side margins
        // after DPTOPX. Dots are only added when mIsFistOpen is true.
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(this);
            // 这里是为了使大图的显示效果正确
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(IMAGE_IDS[i]);
            mImageViewsList.add(imageView);

            // 初始化引导页指示器
            View indexView = new View(this);
            indexViewLayoutParams = new LinearLayout.LayoutParams(indexViewSize,indexViewSize);
            indexViewLayoutParams.rightMargin = indexViewMargin;
            indexViewLayoutParams.leftMargin = indexViewMargin;
            indexViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            indexView.setLayoutParams(indexViewLayoutParams);
            // 默认第一个选中
            if (i == 0){
                mCurrentSelectedIndexView = indexView;
                indexView.setBackgroundResource(R.drawable.bg_launch_vp_index_highlight);
            }else{
                indexView.setBackgroundResource(R.drawable.bg_launch_vp_index_normal);
            }
            if (mIsFistOpen)
                llayout_launch_vp_index.addView(indexView);
        }

        // 多加一页空白页（但视为是真实存在的page，主要用来接单独显示ViewPager的onPageSelect事件）
        View view = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // Added after the loop, so its index is size - 1, which onPageSelected treats as leaving
        // the guide.
        mImageViewsList.add(view);

        vp_activity_launch.setAdapter(new ImageAdapter());
        vp_activity_launch.addOnPageChangeListener(this);
    }


    /**
     * Serves the prebuilt views from mImageViewsList by position. instantiateItem attaches a view
     * and destroyItem detaches it, so no views are created here.
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = mImageViewsList.get(position);
            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With four images the list has five pages. Position 3 shows the skip label, and it stays
        // visible afterwards. Position 4 saves the flag and opens EnterActivity. Positions 0 to 2
        // move the dot highlight.
        if (position == mImageViewsList.size() - 2 ){
            tv_goMainActivity.setVisibility(View.VISIBLE);
        }
        if (position == mImageViewsList.size() - 1 ){
            // 更新保存数据
            SharedPreferences.Editor editor = Config.Client.getPreferences().edit();
            editor.putBoolean(IS_FIRST_OPEN,false);
            editor.commit();

            startActivity(new Intent(this, EnterActivity.class));
            finish();

        }else{
            // The dot index equals the page index because there is one dot per image. The lookup
            // is null when no dots were added, and then the highlight is left alone.
            View view = llayout_launch_vp_index.getChildAt(position);
            if (view != null) {
                mCurrentSelectedIndexView.setBackgroundResource(R.drawable.bg_launch_vp_index_normal);
                view.setBackgroundResource(R.drawable.bg_launch_vp_index_highlight);
                mCurrentSelectedIndexView = view;
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
