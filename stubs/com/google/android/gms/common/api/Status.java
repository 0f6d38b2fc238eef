// Stand-in for Google Play services (com.google.android.gms.common.api.Status): a status code with
// its name as the message; code 0 is success.
package com.google.android.gms.common.api;

public final class Status {
    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusCode == 0;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusMessage + " (" + mStatusCode + ")}";
    }
}
