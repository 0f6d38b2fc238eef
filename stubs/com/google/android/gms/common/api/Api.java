// Stand-in for Google Play services (com.google.android.gms.common.api.Api): a token for an API
// that a GoogleApiClient adds; the API lets go of the client when it disconnects.
package com.google.android.gms.common.api;

import java.util.function.Consumer;

public class Api {
    private final Consumer<GoogleApiClient> mRelease;

    public Api(Consumer<GoogleApiClient> release) {
        mRelease = release;
    }

    void release(GoogleApiClient client) {
        mRelease.accept(client);
    }
}
