/*
 * Keeps at most one connect thread and one connected thread, both tracked in fields guarded by
 * this object's lock. connect() starts a thread that opens an RFCOMM socket; on success it hands
 * the socket to connected(), which starts the reading thread. write() then sends through that
 * thread's stream, on the caller's thread. A failed connect or a lost link posts
 * MESSAGE_CONNECT_ERROR and falls back to STATE_LISTEN through start().
 */
package cn.com.jalteto.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 蓝牙秤的串口连接 (RFCOMM, serial port profile): connects to the scale on a thread, then reads
 * what it sends and writes what the app sends on another. Each event goes to the handler:
 * what 1 = state change (arg1 the new state), 2 = bytes read (arg1 the count, obj the bytes),
 * 3 = bytes written (obj), 5 = connection failed or lost.
 */
public class BluetoothChatService {

    private static final String TAG = "BluetoothChatService";
    /** Serial port profile */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Sent as arg1 of MESSAGE_STATE_CHANGE. This class opens no listening socket, so STATE_LISTEN
     * only means idle after start().
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_CONNECT_ERROR = 5;

    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState = STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        // Posts a message on every call, even when the state does not change.
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any link and waits for a scale to connect to. */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /** Connects to the device; secure picks an authenticated or an insecure socket. */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        // This method holds the lock, so the new thread's connected() call waits until it returns,
        // and STATE_CONNECTING reaches the handler before STATE_CONNECTED.
        cancelThreads();
        mConnectThread = new ConnectThread(device, secure);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket) {
        // Cleared without cancel, so a later cancelThreads does not close the socket that the
        // connected thread now owns.
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        setState(STATE_CONNECTED);
    }

    /** Sends the bytes to the scale; does nothing unless connected. */
    public void write(byte[] out) {
        ConnectedThread r;
        // Only the state check and the read of the field take the lock; the blocking write runs
        // outside it so that state changes are not held up.
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * Each caller holds the lock. Nulling the fields makes the threads' mConnectThread == this and
     * mConnectedThread == this checks fail.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private void connectionFailed() {
        mHandler.obtainMessage(MESSAGE_CONNECT_ERROR).sendToTarget();
        // The handler thus sees MESSAGE_CONNECT_ERROR followed by a STATE_LISTEN change.
        start();
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        private final boolean mSecure;
        private BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device, boolean secure) {
            mDevice = device;
            mSecure = secure;
        }

        @Override
        public void run() {
            try {
                mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the link is made or fails; closing the socket from cancel() also
                // ends it with an IOException.
                mSocket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                cancel();
                synchronized (BluetoothChatService.this) {
                    // A cancelled attempt ends quietly; a failed one is reported.
                    if (mConnectThread == this) connectionFailed();
                }
                return;
            }
            connected(mSocket);
        }

        void cancel() {
            try {
                if (mSocket != null) mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private InputStream mIn;
        private OutputStream mOut;

        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
            try {
                mIn = socket.getInputStream();
                mOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not available", e);
            }
        }

        @Override
        public void run() {
            // One buffer is reused for every read, so each message gets its own copy of just the
            // bytes read.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = mIn.read(buffer);
                    // A read of -1 means the scale closed the link, and it is handled like a lost
                    // link.
                    if (bytes < 0) throw new IOException("end of stream");
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
                } catch (IOException e) {
                    // A cancelled link ends quietly; a lost one is reported.
                    if (mConnectedThread == this) connectionFailed();
                    break;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mOut.write(buffer);
                mOut.flush();
                // obj is the caller's own array, so changing that array afterwards changes what
                // the handler sees.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                // A failed write is only logged; the handler gets no message.
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            try {
                // Closing the socket makes the blocked read in run() throw, which ends the loop.
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
