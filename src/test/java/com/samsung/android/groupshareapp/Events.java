/*
 * Implements the engine's listener by appending one string per callback to itself, so tests check
 * calls with contains or starting and the list keeps call order. Two callbacks also keep their
 * data in fields, the latest GroupInfo and the session time of the last destroy. onFileSendStatus,
 * onGroupDestroyCalled and onProfileUpdated record nothing.
 */
package com.samsung.android.groupshareapp;

import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what the engine tells its listeners, one line per call.
 */
public class Events extends ArrayList<String> implements TravelSyncEngine.GroupCallbackListener {
    public GroupInfo lastGroupInfo;
    public long sessionTime;

    /**
     * A linear scan in call order; the result is empty when no line matches.
     */
    public List<String> starting(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : this) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Override
    public void onGroupStatusChanged(GroupInfo groupinfo) {
        // Overwritten on each call, so it holds only the latest status.
        lastGroupInfo = groupinfo;
        add("statusChanged");
    }

    @Override
    public void onGroupCreationSuccess(GroupInfo group) {
        add("created " + group.getGroupName());
    }

    @Override
    public void onGroupJoinSuccess(String groupName, String groupId, String ownerId, String ownerName) {
        add("joined " + groupName);
    }

    @Override
    public void onGroupJoinTimeOut(String groupID) {
        add("joinTimeOut");
    }

    @Override
    public void onGroupJoinFailed(int errorCode) {
        add("joinFailed " + errorCode);
    }

    @Override
    public void onGroupDisconnected(String groupID) {
        add("disconnected");
    }

    @Override
    public void onGroupDestroySuccess(String groupID, long time) {
        // Holds the time from the most recent destroy only.
        sessionTime = time;
        add("destroyed");
    }

    @Override
    public void onGroupCreationFailed(String title, int errorCode) {
        add("creationFailed " + errorCode);
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {
        add("discovered " + groupId + " " + groupName);
    }

    @Override
    public void onGroupDiscoveryFailed(int error) {
        add("discoveryFailed " + error);
    }

    @Override
    public void onOwnerDisconnecting() {
        add("ownerDisconnecting");
    }

    @Override
    public void onFileSent(ArrayList<String> filepaths) {
        // Only the first path of the batch is recorded.
        add("sent " + filepaths.get(0));
    }

    @Override
    public void onFileReceived(String groupID, String senderid, String filepath) {
        // The line format "received <sender> <path>" lets the tests cut the path off after the
        // prefix.
        add("received " + senderid + " " + filepath);
    }

    @Override
    public void onFileSendStatus(String filepath, int fileindex) {
    }

    @Override
    public void onFileDeleted(String deletedFileName) {
        add("deleted " + deletedFileName);
    }

    @Override
    public void onGroupLost(String groupId) {
        add("lost " + groupId);
    }

    @Override
    public void onGroupDestroyCalled(String groupId) {
    }

    @Override
    public void onProfileUpdated() {
    }
}
