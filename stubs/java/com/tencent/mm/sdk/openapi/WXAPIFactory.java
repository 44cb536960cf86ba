package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (the WeChat app can't be had here). The API it makes hands a
 * request to WeChat only once registered with an app id and while WeChat is installed; each
 * request handed over is kept in {@link #sent}. As with the real SDK, WeChat's answer does not come back through this
 * API. Set {@link #installed} to false to play a phone without WeChat.
 */
public class WXAPIFactory {
    /** Whether WeChat is on the phone; true unless a test says otherwise. */
    public static boolean installed = true;
    /** Every request handed to WeChat, oldest first. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
    /** The app id of the last registerApp. */
    public static String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(appId);
    }

    private static class WXApi implements IWXAPI {
        private String mAppId;

        WXApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            registeredAppId = appId;
            return installed;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            // Takes any request unchecked; the real SDK returns false when the request's checkArgs
            // fails.
            if (!installed || mAppId == null) {
                return false;
            }
            sent.add(req);
            return true;
        }
    }
}
