/*
 * Gives every IHttpCallBack method an empty body, so a subclass overrides only the request events
 * it needs.
 */
package cn.com.ralratra.network;

/**
 * <p>
 * HTTP请求结果对象
 * <p>
 * 
 */
public abstract class HttpCallBack implements IHttpCallBack {

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onError(final String strErr) {
    }

    @Override
    public void onSuccess(final String result) {
    }

}
