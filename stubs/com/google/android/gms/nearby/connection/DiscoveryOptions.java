// Stand-in for Google Play services (com.google.android.gms.nearby.connection.DiscoveryOptions).
package com.google.android.gms.nearby.connection;

public final class DiscoveryOptions {
    public DiscoveryOptions(Strategy strategy) {
    }
}
