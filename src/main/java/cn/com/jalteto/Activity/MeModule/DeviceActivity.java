/*
 * Shows the latest reading from a Bluetooth scale on this screen. onCreate asks the user to turn
 * Bluetooth on when BLE is supported but off. Each onResume with Bluetooth on calls startLefu,
 * which registers ScaleReceiver and starts TimeService and a polling ScaneBluetoothService.
 * ScaleReceiver reacts to the scale's broadcast actions: after a connection it writes a hex
 * user-profile frame through BluetoolUtil.mChatService, and on read data it parses a Weight and
 * posts a "bmi@weight@fat" string to the handler, which shows the weight. onDestroy calls
 * stopLefu, which undoes all of this and also turns off the device's Bluetooth adapter.
 */
package cn.com.jalteto.Activity.MeModule;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.Weight;
import cn.com.jalteto.util.BluetoolUtil;
import cn.com.jalteto.util.PollingUtils;
import cn.com.jalteto.util.ScaneBluetoothService;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.TimeService;

/**
 * 我的设备
 *
 */

public class DeviceActivity extends Activity {
    private boolean isExit = false;
    private TextView mTextWeight;
    private LinearLayout ll_progress;
    private ScaleReceiver scaleReceiver;
    private Intent scaleService;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ll_progress.setVisibility(View.GONE);
            mTextWeight.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 1:
                    String msgStr = (String) msg.obj;
                    String[] str = msgStr.split("@");
                    mTextWeight.setText(str[1] + "kg");
                    break;
                default:
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        mTextWeight = (TextView) findViewById(R.id.tv_weight);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        //判断设备是否支持蓝牙
        if (isSupportedBluetooth() && !isEnabledBluetooth()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
    }

