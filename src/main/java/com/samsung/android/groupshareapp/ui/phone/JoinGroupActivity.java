/*
 * Screen that searches for nearby groups through the bound TravelSyncEngine service, lists them,
 * and joins the one the user picks with a password. Once all permissions are held, onResume calls
 * init, which builds the list adapter and starts and binds the service. When the service connects,
 * the activity registers itself as listener, starts discovery and arms a timer. Discovery and join
 * callbacks from the service update mGroupDiscoveredMap and the adapter, show or dismiss the
 * shared progress dialog, and on success open CameraActivity. The adapter reports the typed
 * password and its row through setPassword and enableDone. Back, pause and destroy hand
 * notification state and any pending join or discovery back to the service.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.ProgressDialog;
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.UiConstants;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Serves as the service's group callback listener, the adapter's done callback and the click
 * handler for both action bar buttons.
 */
public class JoinGroupActivity extends AppCompatActivity implements TravelSyncEngine.GroupCallbackListener, JoinGroupDoneCallback,View.OnClickListener{

    private static final String TAG = JoinGroupActivity.class.getName();

    private static final int REQUEST_LOCATION_SETTINGS = 1000;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so the lifecycle
     * and click handlers check it for null before use.
     */
    private TravelSyncEngine mTravelSyncEngineService;
    private ServiceConnection mServiceConnection;
    /**
     * True between onServiceConnected and onServiceDisconnected; onResume reads it together with
     * the service reference.
     */
    private boolean mServiceBound;
    /**
     * Maps group id to name for every group currently listed. It stays null until init runs, and
     * whether it is empty decides if the loading dialog is shown and if a late loss closes the
     * screen.
     */
    private HashMap<String, String> mGroupDiscoveredMap;
    /**
     * Holds only the one group added or lost in the latest callback; it is replaced by a new map
     * on each discovery or loss, and showGroupDiscovered hands it to the adapter.
     */
    private HashMap<String, String> mUpdateDiscoveredMap;
    /**
     * One loading dialog shared by the discovery wait, the timer and the callbacks. Nothing in
     * this class sets it back to null, so it is built at most once per activity instance unless
     * onGroupLost builds it first.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Name and id of the group last passed to joinGroup; onGroupJoinFailed uses the name to find
     * that row again.
     */
    private String mJoinGroupName;
    private String mJoinGroupId;
    /**
     * Last password the adapter reported through setPassword; joinGroupDone trims it before
     * sending.
     */
    private String mJoinGroupPassword;
    private RecyclerView mGroupDiscoveredList;
    private TravelSyncGroupListAdapter mGroupDiscoveredAdapter;
    private LinearLayout joinGroupLinearLayout;
    /**
     * Count formatted into the toast shown when a join is refused because the group is full.
     */
    private int MAXIMUM_PEOPLE_IN_JOIN_GROUP = 5;

    /*
    * Set when the user presses back, so that onPause does not turn the notification on
    * */
    private boolean isBackPressed;
    /**
     * Locale from the last configuration seen; onConfigurationChanged compares language and
     * country against it to detect a language switch.
     */
    private Locale mLocale;
    /**
     * Set when the launching intent carries a "Notification" extra; leaving by back then turns the
     * service notification on again.
     */
    private boolean isActivityFromNotification;
    /**
     * Starts empty. Each onConfigurationChanged merges the new configuration into it and reads the
     * change bits that the merge returns.
     */
    private Configuration mLastConfiguration = new Configuration();
    private boolean waittimeOver = false;
    /**
     * Adapter row the user typed a password for, as reported through setPassword; joinGroupDone
     * and onGroupJoinTimeOut both act on this row.
     */
    private int mPosition;
    /**
     * Kept so that onResume and the permission result skip their work while this dialog is
     * showing.
     */
    private SettingDialogFragment mPermissionDialogFragment;
    private GoogleApiAvailability apiAvailability;
    private boolean doneEnable;
    /**
     * Uptime of the last configuration change made while a row was selected. A join success within
     * 1000 ms of it delays opening the camera screen by one second.
     */
    private long mTime;
    /**
     * Play services availability code from the most recent ckeckForPermission call.
     */
    private int resultCode;
    private View mActionBarLayout;
    private ImageView mActionBarBackBtn;
    private TextView mActionBarTitle;
    private TextView mActionBarDoneBtn;

