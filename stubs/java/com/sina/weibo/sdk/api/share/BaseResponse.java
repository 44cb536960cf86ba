package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's answer to a share: errCode 0 ok, 1 cancelled, 2 failed.
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
