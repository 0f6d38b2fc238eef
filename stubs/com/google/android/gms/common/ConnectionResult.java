// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the result
// of connecting to Play services, which the stand-in always has on this host.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorCode == SUCCESS ? null : "error " + mErrorCode;
    }
}
