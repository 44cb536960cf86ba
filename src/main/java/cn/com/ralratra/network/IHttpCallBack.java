package cn.com.ralratra.network;

/**
 * HTTP请求结果对象接口 
 * 
 */
public interface IHttpCallBack {

    /**
     * 当HTTP请求开始时触发
     */
    public void onStart();

    /**
     * 当HTTP请求结束时触发
     */
    public void onEnd();

    /**
     * 当HTTP请求错误时触发
     * 
     * @param strErr
     *            请求异常时的异常信息描述
     */
    public void onError(final String strErr);

    /**
     * 当HTTP请求成功时触发
     * 
     * @param result
     *            服务器请求成功时返回的内容
     */
    public void onSuccess(final String result);
}
