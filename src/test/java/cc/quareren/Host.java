package cc.quareren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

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
    private static Object answeredSeen;
    private static long answeredCount;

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

    /**
     * Runs every intent started so far, and those that their answers start, and waits for the
     * requests that HttpUtil sends off the main thread, until none is left.
     */
    public static void run() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service().withIntent(intent).startCommand(0, 1);
                started++;
                waitForWorker();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (waitForRequests());
    }

    /** Waits for HttpUtil's requests; true where some were answered since the last wait. */
    private static boolean waitForRequests() {
        try {
            AtomicLong sent = counter("sSent");
            AtomicLong answered = counter("sAnswered");
            long end = System.currentTimeMillis() + 20000;
            while (answered.get() < sent.get()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("HttpUtil's requests did not finish");
                }
                Thread.sleep(5);
            }
            if (answered != answeredSeen) {
                answeredSeen = answered;
                answeredCount = 0;
            }
            boolean more = answered.get() > answeredCount;
            answeredCount = answered.get();
            return more;
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static AtomicLong counter(String name) throws ReflectiveOperationException {
        Field field = HttpUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return (AtomicLong) field.get(null);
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
