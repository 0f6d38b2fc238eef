/*
 * Exercises the camera screen within a Session that is built before each test and closed after it.
 * The tests cover a picture that is taken or cancelled, the reel's count, the foreground
 * notification while the screen is stopped, and the low-battery toast.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;

import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    private int reelSize() {
        // Reads the item count from the adapter on camera_reel, which reflects the list that
        // CameraLayoutManager fills.
        return ((RecyclerView) session.camera.findViewById(R.id.camera_reel)).getAdapter().getItemCount();
    }

    @Test
    public void aPictureTakenIsSharedAndShownInTheReel() throws Exception {
        // The flag is true here, and the cancelled case below passes false.
        File picture = Screens.takePicture(session.camera, true);
        assertTrue(session.bob.files.containsKey(picture.getName() + ":" + Phone.UID));
        assertEquals(1, reelSize());
    }

    @Test
    public void aCancelledPictureSendsNothing() throws Exception {
        Screens.takePicture(session.camera, false);
        assertTrue(session.bob.files.isEmpty());
        assertEquals(0, reelSize());
    }

    @Test
    public void inTheBackgroundTheNotificationCountsPicturesAndOpensTheReel() throws Exception {
        // Pausing and stopping the screen sends the pictures that arrive next to the notification.
        Screens.controller(session.camera).pause().stop();
        session.pictureFromBob("one.jpg");
        session.pictureFromBob("two.jpg");
        Notification notification = shadowOf(session.engine).getLastForegroundNotification();
        // The expected text is built from the count 2, one for each picture received.
        assertEquals(session.camera.getString(R.string.travelSync_no_of_images_received, 2),
                notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's pending intent leads to the reel screen.
        assertTrue(Screens.open(open) instanceof ExpandedReelViewActivity);
    }

    @Test
    public void aLowBatteryIsWarnedOfOnce() {
        int toastsBefore = ShadowToast.shownToastCount();
        // The levels 50, 10 and 5 out of 100 are sent in turn; only one toast may result across
        // both low readings.
        for (int level : new int[]{50, 10, 5}) {
            session.camera.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            Phone.idle();
        }
        assertEquals(1, ShadowToast.shownToastCount() - toastsBefore);
        assertEquals(session.camera.getString(R.string.low_battery), ShadowToast.getTextOfLatestToast());
    }
}
