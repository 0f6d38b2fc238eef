/*
 * Declares each group event GroupManager reports as its own method, covering creation, joining,
 * discovery, status and teardown, so a listener must implement every one; a status change carries
 * the whole GroupInfo.
 */
package com.samsung.android.groupshare.groupmanager;

import com.samsung.android.groupshare.model.GroupInfo;

/**
 * Group events that GroupManager reports to the engine.
 */
public interface GroupManagerUICallback {

    void onGroupCreationSuccess(GroupInfo group);

    void onGroupCreationFailed(String groupId, int error);

    void onClientJoinSuccess(String memberName);

    void onGroupJoinSuccess(String groupId, String groupName, String ownerEndpointId, String ownerName);

    /**
     * CameraActivity treats Const.STATUS_GROUP_RECONNECTION_FAILED here as being out of range for
     * good.
     */
    void onGroupJoinFailed(int errorCode);

    void onGroupStatusChanged(GroupInfo groupInfo);

    void onGroupDisconnected(String groupId);

    void onGroupJoinTimeOut(String groupId);

    void onGroupDestroySuccess(String groupId);

    void onOwnerDisconnecting();

    void onGroupDiscovered(String groupId, String groupName);

    void onGroupLost(String groupId);

    void onGroupDiscoveryFailed(int error);
}
