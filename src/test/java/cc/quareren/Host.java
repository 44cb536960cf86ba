package cc.quareren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralratra.service.JalteToService;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the host's part for the app's service: Robolectric records started services but does
 * not run them, so each started intent is handed to one JalteToService, its worker is waited
 * for, and the main looper is idled so that the answer's broadcast reaches its receiver.
 */
public final class Host {

    private static ServiceController<JalteToService> controller;
    private static Object application;
    private static long started;

    private Host() {
    }

    /**
     * Clears what earlier tests leave in static state: ButterKnife's debouncing flag, set back
     * only by a message on the main looper that a test ending right after a click never runs, and
     * the support library's one LocalBroadcastManager, which keeps earlier screens' receivers.
     */
    public static void reset() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
            local.setAccessible(true);
            local.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs every intent started so far, and those that their answers start, until none is left. */
    public static void run() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service().withIntent(intent).startCommand(0, 1);
            started++;
            waitForWorker();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ServiceController<JalteToService> service() {
        if (controller == null || application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            controller = Robolectric.buildService(JalteToService.class).create();
            started = 0;
        }
        return controller;
    }

    private static void waitForWorker() {
        try {
            Field field = JalteToService.class.getDeclaredField("mExecutorAccount");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(controller.get());
            long end = System.currentTimeMillis() + 20000;
            while (executor.getCompletedTaskCount() < started) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the service's worker did not finish");
                }
                Thread.sleep(5);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
