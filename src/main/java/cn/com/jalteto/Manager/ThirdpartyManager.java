/*
 * Creates and caches the WeChat, Tencent and Weibo SDK clients that ShareManager uses. Each getter
 * builds its client on the first call, using the context or activity given then, and registers it
 * where that SDK requires. Later calls return the same instance. The WeChat app id depends on the
 * configured publish type.
 */
package cn.com.jalteto.Manager;

import android.app.Activity;
import android.content.Context;

import cn.com.ralratra.store.Config;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ThirdpartyManager {

    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";


    public static final String WB_APP_KEY = "YOUR_WB_APP_KEY";


    private static ThirdpartyManager _instance = null;

    public static synchronized ThirdpartyManager getInstance() {
        if (_instance == null) {
            _instance = new ThirdpartyManager();
        }

        return _instance;
    }


    private IWXAPI mIwxapi;
    private Tencent mTencent;
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * The context from the first call is the one used to create and register the client; contexts
     * passed later are ignored.
     */
    public IWXAPI getWXApi(Context context){
        if (mIwxapi == null){
            mIwxapi = WXAPIFactory.createWXAPI(context, null);
            mIwxapi.registerApp(getWxAppId());
        }
        return mIwxapi;
    }

    /**
     * kPublishTypeDebug registers with WX_APP_ID_TEST; any other publish type uses WX_APP_ID.
     */
    private String getWxAppId(){
        String appId;
        switch (Config.getPublishType()){
            case kPublishTypeDebug:{
                appId = WX_APP_ID_TEST;
            }
            break;
            default:
                appId = WX_APP_ID;
                break;
        }
        return appId;
    }

    public Tencent getTencent(Activity activity){
        if (mTencent == null){
            // Created from the application context rather than from the activity itself.
            mTencent = Tencent.createInstance(TENCENT_APP_ID, activity.getApplicationContext());
        }
        return mTencent;
    }

    public IWeiboShareAPI getWeiboShare(Activity activity){
        if (mWeiboShareAPI == null){
            // Registered once, right after creation; the first caller's activity is the one passed
            // to createWeiboAPI.
            mWeiboShareAPI =  WeiboShareSDK.createWeiboAPI(activity, WB_APP_KEY);
            mWeiboShareAPI.registerApp();
        }

        return mWeiboShareAPI;
    }
}
