/*
 * Shows a short toast with the application context, using a fixed default message for null or
 * empty text.
 */
package cn.com.jalteto.util;

import android.text.TextUtils;
import android.widget.Toast;

import cc.quareren.GApplication;

public class NotifyUtil {
    public static void showToast(String s){
        if (TextUtils.isEmpty(s)) s="请求失败，请检查您的网络";
        Toast.makeText(GApplication.getApplication().getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
