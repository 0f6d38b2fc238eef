// Stand-in for Google Play services (com.google.android.gms.nearby.connection.ConnectionResolution).
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

public final class ConnectionResolution {
    private final Status mStatus;

    ConnectionResolution(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
