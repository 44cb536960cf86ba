/*
 * Prints the names of paired Bluetooth devices to standard output when opened, and offers a
 * binding action. binding does nothing when there is no adapter. With Bluetooth on, it opens
 * EquipmentListActivity. Otherwise it asks the system to turn Bluetooth on, and the user has to
 * tap again to reach the list.
 */
package cn.com.jalteto.Activity.MeModule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

import java.util.Iterator;
import java.util.Set;

/**
 * 我的设备
 *
 */

public class MyDeviceActivity extends BaseActivity{
	private final String Tag=MyDeviceActivity.class.getSimpleName();
	/**
	 * Null when the device has no Bluetooth; binding checks for this before each use.
	 */
	private BluetoothAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device);
		setTitle("我的设备");
		adapter =	BluetoothAdapter.getDefaultAdapter();

		if (adapter != null) { // 手机有蓝牙设备
			System.out.println("本机有蓝牙设备！");
			Set<BluetoothDevice> devices = adapter.getBondedDevices(); // 获取所有已配对的设备
			if (devices.size() > 0) { // 存在已配对过的设备

				for (Iterator iterator = devices.iterator(); iterator
						.hasNext();) {
					BluetoothDevice device = (BluetoothDevice) iterator
							.next();
					System.out.println(Tag+device.getName());
				}
			}else{
				System.out.println("还没有已配对的远程蓝牙设备！");
			}
		}else{
			System.out.println("本机没有蓝牙设备！");
		}

	}
	/**
	 * Takes a View, which fits the signature of an onClick handler bound from a layout.
	 */
	public void binding(View view){
		if(adapter == null){
			return;
		}
		if(adapter.isEnabled()){
			Intent intent=new Intent(getApplicationContext(),EquipmentListActivity.class);
			startActivity(intent);
		}else{
			// 请求打开蓝牙
			Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivity(enabler);
		}
		
	}

}
