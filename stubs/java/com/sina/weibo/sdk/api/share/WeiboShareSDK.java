package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo share SDK (the Weibo app can't be had here). The API it makes hands a
 * request to Weibo only once registered and while Weibo is installed; each request handed over is
 * kept in {@link #sent}. Weibo answers by starting the app's activity with the extras
 * "_weibo_resp_errcode" (int), "_weibo_resp_errstr" and "_weibo_transaction", which
 * handleWeiboResponse turns into a {@link BaseResponse} for the handler, as the real SDK does.
 * Set {@link #installed} to false to play a phone without Weibo.
 */
public class WeiboShareSDK {
    /** Whether Weibo is on the phone; true unless a test says otherwise. */
    public static boolean installed = true;
    /** Every request handed to Weibo, oldest first. */
    public static final List<SendMessageToWeiboRequest> sent = new ArrayList<SendMessageToWeiboRequest>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(appKey);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        private final String mAppKey;
        private boolean mRegistered;

        WeiboShareAPI(String appKey) {
            mAppKey = appKey;
        }

        @Override
        public boolean registerApp() {
            mRegistered = mAppKey != null;
            return mRegistered && installed;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
            if (!installed || !mRegistered) {
                return false;
            }
            sent.add(request);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
            response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            response.transaction = intent.getStringExtra("_weibo_transaction");
            handler.onResponse(response);
            return true;
        }
    }
}
