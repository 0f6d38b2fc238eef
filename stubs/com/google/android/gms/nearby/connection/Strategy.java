// Stand-in for Google Play services (com.google.android.gms.nearby.connection.Strategy): the topology that advertisers and discoverers agree on.
package com.google.android.gms.nearby.connection;

public final class Strategy {
    public static final Strategy P2P_STAR = new Strategy();

    private Strategy() {
    }
}
