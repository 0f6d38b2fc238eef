/*
 * Forwards battery status broadcasts to the camera screen through a single receiver that is
 * registered and unregistered on the owning CameraActivity. Each battery-changed intent goes to
 * that activity's handleBatteryChanged. Calls must pair up, with register before unregister,
 * because unregistering a receiver that is not registered makes the platform throw.
 */
package com.samsung.android.groupshareapp.broadcastutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.samsung.android.groupshareapp.ui.phone.CameraActivity;

public class GroupshareBroadcastReceiver {
    private static final String TAG =  GroupshareBroadcastReceiver.class.getSimpleName();
    protected CameraActivity mCameraContext = null;

    public GroupshareBroadcastReceiver(CameraActivity cameraContext){
        mCameraContext = cameraContext;
    }

    /**
     * Null intents or actions are ignored, and a null owner is skipped; every action is logged,
     * but only the battery action is acted on.
     */
    private  BroadcastReceiver mGenericReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null){
                String actionIntent = intent.getAction();
                Log.d(TAG, "onReceive [" + actionIntent + "]");
                if (Intent.ACTION_BATTERY_CHANGED.equals(actionIntent)) {
                    if(mCameraContext != null) {
                        mCameraContext.handleBatteryChanged(intent);
                    }
                }
            }
        }
    };

    public void registerGenericReceiver(){
        Log.d(TAG, "registerGenericReceiver");

        IntentFilter intentFilter = new IntentFilter();
        // Battery-changed is a sticky broadcast, so the latest status reaches onReceive right
        // after registering.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if(mCameraContext != null) {
            mCameraContext.registerReceiver(mGenericReceiver, intentFilter);
        }
    }

    public void unregisterGenericReceiver(){
        Log.d(TAG, "unregisterGenericReceiver");

        if(mCameraContext != null) {
            mCameraContext.unregisterReceiver(mGenericReceiver);
        }

    }
}
