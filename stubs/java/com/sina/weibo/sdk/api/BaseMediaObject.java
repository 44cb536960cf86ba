package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's base of what a post carries (text, image).
 */
public abstract class BaseMediaObject {
}
