package com.samsung.android.groupshare.connectivitymanager;

import java.util.Map;

/**
 * CallBack interface to receive service details
 */
public interface ServiceCallback {

    /**
     * Callback gets called when a group is successfully created
     *
     * @param groupId group id
     * @param groupName group name
     * @param passcode group passcode
     */
    void onGroupCreationSuccess(String groupId, String groupName, String passcode);

    /**
     * Callback gets called when a group is failed to be created
     *
     * @param groupId : group id
     */
    void onGroupCreationFailed(String groupId, int error);

    /**
     * Callback gets called when a peer server is available to connect
     *
     * @param groupId group id
     * @param groupName group name
     */
    void onGroupDiscovered(String groupId, String groupName);

    /**
     * This is an extended discovery event that adds the owner uid and the group passcode.
     * ConnectivityManager forwards each overload to its matching listener method, so implementers
     * must handle both forms.
     */
    void onGroupDiscovered(String groupId, String groupName, String ownerUid, String passcode);

    /**
     * Callback gets called when a peer server disappeared;
     * @param groupId group id
     */
    void onGroupLost(String groupId);

    /**
     * Callback gets called when a peers discovery fails
     *
     * @param error : error code
     */
    void onGroupDiscoveryFailed(int error);

    /**
     * Callback gets called when a member's status in the group changes
     *
     * @param groupId group id
     * @param endpointId the endpoint whose status changed
     * @param memberInfo its member info (owner side) or the group's name (member side)
     * @param status status type
     */
    void onGroupStatusChanged(String groupId, String endpointId, String memberInfo, int status);

    /**
     * Callback gets called when a connected client exceed the proximity
     *
     * @param memberUuid member unique id
     */
    void onClientOutOfProximityTimeout(String memberUuid);

    /**
     * Callback gets called when this peer failed to join a group in time
     *
     * @param groupId group id
     */
    void onGroupJoinTimeOut(String groupId);

    /**
     * Callback gets called when the group is destroyed
     *
     * @param groupId group id
     */
    void onGroupDestroySuccess(String groupId);

    /**
     * Takes no arguments, so it carries no group or device identity. ConnectivityManager forwards
     * it unchanged.
     */
    void onOwnerDisconnecting();

    /**
     * Identifies the leaving client by its endpoint id.
     */
    void onClientDisconnecting(String endpointId);

    /**
     * Group message received status
     * @param groupId group id
     * @param deviceName member id
     * @param msg Message
     */
    void onMsgReceived(String groupId, String deviceName, String msg);

    /**
     * Send message status
     * @param groupId group id
     * @param deviceName member id
     * @param status send status
     */
    void onMsgSendStatus(String groupId, String deviceName, int status);

    /**
     * File transport start received status
     * @param groupId group id
     * @param deviceName member id
     * @param fileName Filename being transported
     */
    void onFileTransferStarted(String groupId, String deviceName, String fileName);

    /**
     * File transport end received status
     * @param groupId group id
     * @param deviceName member id
     * @param fileName Filename being transported
     */
    void onFileTransferStopped(String groupId, String deviceName, String fileName, int endReason);

    /**
     * File reception received status
     * @param groupId group id
     * @param senderEndpointId endpoint that sent the file
     * @param filePath Filename being transported
     * @param initiatorUid device uid of the phone that took the file
     */
    void onFileReceived(String groupId, String senderEndpointId, String filePath, String initiatorUid);

    /**
     * Reports the files that did not reach one member in one call through a map, each with its
     * initiator's uid, unlike the single-file callbacks.
     */
    void onFileTransferFailed(String endpointId, String memberUid, Map<String, String> filePaths, String transferMemberUid);
}
