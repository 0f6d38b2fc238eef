/*
 * Sits between the connection transport and the app's managers. It builds a NearbyManager, hands
 * itself to it as the ServiceCallback, and relays each transport event to one of three listeners.
 * Group lifecycle, discovery, membership and disconnect events go to the GroupManagerCallback,
 * message events go to the MsgCallback, and file transfer events go to the
 * FileTransferManagerCallback. Callers construct it, call initializeConnectivityManager, drive the
 * transport through getService, and finally call deinitializeConnectivityManager. Listeners are
 * set independently and may be absent, in which case their events are dropped, not queued.
 */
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

public class ConnectivityManager implements ServiceCallback {

    private static final String TAG = "GroupShare_ConnManager";

    public interface MsgCallback {
        void onMsgReceived(String groupId, String deviceId, String msg);

        void onMsgSendStatus(String groupId, String deviceId, int status);
    }

    /**
     * Kept only so it can be handed to the NearbyManager at initialization.
     */
    private Context sContext;

    /**
     * Null until initializeConnectivityManager runs, and it stays null if the build's service type
     * is not the Nearby one.
     */
    private NearbyManager mService;

    /**
     * While null, onMsgReceived and onMsgSendStatus forward nothing.
     */
    private MsgCallback mMsgCallback = null;

    private GroupManager mGroupManager;

    private NetworkManager mNetworkManager;

    /**
     * Only stores the collaborators; no transport exists yet, so getService returns null until
     * initializeConnectivityManager is called.
     */
    public ConnectivityManager(Context context, GroupManager groupManager, NetworkManager networkManager) {
        Log.d(TAG, "s/e ConnectivityManager");

        sContext = context;
        mGroupManager = groupManager;
        mNetworkManager = networkManager;
    }

    public void initializeConnectivityManager() {
        Log.d(TAG, "s initializeConnectivityManager");

        // BuildConfig.SERVICE_TYPE is "NearBy", the same as Service.TYPE_NEARBY, so this build
        // takes this branch; the WiFiDirect and MHS types have no branch here and would leave
        // mService null.
        if (BuildConfig.SERVICE_TYPE.equals(Service.TYPE_NEARBY)) {
            // Passing this routes every transport event back through the ServiceCallback methods
            // below; the group and network managers go straight to the transport.
            mService = new NearbyManager(this, sContext, mGroupManager,mNetworkManager);
        }

        Log.d(TAG, "e initializeConnectivityManager");
    }

    public void deinitializeConnectivityManager() {
        Log.d(TAG, "s destroyConnectivityManager");

        // mService is used without a null check, so this must be called only after
        // initializeConnectivityManager has assigned it.
        mService.deinitialise();

        Log.d(TAG, "e destroyConnectivityManager");
    }

    /**
     * Returns the NearbyManager as the generic Service, through which callers issue createGroup,
     * joinGroup, sendMessage, startFileTransfer and the other transport calls; null before
     * initialization.
     */
    public Service getService() {
        return mService;
    }

    /**
     * Target of the four file transfer events; null until setFileManagerCallback, and while null
     * those events are dropped.
     */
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

    /**
     * Target of every group, discovery, proximity and disconnect event; null until
     * setGroupManagerCallback.
     */
    private GroupManagerCallback mGroupManagerCallback;

    public void setGroupManagerCallback(GroupManagerCallback callback) {
        mGroupManagerCallback = callback;
    }

