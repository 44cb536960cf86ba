package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟: a secretary reminder set by MySecretaryActivity is due; rings it on the clock screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent clock = new Intent(context, ClockActivity.class);
        // Started from a receiver rather than an Activity, so the clock screen needs a new task.
        clock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(clock);
    }
}
