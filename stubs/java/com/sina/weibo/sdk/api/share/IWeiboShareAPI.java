package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API (see {@link WeiboShareSDK}).
 */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
