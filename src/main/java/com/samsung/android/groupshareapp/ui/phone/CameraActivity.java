/*
 * Runs a group session's camera screen around a bound TravelSyncEngine. onCreate checks three
 * permissions, then starts and binds the engine; onServiceConnected registers this activity as a
 * listener, shows the group name and builds the CameraLayoutManager. The shutter picks a
 * timestamped file path and hands it to the camera app, and onActivityResult either sends that
 * file through the engine or deletes it. Engine callbacks refresh the reel. isOutOfRange, set on
 * disconnect and cleared on join, decides whether the end of a group leads straight back to
 * MainActivity or waits for the reconnection-failed dialog.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.broadcastutils.GroupshareBroadcastReceiver;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.UiConstants;
import com.samsung.android.groupshareapp.utils.Common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The screen of a running group: its shutter asks the phone's camera app for a picture, which is
 * shared with the group, and its reel shows the session's latest pictures.
 */
public class CameraActivity extends AppCompatActivity implements TravelSyncEngine.GroupCallbackListener,
        View.OnClickListener {
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Only results that carry this code are sent or deleted in onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Battery percentage at and below which the low battery warning is given.
     */
    private static final int LOW_BATTERY_LEVEL = 15;

    /**
     * Null until the engine is bound.
     */
    public CameraLayoutManager mCameraLayoutManager;
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected.
     */
    private TravelSyncEngine mTravelSyncEngineService;
    private GroupshareBroadcastReceiver mBroadcastReceiver;
    /**
     * Set by the shutter and read in onActivityResult to know which file to send or delete.
     */
    private String mPicturePath;
    /**
     * Set by onBackPressed, then read and reset in onPause, so one back press affects only the
     * next pause.
     */
    private boolean isBackPressed;
    /**
     * Never reset, so after the first warning, later low readings show no toast while this
     * activity lives.
     */
    private boolean isLowBatteryWarned;
    private boolean isOutOfRange;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mTravelSyncEngineService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mTravelSyncEngineService = ((TravelSyncEngine.MyBinder) service).getService();
            // Registered here and removed in onDestroy before unbinding.
            mTravelSyncEngineService.addListener(CameraActivity.this);
            mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp",
                    "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
            // The screen is visible, so the engine's notification is turned off.
            mTravelSyncEngineService.setNotificationOff();
            ((TextView) findViewById(R.id.camera_group_name)).setText(mTravelSyncEngineService.getGroupName());
            // Built only once the engine is bound, because it needs the engine; until then
            // updateSessionReel does nothing.
            mCameraLayoutManager = new CameraLayoutManager(CameraActivity.this, mTravelSyncEngineService);
            mCameraLayoutManager.updateSessionReel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The phone's camera app needs the camera permission this app declares.
        if (!checkIfPermissionsGranted()) {
            // Finishing here skips every registration, so onDestroy finds the receiver and the
            // engine null and undoes nothing.
            finish();
        } else {
            // Marked in the current task here, and marked out again in onDestroy only on this same
            // branch, where mBroadcastReceiver is set.
            Common.setActivityStateInPreference(this, UiConstants.CAMERA_ACTIVITY_ID, UiConstants.ACTIVITY_IN_CURRENT_TASK);
            findViewById(R.id.shutter_button).setOnClickListener(this);
            mBroadcastReceiver = new GroupshareBroadcastReceiver(this);
            mBroadcastReceiver.registerGenericReceiver();
            Intent serviceIntent = new Intent(this, TravelSyncEngine.class);
            // Starting the service before binding keeps the engine running after onDestroy
            // unbinds, since a started service outlives its bindings.
            startService(serviceIntent);
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private boolean checkIfPermissionsGranted() {
        // All three permissions must be granted; any one missing returns false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is the current one while resumed and is cleared to null on pause.
        GroupShareApplication.getInstance().setCurrentActivity(this);
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.setNotificationOff();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupShareApplication.getInstance().setCurrentActivity(null);
        // Leaving by back turns no notification on; any other pause does.
        if (!isBackPressed && mTravelSyncEngineService != null) {
            mTravelSyncEngineService.setNotificationOn();
        }
        isBackPressed = false;
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        // The flag is set before super, because super finishes the activity and that leads to
        // onPause, which reads it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.unregisterGenericReceiver();
            Common.setActivityStateInPreference(this, UiConstants.CAMERA_ACTIVITY_ID, UiConstants.ACTIVITY_NOT_IN_CURRENT_TASK);
        }
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.removeListener(this);
            // The listener is removed first, so the engine stops calling back into this activity
            // before the unbind.
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * The shutter: the phone's camera app writes the picture to a new file in the store path.
     */
    @Override
    public void onClick(View view) {
        // Only the value "storage_sdcard" picks the SD card; any other value picks internal
        // storage.
        String storePath = Common.getStoragePreference("storage_state").equals("storage_sdcard")
                ? Common.getSDCardStoragePath() : Common.getInternalStoragePath();
        // The name is the prefix, an underscore, then local time down to the second, so two shots
        // taken in the same second share one path.
        File picture = new File(storePath, UiConstants.GROUP_SHARE_IMAGE_PATH + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        mPicturePath = picture.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is OK while the engine is bound sends the file; a cancelled result, or an
        // OK while unbound, falls to the delete branch.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && mTravelSyncEngineService != null) {
            ArrayList<String> pictures = new ArrayList<>();
            pictures.add(mPicturePath);
            mTravelSyncEngineService.sendFile(pictures);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // The system made the file for the camera app; no picture came into it.
            new File(mPicturePath).delete();
        }
    }

    /**
     * Does nothing until the engine is bound.
     */
    public void setFileStorePath(boolean isSdCard) {
        if (mTravelSyncEngineService != null) {
            if (isSdCard) {
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            } else {
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
            }
        }
    }

    /**
     * The warning is given once, the first time the level is low.
     */
    public void handleBatteryChanged(Intent intent) {
        // -1 when the extra is missing, which the level >= 0 test then skips.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer percentage: level 30 of scale 200 gives 15 and warns; level 31 gives 3100/200 =
        // 15 and warns too; level 32 gives 16 and does not.
        if (level >= 0 && level * 100 / scale <= LOW_BATTERY_LEVEL && !isLowBatteryWarned) {
            isLowBatteryWarned = true;
            Log.d(TAG, UiConstants.LOW_BATTERY_TOAST);
            Toast.makeText(this, R.string.low_battery, Toast.LENGTH_LONG).show();
        }
    }

    private void updateSessionReel() {
        // Guards calls that arrive before binding, when there is no layout manager yet.
        if (mCameraLayoutManager != null) {
            mCameraLayoutManager.updateSessionReel();
        }
    }

    @Override
    public void onFileSent(ArrayList<String> filePaths) {
        updateSessionReel();
    }

    @Override
    public void onFileReceived(String groupId, String senderUid, String filePath) {
        updateSessionReel();
    }

    /**
     * Reported on the engine's file observer thread; the reel is changed on the UI thread.
     */
    @Override
    public void onFileDeleted(String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSessionReel();
            }
        });
    }

    /**
     * The session is over, ended here or by the group's owner: back to the start. Out of range,
     * it ends by its time-out, whose dialog (1006) follows and leads back.
     */
    @Override
    public void onGroupDestroySuccess(String groupId, long time) {
        if (!isOutOfRange) {
            backToStart();
        }
    }

    private void backToStart() {
        // apply updates the in-memory preferences at once, so MainActivity sees these flags even
        // before the write to disk ends.
        SharedPreferences.Editor editor = getSharedPreferences("FCG", MODE_PRIVATE).edit();
        editor.putBoolean("FCG set", true);
        editor.putBoolean("END_SESSION_FROM_OTHER_ACTIVITY", true);
        editor.apply();
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and it
        // receives this intent; finish() also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isUserEndSession", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onOwnerDisconnecting() {
        // Only a toast; the screen stays until a destroy or join-failed event arrives.
        Toast.makeText(this, R.string.travel_sync_session_closed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGroupStatusChanged(GroupInfo groupinfo) {
    }

    @Override
    public void onGroupCreationSuccess(GroupInfo group) {
    }

    @Override
    public void onGroupJoinSuccess(String groupName, String groupId, String ownerId, String ownerName) {
        // Back in range, so a later group end leads straight back to the start.
        isOutOfRange = false;
    }

    @Override
    public void onGroupJoinTimeOut(String groupID) {
    }

    /**
     * Out of range for good (1006): the connection time-out dialog, whose OK ends the group and leads
     * back to the start.
     */
    @Override
    public void onGroupJoinFailed(int errorCode) {
        // Any other error code is ignored, and no dialog is shown on an activity that is already
        // finishing.
        if (errorCode == Const.STATUS_GROUP_RECONNECTION_FAILED && !isFinishing()) {
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setMessage(R.string.group_share_connection_timeout)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The group is ended in the engine before this screen hands over to
                            // MainActivity.
                            mTravelSyncEngineService.destroyGroup();
                            backToStart();
                        }
                    }).show();
        }
    }

    @Override
    public void onGroupDisconnected(String groupID) {
        // Makes onGroupDestroySuccess wait for the time-out dialog instead of leaving at once.
        isOutOfRange = true;
    }

    /**
     * This and the callbacks that follow take no action on this screen.
     */
    @Override
    public void onGroupCreationFailed(String title, int errorCode) {
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {
    }

    @Override
    public void onGroupDiscoveryFailed(int error) {
    }

    @Override
    public void onFileSendStatus(String filepath, int fileindex) {
    }

    @Override
    public void onGroupLost(String groupId) {
    }

    @Override
    public void onGroupDestroyCalled(String groupId) {
    }

    @Override
    public void onProfileUpdated() {
    }
}
