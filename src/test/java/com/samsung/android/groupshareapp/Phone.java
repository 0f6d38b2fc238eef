package com.samsung.android.groupshareapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.groupshare.ui.main.TravelSyncEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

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
        Application app = app();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UID);
        BluetoothAdapter.getDefaultAdapter().setName(NAME);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBuild.setManufacturer("samsung");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TravelSyncEngine engine = Robolectric.setupService(TravelSyncEngine.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TravelSyncEngine.class),
                engine.onBind(null));
        return engine;
    }

    /** The phone's system reports the Bluetooth state that the app switched to. */
    public static void bluetoothStateBroadcast() {
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.getDefaultAdapter().getState()));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
