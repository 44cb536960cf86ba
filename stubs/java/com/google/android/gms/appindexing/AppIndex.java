package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google's app indexing: the API name to build a GoogleApiClient with, and the
 * indexing calls.
 */
public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
