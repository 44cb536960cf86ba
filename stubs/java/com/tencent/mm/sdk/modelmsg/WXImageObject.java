package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/**
 * Stand-in for the WeChat SDK's image object: the image as JPEG bytes.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        imageData = WXMediaMessage.toJpeg(bitmap);
    }
}
