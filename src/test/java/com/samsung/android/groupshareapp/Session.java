package com.samsung.android.groupshareapp;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;

import java.io.File;
import java.util.List;

/**
 * A group created from the app's start, its camera screen open, and Bob, a member.
 */
public class Session {
    public final TravelSyncEngine engine;
    public final CameraActivity camera;
    public final Peer bob;

    public Session() throws Exception {
        engine = Phone.start();
        camera = Screens.createGroup("Trip", "1234");
        bob = new Peer("Bob", "bob-uid");
        bob.discover();
        bob.join("1234", "Trip", false);
    }

    public void close() {
        bob.client.disconnect();
        engine.onDestroy();
    }

    /** Bob sends a picture; the path that it is stored under here. */
    public String pictureFromBob(String name) throws Exception {
        bob.sendFile(bob.connected.get(0), Screens.jpeg(new File(Phone.app().getCacheDir(), name)));
        List<String> fromBob = engine.getFilePaths(bob.uid);
        return fromBob.get(fromBob.size() - 1);
    }

    public ExpandedReelViewActivity openReel() throws Exception {
        Screens.tap(camera, R.id.camera_reel_layout);
        return Screens.openNext();
    }
}
