/*
 * Static wrappers over Umeng's MobclickAgent. event records a named event against the application
 * context, while onResume and onPause, called from an Activity's matching lifecycle methods,
 * bracket page timing under its simple class name.
 */
package cn.com.jalteto.Manager;

import android.app.Activity;

import cc.quareren.GApplication;

import com.umeng.analytics.MobclickAgent;

public class StatisticsManager {

    public static void event(String event){
        MobclickAgent.onEvent(GApplication.getApplication(), event);
    }


    public static void onPause(Activity activity){
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }
}
