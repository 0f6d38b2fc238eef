/*
 * Sets up a session with pictures taken on the camera screen and sent by Bob, opens the reel, and
 * taps its first row to open the image viewer. The tests then check swiping and double-tap zoom, a
 * picture deleted from another thread, a viewer limited to one member's pictures, and whether
 * ending the group starts the main screen and finishes the viewer. setUp fills the fields in
 * order, because each step uses the screen the previous step opened; tearDown closes the session.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.groupshareapp.ui.ImageViewerActivity;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.utils.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The image viewer, opened on the newest of the session's two pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private Session session;
    private String bobs;
    private ExpandedReelViewActivity reel;
    private ImageViewerActivity viewer;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        Screens.takePicture(session.camera, true);
        bobs = session.pictureFromBob("bobs.jpg");
        reel = session.openReel();
        // Laying out the reel list at 480x800 creates its rows; clicking row 0 requests the
        // viewer, which openNext then starts.
        Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view)).getChildAt(0).performClick();
        viewer = Screens.openNext();
        pager = viewer.findViewById(R.id.detailed_image_pager_view);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Every event has down time 0 and a fixed y of 200, so a gesture is described by its action,
     * event time and x alone.
     */
    private static void touch(View view, int action, long time, float x) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 200, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Empties the queue of started-activity intents and counts those that name MainActivity.
     * Calling it once before an action clears earlier starts, so the next call counts only the
     * starts that action caused.
     */
    private static int mainScreensStarted() {
        int started = 0;
        for (Intent next = Screens.next(); next != null; next = Screens.next()) {
            started += new ComponentName(Phone.app(), MainActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        return started;
    }

    @Test
    public void showsThePictureSwipesToTheNextAndZoomsOnDoubleTap() {
        // Bob's 8x6 picture, at its own size.
        assertEquals(8, ((BitmapDrawable) ((TouchImageView) pager.findViewWithTag(0).findViewById(R.id.iv_image))
                .getDrawable()).getBitmap().getWidth());
        // A leftward drag from x 280 to x 40 within 50 ms; the pager is expected to end on item 1.
        touch(pager, MotionEvent.ACTION_DOWN, 0, 280);
        touch(pager, MotionEvent.ACTION_MOVE, 20, 200);
        touch(pager, MotionEvent.ACTION_MOVE, 40, 60);
        touch(pager, MotionEvent.ACTION_UP, 50, 40);
        assertEquals(1, pager.getCurrentItem());

        TouchImageView picture = pager.findViewWithTag(1).findViewById(R.id.iv_image);
        // 1000 and 1100 are multiples of 100 and so give DOWN, while 1010 and 1110 give UP: two
        // taps 100 ms apart at x 150, which make a double tap.
        for (long time : new long[]{1000, 1010, 1100, 1110}) {
            touch(picture, time % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, time, 150);
        }
        assertTrue(picture.isZoomed());
    }

    @Test
    public void aPictureDeletedOnThePhoneLeavesTheReelsAndTheViewerStaysOnItsPicture() throws Exception {
        String later = session.pictureFromBob("later.jpg");
        Phone.idle();
        // Moves to page 1 without animation, so the pager's position before the deletion is known.
        pager.setCurrentItem(1, false);
        new File(later).delete();
        // Reported from another thread, as the engine's file observer does.
        Thread observer = new Thread(() -> session.engine.onImageDeleted(later));
        // join waits until the callback has returned, and the idle that follows runs whatever it
        // posted to the main looper.
        observer.start();
        observer.join();
        Phone.idle();
        // Three pictures before the deletion, so two remain in the pager, the reel list and the
        // camera reel, and the pager stays at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((RecyclerView) reel.findViewById(R.id.group_reel_recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) session.camera.findViewById(R.id.camera_reel)).getAdapter().getItemCount());
    }

    @Test
    public void openedOnOneMembersPicturesItShowsNoneOfAnothers() throws Exception {
        // The first viewer is taken through pause, stop and destroy before the second member row
        // is clicked, which limits the reel to that member; row 0 then opens a new viewer.
        Screens.controller(viewer).pause().stop().destroy();
        Screens.laidOut(reel.findViewById(R.id.group_member_recycler_view)).getChildAt(1).performClick();
        Screens.laidOut(reel.findViewById(R.id.group_reel_recycler_view)).getChildAt(0).performClick();
        viewer = Screens.openNext();
        // The pager still has one page after Bob sends another picture, so this viewer does not
        // take in his pictures.
        session.pictureFromBob("later.jpg");
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.detailed_image_pager_view)).getAdapter().getCount());
    }

    @Test
    public void theSessionEndingThereLeadsToTheStart() {
        // Only the reel and the camera screen are destroyed; the viewer is still alive, so ending
        // the group must both finish it and start the main screen exactly once.
        Screens.controller(reel).pause().stop().destroy();
        Screens.controller(session.camera).pause().stop().destroy();
        mainScreensStarted();
        session.engine.destroyGroup();
        Phone.idleFor(1000);
        assertEquals(1, mainScreensStarted());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aClosedViewerNoLongerEndsALaterSession() {
        // Here the viewer is destroyed first, and ending the group must still start the main
        // screen exactly once.
        Screens.controller(viewer).pause().stop().destroy();
        Screens.controller(reel).pause().stop().destroy();
        mainScreensStarted();
        session.engine.destroyGroup();
        Phone.idleFor(200);
        assertEquals(1, mainScreensStarted());
    }
}
