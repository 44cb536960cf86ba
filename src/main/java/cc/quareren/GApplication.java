/*
 * Acts as the app-wide singleton. It keeps a static self-reference, a list of soft references to
 * open activities, and a static network flag kept current by a connectivity broadcast receiver.
 * onCreate sets up analytics, Config and the image loader in every process. The activity list and
 * the service component are created only in the default process, whose name equals the package
 * name. sendAction routes each intent to the JalteToService component and exit stops it.
 * BaseActivity adds itself to activityList and checks isNetworkAble before sending.
 */
package cc.quareren;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.Config;
import cn.com.ralratra.util.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GApplication extends Application {

    private final String TAG = GApplication.class.getSimpleName();

    private Runnable mRunnable;
    private Handler mHandler;
    private ComponentName mComponentNameZanService;
    private IntentFilter mIntentFilterNetworkStatus;
    private NetworkStatusReceiver mReceiverNetworkStatus;
    private Activity mCurrentActivity;

    /**
     * Exists only after onCreate runs in the default process, otherwise it stays null. Soft
     * references let finished activities be collected, and cleared entries stay in the list.
     */
    public static List<SoftReference<Activity>> activityList;

    /** Signature permission that keeps other apps' broadcasts from the app's receivers before Android 13. */
    public static final String BROADCAST_PERMISSION = "cc.quareren.permission.APP_BROADCAST";

    /**
     * Registers the receiver for the app's own broadcasts only: from Android 13 through the export
     * flag, before that through BROADCAST_PERMISSION.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // A null scheduler delivers onReceive on the main thread; only senders holding
            // BROADCAST_PERMISSION reach the receiver.
            context.registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Calls finish on every activity whose soft reference is not cleared and returns how many were
     * finished; for example, three entries with one cleared gives 2. Needs activityList to exist.
     */
    public static int finishAllActivity() {
        int finishCount = 0;
        int size = activityList.size();
        for (int i = 0; i < size; i++) {
            if (null != activityList.get(i).get()) {
                activityList.get(i).get().finish();
                finishCount++;
            }
        }
        if (Config.isDebug()) {
            Log.d("GApplication", "finishAllActivity.finishCount = " + finishCount);
        }
        return finishCount;
    }

    public static GApplication application;

    private Runnable mRunnableLogout;
    private Runnable mRunnableExit;

    /**
     * Starts true, so requests are allowed before the first connectivity broadcast updates it.
     */
    private static boolean NETWORK_ABLE = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getApplication() returns this instance for anything that runs afterwards.
        application = this;

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        String processName = AndroidUtil.getProcessName(this);
        // Only the default process has a name equal to the package name; any other process of the
        // app skips the activity list and the component setup below.
        boolean isUIProcess = getPackageName().equals(processName);
        Config.init(getApplicationContext());
        ImageLoaderTool.initImageLoader(getApplicationContext());

        if (isUIProcess) {
            activityList = new ArrayList<SoftReference<Activity>>();
            initComponent();
        }

        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread in onCreate.
        mHandler = new Handler();

        mRunnableLogout = new Runnable() {

            @Override
            public void run() {
            }
        };

        mRunnableExit = new Runnable() {

            @Override
            public void run() {
            }
        };

        mIntentFilterNetworkStatus = new IntentFilter();
        mReceiverNetworkStatus = new NetworkStatusReceiver();
        mIntentFilterNetworkStatus.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mReceiverNetworkStatus, mIntentFilterNetworkStatus);

    }

    /**
     * Builds the explicit component once and reuses it in sendAction and exit.
     */
    private void initComponent() {
        if (mComponentNameZanService == null) {
            mComponentNameZanService = new ComponentName(this, JalteToService.class);
        }
    }

    /**
     * 给service端发请求
     *
     * @param intent
     */
    public void sendAction(Intent intent) {
        // Called again so sendAction still works in a process where onCreate skipped
        // initComponent.
        initComponent();
        if (intent != null) {
            // Overwrites any component already on the intent, making it explicit for this service;
            // a null intent is silently ignored.
            intent.setComponent(mComponentNameZanService);
            startService(intent);
        }
    }

    public static GApplication getApplication() {
        return application;
    }

    public void exit() {
        stopService(new Intent().setComponent(mComponentNameZanService));
        Log.d(TAG, "stop JalteToService");
    }

    /**
     * 获取网络状态
     *
     * @return true 有网 false 没网
     */
    public static boolean isNetworkAble() {
        return NETWORK_ABLE;

    }

    /**
     * 全局设置网络状态
     *
     * @param networkAble 网络状态表示
     */
    public static void setNetworkAble(boolean networkAble) {
        NETWORK_ABLE = networkAble;
    }

    /**
     * 监听网络状态的广播接收器
     */
    private class NetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();// 获得网络信息对象
                // No active network (null info) or an unavailable one both clear the flag.
                if (info != null && info.isAvailable()) {
                    GApplication.setNetworkAble(true);
                } else {
                    GApplication.setNetworkAble(false);
                }
            }
        }
    }
}
