/*
 * Runs as a bound Android service that sits in front of the group-sharing stack. When created, it
 * builds the network, database, group, connectivity and file-transfer managers. It exposes group
 * and file operations to a bound UI through MyBinder and passes group and file events on to the
 * registered GroupCallbackListeners. A single mGroupStatus value tracks discovery, connection,
 * loss and teardown, and rejects a second create or join while one is still connecting. While a
 * group is live the service stays in the foreground with a custom notification that can count
 * received images, and a Handler drives both an inactivity timeout that destroys the group and a
 * delayed re-enable of connections once a group ends.
 */
package com.samsung.android.groupshare.ui.main;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Binder;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.groupshare.R;
import com.samsung.android.groupshare.connectivitymanager.ConnectivityManager;
import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.db.DataBaseUtil;
import com.samsung.android.groupshare.db.FiletransferTable;
import com.samsung.android.groupshare.db.GroupInfoTable;
import com.samsung.android.groupshare.db.GroupMembersTable;
import com.samsung.android.groupshare.db.SkippedFileTable;
import com.samsung.android.groupshare.filetransfermanager.FileTransferManager;
import com.samsung.android.groupshare.filetransfermanager.FileTransferManagerUICallback;
import com.samsung.android.groupshare.groupmanager.EndPointRole;
import com.samsung.android.groupshare.groupmanager.GroupManager;
import com.samsung.android.groupshare.groupmanager.GroupManagerUICallback;
import com.samsung.android.groupshare.logging.SamsungAnalyticsLogUtil;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.networkmanager.NetworkManager;
import com.samsung.android.groupshare.utils.DLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements both manager callback interfaces and registers itself as that callback in initialise,
 * so the managers call back into this object, which then fans each event out to the app listeners.
 * It also implements ImageDeletedListener so every TravelSyncItem it creates reports deletions
 * here.
 */
