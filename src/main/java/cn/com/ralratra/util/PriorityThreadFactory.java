package cn.com.ralratra.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named background threads for the service's pool.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mNumber = new AtomicInteger();

    public PriorityThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, mName + "-" + mNumber.getAndIncrement());
    }
}
