// Stand-in for Google Play services (com.google.android.gms.nearby.Nearby): the entry point to the
// Nearby Connections medium of this process.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;

public final class Nearby {
    public static final com.google.android.gms.nearby.connection.Connections Connections =
            new com.google.android.gms.nearby.connection.Connections();

    public static final Api CONNECTIONS_API = new Api(Connections::release);

    private Nearby() {
    }
}
