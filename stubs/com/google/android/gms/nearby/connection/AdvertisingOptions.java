// Stand-in for Google Play services (com.google.android.gms.nearby.connection.AdvertisingOptions).
package com.google.android.gms.nearby.connection;

public final class AdvertisingOptions {
    public AdvertisingOptions(Strategy strategy) {
    }
}
