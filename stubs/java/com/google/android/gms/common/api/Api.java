package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: the name of an API that a {@link GoogleApiClient} can use.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
