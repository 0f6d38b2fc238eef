package com.samsung.android.groupshare.connectivitymanager;

import java.util.Map;

/**
 * CallBack interface to receive service details
 */
public interface ServiceCallback {

    /**
     * Callback gets called when a group is successfully created
     *
     * @param ownerId owner id
     * @param ownerName owner name
     * @param ownerUUID owner unique id
     */
    void onGroupCreationSuccess(String ownerId, String ownerName, String ownerUUID);

    /**
     * Callback gets called when a group is failed to be created
     *
     * @param errMsg : creation message
     */
    void onGroupCreationFailed(String errMsg, int error);

    /**
     * Callback gets called when a peer server is available to connect
     *
     * @param ownerId owner id
     * @param ownerName owner name
     */
    void onGroupDiscovered(String ownerId, String ownerName);

    /**
     * This is an extended discovery event that adds the owner uuid and a lock status string.
     * ConnectivityManager forwards each overload to its matching listener method, so implementers
     * must handle both forms.
     */
    void onGroupDiscovered(String ownerId, String ownerName, String ownerUuid, String lockStatus);

    /**
     * Callback gets called when a peer server disappeared;
     * @param ownerId owner id
     */
    void onGroupLost(String ownerId);

    /**
     * Callback gets called when a peers discovery fails
     *
     * @param error : error code
     */
    void onGroupDiscoveryFailed(int error);

    /**
     * Callback gets called when a member's status in the group changes
     *
     * @param groupOwnerId group owner id
     * @param memberUuid member unique id
     * @param memberDeviceName member device name
     * @param status status type
     */
    void onGroupStatusChanged(String groupOwnerId, String memberUuid, String memberDeviceName, int status);

    /**
     * Callback gets called when a connected client exceed the proximity
     *
     * @param memberUuid member unique id
     */
    void onClientOutOfProximityTimeout(String memberUuid);

    /**
     * Callback gets called when this peer failed to join a group in time
     *
     * @param groupOwnerId group id
     */
    void onGroupJoinTimeOut(String groupOwnerId);

    /**
     * Callback gets called when the group is destroyed
     *
     * @param groupOwnerId group id
     */
    void onGroupDestroySuccess(String groupOwnerId);

    /**
     * Takes no arguments, so it carries no group or device identity. ConnectivityManager forwards
     * it unchanged.
     */
    void onOwnerDisconnecting();

    /**
     * Identifies the leaving client by display name, unlike onGroupStatusChanged and
     * onClientOutOfProximityTimeout, which carry a uuid.
     */
    void onClientDisconnecting(String deviceName);

    /**
     * Group message received status
     * @param groupOwnerId group id
     * @param deviceName member id
     * @param msg Message
     */
    void onMsgReceived(String groupOwnerId, String deviceName, String msg);

    /**
     * Send message status
     * @param groupOwnerId group id
     * @param deviceName member id
     * @param status send status
     */
    void onMsgSendStatus(String groupOwnerId, String deviceName, int status);

    /**
     * File transport start received status
     * @param groupOwnerId group id
     * @param deviceName member id
     * @param fileName Filename being transported
     */
    void onFileTransferStarted(String groupOwnerId, String deviceName, String fileName);

    /**
     * File transport end received status
     * @param groupOwnerId group id
     * @param deviceName member id
     * @param fileName Filename being transported
     */
    void onFileTransferStopped(String groupOwnerId, String deviceName, String fileName, int endReason);

    /**
     * File reception received status
     * @param groupOwnerId group id
     * @param deviceName member id
     * @param filePath Filename being transported
     */
    void onFileReceived(String groupOwnerId, String deviceName, String filePath, String transferGroupId);

    /**
     * Reports a failure for several recipients in one call through a map, unlike the single-device
     * file callbacks. The file name comes before the group owner id here.
     */
    void onFileTransferFailed(String fileName, String groupOwnerId, Map<String, String> deviceFilePaths, String transferGroupId);
}
