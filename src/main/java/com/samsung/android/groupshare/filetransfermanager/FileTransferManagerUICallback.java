package com.samsung.android.groupshare.filetransfermanager;

/**
 * File events that FileTransferManager reports to the engine.
 */
public interface FileTransferManagerUICallback {

    void onFileSendStatus(String filePath, int index);

    /**
     * @param senderUid device uid of the member that took the file
     */
    void onFileReceived(String groupId, String senderUid, String filePath);
}
