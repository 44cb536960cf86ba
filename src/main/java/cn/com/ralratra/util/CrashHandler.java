package cn.com.ralratra.util;

import android.util.Log;

/**
 * Catches an uncaught exception of the process: it is logged, onPreTerminate is told, and after
 * the given delay onTerminate is told.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public interface OnCrash {
        void onPreTerminate(Thread thread, Throwable ex);

        void onTerminate(Thread thread, Throwable ex);
    }

    private final String mTag;
    private long mDelay;
    private OnCrash mOnCrash;

    public CrashHandler(String tag) {
        mTag = tag;
    }

    public void init(long delayMillis, OnCrash onCrash) {
        mDelay = delayMillis;
        mOnCrash = onCrash;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(mTag, "uncaughtException in " + thread.getName(), ex);
        if (mOnCrash != null) {
            mOnCrash.onPreTerminate(thread, ex);
            try {
                Thread.sleep(mDelay);
            } catch (InterruptedException ignored) {
            }
            mOnCrash.onTerminate(thread, ex);
        }
    }
}
