package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text object: the text of the post.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
