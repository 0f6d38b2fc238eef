// Stand-in for Google Play services (com.google.android.gms.nearby.connection.DiscoveredEndpointInfo): an advertiser as a discoverer finds it.
package com.google.android.gms.nearby.connection;

public final class DiscoveredEndpointInfo {
    private final String mServiceId;
    private final String mEndpointName;

    DiscoveredEndpointInfo(String serviceId, String endpointName) {
        mServiceId = serviceId;
        mEndpointName = endpointName;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getEndpointName() {
        return mEndpointName;
    }
}
