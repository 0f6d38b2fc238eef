package com.samsung.android.groupshare.groupmanager;

import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.connectivitymanager.Service;
import com.samsung.android.groupshare.db.GroupInfoTable;
import com.samsung.android.groupshare.db.GroupMembersTable;
import com.samsung.android.groupshare.db.SkippedFileTable;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.utils.DLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * GroupManager's store: the group row, one member row per member uid holding its whole member
 * info string, and the files each member missed while it was out of range.
 */
class GroupDBManager {
    private static final String TAG = "GroupDBManager";

    private final GroupInfoTable mGroupInfoTable;
    private final GroupMembersTable mGroupMembersTable;
    private final SkippedFileTable mSkippedFileTable;
    private Service mConnectivityService;
    private String mGroupId;
    private boolean mGroupCreater;

    GroupDBManager(GroupInfoTable groupInfoTable, GroupMembersTable groupMembersTable, SkippedFileTable skippedFileTable) {
        mGroupInfoTable = groupInfoTable;
        mGroupMembersTable = groupMembersTable;
        mSkippedFileTable = skippedFileTable;
    }

    void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    void setGroupCreater(boolean groupCreater) {
        mGroupCreater = groupCreater;
    }

    void setConnectivityService(Service service) {
        mConnectivityService = service;
    }

    void addGroupToDb(String groupId, String groupName, String role) {
        mGroupInfoTable.insertGroup(new GroupInfo(groupId, groupName, 0, role, 0, null));
    }

    void addOwnerToDb(String groupId, String memberId, String ownerInfo, int imageId) {
        insertMember(groupId, memberId, ownerInfo, "GO", imageId);
    }

    /**
     * A member that comes back under a new endpoint id replaces its row. On a member phone the
     * owner's row carries the group's name, so the group id stands in for its uid.
     */
    void addMemberToDb(String groupId, String endpointId, String memberInfo) {
        insertMember(groupId, endpointId, memberInfo, "Member", 0);
    }

    private void insertMember(String groupId, String memberId, String memberInfo, String role, int imageId) {
        MemberInfo member = new MemberInfo(memberId, groupId, memberInfo, role, false, true, null, imageId);
        member.setMemName(memberInfo);
        if (member.getmUid() == null) {
            member.setmUid(groupId);
        }
        mGroupMembersTable.deleteMember(member.getmUid());
        mGroupMembersTable.insertMember(member);
    }

    List<MemberInfo> getGroupMembers(String groupId) {
        return mGroupMembersTable.getAllGroupMembers(groupId);
    }

    GroupInfo getGroupInfo(String groupId) {
        GroupInfo groupInfo = mGroupInfoTable.getGroupInfo(groupId);
        if (groupInfo != null) {
            groupInfo.setGroupMemberList(getGroupMembers(groupId));
        }
        return groupInfo;
    }

    boolean setDisconnected(String groupId, String endpointId, String memberInfo) {
        return mGroupMembersTable.setDisconnected(endpointId, uidOf(memberInfo)) > 0;
    }

    boolean changeMemberNameInDB(String memberId, String name, int imageId) {
        return mGroupMembersTable.updateName(memberId, name, imageId) > 0;
    }

    /**
     * A member that left on purpose: its row and the files kept for it go.
     */
    void deleteMemberFromDb(String groupId, String endpointId, String memberInfo) {
        String memberUid = uidOf(memberInfo);
        mGroupMembersTable.deleteMember(endpointId, memberUid);
        mSkippedFileTable.deleteMemberFiles(memberUid);
    }

    void deleteMemberFromDb(String memberUid) {
        mGroupMembersTable.deleteMember(memberUid);
        mSkippedFileTable.deleteMemberFiles(memberUid);
    }

    void deleteGroupFromDb(String groupId) {
        mGroupInfoTable.deleteGroup(groupId);
    }

    void deleteAllMemberFromDb(String groupId) {
        mGroupMembersTable.deleteGroupMembers(groupId);
    }

    /**
     * The session has ended: the owner's row goes with every other row of the group.
     */
    void deleteOwnerFromDb(String groupId, String memberId) {
        mGroupMembersTable.deleteGroupMembers(groupId);
        mSkippedFileTable.deleteGroupFiles(groupId);
    }

    void addSkipFileRecord(String endpointId, String memberUid, Map<String, String> filePaths) {
        for (Map.Entry<String, String> file : filePaths.entrySet()) {
            if (file.getKey() != null) {
                mSkippedFileTable.insertSkippedFile(mGroupId, endpointId, memberUid, file.getKey(), file.getValue());
            }
        }
    }

    /**
     * A member uid alone names no file to keep; FileTransferManager records missed files with
     * their paths through the other form.
     */
    void addSkipFileRecord(String memberUid) {
        DLog.d(TAG, "addSkipFileRecord", "no file given for " + memberUid);
    }

    /**
     * When a member is back (status 1001), the files it missed go to its new endpoint with their
     * original sender: on the owner for a member that rejoins with "Sync", on a member for the
     * owner, whose uid here is the group id.
     */
    void syncSession(String memberInfo, String endpointId, int status, String selfUid) {
        if (status != Const.STATUS_GROUP_JOIN_SUCCESS) {
            return;
        }
        String[] info = memberInfo.split("\u00b5");
        if (mGroupCreater && !"Sync".equals(info[0])) {
            return;
        }
        String memberUid = mGroupCreater ? uidOf(memberInfo) : mGroupId;
        Map<String, String> files = mSkippedFileTable.getSkippedFiles(memberUid);
        DLog.d(TAG, "syncSession", "resending " + files.size() + " files to " + endpointId);
        for (Map.Entry<String, String> file : files.entrySet()) {
            String initiator = file.getValue() != null ? file.getValue() : selfUid;
            mConnectivityService.startFileTransfer(Collections.singletonList(endpointId), file.getKey(), initiator);
        }
        mSkippedFileTable.deleteMemberFiles(memberUid);
    }

    private static String uidOf(String memberInfo) {
        String[] info = memberInfo == null ? new String[0] : memberInfo.split("\u00b5");
        return info.length > 4 ? info[4] : null;
    }
}
