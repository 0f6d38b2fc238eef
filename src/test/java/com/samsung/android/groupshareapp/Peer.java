/*
 * Plays a second phone against the app over Nearby Connections, using its own client. It can
 * advertise a group name, or discover groups and join the first one found, and it answers incoming
 * connection requests as the answer field says. Incoming byte payloads are kept as messages; a
 * message of the form id:name:initiator is paired with the file payload of that id, which goes
 * into files once its transfer update reports success. Each call that reaches Nearby idles the
 * main looper so that the callbacks have run before it returns.
 */
package com.samsung.android.groupshareapp;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;
import com.samsung.android.groupshare.utils.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Another phone near the host, driven through the Nearby stand-in as the app drives it, speaking
 * the app's protocol: advertised name, member info, file-name message, file payload.
 */
public class Peer extends PayloadCallback {
    public final String name;
    public final String uid;
    /**
     * Replaced on every connect; tests disconnect it to make this phone go away.
     */
    public GoogleApiClient client;
    /** How this phone answers a connection request: accept, reject, or (null) not at all. */
    public Boolean answer = true;
    /** Advertised names of the endpoints found, by endpoint id. */
    public final Map<String, String> found = new LinkedHashMap<>();
    /**
     * Endpoint ids whose connection result succeeded; an id is removed again on disconnect.
     */
    public final List<String> connected = new ArrayList<>();
    /**
     * Status message of every connection result, in order, whether it succeeded or not.
     */
    public final List<String> results = new ArrayList<>();
    /**
     * Text of every byte payload received, in order of arrival.
     */
    public final List<String> messages = new ArrayList<>();
    /** Received files, by the file-name message ("name:initiator") that came with each. */
    public final Map<String, File> files = new LinkedHashMap<>();
    /**
     * File payloads waiting for their transfer to finish, keyed by payload id.
     */
    private final Map<Long, Payload> mIncoming = new HashMap<>();
    /**
     * The "name:initiator" announced for a payload id by a file-name message.
     */
    private final Map<Long, String> mNames = new HashMap<>();

    private final ConnectionLifecycleCallback mLifecycle = new ConnectionLifecycleCallback() {
        @Override
        public void onConnectionInitiated(String endpointId, ConnectionInfo info) {
            // Autoboxed true and false are the cached Boolean.TRUE and FALSE, so == works here;
            // null matches neither branch and leaves the request unanswered.
            if (answer == Boolean.TRUE) {
                // This Peer becomes the payload callback for the accepted connection.
                Nearby.Connections.acceptConnection(client, endpointId, Peer.this);
            } else if (answer == Boolean.FALSE) {
                Nearby.Connections.rejectConnection(client, endpointId);
            }
        }

        @Override
        public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
            results.add(resolution.getStatus().getStatusMessage());
            if (resolution.getStatus().isSuccess()) {
                connected.add(endpointId);
            }
        }

        @Override
        public void onDisconnected(String endpointId) {
            connected.remove(endpointId);
        }
    };

    public Peer(String name, String uid) {
        this.name = name;
        this.uid = uid;
        // The client is built and connected as soon as the peer exists, so advertise or discover
        // can be called right away.
        connect();
    }

    public void connect() {
        client = new GoogleApiClient.Builder(Phone.app()).addApi(Nearby.CONNECTIONS_API).build();
        client.connect();
        Phone.idle();
    }

    public void advertise(String advertisedName) {
        // Advertises with the app's service id and P2P_STAR; connection requests go to mLifecycle.
        Nearby.Connections.startAdvertising(client, advertisedName, Config.SERVICE_ID, mLifecycle,
                new AdvertisingOptions(Strategy.P2P_STAR));
        Phone.idle();
    }

    public void discover() {
        Nearby.Connections.startDiscovery(client, Config.SERVICE_ID, new EndpointDiscoveryCallback() {
            @Override
            public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
                found.put(endpointId, info.getEndpointName());
            }

            @Override
            public void onEndpointLost(String endpointId) {
                found.remove(endpointId);
            }
        }, new DiscoveryOptions(Strategy.P2P_STAR));
        Phone.idle();
    }

    /** Joins the first group found, as a member that is new ("NoSync") or back ("Sync"). */
    public void join(String passcode, String groupName, boolean sync) {
        // Fields are joined by the micro sign: sync flag, name, a literal 0, passcode, uid and
        // group name; join("4321", "Party", false) for a peer named Ann with uid a gives NoSync,
        // Ann, 0, 4321, a, Party.
        String memberInfo = (sync ? "Sync" : "NoSync") + "\u00b5" + name + "\u00b50\u00b5" + passcode + "\u00b5" + uid
                + "\u00b5" + groupName;
        // Uses the first endpoint in found order; if found is empty, next() throws
        // NoSuchElementException, so discover must have found a group first.
        Nearby.Connections.requestConnection(client, memberInfo, found.keySet().iterator().next(), mLifecycle);
        Phone.idle();
    }

    public void send(String endpointId, String message) {
        Nearby.Connections.sendPayload(client, endpointId, Payload.fromBytes(message.getBytes(StandardCharsets.UTF_8)));
        Phone.idle();
    }

    public void sendFile(String endpointId, File file) throws FileNotFoundException {
        Payload payload = Payload.fromFile(file);
        // The file-name message is sent before the file so the receiver can pair the two by
        // payload id; payload 42 carrying a.jpg from uid u gives 42:a.jpg:u.
        send(endpointId, payload.getId() + ":" + file.getName() + ":" + uid);
        Nearby.Connections.sendPayload(client, endpointId, payload);
        Phone.idle();
    }

    /**
     * Scans all messages and keeps the last one that starts with prefix; returns null if none
     * does.
     */
    public String lastMessage(String prefix) {
        String last = null;
        for (String message : messages) {
            if (message.startsWith(prefix)) {
                last = message;
            }
        }
        return last;
    }

    @Override
    public void onPayloadReceived(String endpointId, Payload payload) {
        if (payload.getType() == Payload.Type.BYTES) {
            String message = new String(payload.asBytes(), StandardCharsets.UTF_8);
            messages.add(message);
            // Only a message that splits into exactly three parts at colons counts as a file-name
            // message; its first part must parse as a long, or Long.valueOf throws.
            String[] fileName = message.split(":");
            if (fileName.length == 3) {
                mNames.put(Long.valueOf(fileName[0]), fileName[1] + ":" + fileName[2]);
            }
        } else {
            // Payloads that are not bytes are held until their transfer update arrives.
            mIncoming.put(payload.getId(), payload);
        }
    }

    @Override
    public void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update) {
        // remove returns null for updates on byte payloads or unknown ids, and those updates are
        // ignored; a failed transfer drops the payload. A file that arrived without a file-name
        // message is stored under a null key.
        Payload payload = mIncoming.remove(update.getPayloadId());
        if (payload != null && update.getStatus() == PayloadTransferUpdate.Status.SUCCESS) {
            files.put(mNames.get(update.getPayloadId()), payload.asFile().asJavaFile());
        }
    }
}
