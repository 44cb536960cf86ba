package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message: the one object a post carries.
 */
public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
