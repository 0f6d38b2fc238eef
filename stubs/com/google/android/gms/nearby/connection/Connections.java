// Stand-in for Google Play services (com.google.android.gms.nearby.connection.Connections): a
// small working medium inside this process. Each connected GoogleApiClient is an endpoint with an
// id of its own for as long as it stays connected; clients advertise, discover, request, accept or
// reject connections, send BYTES and FILE payloads and disconnect, and every callback and result
// reaches its side through the main looper, as on a phone. The medium belongs to one application
// process: the clients of a new application (a new process, as each Robolectric test is) find
// none of the ones before.
package com.google.android.gms.nearby.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Play services declares Connections as an interface; this stub is a class whose fields hold every
 * endpoint, link and canceled payload id of the medium.
 */
public class Connections {

    public static final class StartAdvertisingResult {
        private final Status mStatus;
        private final String mLocalEndpointName;

        StartAdvertisingResult(Status status, String localEndpointName) {
            mStatus = status;
            mLocalEndpointName = localEndpointName;
        }

        public Status getStatus() {
            return mStatus;
        }

        public String getLocalEndpointName() {
            return mLocalEndpointName;
        }
    }

    private static final Status SUCCESS = new Status(0, "SUCCESS");
    private static final Status REJECTED = new Status(8004, "STATUS_CONNECTION_REJECTED");
    private static final Status NOT_CONNECTED = new Status(8005, "STATUS_NOT_CONNECTED_TO_ENDPOINT");
    private static final Status UNKNOWN = new Status(8011, "STATUS_ENDPOINT_UNKNOWN");

    /** One side's view of a connection to another endpoint. */
    private static final class Link {
        final ConnectionLifecycleCallback lifecycle;
        PayloadCallback payloads;
        Boolean accepted;
        boolean connected;

        Link(ConnectionLifecycleCallback lifecycle) {
            this.lifecycle = lifecycle;
        }
    }

    private static final class Endpoint {
        final GoogleApiClient client;
        final String id;
        String name;
        String serviceId;
        ConnectionLifecycleCallback advertising;
        String discoveryServiceId;
        EndpointDiscoveryCallback discovery;
        final Map<String, Link> links = new HashMap<>();

        Endpoint(GoogleApiClient client, String id) {
            this.client = client;
            this.id = id;
        }
    }

    private Context mProcess;
    private final Map<String, Endpoint> mEndpoints = new LinkedHashMap<>();
    private final Set<Long> mCanceled = new HashSet<>();
    private final Random mRandom = new Random();

    /**
     * AdvertisingOptions are ignored, and a client that already advertises just takes the new name
     * and service id with SUCCESS, whereas Play services applies the options' strategy and answers
     * a second start with an already-advertising status.
     */
    public PendingResult<StartAdvertisingResult> startAdvertising(GoogleApiClient client, String name,
            String serviceId, ConnectionLifecycleCallback callback, AdvertisingOptions options) {
        Endpoint me = endpoint(client);
        me.name = name;
        me.serviceId = serviceId;
        me.advertising = callback;
        for (Endpoint other : mEndpoints.values()) {
            if (other != me && serviceId.equals(other.discoveryServiceId)) {
                found(other.discovery, me);
            }
        }
        return new PendingResult<>(new StartAdvertisingResult(SUCCESS, name));
    }

    public void stopAdvertising(GoogleApiClient client) {
        Endpoint me = find(client);
        if (me != null && me.advertising != null) {
            me.advertising = null;
            lost(me);
        }
    }

    /**
     * DiscoveryOptions are ignored here too, and a repeated start replaces the callback with
     * SUCCESS, where Play services reports that discovery is already running.
     */
    public PendingResult<Status> startDiscovery(GoogleApiClient client, String serviceId,
            EndpointDiscoveryCallback callback, DiscoveryOptions options) {
        Endpoint me = endpoint(client);
        me.discoveryServiceId = serviceId;
        me.discovery = callback;
        for (Endpoint other : mEndpoints.values()) {
            if (other != me && other.advertising != null && serviceId.equals(other.serviceId)) {
                found(callback, other);
            }
        }
        return new PendingResult<>(SUCCESS);
    }

    public void stopDiscovery(GoogleApiClient client) {
        Endpoint me = find(client);
        if (me != null) {
            me.discoveryServiceId = null;
            me.discovery = null;
        }
    }

    public PendingResult<Status> requestConnection(GoogleApiClient client, String name, String endpointId,
            ConnectionLifecycleCallback callback) {
        Endpoint me = endpoint(client);
        Endpoint other = mEndpoints.get(endpointId);
        if (other == null || other == me || other.advertising == null) {
            return new PendingResult<>(UNKNOWN);
        }
        ConnectionLifecycleCallback otherCallback = other.advertising;
        String otherName = other.name;
        me.links.put(endpointId, new Link(callback));
        other.links.put(me.id, new Link(otherCallback));
        post(() -> callback.onConnectionInitiated(endpointId, new ConnectionInfo(otherName)));
        post(() -> otherCallback.onConnectionInitiated(me.id, new ConnectionInfo(name)));
        return new PendingResult<>(SUCCESS);
    }

    public PendingResult<Status> acceptConnection(GoogleApiClient client, String endpointId,
            PayloadCallback callback) {
        return decide(client, endpointId, true, callback);
    }

    public PendingResult<Status> rejectConnection(GoogleApiClient client, String endpointId) {
        return decide(client, endpointId, false, null);
    }

