package cn.com.ralratra.util;

import cn.com.ralratra.network.HttpUtil;

/**
 * Addresses of the server's media files.
 */
public class ETag {

    /** The address that a video of the server is played from. */
    public static String ticket(String url) {
        return HttpUtil.toServer(url);
    }
}
