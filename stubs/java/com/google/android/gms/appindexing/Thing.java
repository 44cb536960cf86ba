package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for Google's app indexing: the thing an action is about (a name and a url).
 */
public class Thing {

    private final String mName;
    private final Uri mUrl;

    private Thing(String name, Uri url) {
        mName = name;
        mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public Uri getUrl() {
        return mUrl;
    }

    public static class Builder {
        private String mName;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(mName, mUrl);
        }
    }
}
