package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private TravelSyncEngine engine;
    private CameraActivity camera;
    private Peer bob;

    @Before
    public void setUp() throws Exception {
        engine = Phone.start();
        camera = Screens.createGroup("Trip", "1234");
        bob = new Peer("Bob", "bob-uid");
        bob.discover();
        bob.join("1234", "Trip", false);
    }

    @After
    public void tearDown() {
        bob.client.disconnect();
        engine.onDestroy();
    }

    private int reelSize() {
        return ((RecyclerView) camera.findViewById(R.id.camera_reel)).getAdapter().getItemCount();
    }

    @Test
    public void aPictureTakenIsSharedAndShownInTheReel() throws Exception {
        File picture = Screens.takePicture(camera, true);
        assertTrue(bob.files.containsKey(picture.getName() + ":" + Phone.UID));
        assertEquals(1, reelSize());
    }

    @Test
    public void aCancelledPictureSendsNothing() throws Exception {
        Screens.takePicture(camera, false);
        assertTrue(bob.files.isEmpty());
        assertEquals(0, reelSize());
    }

    @Test
    public void aLowBatteryIsWarnedOfOnce() {
        int toastsBefore = ShadowToast.shownToastCount();
        for (int level : new int[]{50, 10, 5}) {
            camera.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            Phone.idle();
        }
        assertEquals(1, ShadowToast.shownToastCount() - toastsBefore);
        assertEquals(camera.getString(R.string.low_battery), ShadowToast.getTextOfLatestToast());
    }
}
