// Stand-in for the Samsung Analytics SDK (com.samsung.context.sdk.samsunganalytics): an analytics
// service; this stand-in keeps the configuration and sends nothing.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    private String mTrackingId;
    private String mVersion;

    public Configuration setTrackingId(String trackingId) {
        mTrackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        mVersion = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        return this;
    }

    @Override
    public String toString() {
        return mTrackingId + " " + mVersion;
    }
}
