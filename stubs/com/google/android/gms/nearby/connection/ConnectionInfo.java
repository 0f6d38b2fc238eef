// Stand-in for Google Play services (com.google.android.gms.nearby.connection.ConnectionInfo): what one side of a requested connection learns of the other.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String mEndpointName;

    ConnectionInfo(String endpointName) {
        mEndpointName = endpointName;
    }

    public String getEndpointName() {
        return mEndpointName;
    }
}
