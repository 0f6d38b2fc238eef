package com.samsung.android.groupshare.groupmanager;

/**
 * Group events that ConnectivityManager hands on from the connectivity service.
 */
public interface GroupManagerCallback {

    void onGroupCreationSuccess(String groupId, String groupName, String passcode);

    void onGroupCreationFailed(String groupId, int error);

    void onGroupDiscovered(String groupId, String groupName);

    void onGroupDiscovered(String groupId, String groupName, String ownerUid, String passcode);

    void onGroupLost(String groupId);

    void onGroupDiscoveryFailed(int error);

    /**
     * @param endpointId the endpoint whose status changed
     * @param memberInfo its member info (owner side) or the group's name (member side)
     */
    void onGroupStatusChanged(String groupId, String endpointId, String memberInfo, int status);

    void onClientOutOfProximityTimeout(String memberUid);

    void onGroupJoinTimeOut(String groupId);

    void onGroupDestroySuccess(String groupId);

    void onOwnerDisconnecting();

    void onClientDisconnecting(String endpointId);
}
