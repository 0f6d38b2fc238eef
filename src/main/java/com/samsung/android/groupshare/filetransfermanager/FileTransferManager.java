package com.samsung.android.groupshare.filetransfermanager;

import android.content.Context;
import android.util.Log;

import com.samsung.android.groupshare.connectivitymanager.ConnectivityManager;
import com.samsung.android.groupshare.db.FiletransferTable;
import com.samsung.android.groupshare.groupmanager.GroupManager;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.networkmanager.NetworkManager;
import com.samsung.android.groupshare.utils.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends the pictures taken on this phone to the group and records every file sent or received.
 * Members connect to the owner only, so the owner passes each member's file on to the others.
 */
public class FileTransferManager implements FileTransferManagerCallback {
    private static final String TAG = "FileTransferManager";

    private FiletransferTable mFiletransferTable;
    private GroupManager mGroupManager;
    private ConnectivityManager mConnectivityManager;
    private List<FileTransferManagerUICallback> mFileTransferManagerUICallbacks = new ArrayList<FileTransferManagerUICallback>();

    public FileTransferManager(Context context, FiletransferTable filetransferTable, NetworkManager networkManager,
                               GroupManager groupManager, ConnectivityManager connectivityManager) {
        mFiletransferTable = filetransferTable;
        mGroupManager = groupManager;
        mConnectivityManager = connectivityManager;
        mConnectivityManager.setFileManagerCallback(this);
    }

    public void addFileTransferManagerCallback(FileTransferManagerUICallback callback) {
        mFileTransferManagerUICallbacks.add(callback);
    }

    public void removeFileTransferManagerCallback(FileTransferManagerUICallback callback) {
        mFileTransferManagerUICallbacks.remove(callback);
    }

    public void sendFile(String groupId, ArrayList<String> filePaths) {
        String uid = mGroupManager.getUniqueID();
        for (int i = 0; i < filePaths.size(); i++) {
            String path = new File(filePaths.get(i)).getAbsolutePath();
            sendToMembers(groupId, path, uid, null);
            if (groupId != null) {
                mFiletransferTable.addFileRecord(groupId, path, uid, "sent", null, 0);
            }
            for (FileTransferManagerUICallback callback : mFileTransferManagerUICallbacks) {
                callback.onFileSendStatus(path, i);
            }
        }
    }

    /**
     * The owner sends to every member but the one the file came from, a member to the owner. A
     * recipient that is out of range gets a skip record instead, keyed by its uid (by the group id
     * for the owner, as seen from a member), and receives the file when it is back.
     */
    private void sendToMembers(String groupId, String path, String initiatorUid, String fromEndpointId) {
        GroupInfo groupInfo = mGroupManager.getGroupInfo(groupId);
        if (groupInfo == null || groupInfo.getMemberInfoList() == null) {
            return;
        }
        boolean isOwner = "GO".equals(groupInfo.getRole());
        List<String> recipients = new ArrayList<String>();
        for (MemberInfo member : groupInfo.getMemberInfoList()) {
            String endpointId = member.getMemId();
            if (isOwner == "GO".equals(member.getRole()) || endpointId == null
                    || endpointId.equals(fromEndpointId) || recipients.contains(endpointId)) {
                continue;
            }
            if (member.isConnected()) {
                recipients.add(endpointId);
            } else {
                mGroupManager.addSkipFileRecord(endpointId, isOwner ? member.getmUid() : groupId,
                        Collections.singletonMap(path, initiatorUid));
            }
        }
        DLog.d(TAG, "sendToMembers", path + " to " + recipients);
        if (!recipients.isEmpty()) {
            mConnectivityManager.getService().startFileTransfer(recipients, path, initiatorUid);
        }
    }

    @Override
    public void onFileTransferStarted(String groupId, String endpointId, String fileName) {
        Log.d(TAG, "onFileTransferStarted " + fileName);
    }

    @Override
    public void onFileTransferStopped(String groupId, String endpointId, String fileName, int endReason) {
        Log.d(TAG, "onFileTransferStopped " + fileName);
    }

    @Override
    public void onFileReceived(String groupId, String senderEndpointId, String filePath, String initiatorUid) {
        String senderUid = initiatorUid != null ? initiatorUid : senderEndpointId;
        if (groupId != null) {
            mFiletransferTable.addFileRecord(groupId, filePath, senderUid, "received", senderEndpointId, 0);
        }
        for (FileTransferManagerUICallback callback : mFileTransferManagerUICallbacks) {
            callback.onFileReceived(groupId, senderUid, filePath);
        }
        // On a member the only recipient, the owner, sent it, so only the owner passes it on.
        sendToMembers(groupId, filePath, senderUid, senderEndpointId);
    }

    @Override
    public void onFileTransferFailed(String endpointId, String memberUid, Map<String, String> filePaths, String transferMemberUid) {
        mGroupManager.addSkipFileRecord(endpointId, memberUid, filePaths);
    }
}
