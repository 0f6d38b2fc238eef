package com.samsung.android.groupshare.connectivitymanager.nearby;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.connectivitymanager.Service;
import com.samsung.android.groupshare.connectivitymanager.ServiceCallback;
import com.samsung.android.groupshare.groupmanager.GroupManager;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.networkmanager.NetworkManager;
import com.samsung.android.groupshare.networkmanager.NetworkManagerCallback;
import com.samsung.android.groupshare.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the NetworkManager's Bluetooth callback and as the listener of its own
 * NearbyConnectionsInterface; the constructor registers both, so every Nearby and Bluetooth event
 * for the session arrives through the overrides below.
 */
public class NearbyManager extends Service<ServiceCallback>
        implements NetworkManagerCallback, NearbyConnectionsInterface.NearbyConnectionsCallbacks {

    private static final String TAG = "NearbyManager";

    // Our handle to Nearby Connections
    private final NearbyConnectionsInterface mNearbyConnectionsInterface;

    /**
     * Used to build the NearbyConnectionsInterface and as the context for media scanning of
     * received files.
     */
    private Context sContext;

    /**
     * Turns Bluetooth on and off; its enable/disable/name-change callbacks drive the reconnect
     * cycles below.
     */
    private final NetworkManager mNetworkManager;

    /**
     * Supplies the member count and member list for the owner's accept and reject decision;
     * setGroupId() is called on join timeout and on group teardown.
     */
    private final GroupManager mGroupManager;

    // The serviceId for a NearbyConnection, it's used to identify ourselves when trying to
    // detect Nearby Connections
    private String mServiceId = "com.samsung.android.groupshare.GROUP_SERVICE_ID";

    /**
     * Default destination for received files; setFileStorePath replaces it, and only the last
     * directory level is created (mkdir) when a file arrives.
     */
    private String mFileStorePath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM)
            .getAbsolutePath().toString() + "/Group Share";

    /**
     * Compared with the client library's GOOGLE_PLAY_SERVICES_VERSION_CODE constant in
     * cancelAllPayload; payload cancellation there runs only when that constant is greater than
     * this value.
     */
    private int GOOGLE_PLAY_SERVICES_VERSION_CANCELPAYLOAD = 11600000; //greater than 11.6 cancel payload can be used;


    // Stores groupId-EndpointId hash map. This is required to reconnect
    // to nearby connection devices
    private HashMap<String, String> mGroupIdEndpointIdMap = new HashMap<String, String>();

    /**
     * True after createGroup (owner), false after joinGroup, discoverGroups or cancelCreatingGroup
     * (client); almost every callback branches on it.
     */
    private boolean mCreateGroup;
    private String mMemberInfo;

    private String mGroupName;
    /**
     * On the owner, compared with field 3 of each incoming endpoint name; on a client, taken from
     * field 2 of the member info passed to joinGroup.
     */
    private String mGroupPasscode;
    /**
     * Only passed to the interface when advertising starts.
     */
    private String mUniqueid;
    /**
     * Key into mGroupIdEndpointIdMap for the owner's endpoint; set to null on join timeout, join
     * cancel and teardown, after which lookups by it return null.
     */
    private String mGroupId;

    // Receive End point Address. This is a unique identifier of every android
    // device that is discoverable over network. However, it's not meant to be human-readable
    private final Map<String, Endpoint> mDiscoveredEndpoints = new HashMap<>();

    /**
     * Endpoints accepted but still waiting for onConnectionResult; a successful result moves the
     * entry into mEstablishedConnections through connectedToEndpoint.
     */
    private final Map<String, Endpoint> mPendingConnections = new HashMap<>();

    /**
     * Connected endpoints keyed by endpoint ID; every send path filters its targets against these
     * keys, so messages to unconnected IDs are dropped silently.
     */
    private final Map<String, Endpoint> mEstablishedConnections = new HashMap<>();

    /**
     * Endpoint ID to member UID. On the owner the UID is field 4 of the client's name; on a client
     * it is the group ID. A UID that is already mapped marks a reconnection under a new endpoint
     * ID, and the mapped value is what the out-of-proximity timer carries.
     */
    private final SimpleArrayMap<String, String> mEndpointUId = new SimpleArrayMap<>();

    /**
     * Allows one outstanding connection request at a time; a client also rejects incoming
     * connections while it is false.
     */
    private boolean mIsConnecting = false;

    /**
     * Keeps startDiscovering and stopDiscovering from calling the interface twice.
     */
    private boolean mIsDiscovering = false;

    /**
     * Set before the advertising result arrives and cleared on failure or stop, so a second
     * startAdvertising is ignored until then.
     */
    private boolean mIsAdvertising = false;

    /**
     * FILE payloads by decimal payload ID, held from onPayloadReceived until their SUCCESS update.
     */
    private final SimpleArrayMap<String, Payload> mIncomingPayloads = new SimpleArrayMap<>();

    /**
     * Initiator member UID from the header message, keyed by payload ID.
     */
    private final SimpleArrayMap<String, String> mIncomingPayloadsMemUid = new SimpleArrayMap<>();

    /**
     * Original file name from the header message, keyed by payload ID.
     */
    private final SimpleArrayMap<String, String> mPayloadFilenames = new SimpleArrayMap<>();

    /**
     * Sending endpoint from the header message; used to address the receipt acknowledgement.
     */
    private final SimpleArrayMap<String, String> mPayloadEndpoints = new SimpleArrayMap<>();

    /**
     * Outgoing payload ID to absolute local path; used for resends on FAILURE, for pending-file
     * lists on disconnect, and as the key set cancelAllPayload cancels.
     */
    private final Map<String, String> mOutgoingPayloadFilenames = new HashMap<>();

    /**
     * Outgoing payload ID to the initiator UID that was sent in the header, reused for resends and
     * failure reports.
     */
    private final Map<String, String> mOutgoingPayloadInitiator = new HashMap<>();

    /**
     * Outgoing payload ID to receiving endpoint ID; swept when that endpoint disconnects or
     * reconnects under a new ID.
     */
    private final SimpleArrayMap<String, String> mOutgoingPayloadEndpoints = new SimpleArrayMap<>();

    // Retry connection
    private boolean mRetry = false;

    /**
     * Guard around the pending-file sweep in connectedToEndpoint and disconnectedFromEndpoint;
     * both set it before sweeping and reset it to false afterwards, and resetState clears it too.
     */
    private boolean isFileErrorHandeled = false;

    /**
     * True from the first advertising success (owner) or from discoverGroups (client) until cancel
     * or teardown; Bluetooth and connection callbacks react only while it is set.
     */
    private boolean isSessionOn = false;

    /**
     * Set by reCreateGroup so that the next advertising result is reported to the callback again
     * even though a session is already on.
     */
    private boolean isRecreatingGroup = false;

    /**
     * Cleared when a name-change restart is scheduled and set again on advertising success, so
     * further name changes are ignored while a restart is under way.
     */
    private boolean isAdvertisingStarted = true;

    // Maps discovered endpoint IDs to their group IDs
    private final Map<String, String> mDiscoveredGroups = new HashMap<>();

    // Is discovery timed out
    private boolean mIsDiscoveryTimedOut = false;

    /**
     * Endpoints that announced SessionEnding; their next disconnect schedules no out-of-proximity
     * timer and removes them from this list.
     */
    private ArrayList<String> mDisconnectingClient = new ArrayList<String>();

    // To handle owner disconnected UC
    private boolean mGroupJoined = false;

    /**
     * Client is currently connected to the owner; while true, Bluetooth re-enable does not restart
     * discovery.
     */
    private boolean mGroupConnected = false;

    // Callbacks for transferring on Payload.
    private final PayloadCallback mPayloadCallback = new PayloadCallback() {

        @Override
        public void onPayloadReceived(String endpointId, Payload payload) {
            // BYTES payloads are decoded as UTF-8 and dispatched by substring tests in this order,
            // so the FileManagement test wins over later ones for any message containing that
            // text; a FILE payload is only stored here and handled once its transfer finishes.
            DLog.e(TAG, "onPayloadReceived", "payload: " + payload.getType());
            try {
                if (payload.getType() == Payload.Type.BYTES) {

                    // The IOException catch below covers the UnsupportedEncodingException this
                    // constructor can throw.
                    String message = new String(payload.asBytes(), "UTF-8");

                    // Acknowledgement built by successfulTransfer. The split limit of 4 keeps
                    // underscores inside the file name:
                    // "FileManagement_successfulTransfer_42_a_b.jpg" gives ["FileManagement",
                    // "successfulTransfer", "42", "a_b.jpg"], so index 2 is the payload ID.
                    // Dropping those entries stops a later FAILURE from resending the file and
                    // keeps it out of pending-file lists.
                    if (message.contains("FileManagement_")) {
                        String[] payloadInfo = message.split("_", 4);

                        mOutgoingPayloadEndpoints.remove(payloadInfo[2]);
                        mOutgoingPayloadFilenames.remove(payloadInfo[2]);

                        // Forwarded only for established endpoints, with the sender's member info
                        // rather than its endpoint ID.
                        if (null != mEstablishedConnections.get(endpointId)) {
                            mServiceCallback.onMsgReceived(mGroupId,
                                    mEstablishedConnections.get(endpointId).getMemberInfo(), new String(payload.asBytes()));

                        }
                    } else if (message.contains("GroupManagement\u00b5")) {
                        if (null != mEstablishedConnections.get(endpointId)) {
                            mServiceCallback.onMsgReceived(mGroupId, mEstablishedConnections.get(endpointId).getMemberInfo(), new String(payload.asBytes()));
                        }

                    } else if ("SessionEnding".equals(message)) {
                        // On a client this means the owner is ending the group, so the whole
                        // session is torn down; on the owner it only records that this client is
                        // leaving.
                        Log.d(TAG, "SessionEnding");
                        if (!mCreateGroup) {
                            onOwnerDisconnecting();
                        } else {
                            onClientDisconnecting(endpointId);
                        }

                    } else if (message.contains("UpdateName\u00b5")) {
                        // These two pass the raw endpoint ID instead of member info, so they are
                        // delivered even when the sender is not in mEstablishedConnections.
                        mServiceCallback.onMsgReceived(mGroupId, endpointId, new String(payload.asBytes()));
                    } else if (message.contains("ClientJoin\u00b5")) {
                        mServiceCallback.onMsgReceived(mGroupId, endpointId, new String(payload.asBytes()));
                    } else {
                        // Otherwise treat it as a payload filename message
                        addPayloadFilename(message, endpointId);
                    }
                } else if (payload.getType() == Payload.Type.FILE) {
                    DLog.d(TAG, "onPayloadReceived", "payload.getId(): " + payload.getId());
                    // Keyed by the same decimal string the header message carries and the transfer
                    // update reports, so the three pieces can be joined later.
                    mIncomingPayloads.put(Long.toString(payload.getId()), payload);
                }
            } catch (IOException e) {
                DLog.d(TAG, "onPayloadReceived", "IOException: " + e);
            }
        }

        // Extracts the payloadId and filename from the message and stores it in the
        // filename map. The format is payloadId:filename:initiator memberuid.
        private void addPayloadFilename(String payloadFilenameMessage, String endpointId) {
            DLog.d(TAG, "addPayloadFilename", "payloadFilenameMessage: " + payloadFilenameMessage);
            // A header with a ':' in the file name or a missing field does not split into exactly
            // 3 parts and is dropped, and the file then gets the timestamp fallback name. Example:
            // "123:photo.jpg:U7" stores photo.jpg and U7 under "123".
            String[] payloadInfo = payloadFilenameMessage.split(":");

            if (payloadInfo.length == 3) {
                String payloadId = payloadInfo[0];
                String filename = payloadInfo[1];
                String initMemUid = payloadInfo[2];

                DLog.e(TAG, "addPayloadFilename", "payloadId: " + payloadId);
                DLog.e(TAG, "addPayloadFilename", "filename: " + filename);
                DLog.e(TAG, "addPayloadFilename", "initMemUid: " + initMemUid);

                // All three maps share the payload ID key; the SUCCESS handler reads them back for
                // the matching FILE payload.
                mPayloadFilenames.put(payloadId, filename);
                mPayloadEndpoints.put(payloadId, endpointId);
                mIncomingPayloadsMemUid.put(payloadId, initMemUid);
            }
        }

        // Only SUCCESS and FAILURE are handled; progress updates are ignored. SUCCESS also arrives
        // for payloads this device sent, which are not in mIncomingPayloads and end in the
        // null-payload branch or are skipped when the map is empty.
        @Override
        public void onPayloadTransferUpdate(String endpoinId, PayloadTransferUpdate update) {

            Log.d(TAG, "onPayloadTransferUpdate , Status " + update.getStatus());
            // Event callback for status updates. We use the payload's ID as the key.

            if (update.getStatus() == PayloadTransferUpdate.Status.SUCCESS) {

                // BYTES payloads are never stored in this map, so only completed FILE receptions
                // reach the copy below.
                if (!mIncomingPayloads.isEmpty()) {
                    // Set payloadId
                    String payloadId = Long.toString(update.getPayloadId());
                    DLog.d(TAG, "onPayloadTransferUpdate", "payloadId " + payloadId);
                    // Retrieve the payload for the corresponding payloadId
                    Payload payload = mIncomingPayloads.remove(payloadId);

                    if (null == payload) {
                        DLog.d(TAG, "onPayloadTransferUpdate", "Null payload");
                    } else if (payload.getType() == Payload.Type.FILE) {
                        // Add a timestamp to the filename to keep it unique
                        String new_filename = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
                        // Get the name of the file
                        String file_name = mPayloadFilenames.get(payloadId);

                        // With no header received for this payload, the original name falls back
                        // to the timestamp plus ".jpg".
                        if (null == mPayloadFilenames.get(payloadId)) {
                            DLog.d(TAG, "onPayloadTransferUpdate", "filename is not received. Put timestamp insted.");
                            file_name = new_filename + ".jpg";
                        }
                        // Keep only the last path component of the received name
                        file_name = new File(file_name).getName();

                        // Get the endpointID of the payload
                        String endpoint = mPayloadEndpoints.get(payloadId);
                        // Removed here, while mPayloadEndpoints is only read, since the endpoint
                        // is still needed for the acknowledgement below.
                        String payloadInitMemUid = mIncomingPayloadsMemUid.remove(payloadId);
                        // Remove payloadID from the mPayloadFilenames map
                        mPayloadFilenames.remove(payloadId);
                        // Add a prefix to the filename
                        new_filename = new_filename + "_" + file_name;

                        // Copy file to the file store directory
                        File payloadFile = payload.asFile().asJavaFile();
                        // mkdir creates only the final directory level, so the copy fails if a
                        // parent of mFileStorePath is missing.
                        File sShareDirectory = new File(mFileStorePath);
                        // Check if directory exists
                        if (!sShareDirectory.exists()) {
                            sShareDirectory.mkdir();
                        }
                        DLog.d(TAG, "SRC path [" + payloadFile + "] onPayloadTransferUpdate", "mFileStorePath [" + mFileStorePath + "] newFilename:" + new_filename);
                        try {
                            // On a failed copy the method returns before the callback and the
                            // acknowledgement, so the sender never receives a FileManagement
                            // receipt for this payload.
                            copyFile(payloadFile, new File(mFileStorePath, new_filename));
                        } catch (IOException e) {
                            e.printStackTrace();
                            DLog.d(TAG, "onPayloadTransferUpdate", "Unable to copy the file");
                            return;
                        }
                        // Scan file location to display in Gallery
                        MediaScannerConnection.scanFile(sContext,
                                new String[]{
                                        "" + mFileStorePath + "/" + new_filename}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        DLog.i(TAG, "ExternalStorage", "Scanned " + path + ":");
                                        DLog.i(TAG, "ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                        // Reports the stored path and the initiator UID, then acknowledges to the
                        // sending endpoint; successfulTransfer sends only if that endpoint is
                        // still established.
                        mServiceCallback.onFileReceived(mGroupId, endpoint, mFileStorePath + "/" + new_filename, payloadInitMemUid);
                        successfulTransfer(file_name, payloadId, endpoint);
                    }
                }
            } else if (update.getStatus() == PayloadTransferUpdate.Status.FAILURE) {
                // Set payloadId
                String payloadId = Long.toString(update.getPayloadId());
                DLog.d(TAG, "onPayloadTransferUpdate FAILURE", "payloadId " + payloadId);
                // Retrieve the filename for the corresponding payloadId
                String filePath = mOutgoingPayloadFilenames.get(payloadId);
                DLog.e(TAG, "onPayloadTransferUpdate", "filePath " + filePath);
                if (null != filePath) {
                    String recEndpointId = mOutgoingPayloadEndpoints.get(payloadId);
                    String initMemUid = mOutgoingPayloadInitiator.get(payloadId);
                    // A resend happens only while the receiver is still connected;
                    // startFileTransfer creates a new payload ID with fresh map entries, so the
                    // old ID's entries are removed, and a failure of the new payload can trigger
                    // another resend.
                    if (mEstablishedConnections.containsKey(recEndpointId)) {
                        DLog.e(TAG, "onPayloadTransferUpdate", "resending.. ");
                        List<String> members = new ArrayList<String>();
                        members.add(recEndpointId);
                        startFileTransfer(members, filePath, initMemUid);
                        mOutgoingPayloadEndpoints.remove(payloadId);
                        mOutgoingPayloadFilenames.remove(payloadId);
                    }
                }
            }

        }
    };

    /**
     * Reconnection window expiry, scheduled by reJoinGroup 600000 ms (10 minutes) ahead.
     */
    private static final int MSG_RETRY_CONNECTION_TIMEOUT = 100;

    /**
     * Join timeout, scheduled by joinGroup 40000 ms ahead.
     */
    private static final int MSG_CONNECTION_TIMEOUT = 101;

    /**
     * Delayed teardown posted by destroyGroup.
     */
    private static final int MSG_DESTROY_GROUP = 102;

    /**
     * Advertising restart posted by onBluetoothAdapterNameChanged.
     */
    private static final int MSG_START_ADVERTISING = 103;

    /**
     * Per-member timer posted by addOutOfProximityMsg with the member UID as its object.
     */
    private static final int MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT = 106;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructed this manager.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY_CONNECTION_TIMEOUT:
                    DLog.d(TAG, "mTimerHandler", "MSG_RETRY_CONNECTION_TIMEOUT");
                    // Retries stop first so that connection failures raised during the teardown do
                    // not start new attempts; only a client is told its reconnection failed.
                    mRetry = false;
                    disconnectGroup();
                    if (!mCreateGroup) {
                        DLog.d(TAG, "mTimerHandler", "STATUS_GROUP_RECONNECTION_FAILED");
                        mServiceCallback.onGroupStatusChanged(mGroupId, null, null, Const.STATUS_GROUP_RECONNECTION_FAILED);
                    }
                    DLog.d(TAG, "MSG_RETRY_CONNECTION_TIMEOUT", "remove");
                    mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
                    break;

                case MSG_CONNECTION_TIMEOUT:
                    DLog.d(TAG, "mTimerHandler", "MSG_CONNECTION_TIMEOUT");
                    mGroupManager.setGroupId();
                    mIsConnecting = false;
                    mRetry = false;
                    // The owner's endpoint is looked up by mGroupId before it is nulled below; the
                    // order matters because a null group ID gives no endpoint.
                    mNearbyConnectionsInterface.disconnectConnection(mGroupIdEndpointIdMap.get(mGroupId));
                    if (!mCreateGroup) {
                        mServiceCallback.onGroupJoinTimeOut(mGroupId);
                    }
                    mGroupId = null;
                    mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
                    break;

                case MSG_DESTROY_GROUP:

                    // Runs 100 ms after destroyGroup queued the SessionEnding payloads.
                    disconnectGroup();
                    break;

                case MSG_START_ADVERTISING:
                    mTimerHandler.removeMessages(MSG_START_ADVERTISING);
                    // Advertising restarts only for an owner whose API client is still connected;
                    // otherwise the restart is dropped.
                    if (mCreateGroup) {
                        DLog.d(TAG, "MSG_START_ADVERTISING", "mCreateGroup");
                        GoogleApiClient googleApiClient = mNearbyConnectionsInterface.getGoogleApiClient();
                        if (googleApiClient != null && googleApiClient.isConnected()) {
                            DLog.d(TAG, "mGoogleApiClient.isConnected()", "");
                            startAdvertising();
                        }
                    }
                    break;

                case MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT:
                    // msg.obj is the member UID. The timeout is reported only while a session is
                    // on and no endpoint maps to that UID, meaning the member has not reconnected
                    // under any endpoint ID within the 10 minutes.
                    if (isSessionOn) {
                        String memInfo_EndpointId = (String) msg.obj;
                        if (!mEndpointUId.containsValue(memInfo_EndpointId)) {
                            DLog.d(TAG, "MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT for:  meminfo + endpointId: " + memInfo_EndpointId, "");
                            mServiceCallback.onClientOutOfProximityTimeout(memInfo_EndpointId);
                        }
                    } else {
                        DLog.d(TAG, "MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT", "session is closed");
                    }
                    break;

            }
        }
    };

    @Override
    public void setFileStorePath(String filepath) {
        DLog.d(TAG, "s setFileStorePath", "");
        mFileStorePath = filepath;
    }


    public NearbyManager(ServiceCallback serviceCallback, Context context, GroupManager groupManager,
                         NetworkManager networkManager) {

        // Nothing connects here; the API client is created later by createGroup or discoverGroups.
        super(serviceCallback);
        DLog.d(TAG, "s NearbyManager", "");
        this.sContext = context;
        mNetworkManager = networkManager;
        mGroupManager = groupManager;
        mNetworkManager.setNetworkManagerCallback(this);
        mNearbyConnectionsInterface = new NearbyConnectionsInterface(sContext);
        mNearbyConnectionsInterface.setListener(this);
        Log.d(TAG, "e NearbyManager");

    }

    /**
     * Reports destroy success with the current group ID; disconnectGroup calls it before clearing
     * mGroupId, so the ID is still set.
     */
    public void onDisconnected() {
        DLog.d(TAG, "onDisconnected", "done");
        isSessionOn = false;
        mServiceCallback.onGroupDestroySuccess(mGroupId);
    }

    /**
     * Client side of the owner's SessionEnding: tears down locally first, then notifies.
     */
    public void onOwnerDisconnecting() {
        DLog.d(TAG, "onOwnerDisconnecting", "");
        disconnectGroup();
        mServiceCallback.onOwnerDisconnecting();
    }

    public void onClientDisconnecting(String endPoint) {
        DLog.d(TAG, "onClientDisconnecting", "");
        // Recorded before the connection drops so that addOutOfProximityMsg can skip the timer for
        // this client.
        mDisconnectingClient.add(endPoint);
        mServiceCallback.onClientDisconnecting(endPoint);
    }

    /**
     * Called on API client suspension; clears discovery and pending state and the start/stop flags
     * so advertising or discovery can begin again, while established connections and endpoint UIDs
     * are kept.
     */
    private void resetState() {
        Log.d(TAG, " resetState");
        mDiscoveredEndpoints.clear();
        mPendingConnections.clear();
        mIsConnecting = false;
        mIsDiscovering = false;
        mIsAdvertising = false;
        isFileErrorHandeled = false;
    }

    /**
     * Starts advertising this group using Nearby Connections.
     */
    protected void startAdvertising() {
        Log.d(TAG, "startAdvertising");
        if (!mIsAdvertising) {
            Log.d(TAG, "startAdvertising IN");
            mIsAdvertising = true;
            // The interface receives name, group ID, unique ID and passcode; discovering clients
            // later split the advertised name on "_" in onEndpointFound.
            mNearbyConnectionsInterface.startAdvertising(mGroupName, mGroupId, mUniqueid, mGroupPasscode);
        }
    }

    /**
     * Called when our Endpoint is connected to another Endpoint.
     */
    private void connectedToEndpoint(Endpoint endpoint) {

        DLog.d(TAG, "connectedToEndpoint ", "endpoint is " + endpoint.getMemberInfo());
        String[] memInfo = null;
        String memberUId;

        if (mCreateGroup) {
            memInfo = endpoint.getMemberInfo().split("\u00b5");
            // One object per uid: the out-of-range time-out is removed by that object.
            memberUId = memInfo[4].intern();
        } else {
            memberUId = mGroupId;
        }

        DLog.e(TAG, "connectedToEndpoint ", "memberUId is " + memberUId);

        // An existing mapping to the same UID means this member is reconnecting under a new
        // endpoint ID; the loop keeps the last endpoint ID found with that UID.
        if (mEndpointUId.containsValue(memberUId)) {

            String prevMemId = null;
            for (int j = 0; j < mEndpointUId.size(); j++) {
                if (mEndpointUId.valueAt(j).equals(memberUId)) {
                    prevMemId = mEndpointUId.keyAt(j);
                }
            }
            DLog.e(TAG, "connectedToEndpoint ", "prevMemId is " + prevMemId);


            if (!isFileErrorHandeled && null != prevMemId) {
                isFileErrorHandeled = true;
                Map<String, String> pendingFiles = new HashMap<>();


                // Cancels every outgoing payload still addressed to the old endpoint and collects
                // its path with its initiator UID. The index advances only when nothing is
                // removed, because removeAt shifts the following entries down.
                for (int i = 0; i < mOutgoingPayloadEndpoints.size(); ) {
                    DLog.d(TAG, "connectedToEndpoint ", "mOutgoingPayloadEndpoints : " + mOutgoingPayloadEndpoints.valueAt(i));
                    if ((null != mOutgoingPayloadEndpoints.valueAt(i)) && mOutgoingPayloadEndpoints.valueAt(i).equals(prevMemId)) {
                        String payloadId = mOutgoingPayloadEndpoints.keyAt(i);
                        pendingFiles.put(mOutgoingPayloadFilenames.get(payloadId), mOutgoingPayloadInitiator.get(payloadId));
                        mNearbyConnectionsInterface.cancelPayload(Long.valueOf(payloadId));
                        mOutgoingPayloadFilenames.remove(payloadId);
                        mOutgoingPayloadEndpoints.removeAt(i);
                    } else {
                        i++;
                    }
                }
                DLog.e(TAG, "connectedToEndpoint", "sending skipped file list to DB " + pendingFiles.size());

                // The skipped files are reported only when the reconnecting client is in Sync
                // mode: the owner checks the client's prefix, a client checks its own. memInfo is
                // set here because this branch runs only on the owner.
                if (mCreateGroup && memInfo[0].equals("Sync")) {
                    mServiceCallback.onFileTransferFailed(endpoint.getId(), memberUId, pendingFiles, memberUId);
                } else if (!mCreateGroup && mMemberInfo.split("\u00b5")[0].equals("Sync")) {
                    mServiceCallback.onFileTransferFailed(endpoint.getId(), memberUId, pendingFiles, memberUId);
                }
                // The old endpoint's UID mapping and connection are dropped so that the UID maps
                // only to the new endpoint below.
                mEndpointUId.remove(prevMemId);
                mEstablishedConnections.remove(prevMemId);
            }
            isFileErrorHandeled = false;
        }

        // Registers the new endpoint and its UID, then cancels the out-of-proximity timer whose
        // object is that same UID.
        mEstablishedConnections.put(endpoint.getId(), endpoint);

        mEndpointUId.put(endpoint.getId(), memberUId);

        DLog.d(TAG, "e connectedToEndpoint", "removeMessages : MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT for endpoint UID : " + memberUId);
        mTimerHandler.removeMessages(MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT, memberUId);
    }

    /**
     * Called when we disconnect from an endpoint.
     */
    private void disconnectedFromEndpoint(Endpoint endpoint) {
        DLog.d(TAG, "disconnectedFromEndpoint ", "endpoint is " + endpoint);
        DLog.d(TAG, "disconnectedFromEndpoint ", "mOutgoingPayloadEndpoints size " + mOutgoingPayloadEndpoints.size());

        // onDisconnected passes null when the endpoint was only pending, so no sweep runs for it.
        if (null != endpoint) {
            if (!isFileErrorHandeled) {
                isFileErrorHandeled = true;
                Map<String, String> pendingFiles = new HashMap<>();

                // Same sweep as on reconnection: cancels outgoing payloads to this endpoint and
                // collects path to initiator UID, advancing the index only when nothing is
                // removed.
                for (int i = 0; i < mOutgoingPayloadEndpoints.size(); ) {
                    DLog.d(TAG, "disconnectedFromEndpoint ", "mOutgoingPayloadEndpoints : " + mOutgoingPayloadEndpoints.valueAt(i));
                    if ((null != mOutgoingPayloadEndpoints.valueAt(i)) && mOutgoingPayloadEndpoints.valueAt(i).equals(endpoint.getId())) {
                        String payloadId = mOutgoingPayloadEndpoints.keyAt(i);
                        mNearbyConnectionsInterface.cancelPayload(Long.valueOf(payloadId));
                        pendingFiles.put(mOutgoingPayloadFilenames.get(payloadId), mOutgoingPayloadInitiator.get(payloadId));
                        mOutgoingPayloadFilenames.remove(payloadId);
                        mOutgoingPayloadEndpoints.removeAt(i);
                    } else {
                        i++;
                    }
                }
                DLog.e(TAG, "disconnectedFromEndpoint", "sending skipped file list to DB " + pendingFiles.size());
                // Read before the mapping is removed below; an empty list sends no callback.
                String memUid = mEndpointUId.get(endpoint.getId());
                DLog.e(TAG, "disconnectedFromEndpoint", "memUid " + memUid);
                if (pendingFiles.size() > 0) {
                    mServiceCallback.onFileTransferFailed(endpoint.getId(), memUid, pendingFiles, memUid);
                }
            }
            mEndpointUId.remove(endpoint.getId());
            isFileErrorHandeled = false;

            DLog.e(TAG, "disconnectedFromEndpoint", "sent skipped file list to DB ");
        }

    }

    /**
     * Stops us from advertising to other computers on the network
     */
    protected void stopAdvertising() {
        Log.d(TAG, "stopAdvertising");
        // The pending restart message is cancelled even when nothing is advertising, so a stop
        // always wins over a scheduled restart.
        mTimerHandler.removeMessages(MSG_START_ADVERTISING);

        if (mIsAdvertising) {
            Log.d(TAG, "stopAdvertising IN");

            mIsAdvertising = false;
            mNearbyConnectionsInterface.stopAdvertising();
        }
    }

    /**
     * Starts looking for other devices using Nearby Connections.
     */
    protected void startDiscovering() {
        Log.d(TAG, "s startDiscovering");
        // Once stopDiscoverGroups has marked discovery as timed out, restarts here are ignored
        // until discoverGroups clears that flag; a real start also clears earlier discovery
        // results.
        if (!mIsDiscovering && !mIsDiscoveryTimedOut) {
            Log.d(TAG, "startDiscovering IN");
            mIsDiscovering = true;
            mDiscoveredEndpoints.clear();
            mNearbyConnectionsInterface.startDiscovery();
        }
        Log.d(TAG, "e startDiscovering");
    }

    /**
     * Stops scanning for other android devices.
     */
    protected void stopDiscovering() {
        Log.d(TAG, "s stopDiscovering");
        if (mIsDiscovering) {
            Log.d(TAG, "stopDiscovering IN");
            mIsDiscovering = false;
            mNearbyConnectionsInterface.stopDiscovery();
        }
        Log.d(TAG, "e stopDiscovering");
    }

    /**
     * Disconnects from every connected Android device
     */
    protected void disconnectFromAllEndpoints() {
        Log.d(TAG, "disconnectFromAllEndpoints");

        // mEndpointUId is left alone here; disconnectGroup clears it separately.
        for (Endpoint endpoint : mEstablishedConnections.values()) {
            mNearbyConnectionsInterface.disconnectConnection(endpoint.getId());
        }

        mEstablishedConnections.clear();
    }

    /**
     * Sends a connection request to the endpoint.
     */
    protected void connectToEndpoint(final String endpointID) {
        // Only one request may be outstanding; a null API client leaves mIsConnecting false, so a
        // later call can still try.
        if (mIsConnecting) {
            DLog.d(TAG, "connectToEndpoint ", "Already connecting, so ignoring this endpoint: " + endpointID);
        } else if (mNearbyConnectionsInterface.getGoogleApiClient() == null) {
            DLog.d(TAG, "connectToEndpoint ", "GAC is null");
        } else {
            DLog.d(TAG, "connectToEndpoint ", "Sending a connection request to endpoint " + endpointID);
            mIsConnecting = true;
            // mMemberInfo becomes the local endpoint name that the owner parses in
            // onConnectionInitiated.
            mNearbyConnectionsInterface.requestConnection(mMemberInfo, endpointID);
        }
    }

    protected boolean isConnecting() {
        return mIsConnecting;
    }

    /**
     * Sends the given payload to all connected endpoints. Note that this method does nothing if there are no
     * connected endpoints since we don't have anyone to send the payload to.
     */
    protected void sendToAll(Payload payload) {
        Set<String> endPoints = mEstablishedConnections.keySet();

        for (String endPoint : endPoints) {
            send(payload, endPoint);
        }
    }

    /**
     * Sends the given payload to all filtered endpoints. Note that this method does nothing if there are no
     * connected endpoints since we don't have anyone to send the payload to.
     */
    protected void send(Payload payload, List<String> filterEndpoints) {

        Set<String> endPoints = mEstablishedConnections.keySet();
        if (endPoints == null) {
            DLog.d(TAG, "send", "Endpoints null");
        } else {
            // Sends once for each matching filter entry, so an endpoint listed twice receives the
            // payload twice; null entries are skipped.
            for (String endPoint : endPoints) {
                for (String checkEndpoint : filterEndpoints) {
                    if (checkEndpoint != null && checkEndpoint.equals(endPoint)) {
                        send(payload, endPoint);
                    }
                }
            }
        }
    }

    private void send(Payload payload, String endpoint) {
        Log.d(TAG, "sendPayload");
        mNearbyConnectionsInterface.sendPayload(endpoint, payload);
    }

    @Override
    public void onBluetoothAdapterNameChanged() {
        DLog.d(TAG, "onBluetoothAdapterNameChanged,", "");
        // Only an owner in a session whose previous advertising start has completed reacts.
        if (mCreateGroup && isSessionOn && isAdvertisingStarted) {
            GoogleApiClient googleApiClient = mNearbyConnectionsInterface.getGoogleApiClient();
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // The restart runs 5 ms later through MSG_START_ADVERTISING, and
                // isAdvertisingStarted stays false until onAdvertisingSuccess.
                isAdvertisingStarted = false;
                DLog.d(TAG, "onBluetoothAdapterNameChanged, mGoogleApiClient.isConnected() ", "");
                stopAdvertising();
                mTimerHandler.removeMessages(MSG_START_ADVERTISING);
                mTimerHandler.sendEmptyMessageDelayed(MSG_START_ADVERTISING, 5);
            }
        }
    }

    @Override
    public void onBluetoothDisabled() {
        DLog.d(TAG, "onBluetoothDisabled", "");
        // During a session Bluetooth is switched back on right away; onBluetoothEnabled then
        // resumes advertising or discovery.
        if (isSessionOn) {
            DLog.d(TAG, "onBluetoothDisabled", "isSessionOn");

            if (mCreateGroup) {
                DLog.d(TAG, "onBluetoothDisabled", "mCreateGroup");
                GoogleApiClient googleApiClient = mNearbyConnectionsInterface.getGoogleApiClient();
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    stopAdvertising();
                }
                mNetworkManager.enableBluetooth();
            } else {
                GoogleApiClient googleApiClient = mNearbyConnectionsInterface.getGoogleApiClient();
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    stopDiscovering();
                }
                mNetworkManager.enableBluetooth();
            }
        }
    }

    @Override
    public void onBluetoothEnabled() {
        DLog.d(TAG, "onBluetoothEnabled", "");
        // The owner always rebuilds the API client, and advertising then restarts from
        // onGACConnectionSuccess.
        if (mCreateGroup) {
            if (isSessionOn) {
                mNearbyConnectionsInterface.createGoogleApiClient();
            }
        } else {
            if (isSessionOn) {
                Log.d(TAG, "onBluetoothEnabled : isSessionOn");
                GoogleApiClient googleApiClient = mNearbyConnectionsInterface.getGoogleApiClient();
                // A client with a live API client restarts discovery unless it is still connected
                // to the owner; otherwise the API client is rebuilt and discovery starts from
                // onGACConnectionSuccess.
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    if (!mGroupConnected) {
                        Log.d(TAG, "onBluetoothEnabled : startDiscovering");
                        startDiscovering();
                    }
                } else {
                    Log.d(TAG, "onBluetoothEnabled : mGoogleApiClient");
                    mNearbyConnectionsInterface.createGoogleApiClient();
                }
            }
        }
    }

    @Override
    public void onGACConnectionSuccess() {
        DLog.d(TAG, "s onGACConnectionSuccess", "");
        // Next step after createGroup, discoverGroups or a Bluetooth re-enable: the owner
        // advertises, the client discovers.
        if (mCreateGroup) {
            startAdvertising();
        } else
            startDiscovering();
        DLog.d(TAG, "e onGACConnectionSuccess", "");
    }

    @Override
    public void onGACConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mCreateGroup) {
            // The error code goes to the creation or discovery failure callback depending on role.
            mServiceCallback.onGroupCreationFailed(mGroupId, connectionResult.getErrorCode());
        } else {
            mServiceCallback.onGroupDiscoveryFailed(connectionResult.getErrorCode());
        }
    }

    @Override
    public void onGACConnectionSuspended() {
        resetState();
    }


    @Override
    public void onAdvertisingSuccess() {
        DLog.d(TAG, "s onAdvertisingSuccess", "");
        // Creation success is reported on the first advertising success of a session, or again
        // after reCreateGroup; later restarts only set isAdvertisingStarted.
        if (!isSessionOn || isRecreatingGroup) {
            isSessionOn = true;
            mServiceCallback.onGroupCreationSuccess(mGroupId, mGroupName, mGroupPasscode);
            isRecreatingGroup = false;
        }
        isAdvertisingStarted = true;
        DLog.d(TAG, "e onAdvertisingSuccess", "");
    }

    @Override
    public void onAdvertisingFailed(@NonNull Connections.StartAdvertisingResult result) {
        // Cleared so that a later startAdvertising can try again; failure is reported only before
        // the session starts or during a recreate.
        mIsAdvertising = false;
        DLog.d(TAG, "ResultCallback ", "advertising failed endpoint is " + result.getLocalEndpointName());
        if (!isSessionOn || isRecreatingGroup) {
            mServiceCallback.onGroupCreationFailed(mGroupId, result.getStatus().getStatusCode());
            isRecreatingGroup = false;
        }
    }

    @Override
    public void onDiscoverySuccess() {

    }

    @Override
    public void onDiscoveryFailed(@NonNull Status status) {
        // Cleared so a later startDiscovering is not blocked by the guard.
        mIsDiscovering = false;
        DLog.d(TAG, "ResultCallback ", "Discovering failed. Received status " + status.getStatusMessage());
        mServiceCallback.onGroupDiscoveryFailed(status.getStatusCode());
    }


    @Override
    public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {

        DLog.d(TAG, "s onEndpointFound", "End point name : " + info.getEndpointName());

        DLog.d(TAG, "onEndpointfound", "" + mServiceId.toString() + " " + info.getServiceId());

        // Endpoints advertising any other service ID are ignored.
        if (mServiceId.equals(info.getServiceId())) {

            DLog.d(TAG, "onEndpointFound ", "endpointId " + endpointId + " stored endPointId " + mGroupIdEndpointIdMap.get(mGroupId));

            // After a client has joined, only the stored endpoint of its own group triggers a
            // reconnect; every other endpoint found meanwhile is ignored.
            if (isClientOutOfProximy()) {
                if (endpointId.equals(mGroupIdEndpointIdMap.get(mGroupId))) {
                    DLog.d(TAG, "onEndpointFound", "Previous endpoint found");
                    reTryConnection(endpointId);
                }
                return;
            } else {
                String endpointName = info.getEndpointName();
                // Advertised name is split on "_": [0] becomes the endpoint's member info and
                // display name, [1] the group ID. Example: "Team_g1_x_y" reports
                // onGroupDiscovered("g1", "Team", "x", "y"), while "Team_g1" uses the two-argument
                // callback and a name with no "_" is dropped.
                String[] split = endpointName.split("_");

                DLog.d(TAG, "onEndpointFound endpoint Name", endpointName);

                if (split.length >= 4) {
                    Endpoint endpoint = new Endpoint(endpointId, split[0]);
                    // This mapping is what joinGroup and the reconnect path use to find the
                    // owner's endpoint from a group ID.
                    mGroupIdEndpointIdMap.put(split[1], endpointId);
                    mDiscoveredEndpoints.put(endpointId, endpoint);
                    mDiscoveredGroups.put(endpointId, split[1]);
                    mServiceCallback.onGroupDiscovered(split[1], split[0], split[2], split[3]);

                } else if (split.length >= 2) {
                    Endpoint endpoint = new Endpoint(endpointId, split[0]);
                    mGroupIdEndpointIdMap.put(split[1], endpointId);
                    mDiscoveredEndpoints.put(endpointId, endpoint);
                    mDiscoveredGroups.put(endpointId, split[1]);
                    mServiceCallback.onGroupDiscovered(split[1], split[0]);
                } else {
                    return;
                }
            }
        }
        DLog.d(TAG, "e onEndpointFound", "");
    }

    @Override
    public void onEndpointLost(String endpointId) {
        DLog.d(TAG, "s onEndpointLost", "endpointid " + endpointId + " Stored groupid " + mGroupIdEndpointIdMap.get(mGroupId));

        // Looked up before removal; it is null for an endpoint that was never recorded.
        String groupId = mDiscoveredGroups.get(endpointId);
        // The endpoint of the current group is kept so that joinGroup and reconnects can still
        // reach it; all others are removed and reported lost.
        if (!endpointId.equals(mGroupIdEndpointIdMap.get(mGroupId))) {
            mDiscoveredEndpoints.remove(endpointId);
            mDiscoveredGroups.remove(endpointId);
            mServiceCallback.onGroupLost(groupId);
        }
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo) {

        if (mCreateGroup) {
            DLog.d(TAG, "onConnectionInitiated", "Owner side");

            // Fields are picked by position with a loop, so a name too short for a field leaves it
            // "": index 3 is the passcode, 4 the member UID, 5 the group name.
            String[] memInfo = connectionInfo.getEndpointName().split("\u00b5");
            String passcode = "";
            String grpName = "";
            String memUid = "";

            for (int i = 0; i < memInfo.length; i++) {
                if (i == 3) {
                    passcode = memInfo[i];
                }
                if (i == 5) {
                    grpName = memInfo[i];
                }
                if (i == 4) {
                    memUid = memInfo[i];
                }
            }
            DLog.d(TAG, "onConnectionInitiated", "client no:   " + mGroupManager.getMemberCount());

            // Decision order: an endpoint known from discovery is accepted without checks; at
            // exactly 5 members a UID not already in the member list is rejected; a matching
            // passcode, an empty or matching group name and a non-empty UID are accepted; anything
            // else is rejected.
            if (mDiscoveredEndpoints.containsKey(endpointId)) {

                DLog.d(TAG, "onConnectionInitiated", "Endpoint Reconnecting");
                Endpoint endpoint = mDiscoveredEndpoints.get(endpointId);
                mPendingConnections.put(endpointId, endpoint);
                // connected to endpoint is called in result callback
                mNearbyConnectionsInterface.acceptConnection(mPayloadCallback, endpoint);
            } else if ((mGroupManager.getMemberCount() == 5) && !isEstablishedEndPoint(endpointId, connectionInfo.getEndpointName(), memUid)) {
                DLog.d(TAG, "onConnectionInitiated", "Max no of client connect limit reached ");
                Endpoint endpoint = new Endpoint(endpointId, connectionInfo.getEndpointName());
                mNearbyConnectionsInterface.rejectConnection(endpoint);
            } else if (passcode.equals(mGroupPasscode) && (grpName.equals("") || grpName.equals(mGroupName)) && (null != memUid && !memUid.equals(""))) {
                DLog.d(TAG, "onConnectionInitiated", "Endpoint passcode matched");
                Endpoint endpoint = new Endpoint(endpointId, connectionInfo.getEndpointName());
                // Held as pending until onConnectionResult; the endpoint keeps the client's full
                // name as member info, which connectedToEndpoint later splits.
                mPendingConnections.put(endpointId, endpoint);
                mNearbyConnectionsInterface.acceptConnection(mPayloadCallback, endpoint);
            } else {
                DLog.d(TAG, "onConnectionInitiated", "Endpoint passcode did not match. Or MemUid is Null , MemUid :" + memUid);
                Endpoint endpoint = new Endpoint(endpointId, connectionInfo.getEndpointName());
                mNearbyConnectionsInterface.rejectConnection(endpoint);
            }

        } else {
            DLog.d(TAG, "onConnectionInitiated", "Client side");
            Endpoint endpoint;

            // A discovered endpoint is reused so its member info is the name part taken from the
            // advertisement.
            if (mDiscoveredEndpoints.containsKey(endpointId)) {
                endpoint = mDiscoveredEndpoints.get(endpointId);
            } else {
                endpoint = new Endpoint(endpointId, connectionInfo.getEndpointName());
            }

            // A client accepts only while its own request to the owner is outstanding.
            if (!mIsConnecting) {
                // Not expecting a connection, so reject it.
                mNearbyConnectionsInterface.rejectConnection(endpoint);
            } else {
                mPendingConnections.put(endpointId, endpoint);
                // connected to endpoint is called in result callback
                mNearbyConnectionsInterface.acceptConnection(mPayloadCallback, endpoint);
            }
        }
    }

    // Is the member UID present in the GroupManager member list
    private boolean isEstablishedEndPoint(String endpointId, String memberInfo, String memberUId) {

        DLog.d(TAG, "s isEstablishedEndPoint", "memUid " + memberUId);
        // UIDs compare case-insensitively; a null UID on either side never matches.
        List<MemberInfo> members = mGroupManager.getMemberList();
        for (MemberInfo mem : members) {
            DLog.d(TAG, "isEstablishedEndPoint member Uid: ", mem.getmUid());
            DLog.d(TAG, "isEstablishedEndPoint memberINfo: ", mem.toString());
            if (mem.getmUid() != null && memberUId != null && mem.getmUid().equalsIgnoreCase(memberUId)) {
                return true;
            }
        }

        DLog.d(TAG, "e isEstablishedEndPoint", "");
        return false;
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution result) {


        DLog.d(TAG, "onConnectionResult result.getStatus().getStatusCode() : ", "" + result.getStatus().getStatusCode());
        DLog.d(TAG, "result.getStatus() : ", "" + result.getStatus().toString());


        // Handled when this device had a request outstanding or the result is a success, which
        // also covers incoming connections the owner accepted.
        if (mIsConnecting || result.getStatus().isSuccess()) {
            mIsConnecting = false;

            // Rejection is recognised by status message text and is ignored while a joined client
            // is reconnecting; timers stop and only a client is told it was rejected.
            if (!isClientOutOfProximy() && result.getStatus().getStatusMessage().equalsIgnoreCase("STATUS_CONNECTION_REJECTED")) {
                DLog.d(TAG, "MSG_RETRY_CONNECTION_TIMEOUT, MSG_CONNECTION_TIMEOUT", "remove");
                mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
                mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
                DLog.d(TAG, "ConnectionLifecycleCallback : onConnectionResult ", "Connection failed. Received status is " + result.getStatus().getStatusMessage());
                if (!mCreateGroup) {
                    mServiceCallback.onGroupStatusChanged(mGroupId, endpointId, mPendingConnections.get(endpointId).getMemberInfo(), Const.STATUS_CONNECTION_REJECTED);
                }
            } else if (isSessionOn && !result.getStatus().isSuccess()) {
                Log.d(TAG, "RetryConnection FAILED");
                reTryConnection(endpointId);
            } else { // Success or error case
                DLog.d(TAG, "MSG_RETRY_CONNECTION_TIMEOUT", "remove");
                mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
                mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);

                // An "ERROR" status message is reported to a client with the pending endpoint's
                // member info; every other outcome here is treated as connected.
                if (result.getStatus().getStatusMessage().equalsIgnoreCase("ERROR")) {
                    // Error case
                    DLog.d(TAG, "ConnectionLifecycleCallback : onConnectionResult ", "Connection failed. Received status is " + result.getStatus().getStatusMessage());
                    if (!mCreateGroup && null != mPendingConnections.get(endpointId)) {
                        mServiceCallback.onGroupStatusChanged(mGroupId, endpointId, mPendingConnections.get(endpointId).getMemberInfo(), Const.STATUS_ERROR);
                    }
                } else {
                    // Moves the endpoint out of pending; connectedToEndpoint then registers it and
                    // its UID.
                    Endpoint endpoint = mPendingConnections.remove(endpointId);
                    connectedToEndpoint(endpoint);

                    if (!mCreateGroup) {
                        // Marks the client as joined, which routes later onEndpointFound calls
                        // into the reconnect path, and stops discovery now that it is connected.
                        mGroupJoined = true;
                        mGroupConnected = true;
                        stopDiscovering();
                    }
                    mServiceCallback.onGroupStatusChanged(mGroupId, endpointId, endpoint.getMemberInfo(), Const.STATUS_GROUP_JOIN_SUCCESS);
                }
            }
        }
    }

    // Schedules an out-of-proximity timeout for a client that dropped without announcing it
    private void addOutOfProximityMsg(String endpointId) {
        DLog.d(TAG, "s addOutOfProximityMsg ", "");
        if (isSessionOn) {
            if (mCreateGroup) {
                if (!mDisconnectingClient.contains(endpointId)) {
                    Message msg = new Message();
                    msg.what = MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT;
                    msg.obj = mEndpointUId.get(endpointId);
                    // 600000 ms is 10 minutes; connectedToEndpoint removes the message if the same
                    // UID reconnects first.
                    mTimerHandler.sendMessageDelayed(msg, 600000L);
                    DLog.d(TAG, "onDisconnected : MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT added , for endpoint UID", mEndpointUId.get(endpointId));
                } else {
                    // A client that announced SessionEnding gets no timer, and its entry is
                    // consumed so a later drop schedules one again.
                    mDisconnectingClient.remove(endpointId);
                }
            }
        }
        DLog.d(TAG, "e addOutOfProximityMsg ", "");
    }

    @Override
    public void onDisconnected(String endpointId) {
        DLog.d(TAG, "s onDisconnected", "");
        Endpoint pendingEndpoint = null;
        Endpoint establishedConnectionEndpoint = null;

        addOutOfProximityMsg(endpointId);

        // A client loses its connected state on any disconnect, so Bluetooth re-enable may restart
        // discovery.
        if (!mCreateGroup) {
            mGroupConnected = false;
        }

        // A pending endpoint is looked up but left in mPendingConnections; an established one is
        // removed. An unknown ID returns after the timer step with no report.
        if (mPendingConnections.containsKey(endpointId)) {
            DLog.d(TAG, "Found in mPendingConnections", "");
            pendingEndpoint = mPendingConnections.get(endpointId);
        } else if (mEstablishedConnections.containsKey(endpointId)) {
            DLog.d(TAG, "Found in mEstablishedConnections", "");
            establishedConnectionEndpoint = mEstablishedConnections.get(endpointId);
            mEstablishedConnections.remove(endpointId);
        }
        if (null != pendingEndpoint) {
            mServiceCallback.onGroupStatusChanged(mGroupId, endpointId, pendingEndpoint.getMemberInfo(), Const.STATUS_GROUP_DISCONNECT_SUCCESS);
        } else if (null != establishedConnectionEndpoint) {
            mServiceCallback.onGroupStatusChanged(mGroupId, endpointId, establishedConnectionEndpoint.getMemberInfo(), Const.STATUS_GROUP_DISCONNECT_SUCCESS);
        } else {
            DLog.d(TAG, "e onDisconnected", "");
            return;
        }
        // Passes null for a pending endpoint, so the pending-file sweep runs only for established
        // connections.
        disconnectedFromEndpoint(establishedConnectionEndpoint);
        DLog.d(TAG, "e onDisconnected", "");
    }

    @Override
    public void onConnectionFailed(String endpointID, Status status) {
        DLog.d(TAG, "s onConnectionFailed", "");
        mIsConnecting = false;

        // An out-of-order API call on a client ends the join attempt and stops both timers; other
        // failures retry while a session is on.
        if (status.getStatusMessage().equals("STATUS_OUT_OF_ORDER_API_CALL") && !mCreateGroup) {
            mServiceCallback.onGroupStatusChanged(mGroupId, null, mGroupName, Const.STATUS_GROUP_JOIN_FAILED);
            DLog.d(TAG, "MSG_RETRY_CONNECTION_TIMEOUT", "remove");
            mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
            mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
        } else {
            if (isSessionOn) {
                reTryConnection(endpointID);
            }
            DLog.d(TAG, "e onConnectionFailed", "");
        }
    }

    @Override
    public void onConnectionAcceptFailed(Endpoint endpoint) {
        // Only a client reports the failed accept, using the endpoint's member info.
        if (!mCreateGroup) {
            mServiceCallback.onGroupStatusChanged(mGroupId, endpoint.getId(), endpoint.getMemberInfo(), Const.STATUS_GROUP_JOIN_FAILED);
        }
    }

    @Override
    public void onSentPayloadStatus(@NonNull Status status, String endpoint) {
        // Reported only for established endpoints, with the sender's member info and an empty
        // group ID argument.
        if (mEstablishedConnections.containsKey(endpoint)) {
            DLog.d(TAG, "onSentPayloadStatus ResultCallback ", "mEstablishedConnections.get(endpoint).memberInfo(): " + mEstablishedConnections.get(endpoint).getMemberInfo() + " status.getStatusCode(): " + status.getStatusCode());
            mServiceCallback.onMsgSendStatus("", mEstablishedConnections.get(endpoint).getMemberInfo(), status.getStatusCode());
        }
    }

    @Override
    public void createGroup(String groupId, String name, String passcode, String uniqueId) {
        DLog.d(TAG, "createGroup", "Group Name = " + name + " groupId = " + groupId);
        mCreateGroup = true;
        mGroupId = groupId;
        mGroupName = name;
        mGroupPasscode = passcode;
        mUniqueid = uniqueId;
        // start GAC & then call startAdvertising
        mNearbyConnectionsInterface.createGoogleApiClient();

    }

    @Override
    public void joinGroup(String groupId, String groupName, String memberInfo) {
        DLog.d(TAG, "joinGroup", "Group Name = " + groupName + " groupId " + groupId);
        mCreateGroup = false;
        mGroupId = groupId;
        // Field 2 of the caller's member info is the passcode; the composed name puts it at field
        // 3, where the owner reads it.
        mGroupPasscode = memberInfo.split("\u00b5")[2];
        mMemberInfo = "NoSync\u00b5" + memberInfo + "\u00b5" + groupName;
        DLog.d(TAG, "mMemberInfo", mMemberInfo);
        mGroupName = groupName;
        // Enables retries until the join timeout or the reconnection window clears mRetry.
        mRetry = true;
        DLog.d(TAG, "MSG_RETRY_CONNECTION_TIMEOUT", "remove");
        mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
        mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
        // Any earlier timers are cleared so only this 40-second join timeout is pending.
        mTimerHandler.sendEmptyMessageDelayed(MSG_CONNECTION_TIMEOUT, 40000L);

        // get endpoint id from group id. Directly connect to it.
        final String endPointID = mGroupIdEndpointIdMap.get(mGroupId);

        // A group not seen by discovery has no endpoint ID, so the join fails at once.
        if (null != endPointID) {
            connectToEndpoint(endPointID);
        } else if (!mCreateGroup) {
            mServiceCallback.onGroupStatusChanged(mGroupId, null, null, Const.STATUS_GROUP_JOIN_FAILED);
        }

    }

    public void reTryConnection(final String endPointID) {
        DLog.d(TAG, "reTryConnection, mGroupName: ", mGroupName);
        // Once mRetry is false, nothing is attempted and nothing is reported.
        if (!mRetry) {
            DLog.d(TAG, "reTryConnection", "Max retry done");
        } else {
            if (null != endPointID) {
                // Disconnect & retry after 500 ms.
                mNearbyConnectionsInterface.disconnectConnection(endPointID);
                try {
                    // Sleeps 500 ms on the calling thread between disconnect and reconnect;
                    // connectToEndpoint then ignores the attempt if mIsConnecting is still set.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connectToEndpoint(endPointID);
            } else if (!mCreateGroup) {
                DLog.d(TAG, "reTryConnection", "STATUS_GROUP_JOIN_FAILED");
                mServiceCallback.onGroupStatusChanged(mGroupId, null, null, Const.STATUS_GROUP_JOIN_FAILED);
            }
        }
    }

    @Override
    public void discoverGroups() {
        Log.d(TAG, "s discoverGroups");
        mCreateGroup = false;
        // The client session starts before any connection; if Bluetooth is off, the API client is
        // created from onBluetoothEnabled once it comes on.
        isSessionOn = true;
        mIsDiscoveryTimedOut = false;
        mGroupJoined = false;

        if (mNetworkManager.isBluetoothEnabled()) {
            mNearbyConnectionsInterface.createGoogleApiClient();
        } else {
            mNetworkManager.enableBluetooth();
        }

    }

    @Override
    public void stopDiscoverGroups() {
        // The timed-out flag blocks later discovery restarts, such as after Bluetooth re-enable,
        // until discoverGroups clears it.
        mIsDiscoveryTimedOut = true;
        stopDiscovering();
    }

    @Override
    public void cancelDiscoverGroups() {
        DLog.d(TAG, "cancelDiscoverGroups:", "");
        // Only a client cancels here; it ends the session, stops discovery, drops the API client
        // and both join timers.
        if (!mCreateGroup) {
            isSessionOn = false;
            stopDiscovering();
            mNearbyConnectionsInterface.disconnectGoogleApiClient();

            mIsConnecting = false;
            DLog.d(TAG, "cancelDiscoverGroups: MSG_RETRY_CONNECTION_TIMEOUT", "remove");
            mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
            mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
        }
    }

    @Override
    public void cancelCreatingGroup() {
        // Only the owner cancels here; all owner group state is cleared before advertising and the
        // API client stop.
        if (mCreateGroup) {
            isSessionOn = false;
            mCreateGroup = false;
            mGroupId = null;
            mGroupName = null;
            mGroupPasscode = null;
            mUniqueid = null;
            stopAdvertising();
            mNearbyConnectionsInterface.disconnectGoogleApiClient();
            mIsConnecting = false;
        }

    }

    @Override
    public void cancelJoiningGroup() {
        DLog.d(TAG, "cancelJoiningGroup:", "");
        // Runs only for a client whose group has a known endpoint; isSessionOn and mCreateGroup
        // stay as they are, so discovery state is kept.
        if (!mCreateGroup && null != mGroupId && mGroupIdEndpointIdMap.containsKey(mGroupId)) {
            // disconnect from this group's endpoint
            mNearbyConnectionsInterface.disconnectConnection(mGroupIdEndpointIdMap.get(mGroupId));

            mGroupId = null;
            mGroupName = null;
            mGroupPasscode = null;
            mMemberInfo = null;

            DLog.d(TAG, "cancelJoiningGroup: MSG_RETRY_CONNECTION_TIMEOUT", "remove");
            mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);
            mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
            mIsConnecting = false;
        }
    }


    @Override
    public void sendMessage(List<String> groupMembers, String message) {
        DLog.d(TAG, "s sendMessage", "");
        Payload payload = Payload.fromBytes((message).getBytes());
        // Delivered only to listed endpoint IDs that are currently established.
        send(payload, groupMembers);
        DLog.d(TAG, "e sendMessage", "");
    }

    @Override
    public void destroyGroup() {
        Log.d(TAG, "destroyGroup");

        GoogleApiAvailability.getInstance();
        DLog.e(TAG, "::ckeckForPermission", " Play service version:  " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        // Payloads are cancelled and SessionEnding is queued to every established endpoint first;
        // MSG_DESTROY_GROUP then runs disconnectGroup 100 ms later.
        cancelAllPayload();
        sendSessionEndingMsg();
        mTimerHandler.sendEmptyMessageDelayed(MSG_DESTROY_GROUP, 100);
    }

    public void cancelAllPayload() {
        // Skipped entirely unless the library version constant is above the threshold; map entries
        // are left in place either way.
        if (GOOGLE_PLAY_SERVICES_VERSION_CANCELPAYLOAD < GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) {
            for (String payloadID : mOutgoingPayloadFilenames.keySet()) {
                Log.d(TAG, "Cancel payload: " + payloadID);
                mNearbyConnectionsInterface.cancelPayload(Long.valueOf(payloadID));
            }

            // Incoming FILE payloads still in progress are cancelled by index, since
            // SimpleArrayMap is not iterable by key set.
            int size = mIncomingPayloads.size();
            for (int i = 0; i < size; i++) {
                String payloadID = mIncomingPayloads.keyAt(i);
                Log.d(TAG, "Cancel payload: " + payloadID);
                mNearbyConnectionsInterface.cancelPayload(Long.valueOf(payloadID));
            }
        }
    }

    public void deinitialise() {

        // Stops both roles and drops the API client without touching the session flag or the
        // endpoint maps.
        stopAdvertising();
        stopDiscovering();
        mNearbyConnectionsInterface.disconnectGoogleApiClient();
        mIsConnecting = false;

    }


    private void disconnectGroup() {
        Log.d(TAG, "disconnectGroup : mGroupId " + mGroupId);

        // Clearing isSessionOn first makes the teardown run at most once per session; it is
        // reached from the delayed destroy, the owner's SessionEnding, and the reconnection
        // timeout.
        if (isSessionOn) {
            isSessionOn = false;

            cancelAllPayload();
            disconnectFromAllEndpoints();
            if (mCreateGroup) {
                // The owner cancels every out-of-proximity timer, since removeMessages without an
                // object matches all of them.
                mTimerHandler.removeMessages(MSG_CLIENT_OUT_OF_PROXIMITY_TIMEOUT);
                stopAdvertising();
                mNearbyConnectionsInterface.disconnectGoogleApiClient();
                mIsConnecting = false;

                onDisconnected();

            } else {
                // Clearing the joined flag makes the next onEndpointFound a fresh discovery
                // instead of a reconnect.
                mGroupJoined = false;
                mGroupConnected = false;
                DLog.d(TAG, "disconnectGroup :MSG_RETRY_CONNECTION_TIMEOUT ", "remove");
                mTimerHandler.removeMessages(MSG_CONNECTION_TIMEOUT);
                mTimerHandler.removeMessages(MSG_RETRY_CONNECTION_TIMEOUT);

                stopDiscovering();
                mIsConnecting = false;
                onDisconnected();
            }
            // Cleared after onDisconnected() so the destroy callback still carries the group ID.
            mGroupId = null;
            mGroupManager.setGroupId();
            mEndpointUId.clear();
        }
    }

    public void sendSessionEndingMsg() {
        Log.d(TAG, "s sendSessionEndingMsg");
        // The receiver matches this text with equals, so it must be sent with nothing added.
        String msg = "SessionEnding";

        Set<String> endPoints = mEstablishedConnections.keySet();

        for (String endPoint : endPoints) {
            try {
                send(Payload.fromBytes(msg.getBytes("UTF-8")), endPoint);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "e sendSessionEndingMsg");
    }

    @Override
    public void reJoinGroup() {
        DLog.d(TAG, "s reJoinGroup", "isOwner = " + mCreateGroup + " GroupName = " + mGroupName);
        // disconnect & disable bt
        if (!mCreateGroup) {
            // switch the member info prefix to Sync
            String[] memInfo = mMemberInfo.split("\u00b5");
            mMemberInfo = "Sync";
            for (int i = 1; i < memInfo.length; i++) {
                mMemberInfo = mMemberInfo + "\u00b5" + memInfo[i];
            }
            DLog.d(TAG, "mMemberInfo", mMemberInfo);
            stopDiscovering();
            mIsConnecting = false;
            // Disabling Bluetooth during a session triggers onBluetoothDisabled, which turns it
            // back on; onBluetoothEnabled then restarts discovery so the owner's endpoint can be
            // found and retried.
            mNetworkManager.disableBluetooth();
            // The 10-minute window starts only once; repeated rejoins within it do not extend it.
            if (mTimerHandler.hasMessages(MSG_RETRY_CONNECTION_TIMEOUT)) {
                DLog.d(TAG, "reJoinGroup MSG_RETRY_CONNECTION_TIMEOUT ", "already added");
            } else {
                DLog.d(TAG, "reJoinGroup MSG_RETRY_CONNECTION_TIMEOUT ", "added");
                mTimerHandler.sendEmptyMessageDelayed(MSG_RETRY_CONNECTION_TIMEOUT, 600000L);
            }
        }
        DLog.d(TAG, "e reJoinGroup", "");
    }

    @Override
    public void reCreateGroup() {
        DLog.d(TAG, "reCreateGroup", "isOwner = " + mCreateGroup + " GroupName = " + mGroupName);
        // disconnect & disable bt
        if (isSessionOn && mCreateGroup) {
            stopAdvertising();
            mNearbyConnectionsInterface.disconnectGoogleApiClient();
            mIsConnecting = false;
            isRecreatingGroup = true;
            mNetworkManager.disableBluetooth();
        }
    }

    @Override
    public void startFileTransfer(List<String> groupMembers, String file, String initMemUid) {
        DLog.d(TAG, "startFileTransfer", "start file: " + file);

        Set<String> endPoints = mEstablishedConnections.keySet();

        if (endPoints == null) {
            DLog.d(TAG, "send", "Endpoints null");
        } else {
            // Use for file transfer
            File imageFile = new File(file);
            String filePath = imageFile.getAbsolutePath();

            // Each matching receiver gets its own FILE payload with its own ID, so each can fail,
            // resend or be cancelled independently.
            for (String endPoint : endPoints) {
                for (String checkEndpoint : groupMembers) {
                    if (checkEndpoint.equals(endPoint)) {

                        try {
                            Payload filePayload = Payload.fromFile(imageFile);

                            // Send the filename message as a BYTES payload.
                            String[] file_params = filePath.split("/");
                            String payloadFilenameMessage =
                                    filePayload.getId() + ":" + file_params[file_params.length - 1] + ":" + initMemUid;
                            DLog.d(TAG, "startFileTransfer ", "payloadFilenameMessage : " + payloadFilenameMessage);
                            send(Payload.fromBytes(payloadFilenameMessage.getBytes("UTF-8")), endPoint);

                            // Finally, send the file payload.
                            mOutgoingPayloadFilenames.put(Long.toString(filePayload.getId()), filePath);
                            mOutgoingPayloadEndpoints.put(Long.toString(filePayload.getId()), endPoint);
                            mOutgoingPayloadInitiator.put(Long.toString(filePayload.getId()), initMemUid);
                            send(filePayload, endPoint);
                        } catch (UnsupportedEncodingException e) {
                            DLog.e(TAG, "startFileTransfer", "File read exception " + e.getMessage());
                        } catch (FileNotFoundException e) {
                            // A missing file skips only that receiver, though its header message
                            // has already been sent.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    //For sending to sender the acknowledgement that the receipt was successful
    public void successfulTransfer(String filename, String payloadId, String endpointId) {
        // Format matches the receiver's split with limit 4, which puts the payload ID at index 2
        // whatever the file name contains.
        String s = "FileManagement_successfulTransfer_" + payloadId + "_" + filename;

        try {
            Payload payload = Payload.fromBytes(s.getBytes("UTF-8"));

            ArrayList<String> members = new ArrayList<>();
            members.add(endpointId);
            // Goes through the filtered send, so nothing is sent if the endpoint has already
            // disconnected.
            send(payload, members);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // True once this client has joined a group
    public boolean isClientOutOfProximy() {
        // True from a client's successful connection until disconnectGroup or discoverGroups;
        // while true, onEndpointFound reconnects and a rejection result is treated as a retryable
        // failure.
        return mGroupJoined;
    }

    public void copyFile(File src, File dst) throws IOException {
        DLog.d(TAG, "s copyFile", "");

        // Both streams are closed by try-with-resources, and an existing destination file is
        // overwritten.
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }
}
