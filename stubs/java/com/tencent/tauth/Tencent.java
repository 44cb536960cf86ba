package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ share SDK (the QQ app can't be had here). shareToQQ keeps the params in
 * {@link #sent} and starts QQ for a result ({@link #REQUEST_QQ_SHARE}), as the real SDK does; a
 * test plays QQ by handing that result back. onActivityResultData reads the result the way the real
 * SDK does: RESULT_CANCELED is a cancel, the int extra "key_error_code" (not 0) an error with
 * "key_error_msg", anything else a success with the JSON of "key_response".
 * Set {@link #installed} to false to play a phone without QQ.
 */
public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;

    /** Whether QQ is on the phone; true unless a test says otherwise. */
    public static boolean installed = true;
    /** The params of every share handed to QQ, oldest first. */
    public static final List<Bundle> sent = new ArrayList<Bundle>();

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!installed) {
            listener.onError(new UiError(-6, "未安装手机QQ", null));
            return;
        }
        sent.add(new Bundle(params));
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /**
     * Ignores requestCode and always returns true; the real SDK handles only its own request
     * codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (data == null) {
            listener.onError(new UiError(-6, "onActivityResult: intent data is null.", null));
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), null));
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
        }
        return true;
    }
}
