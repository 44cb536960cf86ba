/*
 * Sends images or web links to QQ, QZone, WeChat and Weibo, and passes the outcome to a caller's
 * listener. shareImage and shareWeb store the chosen type and listener in the shared singleton,
 * then dispatch to a helper for each platform. QQ and QZone go through an Intent to
 * TencentActivity carrying a Bundle, while WeChat and Weibo build SDK request objects and send
 * them through the clients cached in ThirdpartyManager. QQ and QZone results arrive later through
 * onActivityResult, which only acts once a share call has set mCurrentShareType. The public
 * onShare methods forward to whichever listener the most recent share call stored.
 */
package cn.com.jalteto.Manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cc.quareren.R;

import cn.com.jalteto.Activity.Share.TencentActivity;
import cn.com.jalteto.util.ImageFileUntil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.logger.Logger;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享管理类
 */
public class ShareManager {
    /**
     * Callbacks for share outcomes; only the listener passed to the latest shareImage or shareWeb
     * call receives them.
     */
    public interface ShareListener {
        void onShareSuccess(ShareType kShareType);
        void onShareCancel(ShareType kShareType, int requestCode, int resultCode);
        void onShareFailed(ShareType kShareType, int errorCode, String message);
    }

    public enum ShareType {
        kShareTypeWeChat,
        kShareTypeWeChatTimeline,
        kShareTypeWeChatFriends,
        kShareTypeQQ,
        kShareTypeQZone,
        kShareTypeSinaWeibo
    }

    /**
     * Lazily created singleton; getInstance is synchronized so two threads cannot each create one.
     */
    private static ShareManager _instance = null;

    public static synchronized ShareManager getInstance() {
        if (_instance == null) {
            _instance = new ShareManager();
        }

        return _instance;
    }

    /**
     * Set by each share call and read by onActivityResult to decide whether a result belongs to a
     * Tencent share.
     */
    private ShareType mCurrentShareType;
    private Logger mLogger = Logger.getLogger(getClass().getSimpleName());
    /**
     * Replaced on every share call and may be null; a null listener makes the onShare methods do
     * nothing.
     */
    private ShareListener mListener = null;

