package com.samsung.android.groupshare.connectivitymanager;

import android.content.Context;
import android.util.Log;

import com.samsung.android.groupshare.BuildConfig;
import com.samsung.android.groupshare.connectivitymanager.nearby.NearbyManager;
import com.samsung.android.groupshare.filetransfermanager.FileTransferManagerCallback;
import com.samsung.android.groupshare.groupmanager.GroupManager;
import com.samsung.android.groupshare.groupmanager.GroupManagerCallback;
import com.samsung.android.groupshare.networkmanager.NetworkManager;
import com.samsung.android.groupshare.utils.DLog;

import java.util.Map;

/**
 * Connects one Service implementation to three listener slots: group events go to
 * GroupManagerCallback, messages to MsgCallback, and file transfers to
 * FileTransferManagerCallback. Each slot is set separately and may stay null.
 */
public class ConnectivityManager implements ServiceCallback {

    private static final String TAG = "GroupShare_ConnManager";

    /**
     * Message listener. Status values pass through exactly as the service reports them; this class
     * does not translate them.
     */
    public interface MsgCallback {
        void onMsgReceived(String groupOwnerId, String deviceId, String msg);

        void onMsgSendStatus(String groupOwnerId, String deviceId, int status);
    }

    private Context sContext;

    private NearbyManager mService;

    private MsgCallback mMsgCallback = null;

    private GroupManager mGroupManager;

    private NetworkManager mNetworkManager;

    /**
     * Only stores references. No service exists until initializeConnectivityManager runs, so
     * getService returns null before then.
     */
    public ConnectivityManager(Context context, GroupManager groupManager, NetworkManager networkManager) {
        Log.d(TAG, "s/e ConnectivityManager");

        sContext = context;
        mGroupManager = groupManager;
        mNetworkManager = networkManager;
    }

    /**
     * Creates a service only when BuildConfig.SERVICE_TYPE equals the Nearby type. Any other value
     * leaves mService null. Calling this again replaces mService without deinitialising the
     * previous one.
     */
    public void initializeConnectivityManager() {
        Log.d(TAG, "s initializeConnectivityManager");

        if (BuildConfig.SERVICE_TYPE.equals(Service.TYPE_NEARBY)) {
            mService = new NearbyManager(this, sContext, mGroupManager,mNetworkManager);
        }

        Log.d(TAG, "e initializeConnectivityManager");
    }

    /**
     * Requires an earlier initializeConnectivityManager that created a service. mService is not
     * null-checked here.
     */
    public void deinitializeConnectivityManager() {
        Log.d(TAG, "s destroyConnectivityManager");

        mService.deinitialise();

        Log.d(TAG, "e destroyConnectivityManager");
    }

    /**
     * Returns null before initialization or when the build's service type is not Nearby. After
     * deinitialisation the same object is still returned.
     */
    public Service getService() {
        return mService;
    }

    private FileTransferManagerCallback mFileTransferManagerCallback;
    /**
     * Set file manager callback
     *
     * @param callback file transfer callback
     */
    public void setFileManagerCallback(FileTransferManagerCallback callback) {
        mFileTransferManagerCallback = callback;
    }

    public void setMsgCallback(MsgCallback callback) {
        mMsgCallback = callback;
    }

    private GroupManagerCallback mGroupManagerCallback;

    public void setGroupManagerCallback(GroupManagerCallback callback) {
        mGroupManagerCallback = callback;
    }

