/*
 * Sets up the simulated host phone that every test starts from, and gives tests looper helpers to
 * run queued work. start resets the screen controllers, then sets the device id, the Bluetooth
 * name and state, the manufacturer, and mounted storage with free space. It also grants the app's
 * permissions and registers a media store, makes async tasks run inline, and starts the engine so
 * that binding to it yields that same instance. It must run before any screen is opened.
 */
package com.samsung.android.groupshareapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/**
 * The host phone as a phone has it: its id, Bluetooth name and maker, mounted storage with room,
 * the app's permissions granted, and the system that runs the engine service for whoever binds it.
 */
public final class Phone {
    public static final String UID = "host-phone-id";
    public static final String NAME = "Host phone";

    private Phone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static TravelSyncEngine start() {
        // Screens holds controllers in a static collection, which would otherwise carry over from
        // the previous test.
        Screens.CONTROLLERS.clear();
        Application app = app();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UID);
        BluetoothAdapter.getDefaultAdapter().setName(NAME);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBuild.setManufacturer("samsung");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // External storage root reports 1000000 blocks, of which 500000 are free and 500000
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // AsyncTasks run on the calling thread as soon as they are executed, so their results are
        // in place without idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One engine instance is both returned and bound: every bindService to TravelSyncEngine
        // receives this instance's binder, so the screens and the test share its state.
        TravelSyncEngine engine = Robolectric.setupService(TravelSyncEngine.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TravelSyncEngine.class),
                engine.onBind(null));
        return engine;
    }

    /** The phone's media store: it indexes a file that an app asks it to scan, and gives its uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method, the reply is the file named by arg as a file uri under
            // EXTRA_STREAM.
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries return no cursor, and inserts, deletes and updates change nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's system reports the Bluetooth state that the app switched to. */
    public static void bluetoothStateBroadcast() {
        // Sends the adapter's current state, so after the app switches Bluetooth the receivers see
        // that new state; the idle then delivers the broadcast.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.getDefaultAdapter().getState()));
        idle();
    }

    /**
     * Runs everything already due on the main looper without moving its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by millis and runs each task that falls due, so tests
     * reach timeouts without waiting in real time.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