    /**
     * The expected type of shareData depends on the target: a local image path String for QQ and
     * QZone, and a Bitmap for Weibo and both WeChat scenes. If the object has the wrong type, or
     * the type is kShareTypeWeChat, nothing is sent and no callback fires, yet the listener and
     * current type are still replaced.
     */
    public void shareImage(Activity activity, ShareType kShareType, Object shareData, @Nullable ShareListener listener) {
        mListener = listener;
        mCurrentShareType = kShareType;
        switch (kShareType){
            case kShareTypeQQ:{
                if (shareData instanceof String){
                    String data = (String) shareData;
                    shareImageToQQ(activity, data);
                }
            }
            break;
            case kShareTypeQZone:{
                if (shareData instanceof String){
                    String data = (String) shareData;
                    shareImageToQZone(activity, data);
                }
            }
            break;
            case kShareTypeSinaWeibo:{
                if (shareData instanceof Bitmap){
                    Bitmap data = (Bitmap) shareData;
                    shareImageToWeibo(activity, data);
                }
            }
            break;
            case kShareTypeWeChatFriends:{
                if (shareData instanceof Bitmap){
                    Bitmap data = (Bitmap) shareData;
                    shareImageToWx(false, activity, data);
                }
            }
            break;
            case kShareTypeWeChatTimeline:{
                if (shareData instanceof Bitmap){
                    Bitmap data = (Bitmap) shareData;
                    shareImageToWx(true, activity, data);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * iconUrl feeds QQ and QZone, and iconBitmap feeds WeChat; Weibo receives only webUrl as plain
     * text, so title and summary are dropped there. kShareTypeWeChat reaches default and sends
     * nothing.
     */
    public void shareWeb(Activity activity, ShareType kShareType, String title, String summary, String iconUrl, Bitmap iconBitmap, String webUrl, @Nullable ShareListener listener) {
        mListener = listener;
        mCurrentShareType = kShareType;
        switch (kShareType){
            case kShareTypeQQ:{
                shareToQQ(activity, title, summary, iconUrl, webUrl);
            }
            break;
            case kShareTypeQZone:{
                shareToQZone(activity, title, summary, iconUrl, webUrl);
            }
            break;
            case kShareTypeSinaWeibo:{
                shareToWeibo(activity, webUrl);
            }
            break;
            case kShareTypeWeChatFriends:{
                shareWebToWx(false, activity, title, summary, iconBitmap, webUrl);
            }
            break;
            case kShareTypeWeChatTimeline:{
                shareWebToWx(true, activity, title, summary, iconBitmap, webUrl);
            }
            break;
            default:
                break;
        }
    }

    /**
     * QQ shares are not sent from here; the Bundle is handed to TencentActivity, which reads these
     * keys. The app name comes from R.string.app_name.
     */
    private void shareToQQ(Activity activity, String title, String summary, String imageUrl, String webUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",  summary);
        params.putString("targetUrl", webUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName",  activity.getResources().getString(R.string.app_name));
        Intent intent = new Intent(activity, TencentActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    /**
     * Same hand-off as shareToQQ but with a different req_type and only a local image path, so no
     * title or target URL is included.
     */
    private void shareImageToQQ(Activity activity, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
                 /*分享图片的本地路径必填，不支持网络路径*/
        params.putString("imageLocalUrl", imageUrl);
        params.putString("appName",  activity.getResources().getString(R.string.app_name));
        Intent intent = new Intent(activity, TencentActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    private void shareToQZone(Activity activity, String title, String summary, String imageUrl, String webUrl) {
        // QZone takes its images as a list, so the single imageUrl is wrapped in a one-element
        // ArrayList; a null url still yields a list holding one null entry.
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", webUrl);
        params.putStringArrayList("imageUrl", imageList);

        Intent intent = new Intent(activity, TencentActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    /**
     * Reuses the shape of the QZone web share for an image, with a fixed title and fixed target
     * URL, and the given path as the only list entry.
     */
    private void shareImageToQZone(Activity activity, String imageUrl) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "轻爱");
        params.putString("targetUrl", "http://share.example");
        params.putStringArrayList("imageUrl", imageList);
        Intent intent = new Intent(activity, TencentActivity.class);
        intent.putExtras(params);
        activity.startActivity(intent);
    }

    private void shareImageToWx(boolean timeLine, Activity activity, Bitmap bitmap){
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildWxTransaction("img");
        req.message = wxMediaMessage;
        // timeLine true posts to the WeChat Timeline scene, and false to a chat session.
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
         /*调用api接口，发送数据到微信*/
        IWXAPI api =  ThirdpartyManager.getInstance().getWXApi(activity);
        // The returned flag only says whether the request was handed off; it is logged and never
        // passed to the listener.
        boolean result = api.sendReq(req);
        mLogger.info("result=" + result);
    }

    private void shareWebToWx(boolean timeLine, Activity activity, String title, String summary, Bitmap icon, String webUrl) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webUrl;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webPage);
        wxMediaMessage.title = title;
        wxMediaMessage.description = summary;
        // A supplied icon is passed through ImageFileUntil.ratio with 100 by 100 before it becomes
        // the thumbnail; without one, the launcher icon decoded from resources is used.
        if (icon != null){
            Bitmap thumb = ImageFileUntil.ratio(icon, 100, 100);
            wxMediaMessage.setThumbImage(thumb);
        }else {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            wxMediaMessage.setThumbImage(bmp);
        }
        com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
        // The "webpage" prefix sets page shares apart from the "img" transactions built in
        // shareImageToWx.
        req.transaction = buildWxTransaction("webpage");
        req.scene = timeLine ? com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline : com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        req.message = wxMediaMessage;
         /*调用api接口，发送数据到微信*/
        IWXAPI api =  ThirdpartyManager.getInstance().getWXApi(activity);
        boolean result = api.sendReq(req);
        mLogger.info("result=" + result);

    }

    private void shareToWeibo(Activity activity, String url) {
        IWeiboShareAPI wbApi = ThirdpartyManager.getInstance().getWeiboShare(activity);
        // Unlike shareImageToWeibo, this path checks for the Weibo app first; when it is missing
        // it only shows a toast, with no listener callback.
        boolean isInstalled = wbApi.isWeiboAppInstalled();
        if (!isInstalled){
            NotifyUtil.showToast("该设备暂未安装微博");
        }else {
            TextObject textObject = new TextObject();
            textObject.text = url;
            WeiboMessage weiboMessage = new WeiboMessage();
            weiboMessage.mediaObject = textObject;
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // The current time in milliseconds, as a string, serves as the request's transaction
            // id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            boolean result = wbApi.sendRequest(activity, request);
            mLogger.info("weibo share request result=" + result);
        }
    }

    private void shareImageToWeibo(Activity activity, Bitmap image) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(image);  //在这里设置图片
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = imageObject;
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        IWeiboShareAPI wbApi = ThirdpartyManager.getInstance().getWeiboShare(activity);
        // There is no install check here; the logged boolean is the only report of whether
        // sendRequest accepted the request.
        boolean result = wbApi.sendRequest(activity, request);
        mLogger.info("weibo share request result=" + result);
    }


    /**
     * Builds the id from type plus the current milliseconds, e.g. "img" at 12345 ms gives
     * "img12345", and a null type gives just "12345". Two calls in the same millisecond with the
     * same type produce the same id.
     */
    private String buildWxTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Public so that code outside this class can report outcomes; this method and the two below do
     * nothing when no listener is stored.
     */
    public void onShareSuccess(ShareType kShareType){
        if (mListener != null){
            mListener.onShareSuccess(kShareType);
        }
    }

    public void onShareCancel(ShareType kShareType, int requestCode, int resultCode){
        if (mListener != null){
            mListener.onShareCancel(kShareType, requestCode, resultCode);
        }
    }

    public void onShareFailed(ShareType kShareType, int errorCode, String message){
        if (mListener != null){
            mListener.onShareFailed(kShareType, errorCode, message);
        }
    }

    public void onActivityResult(Activity activity, final int requestCode, final int resultCode,final Intent data){
        // Only QQ and QZone results are forwarded; any other type, or a WeChat or Weibo share,
        // falls to default and reports nothing here. If no share was started yet,
        // mCurrentShareType is null and nothing is reported either.
        if (mCurrentShareType == null){
            return;
        }
        switch (mCurrentShareType){
            case kShareTypeQQ:
            case kShareTypeQZone:{
                // getTencent creates the Tencent client on first use, so this call also creates
                // one if no share has done so yet.
                Tencent tencent =  ThirdpartyManager.getInstance().getTencent(activity);
                if (tencent != null){
                    // Hands the returned request code, result code and Intent to the Tencent SDK,
                    // with a listener that maps its complete, error and cancel callbacks onto
                    // onShareSuccess, onShareFailed and onShareCancel.
                    Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            onShareSuccess(ShareType.kShareTypeQQ);
                        }

                        @Override
                        public void onError(UiError uiError) {
                            onShareFailed(ShareType.kShareTypeQQ, uiError.errorCode, uiError.errorMessage);
                        }

                        @Override
                        public void onCancel() {
                            // The cancel report carries the original requestCode and resultCode,
                            // which the listener captures because they are final parameters.
                            onShareCancel(ShareType.kShareTypeQQ, requestCode, resultCode);
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }
}