public class TravelSyncEngine extends Service implements GroupManagerUICallback,
        FileTransferManagerUICallback, TravelSyncItem.ImageDeletedListener {
    /**
     * Delay for the DESTROY_GROUP_MSG posted by startInactivityTimer: 60000 × 60 = 3,600,000 ms.
     * Listener registration, sends, receives, name updates and file-path queries push it back
     * through restartInactivityTimer.
     */
    private static final int INACTIVITY_TIMEOUT = 60000 * 60;//1 hr

    private static final String TAG = TravelSyncEngine.class.getSimpleName();
    private NetworkManager mNetworkManager;
    private Context mContext;
    /**
     * Listeners registered through addListener; add, remove and the event fan-out loops
     * synchronize on this list itself.
     */
    private ArrayList<GroupCallbackListener> mListeners = new ArrayList<GroupCallbackListener>();
    /**
     * Set to CONNECTING by createGroup and joinGroup, CONNECTED on creation or join success,
     * OUT_OF_PROXIMITY on disconnect, DISCOVERING during discovery, and back to DISCONNECTED on
     * failure, timeout, cancel, stop or destroy success.
     */
    private GroupStatus mGroupStatus = GroupStatus.DISCONNECTED;
    private GroupManager mGroupManager;
    private ConnectivityManager mConnectivityManager;
    private String versionTag = "1.1.14";
    /**
     * OWNER after this device creates a group, CLIENT after it joins one, and NONE again once
     * onGroupDestroySuccess runs.
     */
    private EndPointRole mEndPointRole = EndPointRole.NONE;
    private DataBaseUtil mDataBaseUtil;
    private GroupInfoTable mGroupInfoTable;
    private GroupMembersTable mGroupMembersTable;
    private FiletransferTable mFiletransferTable;
    private SkippedFileTable mSkippedFileTable;
    private FileTransferManager mFileTransferManager;
    private BroadcastReceiver mBroadcastReceiver;

    private String mManufacturer;

    /**
     * Every startForeground call uses this same id, so each newly built notification replaces the
     * one already shown instead of adding another.
     */
    private int FOREGROUND_SERVICE_NOTIFICATION_ID = 101;

    /**
     * When true, each received file bumps mCountNotification and rebuilds the notification with
     * sound and vibration; setNotificationOn resets the count to 0.
     */
    private boolean isNotificationOn = false;
    private int mCountNotification = 0;

    private Notification notification = null;

    /**
     * Wall-clock milliseconds taken at creation or join success; onGroupDestroySuccess turns the
     * difference into the reported session length and then resets both to 0.
     */
    private long mStartSessionTime = 0;
    private long mEndSessiontTime = 0;

    /**
     * Per-session counters, reset on creation, join and destroy success; they feed the analytics
     * line written at destroy time.
     */
    private int mFileReceivedCount;
    private int mFileSentCount;

    /**
     * Both lists are filled in parallel by registerForFileObserver, newest first, and cleared
     * together, so each observer in mFileObserverList belongs to the item at the same index in
     * mTravelSyncItemList.
     */
    private ArrayList<TravelSyncItem> mTravelSyncItemList = new ArrayList<TravelSyncItem>();
    private List<FileObserver> mFileObserverList;

    /**
     * Filled by setComponentForNotification: pkgName and className name the activity the
     * notification opens, and appType selects the notification style in createNotification,
     * staying 0 if the package name matches neither case.
     */
    private String applicationName;
    private int appType;
    private String pkgName;
    private String className;

    /**
     * onBind hands this same object to every client, and its getService returns this instance
     * directly, which only works for clients in the same process.
     */
    private MyBinder mBinder = new MyBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        initialise(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        mManufacturer = Build.MANUFACTURER;
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DLog.d(TAG, "onReceive", "alex intent action [" + intent.getAction() + "] getGroupStatus() " + getGroupStatus());

                // Rebuilds only while a group is connecting, connected or out of proximity,
                // re-reading the count string in the new locale from mCountNotification whether or
                // not counting is on. For example, 0 gives no count line, 1 the singular string,
                // and 4 the plural string formatted with 4.
                if (getGroupStatus() != GroupStatus.DISCONNECTED && getGroupStatus() != GroupStatus.DISCOVERING &&
                        intent.getAction().equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED)) {
                    String countNotificationMessage;
                    if (mCountNotification == 0) {
                        countNotificationMessage = "";
                    } else if (mCountNotification == 1) {
                        countNotificationMessage = mContext.getResources().getString(R.string.travelSync_one_images_received);
                    } else {
                        countNotificationMessage = String.format(mContext.getResources().getString(R.string.travelSync_no_of_images_received),
                                mCountNotification);
                    }

                    // vibrate is false, so a language change redraws the notification without
                    // sound or vibration.
                    notification = createNotification(countNotificationMessage, false);
                    startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
                }
            }
        };
        registerReceiver(mBroadcastReceiver, filter);

        Log.i(TAG, " Service onCreate() ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service on its own after killing the process; it is
        // driven by binding clients rather than start commands.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (TravelSyncItem travelSyncItem : mTravelSyncItemList) {
            travelSyncItem.release();
        }
        mTravelSyncItemList.clear();
        mTravelSyncItemList = null;
        mFileObserverList.clear();
        mFileObserverList = null;

        mTimerHandler.removeMessages(RESET_ALL_CONNECTIONS_MSG);

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        stopInactivityTimer();
        deinitialise();

        Log.i(TAG, " Service onDestroy() ");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "in onBind");

        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(TAG, "in onUnbind");

        return true;
    }

    /**
     * Order matters here. The network manager comes first because the group, connectivity and
     * file-transfer managers all take it. GroupManager and ConnectivityManager need each other, so
     * ConnectivityManager is built with GroupManager and then handed back through
     * setConnectivityManager. FileTransferManager comes last because it needs all three.
     */
    private void initialise(Context context) {
        DLog.d(TAG, "initialise", "Version: " + versionTag);

        mContext = context;

        mNetworkManager = new NetworkManager(context);

        // Network Manager broadcast receivers
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The same NetworkManager receiver is registered under four separate filters; the single
        // unregisterReceiver call in deinitialise removes all four registrations, since
        // unregistering drops every filter of that receiver.
        mContext.registerReceiver(mNetworkManager.getReceiver(), filter);

        filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mNetworkManager.getReceiver(), filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        mContext.registerReceiver(mNetworkManager.getReceiver(), filter);

        filter = new IntentFilter(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        mContext.registerReceiver(mNetworkManager.getReceiver(), filter);

        // All four table wrappers share this one DataBaseUtil, which deinitialise clears and then
        // closes.
        mDataBaseUtil = new DataBaseUtil(mContext);
        mGroupInfoTable = new GroupInfoTable(mDataBaseUtil);
        mGroupMembersTable = new GroupMembersTable(mDataBaseUtil);
        mSkippedFileTable = new SkippedFileTable(mDataBaseUtil);
        mFiletransferTable = new FiletransferTable(mDataBaseUtil);

        mGroupManager = new GroupManager(mContext, mGroupInfoTable, mGroupMembersTable, mSkippedFileTable);
        mGroupManager.addGroupManagerUICallback(this);
        mGroupManager.setNetworkManager(mNetworkManager);

        mConnectivityManager = new ConnectivityManager(context, mGroupManager, mNetworkManager);
        mConnectivityManager.initializeConnectivityManager();

        mGroupManager.setConnectivityManager(mConnectivityManager);

        mFileTransferManager = new FileTransferManager(context, mFiletransferTable, mNetworkManager, mGroupManager, mConnectivityManager);
        mFileTransferManager.addFileTransferManagerCallback(this);
        mFileObserverList = new ArrayList<FileObserver>();
    }

    public void disableAllConnections() {
        DLog.d(TAG, "disableAllConnections", "");
        // Counterpart of resetAllConnections, which turns the same connections back on through
        // enableAllConnections.
        mNetworkManager.disableAllConnections();
    }

    public void resetAllConnections() {
        DLog.d(TAG, "resetAllConnections", "");
        // Also run by RESET_ALL_CONNECTIONS_MSG, posted 10,000 ms after a group is destroyed.
        mNetworkManager.enableAllConnections();
    }

    /**
     * Removes this service as callback from the file-transfer and group managers before dropping
     * them. The database contents are cleared before it is closed, so group, member, transfer and
     * skipped-file rows do not outlive the service. The session clock is zeroed last.
     */
    private void deinitialise() {
        DLog.d(TAG, "deinitialise", "");

        mFileTransferManager.removeFileTransferManagerCallback(this);
        mFileTransferManager = null;
        mConnectivityManager.deinitializeConnectivityManager();
        mConnectivityManager = null;
        mGroupManager.removeGroupManagerUICallback(this);
        mGroupManager = null;
        mContext.unregisterReceiver(mNetworkManager.getReceiver());
        mNetworkManager = null;

        mDataBaseUtil.clearDataBase();
        mDataBaseUtil.closeDataBase();

        this.mStartSessionTime = 0;
        this.mEndSessiontTime = 0;
    }

    public void setFileStorePath(String fileStorePath) {
        DLog.d(TAG, "setFileStorePath", "s");

        // Ignored once deinitialise has nulled mGroupManager.
        if (mGroupManager != null) {
            mGroupManager.setFileStorePath(fileStorePath);
        }
    }

    // This method registers the listener provided by APP.
    public void addListener(GroupCallbackListener listener) {
        // listener must not be null, because toString is called before anything else. Adding the
        // same listener twice keeps two entries, and it would then get every event twice.
        DLog.d(TAG, "addListener", listener.toString());

        synchronized (mListeners) {
            mListeners.add(listener);
        }

        // Registration counts as activity, so the pending group-destroy timeout starts over.
        restartInactivityTimer();
    }

    /**
     * Must run before any notification is built and before a group is destroyed, since
     * createNotification and onGroupDestroySuccess both read pkgName. A package name that matches
     * neither substring leaves applicationName and appType unchanged, for example 0 on a fresh
     * service, and createNotification then returns null.
     */
    public void setComponentForNotification(String pkgName, String className) {
        this.pkgName = pkgName;
        this.className = className;

        if (pkgName.contains("social")) {
            this.applicationName = "Social";
            this.appType = 1;
        } else if (pkgName.contains("groupshareapp")) {
            this.applicationName = "Group share";
            this.appType = 2;
        }

        mNetworkManager.setPackageName(pkgName);
    }

    //This method unregisters the listener provided by APP.
    public void removeListener(GroupCallbackListener listener) {
        // null is ignored; ArrayList.remove drops only the first matching entry if the listener
        // was added twice.
        if (listener != null) {
            DLog.d(TAG, "removeListener", listener.toString());

            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }

    private static final int DESTROY_GROUP_MSG = 105;
    private static final int RESET_ALL_CONNECTIONS_MSG = 104;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs the service.
     * DESTROY_GROUP_MSG is the inactivity timeout and RESET_ALL_CONNECTIONS_MSG the delayed
     * re-enable after a destroy.
     */
    private Handler mTimerHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DESTROY_GROUP_MSG:
                    destroyGroup();
                    break;
                case RESET_ALL_CONNECTIONS_MSG:
                    resetAllConnections();
                    break;
                default:
                    break;
            }
        }
    };

    private void stopInactivityTimer() {
        mTimerHandler.removeMessages(DESTROY_GROUP_MSG);
    }

    private void startInactivityTimer() {
        mTimerHandler.sendEmptyMessageDelayed(DESTROY_GROUP_MSG, INACTIVITY_TIMEOUT);
    }

    /**
     * Removing before posting makes the timeout count from this call rather than from an earlier
     * pending one.
     */
    private void restartInactivityTimer() {
        stopInactivityTimer();
        startInactivityTimer();
    }

    /**
     * This method is used by UI/APP to create the group.
     * This method hands over to the group manager with a
     * newly generated group id.
     * param Title - Name of the group
     * param passcode -    Passcode of the group
     */
    public void createGroup(String title, String passcode) {
        Log.d(TAG, "s createGroup");

        // A second create while CONNECTING fails at once: every listener gets
        // onGroupCreationFailed with STATUS_CONNECTION_REJECTED, and the manager is never called.
        if (mGroupStatus == GroupStatus.CONNECTING) {
            DLog.d(TAG, "createGroup", "Already in connecting state...");
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "createGroup", listener.toString());
                listener.onGroupCreationFailed(title, Const.STATUS_CONNECTION_REJECTED);
            }
            return;
        }

        // Status changes before the manager call, so a second request arriving during creation
        // already hits the guard above.
        mGroupStatus = GroupStatus.CONNECTING;

        // Cancels a re-enable still pending from a previous destroy so it cannot fire in the
        // middle of this attempt.
        mTimerHandler.removeMessages(RESET_ALL_CONNECTIONS_MSG);

        //Calling Group Manager with groupId, Title and passcode
        // for starting the functionality of creating a group
        mGroupManager.createGroup(generateGroupId(), title, passcode);

        Log.d(TAG, "e createGroup");
    }

    /**
     * This method is used by UI/APP to destroyGroup. This method
     * informs the listeners and then transfers control to the
     * group manager to destroy the group
     */
    public void destroyGroup() {
        DLog.d(TAG, "s destroyGroup", "");

        stopForeground(true);

        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupDestroyCalled", listener.toString());
                listener.onGroupDestroyCalled(mGroupManager.getGroupId());
            }
        }

        mGroupManager.destroyGroup();

        DLog.d(TAG, "e destroyGroup", "");
    }

    /**
     * This method is used by UI/APP to get information of the group if a group already exists
     */
    public GroupInfo getGroupInfo() {
        return mGroupManager.getGroupInfo(mGroupManager.getGroupId());
    }

    /**
     * This method is used by UI/APP to get id of the group if already group exists
     */
    public String getGroupID() {
        return mGroupManager.getGroupId();
    }

    /**
     * This method is used by UI/APP to get name of the group if already group exists
     */
    public String getGroupName() {
        return mGroupManager.getGroupName();
    }

    /**
     * This method is used by UI/APP to get passcode of the group if already group exists
     */
    public String getPasscode() {
        return mGroupManager.getGroupPasscode();
    }

    private String generateGroupId() {
        Log.d(TAG, "s/r generateGroupId");

        return generate4RandomDigits();
    }

    private String generate4RandomDigits() {
        Log.d(TAG, "s/r generate4RandomDigits");

        // Returns the current epoch time in milliseconds as a decimal string; nothing random is
        // involved, so the group id depends only on the creation time.
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * This method is used by UI/APP to discover existing groups
     */
    public void discoverGroups() {
        Log.d(TAG, "s discoverGroups");

        mTimerHandler.removeMessages(RESET_ALL_CONNECTIONS_MSG);

        mGroupStatus = GroupStatus.DISCOVERING;

        //Calling mGroupManager to start discoverying groups
        mGroupManager.discoverGroups();

        Log.d(TAG, "e discoverGroups");
    }

    /**
     * This method is used by UI/APP to stop discoverying groups
     */
    public void stopDiscoveringGroups() {
        Log.d(TAG, "s  stopDiscoveringGroups");

        //Calling mGroupManager to stop discovering groups
        mGroupManager.stopDiscoverGroups();

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e stopDiscoveringGroups");
    }

    /**
     * This method is used by UI/APP to cancel discoverying of groups
     */
    public void cancelDiscoveringGroups() {
        Log.d(TAG, "s  cancelDiscoveringGroups");

        //Calling mGroupManager to cancel discovering groups
        mGroupManager.cancelDiscoverGroups();

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e cancelDiscoveringGroups");
    }

    /**
     * This method is used by UI/APP to cancel creation of a group
     */
    public void cancelCreatingGroup() {
        Log.d(TAG, "s  cancelCreatingGroup");

        //Calling mGroupManager to cancel creating the group
        mGroupManager.cancelCreatingGroup();

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e cancelCreatingGroup");
    }

    /**
     * This method is used by UI/APP to cancel joining a group
     */
    public void cancelJoiningGroup() {
        Log.d(TAG, "s  cancelJoiningGroup");

        //Calling mGroupManager to cancel joining the group
        mGroupManager.cancelJoiningGroup();

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e cancelJoiningGroup");
    }

    /**
     * This method is used by UI/APP to join a group
     */
    public void joinGroup(String groupId, String title, String passcode, String memName) {
        Log.d(TAG, "s  joinGroup");

        if (mGroupStatus == GroupStatus.CONNECTING) {
            DLog.d(TAG, "joinGroup", "Already in connecting state...");
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "joinGroup", listener.toString());
                listener.onGroupJoinFailed(Const.STATUS_GROUP_JOIN_FAILED);
            }
            return;
        }

        mGroupStatus = GroupStatus.CONNECTING;

        mTimerHandler.removeMessages(RESET_ALL_CONNECTIONS_MSG);

        mGroupManager.joinGroup(groupId, title, passcode, memName);

        Log.d(TAG, "e  joinGroup");
    }

    /**
     * This method is used by UI/APP to Update Name of Group member
     */
    public void updateName(String groupId, String name, int profIndex) {
        restartInactivityTimer();
        mGroupManager.onNameChanged(groupId, name, profIndex);

        //Informing about profile update
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onProfileUpdated", "");
                listener.onProfileUpdated();
            }
        }
    }

    /**
     * This method is used by UI/APP to get Group Status.
     */
    public GroupStatus getGroupStatus() {
        return mGroupStatus;
    }

    /**
     * This method is used by UI/APP to get Group end point role
     */
    public EndPointRole getEndPointRole() {
        return mEndPointRole;
    }

    /**
     * This method is used by UI/APP to send file.
     * This method will just hand over the paths of files
     * that has to be sent to FileTransferManager */
    public void sendFile(ArrayList<String> arrFiletoSend) {
        DLog.d(TAG, "sendfile", arrFiletoSend.toString());
        mFileTransferManager.sendFile(mGroupManager.getGroupId(), arrFiletoSend);

        //Adding sentFilePath to observer list
        registerForFileObserver(arrFiletoSend.get(0));
        mFileSentCount++;

        //Informing back to APP about the list of files
        //that is queued to send
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onFileSent listener", listener.toString());
                listener.onFileSent(arrFiletoSend);
            }
        }

        restartInactivityTimer();
    }

    /**
     * This method is used by UI/APP to get current list of
     * members . If MemInfo is null,this means group is not
     * formed and Arraylist with size 0 is sent to UI/APP
     */
    public List<MemberInfo> getMembersInfo() {
        if (mGroupManager.getGroupInfo(mGroupManager.getGroupId()) == null) {
            restartInactivityTimer();
            return new ArrayList<>();
        }

        GroupInfo grpinfo = mGroupManager.getGroupInfo(mGroupManager.getGroupId());
        List<MemberInfo> arrmemInfoList = grpinfo.getMemberInfoList();
        for (MemberInfo memberInfo : arrmemInfoList) {
            memberInfo.setMuted(false);
        }

        //Adding Group info as a header in the list
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.setMemName(grpinfo.getGroupName());
        memberInfo.setMemId(null);
        memberInfo.setMuted(true);
        arrmemInfoList.add(0, memberInfo);
        return arrmemInfoList;
    }

    /**
     * This method is used by UI/APP to get full list of received file paths
     */
    public LinkedHashMap<String, String> getFilePaths() {
        restartInactivityTimer();
        return mFiletransferTable.getFilePaths(mGroupManager.getGroupId());
    }

    /**
     * This method is used by UI/APP to get individual member received file paths
     */
    public ArrayList<String> getFilePaths(String memUid) {
        restartInactivityTimer();
        return mFiletransferTable.getFilePaths(mGroupManager.getGroupId(), memUid);
    }

    /**
     * Callback methods from Group manager
     */
    @Override
    public void onGroupCreationSuccess(GroupInfo group) {

        DLog.d(TAG, "s  onGroupCreationSuccess", "");

        // The session start time is set here on the owner side and in onGroupJoinSuccess on a
        // member's.
        mStartSessionTime = System.currentTimeMillis();
        mFileReceivedCount = 0;
        mFileSentCount = 0;

        mGroupStatus = GroupStatus.CONNECTED;
        mEndPointRole = EndPointRole.OWNER;

        notification = createNotification("", false);
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);

        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupCreationSuccess", listener.toString());
                listener.onGroupCreationSuccess(group);
            }
        }

        startInactivityTimer();

        Log.d(TAG, "e  onGroupCreationSuccess");
    }

    @Override
    public void onClientJoinSuccess(String mName) {
        Log.d(TAG, "s onClientJoinSuccess");

        String toastMsg = String.format(mContext.getResources().getString(R.string.travelSync_client_join), mName);

        Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupJoinSuccess(String groupId, String groupName, String groupOwnerId, String groupOwnerName) {
        Log.d(TAG, "s onGroupJoinSuccess");
        // The toast is skipped while status is OUT_OF_PROXIMITY, the state onGroupDisconnected
        // sets, so a rejoin after losing the group is silent. The session clock and counters are
        // still reset in that case.
        if (!mGroupStatus.equals(GroupStatus.OUT_OF_PROXIMITY)) {
            String toastMsg = String.format(mContext.getResources().getString(R.string.travelSync_group_join), groupName);

            Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
        }

        mStartSessionTime = System.currentTimeMillis();
        mFileReceivedCount = 0;
        mFileSentCount = 0;

        mGroupStatus = GroupStatus.CONNECTED;
        mEndPointRole = EndPointRole.CLIENT;

        notification = createNotification("", false);
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);

        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupJoinSuccess", listener.toString());
                listener.onGroupJoinSuccess(groupName, groupId, groupOwnerId, groupOwnerName);
            }
        }

        startInactivityTimer();

        Log.d(TAG, "e onGroupJoinSuccess");
    }

    @Override
    public void onGroupJoinFailed(int errorCode) {
        Log.d(TAG, "s  onGroupJoinFailed");
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupJoinFailed", listener.toString());
                listener.onGroupJoinFailed(errorCode);
            }
        }

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e  onGroupJoinFailed");
    }

    @Override
    public void onGroupStatusChanged(GroupInfo groupInfo) {
        Log.d(TAG, "s  onGroupStatusChanged");
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupStatusChanged", listener.toString());
                listener.onGroupStatusChanged(groupInfo);
            }
        }
        Log.d(TAG, "e  onGroupStatusChanged");
    }

    @Override
    public void onGroupDisconnected(String mGroupId) {
        Log.d(TAG, "s  onGroupDisconnected");

        notification = createNotification(getResources().getString(R.string.connecting), false);
        startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);

        mGroupStatus = GroupStatus.OUT_OF_PROXIMITY;
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupDisconnected", listener.toString());
                listener.onGroupDisconnected(mGroupId);
            }
        }

        Log.d(TAG, "e  onGroupDisconnected");
    }

    @Override
    public void onGroupJoinTimeOut(String groupID) {
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupJoinTimeOut", listener.toString());
                listener.onGroupJoinTimeOut(groupID);
            }
        }

        mGroupStatus = GroupStatus.DISCONNECTED;
    }

    @Override
    public void onGroupCreationFailed(String title, int errorCode) {
        Log.d(TAG, "s  onGroupCreationFailed");
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupCreationFailed", listener.toString());
                listener.onGroupCreationFailed(title, errorCode);
            }
        }

        mGroupStatus = GroupStatus.DISCONNECTED;

        Log.d(TAG, "e onGroupCreationFailed");
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {
        Log.d(TAG, "s onGroupDiscovered");
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupDiscovered", listener.toString());
                listener.onGroupDiscovered(groupId, groupName);
            }
        }
        Log.d(TAG, "e onGroupDiscovered");
    }

    @Override
    public void onOwnerDisconnecting() {
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onOwnerDisconnecting", listener.toString());
                listener.onOwnerDisconnecting();
            }
        }
    }

    @Override
    public void onGroupLost(String groupId) {
        Log.d(TAG, "s  onGroupLost groupId: " + groupId);
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupLost", listener.toString());
                listener.onGroupLost(groupId);
            }
        }
        Log.d(TAG, "e  onGroupLost");
    }

    @Override
    public void onGroupDiscoveryFailed(int error) {
        Log.d(TAG, "s onGroupDiscoveryFailed");
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupDiscoveryFailed", listener.toString());
                listener.onGroupDiscoveryFailed(error);
            }
        }
        Log.d(TAG, "e onGroupDiscoveryFailed");
    }

    @Override
    public void onGroupDestroySuccess(final String groupID) {

        Log.d(TAG, "s onGroupDestroySuccess");

        for (TravelSyncItem travelSyncItem : mTravelSyncItemList) {
            travelSyncItem.release();
        }
        mTravelSyncItemList.clear();
        mFileObserverList.clear();

        mEndSessiontTime = System.currentTimeMillis();

        // Seconds by integer division: a start at 12,000 ms and an end at 97,900 ms give 85,900 /
        // 1000 = 85.
        long sessionTime = (mEndSessiontTime - mStartSessionTime) / 1000;

        mEndSessiontTime = 0;
        mStartSessionTime = 0;

        mGroupStatus = GroupStatus.DISCONNECTED;

        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onGroupDestroySuccess", listener.toString());
                // Listeners get 0 in place of a zero or negative length.
                listener.onGroupDestroySuccess(groupID, (sessionTime > 0) ? sessionTime : 0);
            }
        }

        // Only when the package name contains this substring. The line uses the raw sessionTime
        // and the counters before they are zeroed below, so this step must stay above those
        // resets.
        if (pkgName.contains("social")) {
            String Sa_Logging = "Session Time= " + sessionTime + ", received images= " + mFileReceivedCount + ", captured images= " + mFileSentCount;
            SamsungAnalyticsLogUtil.sendSALogGroupShare("350", "3575", Sa_Logging);
        }

        mEndPointRole = EndPointRole.NONE;

        stopForeground(true);

        // Cancelled if createGroup, joinGroup or discoverGroups runs within the 10,000 ms, and by
        // onDestroy.
        mTimerHandler.sendEmptyMessageDelayed(RESET_ALL_CONNECTIONS_MSG, 10000);

        mFileReceivedCount = 0;
        mFileSentCount = 0;

        stopInactivityTimer();

        Log.d(TAG, "e onGroupDestroySuccess");
    }

    @Override
    public void onFileSendStatus(String filepath, int fileindex) {
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onFileSendStatus", listener.toString());
                listener.onFileSendStatus(filepath, fileindex);
            }
        }
    }

    @Override
    public void onFileReceived(String groupID, String senderid, String filepath) {

        DLog.d(TAG, "onFileReceived", "filename = " + filepath);

        //Adding receivedFilePath to observer list
        registerForFileObserver(filepath);
        mFileReceivedCount++;

        if (isNotificationOn) {
            mCountNotification++;

            String countNotificationMessage = "";
            if (mCountNotification == 1) {
                countNotificationMessage = mContext.getResources().getString(R.string.travelSync_one_images_received);
            } else {
                countNotificationMessage = String.format(mContext.getResources().getString(R.string.travelSync_no_of_images_received), mCountNotification);
            }

            notification = createNotification(countNotificationMessage, true);
            startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
        }

        //Informing APP about received files
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onFileReceived", listener.toString());
                listener.onFileReceived(groupID, senderid, filepath);
            }
        }

        // A received file counts as activity, so an idle group is destroyed only an hour after the
        // last transfer or other activity.
        restartInactivityTimer();
    }

    /**
     * Both lists take the new entry at index 0, which keeps them in step, and the item reports
     * later deletions back through onImageDeleted.
     */
    private void registerForFileObserver(String imageName) {
        TravelSyncItem travelSyncItem = new TravelSyncItem(imageName);

        travelSyncItem.setListener(this);

        mTravelSyncItemList.add(0, travelSyncItem);
        mFileObserverList.add(0, travelSyncItem.getmFileObserver());
    }

    @Override
    public void onImageDeleted(String deletedFileName) {
        synchronized (mListeners) {
            for (GroupCallbackListener listener : mListeners) {
                DLog.d(TAG, "onImageDeleted", listener.toString());
                listener.onFileDeleted(deletedFileName);
            }
        }
    }

    /**
     * Counting restarts from zero, but the notification is not redrawn until the next file
     * arrives.
     */
    public void setNotificationOn() {
        isNotificationOn = true;
        mCountNotification = 0;
    }

    /**
     * Redraws a plain notification only when CONNECTED, hiding the count line. mCountNotification
     * keeps its value, so a later locale change redraws with that old count.
     */
    public void setNotificationOff() {
        isNotificationOn = false;
        if (getGroupStatus() == GroupStatus.CONNECTED) {
            notification = createNotification("", false);
            startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
        }
    }

    /*
     * Following is a list of various group status that can be used
     * during group creation / joining and destroying.
     */
    public enum GroupStatus {
        /* Group is connected */
        CONNECTED,

        /* No group is connected */
        DISCONNECTED,

        /* Group is lost as Groupowner is not available
         *However, there will be several attempts for recovery */
        OUT_OF_PROXIMITY,

        /* Group is being created or joined */
        CONNECTING,

        /* Group dicovery in progress*/
        DISCOVERING
    }

    /*Call back interfaces */
    public interface GroupCallbackListener {
        void onGroupStatusChanged(GroupInfo groupinfo);

        void onGroupCreationSuccess(GroupInfo group);

        void onGroupJoinSuccess(String groupName, String groupId, String ownerId, String ownerName);

        void onGroupJoinTimeOut(String groupID);

        void onGroupJoinFailed(int errorCode);

        void onGroupDisconnected(String groupID);

        /**
         * time is the session length in seconds, never negative as sent by onGroupDestroySuccess.
         */
        void onGroupDestroySuccess(String groupID, long time);

        void onGroupCreationFailed(String title, int errorCode);

        void onGroupDiscovered(String groupId, String groupName);

        void onGroupDiscoveryFailed(int error);

        void onOwnerDisconnecting();

        /**
         * Receives the whole list passed to sendFile, even though only its first entry is watched
         * for deletion.
         */
        void onFileSent(ArrayList<String> filepaths);

        void onFileReceived(String groupID, String senderid, String filepath);

        void onFileSendStatus(String filepath, int fileindex);

        void onFileDeleted(String deletedFileName);

        void onGroupLost(String groupId);

        /**
         * Sent by destroyGroup before the manager is asked, so listeners get it ahead of
         * onGroupDestroySuccess.
         */
        void onGroupDestroyCalled(String groupId);

        void onProfileUpdated();
    }

    /*
    * Creating notification
    * param countNotificationMessage string which decides message shown "" no message
    */
    private Notification createNotification(String countNotificationMessage, boolean vibrate) {
        DLog.d("NotificationUtil", "createNotificationBuilder,Manufacture ", android.os.Build.MANUFACTURER +
                " Brand: " + android.os.Build.BRAND);

        // In the platform vibrate-pattern format the first value is an initial delay and the rest
        // alternate on and off, all in milliseconds.
        long[] vibratorPattern = {500, 500, 500, 500, 500};
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent();
        ComponentName component = new ComponentName(pkgName, className);
        intent.setComponent(component);
        intent.putExtra("Notification", "true");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with one fixed request code means each rebuild refreshes the extras
        // of the same PendingIntent instead of creating another one.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 3348, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.item_notification);

        // An empty message hides the count view and any other text shows it, which is how callers
        // turn the count line off.
        if (countNotificationMessage.equals("")) {
            contentView.setViewVisibility(R.id.notification_images_count, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.notification_images_count, View.VISIBLE);
            contentView.setTextViewText(R.id.notification_images_count, countNotificationMessage);
        }

        if (appType == 1) {//For Social
            contentView.setImageViewResource(R.id.notification_icon, R.drawable.notification_group_share_icon_selected);
        } else if (appType == 2) {//for group share
            contentView.setImageViewResource(R.id.notification_icon, R.drawable.groupshare_indicator_ic);
        }
        // The group name is read from the manager at build time, so each rebuild picks up the
        // latest name.
        contentView.setTextViewText(R.id.notification_group_name, getGroupName());
        if (appType == 1) {//For Social
            contentView.setTextViewText(R.id.notification_app_name, getString(R.string.group_share_text));
            // Only the vibrate variant adds vibration, sound and content text; both variants are
            // ongoing and open the same intent.
            if (vibrate) {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_group_share_icon_normal)
                        .setContent(contentView)
                        .setLights(Color.BLUE, 500, 500)
                        .setVibrate(vibratorPattern)
                        .setContentText(countNotificationMessage)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_group_share_icon_normal)
                        .setContent(contentView)
                        .setLights(Color.BLUE, 500, 500)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            }
        } else if (appType == 2 && !android.os.Build.MANUFACTURER.contains("vivo")) {//for group share application
            contentView.setTextViewText(R.id.notification_app_name, getString(R.string.group_share_text));
            if (vibrate) {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.groupshare_statusbar)
                        .setContent(contentView)
                        .setLights(Color.BLUE, 500, 500)
                        .setVibrate(vibratorPattern)
                        .setContentText(countNotificationMessage)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.groupshare_statusbar)
                        .setContent(contentView)
                        .setLights(Color.BLUE, 500, 500)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            }
        } else if (appType == 2 && android.os.Build.MANUFACTURER.contains("vivo")) {//for group share application
            if (vibrate) {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.groupshare_indicator_ic)
                        .setContentTitle(getGroupName())
                        .setLights(Color.BLUE, 500, 500)
                        .setVibrate(vibratorPattern)
                        .setContentText(countNotificationMessage)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            } else {
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.groupshare_indicator_ic)
                        .setContentTitle(getGroupName())
                        .setLights(Color.BLUE, 500, 500)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();
            }
        }

        return notification;
    }

    public class MyBinder extends Binder {
        public TravelSyncEngine getService() {
            return TravelSyncEngine.this;
        }
    }
}
