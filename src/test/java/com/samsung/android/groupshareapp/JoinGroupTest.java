/*
 * Drives the join-group flow on the host phone from start to finish. setUp starts the engine and a
 * peer phone, Olivia, which advertises a group; openJoin goes from the main screen to the join
 * screen, and enterPin opens the first listed row and submits a passcode. Each test then checks
 * what follows: the discovered list, the camera screen and the engine status after a right
 * passcode, or the message or dialog for a wrong pin, a full group, a timeout or leaving. tearDown
 * disconnects Olivia and destroys the engine so that one test's connections do not reach the next.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;
import com.samsung.android.groupshareapp.ui.phone.TravelSyncGroupListAdapter;
import com.samsung.android.groupshareapp.utils.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {
    /**
     * The engine service started by Phone.start; tests read its group status after each join or
     * leave.
     */
    private TravelSyncEngine engine;
    private Peer olivia;
    private JoinGroupActivity join;

    @Before
    public void setUp() {
        engine = Phone.start();
        olivia = new Peer("Olivia", "olivia-uid");
    }

    @After
    public void tearDown() {
        // Only Olivia is disconnected here, so any test that makes a second peer disconnects that
        // peer itself.
        olivia.client.disconnect();
        engine.onDestroy();
    }

    /** Main screen, Join, and the phone's system turning Bluetooth back on for the discovery. */
    private void openJoin() throws Exception {
        Screens.click(Screens.mainScreen(), R.id.join_group);
        join = Screens.openNext();
        Phone.bluetoothStateBroadcast();
    }

    private RecyclerView list() {
        // Fetched anew on every call rather than held, since rows come and go as groups are found
        // and lost.
        return Screens.laidOut(join.findViewById(R.id.lv_discovered_groups));
    }

    private void enterPin(String pin) {
        // Clicking the row's name area opens its passcode field; getChildAt(0) is the first row,
        // so with several groups listed the pin goes to whichever group is first.
        list().getChildAt(0).findViewById(R.id.join_group_name_passcode_ll).performClick();
        ((EditText) list().getChildAt(0).findViewById(R.id.et_jg_item_passcode)).setText(pin);
        // The action bar's done button submits the passcode typed in the open row.
        Screens.click(join, R.id.actionbar_done_btn);
    }

    /** Olivia's group joined from the main screen; the camera screen that opens. */
    private CameraActivity joinParty() throws Exception {
        // The advertised name shows as Party in the list, includes Olivia's uid and ends with
        // 4321, the passcode the right-pin tests enter.
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        enterPin("4321");
        // One second of looper time lets the connection and the move to the camera screen run
        // before openNext reads the next screen.
        Phone.idleFor(1000);
        return Screens.openNext();
    }

    @Test
    public void listsGroupsAsTheyAreFoundAndLostAndJoinsWithThePin() throws Exception {
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        assertTrue(Screens.texts(list()).contains("Party"));
        // A second peer advertises while the join screen is open, so the list must grow without
        // being reopened.
        Peer quinn = new Peer("Quinn", "quinn-uid");
        quinn.advertise("Picnic_777_quinn-uid_1111");
        assertTrue(Screens.texts(list()).contains("Picnic"));
        // Once Quinn's client disconnects and the looper idles, the list must drop Picnic.
        quinn.client.disconnect();
        Phone.idle();
        assertFalse(Screens.texts(list()).contains("Picnic"));

        // With Picnic gone, Party is row 0, so the pin goes to Olivia's group.
        enterPin("4321");
        Phone.idleFor(1000);
        assertTrue(Screens.openNext() instanceof CameraActivity);
        assertEquals(TravelSyncEngine.GroupStatus.CONNECTED, engine.getGroupStatus());
    }

    @Test
    public void aMemberLeavesTheSessionFromTheReel() throws Exception {
        CameraActivity camera = joinParty();
        Screens.tap(camera, R.id.camera_reel_layout);
        ExpandedReelViewActivity reel = Screens.openNext();

        // The endSection item first asks for confirmation, with the leave-session text, before
        // anything is sent.
        shadowOf(reel).clickMenuItem(R.id.endSection);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(reel.getString(R.string.leave_group_share_session)));
        Screens.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // 200 ms of looper time lets SessionEnding reach Olivia and the engine disconnect.
        Phone.idleFor(200);
        assertTrue(olivia.messages.contains("SessionEnding"));
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, engine.getGroupStatus());
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void outOfRangeForGoodTheTimeOutDialogEndsTheGroupAndLeadsToTheStart() throws Exception {
        CameraActivity camera = joinParty();
        // Olivia goes away, two Bluetooth state broadcasts follow, and then 600000 ms (ten
        // minutes) of looper time pass, so the connection-timeout dialog can appear.
        olivia.client.disconnect();
        Phone.bluetoothStateBroadcast();
        Phone.bluetoothStateBroadcast();
        Phone.idleFor(600000);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(camera.getString(R.string.group_share_connection_timeout)));
        // The camera screen stays open until the dialog is answered; its positive button is what
        // ends the group.
        assertFalse(camera.isFinishing());
        Screens.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, engine.getGroupStatus());
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void aGroupLostAboveTheOpenRowKeepsThatRowThroughARotation() throws Exception {
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        Peer quinn = new Peer("Quinn", "quinn-uid");
        quinn.advertise("Picnic_777_quinn-uid_1111");
        // Row 1 is Picnic, below Party; its passcode field is opened and then laid out before
        // Party, above it, is lost.
        list().getChildAt(1).findViewById(R.id.join_group_name_passcode_ll).performClick();
        list();
        olivia.client.disconnect();
        Phone.idle();
        // Losing Party moves Picnic from index 1 to 0; after the rotation, the adapter's current
        // item must still be Picnic.
        RuntimeEnvironment.setQualifiers("land");
        Screens.controller(join).configurationChange();
        assertEquals("Picnic", ((TravelSyncGroupListAdapter) list().getAdapter()).getCurrentItem().getGroupName());
        // tearDown disconnects only Olivia, so Quinn is disconnected here.
        quinn.client.disconnect();
    }

    @Test
    public void aRotationBeforeThePermissionsAreGrantedKeepsTheScreen() throws Exception {
        // With coarse location refused, the join screen opens without its permissions, and the
        // rotation must not finish it.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        join = Screens.open(new Intent(Phone.app(), JoinGroupActivity.class));
        RuntimeEnvironment.setQualifiers("land");
        Screens.controller(join).configurationChange();
        assertFalse(join.isFinishing());
    }

    @Test
    public void aWrongPinIsShownAsIncorrect() throws Exception {
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        enterPin("9999");
        assertTrue(Screens.texts(list()).contains(join.getString(R.string.jg_incorrect_pin)));
        // Indented under the group's name, as the row's other lines.
        assertEquals(Common.getPx(join, 50), list().getChildAt(0).findViewById(R.id.tv_jg_incorrect_passcode).getLeft());
    }

    @Test
    public void aFullGroupShowsItsMessage() throws Exception {
        // answer false makes Olivia reject the request; the screen then shows the max-clients
        // toast, formatted with 5, and finishes.
        olivia.answer = false;
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        enterPin("4321");
        assertEquals(join.getString(R.string.jg_max_clients_reached, 5), ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
    }

    @Test
    public void noGroupFoundAndAJoinThatTimesOutShowTheirMessages() throws Exception {
        openJoin();
        // With no group advertised, 40 s of looper time runs past the discovery wait, and the
        // no-groups toast is shown.
        Phone.idleFor(40000);
        assertEquals(join.getString(R.string.no_near_by_groups_found), ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());

        // answer null leaves the request unanswered, so after another 40 s the join times out
        // instead of connecting or being refused; openJoin runs again because the first join
        // screen has finished.
        olivia.answer = null;
        olivia.advertise("Party_555_olivia-uid_4321");
        openJoin();
        enterPin("4321");
        Phone.idleFor(40000);
        assertEquals(join.getString(R.string.joingroup_activity_time_out), ShadowToast.getTextOfLatestToast());
    }
}
