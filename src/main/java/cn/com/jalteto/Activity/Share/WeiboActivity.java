/*
 * Receives Sina Weibo share responses. onCreate gets the share API from ThirdpartyManager and
 * hands it the launching intent, with this activity as the response handler. onNewIntent does the
 * same when a later intent reaches the running instance. onResponse reports the outcome to
 * ShareManager under the Weibo share type and then finishes.
 */
package cn.com.jalteto.Activity.Share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.jalteto.Manager.ShareManager;
import cn.com.jalteto.Manager.ThirdpartyManager;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public class WeiboActivity extends Activity implements IWeiboHandler.Response {

    IWeiboShareAPI mWeiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWeiboShareAPI = ThirdpartyManager.getInstance().getWeiboShare(this);
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the API object obtained in onCreate.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0 reports success, 1 reports a cancel with zero codes, and 2 reports a failure
        // with the response's code and message. Any other value reports nothing, but the activity
        // still finishes.
        switch (baseResponse.errCode) {
            case 0:
                ShareManager.getInstance().onShareSuccess(ShareManager.ShareType.kShareTypeSinaWeibo);
                break;
            case 1:
                ShareManager.getInstance().onShareCancel(ShareManager.ShareType.kShareTypeSinaWeibo, 0, 0);
                break;
            case 2:
                ShareManager.getInstance().onShareFailed(ShareManager.ShareType.kShareTypeSinaWeibo, baseResponse.errCode, baseResponse.errMsg);
                break;
        }
        finish();
    }
}
