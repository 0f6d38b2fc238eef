/*
 * Launch screen that stops early on an install check or an unaccepted policy, asks for four
 * runtime permissions, and starts and binds the sync engine service. Once bound, it registers
 * itself as a listener, pushes the chosen file store path and turns the engine's notification off.
 * If a group is already connected or out of proximity, it jumps straight to CameraActivity.
 * Otherwise onResume works through permission results, the profile preference, the "FCG set" and
 * end-session preferences and in-memory flags to show either the disconnect-connections dialog or
 * the get-started layout, which leads to the create and join screens. onPause and onBackPressed
 * together decide whether the engine's notification comes back on when the screen leaves the
 * foreground.
 */
package com.samsung.android.groupshareapp.ui;

import android.Manifest;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.StorageChangeDialog;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.CreateGroupActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;
import com.samsung.android.groupshareapp.ui.phone.SettingDialogFragment;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.MemoryStatus;
import com.samsung.android.groupshareapp.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        TravelSyncEngine.GroupCallbackListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Locale seen at creation or at the last configuration change; onConfigurationChanged compares
     * language and country against it to decide whether to reload the texts.
     */
    private Locale mLocale;
    /**
     * Starts as a blank Configuration and is only updated through updateFrom in
     * onConfigurationChanged, so each change is measured against the values stored by the previous
     * call.
     */
    private Configuration mLastConfiguration = new Configuration();

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int REQUEST_PERMISSIONS = 1001;
    private ImageView mSplashImage;
    private TextView mGroupShareMainHeader;
    /**
     * Set when the user confirms the disconnect dialog, or on resume after an end-session signal
     * from another activity. While set, onResume goes straight to the get-started layout instead
     * of asking again.
     */
    private boolean isDisconnectFromConnectionFlag;
    private boolean isEditprofileDone;
    /**
     * Nothing in this class sets it back to false once it is true, so the last block of onResume,
     * which needs it false, stops running from then on.
     */
    private boolean isPermissionGranted;
    private TextView tvMainShare;
    /**
     * Taken from the launch intent: the extra's value when present, false otherwise. When true,
     * the unprompted path at the end of onResume shows the get-started layout instead of the
     * disconnect dialog.
     */
    private boolean isUserEndSession;
    private Button createGroupBtn;
    private Button joinGroupBtn;
    private LinearLayout llButtons;
    private Button getStartedBtn;
    private TextView getStartedTV;
    private LinearLayout getStartedLayout;
    private TextView termsAndConditionsTv;

    private String versionName = "2.5.47";
    /**
     * Dialog built from the builder below; both of its buttons clear this field, and
     * showStorageLocationdialog opens only while it is null or hidden.
     */
    private AlertDialog mAdialogResetNetwork;
    /**
     * Milliseconds that must pass after a create or join screen opens before either button opens
     * another one.
     */
    private static final int MINIMUM_TIME_BETWEEN_JOIN_CREATE_TOUCH = 500;
    /**
     * Time of the last accepted create or join tap. It starts at zero, so the first tap always
     * passes the check.
     */
    private long mTime;
    /**
     * The dialog is built only while this builder is null; onLanguageChanged clears it to force a
     * rebuild in the new language.
     */
    private AlertDialog.Builder mDisconnectExistingConnectionsDialog;

    private TravelSyncEngine mTravelSyncEngineService;
    /**
     * True from onServiceConnected until onServiceDisconnected; onDestroy unbinds only when it is
     * set.
     */
    private boolean mServiceBound;
    /**
     * Set by onBackPressed, then read and cleared by the next onPause, so a back press skips the
     * notification re-enable there.
     */
    private boolean isBackPressed;
    private Intent mServiceIntent;
    /**
     * True when the launch intent carries a "Notification" extra of any value.
     */
    private boolean isActivityFromNotification;
    /**
     * Copy of the "FCG set" preference read in onResume. onCreate writes false and every onPause
     * writes true, so it reads false before the first pause and true after it.
     */
    private boolean flagFromCgOrJg;
    private StorageChangeDialog mStoragechangeDialogFragment;
    private SettingDialogFragment mPermissionDialogFragment;
    /**
     * Copy of the END_SESSION_FROM_OTHER_ACTIVITY preference read in onResume; the preference is
     * cleared as soon as onResume acts on it.
     */
    private boolean flagFromOtherActivity;

    /**
     * Called from onServiceConnected, once the service reference has been set.
     */
    private void setListener() {
        mTravelSyncEngineService.addListener(this);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // The platform calls this when the service's process goes away unexpectedly, not on
        // unbindService. Clearing the reference makes the null checks elsewhere skip the engine.
        public void onServiceDisconnected(ComponentName name) {
            mTravelSyncEngineService = null;
            mServiceBound = false;
        }

        // Runs on the main thread some time after bindService in onCreate. The reference must be
        // set before the listener is added and the store path is sent, because both go through it.
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceBound = true;
            TravelSyncEngine.MyBinder myBinder = (TravelSyncEngine.MyBinder) service;
            mTravelSyncEngineService = myBinder.getService();
            setListener();
            // The same call in onCreate ran before any service was bound and did nothing; this one
            // applies the stored path.
            sendFileStorePathToTravelSyncEngine();
            mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp",
                    "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
            // The notification stays off while this screen is in front; onPause or onBackPressed
            // turn it back on.
            mTravelSyncEngineService.setNotificationOff();
            DLog.d(TAG, "onServiceCOnnected", "status: " + mTravelSyncEngineService.getGroupStatus());

            // Already in a group, either connected or just out of proximity: skip the launch flow
            // and open CameraActivity. Finishing this screen keeps back from returning to it.
            if (mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.CONNECTED
                    || mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.OUT_OF_PROXIMITY) {
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
                finish();
            }

        }
    };

    @Override
    public void onBackPressed() {
        // Read by the onPause that follows, which then leaves the notification alone.
        isBackPressed = true;
        // For a notification launch, the notification is turned back on here because onPause will
        // skip it.
        if (isActivityFromNotification) {
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setNotificationOn();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the install check in Utils succeeds, finish() runs inside onCreate. The platform
        // then skips onStart and onResume and goes straight to onDestroy, where the unbound
        // service makes the engine checks no-ops.
        if (Utils.isGroupShareOnDeviceInstalled(this)) {
            finish();
        } else {
            // Until the policy preference is set, the user is routed to SecurityLegalGuideline.
            // CLEAR_TOP clears any activities above an existing instance of that screen in the
            // task, and return stops the rest of onCreate.
            if (!Common.getPolicyPreference("policy_pref_name")) {
                Intent intent = new Intent(this, SecurityLegalGuideline.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
            }

            // Hide the title and the status bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The window feature request above and these flags must come before setContentView
            // adds the content view.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.d(TAG, " Groupshare standalone apk version = " + versionName);
            setContentView(R.layout.activity_main);

            // With no SD card, force the internal storage preference so the path chosen later
            // cannot point at absent media.
            if (!MemoryStatus.isSdCardOnDevice(this)) {
                Common.setStoragePreference("storage_state", "storage_internal");
            }

            sendFileStorePathToTravelSyncEngine();

            // Records the device kind as a user property, then logs an event.
            FirebaseAnalytics mFB = ((GroupShareApplication) getApplication()).getFirebaseAnalytics(this);
            if (Utils.isSamsungDevice()) {
                Utils.setUserProperty(mFB, "DEV", "SA");
            } else {
                Utils.setUserProperty(mFB, "DEV", "NSA");
            }
            Utils.logEvent(mFB, "3502");

            // - Get the Locale from Configuration to Compare with the user Changed Locale
            Configuration config = getResources().getConfiguration();
            mLocale = config.locale;

            tvMainShare = (TextView) findViewById(R.id.tv_main_share_txt);
            llButtons = (LinearLayout) findViewById(R.id.ll_main_buttons);
            getStartedLayout = (LinearLayout) findViewById(R.id.get_started_layout);
            getStartedBtn = (Button) findViewById(R.id.getstarted_button);
            getStartedTV = (TextView) findViewById(R.id.get_started_text);
            createGroupBtn = (Button) findViewById(R.id.create_group);
            joinGroupBtn = (Button) findViewById(R.id.join_group);
            mSplashImage = (ImageView) findViewById(R.id.iv_social_sync_illustration);
            mGroupShareMainHeader = (TextView) findViewById(R.id.tv_sansyng_group_share_main_head);
            termsAndConditionsTv = (TextView) findViewById(R.id.main_screen_terms_and_conditions);
            termsAndConditionsTv.setPaintFlags(termsAndConditionsTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // For
            // underline
            createGroupBtn.setOnClickListener(this);
            joinGroupBtn.setOnClickListener(this);
            termsAndConditionsTv.setOnClickListener(this);
            getStartedBtn.setOnClickListener(this);
            // The about-app string is a format whose placeholder is filled with the app-name
            // string; onLanguageChanged rebuilds it the same way.
            String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app), getResources()
                    .getString(R.string.group_share_text));
            termsAndConditionsTv.setText(sAboutApp);

            // Set Flag for start of Group create and join - key
            SharedPreferences prefs = getSharedPreferences("FCG", MODE_PRIVATE);
            // Cleared to false here, so the first onResume after creation reads false until an
            // onPause writes true.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FCG set", false);
            editor.apply();

            // Runs the Play services check and, if it passes, the runtime permission request,
            // before the service is bound.
            ckeckForPermission();

            // check if activity is launched from the notification and whether the session was ended by the user
            String notification = getIntent().getStringExtra("Notification");
            if (notification != null) {
                isActivityFromNotification = true;
            }

            // getBooleanExtra's default of true applies only when the extra exists but holds no
            // boolean.
            if (getIntent().hasExtra("isUserEndSession")) {
                isUserEndSession = getIntent().getBooleanExtra("isUserEndSession", true);
            } else {
                isUserEndSession = false;
            }

            // Setting theme for activity
            setTheme(android.R.style.Theme_DeviceDefault);

            // startService keeps the engine running after this activity unbinds; onDestroy stops
            // it only when the group status is DISCONNECTED. bindService delivers the engine to
            // mServiceConnection later, so the reference is still null for the rest of onCreate
            // and possibly for the first onResume.
            mServiceIntent = new Intent(this, TravelSyncEngine.class);
            startService(mServiceIntent);
            bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            // Mark MainActivity as created.
            Common.setActivityStateInPreference(this, UiConstants.MAIN_ACTIVITY_ID, UiConstants.ACTIVITY_IN_CURRENT_TASK);
        }
    }

    /**
     * Any stored value other than "storage_sdcard" selects internal storage. Does nothing until
     * the binding has delivered the service.
     */
    private void sendFileStorePathToTravelSyncEngine() {
        if (Common.getStoragePreference("storage_state").equals("storage_sdcard")) {
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            }
        } else {
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
            }
        }
    }

    /**
     * Permissions are requested only on a SUCCESS result, and then only on API 23 or later, where
     * runtime permissions exist; below that level they are granted at install. A user-resolvable
     * error shows the library's dialog, and cancelling it finishes the activity. Any other error
     * leaves the screen as it is.
     */
    private void ckeckForPermission() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

        DLog.e(TAG, "::onCreate", " Play service version:  " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

        if (resultCode == ConnectionResult.SUCCESS) {
            // Log that play service is ok
            DLog.e(TAG, "::onCreate", " SUCCESS");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                askForPermission();
            }
        } else {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                DialogInterface.OnCancelListener c = new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Exit the activity if the error dialog is cancelled
                        finish();

                    }
                };
                apiAvailability.showErrorDialogFragment(this, resultCode, -1, c);
            }
        }
    }

    /**
     * Opens a new storage-location dialog unless the disconnect dialog is showing; onPause
     * dismisses it again.
     */
    public void showStorageLocationdialog() {
        if ((mAdialogResetNetwork == null) || (!mAdialogResetNetwork.isShowing())) {
            FragmentManager fragManager = getFragmentManager();
            mStoragechangeDialogFragment = new StorageChangeDialog();
            mStoragechangeDialogFragment.show(fragManager, "Storage Dialog Fragment");

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Close the storage dialog when leaving the foreground. getDialog is checked first because
        // it is null for a fragment whose dialog was never created.
        if ((mStoragechangeDialogFragment != null) && (mStoragechangeDialogFragment.getDialog() != null) &&
                (mStoragechangeDialogFragment.getDialog().isShowing())) {
            mStoragechangeDialogFragment.getDialog().dismiss();
        }
        // Marks that the screen has paused; onResume copies this into flagFromCgOrJg.
        SharedPreferences prefs = getSharedPreferences("FCG", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FCG set", true);
        editor.apply();
        // After a back press the notification is left off here, unless onBackPressed already
        // turned it on for a notification launch. The flag is reset so the next pause behaves
        // normally.
        if (!isBackPressed) {
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setNotificationOn();
            }
        }
        isBackPressed = false;
        // Clears the application's current-activity reference that onResume set.
        GroupShareApplication.getInstance().setCurrentActivity(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupShareApplication.getInstance().setCurrentActivity(this);
        /**
         * If the permission dialog flag is set and permissions are still missing, show the permission settings
         * dialog unless it is already showing.
         */
        if (GroupShareApplication.getInstance().isDialogIsShowing()) {
            // When the permission dialog is already up, the early return skips everything after it
            // in onResume, including turning the notification off.
            if (!checkIfPermissionsGranted()) {
                if ((mPermissionDialogFragment != null) && (mPermissionDialogFragment.getDialog() != null) &&
                        (mPermissionDialogFragment.getDialog().isShowing())) {
                    return;
                }
                showPermissionSettingsDialog();
            }
        }
        /**
         * Below block of code dismisses the permission dialog if the permission is granted by the user and the permission
         * dialog is being displayed after the user is brought back to GroupShare from the settings window.
         */
        if (checkIfPermissionsGranted()) {
            if ((mPermissionDialogFragment != null) && (mPermissionDialogFragment.getDialog() != null) &&
                    (mPermissionDialogFragment.getDialog().isShowing())) {
                mPermissionDialogFragment.getDialog().dismiss();
            }
        }
        SharedPreferences prefs = getSharedPreferences("FCG", MODE_PRIVATE);
        // Reads false before the first onPause since onCreate, and true after it.
        flagFromCgOrJg = prefs.getBoolean("FCG set", false);

        flagFromOtherActivity = prefs.getBoolean("END_SESSION_FROM_OTHER_ACTIVITY", false);

        Log.d(TAG, "onResumeisPermissionGranted" + isPermissionGranted + "  flagFromCgOrJg" + flagFromCgOrJg + " flagFromOtherActivity" + flagFromOtherActivity);

        // Three outcomes follow, in order. With permissions held and either a confirmed disconnect
        // or an end-session signal from another activity, the get-started layout appears with no
        // dialog. With permissions held and no disconnect yet, the profile decides: no profile
        // stores the device name and opens the disconnect dialog, and a profile opens it too
        // unless the intent carries "from". Otherwise the last block may act.
        if (checkIfPermissionsGranted() && (isDisconnectFromConnectionFlag || flagFromOtherActivity)) {
            isPermissionGranted = true;
            showGetStartedLayout();
            handleNonSamsungCase();

            if (flagFromOtherActivity) {
                // Store values between instances here
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("END_SESSION_FROM_OTHER_ACTIVITY", false);
                editor.apply();
                // Setting this keeps later resumes on the first branch even though the preference
                // was just cleared.
                isDisconnectFromConnectionFlag = true;
            }
        } else if (checkIfPermissionsGranted() && !isDisconnectFromConnectionFlag) {

            SharedPreferences prefsProfile = getSharedPreferences("Profile",
                    Context.MODE_PRIVATE);
            // Kept in the field because onLanguageChanged reads it to decide whether to store the
            // device name again.
            isEditprofileDone = prefsProfile.getBoolean("Profile Set", false);
            isPermissionGranted = true;
            if (!isEditprofileDone) {
                storeDeviceName();
            } else {
                // Without the "from" extra disconnect the existing connections, otherwise show the get started layout.
                if (!getIntent().hasExtra("from")) {
                    disconnectExistingConnections();
                } else {
                    showGetStartedLayout();
                    handleNonSamsungCase();
                }
            }
        }

        // Check for Permission On resume
        if (!isPermissionGranted && !flagFromCgOrJg) {
            // Runs only with isPermissionGranted false and "FCG set" false. Example: with Play
            // services failing on API 23+ and permissions missing, neither branch above sets the
            // flag, so the first resume after onCreate opens the disconnect dialog, or the
            // get-started layout if the user ended the session.
            Log.d("permission", "permission and state check");
            if (!isUserEndSession) {
                disconnectExistingConnections();
            } else {
                showGetStartedLayout();
                handleNonSamsungCase();
            }
        }
        // Before the binding completes the service is null here, and onServiceConnected turns the
        // notification off instead.
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.setNotificationOff();
        }
    }

    private void showGetStartedLayout() {
        /**
         * The below check is required if the activity is switched to background with the CreateJoin buttons showing and
         * permission is revoked from the settings. On resuming the activity it is required that the layout should be
         * reseted and should show the getstarted layout.
         */
        if (llButtons.getVisibility() != View.VISIBLE) {
            getStartedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a new fragment and keeps only the newest in mPermissionDialogFragment.
     * onResume uses that field to avoid showing a second copy and to dismiss it once permissions
     * are granted.
     */
    private void showPermissionSettingsDialog() {

        FragmentManager fragManager = getFragmentManager();
        mPermissionDialogFragment = new SettingDialogFragment();
        mPermissionDialogFragment.show(fragManager, "Permission Dialog Fragment");

    }

    /**
     * Refuses to continue when memory is low, meaning low external memory together with either the
     * internal storage choice or a low SD card; then a memory alert whose button closes the
     * activity is shown. Otherwise a confirm dialog is shown: OK disables existing connections
     * through the engine and cancel finishes the activity.
     */
    public void disconnectExistingConnections() {
        Log.d(TAG, "s disconnectExistingConnections");
        // Example: low external memory with storage set to storage_sdcard and enough SD space
        // gives false on both sides of the OR, so the confirm dialog path runs.
        if ((MemoryStatus.checkLowExternalMemory(this) && Common.getStoragePreference("storage_state")
                .equals("storage_internal")) ||
                (MemoryStatus.checkLowExternalMemory(this) && (MemoryStatus.checkLowSdCardMemory(this)))) {
            Common.showMemoryAlertDialog("",
                    getString(R.string.unable_to_launch_app),
                    MainActivity.this, 1,
                    posiiveButtonClickListener, null);
        } else {
            // Keeps the soft keyboard hidden while the dialog is up.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (mDisconnectExistingConnectionsDialog == null) {
                mDisconnectExistingConnectionsDialog = new AlertDialog.Builder(this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setTitle(getResources().getString(R.string
                        .group_share_text))
                        .setMessage(getResources().getString(R.string.turnon_group_share_dissconnect_bt_wifi))
                        .setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Set first so that later resumes take the get-started
                                        // branch of onResume.
                                        isDisconnectFromConnectionFlag = true;
                                        // Needs the service to be bound by the time OK is tapped.
                                        mTravelSyncEngineService.disableAllConnections();
                                        showGetStartedLayout();
                                        handleNonSamsungCase();
                                        // Clearing the field lets showStorageLocationdialog below
                                        // open, since it waits for this field to be null or
                                        // hidden.
                                        mAdialogResetNetwork = null;
                                        // The storage dialog follows only when Common asks for the
                                        // memory alert and storage is not already on the SD card.
                                        if (Common.isShowMemoryAlertDialoginMainActivity() && !Common.getStoragePreference(
                                                "storage_state").equals("storage_sdcard")) {
                                            showStorageLocationdialog();
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.ms_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        DLog.d(TAG, "disconnectExistingConnections", "setNegativeButton");
                                        // Cancelling leaves existing connections as they are and
                                        // closes the launch screen.
                                        mAdialogResetNetwork = null;
                                        finish();
                                    }
                                });
                mAdialogResetNetwork = mDisconnectExistingConnectionsDialog.create();
                mAdialogResetNetwork.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Shown only if it exists and is not already up, so repeated calls do not stack
            // copies.
            if (mAdialogResetNetwork != null && !mAdialogResetNetwork.isShowing()) {
                mAdialogResetNetwork.show();
                // Getting the Button View for Negative and Positive after the dialog is being shown
                android.widget.Button cancel = mAdialogResetNetwork.getButton(DialogInterface.BUTTON_NEGATIVE);
                android.widget.Button save = mAdialogResetNetwork.getButton(DialogInterface.BUTTON_POSITIVE);
                // Both buttons get the same colour and a bold typeface requested by family name;
                // Typeface.create falls back to a default family when that name is unknown.
                if (cancel != null) {
                    cancel.setTextColor(ContextCompat.getColor(this, R.color.done_normal));
                    cancel.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
                }
                if (save != null) {
                    save.setTextColor(ContextCompat.getColor(this, R.color.done_normal));
                    save.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
                }
                // Adds button backgrounds only when the system's button-background setting is on.
                setButtonBackgrounds(mAdialogResetNetwork);
            }
            Log.d(TAG, "e disconnectExistingConnections");
        }
    }

    /**
     * Asks for all four permissions when any one of them is missing. If all are held it does
     * nothing, and the permission checks in onResume take over.
     */
    public void askForPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission
                (this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {

            // Ask for permission release the boolean
            isPermissionGranted = true;

            // This order fixes the indices of grantResults in onRequestPermissionsResult: 0 read
            // storage, 1 write storage, 2 camera, 3 coarse location. Because isPermissionGranted
            // was already set true above, the last block of onResume is skipped while this request
            // is pending.
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty grantResults, which the platform delivers when the request is interrupted,
        // matches neither branch and leaves the screen unchanged.
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // All four granted: the same profile test as the second branch of onResume,
                // leading either to storeDeviceName or straight to the disconnect dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager
                        .PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {

                    SharedPreferences prefs = getSharedPreferences("Profile", Context
                            .MODE_PRIVATE);
                    isEditprofileDone = prefs.getBoolean("Profile Set", false);
                    if (!isEditprofileDone) {
                        storeDeviceName();
                    } else {
                        disconnectExistingConnections();
                    }

                } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED ||
                        grantResults[1] == PackageManager.PERMISSION_DENIED || grantResults[2] == PackageManager
                        .PERMISSION_DENIED || grantResults[3] == PackageManager.PERMISSION_DENIED)) {

                    // shouldShowRequestPermissionRationale is false for a permission refused with
                    // don't-ask-again, and also for one that is held. When it is false for all
                    // four, the prompt can no longer appear, so the settings dialog is shown
                    // instead. Otherwise the denial ends the activity.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                            .READ_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)&&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // user has checked don't ask again so force user to goto setings and tick permission there.
                        showPermissionSettingsDialog();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Unbinding does not trigger onServiceDisconnected, so the reference stays set and the checks
     * below still reach the engine. A join still CONNECTING is cancelled, and a DISCONNECTED
     * engine is stopped along with its discovery. In any other state the engine keeps running,
     * because startService holds it.
     */
    @Override
    public void onDestroy() {
        if (mTravelSyncEngineService != null) {
            Log.d(TAG, "onDestroy , Engine Status " + mTravelSyncEngineService.getGroupStatus());
        }

        if (mServiceBound) {
            unbindService(mServiceConnection);
        }
        if (mTravelSyncEngineService != null
                && mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.CONNECTING) {
            mTravelSyncEngineService.cancelJoiningGroup();
        }
        if (mTravelSyncEngineService != null
                && mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.DISCONNECTED) {
            if (mServiceIntent != null) {
                stopService(mServiceIntent);
                mTravelSyncEngineService.cancelDiscoveringGroups();
            }
        }
        // In any state the listener goes, so the service keeps no hold on this screen.
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.removeListener(this);
        }

        // Mark MainActivity as destroyed.
        Common.setActivityStateInPreference(this, UiConstants.MAIN_ACTIVITY_ID, UiConstants.ACTIVITY_NOT_IN_CURRENT_TASK);
        super.onDestroy();
    }

    /**
     * True only when all four permissions are held; each call queries the platform again.
     */
    private boolean checkIfPermissionsGranted() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);

    }

    @Override
    public void onClick(View v) {
        // Create and join share one timestamp, so a join tap within 500 ms of an accepted create
        // tap is ignored too. The analytics calls come before the time check, so ignored taps are
        // still logged.
        switch (v.getId()) {
            case R.id.create_group:
                DLog.d(TAG, "onClick", "createGroup called");
                FirebaseAnalytics mFB = ((GroupShareApplication) getApplication()).getFirebaseAnalytics(this);
                Utils.logEvent(mFB, "3573");
                Utils.setUserProperty(mFB, "GP", "3573");

                // Example: a tap accepted at 10,000 ms sets mTime to 10,000. A tap at 10,300 gives
                // 300 < 500 and is dropped; one at 10,600 gives 600 and opens the screen.
                if ((System.currentTimeMillis() - mTime) >= MINIMUM_TIME_BETWEEN_JOIN_CREATE_TOUCH) {
                    startActivity(new Intent(this, CreateGroupActivity.class));
                    mTime = System.currentTimeMillis();
                }
                break;

            case R.id.join_group:
                DLog.d(TAG, "onClick", "JoinGroup called");
                FirebaseAnalytics mJFB = ((GroupShareApplication) getApplication()).getFirebaseAnalytics(this);
                Utils.logEvent(mJFB, "3574");
                Utils.setUserProperty(mJFB, "GP", "3574");
                if ((System.currentTimeMillis() - mTime) >= MINIMUM_TIME_BETWEEN_JOIN_CREATE_TOUCH) {
                    startActivity(new Intent(this, JoinGroupActivity.class));
                    mTime = System.currentTimeMillis();
                }
                break;

            case R.id.main_screen_terms_and_conditions:
                startActivity(new Intent(this, AboutGroupShareActivity.class));
                break;

            // Swaps the get-started layout for the create and join buttons.
            case R.id.getstarted_button:
                showCreateJoinBtns();
                break;

        }
    }

    /**
     * Once llButtons is visible, showGetStartedLayout no longer brings the get-started layout
     * back.
     */
    private void showCreateJoinBtns() {
        getStartedLayout.setVisibility(View.GONE);
        llButtons.setVisibility(View.VISIBLE);
        tvMainShare.setVisibility(View.VISIBLE);
        // On devices that fail the vendor check in Utils, only the join button remains.
        if (!Utils.isSamsungDevice()) {
            createGroupBtn.setVisibility(View.GONE);
        }

    }

    /**
     * This callback and every other listener method down to onProfileUpdated has an empty body, so
     * engine events received through setListener change nothing on this screen.
     */
    @Override
    public void onGroupCreationSuccess(GroupInfo groupInfo) {

    }

    @Override
    public void onGroupCreationFailed(String groupId, int errorCode) {

    }

    @Override
    public void onGroupDestroyCalled(String groupId) {

    }

    @Override
    public void onGroupDestroySuccess(String groupId, long time) {

    }

    @Override
    public void onOwnerDisconnecting() {

    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {

    }

    @Override
    public void onGroupLost(String groupId) {

    }

    @Override
    public void onGroupDiscoveryFailed(int errorCode) {

    }

    @Override
    public void onGroupJoinSuccess(String groupName, String groupId,
                                   String ownerId, String ownerName) {

    }

    @Override
    public void onGroupJoinFailed(int errorCode) {

    }

    /**
     * Status changes are not watched here; in this class the jump to CameraActivity happens only
     * in onServiceConnected.
     */
    @Override
    public void onGroupStatusChanged(GroupInfo groupInfo) {

    }

    @Override
    public void onFileSendStatus(String name, int status) {

    }

    @Override
    public void onFileReceived(String groupId, String senderId,
                               String filePath) {
    }

    @Override
    public void onFileSent(ArrayList<String> filePaths) {

    }

    @Override
    public void onFileDeleted(String path) {

    }

    @Override
    public void onGroupDisconnected(String groupId) {

    }

    @Override
    public void onGroupJoinTimeOut(String groupId) {

    }

    @Override
    public void onProfileUpdated() {
    }

    /**
     * Stores the Bluetooth adapter's name as the profile name, opens the disconnect dialog and
     * logs an event. It writes "Profile Name" but does not set "Profile Set", so isEditprofileDone
     * is not changed here.
     */
    public void storeDeviceName() {
        SharedPreferences prefs = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Profile Name", BluetoothAdapter.getDefaultAdapter().getName());

        // Save the edits
        editor.apply();
        disconnectExistingConnections();

        FirebaseAnalytics mFB = ((GroupShareApplication) getApplication()).getFirebaseAnalytics(this);
        Utils.logEvent(mFB, "3571");
    }

    /**
     * Reads the system setting show_button_background, defaulting to 0 when it is absent; any
     * positive value counts as on.
     */
    public boolean isButtonBackgroundEnabled() {
        return Settings.System.getInt(this.getContentResolver(), "show_button_background", 0) > 0;
    }

    /**
     * Both buttons share one Drawable instance. The negative button also gets a right margin of
     * 18, which layout params take in pixels, not dp, and the cast expects the buttons to sit in a
     * LinearLayout.
     */
    private void setButtonBackgrounds(AlertDialog mAlertDialog) {
        if (isButtonBackgroundEnabled() && mAlertDialog != null) {
            Drawable mBackgroundDrawable = getResources().getDrawable(R.drawable.travel_sync_dialog_button_bg);
            View mNegativeButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            View mPositiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (mNegativeButton != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                layoutParams.rightMargin = 18;
                mNegativeButton.setLayoutParams(layoutParams);
                mNegativeButton.setBackground(mBackgroundDrawable);
            }
            if (mPositiveButton != null) {
                mPositiveButton.setBackground(mBackgroundDrawable);
            }
        }
    }

    /**
     * Used by the low-memory alert in disconnectExistingConnections; it dismisses the alert and
     * closes the activity.
     */
    public DialogInterface.OnClickListener posiiveButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            finish();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // A change in language or country reloads the texts, while a variant-only change does not.
        // Example: en_US to en_GB differs in country and triggers a reload. When either locale is
        // null the comparison is skipped.
        if (newConfig != null && newConfig.locale != null && mLocale != null) {
            // Check if some changes has been made to the language or not
            if (!newConfig.locale.getLanguage().equals(mLocale.getLanguage()) ||
                    !newConfig.locale.getCountry().equals(mLocale.getCountry())) {
                //Update the text view when the user makes a changes from the settigs
                onLanguageChanged();
            }
        }

        //assign current locale to the previous one
        if (newConfig != null) {
            // Stored even when unchanged, so the next comparison runs against this configuration.
            mLocale = newConfig.locale;
        }

        // Update the parameters for changes
        int changes = mLastConfiguration.updateFrom(newConfig);
        // updateFrom copies the new values into mLastConfiguration and returns a mask of the
        // fields that changed. A change in font scale, density or screen size resizes the splash
        // image and reapplies the text styles.
        if (Common.isBitMaskEnabled(changes, ActivityInfo.CONFIG_FONT_SCALE) || Common.isBitMaskEnabled(changes,
                ActivityInfo.CONFIG_DENSITY) || Common.isBitMaskEnabled(changes, ActivityInfo.CONFIG_SCREEN_SIZE)) {
            updateViewParamsOnResolutionChange();

        }
    }

    private void updateViewParamsOnResolutionChange() {
        // Both sizes go through getPx; the height is fixed at 235 dp.
        mSplashImage.getLayoutParams().width = getPx(UiConstants.SPLASH_IMAGE_WIDTH);
        mSplashImage.getLayoutParams().height = getPx(235.0F);
        // Main screen layout text values
        mGroupShareMainHeader.setTextAppearance(R.style.group_share_main_header);
        tvMainShare.setTextAppearance(R.style.group_share_main_body);
        createGroupBtn.setTextAppearance(R.style.create_join_group_button_style);
        joinGroupBtn.setTextAppearance(R.style.create_join_group_button_style);
        getStartedTV.setTextAppearance(R.style.get_started_textview_body);
        getStartedBtn.setTextAppearance(R.style.get_started_button_style);
        termsAndConditionsTv.setTextAppearance(R.style.main_screen_terms_and_conditions_text_style);

    }

    /**
     * Rounds dp times density to whole pixels. Example: 235 dp at density 2.625 is 616.875, which
     * rounds to 617.
     */
    public int getPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Reloads each visible text from resources in the current locale, then refreshes the
     * disconnect dialog.
     */
    private void onLanguageChanged() {
        // Update the main screen Text Values
        tvMainShare.setText(R.string.ms_subtitle);
        createGroupBtn.setText(R.string.create_group);
        joinGroupBtn.setText(R.string.join_group);
        getStartedTV.setText(R.string.get_started_text_body);
        getStartedBtn.setText(R.string.get_started);
        String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app), getResources()
                .getString(R.string.group_share_text));
        termsAndConditionsTv.setText(sAboutApp);

        // Without a profile of the user's own, storeDeviceName() stores the device name again and
        // calls disconnectExistingConnections(), so the cached dialog may now be showing with
        // old-locale text. It is dismissed and the builder dropped so a fresh one is built in the
        // new language.
        if (!isEditprofileDone) {
            storeDeviceName();
        }

        // Rebuild the disconnect alert dialog if the locale is changed

        if ((mAdialogResetNetwork != null) && (mAdialogResetNetwork.isShowing())) {
            mAdialogResetNetwork.dismiss();
            mDisconnectExistingConnectionsDialog = null;
            disconnectExistingConnections();
        }
    }

    /**
     * Hides the create button on devices that fail the vendor check. It is called wherever the
     * get-started layout is shown, so the button bar opened later shows only join.
     */
    private void handleNonSamsungCase() {
        if (!Utils.isSamsungDevice()) {
            // group creation is not offered on non-Samsung devices
            if (createGroupBtn != null) {
                createGroupBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes the same path choice as sendFileStorePathToTravelSyncEngine, but from the caller's
     * flag rather than the stored preference; nothing happens while the service is unbound.
     */
    public void setFileStorePath(boolean isExtStorage) {
        if (mTravelSyncEngineService != null) {
            if (isExtStorage) {
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            } else {
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
            }
        }
    }
}
