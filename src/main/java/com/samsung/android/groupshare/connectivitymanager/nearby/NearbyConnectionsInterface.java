/*
 * Wraps one GoogleApiClient, built with the Nearby Connections and LocationServices APIs, and
 * passes Nearby results and connection events on to a single listener. Call setListener first,
 * because the callbacks use mListener without a null check. Then call createGoogleApiClient and
 * wait for onGACConnectionSuccess before advertising, discovering or requesting connections, since
 * those calls pass mGoogleApiClient unchecked. Advertising and outgoing requests share one
 * ConnectionLifecycleCallback. That means both the host and the joining side get initiation,
 * result and disconnection through the same listener methods. Each side then settles an initiated
 * connection with acceptConnection or rejectConnection.
 */
package com.samsung.android.groupshare.connectivitymanager.nearby;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.Strategy;
import com.samsung.android.groupshare.utils.DLog;

public class NearbyConnectionsInterface implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private final String TAG = NearbyConnectionsInterface.class.getSimpleName();
    /**
     * Advertising and discovery both use this strategy, because Nearby only matches peers that use
     * the same strategy.
     */
    private static final Strategy STRATEGY = Strategy.P2P_STAR;

    /**
     * Used only to build the GoogleApiClient.
     */
    private Context sContext;
    private NearbyConnectionsCallbacks mListener;
    /**
     * Passed to both startAdvertising and startDiscovery, so discoverers find only advertisers
     * that use this exact string.
     */
    private String mServiceId = "com.samsung.android.groupshare.GROUP_SERVICE_ID";
    /**
     * Null until createGoogleApiClient runs, and null again after disconnectGoogleApiClient.
     */
    private GoogleApiClient mGoogleApiClient = null;

    public NearbyConnectionsInterface(Context context) {
        sContext = context;
    }

    /**
     * Receives the outcomes of the Nearby calls below, usually from their result callbacks or from
     * the shared lifecycle callback.
     */
    public interface NearbyConnectionsCallbacks {
        void onGACConnectionSuccess();

        void onGACConnectionSuspended();

        void onGACConnectionFailed(@NonNull ConnectionResult connectionResult);

        void onAdvertisingSuccess();

        void onAdvertisingFailed(@NonNull Connections.StartAdvertisingResult status);

        void onDiscoveryFailed(@NonNull Status status);

        // callback method will called after call requestConnection()
        void onConnectionInitiated(String endpoint, ConnectionInfo connectionInfo);

        void onEndpointFound(String endpointID, DiscoveredEndpointInfo info);

        void onEndpointLost(String endpointID);

        void onConnectionFailed(String endpoint, Status status);

        void onSentPayloadStatus(@NonNull Status status, String endpoint);

        // callback method will called after call acceptConnection() or rejectConnection()
        void onConnectionResult(String endpoint, ConnectionResolution connectionResolution);

        void onDisconnected(String endpoint);

        void onDiscoverySuccess();

        /**
         * Gets the whole Endpoint rather than an id, because acceptConnection keeps the Endpoint
         * it was given.
         */
        void onConnectionAcceptFailed(Endpoint endpoint);
    }

    /**
     * Must be called before any Nearby call or connect, since every callback here calls mListener
     * directly.
     */
    public void setListener(NearbyConnectionsCallbacks listener) {
        mListener = listener;
    }

    /**
     * Builds the client only once and connects it only when it is neither connected nor
     * connecting. If the client is still connecting, nothing more happens here, and success
     * arrives later through the pending connect.
     */
    public void createGoogleApiClient() {
        DLog.d(TAG, "createGoogleApiClient", "");
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(sContext)
                    .addApi(Nearby.CONNECTIONS_API)
                    .addApi(LocationServices.API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .build();
        } else {
            DLog.d(TAG, "createGoogleApiClient", "mGoogleApiClient !null");
        }
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            DLog.d(TAG, "createGoogleApiClient", "is Connected " + mGoogleApiClient.isConnected());
            mGoogleApiClient.connect();
        } else {
            // An already-connected client fires no new onConnected, so it is called by hand to
            // make sure the listener still gets onGACConnectionSuccess.
            if (mGoogleApiClient.isConnected()) {
                onConnected(null);
            }
        }
    }

    /**
     * Disconnects and drops the client, so the next createGoogleApiClient builds a new one.
     */
    public void disconnectGoogleApiClient() {
        DLog.d(TAG, "s disconnectGoogleApiClient", "");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            // busy-wait until the client reports it is no longer connected
            while (mGoogleApiClient.isConnected()) {

            }
            DLog.d(TAG, "disconnectGoogleApiClient", "done");
            // With the client null, stopAdvertising, stopDiscovery and cancelPayload do nothing.
            // Calls that pass the client unchecked receive null.
            mGoogleApiClient = null;
        }
        DLog.d(TAG, "e disconnectGoogleApiClient", "");
    }


    /**
     * Returns null before createGoogleApiClient and after disconnectGoogleApiClient.
     */
    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * The bundle is null when createGoogleApiClient calls this directly. Success is reported only
     * if the client really reports itself connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        DLog.d(TAG, "onConnected", "");
        if (mGoogleApiClient.isConnected()) {
            mListener.onGACConnectionSuccess();
        } else {
            DLog.d(TAG, "GAC", "not connected");
        }

    }

    /**
     * The cause code is only logged. The listener is told about a suspension whatever the cause,
     * including values other than the two checked.
     */
    @Override
    public void onConnectionSuspended(int i) {
        DLog.d(TAG, "onConnectionSuspended", "message i " + i);
        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.d(TAG, "CAUSE_SERVICE_DISCONNECTED");
        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.d(TAG, "CAUSE_NETWORK_LOST");
        }

        mListener.onGACConnectionSuspended();

    }

    /**
     * Passes on the full ConnectionResult, so the listener can inspect its error code.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        DLog.d(TAG, "onConnectionFailed ", connectionResult.getErrorMessage() + " " + connectionResult.getErrorCode());
        mListener.onGACConnectionFailed(connectionResult);
    }

    /**
     * The four values are joined with underscores into the advertised endpoint name. For example,
     * "Team", "G1", "U9" and "1234" become "Team_G1_U9_1234". Incoming requests arrive through the
     * shared lifecycle callback.
     */
    public void startAdvertising(String groupName, String groupID, String uniqueID, String groupPasscode) {
        // the advertised endpoint name carries the group data, passcode included
        Nearby.Connections.startAdvertising(mGoogleApiClient,
                groupName + "_" + groupID + "_" + uniqueID + "_" + groupPasscode,
                mServiceId, mConnectionLifecycleCallback, new AdvertisingOptions(STRATEGY))
                .setResultCallback(new ResultCallback<Connections.StartAdvertisingResult>() {
                    @Override
                    public void onResult(@NonNull Connections.StartAdvertisingResult status) {
                        // On success only the length of the local endpoint name is logged, not the
                        // name itself.
                        if (status.getStatus().isSuccess()) {
                            DLog.d(TAG, "ResultCallback ", "advertising started endpoint size = "
                                    + status.getLocalEndpointName().length());
                            mListener.onAdvertisingSuccess();
                        } else {
                            mListener.onAdvertisingFailed(status);
                        }
                    }
                });
    }

    /**
     * Skipped when the client is null or not connected, so this is safe to call during teardown.
     */
    public void stopAdvertising() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Nearby.Connections.stopAdvertising(mGoogleApiClient);
        }
    }

    /**
     * Found and lost endpoints go to the listener together with the Nearby endpoint id. A
     * successful start leads to no listener call here; only a failed start is reported.
     */
    public void startDiscovery() {
        DLog.d(TAG, "s startDiscovery", "");
        Nearby.Connections.startDiscovery(mGoogleApiClient, mServiceId, new EndpointDiscoveryCallback() {
            @Override
            public void onEndpointFound(String endpointId, DiscoveredEndpointInfo
                    discoveredEndpointInfo) {
                DLog.d(TAG, "EndpointDiscoveryCallback ", "onEndpointFound " + " endpointId " + endpointId +
                        " serviceId " + discoveredEndpointInfo.getServiceId() + " size = " +
                        discoveredEndpointInfo.getEndpointName().length());
                mListener.onEndpointFound(endpointId, discoveredEndpointInfo);
            }

            @Override
            public void onEndpointLost(String endpointId) {
                DLog.d(TAG, "EndpointDiscoveryCallback ", "onEndpointLost " + " endpointId " + endpointId);
                mListener.onEndpointLost(endpointId);
            }
        }, new DiscoveryOptions(STRATEGY))
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (!status.isSuccess()) {
                            mListener.onDiscoveryFailed(status);
                        }
                    }
                });
        DLog.d(TAG, "e startDiscovery", "");
    }

    /**
     * Skipped when the client is null or not connected.
     */
    public void stopDiscovery() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Nearby.Connections.stopDiscovery(mGoogleApiClient);
        }
    }

    /**
     * memInfo is sent as this device's endpoint name; the remote side reads it through
     * ConnectionInfo.getEndpointName in its onConnectionInitiated. endpointID is final so the
     * result callback can report which request failed. A successful request is not reported here;
     * progress comes through the lifecycle callback.
     */
    public void requestConnection(String memInfo, final String endpointID) {
        DLog.d(TAG, "requestConnection", "memInfo " + memInfo);
        Nearby.Connections.requestConnection(mGoogleApiClient, memInfo, endpointID, mConnectionLifecycleCallback)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (!status.isSuccess()) {
                            DLog.d(TAG, "requestConnection ", "requestConnection failed. status is " + status.getStatusMessage());
                            mListener.onConnectionFailed(endpointID, status);
                        }
                    }
                });
    }

    /**
     * payloadCallback receives the payloads this endpoint sends once the connection is
     * established. Only a failed accept is reported, by passing the Endpoint back.
     */
    protected void acceptConnection(PayloadCallback payloadCallback, final Endpoint endpoint) {
        DLog.e(TAG, "acceptConnection ", "client join request" + endpoint);
        Nearby.Connections.acceptConnection(mGoogleApiClient, endpoint.getId(), payloadCallback)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        if (!status.isSuccess()) {
                            mListener.onConnectionAcceptFailed(endpoint);
                        }
                    }
                });
    }

    /**
     * The result of the rejection is ignored, so the listener hears nothing from this call itself.
     */
    protected void rejectConnection(final Endpoint endpoint) {
        DLog.d(TAG, "rejectConnection", endpoint.toString());
        Nearby.Connections.rejectConnection(mGoogleApiClient, endpoint.getId())
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    /**
     * Uses the client without a null check, so it expects a live client.
     */
    protected void disconnectConnection(String endpointID) {
        Log.d(TAG, "disconnect : endpoint = " + endpointID);
        Nearby.Connections.disconnectFromEndpoint(mGoogleApiClient, endpointID);
    }

    /**
     * Every send result, success or failure, goes to the listener with the target endpoint id, so
     * the caller can tell which endpoint it belongs to.
     */
    public void sendPayload(final String endpoint, Payload payload) {
        Nearby.Connections.sendPayload(mGoogleApiClient, endpoint, payload)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        mListener.onSentPayloadStatus(status, endpoint);
                    }
                });

    }

    /**
     * payloadId is unboxed to the long the Nearby API expects, so a null value throws a
     * NullPointerException when the client is not null.
     */
    public void cancelPayload(Long payloadId) {
        if (mGoogleApiClient != null) {
            Nearby.Connections.cancelPayload(mGoogleApiClient, payloadId);
        }
    }

    /**
     * Shared by startAdvertising and requestConnection, so each lifecycle event reaches the same
     * listener methods whichever side started the connection.
     */
    private final ConnectionLifecycleCallback mConnectionLifecycleCallback =
            new ConnectionLifecycleCallback() {
                @Override
                public void onConnectionInitiated(String endpoint, ConnectionInfo connectionInfo) {
                    DLog.d(TAG, "ConnectionLifecycleCallback : onConnectionInitiated ", "endpointId is " + endpoint + " endpointName is " + connectionInfo.getEndpointName());
                    mListener.onConnectionInitiated(endpoint, connectionInfo);
                }

                @Override
                public void onConnectionResult(String endpoint, ConnectionResolution result) {
                    DLog.d(TAG, "ConnectionLifecycleCallback : onConnectionResult ", "endpointId is " + endpoint + " result is " + result.getStatus().getStatusMessage());
                    mListener.onConnectionResult(endpoint, result);
                }

                @Override
                public void onDisconnected(String endpoint) {
                    // Calls disconnectFromEndpoint for the lost endpoint before telling the
                    // listener, so local Nearby state is released first.
                    DLog.d(TAG, "ConnectionLifecycleCallback : onDisconnected ", "Unexpected disconnection from endpoint " + endpoint);
                    disconnectConnection(endpoint);
                    mListener.onDisconnected(endpoint);
                    DLog.d(TAG, "ConnectionLifecycleCallback->onDisconnected", "e");
                }
            };
}
