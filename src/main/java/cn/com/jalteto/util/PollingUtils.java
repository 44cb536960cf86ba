/*
 * Schedules and cancels a repeating alarm that starts the given service class with the given
 * action. Both paths build their PendingIntent through one helper, so cancel matches the alarm
 * that start registered. The first run is immediate, and the alarm counts time since boot.
 */
package cn.com.jalteto.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询服务: starts a service with the given action now and again every given number of seconds,
 * through a repeating alarm.
 */
public class PollingUtils {

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Multiplying by 1000L keeps the product in long, so a long interval does not overflow
        // int; 30 seconds gives 30000 ms.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                seconds * 1000L, pendingIntent(context, cls, action));
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(context, cls, action));
    }

    /**
     * Request code 0 plus the same class and action give an equal PendingIntent on each call,
     * which cancel needs to find the alarm.
     */
    private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
