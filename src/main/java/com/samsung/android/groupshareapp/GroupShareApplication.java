/*
 * Holds process-wide state for the app as a singleton and reacts to SD card changes. onCreate
 * records the instance, takes a first snapshot of SD card paths and registers a receiver for media
 * broadcasts. Code elsewhere reports the foreground activity through setCurrentActivity. The
 * receiver branches on that activity's type. When the card is removed or unmounted, it switches
 * storage to internal and refreshes the screen. When a card is mounted, it asks the user where to
 * store files. The class also keeps small shared flags, a session time and a lazily created
 * analytics instance.
 */
package com.samsung.android.groupshareapp;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.MemoryStatus;

import java.util.List;

public class GroupShareApplication extends Application {
    private static final String TAG = GroupShareApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static GroupShareApplication sIntance;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Plain flag read and written by callers outside this class.
     */
    private boolean isDialogIsShowing;

    public boolean isSdcardInsertOrRemoved() {
        return isSdcardInsertOrRemoved;
    }

    public void setSdcardInsertOrRemoved(boolean sdcardInsertOrRemoved) {
        isSdcardInsertOrRemoved = sdcardInsertOrRemoved;
    }

    /**
     * This class only ever sets this to true, on both removal and mount.
     */
    private boolean isSdcardInsertOrRemoved;

    /**
     * Latest activity handed in through setCurrentActivity; it may be null, and every receiver
     * branch checks it before use.
     */
    private Activity activity;
    private long sessionTime;

    private StorageChangeDialog mStoragechangeDialogFragment;

    public static GroupShareApplication getInstance() {
        return sIntance;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.activity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return this.activity;
    }


    public List<String> getmSdcardPath() {
        return mSdcardPath;
    }

    public void setmSdcardPath(List<String> mSdcardPath) {
        this.mSdcardPath = mSdcardPath;
    }

    private List<String> mSdcardPath;

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.d(TAG, "onCreate", "");

        sIntance = this;
        // Initial snapshot of SD card paths; it is taken again when a mount broadcast arrives.
        mSdcardPath = MemoryStatus.getSdCardPaths(this, false);

        IntentFilter lIntentFilter = new IntentFilter();
        lIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        lIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        lIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        lIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        lIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        lIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI, and a filter with no data scheme would not
        // match intents that carry data.
        lIntentFilter.addDataScheme("file");
        registerReceiver(mSDCardStateChangeListener, lIntentFilter);
    }

    @Override
    public void onTerminate() {
        DLog.d(TAG, "onTerminate", "");
        super.onTerminate();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mSDCardStateChangeListener);
    }

    public BroadcastReceiver mSDCardStateChangeListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Removal and unmount are handled the same way: storage falls back to internal and
            // both memory-alert flags are cleared.
            if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED) ||
                    action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)) {
                Log.d(TAG, "registerSDCardStateChangeListener");
                setSdcardInsertOrRemoved(true);
                Common.setStoragePreference("storage_state", "storage_internal");
                Common.setShowMemoryAlertDialoginMainActivity(false);
                Common.setShowMemoryAlertDialoginJoinActivity(false);
                // Only the expanded reel and camera screens get their session reel refreshed. The
                // store path is reset for any non-null activity.
                if (getCurrentActivity() != null) {
                    if (getCurrentActivity() instanceof ExpandedReelViewActivity) {
                        ((ExpandedReelViewActivity) getCurrentActivity()).updateSessionReel();
                    }
                    else if (getCurrentActivity() instanceof CameraActivity) {
                        // The progress indicator is shown only when the layout manager exists, so
                        // it always comes with a reel refresh.
                        if (((CameraActivity) getCurrentActivity()).mCameraLayoutManager != null) {
                            Common.showProgress(getCurrentActivity());
                            ((CameraActivity) getCurrentActivity()).mCameraLayoutManager.updateSessionReel();
                        }
                    }
                    // The false argument selects the internal location, matching the
                    // "storage_internal" preference set above.
                    Common.setTravelSyncFileStorePath(getCurrentActivity(), false);
                }

            } else if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)) {
                setSdcardInsertOrRemoved(true);
                // Paths are read again because the newly mounted card may change the list.
                mSdcardPath = MemoryStatus.getSdCardPaths(getCurrentActivity(),false);
                setmSdcardPath(mSdcardPath);
                // Any memory alert still on screen is closed once a card is available.
                if(Common.mMemoryAlertDialog != null && Common.mMemoryAlertDialog.isShowing()){
                    Common.mMemoryAlertDialog.dismiss();
                }

                // The join flag ends up true only when the join screen is in front; otherwise it
                // is cleared.
                if (getCurrentActivity() != null &&
                        getCurrentActivity() instanceof JoinGroupActivity) {
                    Common.setShowMemoryAlertDialoginJoinActivity(true);

                } else {
                    Common.setShowMemoryAlertDialoginJoinActivity(false);

                }
                // The main screen shows its own storage dialog. Any other non-null activity gets a
                // StorageChangeDialog on its fragment manager. With no current activity, no dialog
                // appears.
                if(getCurrentActivity()!= null &&  getCurrentActivity() instanceof MainActivity) {
                    Common.setShowMemoryAlertDialoginMainActivity(true);

                    ((MainActivity) getCurrentActivity()).showStorageLocationdialog();
                } else if(getCurrentActivity() != null){
                    FragmentManager fragManager = getCurrentActivity().getFragmentManager();
                    mStoragechangeDialogFragment = new StorageChangeDialog();
                    mStoragechangeDialogFragment.show(fragManager, "Storage Dialog Fragment");
                    Common.setShowMemoryAlertDialoginMainActivity(false);
                }



            }

        }

    };

    public boolean isDialogIsShowing() {
        return isDialogIsShowing;
    }

    public void setDialogIsShowing(boolean dialogIsShowing) {
        isDialogIsShowing = dialogIsShowing;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    /**
     *
     * @param context
     * To get the single object for FireBase Analytics.
     */
    public FirebaseAnalytics getFirebaseAnalytics(Context context) {
        // Created on the first call only, so later calls return the same instance whatever context
        // they pass.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return mFirebaseAnalytics;
    }
}