    /**
     * Each handler reads its listener at the moment the event arrives, so a listener set or
     * replaced later takes effect from the next event, and setting one to null silences that whole
     * category.
     */
    @Override
    public void onGroupCreationSuccess(String groupId, String groupName, String passcode) {
        Log.d(TAG, "s onGroupCreationSuccess");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupCreationSuccess(groupId, groupName, passcode);
        }
        Log.d(TAG, "e onGroupCreationSuccess");
    }

    @Override
    public void onGroupCreationFailed(String groupId, int error) {
        Log.d(TAG, "s onGroupCreationFailed");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupCreationFailed(groupId, error);
        }
        Log.d(TAG, "e onGroupCreationFailed");
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {
        Log.d(TAG, "s onGroupDiscovered");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDiscovered(groupId, groupName);
        }
        Log.d(TAG, "e onGroupDiscovered");
    }

    /**
     * Carries the owner uid and passcode as well, and goes to the listener's four-argument
     * overload, not the two-argument one above.
     */
    @Override
    public void onGroupDiscovered(String groupId, String groupName, String ownerUid, String passcode) {
        Log.d(TAG, "s onGroupDiscovered 2");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDiscovered(groupId, groupName, ownerUid, passcode);
        }
        Log.d(TAG, "e onGroupDiscovered 2");
    }

    @Override
    public void onGroupLost(String groupId) {
        Log.d(TAG, "s onGroupLost");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupLost(groupId);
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
    public void onGroupStatusChanged(String groupId, String endpointId, String memberInfo, int status) {
        Log.d(TAG, "s onGroupStatusChanged");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupStatusChanged(groupId, endpointId, memberInfo, status);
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
    public void onGroupJoinTimeOut(String groupId) {
        Log.d(TAG, "s onGroupJoinTimeOut");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupJoinTimeOut(groupId);
        }
        Log.d(TAG, "e onGroupJoinTimeOut");
    }

    @Override
    public void onGroupDestroySuccess(String groupId) {
        Log.d(TAG, "s onGroupDestroySuccess");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onGroupDestroySuccess(groupId);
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
    public void onClientDisconnecting(String endpointId) {
        DLog.d(TAG, "onClientDisconnecting", "");
        if (mGroupManagerCallback != null) {
            mGroupManagerCallback.onClientDisconnecting(endpointId);
        }
    }

    /**
     * Message events use their own listener, so a GroupManagerCallback alone never sees message
     * traffic.
     */
    @Override
    public void onMsgReceived(String groupId, String deviceName, String msg) {
        DLog.d(TAG, "s onMsgReceived", "");
        if (mMsgCallback != null) {
            mMsgCallback.onMsgReceived(groupId, deviceName, msg);
        }
        Log.d(TAG, "e onMsgReceived");
    }

    @Override
    public void onMsgSendStatus(String groupId, String deviceName, int status) {
        DLog.d(TAG, "s onMsgSendStatus", "");
        if (mMsgCallback != null) {
            mMsgCallback.onMsgSendStatus(groupId, deviceName, status);
        }
        Log.d(TAG, "e onMsgSendStatus");
    }

    @Override
    public void onFileTransferStarted(String groupId, String deviceName, String fileName) {
        Log.d(TAG, "s onFileTransferStarted");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferStarted(groupId, deviceName, fileName);
        }
        Log.d(TAG, "e onFileTransferStarted");
    }

    @Override
    public void onFileTransferStopped(String groupId, String deviceName, String fileName, int endReason) {
        Log.d(TAG, "s onFileTransferStopped");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferStopped(groupId, deviceName, fileName, endReason);
        }
        Log.d(TAG, "e onFileTransferStopped");
    }

    /**
     * The second argument is the sender's endpoint id, where the other file events pass a device
     * name; every value is forwarded unchanged.
     */
    @Override
    public void onFileReceived(String groupId, String senderEndpointId, String filePath, String initiatorUid) {
        Log.d(TAG, "s onFileReceived");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileReceived(groupId, senderEndpointId, filePath, initiatorUid);
        }
        Log.d(TAG, "e onFileReceived");
    }

    /**
     * The map of failed file paths is passed on as the same reference the transport supplied,
     * without copying.
     */
    @Override
    public void onFileTransferFailed(String endpointId, String memberUid, Map<String, String> filePaths, String transferMemberUid) {
        Log.d(TAG, "s onFileTransferFailed");
        if (mFileTransferManagerCallback != null) {
            mFileTransferManagerCallback.onFileTransferFailed(endpointId, memberUid, filePaths, transferMemberUid);
        }
        Log.d(TAG, "e onFileTransferFailed");
    }

}
