package com.samsung.android.groupshare.connectivitymanager;

import java.util.List;

/**
 * Abstract calls for communication service
 */
public abstract class Service<SC extends ServiceCallback> {

    /**
     * ConnectivityManager compares BuildConfig.SERVICE_TYPE to these with a case-sensitive equals.
     * "NearBy" selects Nearby; "Nearby" would match nothing and leave no service created.
     */
    protected static final String TYPE_NEARBY = "NearBy";
    protected static final String TYPE_WIFIDIRECT = "WiFiDirect";
    protected static final String TYPE_MHS = "MHS";

    /**
     * Set once in the constructor. Subclasses report all group, message and file events through
     * this reference.
     */
    protected SC mServiceCallback; // Reference holder to service callbacks

    /**
     * Subclasses must chain to this constructor because the no-argument one is private. The
     * callback is stored without a null check.
     */
    public Service(SC callback) {
        this();
        mServiceCallback = callback;
    }

    private Service() { } // Private constructor cannot be used from outside, use this only to ensure usage of class specific constructor

    /*
     **********************************************************************
     *  APIs for Service Provider
     **********************************************************************
     */

    /**
     * Service API to call for creating a group
     * @param groupId group id
     * @param groupName group name
     * @param passcode passcode
     * @param ownerUid owner unique id
     */
    public abstract void createGroup(String groupId, String groupName, String passcode, String ownerUid);

    /**
     * Service API to call for destroying a group
     */
    public abstract void destroyGroup();

    /**
     * Service API to call for discovering peers to connect to them
     */
    public abstract void discoverGroups();

    /**
     * Service API to cancel groups discovery
     */
    public abstract void cancelDiscoverGroups();
    /**
     * Service API to cancel groups creating
     */
    public abstract void cancelCreatingGroup();

    /**
     * Service API to cancel joining a group
     */
    public abstract void cancelJoiningGroup();
    /**
     * Service API to join a peer given the details of the peer
     *
     * @param groupId id of the discovered group
     * @param groupName group name
     * @param memberInfo this member's info, which carries the passcode
     */
    public abstract void joinGroup(String groupId, String groupName, String memberInfo);

    /**
     * Service API to create a new group with existing group details
     */
    public abstract void reCreateGroup();

    /**
     * Service API to rejoin the old group with existing group details
     */
    public abstract void reJoinGroup();

    /**
     * Service API to send a message to connected peers
     * @param peerDevices recipients
     * @param msg message
     */
    public abstract void sendMessage(List<String> peerDevices, String msg);

    /**
     * Setter API for the directory where received files are stored
     *
     * @param directory : Complete directory path
     */
    public abstract void setFileStorePath(String directory);

    /**
     * Service API to start a file transfer to peer device
     *
     * @param peerDevices recipients
     * @param file file name with path
     * @param initiatorUid device uid of the phone that took the file
     */
    public abstract void startFileTransfer(List<String> peerDevices, String file, String initiatorUid);

    /**
     * Service API to stop discovering groups
     */
    public abstract void stopDiscoverGroups();
}
