/*
 * Runs the engine that the app builds under Robolectric, against simulated peers that each hold a
 * Nearby client. It checks group creation, joining, file spread, reconnection and ending from both
 * sides. Events turns the engine's callbacks into strings, so assertions match on those lines,
 * while each Peer records what it found, received and was told. Steps are followed by Phone.idle
 * or a timed idle of the main looper, so the engine's posted work has run before the checks.
 */
package com.samsung.android.groupshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.nearby.Nearby;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.Events;
import com.samsung.android.groupshareapp.Peer;
import com.samsung.android.groupshareapp.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The engine as the app builds it, with peers that reach it through the Nearby stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelSyncEngineTest {
    private TravelSyncEngine engine;
    private final Events events = new Events();
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void setUp() {
        engine = Phone.start();
        // Names the package and the reel screen that the engine's notification opens.
        engine.setComponentForNotification("com.samsung.android.groupshareapp",
                "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
        engine.addListener(events);
    }

    @After
    public void tearDown() {
        // Every peer made through peer() is disconnected, including peers that a test dropped and
        // brought back, before the engine is destroyed.
        for (Peer peer : peers) {
            peer.client.disconnect();
        }
        engine.onDestroy();
    }

    private Peer peer(String name) {
        // The uid is derived from the name; for example, Bob gets bob-uid, which the tests then
        // match in file keys.
        Peer peer = new Peer(name, name.toLowerCase() + "-uid");
        peers.add(peer);
        return peer;
    }

    private Peer member(String name) {
        Peer peer = peer(name);
        peer.discover();
        // The arguments are passcode, group name and a flag; members joining the first time pass
        // false, and back() passes true.
        peer.join("1234", "Trip", false);
        return peer;
    }

    private static File picture(String name) throws Exception {
        File file = new File(Phone.app().getCacheDir(), name);
        // The content is the name's own bytes, so each picture is non-empty and differs from the
        // others.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private void send(File file) {
        // sendFile takes a modifiable list of absolute paths.
        engine.sendFile(new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
        Phone.idle();
    }

    @Test
    public void createdGroupAdmitsAPeerWithItsPasscodeAndRefusesOthers() {
        engine.createGroup("Trip", "1234");
        Phone.idle();
        assertTrue(events.contains("created Trip"));

        Peer bob = member("Bob");
        // The advertised name is the group name, a number, the owner's uid and the passcode,
        // joined by underscores.
        assertTrue(bob.found.values().iterator().next().matches("Trip_\\d+_" + Phone.UID + "_1234"));
        assertEquals(Collections.singletonList("SUCCESS"), bob.results);
        String members = bob.lastMessage("GroupManagement");
        assertTrue(members.contains(Phone.NAME) && members.contains("Bob"));

        Peer eve = peer("Eve");
        eve.discover();
        eve.join("0000", "Trip", false);
        // A wrong passcode yields a single rejection result and no success.
        assertEquals(Collections.singletonList("STATUS_CONNECTION_REJECTED"), eve.results);
    }

    @Test
    public void joinsADiscoveredGroupWithItsPasscodeOnly() {
        // The advertised name carries the passcode 4321, against which the engine's joinGroup
        // calls are checked.
        peer("Olivia").advertise("Party_555_olivia-uid_4321");
        engine.discoverGroups();
        Phone.idle();
        assertTrue(events.contains("discovered 555 Party"));

        engine.joinGroup("555", "Party", "9999", "Host");
        Phone.idle();
        // A wrong passcode is reported through onGroupJoinFailed instead of a join.
        assertTrue(events.contains("joinFailed 1005"));

        engine.joinGroup("555", "Party", "4321", "Host");
        Phone.idle();
        assertTrue(events.contains("joined Party"));
        assertEquals(TravelSyncEngine.GroupStatus.CONNECTED, engine.getGroupStatus());

        // The session time counts from the join.
        engine.destroyGroup();
        // Ending the session is not instant, so the looper is idled for 200 ms before the destroy
        // callback is checked.
        Phone.idleFor(200);
        assertTrue(events.contains("destroyed"));
        assertTrue(events.sessionTime < 60);
    }

    @Test
    public void filesReachEveryMemberAndAMembersFileIsStoredAndPassedOn() throws Exception {
        engine.createGroup("Trip", "1234");
        Phone.idle();
        Peer bob = member("Bob");
        Peer carol = member("Carol");

        File mine = picture("mine.jpg");
        send(mine);
        // Peers key received files as name:sender uid.
        assertTrue(bob.files.containsKey("mine.jpg:" + Phone.UID));
        assertTrue(carol.files.containsKey("mine.jpg:" + Phone.UID));
        assertEquals(Phone.UID, engine.getFilePaths().get(mine.getAbsolutePath()));

        // Bob's only connection is the engine's device.
        bob.sendFile(bob.connected.get(0), picture("bobs.jpg"));
        String received = events.starting("received bob-uid ").get(0).substring("received bob-uid ".length());
        // Files received from members are stored under DCIM/Group Share/.
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Group Share/";
        assertTrue(received.startsWith(storePath) && new File(received).exists());
        assertEquals("bob-uid", engine.getFilePaths().get(received));
        // Carol gets Bob's file under its stored name. Bob's map holds only mine.jpg, so his own
        // file is not sent back to him.
        assertTrue(carol.files.containsKey(new File(received).getName() + ":bob-uid"));
        assertEquals(1, bob.files.size());
    }

    @Test
    public void aFileThatCannotBeStoredIsNeitherReportedNorAcknowledged() throws Exception {
        engine.createGroup("Trip", "1234");
        Phone.idle();
        Peer bob = member("Bob");
        // With the time stamp put before it, the name is too long for the store's file system.
        bob.sendFile(bob.connected.get(0), picture("x".repeat(240) + ".jpg"));
        assertTrue(events.starting("received").isEmpty());
        // No transfer acknowledgement is sent to Bob either.
        assertNull(bob.lastMessage("FileManagement_successfulTransfer"));
    }

    private static void back(Peer peer) {
        peer.connect();
        peer.discover();
        // true marks a member that is coming back, unlike the first join.
        peer.join("1234", "Trip", true);
    }

    @Test
    public void aMemberBackInRangeReceivesWhatItMissed() throws Exception {
        engine.createGroup("Trip", "1234");
        Phone.idle();
        Peer bob = member("Bob");
        // Out of range for five minutes, back, and out again a minute later: the ten minutes
        // count from the latest drop.
        bob.client.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        back(bob);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        bob.client.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        // Sent while Bob has been away for five minutes since his latest drop.
        send(picture("missed.jpg"));
        // Nothing reaches him while he is away.
        assertTrue(bob.files.isEmpty());

        back(bob);
        // The missed picture is delivered when he returns.
        assertTrue(bob.files.containsKey("missed.jpg:" + Phone.UID));
    }

    @Test
    public void aMemberOutOfRangeRejoinsOnItsOwnAndSendsWhatItTookMeanwhile() throws Exception {
        Peer olivia = peer("Olivia");
        olivia.advertise("Party_555_olivia-uid_4321");
        engine.discoverGroups();
        Phone.idle();
        engine.joinGroup("555", "Party", "4321", "Host");
        Phone.idle();
        String host = olivia.connected.get(0);
        // Olivia, as owner, sends the membership, in which the engine's device appears under its
        // uid Phone.UID.
        olivia.send(host, GroupInfo.getStringObject(new GroupInfo("555", "Party", 2, "GO", 0, Arrays.asList(
                new MemberInfo("555", "555", "Owner\u00b5Olivia\u00b50\u00b54321\u00b5olivia-uid", "GO", false, true, null, 0),
                new MemberInfo(host, "555", "NoSync\u00b5Host\u00b50\u00b54321\u00b5" + Phone.UID + "\u00b5Party",
                        "Member", false, true, null, 0)))));

        // The owner's side drops the link.
        Nearby.Connections.disconnectFromEndpoint(olivia.client, host);
        Phone.idle();
        assertEquals(TravelSyncEngine.GroupStatus.OUT_OF_PROXIMITY, engine.getGroupStatus());
        // A picture taken while out of range is held back.
        send(picture("away.jpg"));
        Phone.bluetoothStateBroadcast();
        // After two Bluetooth state broadcasts, the engine is connected again and the held picture
        // has reached the owner.
        Phone.bluetoothStateBroadcast();
        assertEquals(TravelSyncEngine.GroupStatus.CONNECTED, engine.getGroupStatus());
        assertTrue(olivia.files.containsKey("away.jpg:" + Phone.UID));
    }

    @Test
    public void endingTheSessionTellsTheMembersAndANewGroupCanFollow() {
        engine.createGroup("Trip", "1234");
        Phone.idle();
        Peer bob = member("Bob");

        engine.destroyGroup();
        // The 200 ms let the end notice go out before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(bob.messages.contains("SessionEnding"));
        assertTrue(events.contains("destroyed"));
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, engine.getGroupStatus());

        engine.createGroup("Again", "5678");
        Phone.idle();
        assertTrue(events.contains("created Again"));
        Peer dan = peer("Dan");
        dan.discover();
        dan.join("5678", "Again", false);
        // The new group's member list holds this device and Dan but not Bob from the ended group.
        assertTrue(dan.lastMessage("GroupManagement").contains(Phone.NAME));
        assertFalse(dan.lastMessage("GroupManagement").contains("Bob"));
    }
}
