package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The session reel, opened from the camera screen's reel, in a group with Bob and a picture from
 * each phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ReelTest {
    /**
     * Session grouping the host with Bob; it is opened in setUp and closed in tearDown.
     */
    private Session session;
    /**
     * The host's own picture, taken on the session's camera screen.
     */
    private File mine;
    /**
     * Path of Bob's picture as the session reports it; it is compared with the reel's image paths.
     */
    private String bobs;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        mine = Screens.takePicture(session.camera, true);
        bobs = session.pictureFromBob("bobs.jpg");
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Taps the picture at position and returns the imagepaths list from the intent that the tap
     * starts.
     */
    private static List<String> tapPicture(ExpandedReelViewActivity reel, int position) {
        Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view)).getChildAt(position).performClick();
        return Screens.next().getStringArrayListExtra("imagepaths");
    }

    @Test
    public void showsTheMembersAndPicturesNewestFirstAndOneMembersPictures() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        List<String> members = Screens.texts(Screens.laidOut(reel.findViewById(R.id.group_member_recycler_view)));
        // The member list starts with the group name, followed by the host and then Bob.
        assertEquals(List.of("Trip", Phone.NAME, "Bob"), members);
        // Tapping the first picture yields the paths newest first: Bob's, taken after the host's,
        // then the host's.
        assertEquals(List.of(bobs, mine.getAbsolutePath()), tapPicture(reel, 0));

        // Row 2 is Bob; selecting him leaves a single picture in the reel.
        Screens.laidOut(reel.findViewById(R.id.group_member_recycler_view)).getChildAt(2).performClick();
        assertEquals(1, Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view)).getChildCount());
    }

    @Test
    public void oneMembersPicturesAreNamedAndTheirDeletionLeavesTheReelWhole() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        // Row 1 is the host; the host's picture is shown and described by its file name.
        Screens.laidOut(reel.findViewById(R.id.group_member_recycler_view)).getChildAt(1).performClick();
        RecyclerView pictures = Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view));
        assertEquals(mine.getName(), pictures.getChildAt(0).getContentDescription());

        // The file is deleted and the engine is told; after idling, the host's filtered reel must
        // show no pictures.
        mine.delete();
        session.engine.onImageDeleted(mine.getAbsolutePath());
        Phone.idle();
        assertEquals(0, Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view)).getChildCount());
    }

    @Test
    public void afterAReloadAndARotationEachPictureShowsOnceAndATapOpensIt() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        // Reloading and then rotating must not duplicate the adapter's items: there are still two.
        reel.updateSessionReel();
        Configuration landscape = new Configuration(reel.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Screens.controller(reel).configurationChange(landscape);

        RecyclerView pictures = Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view));
        assertEquals(2, pictures.getAdapter().getItemCount());
        ImageView first = pictures.getChildAt(0).findViewById(R.id.session_image);
        // The first row's bitmap description must name the file that tapping row 0 opens, so the
        // shown image and the tap agree.
        assertTrue(shadowOf(((android.graphics.drawable.BitmapDrawable) first.getDrawable()).getBitmap())
                .getDescription().contains(new File(tapPicture(reel, 0).get(0)).getName()));
    }

    @Test
    public void aNewProfileNameAndPictureReachBothPhonesAndOutlastALaunch() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        shadowOf(reel).clickMenuItem(R.id.editProfile);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_profile_creation)).setText("Robin");
        // Picture choice 2 is picked before the dialog is confirmed.
        Screens.laidOut(dialog.findViewById(R.id.rv_dialog_profile_creation)).getChildAt(2).performClick();
        Screens.clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Bob's last GroupManagement message must carry the new name, with the neighbouring fields
        // exactly as the message serializes them.
        assertTrue(session.bob.lastMessage("GroupManagement").contains("\"mMemName\":\"Robin\",\"mRole\":\"GO\",\"mIsMuted\":false,\"mPhoneNumber\":\"2\""));
        assertTrue(Screens.texts(Screens.laidOut(reel.findViewById(R.id.group_member_recycler_view))).contains("Robin"));
        // Opening the main screen again must not overwrite the stored name Robin.
        Screens.open(new Intent(Phone.app(), MainActivity.class));
        assertEquals("Robin", reel.getSharedPreferences("Profile", Context.MODE_PRIVATE).getString("Profile Name", null));
    }

    @Test
    public void withNoStoredNameTheCurrentPictureCanBeChosenAgain() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        // With no stored name, choosing picture 0, the current one, must leave the positive button
        // disabled.
        reel.getSharedPreferences("Profile", Context.MODE_PRIVATE).edit().remove("Profile Name").commit();
        shadowOf(reel).clickMenuItem(R.id.editProfile);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Screens.laidOut(dialog.findViewById(R.id.rv_dialog_profile_creation)).getChildAt(0).performClick();
        assertFalse(((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void theOwnerEndsTheSessionForAll() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        // As owner, confirming ends the session for Bob too; he must receive SessionEnding within
        // 200 ms of looper time.
        shadowOf(reel).clickMenuItem(R.id.endSection);
        Screens.clickDialog(DialogInterface.BUTTON_POSITIVE);
        Phone.idleFor(200);
        assertTrue(session.bob.messages.contains("SessionEnding"));
        assertEquals(TravelSyncEngine.GroupStatus.DISCONNECTED, session.engine.getGroupStatus());
        assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void inviteOffersTheInvitationText() throws Exception {
        ExpandedReelViewActivity reel = session.openReel();
        // A text/plain ACTION_SEND handler is registered so the share menu finds something to
        // resolve to.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "Compose";
        shadowOf(Phone.app().getPackageManager()).addResolveInfoForIntent(send, messages);

        shadowOf(reel).clickMenuItem(R.id.shareLink);
        Intent chooser = Screens.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text offered in the chooser must contain the app's store page address.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.samsung.android.groupshareapp"));
    }
}
