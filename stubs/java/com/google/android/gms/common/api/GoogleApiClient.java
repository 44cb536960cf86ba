package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services' client: there is no Play service here, so it only keeps
 * which APIs it was built with, whether it is connected, and the app-indexing actions that
 * are running (see AppIndex). No network.
 */
public class GoogleApiClient {

    private final Context mContext;
    private final List<Api> mApis;
    private final List<Object> mActions = new ArrayList<>();
    private boolean mConnected;

    private GoogleApiClient(Context context, List<Api> apis) {
        mContext = context;
        mApis = Collections.unmodifiableList(new ArrayList<>(apis));
    }

    public void connect() {
        // Connects at once; the library connects asynchronously and reports the result through
        // callbacks.
        mConnected = true;
    }

    /** Disconnects; the running actions end with it. */
    public void disconnect() {
        mConnected = false;
        mActions.clear();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean hasApi(Api api) {
        return mApis.contains(api);
    }

    /** The running app-indexing actions (kept by AppIndex.AppIndexApi). */
    public List<Object> getRunningActions() {
        return mActions;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis);
        }
    }
}
