/*
 * Status codes for group connection outcomes, each an offset from STATUS_GROUP_BASE, so they run
 * from 1001 to 1008 with STATUS_ERROR last.
 */
package com.samsung.android.groupshare.connectivitymanager;

/**
 * Connectivity status codes
 */
public interface Const {
    /*
     * Status fields
     */
    int STATUS_GROUP_BASE = 1000;
    /**
     * Starting at base plus one leaves the base value 1000 itself unused as a status.
     */
    int STATUS_GROUP_JOIN_SUCCESS = STATUS_GROUP_BASE + 1;
    int STATUS_GROUP_JOIN_FAILED = STATUS_GROUP_BASE + 2;
    int STATUS_GROUP_DISCONNECT_SUCCESS = STATUS_GROUP_BASE + 3;
    int STATUS_GROUP_DISCONNECT_FAILED = STATUS_GROUP_BASE + 4;
    int STATUS_CONNECTION_REJECTED = STATUS_GROUP_BASE + 5;
    int STATUS_GROUP_RECONNECTION_FAILED = STATUS_GROUP_BASE + 6;
    int STATUS_MAX_CLIENT_LIMIT_REACHED = STATUS_GROUP_BASE + 7;

    int STATUS_ERROR = STATUS_GROUP_BASE + 8; // Add new field here
}
