package com.samsung.android.groupshare.filetransfermanager;

import java.util.Map;

/**
 * File events that ConnectivityManager hands on from the connectivity service.
 */
public interface FileTransferManagerCallback {

    void onFileTransferStarted(String groupId, String endpointId, String fileName);

    void onFileTransferStopped(String groupId, String endpointId, String fileName, int endReason);

    /**
     * @param initiatorUid device uid of the phone that took the file, or null when unknown
     */
    void onFileReceived(String groupId, String senderEndpointId, String filePath, String initiatorUid);

    /**
     * @param filePaths the files that did not reach the member, each with its initiator's uid
     */
    void onFileTransferFailed(String endpointId, String memberUid, Map<String, String> filePaths, String transferMemberUid);
}
