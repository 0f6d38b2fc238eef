/*
 * Runs a group session on a phone whose shadows add a second storage volume, reported as mounted,
 * under a folder in the host's temp directory. One test broadcasts a mount and accepts the storage
 * dialog the camera screen shows; the other sets the card preference before the session starts.
 * Both check that a picture Bob sends is stored under the card's Group Share folder.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.samsung.android.groupshareapp.utils.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The host phone with an SD card in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StorageTest.CardEnvironment.class, StorageTest.CardContext.class})
public class StorageTest {
    // Root of the second volume; both shadows and cardStorePath build their paths under this
    // folder in the host's temp directory.
    static final File CARD = new File(System.getProperty("java.io.tmpdir"), "groupshare-sdcard");
    private Session session;

    /** The card is the phone's second storage volume, and it is mounted. */
    @Implements(Environment.class)
    public static class CardEnvironment extends ShadowEnvironment {
        /**
         * Keeps the default first cache dir and adds a second one on the card, created here so the
         * app can write to it; the card is always index 1.
         */
        @Implementation
        protected static File[] buildExternalStorageAppCacheDirs(String packageName) {
            File cache = new File(CARD, "Android/data/" + packageName + "/cache");
            cache.mkdirs();
            return new File[]{ShadowEnvironment.buildExternalStorageAppCacheDirs(packageName)[0], cache};
        }

        /**
         * Every path reports MEDIA_MOUNTED, so whichever volume the app checks, it sees it as
         * usable.
         */
        @Implementation
        protected static String getStorageState(File path) {
            return Environment.MEDIA_MOUNTED;
        }
    }

    // Replaces ContextImpl by class name and returns a second files dir on the card; unlike the
    // cache dir, this folder is not created.
    @Implements(className = "android.app.ContextImpl")
    public static class CardContext extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{super.getExternalFilesDirs(type)[0], new File(CARD, "Android/data/files")};
        }
    }

    // Each test sets session before anything can fail, and closing it disconnects Bob and destroys
    // the engine.
    @After
    public void tearDown() {
        session.close();
    }

    // For example, <tmp>/groupshare-sdcard/Android/data/<package>/cache/Group Share, which is the
    // Group Share folder inside the card cache dir built by CardEnvironment.
    private String cardStorePath() {
        return new File(CARD, "Android/data/" + Phone.app().getPackageName() + "/cache/Group Share").getPath();
    }

    @Test
    public void aMountedCardBringsTheStorageDialogAndChoosingItMovesTheStorePath() throws Exception {
        session = new Session();
        // The broadcast's data URI is the card folder; idling lets the app react, and the test
        // then expects a dialog fragment tagged "Storage Dialog Fragment" on the camera screen.
        Phone.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(CARD)));
        Phone.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) session.camera.getFragmentManager()
                .findFragmentByTag("Storage Dialog Fragment")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // Accepting the dialog must record "storage_sdcard" under "storage_state" before the path
        // check below.
        assertEquals("storage_sdcard", Common.getStoragePreference("storage_state"));
        assertTrue(session.pictureFromBob("bobs.jpg").startsWith(cardStorePath()));
    }

    @Test
    public void aCardChosenBeforeIsWhereReceivedPicturesGo() throws Exception {
        // Set before Session is created, so the engine starts with the card already chosen and no
        // dialog is clicked.
        Common.setStoragePreference("storage_state", "storage_sdcard");
        session = new Session();
        assertTrue(session.pictureFromBob("bobs.jpg").startsWith(cardStorePath()));
    }
}
