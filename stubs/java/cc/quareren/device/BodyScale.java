package cc.quareren.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the body scale, a device (Bluetooth serial port, named "Electronic Scale") that the
 * app scans for, connects to and reads weights from. It plays the scale's side of that link: it
 * shows itself to a scan, takes the user frame the phone writes after connecting ("FE", six bytes
 * of group, sex, level, height, age, unit, then the XOR check byte) and, when a member stands on
 * it, answers with a 16-byte measurement frame: "CF", the user's sex, height and age, then weight
 * and body fat in tenths (two bytes each, big-endian); the other body values stay 0.
 * The streams are the scale's ends of the socket (what the phone writes / what the phone reads).
 */
public class BodyScale {

    public static final String NAME = "Electronic Scale";

    private final DataInputStream fromPhone;
    private final OutputStream toPhone;
    private byte[] user;

    public BodyScale(InputStream fromPhone, OutputStream toPhone) {
        this.fromPhone = new DataInputStream(fromPhone);
        this.toPhone = toPhone;
    }

    /** Answers a scan: the system reports the scale's device as found. */
    public static void advertise(Context context, BluetoothDevice device) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        context.sendBroadcast(found);
    }

    /** Waits for the phone's user frame, keeps it and returns it as uppercase hex. */
    public String readUser() throws IOException {
        user = new byte[8];
        fromPhone.readFully(user);
        StringBuilder hex = new StringBuilder();
        for (byte b : user) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** A member weighs: sends the measurement frame for the user last read. */
    public void weigh(float kg, float fat) throws IOException {
        int w = Math.round(kg * 10);
        int f = Math.round(fat * 10);
        byte[] frame = new byte[16];
        frame[0] = (byte) 0xCF;
        frame[1] = user[2];
        frame[2] = user[4];
        frame[3] = user[5];
        frame[4] = (byte) (w >> 8);
        frame[5] = (byte) w;
        frame[6] = (byte) (f >> 8);
        frame[7] = (byte) f;
        toPhone.write(frame);
        toPhone.flush();
    }
}
