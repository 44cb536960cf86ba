/*
 * Service that creates the shared BluetoolUtil.mChatService when absent, handing it this service's
 * handler, and starts it when its state reads 0. The handler turns the chat service's messages
 * into app-wide broadcasts. State changes become connect-success, found or not-found actions.
 * Reads become a hex string sent under ACTION_READ_DATA with the extra readMessage. Codes 4 and 5
 * become connect success and connect error. A read starting with "cf" also sends a fixed command
 * back through the chat service.
 */
package cn.com.jalteto.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

public class TimeService extends Service {

    private final static String TAG = "TimeService";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {

        // Held in a static, so a later instance reuses it and messages keep going to the handler
        // of the instance that created it.
        if (BluetoolUtil.mChatService == null)
            BluetoolUtil.mChatService = new BluetoothChatService(this, mHandler);

        // Started only when getState() returns 0; any other state is left as is.
        if (BluetoolUtil.mChatService != null && BluetoolUtil.mChatService.getState() == 0) {
            // Start the Bluetooth services
            BluetoolUtil.mChatService.start();
        }

        Log.d(TAG, "开始循环扫描");

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 发送读取数据的指令
     */
    private void getDateFromDevice()  {
        // The frame body is hex text of six bytes: three fixed values, then height, age and a
        // unit, two digits each.
        StringBuffer sb = new StringBuffer();

        sb.append("01"); //用户
        sb.append("01"); //用户类型
        sb.append("01"); //性别

        int height = 168;
        // Values above 15 already give two hex digits and smaller ones get a leading zero, so 168
        // gives "a8" and 30 gives "1e".
        if (height > 0xf) {
            sb.append(Integer.toHexString(height));
        } else {
            sb.append("0" + Integer.toHexString(height));
        }

        int age = 30;
        if (age > 0xf) {
            sb.append(Integer.toHexString(age));
        } else {
            sb.append("0" + Integer.toHexString(age));
        }

        sb.append("01");   //体重单位

        if (BluetoolUtil.mChatService != null) {

            Log.e("test", "\u6570\ufffd?\ufffd\uff1a" + sb.toString());
            byte[] buf = StringUtils.hexStringToByteArray(sb.toString());
            // The checksum covers only the body bytes, so the sent frame is "FE", then
            // "010101a81e01", then that checksum, all converted back to bytes.
            String bcc = StringUtils.getBCC(buf);

            String newStr = "FE" + sb.toString() + bcc;
            Log.e("test", "\u5199\u5165\u6570\ufffd?\ufffd\uff1a" + newStr);
            byte[] writeBuf = StringUtils.hexStringToByteArray(newStr);

            BluetoolUtil.mChatService.write(writeBuf);
        }

        Log.e("test", "=================================================");
    }


    private void sendClose2Device() {

        if (BluetoolUtil.mChatService != null) {

            // Fixed command sent in reply to a reading that starts with "cf".
            String newStr = "fd35000000000035";
            Log.e("test", "写入数据:" + newStr);
            byte[] writeBuf = StringUtils.hexStringToByteArray(newStr);
            BluetoolUtil.mChatService.write(writeBuf);
        }

        Log.e("test", "=================================================");
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // state change
                    Intent selectDeviceIntent = null;
                    // arg1 of 3, 2, and 1 or 0 each map to one broadcast; any other value sends
                    // nothing.
                    switch (msg.arg1) {
                        case 3:
                            selectDeviceIntent = new Intent("ACTION_CONNECT_SUCCESS");
                            sendBroadcast(selectDeviceIntent);
                            break;
                        case 2:
                            selectDeviceIntent = new Intent("ACTION_FOUND_DEVICE");
                            sendBroadcast(selectDeviceIntent);
                            break;
                        case 1:
                        case 0:
                            selectDeviceIntent = new Intent("ACTION_NOT_FOUND_DEVICE");
                            sendBroadcast(selectDeviceIntent);
                            break;
                    }
                    break;
                case 3: // write
                    byte[] writeBuf = (byte[]) msg.obj;
                    String sendData = new String(writeBuf);
                    break;
                case 2: // read
                    byte[] readBuf = (byte[]) msg.obj;

                    // arg1 is the valid length, so only the first arg1 bytes of obj are copied and
                    // converted, and any bytes beyond it are ignored.
                    int readLen = msg.arg1;
                    byte[] realData = new byte[readLen];

                    if (realData != null) {
                        for (int i = 0; i < realData.length; i++) {
                            realData[i] = readBuf[i];
                        }
                    }
                    String readMessage = StringUtils.bytes2HexString(realData);

                    // The close command goes out first, and the reading is broadcast whether or
                    // not it matched.
                    if (readMessage.startsWith("cf")) {
                        sendClose2Device();
                    }


                    selectDeviceIntent = new Intent("ACTION_READ_DATA");
                    selectDeviceIntent.putExtra("readMessage", readMessage);
                    sendBroadcast(selectDeviceIntent);

                    Log.e("test", "读取到数据：" + readMessage);
                    break;
                // Sends the same connect-success action as state value 3 above.
                case 4: // connect success
                    selectDeviceIntent = new Intent("ACTION_CONNECT_SUCCESS");
                    sendBroadcast(selectDeviceIntent);
                    break;
                case 5: // connect error
                    selectDeviceIntent = new Intent("ACTION_CONNECT_ERROR");
                    sendBroadcast(selectDeviceIntent);
                    break;
            }
        }
    };
}
