// Stand-in for Google Play services (com.google.android.gms.nearby.connection.PayloadTransferUpdate): how the transfer of one payload ended.
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
    /**
     * Unlike Play services, there is no IN_PROGRESS status: each update reports only an outcome.
     */
    public static final class Status {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 2;
        public static final int CANCELED = 3;

        private Status() {
        }
    }

    private final long mPayloadId;
    private final int mStatus;

    PayloadTransferUpdate(long payloadId, int status) {
        mPayloadId = payloadId;
        mStatus = status;
    }

    public long getPayloadId() {
        return mPayloadId;
    }

    public int getStatus() {
        return mStatus;
    }
}