    /**
     * Every ServiceCallback event below goes to whichever listener is set when it arrives, with
     * arguments unchanged. If that listener is null, the event is dropped rather than queued for
     * later.
     */
    @Override
    public void onGroupCreationSuccess(String ownerId, String ownerName, String groupUid) {
        Log.d(TAG, "s onGroupCreationSuccess");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupCreationSuccess(ownerId, ownerName, groupUid);
        }
        Log.d(TAG, "e onGroupCreationSuccess");
    }

    @Override
    public void onGroupCreationFailed(String groupName, int error) {
        Log.d(TAG, "s onGroupCreationFailed");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupCreationFailed(groupName, error);
        }
        Log.d(TAG, "e onGroupCreationFailed");
    }

    @Override
    public void onGroupDiscovered(String ownerId, String ownerName) {
        Log.d(TAG, "s onGroupDiscovered");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDiscovered(ownerId, ownerName);
        }
        Log.d(TAG, "e onGroupDiscovered");
    }

    @Override
    public void onGroupDiscovered(String ownerId, String ownerName, String ownerUuid, String lockStatus) {
        Log.d(TAG, "s onGroupDiscovered 2");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDiscovered(ownerId, ownerName, ownerUuid, lockStatus);
        }
        Log.d(TAG, "e onGroupDiscovered 2");
    }

    @Override
    public void onGroupLost(String ownerId) {
        Log.d(TAG, "s onGroupLost");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupLost(ownerId);
        }
        Log.d(TAG, "e onGroupLost");
    }

    @Override
    public void onGroupDiscoveryFailed(int error) {
        Log.d(TAG, "s onGroupDiscoveryFailed");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDiscoveryFailed(error);
        }
        Log.d(TAG, "e onGroupDiscoveryFailed");
    }

    @Override
    public void onGroupStatusChanged(String groupOwnerId, String deviceId, String deviceName, int status) {
        Log.d(TAG, "s onGroupStatusChanged");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupStatusChanged(groupOwnerId, deviceId, deviceName, status);
        }
        Log.d(TAG, "e onGroupStatusChanged");
    }

    @Override
    public void onClientOutOfProximityTimeout(String clientID) {
        Log.d(TAG, "s onClientOutOfProximityTimeout");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onClientOutOfProximityTimeout(clientID);
        }
        Log.d(TAG, "e onClientOutOfProximityTimeout");
    }

    @Override
    public void onGroupJoinTimeOut(String groupUid) {
        Log.d(TAG, "s onGroupJoinTimeOut");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupJoinTimeOut(groupUid);
        }
        Log.d(TAG, "e onGroupJoinTimeOut");
    }

    @Override
    public void onGroupDestroySuccess(String ownerId) {
        Log.d(TAG, "s onGroupDestroySuccess");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDestroySuccess(ownerId);
        }
        Log.d(TAG, "e onGroupDestroySuccess");
    }

    @Override
    public void onOwnerDisconnecting() {
        DLog.d(TAG, "onOwnerDisconnecting", "");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onOwnerDisconnecting();
        }
    }

    @Override
    public void onClientDisconnecting(String deviceName) {
        DLog.d(TAG, "onClientDisconnecting", "");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onClientDisconnecting(deviceName);
        }
    }

    /**
     * The service's deviceName argument reaches MsgCallback as its deviceId parameter; nothing
     * converts between the two.
     */
    @Override
    public void onMsgReceived(String groupOwnerId, String deviceName, String msg) {
        DLog.d(TAG, "s onMsgReceived", "");
        if (mMsgCallback != null) {
            mMsgCallback.onMsgReceived(groupOwnerId, deviceName, msg);
        }
        Log.d(TAG, "e onMsgReceived");
    }

    @Override
    public void onMsgSendStatus(String groupOwnerId, String deviceName, int status) {
        DLog.d(TAG, "s onMsgSendStatus", "");
        if (mMsgCallback != null) {
            mMsgCallback.onMsgSendStatus(groupOwnerId, deviceName, status);
        }
        Log.d(TAG, "e onMsgSendStatus");
    }

    @Override
    public void onFileTransferStarted(String groupOwnerId, String deviceName, String fileName) {
        Log.d(TAG, "s onFileTransferStarted");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferStarted(groupOwnerId, deviceName, fileName);
        }
        Log.d(TAG, "e onFileTransferStarted");
    }

    @Override
    public void onFileTransferStopped(String groupOwnerId, String deviceName, String fileName, int endReason) {
        Log.d(TAG, "s onFileTransferStopped");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferStopped(groupOwnerId, deviceName, fileName, endReason);
        }
        Log.d(TAG, "e onFileTransferStopped");
    }

    @Override
    public void onFileReceived(String groupOwnerId, String deviceName, String filePath, String transferGroupId) {
        Log.d(TAG, "s onFileReceived");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileReceived(groupOwnerId, deviceName, filePath, transferGroupId);
        }
        Log.d(TAG, "e onFileReceived");
    }

    /**
     * The argument order differs from the other file callbacks: file name first, then owner id.
     * Keep this order when forwarding to the listener.
     */
    @Override
    public void onFileTransferFailed(String fileName, String groupOwnerId, Map<String, String> deviceFile, String transferGrpId) {
        Log.d(TAG, "s onFileTransferFailed");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferFailed(fileName, groupOwnerId, deviceFile, transferGrpId);
        }
        Log.d(TAG, "e onFileTransferFailed");
    }

}
