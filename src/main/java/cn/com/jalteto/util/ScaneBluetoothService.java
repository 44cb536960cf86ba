/*
 * Started service that runs one Bluetooth discovery pass looking for a device named "Electronic
 * Scale". onCreate registers a receiver for found-device and discovery-finished broadcasts, and
 * each start clears the found set and begins discovery. On a match with BluetoolUtil.mChatService
 * present, the receiver hands the device to it to connect, stores it as lastDevice, cancels
 * discovery and stops the service. The end of discovery also stops it. The static discoverying
 * flag lets other classes read scan state.
 */
package cn.com.jalteto.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class ScaneBluetoothService extends Service {

    private static String TAG = "ScaneBluetoothService";

    public static String ACTION = "ScaneBluetoothService";


    /**
     * Devices matched in the current pass; emptied on each start.
     */
    Set<BluetoothDevice> devices = new HashSet<>();
    // Member fields
    private BluetoothAdapter mBtAdapter;

    /**
     * Set true when a scan starts, false on a handed-off match or when discovery finishes.
     */
    public static boolean discoverying = false;

    @Override
    public void onCreate() {

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        devices.clear();
        doDiscovery();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBtAdapter != null) {
            // Stops a scan still running so it does not continue after the service is gone.
            mBtAdapter.cancelDiscovery();
        }

        unregisterReceiver(mReceiver);

        stopSelf();
    }



    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery() {
        if (devices.size() > 0) devices.clear();
        // With no adapter, meaning no Bluetooth support, no scan starts and the flag is left
        // unchanged.
        if (mBtAdapter == null) return;

        // A scan already running is cancelled so startDiscovery begins a fresh pass.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
            discoverying = false;
        }
        discoverying = true;
        mBtAdapter.startDiscovery();
    }

    // The BroadcastReceiver that connects to the scale when it is discovered
    // and stops the service when discovery is finished
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Intent selectDeviceIntent = null;
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                selectDeviceIntent = new Intent("ACTION_START_DISCOVERY");
                sendBroadcast(selectDeviceIntent);
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // When discovery finds a device
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                String name = device.getName();

                Log.e("test", "ACTION_FOUND!" + device.getName());

                if (device == null) return;

                if (device.getName() == null) return;

                // Only an exact, case-sensitive name match counts as the scale.
                if ("Electronic Scale".equals(device.getName())) {


                    Log.e(TAG, "连接未绑定设备 ：" + device.getName());
                    devices.add(device);
                    // With no chat service, the device is only recorded and discovery runs on
                    // until it finishes.
                    if (BluetoolUtil.mChatService != null) {
                        BluetoolUtil.mChatService.connect(device, true);
                        BluetoolUtil.lastDevice = device;

                        mBtAdapter.cancelDiscovery();
                        discoverying = false;
                        Log.e(TAG, "devices.size：" + devices.size());
                        stopSelf();
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                discoverying = false;
                Log.e(TAG, "devices.size：" + devices.size());

                // Also covers a pass that ends with no match.
                stopSelf();
            }
        }
    };
}
