/*
 * Keeps this device's view of one sharing group and links three parties: UI listeners, the
 * connectivity Service that creates, joins and discovers groups, and GroupDBManager, which stores
 * groups, members and skipped-file records. Outbound calls such as createGroup and joinGroup only
 * ask the Service to act. Results come back through the GroupManagerCallback and MsgCallback
 * methods, which update mGroupId, the creator flag and the database, then pass the news to every
 * registered UI callback. The owner keeps membership in the database and sends a serialized
 * GroupInfo to the members after each change, while a joined device keeps the last GroupInfo it
 * received in memory. setConnectivityManager must run before any call that reaches the Service,
 * and setNetworkManager before createGroup when no profile name is stored, and before an owner
 * handles its last member leaving.
 */
package com.samsung.android.groupshare.groupmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.groupshare.connectivitymanager.ConnectivityManager;
import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.connectivitymanager.Service;
import com.samsung.android.groupshare.db.GroupInfoTable;
import com.samsung.android.groupshare.db.GroupMembersTable;
import com.samsung.android.groupshare.db.SkippedFileTable;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.networkmanager.NetworkManager;
import com.samsung.android.groupshare.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManager implements GroupManagerCallback, ConnectivityManager.MsgCallback {
    private static final String TAG = "GroupManager";

    /**
     * Device id read in createGroup; it is passed to the Service and appended to the owner
     * descriptor.
     */
    private String uniqueCodeNo;
    /**
     * True only after onGroupCreationSuccess, and reset to false by joinGroup and discoverGroups.
     * It decides whether getGroupInfo and setDisconnected read the database or the cached client
     * copy, and which branch each status handler takes.
     */
    private boolean mGroupCreater;

    private Service mConnectivityService;
    private ConnectivityManager mConnectivityManager;
    /**
     * Every event is delivered to each entry in order; ArrayList allows duplicates, so a callback
     * added twice is notified twice.
     */
    private List<GroupManagerUICallback> mGroupManagerUICallbacks = new ArrayList<GroupManagerUICallback>();

    /**
     * Uids announced through onClientDisconnecting; when their disconnect succeeds the member row
     * is deleted rather than marked disconnected, and the uid is dropped from this list.
     */
    private ArrayList<String> mDisconnectingClient = new ArrayList<String>();

    private Context sContext;
    private GroupDBManager mDBManager;
    private NetworkManager mNetworkManager;

    private String mGroupName;
    private String mGroupId;
    /**
     * Holds the profile name at first, then createGroup replaces it with the µ-separated owner
     * descriptor that onGroupCreationSuccess stores as the owner member.
     */
    private String mOwnerName;
    private String mGroupPasscode;
    private String mEndPointUID;
    /**
     * Member id the owner gave this device, found in each received GroupInfo by matching
     * mEndPointUID.
     */
    private String mMemberID;
    /**
     * Last GroupInfo received from the owner; it stays null until the first GroupManagement
     * message arrives.
     */
    private GroupInfo mGroupInfoForClient;

    /**
     * Lets a later discovery from the same uid replace the group that uid announced before.
     */
    private final Map<String /* uid */, String /* groupId */> mDiscoveredGroupsUniqueId = new HashMap<String, String>();
    /**
     * Advertised passcodes, checked locally in joinGroup before any connection attempt.
     */
    private final Map<String /* groupId */, String /* passcode */> mDiscoveredGroupsPasscode = new HashMap<String, String>();

    /**
     * The connectivity and network managers are not set here, so the two setters must follow
     * before this object is used.
     */
    public GroupManager(Context context, GroupInfoTable groupInfoTable, GroupMembersTable groupMembersTable, SkippedFileTable skippedFileTable) {
        mGroupId = null;
        sContext = context;
        mDBManager = new GroupDBManager(groupInfoTable, groupMembersTable, skippedFileTable);
    }

    public void setNetworkManager(NetworkManager netMan) {
        mNetworkManager = netMan;
    }

    public Context getContext() {
        return sContext;
    }

    /**
     * Takes no argument and always clears the group id, both here and in the DB manager.
     */
    public void setGroupId() {
        mGroupId = null;
        mDBManager.setGroupId(mGroupId);
    }

    /**
     * Registers this object as both the group and the message callback, caches the Service, and
     * also gives that Service to the DB manager.
     */
    public void setConnectivityManager(ConnectivityManager conectivityManager) {
        Log.d(TAG, " s initializeGroupManager");
        mConnectivityManager = conectivityManager;
        mConnectivityManager.setGroupManagerCallback(this);
        mConnectivityManager.setMsgCallback(this);
        mConnectivityService = mConnectivityManager.getService();
        mDBManager.setConnectivityService(mConnectivityService);
        Log.d(TAG, " e initializeGroupManager");
    }

    public void addGroupManagerUICallback(GroupManagerUICallback groupManagerUICallback) {
        Log.d(TAG, "s addGroupManagerUICallback");
        mGroupManagerUICallbacks.add(groupManagerUICallback);
        Log.d(TAG, "e addGroupManagerUICallback");
    }

    public void removeGroupManagerUICallback(GroupManagerUICallback groupManagerUICallback) {
        mGroupManagerUICallbacks.remove(groupManagerUICallback);
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * A cached id in the PREF_UNIQUE_ID preferences is returned first. If none is cached,
     * ANDROID_ID is queried up to 10 times and the first non-null value is saved with a
     * synchronous commit. If all ten reads are null the result is null, which joinGroup treats as
     * a join failure.
     */
    public String getUniqueID() {
        Log.d(TAG, "s getUniqueID");
        int count = 0;
        String id = null;
        SharedPreferences sharedPrefs = sContext.getSharedPreferences(
                "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        id = sharedPrefs.getString("PREF_UNIQUE_ID", null);
        while (null == id && count < 10) {
            id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            count++;
            if (id != null) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", id);
                editor.commit();
            }
        }
        Log.d(TAG, "r getUniqueID: " + id);
        return id;
    }

    /**
     * The owner name comes from the stored Profile Name, or from the network manager when none is
     * stored. Only a request is sent here: mGroupId stays unchanged until onGroupCreationSuccess
     * or onGroupCreationFailed reports the result.
     */
    public void createGroup(String grpId, String gName, String gPasscode) {
        Log.d(TAG, "s createGroup");
        SharedPreferences sharedPrefs = sContext.getSharedPreferences(
                "Profile", Context.MODE_PRIVATE);
        String prefName = sharedPrefs.getString("Profile Name", null);
        if (prefName != null) {
            mOwnerName = prefName;
        } else {
            mOwnerName = mNetworkManager.getName();
        }
        mGroupPasscode = gPasscode;
        uniqueCodeNo = getUniqueID();
        // Fields are joined with the µ separator; for example name Dev, image 0, passcode 1234 and
        // id u1 give OwnerµDevµ0µ1234µu1.
        mOwnerName = "Owner" + "\u00b5" + mOwnerName + "\u00b5" + getImageId()+ "\u00b5" + gPasscode + "\u00b5" + uniqueCodeNo;
        mConnectivityService.createGroup(grpId, gName, gPasscode, uniqueCodeNo);
        Log.d(TAG, "e createGroup : Ownername = " + mOwnerName);
    }

    /**
     * Does nothing when no group is active. The id is cleared at once, while the database rows are
     * removed later in onGroupDestroySuccess.
     */
    public void destroyGroup() {
        DLog.d(TAG, "s destroyGroup", "mGroupId " + mGroupId);
        if (mGroupId != null) {
            mConnectivityService.destroyGroup();
            mGroupId = null;
            mDBManager.setGroupId(mGroupId);
        }
        Log.d(TAG, "r destroyGroup");
    }

    public void joinGroup(String networkId, String grpName, String grpPasscode, String devname) {
        DLog.d(TAG, "s joinGroup", "");
        // The passcode is checked only for groups seen through the four-argument
        // onGroupDiscovered; a network id that is not in the map skips the check.
        if (mDiscoveredGroupsPasscode.containsKey(networkId)) {
            String rPasscode = mDiscoveredGroupsPasscode.get(networkId);
            // On a mismatch the UI gets STATUS_CONNECTION_REJECTED, and the method returns before
            // any state or Service call changes.
            if (!rPasscode.equals(grpPasscode)) {
                DLog.d(TAG, "joinGroup:: connectionn rejected", "");
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupJoinFailed(Const.STATUS_CONNECTION_REJECTED);
                }
                return;
            }
        }

        // A null id stops the join with STATUS_GROUP_JOIN_FAILED, and the group fields stay as
        // they were.
        mEndPointUID = getUniqueID();
        if (mEndPointUID == null) {
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                DLog.d(TAG, "joinGroup", "Uid is null");
                groupManagerUICallback.onGroupJoinFailed(Const.STATUS_GROUP_JOIN_FAILED);
            }
            return;
        } else {
            // Builds the join descriptor; for example device Phone, image 2, passcode 1234 and uid
            // u1 give Phoneµ2µ1234µu1.
            devname = devname + "\u00b5" + getImageId() + "\u00b5" + grpPasscode + "\u00b5" + mEndPointUID;
            mGroupCreater = false;
            mGroupName = grpName;
            mGroupPasscode = grpPasscode;
            // The target network id becomes the current group before the Service reports the
            // outcome, so later status events for it use the client paths.
            mGroupId = networkId;
            mDBManager.setGroupId(mGroupId);
            mDBManager.setGroupCreater(mGroupCreater);
            mConnectivityService.joinGroup(networkId, grpName, devname);
            DLog.d(TAG, "e joinGroup", "");
            return;
        }
    }

    public void reJoinGroup() {
        DLog.d(TAG, "reJoinGroup", "");
        mConnectivityService.reJoinGroup();
    }

    /**
     * Passes the storage path straight to the Service.
     */
    public void setFileStorePath(String filepath) {
        DLog.d(TAG, "reJoinGroup", "");
        mConnectivityService.setFileStorePath(filepath);
    }

    public void reCreateGroup() {
        DLog.d(TAG, "reCreateGroup", "");
        mConnectivityService.reCreateGroup();
    }

    /**
     * Marks the device as a non-creator before searching, so group events that follow are handled
     * on the client paths.
     */
    public void discoverGroups() {
        mGroupCreater = false;
        mDBManager.setGroupCreater(mGroupCreater);
        mConnectivityService.discoverGroups();
    }

    public void stopDiscoverGroups() {
        mConnectivityService.stopDiscoverGroups();
    }

    public void cancelDiscoverGroups() {
        mConnectivityService.cancelDiscoverGroups();
    }

    public void cancelCreatingGroup() {
        mConnectivityService.cancelCreatingGroup();
    }

    public void cancelJoiningGroup() {
        mConnectivityService.cancelJoiningGroup();
    }

    @Override
    public void onGroupCreationSuccess(String networkId, String grpName, String grpPasscode) {
        Log.d(TAG, " s onGroupCreationSuccess");
        mGroupId = networkId;
        mGroupName = grpName;
        mGroupPasscode = grpPasscode;
        mGroupCreater = true;
        mDBManager.setGroupId(mGroupId);
        mDBManager.setGroupCreater(mGroupCreater);
        // The group row gets role GO; the owner is added with the network id as both group and
        // member id. The same GO role is how the owner is picked out of member lists in
        // onMsgReceived and onNameChanged.
        mDBManager.addGroupToDb(networkId, grpName, "GO");
        mDBManager.addOwnerToDb(networkId, networkId, mOwnerName, getImageId());

        // Because mGroupCreater is now true, getGroupInfo reads this group back from the database.
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupCreationSuccess(getGroupInfo(networkId));
        }
        Log.d(TAG, " e onGroupCreationSuccess");
    }

    /**
     * A stored value of -1 or below, including the -1 default used when nothing is stored, is
     * replaced by 0 and saved. The method therefore never returns a negative id.
     */
    public int getImageId(){
        Log.d(TAG, "s getImageId");
        SharedPreferences sharedPrefs = sContext.getSharedPreferences(
                "Profile", Context.MODE_PRIVATE);
        int imgId = sharedPrefs.getInt("image id", -1);
        if (imgId < 0) {
            imgId = 0;
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("image id", imgId);
            editor.commit();
        }
        Log.d(TAG, "r getUniqueID: " + imgId);
        return imgId;
    }

    @Override
    public void onGroupCreationFailed(String networkId, int failedStatus) {
        Log.d(TAG, " s onGroupCreationFailed");
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupCreationFailed(networkId, failedStatus);
        }
        Log.d(TAG, "e onGroupCreationFailed");
    }

    /**
     * Counts the database members for the current mGroupId, using the same lookup as
     * getMemberList.
     */
    public int getMemberCount() {
        String grpId = getGroupId();
        List<MemberInfo> list = mDBManager.getGroupMembers(grpId);
        return list.size();
    }

    public List getMemberList() {
        String grpId = getGroupId();
        List<MemberInfo> list = mDBManager.getGroupMembers(grpId);
        return list;
    }

    /**
     * The owner reads the group from the database. A joined device ignores networkId and returns
     * its cached copy, which is null before the first GroupManagement message.
     */
    public GroupInfo getGroupInfo(String networkId) {
        if (mGroupCreater) {
            return mDBManager.getGroupInfo(networkId);
        }
        return mGroupInfoForClient;
    }

    /**
     * The owner passes the call to the database and returns its result. A joined device marks
     * every cached member as disconnected and returns true. The result decides whether
     * onGroupStatusChanged calls syncSession.
     */
    private boolean setDisconnected(String networkId, String endPointId, String deviceName) {
        Log.d(TAG, "setDisconnected");
        if (mGroupCreater) {
            return mDBManager.setDisconnected(networkId, endPointId, deviceName);
        } else {
            if (mGroupInfoForClient != null) {
                List<MemberInfo> memList = mGroupInfoForClient.getMemberInfoList();
                for (MemberInfo info : memList) {
                    info.setIsConnected(false);
                }
                mGroupInfoForClient.setGroupMemberList(memList);
            }
            return true;
        }
    }

    public void addSkipFileRecord(String memberId, String uid, Map<String, String> arrList) {
        mDBManager.addSkipFileRecord(memberId, uid, arrList);
    }

    public void addSkipFileRecord(String uId) {
        mDBManager.addSkipFileRecord(uId);
    }

    @Override
    public void onGroupStatusChanged(String groupId, String uid, String statusMessage, int status) {
        DLog.e(TAG, "onGroupStatusChanged", " " + statusMessage + " status: " + status + " MemberId:" + uid);
        if (status == Const.STATUS_GROUP_JOIN_SUCCESS) {
            Log.d(TAG, "onGroupStatusChanged : STATUS_GROUP_JOIN_SUCCESS, membername = " + statusMessage);
            GroupInfo grpInfo = null;
            // The member row is written before the role check, so both owner and joined device
            // record it.
            mDBManager.addMemberToDb(groupId, uid, statusMessage);
            if (mGroupCreater) {
                grpInfo = getGroupInfo(groupId);
                ArrayList<String> memberIds = new ArrayList<>();

                // Collects every member id, the new member included, as recipients for the
                // refreshed GroupInfo.
                if (grpInfo.getMemberInfoList() != null) {
                    for (MemberInfo info : grpInfo.getMemberInfoList()) {
                        memberIds.add(info.getMemId());
                    }
                }

                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(grpInfo);
                }

                DLog.d(TAG, "onGroupStatusChanged","Sending updated group info msg " + GroupInfo.getStringObject(grpInfo));
                mConnectivityService.sendMessage(memberIds, GroupInfo.getStringObject(grpInfo));

                // For example a status message NoSyncµPhone gives NoSync and Phone. The UI is told
                // that Phone joined, and the other members get ClientJoinµPhone. remove(uid) drops
                // the entry equal to uid from that recipient list.
                String[] arrStr = statusMessage.split("\u00b5");
                if(arrStr.length > 1 && arrStr[0].equals("NoSync")) {
                    for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                        groupManagerUICallback.onClientJoinSuccess(arrStr[1]);
                    }
                    memberIds.remove(uid);
                    mConnectivityService.sendMessage(memberIds, "ClientJoin\u00b5"+arrStr[1]);
                }

                mDBManager.syncSession(statusMessage, uid, Const.STATUS_GROUP_JOIN_SUCCESS, getUniqueID());
            } else {
                // Stores the group row with statusMessage in the name position and a role other
                // than GO, then reports the join with the name saved in joinGroup.
                mDBManager.addGroupToDb(groupId, statusMessage, "");
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupJoinSuccess(groupId, mGroupName, uid, statusMessage);
                }
                mDBManager.syncSession(statusMessage, uid, Const.STATUS_GROUP_JOIN_SUCCESS,getUniqueID());
            }
        } else if (status == Const.STATUS_GROUP_DISCONNECT_SUCCESS) {
            DLog.d(TAG, "STATUS_GROUP_DISCONNECT_SUCCESS", "");
            // Stays false when the disconnect was announced in advance, so syncSession is skipped
            // for those members.
            boolean nRows = false;
            // A member that announced its disconnect is deleted; any other member is only marked
            // disconnected.
            if (mDisconnectingClient.contains(uid)) {
                mDBManager.deleteMemberFromDb(groupId, uid, statusMessage);
                mDisconnectingClient.remove(uid);
            } else {
                nRows = setDisconnected(groupId, uid, statusMessage);
            }

            if (mGroupCreater) {
                GroupInfo grpInfo = getGroupInfo(groupId);
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(grpInfo);
                }
                ArrayList<String> memberIds = new ArrayList<>();
                List<MemberInfo> memberInfos = grpInfo.getMemberInfoList();
                if (memberInfos != null) {
                    for (MemberInfo info : memberInfos) {
                        memberIds.add(info.getMemId());
                    }
                }

                DLog.d(TAG, "onGroupStatusChanged","Sending updated group info msg");
                mConnectivityService.sendMessage(memberIds, GroupInfo.getStringObject(grpInfo));

                // If member not there in group then destroy the group and create new
                if (memberInfos == null || memberInfos.size() == 1){
                    Log.d(TAG, "All Members disconnected ");
                    if (!mNetworkManager.isBluetoothEnabled()) {
                        mDBManager.deleteGroupFromDb(mGroupId);
                        mDBManager.deleteAllMemberFromDb(mGroupId);
                        reCreateGroup();
                    }
                    else {
                        if (!mNetworkManager.isWifiEnabled() && !mNetworkManager.isHotspotEnabled()) {
                            mDBManager.deleteGroupFromDb(mGroupId);
                            mDBManager.deleteAllMemberFromDb(mGroupId);
                            reCreateGroup();
                        }
                    }
                }
                if(nRows)
                	mDBManager.syncSession(statusMessage, uid, Const.STATUS_GROUP_DISCONNECT_SUCCESS, getUniqueID());
            } else {
                // On a joined device setDisconnected returns true unless the uid was announced, so
                // syncSession usually runs. The group row is deleted and a rejoin always follows,
                // while mGroupId itself is kept.
                DLog.d(TAG, "onGroupStatusChanged", "Client");
                GroupInfo grpInfo = getGroupInfo(groupId);
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(grpInfo);
                }
                mDBManager.deleteGroupFromDb(groupId);
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupDisconnected(mGroupId);
                }
                if(nRows)
                	mDBManager.syncSession(statusMessage, uid, Const.STATUS_GROUP_DISCONNECT_SUCCESS,getUniqueID());
                reJoinGroup();
            }
        } else if (status == Const.STATUS_CONNECTION_REJECTED) {
            // A rejected connection reaches the UI as STATUS_MAX_CLIENT_LIMIT_REACHED and
            // STATUS_ERROR as STATUS_GROUP_JOIN_FAILED. Statuses not listed here are ignored.
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupJoinFailed(Const.STATUS_MAX_CLIENT_LIMIT_REACHED);
            }
        } else if (status == Const.STATUS_ERROR) {
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupJoinFailed(Const.STATUS_GROUP_JOIN_FAILED);
            }
        } else if(status == Const.STATUS_GROUP_JOIN_FAILED) {
            DLog.d(TAG, "onGroupStatusChanged", "STATUS_GROUP_JOIN_FAILED");
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupJoinFailed(Const.STATUS_GROUP_JOIN_FAILED);
            }
        } else if (status == Const.STATUS_GROUP_RECONNECTION_FAILED) {
            DLog.d(TAG, "onGroupStatusChanged", "STATUS_GROUP_RECONNECTION_FAILED");
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupJoinFailed(Const.STATUS_GROUP_RECONNECTION_FAILED);
            }
        }
    }

    /**
     * Only the owner acts: it deletes the member by uid, refreshes the UI and sends the new
     * GroupInfo. Unlike a disconnect, this path never checks whether the group is empty or
     * rebuilds it.
     */
    @Override
    public void onClientOutOfProximityTimeout(String uid) {
        DLog.d(TAG, "s onClientOutOfProximityTimeout", "");
        if (mGroupCreater) {
            mDBManager.deleteMemberFromDb(uid);
            GroupInfo grpInfo = getGroupInfo(mGroupId);
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupStatusChanged(grpInfo);
            }

            ArrayList<String> memberIds = new ArrayList<>();
            List<MemberInfo> memberInfos = grpInfo.getMemberInfoList();
            if (memberInfos != null) {
                for (MemberInfo info : memberInfos) {
                    memberIds.add(info.getMemId());
                }
            }

            DLog.d(TAG, "onGroupStatusChanged","Sending updated group info msg");
            mConnectivityService.sendMessage(memberIds, GroupInfo.getStringObject(grpInfo));
        }
        DLog.d(TAG, "e onClientOutOfProximityTimeout", "");
    }

    /**
     * Passes the timeout to the UI unchanged; no group state is reset here.
     */
    @Override
    public void onGroupJoinTimeOut(String groupId){
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupJoinTimeOut(groupId);
        }
    }

    /**
     * Removes the owner and group rows and clears the id and name. mGroupCreater is left as it
     * was.
     */
    @Override
    public void onGroupDestroySuccess(String networkId) {
        Log.d(TAG, "onGroupDestroySuccess");
        mDBManager.deleteOwnerFromDb(networkId, networkId);
        mDBManager.deleteGroupFromDb(networkId);
        mGroupId = null;
        mGroupName = null;
        mDBManager.setGroupId(mGroupId);
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupDestroySuccess(networkId);
        }
    }

    @Override
    public void onOwnerDisconnecting() {
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onOwnerDisconnecting();
        }
    }

    /**
     * Recorded only; the deletion happens when STATUS_GROUP_DISCONNECT_SUCCESS arrives for this
     * uid.
     */
    @Override
    public void onClientDisconnecting(String uid) {
        mDisconnectingClient.add(uid);
    }

    /**
     * This variant sends no uid or passcode, so the group is not recorded and joinGroup will not
     * check its passcode.
     */
    @Override
    public void onGroupDiscovered(String networkId, String grpName) {
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupDiscovered(networkId, grpName);
        }
    }

    @Override
    public void onGroupDiscovered(String networkId, String grpName, String uid, String passcode) {
        DLog.d(TAG, "s onGroupDiscovered", "");
        // If this uid announced a different network id earlier, the UI first gets onGroupLost for
        // the old id. If the id is the same, the UI sees a loss followed by a discovery of that
        // id.
        removeLostGroupfromList(uid);
        mDiscoveredGroupsUniqueId.put(uid, networkId);
        mDiscoveredGroupsPasscode.put(networkId, passcode);
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupDiscovered(networkId, grpName);
        }
        DLog.d(TAG, "e onGroupDiscovered", "");
    }

    /**
     * The old group's passcode is removed together with the uid entry, so joinGroup no longer
     * checks it.
     */
    private void removeLostGroupfromList(String oname) {
        if(mDiscoveredGroupsUniqueId.containsKey(oname)) {
            String oldGrpId = mDiscoveredGroupsUniqueId.get(oname);
            DLog.e(TAG, "Removeing old group: " , oldGrpId);
            for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                groupManagerUICallback.onGroupLost(oldGrpId);
            }
            mDiscoveredGroupsUniqueId.remove(oname);
            mDiscoveredGroupsPasscode.remove(oldGrpId);
        }
    }

    @Override
    public void onGroupLost(String networkId) {
        DLog.e(TAG, "Ongroup Lost: " , networkId);
        // Removes every uid entry that points to this network id. The passcode is removed and the
        // UI is notified even when the id was never recorded.
        if(mDiscoveredGroupsUniqueId.containsValue(networkId)) {
            Iterator<Map.Entry<String,String>> iter = mDiscoveredGroupsUniqueId.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String,String> entry = iter.next();
                if(entry.getValue().equals(networkId)){
                    iter.remove();
                }
            }
        }
        mDiscoveredGroupsPasscode.remove(networkId);
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupLost(networkId);
        }
    }

    @Override
    public void onGroupDiscoveryFailed(int failedStatus) {
        Log.d(TAG, " s onGroupDiscoveryFailed");
        for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
            groupManagerUICallback.onGroupDiscoveryFailed(failedStatus);
        }
        Log.d(TAG, "e onGroupDiscoveryFailed");
    }

    /**
     * Handles three message kinds. GroupManagement is matched with startsWith and checked first,
     * while UpdateName and ClientJoin are matched with contains, so a GroupManagement payload that
     * contains those words still takes the first branch.
     */
    @Override
    public void onMsgReceived(String networkId, String uid, String msg) {
        DLog.d(TAG, "s onMsgReceived", msg);
        if (msg.startsWith("GroupManagement\u00b5")) {
            // Keeps the previous copy so image ids can be carried over to the new one.
            GroupInfo tempGroupInfo = mGroupInfoForClient;
            mGroupInfoForClient = GroupInfo.getGroupInfoObject(msg);
            if(mGroupInfoForClient != null) {
                mGroupInfoForClient.setRole("");
                List<MemberInfo> localMembers = mDBManager.getGroupMembers(networkId);

                // When local members exist, the id of the member with role GO is replaced by the
                // id of the first local member returned.
                if(localMembers != null && localMembers.size() > 0 && mGroupInfoForClient.getMemberInfoList() != null) {
                    DLog.d(TAG, "mGroupInfoForClient memberlist before = " + mGroupInfoForClient.getMemberInfoList().toString()
                            + "localmemberlist = " + localMembers.toString(),"");
                    List<MemberInfo> grpMembers = mGroupInfoForClient.getMemberInfoList();
                    for (MemberInfo mem : grpMembers) {
                        if ("GO".equals(mem.getRole())) {
                            DLog.d(TAG, "Owner found", "");
                            mem.setMemId(localMembers.get(0).getMemId());
                        }
                    }
                    DLog.d(TAG, "mGroupInfoForClient memberlist after = " + mGroupInfoForClient.getMemberInfoList().toString(),"");
                }

                // Finds this device's member id by matching each member's uid with the id sent in
                // joinGroup.
                List<MemberInfo> grpMembers = mGroupInfoForClient.getMemberInfoList();
                for (MemberInfo mem : grpMembers) {
                    if (mem.getmUid() != null && mem.getmUid().equals(mEndPointUID)) {
                        mMemberID = mem.getMemId();
                        Log.d(TAG, "mMemberID : " + mMemberID);
                    }
                }

                if(tempGroupInfo != null && tempGroupInfo.getMemberInfoList() != null && mGroupInfoForClient != null && mGroupInfoForClient.getMemberInfoList() != null) {
                    List<MemberInfo> grpMembersprev = tempGroupInfo.getMemberInfoList();
                    Log.d(TAG, "Previous group info : " + grpMembersprev);
                    Log.d(TAG, "New group info : " + grpMembers);

                    // For members without a uid, this device's own entry takes the local image id,
                    // and any other entry takes the image id of the previous member with the same
                    // member id.
                    for (MemberInfo mem : grpMembers) {
                        if (mem.getmUid() == null) {
                            for (MemberInfo memprev : grpMembersprev) {
                                Log.d(TAG, "mem.getMemId(): " + mem.getMemId() + " mMemberID : " + mMemberID);
                                if (mem.getMemId().equals(mMemberID)) {
                                    Log.d(TAG, "Set Own Image ID : " + getImageId());
                                    mem.setImageId(getImageId());
                                }
                                else if(mem.getMemId().equals(memprev.getMemId())){
                                    Log.d(TAG, "Set Others Prev Image ID : " + memprev.getImageId());
                                    mem.setImageId(memprev.getImageId());
                                }
                            }
                        }
                    }
                }

                DLog.d(TAG, "onMsgReceived", mGroupInfoForClient.getMemberInfoList().toString());
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(mGroupInfoForClient);
                }
            }
        } else if (msg.contains("UpdateName")) {
            DLog.e(TAG, "OnmsgReceived:UpdateName for: ",uid);
            boolean isNameChanged = false;
            GroupInfo grpInfo = getGroupInfo(networkId);
            if (grpInfo.getMemberInfoList() != null) {
                for (MemberInfo info : grpInfo.getMemberInfoList()) {
                    if(info.getMemId().equals(uid)) {
                        String[] strArray = msg.split("\u00b5");
                        if (strArray != null && strArray.length > 1) {
                            if(strArray[0].equals("UpdateName")) {
                                String uName = strArray[1];
                                int imageID = -1;
                                if (strArray.length > 2) {
                                    try {
                                        imageID = Integer.parseInt(strArray[2]);
                                    } catch (NumberFormatException e) {
                                        imageID = -1;
                                    }
                                }
                                isNameChanged = mDBManager.changeMemberNameInDB(uid, strArray[1].toString(), imageID);
                            }
                        }
                    }
                }
            }
            DLog.e(TAG, "isNameChanged", ""+isNameChanged);
            // After the database change, the refreshed group goes to the UI and is sent to every
            // member id.
            if(isNameChanged) {
                grpInfo = getGroupInfo(networkId);
                ArrayList<String> memberIds = new ArrayList<>();
                if (grpInfo.getMemberInfoList() != null) {
                    for (MemberInfo info : grpInfo.getMemberInfoList()) {
                        memberIds.add(info.getMemId());
                    }
                }
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(grpInfo);
                }
                DLog.d(TAG, "onGroupStatusChanged","Sending updated group info msg "+ GroupInfo.getStringObject(grpInfo));
                mConnectivityService.sendMessage(memberIds, GroupInfo.getStringObject(grpInfo));
            }
        } else if (msg.contains("ClientJoin")) {
            DLog.e(TAG, "OnmsgReceived:ClientJoin for: ",msg);
            // For example ClientJoinµPhone reports Phone to the UI; a message without a separator
            // is ignored.
            String[] arrStr = msg.split("\u00b5");
            if (arrStr.length > 1) {
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onClientJoinSuccess(arrStr[1]);
                }
            }
        }
        DLog.d(TAG, "e onMsgReceived", msg);
    }

    /**
     * Send results are ignored.
     */
    @Override
    public void onMsgSendStatus(String networkId, String endPointId, int nStatus) {

    }

    public String getGroupName() {
        DLog.d(TAG, "s /r getGroupName", mGroupName);
        return mGroupName;
    }

    public String getGroupPasscode() {
        return mGroupPasscode;
    }

    /**
     * The owner's own member id is the network id, given by addOwnerToDb, so passing groupId
     * updates the owner row. The refreshed group is then sent to everyone. A joined device instead
     * sends UpdateNameµnameµimage to the members with role GO, in the form parsed by
     * onMsgReceived.
     */
    public void onNameChanged(String groupId, String userName, int imageId) {
        DLog.v(TAG, "onNameChanged", userName + " imageid:"+imageId);
        ArrayList<String> memberIds = new ArrayList<>();
        if(mGroupCreater) {
            if (mDBManager.changeMemberNameInDB(groupId, userName, imageId)) {
                DLog.v(TAG, "onNameChanged", "name and id changed in db");
                GroupInfo grpInfo = getGroupInfo(groupId);
                if (grpInfo != null && grpInfo.getMemberInfoList() != null) {
                    for (MemberInfo info : grpInfo.getMemberInfoList()) {
                        memberIds.add(info.getMemId());
                    }
                }
                for (GroupManagerUICallback groupManagerUICallback : mGroupManagerUICallbacks) {
                    groupManagerUICallback.onGroupStatusChanged(grpInfo);
                }
                mConnectivityService.sendMessage(memberIds, GroupInfo.getStringObject(grpInfo));
            }
        } else {
            GroupInfo grpInfo = getGroupInfo(groupId);
            if (grpInfo != null && grpInfo.getMemberInfoList() != null) {
                for (MemberInfo info : grpInfo.getMemberInfoList()) {
                    if ("GO".equals(info.getRole())) {
                        memberIds.add(info.getMemId());
                    }
                }
            }
            mConnectivityService.sendMessage(memberIds, "UpdateName"+"\u00b5" + userName + "\u00b5" + imageId);
 		}
    }

}
