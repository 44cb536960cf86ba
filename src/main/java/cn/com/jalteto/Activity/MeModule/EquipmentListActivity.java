/*
 * Shows the name of a paired Bluetooth device and remembers it in the "Devices" preferences. The
 * stored name, or a prompt to stand on the scale, is shown first. If Bluetooth is off, the user is
 * asked to turn it on. Each bonded device then overwrites both the stored name and the label.
 */
package cn.com.jalteto.Activity.MeModule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

import java.util.Iterator;
import java.util.Set;

/**
 * 我的设备
 */
public class EquipmentListActivity extends BaseActivity {
    private ListView listView;
    private TextView tv_device_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_list);
        listView=(ListView) findViewById(R.id.listView);
        tv_device_name=(TextView) findViewById(R.id.tv_device_name);
        setTitle("我的设备");
        SharedPreferences settings = getSharedPreferences("Devices", 0);
        SharedPreferences.Editor editor = settings.edit();
        String deviceName=settings.getString("deviceName","请站在智能秤上");
        tv_device_name.setText(deviceName);
        //判断设备是否支持蓝牙
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
                System.out.println("本机有蓝牙设备！");
                // The enable request does not block, and getBondedDevices returns an empty set
                // while Bluetooth is off. In that case the first visit shows only the stored name.
                if (!adapter.isEnabled()) {
                    Intent intent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                }
                Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    Iterator iterator = null;
                    // Every bonded device overwrites the preference and the label, so the last one
                    // the Set iterator returns wins; Set order is not defined.
                    for (iterator = pairedDevices.iterator(); iterator
                            .hasNext();) {
                        BluetoothDevice device = (BluetoothDevice) iterator.next();
                        System.out.println("EquipmentListActivity"+device.getName());
                        editor.putString("deviceName",device.getName());
                        tv_device_name.setText("已经绑定设备"+device.getName());
                    }
                    // One apply after the loop writes the final name asynchronously.
                    editor.apply();
                } else {
                    System.out.println("还没有已配对的远程蓝牙设备！");
                }
        } else {
            System.out.println("本机没有蓝牙设备！");
        }
    }

}
