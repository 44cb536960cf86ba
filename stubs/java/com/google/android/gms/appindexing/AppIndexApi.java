package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's app indexing API (reached as {@link AppIndex#AppIndexApi}): start/end
 * mark an action as running on the client; nothing is sent anywhere.
 */
public class AppIndexApi {

    AppIndexApi() {
    }

    /** Marks the action as running; the client must be built with {@link AppIndex#API}. */
    public void start(GoogleApiClient client, Action action) {
        if (!client.hasApi(AppIndex.API)) {
            throw new IllegalStateException("GoogleApiClient is not built with AppIndex.API");
        }
        client.getRunningActions().add(action);
    }

    /** Marks the action as ended. */
    public void end(GoogleApiClient client, Action action) {
        client.getRunningActions().remove(action);
    }
}
