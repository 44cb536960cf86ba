/*
 * Drives the device screens under Robolectric. MyDeviceActivity asks for Bluetooth to be turned on
 * before it opens the equipment list, and EquipmentListActivity reports and stores a bonded scale.
 * DeviceActivity starts TimeService, schedules the scan service by alarm, connects to a simulated
 * BodyScale over a shadow socket, sends the member's data and shows the weight. setUp grants both
 * Bluetooth permissions and takes the default adapter, which each test turns on or off. idleUntil
 * polls a Condition for results that are not ready after a single looper idle.
 */
package cn.com.jalteto.Activity.MeModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;
import cc.quareren.device.BodyScale;
import cn.com.jalteto.util.BluetoolUtil;
import cn.com.jalteto.util.BluetoothChatService;
import cn.com.jalteto.util.ScaneBluetoothService;
import cn.com.jalteto.util.TimeService;

import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** My devices, the equipment list, and binding the scale and weighing on it (DeviceActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * The Robolectric application; later steps read its services, package manager and shared
     * preferences.
     */
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so both permissions are already held when an
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Every call builds a new device object with the same address and the name BodyScale.NAME,
     * which the bonded-list test and the scan test both use.
     */
    private static BluetoothDevice scaleDevice() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(BodyScale.NAME);
        return device;
    }

    @Test
    public void myDeviceAsksForBluetoothThenListsEquipment() {
        // With the adapter off, binding must start the enable request rather than open the list.
        adapter.disable();
        MyDeviceActivity activity = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        // binding is called directly with a null view, as a click handler would be called.
        activity.binding(null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());

        // getNextStartedActivity already consumed the enable request, so this call reads the
        // intent started by the second binding.
        adapter.enable();
        activity.binding(null);
        assertEquals(EquipmentListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void equipmentListShowsAndKeepsTheBondedScale() {
        adapter.enable();
        EquipmentListActivity activity = Robolectric.buildActivity(EquipmentListActivity.class).setup().get();
        // With no bonded devices, the name field keeps its prompt text.
        assertEquals("请站在智能秤上", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());

        // A second screen is built because the bonded set is changed only after the first screen
        // was set up.
        shadowOf(adapter).setBondedDevices(Collections.singleton(scaleDevice()));
        activity = Robolectric.buildActivity(EquipmentListActivity.class).setup().get();
        assertEquals("已经绑定设备Electronic Scale", ((TextView) activity.findViewById(R.id.tv_device_name)).getText().toString());
        // The bonded scale's name is also saved under "deviceName" in the "Devices" preferences,
        // opened here with mode 0.
        assertEquals(BodyScale.NAME, app.getSharedPreferences("Devices", 0).getString("deviceName", null));
    }

    @Test
    public void scaleIsFoundConnectedAndWeighs() throws Exception {
        // The Bluetooth LE feature is declared before the screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter.enable();
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();

        // The screen starts the link service and, by a repeating alarm, the scan.
        Intent link = shadowOf(app).getNextStartedService();
        assertEquals(TimeService.class.getName(), link.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so TimeService is built from the
        // recorded intent and created here.
        Robolectric.buildService(TimeService.class, link).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent is unwrapped to its saved intent; the scan service is then
        // created and given one start command with flags 0 and startId 1.
        Intent scan = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ScaneBluetoothService.ACTION, scan.getAction());
        Robolectric.buildService(ScaneBluetoothService.class, scan).create().startCommand(0, 1);
        assertTrue(adapter.isDiscovering());

        // The scale answers the scan; Robolectric hands out one socket for the link.
        BluetoothDevice device = scaleDevice();
        // The socket's output sink and input feeder let BodyScale read what the app writes and
        // push its own replies back.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        BodyScale scale = new BodyScale(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        BodyScale.advertise(app, device);
        // Polls until BluetoolUtil.mChatService reports STATE_CONNECTED, failing after 10 seconds.
        idleUntil(new Condition() {
            public boolean met() {
                return BluetoolUtil.mChatService.getState() == BluetoothChatService.STATE_CONNECTED;
            }
        });
        // One more idle runs whatever the connection posted to the main looper before lastDevice
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(device, BluetoolUtil.lastDevice);

        // Connected, the screen sends the member's data: sex 1, 170 cm, 23 years, kg, and the check byte.
        assertEquals("FE000100AA1701BD", scale.readUser());

        // Final so that the anonymous Condition below can read it.
        final TextView weight = (TextView) activity.findViewById(R.id.tv_weight);
        // The screen should show the first value with a "kg" suffix, so 65.3 becomes "65.3kg".
        scale.weigh(65.3f, 22.5f);
        idleUntil(new Condition() {
            public boolean met() {
                return weight.getText().toString().equals("65.3kg");
            }
        });
        // The progress layout is hidden once the weight is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
    }

    /**
     * A one-method check that idleUntil calls before each wait.
     */
    interface Condition {
        boolean met();
    }

    /**
     * Sets a deadline 10000 ms ahead, then loops: it checks the condition, asserts the deadline,
     * sleeps 10 ms and idles the main looper. A condition already met on entry returns at once
     * without idling. Past the deadline, the test fails with "timed out".
     */
    private static void idleUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