    /** A connection is made when both sides accepted it, and refused to both when either rejected. */
    private PendingResult<Status> decide(GoogleApiClient client, String endpointId, boolean accept,
            PayloadCallback callback) {
        Endpoint me = find(client);
        Endpoint other = mEndpoints.get(endpointId);
        Link mine = me == null ? null : me.links.get(endpointId);
        Link theirs = other == null || me == null ? null : other.links.get(me.id);
        if (mine == null || theirs == null || mine.accepted != null) {
            return new PendingResult<>(UNKNOWN);
        }
        mine.accepted = accept;
        mine.payloads = callback;
        if (theirs.accepted != null) {
            Status result = mine.accepted && theirs.accepted ? SUCCESS : REJECTED;
            if (result == SUCCESS) {
                mine.connected = true;
                theirs.connected = true;
            } else {
                me.links.remove(endpointId);
                other.links.remove(me.id);
            }
            post(() -> mine.lifecycle.onConnectionResult(endpointId, new ConnectionResolution(result)));
            post(() -> theirs.lifecycle.onConnectionResult(me.id, new ConnectionResolution(result)));
        }
        return new PendingResult<>(SUCCESS);
    }

    public void disconnectFromEndpoint(GoogleApiClient client, String endpointId) {
        Endpoint me = find(client);
        if (me != null && me.links.remove(endpointId) != null) {
            unlink(mEndpoints.get(endpointId), me.id);
        }
    }

    public PendingResult<Status> sendPayload(GoogleApiClient client, String endpointId, Payload payload) {
        Endpoint me = find(client);
        Link mine = me == null ? null : me.links.get(endpointId);
        if (mine == null || !mine.connected) {
            return new PendingResult<>(NOT_CONNECTED);
        }
        // The whole payload arrives in one looper step with a single final update, whereas Play
        // services sends progress updates while a transfer runs.
        post(() -> deliver(me, endpointId, mine, payload));
        return new PendingResult<>(SUCCESS);
    }

    /**
     * Cancellation here only counts if the queued delivery has not run yet, and the id is recorded
     * even when no such payload exists; Play services stops a transfer that is in flight.
     */
    public PendingResult<Status> cancelPayload(GoogleApiClient client, long payloadId) {
        mCanceled.add(payloadId);
        return new PendingResult<>(SUCCESS);
    }

    /** Called when a client disconnects: it stops advertising and its connections drop. */
    public void release(GoogleApiClient client) {
        Endpoint me = find(client);
        if (me == null) {
            return;
        }
        mEndpoints.remove(me.id);
        if (me.advertising != null) {
            lost(me);
        }
        for (String otherId : me.links.keySet()) {
            unlink(mEndpoints.get(otherId), me.id);
        }
    }

    private void deliver(Endpoint sender, String receiverId, Link senderLink, Payload payload) {
        Endpoint receiver = mEndpoints.get(receiverId);
        Link receiverLink = receiver == null ? null : receiver.links.get(sender.id);
        int status = PayloadTransferUpdate.Status.FAILURE;
        if (mCanceled.remove(payload.getId())) {
            status = PayloadTransferUpdate.Status.CANCELED;
        } else if (receiverLink != null && receiverLink.connected) {
            try {
                File copy = null;
                if (payload.getType() == Payload.Type.FILE) {
                    copy = File.createTempFile("payload", null);
                    Files.copy(payload.asFile().asJavaFile().toPath(), copy.toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                Payload received = new Payload(payload.getId(), payload.getType(), payload.asBytes(), copy);
                receiverLink.payloads.onPayloadReceived(sender.id, received);
                receiverLink.payloads.onPayloadTransferUpdate(sender.id,
                        new PayloadTransferUpdate(payload.getId(), PayloadTransferUpdate.Status.SUCCESS));
                status = PayloadTransferUpdate.Status.SUCCESS;
            } catch (IOException e) {
                status = PayloadTransferUpdate.Status.FAILURE;
            }
        }
        if (senderLink.payloads != null) {
            senderLink.payloads.onPayloadTransferUpdate(receiverId, new PayloadTransferUpdate(payload.getId(), status));
        }
    }

    /** The other side forgets this endpoint, and hears of it when they were connected. */
    private void unlink(Endpoint other, String id) {
        Link theirs = other == null ? null : other.links.remove(id);
        if (theirs != null && theirs.connected) {
            post(() -> theirs.lifecycle.onDisconnected(id));
        }
    }

    private void found(EndpointDiscoveryCallback discovery, Endpoint advertiser) {
        DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(advertiser.serviceId, advertiser.name);
        post(() -> discovery.onEndpointFound(advertiser.id, info));
    }

    private void lost(Endpoint advertiser) {
        for (Endpoint other : new ArrayList<>(mEndpoints.values())) {
            if (other != advertiser && advertiser.serviceId.equals(other.discoveryServiceId)) {
                EndpointDiscoveryCallback discovery = other.discovery;
                post(() -> discovery.onEndpointLost(advertiser.id));
            }
        }
    }

    private Endpoint find(GoogleApiClient client) {
        for (Endpoint endpoint : mEndpoints.values()) {
            if (endpoint.client == client) {
                return endpoint;
            }
        }
        return null;
    }

    private Endpoint endpoint(GoogleApiClient client) {
        if (client.getContext() != mProcess) {
            mProcess = client.getContext();
            mEndpoints.clear();
            mCanceled.clear();
        }
        Endpoint me = find(client);
        if (me == null) {
            String id;
            do {
                id = Integer.toString(46656 + mRandom.nextInt(1679616 - 46656), 36).toUpperCase();
            } while (mEndpoints.containsKey(id));
            me = new Endpoint(client, id);
            mEndpoints.put(id, me);
        }
        return me;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
