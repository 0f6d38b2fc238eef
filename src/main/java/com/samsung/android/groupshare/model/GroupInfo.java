package com.samsung.android.groupshare.model;

import com.google.gson.Gson;
import com.samsung.android.groupshare.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private static final String TAG = "GroupInfo";
    private String mGroupId;
    private String mGroupName;
    private int mMemberCount;
    private String mRole;
    /**
     * Has no getter or setter, so it is set only through the constructor or by Gson, and is read
     * by toString and serialization.
     */
    private int mMutedCount;

    /**
     * May be null, and then getMemberInfoList returns null rather than an empty list.
     */
    private List<MemberInfo> mMemberInfoList;

    public GroupInfo() {
    }

    public GroupInfo(String grpId, String grpName, int memCount, String role, int muteCount, List<MemberInfo> memberInfoList) {
        mGroupId = grpId;
        mGroupName = grpName;
        mMemberCount = memCount;
        mRole = role;
        mMutedCount = muteCount;

        // Copying keeps later edits to the caller's list out of this group; a null list stays
        // null.
        if (memberInfoList == null)
            mMemberInfoList = null;
        else
            mMemberInfoList = new ArrayList<>(memberInfoList);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public List<MemberInfo> getMemberInfoList() {
        // Each call returns a new copy, so adding or removing members through it does not change
        // this group.
        return mMemberInfoList == null ? null : new ArrayList<>(mMemberInfoList);
    }

    public void setGroupMemberList(List<MemberInfo> memberInfoList) {
        if (memberInfoList == null)
            this.mMemberInfoList = null;
        else
            this.mMemberInfoList = new ArrayList<>(memberInfoList);
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "mGroupId='" + mGroupId + '\'' +
                ", mGroupName='" + mGroupName + '\'' +
                ", mMemberCount=" + mMemberCount +
                ", mRole='" + mRole + '\'' +
                ", mMutedCount=" + mMutedCount +
                ", mMemberInfoList=" + mMemberInfoList +
                '}';
    }

    public static String getStringObject(GroupInfo grp) {
        Gson gson = new Gson();
        String tag = "GroupManagement";
        // Gson skips null fields by default, so a group with only id "g1" set becomes the tag, the
        // separator and then {"mGroupId":"g1","mMemberCount":0,"mMutedCount":0}.
        String str = tag + "\u00b5" + gson.toJson(grp);
        return str;
    }

    public static GroupInfo getGroupInfoObject(String str) {
        Gson gson = new Gson();
        // The first split only reads the tag. str must not be null.
        String[] strArry = str.split("\u00b5");
        DLog.d(TAG, "getGroupInfoObject", str);
        if (strArry == null || strArry.length == 0)
            return null;
        // The second split with limit 2 keeps everything after the first separator intact, even if
        // the JSON holds the separator again. Strings from getStringObject always carry the
        // separator after the tag.
        if (strArry[0].equals("GroupManagement"))
            return gson.fromJson(str.split("\u00b5", 2)[1], GroupInfo.class);
        else
            return null;
    }
}
