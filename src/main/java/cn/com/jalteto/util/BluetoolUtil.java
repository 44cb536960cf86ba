package cn.com.jalteto.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙秤共用的对象: the phone's adapter, the one serial link to the scale (made by TimeService)
 * and the scale that ScaneBluetoothService last connected to.
 */
public class BluetoolUtil {

    /**
     * Null on devices without Bluetooth.
     */
    public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Static, so every screen and service shares the one link.
     */
    public static BluetoothChatService mChatService;

    public static BluetoothDevice lastDevice;
}