    /**
     * ServiceConnection to connect to service running in background
     */
    {
        // Instance initializer: the connection object exists before onCreate, so init can hand it
        // to bindService.
        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mServiceBound = false;
                mTravelSyncEngineService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the service's binder to be a TravelSyncEngine.MyBinder, which
                // getService then unwraps into the service instance.
                TravelSyncEngine.MyBinder myBinder = (TravelSyncEngine.MyBinder) service;
                mTravelSyncEngineService = myBinder.getService();
                mServiceBound = true;
                // The listener is added before discoverGroups runs below, so discovery callbacks
                // reach this activity.
                setListener();
                // Tells the service which package and activity class its notification should open.
                mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp","com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
                // While this screen is in front, the service notification is off; onPause turns it
                // back on unless back was pressed.
                mTravelSyncEngineService.setNotificationOff();
                // Any group creation still running in the service is cancelled before discovery
                // starts.
                mTravelSyncEngineService.cancelCreatingGroup();
                // Discovery and the timer start on the UI thread, so the Handler below is tied to
                // the main looper and its timeout runs there as well.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Discovery starts only with all three permissions granted; otherwise no
                        // timer is armed.
                        if (checkIfPermissionsGranted()) {
                            mTravelSyncEngineService.discoverGroups();
                            final Handler handler = new Handler();
                            // After JOIN_GROUP_WAIT_TIME (40 s) waittimeOver is set whether or not the dialog
                            // is still up. onGroupLost reads it later to close the screen when the
                            // last group disappears.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waittimeOver = true;
                                    // The screen ends here only while the dialog is still showing.
                                    // If a group arrived earlier, onGroupDiscovered already
                                    // dismissed the dialog, and the screen stays open.
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                        // When the map is still empty after the wait, discovery is
                                        // cancelled, the activity finishes and a toast reports
                                        // that no groups are near.
                                        if (mTravelSyncEngineService != null && mGroupDiscoveredMap != null && mGroupDiscoveredMap.size() == 0) {
                                            mTravelSyncEngineService.cancelDiscoveringGroups();
                                            finish();
                                            Toast.makeText(JoinGroupActivity.this, getResources().getString(R.string.no_near_by_groups_found), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, UiConstants.JOIN_GROUP_WAIT_TIME);
                        }
                    }
                });
            }
        };
    }

    /**
     * Registers this activity as listener of the service
     */
    private void setListener() {
        // The same listener is removed again in onDestroy before unbinding.
        mTravelSyncEngineService.addListener(this);
    }

    /**
     * Sets up the action bar, checks the permissions and reads whether the activity was opened from a notification
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_join_group);

        // Action bar views come from the custom layout inside the content, not from a system
        // action bar.
        mActionBarLayout = findViewById(R.id.action_bar_layout);
        mActionBarBackBtn = (ImageView) mActionBarLayout.findViewById(R.id.actionbar_back_button);
        mActionBarDoneBtn = (TextView) mActionBarLayout.findViewById(R.id.actionbar_done_btn);
        mActionBarTitle = (TextView) mActionBarLayout.findViewById(R.id.action_bar_title_text);
        mActionBarTitle.setText(getResources().getString(R.string.join_group));
        mActionBarDoneBtn.setOnClickListener(this);
        mActionBarBackBtn.setOnClickListener(this);
        Drawable backButton = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
        // Auto-mirroring makes the drawable flip in right-to-left layouts.
        backButton.setAutoMirrored(true);

        hideSoftInputOnScreenClick();
        // Checks Play services and, on Android M and later, requests missing permissions; onResume
        // repeats this check.
        ckeckForPermission();
        Configuration config = getResources().getConfiguration();
        mLocale = config.locale;
        // Writes the "FCG set" flag into the "FCG" preferences on every create; apply saves it
        // asynchronously.
        SharedPreferences statusPreferences = getSharedPreferences("FCG", 0);
        SharedPreferences.Editor editor = statusPreferences.edit();
        editor.putBoolean("FCG set", true);
        editor.apply();
        setTheme(android.R.style.Theme_DeviceDefault);
        String notificationFlag = getIntent().getStringExtra("Notification");
        //for notification message
        if (notificationFlag != null) {
            isActivityFromNotification = true;
        }
        // The title width depends on the measured Done button, so the layout params are set after
        // both views are styled.
        updateActionBarParams();
    }

    private void updateActionBarParams() {
        mActionBarTitle.setTextAppearance(R.style.action_bar_title_style);
        mActionBarDoneBtn.setTextAppearance(R.style.toobar_done_button_style);
        // The button is measured here so that its width is known before layout; the title width
        // below subtracts it.
        mActionBarDoneBtn.measure(WRAP_CONTENT, WRAP_CONTENT);
        RelativeLayout.LayoutParams mActionBarTitleParams = (RelativeLayout.LayoutParams) mActionBarTitle.getLayoutParams();
        // The title width is the window width minus the back button, the Done button and the
        // padding converted by Common.getPx. For example, a 1080 px window, a 144 px back button,
        // a 200 px Done button and 48 px of padding give 688 px.
        mActionBarTitleParams.width = Common.getWindowWidth(this) - mActionBarBackBtn.getLayoutParams().width - mActionBarDoneBtn.getMeasuredWidth() - Common.getPx(this, UiConstants.ACTIONBAR_DONE_BUTTON_PADDING);
        mActionBarTitleParams.addRule(RelativeLayout.END_OF, R.id.actionbar_back_button);

        // Text gravity follows the layout direction reported by Common.isRTL.
        if (Common.isRTL(this)) {
            mActionBarTitle.setGravity(Gravity.END);
        } else {
            mActionBarTitle.setGravity(Gravity.START);
        }
        mActionBarTitle.setLayoutParams(mActionBarTitleParams);
    }

    /**
     * Permissions are requested only when Play services are available. A user-fixable error shows
     * the Play services error dialog, whose cancel closes the screen; any other error does nothing
     * here.
     */
    private void ckeckForPermission() {
        apiAvailability = GoogleApiAvailability.getInstance();
        resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        DLog.e(TAG, "::onCreate", " Play service version:  " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (resultCode == ConnectionResult.SUCCESS) {
            DLog.e(TAG, "::onCreate", " SUCCESS");
            // Runtime permission requests exist only from Android M onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                askForPermission();
            }
        } else if (apiAvailability.isUserResolvableError(resultCode)) {
            apiAvailability.showErrorDialogFragment(this, resultCode, -1, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
            });
        }
    }

    /**
     * Requests the storage, camera and location permissions if any is missing
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void askForPermission() {
        // If any one of the three permissions is missing, all three are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult under REQUEST_PERMISSIONS, with
            // grant results in the order of this array: storage, camera, location.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS);
        }
    }

    /**
     * callback method for permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Entered only when at least one of the three results is denied; a full grant does
                // nothing here, and the following onResume runs init.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) && (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED ||
                        grantResults[1] == PackageManager.PERMISSION_DENIED || grantResults[2] == PackageManager.PERMISSION_DENIED))) {
                    // When none of the three permissions may show a rationale, the user can only
                    // grant them from settings, so the settings dialog is offered. If any
                    // rationale could still be shown, the screen simply finishes.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (!checkIfPermissionsGranted()) {
                            // Avoids stacking a second settings dialog over one that is already
                            // showing.
                            if (mPermissionDialogFragment == null || mPermissionDialogFragment.getDialog() == null ||
                                    !(mPermissionDialogFragment.getDialog().isShowing())) {
                                showPermissionSettingsDialog();
                            }
                        }
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * True only when camera, coarse location and read storage are all granted; both init and
     * discovery wait on this.
     */
    private boolean checkIfPermissionsGranted() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Method is used to hide the keypad when clicked anywhere outside the edittext
     */
    private void hideSoftInputOnScreenClick() {

        // A click on the root layout hides the soft keyboard.
        joinGroupLinearLayout = (LinearLayout) findViewById(R.id.join_group_ll);
        joinGroupLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideSoftInput();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity; onPause clears it again.
        GroupShareApplication.getInstance().setCurrentActivity(this);
        // While the permission settings dialog is up, all of the resume work is skipped, so none
        // of it repeats behind the dialog.
        if (mPermissionDialogFragment == null || mPermissionDialogFragment.getDialog() == null || !(mPermissionDialogFragment.getDialog().isShowing())) {
            ckeckForPermission();
            // init runs only with all permissions granted and no memory alert pending. It returns
            // early once at least one group is listed.
            if (checkIfPermissionsGranted() && !Common.isShowMemoryAlertDialoginJoinActivity()) {
                init();
            }
            // An empty list means discovery is still waiting, so the loading dialog is shown.
            // showProgressDialog does nothing if the dialog object already exists.
            if (mGroupDiscoveredMap != null && mGroupDiscoveredMap.isEmpty()) {
                Log.d(TAG, " discovered group empty");
                showProgressDialog();
            }
            if (mServiceBound && mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setNotificationOff();
            }
        }
    }

    /**
     * Initialize the Adapter for Discovered groups and bind to the service
     */
    public void init() {
        // Runs while no group is listed, which includes a map that exists but is empty. The
        // adapter receives the current service reference, which is null on the first call because
        // binding happens last.
        if (mGroupDiscoveredMap == null || mGroupDiscoveredMap.size() <= 0) {
            showProgressDialog();
            mGroupDiscoveredMap = new HashMap<>();
            mGroupDiscoveredAdapter = new TravelSyncGroupListAdapter(this, this, mTravelSyncEngineService);
            mGroupDiscoveredList = (RecyclerView) findViewById(R.id.lv_discovered_groups);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mGroupDiscoveredList.setLayoutManager(layoutManager);
            mGroupDiscoveredList.setAdapter(mGroupDiscoveredAdapter);
            // The adapter reports the typed password and its row here; joinGroupDone reads both
            // later.
            mGroupDiscoveredAdapter.setOnItemClickListener(new TravelSyncGroupListAdapter.OnItemClickListener() {

                @Override
                public void setPassword(String joinGroupPassword, int position) {
                    mJoinGroupPassword = joinGroupPassword;
                    mPosition = position;
                }

            });
            Intent serviceIntent = new Intent(this, TravelSyncEngine.class);
            // Because the service is started as well as bound, it can outlive the unbind in
            // onDestroy.
            startService(serviceIntent);
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Shows the loading dialog; cancelling it stops the discovery and finishes the activity
     */
    private void showProgressDialog() {
        // The dialog is created and shown only while the field is null.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            // Back cancels the dialog, but a touch outside it does not.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(getResources().getString(R.string.travelSync_loading));
            mProgressDialog.setContentView(R.layout.progress_dialog);
            mProgressDialog.show();
            // Cancelling through back stops discovery and closes the screen. A plain dismiss from
            // the callbacks does not trigger this listener.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressDialog.dismiss();
                    if (mTravelSyncEngineService != null) {
                        mTravelSyncEngineService.stopDiscoveringGroups();
                    }
                    finish();
                }
            });
        }
    }

    /**
     * to handle notifications for various scenarios and finishing the activity
     */
    @Override
    public void onBackPressed() {
        // Tells the onPause that follows not to turn the notification on.
        isBackPressed = true;
        if (mTravelSyncEngineService!=null){
            // When the screen was opened from a notification, leaving by back turns the
            // notification on again.
            if (isActivityFromNotification) {
                mTravelSyncEngineService.setNotificationOn();
            }
            // A join still in progress is cancelled before discovery stops.
            if (mTravelSyncEngineService.getGroupStatus()==TravelSyncEngine.GroupStatus.CONNECTING){
                mTravelSyncEngineService.cancelJoiningGroup();
            }
            mTravelSyncEngineService.stopDiscoveringGroups();
        }
        super.onBackPressed();

    }

    /**
     * Activity destroyed
     * Cancel a pending join and release the service
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The pending join is cancelled and the listener removed before unbinding, so later
        // service callbacks no longer target this activity.
        if (mTravelSyncEngineService!=null){
            if (mTravelSyncEngineService.getGroupStatus()==TravelSyncEngine.GroupStatus.CONNECTING){
                mTravelSyncEngineService.cancelJoiningGroup();
            }
            mTravelSyncEngineService.removeListener(this);
            unbindService(mServiceConnection);
            // Discovery stops only when the service status is DISCONNECTED; in any other state it
            // is left as it is.
            if ((mTravelSyncEngineService.getGroupStatus()== TravelSyncEngine.GroupStatus.DISCONNECTED)){
                mTravelSyncEngineService.stopDiscoveringGroups();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the current activity that onResume set.
        GroupShareApplication.getInstance().setCurrentActivity(null);
        // Leaving by any route other than back turns the notification on; onBackPressed already
        // handled the back case.
        if (!isBackPressed) {
            if (mTravelSyncEngineService != null) {
                mTravelSyncEngineService.setNotificationOn();
            }
        }
        // Reset so that a later pause, after another resume, turns the notification on again.
        isBackPressed = false;
        hideSoftInput();
    }

    /**
     * method to hide the softinput
     */
    private void hideSoftInput() {
        DLog.i(TAG, " hideSoftInput: ", "");
        // Only a focused view gives a window token to hide the keyboard from; with no focus,
        // nothing happens.
        View mView = getCurrentFocus();
        if (mView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }



    /**
     * Reads the name and id of the row at mPosition, picks a member name, marks the row as
     * connecting and asks the service to join. The outcome returns through onGroupJoinSuccess,
     * onGroupJoinFailed or onGroupJoinTimeOut.
     */
    private void joinGroupDone() {
        mJoinGroupName = mGroupDiscoveredAdapter.getGroup(mPosition).getGroupName();
        mJoinGroupId = mGroupDiscoveredAdapter.getGroup(mPosition).getGroupid();
        String memberName;
        SharedPreferences userPreferences = getSharedPreferences("Profile", 0);
        String userName = userPreferences.getString("Profile Name", null);
        // Without a saved profile name, the Bluetooth adapter's device name is used as the member
        // name.
        if (userName == null) {
            memberName = BluetoothAdapter.getDefaultAdapter().getName();
        } else {
            memberName = userName;
        }
        // Surrounding spaces are removed, so " abc " is sent as "abc".
        String groupPassword = mJoinGroupPassword.trim();
        // The row is shown as connecting before the request; onGroupLost reads this state to
        // decide whether to cancel the join.
        mGroupDiscoveredAdapter.setCurrentState(mPosition, TravelSyncGroupList.GroupOwnerState.CONNECTING);
        mGroupDiscoveredAdapter.notifyDataSetChanged();
        mTravelSyncEngineService.joinGroup(mJoinGroupId, mJoinGroupName, groupPassword, memberName);
    }

    /*****Callbacks from the group engine****/
    @Override
    public void onGroupCreationSuccess(GroupInfo groupInfo) {
        // not needed
    }

    @Override
    public void onGroupCreationFailed(String title, int errorCode) {
        // not needed
    }

    @Override
    public void onGroupDestroyCalled(String groupId) {
        DLog.i(TAG, " onGroupDestroyCalled: ",  " groupId :: " + groupId);
    }

    @Override
    public void onGroupDestroySuccess(String groupId, long time) {
        DLog.i(TAG, " onGroupDestroySuccess: ", " groupId :: " + groupId + " time :: " +time);
    }

    @Override
    public void onOwnerDisconnecting() {
        // nothing to do
    }

    @Override
    public void onGroupDiscovered(String groupId, String groupName) {
        // The first discovery ends the wait dialog, so when the timer fires it finds the dialog
        // hidden and does not close the screen.
        if (mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        DLog.d(TAG, "onGroupDiscovered", "GroupName = " + groupName);
        // Each new group id goes into the full map and, on its own, into a fresh update map for
        // the adapter; a repeated id is ignored.
        mUpdateDiscoveredMap = new HashMap<>();
        if (!mGroupDiscoveredMap.containsKey(groupId)) {
            mGroupDiscoveredMap.put(groupId, groupName);
            mUpdateDiscoveredMap.put(groupId, groupName);
            showGroupDiscovered();
        }
    }

    @Override
    public void onGroupLost(String groupId) {
        // Removes a listed group and cancels any join aimed at it. Once the list is empty, it may
        // show a loading dialog or close the screen.
        mUpdateDiscoveredMap = new HashMap<>();
        Log.d(TAG, "s onGroupLost groupid : " + groupId);
        // Ids that were never listed are ignored.
        if (mGroupDiscoveredAdapter!=null && mGroupDiscoveredMap.size()>0 && mGroupDiscoveredMap.containsKey(groupId)) {
            String groupName = mGroupDiscoveredMap.get(groupId);
            mUpdateDiscoveredMap.put(groupId, groupName);
            mGroupDiscoveredMap.remove(groupId);
            Log.d(TAG, "onGroupLost groupid : " + groupId + " groupname :" + groupName);
            if (mGroupDiscoveredAdapter!=null) {
                // The row is found by group name, not by id.
                int position = mGroupDiscoveredAdapter.getItemPosition(groupName);
                Log.d(TAG, "position " + position);
                // If the lost group is the one being joined, the join is cancelled in the service.
                if(mGroupDiscoveredAdapter.getCurrentState(position).equals(TravelSyncGroupList.GroupOwnerState.CONNECTING)){
                    mTravelSyncEngineService.cancelJoiningGroup();
                }
                mGroupDiscoveredAdapter.setCurrentState(position,TravelSyncGroupList.GroupOwnerState.CLOSE);
                // removeData receives the map after the removal, together with the row.
                mGroupDiscoveredAdapter.removeData(mGroupDiscoveredMap,position);
                mGroupDiscoveredAdapter.notifyItemChanged(position);
                // A dialog is built here only if none was ever created. Unlike the one from
                // showProgressDialog, it gets no cancel listener.
                if(mProgressDialog==null&&mGroupDiscoveredMap.isEmpty()){
                    mProgressDialog = new ProgressDialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setMessage(getResources().getString(R.string.travelSync_loading));
                    mProgressDialog.setContentView(R.layout.progress_dialog);
                    mProgressDialog.show();
                }
                // The screen closes only when the last group disappears after the timer has fired;
                // before that, an empty list just waits for new groups.
                if (mGroupDiscoveredMap.isEmpty()&&waittimeOver){
                    // Cleared so a further loss callback does not repeat the shutdown.
                    waittimeOver = false;
                    if (mProgressDialog!=null&&mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    if (mTravelSyncEngineService!=null){
                        mTravelSyncEngineService.cancelDiscoveringGroups();
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_near_by_groups_found), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * method to show the groups which are discovered
     */
    private void showGroupDiscovered() {
        // The adapter receives only the newly added entry held in mUpdateDiscoveredMap, not the
        // full map.
        if (mGroupDiscoveredAdapter != null){
            mGroupDiscoveredAdapter.setData(mUpdateDiscoveredMap);

        }
    }

    /**
     * Every discovery failure ends the screen with the same no-groups toast; the error code is not
     * examined.
     */
    @Override
    public void onGroupDiscoveryFailed(int errorcode) {
        if (mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        if (mTravelSyncEngineService!=null){
            mTravelSyncEngineService.cancelDiscoveringGroups();
        }
        finish();
        Toast.makeText(this, getResources().getString(R.string.no_near_by_groups_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the session start time, then opens CameraActivity and finishes. A join that
     * completes within 1000 ms of a configuration change waits one second before switching
     * screens.
     */
    @Override
    public void onGroupJoinSuccess(final String groupName, final String groupId,  String ownerId,  String ownerName) {
        ((GroupShareApplication)getApplication()).setSessionTime(System.currentTimeMillis());
        if (mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        DLog.d(TAG, "onGroupJoinSuccess", groupId + " " + groupName);
        // For example, a configuration change at uptime 5000 and a success at 5600 give 600, which
        // is under 1000, so the delayed path runs.
        if (SystemClock.uptimeMillis() - mTime < 1000) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle cameraAlbumIntentBundle = new Bundle();
                    cameraAlbumIntentBundle.putString("group_id",groupId);
                    cameraAlbumIntentBundle.putString("group_name",groupName);
                    cameraAlbumIntentBundle.putString("passcode", mJoinGroupPassword);
                    Intent goToCameraOverLay = new Intent(JoinGroupActivity.this,CameraActivity.class);
                    startActivity(goToCameraOverLay);
                    finish();
                }
            }, 1000);
        } else {
            Bundle cameraAlbumIntentBundle = new Bundle();
            cameraAlbumIntentBundle.putString("group_id",groupId);
            cameraAlbumIntentBundle.putString("group_name",groupName);
            cameraAlbumIntentBundle.putString("passcode", mJoinGroupPassword);
            startActivity(new Intent(JoinGroupActivity.this,CameraActivity.class));
            finish();
        }
    }

    /**
     * Only two error codes are handled; for any other code, the dialog is dismissed and the row
     * keeps its state.
     */
    @Override
    public void onGroupJoinFailed(int errorcode) {
        if (mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        DLog.d(TAG, "onGroupJoinFailed", "");
        int position;
        switch (errorcode) {
            // A rejection marks the row as having an incorrect password, and the screen stays open
            // for another try.
            case Const.STATUS_CONNECTION_REJECTED:
                // The row is looked up by the group name saved in joinGroupDone.
                position = mGroupDiscoveredAdapter.getItemPosition(mJoinGroupName);
                mGroupDiscoveredAdapter.setCurrentState(position, TravelSyncGroupList.GroupOwnerState.INCORRECT_PASSWORD);
                mGroupDiscoveredAdapter.notifyDataSetChanged();
                break;
            // A full group ends discovery and the screen, with a toast.
            case Const.STATUS_MAX_CLIENT_LIMIT_REACHED:
                String firebaseAnalyticsVALUE = "3581";//Group count reached during joining
                Utils.logEvent(((GroupShareApplication)getApplication()).getFirebaseAnalytics(JoinGroupActivity.this), firebaseAnalyticsVALUE);

                if (mTravelSyncEngineService != null) {
                    mTravelSyncEngineService.cancelDiscoveringGroups();
                }
                position = mGroupDiscoveredAdapter.getItemPosition(mJoinGroupName);

                mGroupDiscoveredAdapter.setCurrentState(position, TravelSyncGroupList.GroupOwnerState.STATUS_MAX_CLIENT_LIMIT_REACHED);
                mGroupDiscoveredAdapter.notifyDataSetChanged();
                // The format string receives the member limit, for example 5.
                String toastText = String.format(getResources().getString(R.string.jg_max_clients_reached), MAXIMUM_PEOPLE_IN_JOIN_GROUP);
                Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
    @Override
    public void onGroupStatusChanged(GroupInfo groupInfo) {
    }

    @Override
    public void onFileSendStatus(String filePath, int fileIndex) {
        // nothing to do
    }

    @Override
    public void onFileReceived(String groupId, String senderId, String filePath) {
        // nothing to do
    }

    @Override
    public void onFileSent(ArrayList<String> filePaths) {
        // nothing to do
    }

    @Override
    public void onFileDeleted(String path) {
        // nothing to do
    }

    @Override
    public void onGroupDisconnected(String groupId) {
        // nothing to do
    }

    @Override
    public void onGroupJoinTimeOut(String groupId) {
        // A timed-out join resets the row at mPosition to the closed state and leaves the screen
        // open for another attempt.
        if (mProgressDialog!=null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        if (mGroupDiscoveredAdapter!=null){
            mGroupDiscoveredAdapter.setCurrentState(mPosition, TravelSyncGroupList.GroupOwnerState.CLOSE);
            mGroupDiscoveredAdapter.notifyDataSetChanged();
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.joingroup_activity_time_out), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProfileUpdated(){
    }

    @Override
    public void enableDone(boolean isEnable) {
        // Both the enabled state and the text colour of the Done button follow this flag.
        doneEnable = isEnable;
        if (mActionBarDoneBtn != null) {
            if (doneEnable) {
            mActionBarDoneBtn.setEnabled(true);
            mActionBarDoneBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.done_normal));
        } else {
            mActionBarDoneBtn.setEnabled(false);
            mActionBarDoneBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.done_dim));
        }
        }
    }

    @Override
    public void onHandleKeyboardDone() {
        // The keyboard's done action starts the join, the same as the Done button.
        joinGroupDone();
    }

    /**
     *
     *Show the permission settings Dialog
     */
    private void showPermissionSettingsDialog() {
        // The keyboard is hidden first so that it does not remain over the dialog.
        hideSoftInput();
        FragmentManager fragment = getFragmentManager();
        mPermissionDialogFragment = new SettingDialogFragment();
        mPermissionDialogFragment.show(fragment, "Permission Dialog Fragment");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handles configuration changes in place. It keeps the selected row and typed password,
        // refreshes text on a language change, and reattaches the list on font, density or screen
        // size changes.
        super.onConfigurationChanged(newConfig);
        // Without the permissions init has not run, so there is no list to keep.
        if (mGroupDiscoveredAdapter == null) {
            return;
        }
        // The typed password and row are read before anything is reattached, so that they can be
        // restored below.
        String password = mGroupDiscoveredAdapter.getCurrentEditText();
        int position = mGroupDiscoveredAdapter.getmCurrentPosition();
        // Nothing else happens unless a row is selected.
        if (mGroupDiscoveredAdapter.getCurrentItem() != null) {
            TravelSyncGroupList group = mGroupDiscoveredAdapter.getCurrentItem();
            // Recorded so that a join success right after this change waits a second before
            // leaving; see onGroupJoinSuccess.
            mTime = SystemClock.uptimeMillis();
            if (newConfig != null && newConfig.locale != null) {
                if (mLocale != null) {
                    // A change of either language or country counts, for example en-US to en-GB.
                    if (!newConfig.locale.getLanguage().equals(mLocale.getLanguage()) ||
                            !newConfig.locale.getCountry().equals(mLocale.getCountry())) {
                        onLanguageChanged();
                        mGroupDiscoveredAdapter.onLanguageChange();
                    }
                }
            }
            // Saved so that the next change is compared against this one.
            if (newConfig != null) mLocale = newConfig.locale;
            // updateFrom returns bits for the fields that differ; a font scale change, for
            // example, sets CONFIG_FONT_SCALE.
            int changeBits = mLastConfiguration.updateFrom(newConfig);
            if (Common.isBitMaskEnabled(changeBits, ActivityInfo.CONFIG_FONT_SCALE) ||
                    Common.isBitMaskEnabled(changeBits, ActivityInfo.CONFIG_DENSITY) ||
                    Common.isBitMaskEnabled(changeBits, ActivityInfo.CONFIG_SCREEN_SIZE)) {
                mGroupDiscoveredAdapter.setCurrentItem(group);
                mGroupDiscoveredAdapter.setEditText(password,position);
                // Setting the same adapter again makes the RecyclerView drop and rebind its rows
                // using the new metrics.
                mGroupDiscoveredList.setAdapter(mGroupDiscoveredAdapter);
            }
            // The title width is recomputed for the new window width.
            updateActionBarParams();
        }
    }
    //Method to handle language change scenario
    private void onLanguageChanged() {
        // Both texts are set again so that they load the new language's resources.
        mActionBarDoneBtn.setText(R.string.tool_bar_done);
        mActionBarTitle.setText(getResources().getString(R.string.join_group));
    }
    @Override
    public void onClick(View v) {
        // The action bar back button cancels a pending join and stops discovery, as onBackPressed
        // does. It leaves isBackPressed unset, so the following onPause turns the notification on.
        if(v.getId() == R.id.actionbar_back_button){
           if (mTravelSyncEngineService!=null){
                if (mTravelSyncEngineService.getGroupStatus()==TravelSyncEngine.GroupStatus.CONNECTING){
                    mTravelSyncEngineService.cancelJoiningGroup();
                }
                mTravelSyncEngineService.stopDiscoveringGroups();
            }
            finish();
        }else if(v.getId() == R.id.actionbar_done_btn){
            joinGroupDone();
        }
    }

    /**
     * set where the service stores its files
     *
     * @param storedInSdCard true to use the sdcard, else internal storage
     */
    public void setFileStorePath(boolean storedInSdCard) {
        // Without a bound service, the call does nothing.
        if (mTravelSyncEngineService != null) {
            if(storedInSdCard) {
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            } else {
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
            }
        }
    }
}