    public void startLefu() {
        try {
            // The same receiver instance is reused across resumes so that stopLefu can unregister
            // the one that was registered.
            if (scaleReceiver == null) {
                scaleReceiver = new ScaleReceiver();
            }
            registerReceiver(scaleReceiver, scaleReceiver.filter);
        } catch (Exception e) {

        }

        // Failures to start either service are swallowed, so the screen still opens without scale
        // updates.
        try {
            if (scaleService == null) {
                scaleService = new Intent(this, TimeService.class);
            }
            startService(scaleService);
            PollingUtils.startPollingService(this, 10, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
        } catch (Exception e) {
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered inside stopLefu before handler is set to null, so a late
        // ACTION_READ_DATA cannot reach sendMessage on a null handler.
        stopLefu();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onResume() {
        super.onResume();
        // startLefu is only called when the adapter is on; if the user declined the enable
        // request, no receiver or service is started.
        if (isEnabledBluetooth()) {
            startLefu();
        }
    }

    public void stopLefu() {
        // Each teardown step has its own try, so a failed unregister (for example one never
        // registered) does not stop the services from being stopped.
        try {
            if (scaleReceiver != null) {
                unregisterReceiver(scaleReceiver);
            }
        } catch (Exception e) {
        }
        try {
            PollingUtils.stopPollingService(this, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
            if (scaleService != null) {
                stopService(scaleService);
            }
            if (BluetoolUtil.mBluetoothAdapter != null) {
                // BluetoothAdapter.disable() switches Bluetooth off for the whole device, not just
                // for this screen.
                BluetoolUtil.mBluetoothAdapter.disable();
            }
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean isSupportedBluetooth() {
        //获取蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Returns false when the device lacks the BLE feature or has no adapter; it does not check
        // whether Bluetooth is on.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else if (mBluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean isEnabledBluetooth() {
        //获取蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Same checks as isSupportedBluetooth plus isEnabled, so true means BLE hardware is
        // present and currently switched on.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else if (mBluetoothAdapter == null) {
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    private class ScaleReceiver extends BroadcastReceiver {
        /**
         * The set of broadcast actions this receiver is registered for; onReceive only sees these
         * six.
         */
        public final IntentFilter filter = new IntentFilter() {
            {
                addAction("ACTION_NOT_FOUND_DEVICE");
                addAction("ACTION_FOUND_DEVICE");
                addAction("ACTION_DATA_TO_GAME");
                addAction("ACTION_CONNECT_SUCCESS");
                addAction("ACTION_CONNECT_ERROR");
                addAction("ACTION_READ_DATA");
            }
        };
        private final String Tag = ScaleReceiver.class.getSimpleName();

        public ScaleReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(Tag, "+++ ON RECEIVE +++");
            String action = intent.getAction();
            if (action.equals("ACTION_START_DISCOVERY")) {
                Log.i(Tag, "开始扫描蓝牙称");
            } else if (action.equals("ACTION_NOT_FOUND_DEVICE")) {
                Log.e(Tag, "没有发现服务");
            } else if (action.equals("ACTION_FOUND_DEVICE")) {
                Log.i(Tag, "找到蓝牙称设备 : " + ((null != BluetoolUtil.lastDevice) ? BluetoolUtil.lastDevice.getAddress() : "???????"));
                mTextWeight.setVisibility(View.GONE);
                ll_progress.setVisibility(View.VISIBLE);
                // Finding the scale shows the progress bar. If no reading arrives, the weight text
                // comes back after 15000 ms. The try covers the view calls in case they run after
                // the screen is gone.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        try{
                            ll_progress.setVisibility(View.GONE);
                            mTextWeight.setVisibility(View.VISIBLE);
                        }catch(Exception e){

                        }
                    }
                }, 15000);
            } else if (action.equals("ACTION_CONNECT_SUCCESS")) {
                Log.i(Tag, "连接设备成功 : " + ((null != BluetoolUtil.lastDevice) ? BluetoolUtil.lastDevice.getAddress() : "???????"));
                if (BluetoolUtil.lastDevice != null) {
                    // The profile sent to the scale uses fixed values. level is only logged and
                    // does not go into the frame.
                    int height = 170;
                    int age = 23;
                    String sex = "1";
                    String level = "0";
                    String unit = "01";
                    Log.i(Tag, "height:" + height + "、age:" + age + "、sex:" + sex + "、level:" + level + "、unit:" + unit);
                    StringBuffer sb = new StringBuffer();
                    // Frame body is "00", "0"+sex, "00", hex height, hex age, unit. With 170 and
                    // 23 this gives "000100aa1701", since toHexString gives lowercase and no
                    // padding.
                    sb.append("00");
                    sb.append("0" + sex);
                    sb.append("00");
                    // Values of 15 or less would give a one-digit hex field, so they are replaced
                    // with 155 ("9b") or 16 ("10") to keep each field two digits long.
                    if (height > 15) {
                        sb.append(Integer.toHexString(height));
                    } else {
                        sb.append(Integer.toHexString(155));//默认155cm
                    }
                    if (age > 15) {
                        sb.append(Integer.toHexString(age));
                    } else {
                        sb.append(Integer.toHexString(16));//默认16岁
                    }
                    sb.append(unit);
                    if (BluetoolUtil.mChatService != null) {
                        // The checksum is computed over the body bytes only; the "FE" prefix is
                        // added afterwards and is not part of it.
                        String bcc = StringUtils.getBCC(StringUtils.hexStringToByteArray(sb.toString()));
                        String out = "FE" + sb.toString() + bcc;
                        Log.i(Tag, "写入用户数据：" + out);
                        byte[] dataArray = StringUtils.hexStringToByteArray(out);
                        BluetoolUtil.mChatService.write(dataArray);
                    }
                }
            } else if (action.equals("ACTION_DATA_TO_GAME")) {

            } else if (action.equals("ACTION_READ_DATA")) {
                String hexData = intent.getStringExtra("readMessage");
                // A null result, such as for data that cannot be parsed, posts nothing, but the
                // views below are still reset.
                Weight weight = Weight.parse(hexData,150);
                if (weight != null) {
                    StringBuilder sb = new StringBuilder();
                    // Builds "bmi@weight@fat" with one decimal for BMI and weight; the handler
                    // shows only the weight field.
                    sb.append(String.format("%1$.1f", weight.getBmi())).append("@");
                    sb.append(String.format("%1$.1f", weight.getWeight())).append("@");
                    sb.append(weight.getFatSigned() + weight.getFatDecimal());
                    Log.i("scale", "体重数据值：" + sb.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = sb.toString();
                    handler.sendMessage(msg);
                }
                ll_progress.setVisibility(View.GONE);
                mTextWeight.setVisibility(View.VISIBLE);
            } else if (action.equals("ACTION_CONNECT_ERROR")) {

                Log.i(Tag, "连接设备错误 : " + ((null != BluetoolUtil.lastDevice) ? BluetoolUtil.lastDevice.getAddress() : "???????"));
            }
        }
    }
}
