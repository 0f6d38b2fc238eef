/*
 * Shows the pictures shared in the current group session as a grid, above a horizontal strip of
 * group members; tapping a member filters the grid to that member's files. onCreate starts and
 * binds the sync engine service. Once it connects, the activity registers as the engine's listener
 * and loads the toolbar, the members and the reel from the engine's state. Engine callbacks then
 * add or remove single pictures, while a background task fills the reel. All of these keep
 * storeFileInfos under a lock, because the grid adapter is rebuilt from that list whenever the
 * configuration changes. The options menu opens a profile dialog (name plus preset avatar), ends
 * or leaves the session, shares an invitation, or opens settings.
 */
package com.samsung.android.groupshareapp.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.groupshare.connectivitymanager.Const;
import com.samsung.android.groupshare.groupmanager.EndPointRole;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.model.MemberInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.AboutGroupShareActivity;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.FileInfo;
import com.samsung.android.groupshareapp.ui.UiConstants;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.MemoryStatus;
import com.samsung.android.groupshareapp.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

public class ExpandedReelViewActivity extends AppCompatActivity implements TravelSyncEngine.GroupCallbackListener, ProfileImageSelectedCallback {

    private static final String TAG = ExpandedReelViewActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private CurrentSessionRecycleAdapter mCurrentSessionRecycleAdapter;
    private RecyclerView mCurrentSessionRecyclerView;
    private GroupMemberRecycleAdapter mGroupMemberRecycleAdapter;
    /**
     * Rows of the member strip. loadGroupMembers copies them from the engine, and
     * onGroupStatusChanged rebuilds them with a whole-group entry whose member id is null placed
     * first. The muted flag is set true on the row matching the current selection and false on the
     * others.
     */
    private ArrayList<MemberInfo> mMemberInfos;
    private RecyclerView mGroupMemberRecyclerView;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; many methods check it for
     * null before use.
     */
    private TravelSyncEngine mTravelSyncEngineService;
    /**
     * True between onServiceConnected and onServiceDisconnected; updateSessionReel and onResume
     * only reload the reel while it is set.
     */
    private boolean mServiceBound;
    /**
     * Written only by LoadSessionReelTask, as a one-item scratch list for each loaded file;
     * onDestroy drops it.
     */
    private ArrayList<FileInfo> fileInfos;
    private Menu mMenu;
    private Context mContext;
    private AlertDialog mEndSessionDialog;
    private LoadSessionReelTask mSessionReelTask;
    /**
     * Member whose files the grid shows. Null, or an entry with a null member id, means the whole
     * group. Clicking the row that is already selected changes nothing.
     */
    private MemberInfo mCurrentSelectedMember;
    /**
     * Set true only in onDestroy and false in onResume. The reel loader's loop and its UI posts
     * stop once it is true.
     */
    private boolean isPaused;

    /**
     * Message code for mExitHandler, used by the delayed finish.
     */
    private static final int EXIT=0;
    private static final long MENU_HIDE_SHOW_DELAY = 500L;
    /**
     * Grid column counts; enableOverScrollEffect also uses them as thresholds for enabling
     * overscroll.
     */
    private static int COL_SPAN_PORTRAIT = 4;
    private static int COL_SPAN_LAND = 8;
    /**
     * Orientation the reel grid was last built for, set by initLayout and reelResetAdapter and
     * read by enableOverScrollEffect.
     */
    private int currentScreenOrientation;
    /**
     * Set by onBackPressed so that onPause skips turning the engine's notification on; onPause
     * resets it.
     */
    private boolean isBackPressed;
    /**
     * Avatar index saved in the "Profile" preferences, read each time the profile dialog is built;
     * it defaults to 0.
     */
    private int profileImageId;
    private ArrayList<FileInfo> storeFileInfos = new ArrayList<>();
    /**
     * Held while storeFileInfos is read or changed, which the reel loader and the engine's
     * callbacks do from other threads than the UI thread.
     */
    private final Object mStoreFileInfosLock = new Object();
    private RecyclerView mProfileReelRecyclerView;
    private ProfileReelRecyclerAdapter mProfileReelRecyclerAdapter;
    private AlertDialog mAdialogProfile;
    /**
     * True while the profile dialog holds an unsaved name change; it decides whether Save is
     * enabled after the dialog is rebuilt.
     */
    private boolean isUserisEdited;
    private Button save;
    private EditText etName;
    /**
     * Name text as last typed in the profile dialog. It is kept across dialog rebuilds and
     * compared with the saved name to restore the typed text.
     */
    private String editedProfileString;
    /**
     * Saved profile name, reloaded from preferences by showProfileCreation.
     */
    private String profile;
    private ImageView ivImage;
    /**
     * Avatar index last picked in the dialog's avatar reel, reported through getPosition.
     */
    private int selectedProfileImagePosition;
    private TextView tvError;
    /**
     * True once the user picks an avatar in the current dialog session. It chooses which index is
     * saved and which is shown when the dialog is rebuilt.
     */
    private boolean isUserIsSelected;
    /**
     * Last seen configuration; updateFrom in onConfigurationChanged returns the bits that changed
     * since the previous call.
     */
    private Configuration mLastConfiguration = new Configuration();
    /**
     * Locale at creation or last configuration change, compared against the new one to detect a
     * language switch.
     */
    private Locale mLocale;
    private String mPasscode;
    private int mProfileReelPosition;
    private LinearLayout mGroupInfoLayout;
    private TextView mPictureView;
    private boolean isEditProfileDialog = false;
    /**
     * Uptime of onCreate or of the last configuration change. finish waits until 700 ms after it,
     * and CustomLinearLayout waits until 500 ms after it.
     */
    private long mActivityTime;
    private ScrollView editProfileDialogScrollView;
    /**
     * Set by onConfigurationChanged and cleared by every dialog exit path. Once
     * showProfileCreation rebuilds the dialog, it restores the Save button only when this flag is
     * set.
     */
    private boolean onConfigaurationChange;
    private boolean isProfileNameStartWithSpace;
    /**
     * True when the launching intent carries a "Notification" extra. Then a back press or a failed
     * join turns the engine's notification back on.
     */
    private boolean isActivityFromNotification;
    private String mGroupId;
    /**
     * Message code sent to mHandler so the adapter removes a deleted picture on the UI thread.
     */
    private final int DELETE_IMAGE =1001;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper; it carries the delayed finish.
     */
    private Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EXIT) {
                // Re-enters the overridden finish. The EXIT message has already left the queue, so
                // that call either finishes now or, if a configuration change reset mActivityTime
                // meanwhile, waits again.
                finish();
            }
        }
    };

    /**
     * Registers this activity for engine callbacks; it does nothing until the service is bound.
     */
    private void setListener() {
       if (mTravelSyncEngineService != null)
           mTravelSyncEngineService.addListener(this);
    }

    /**
     * Builds the reel grid for the current orientation and sets the member strip's start margin.
     * The member adapter is created later, in loadGroupMembers, once the service is known.
     */
    private void initLayout()
    {
        DLog.d(TAG,"initLayout","");
        mGroupMemberRecyclerView = (RecyclerView) this.findViewById(R.id.group_member_recycler_view);
        mCurrentSessionRecyclerView = (RecyclerView) this.findViewById(R.id.group_reel_recycler_view);
        mGroupInfoLayout = (LinearLayout) this.findViewById(R.id.group_info);
        mPictureView = (TextView) this.findViewById(R.id.current_session_text);
        mMemberInfos = new ArrayList<>();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mGroupMemberRecyclerView.getLayoutParams();
        int orientation = this.getResources().getConfiguration().orientation;
        RecyclerView.LayoutManager layoutManager;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
            // Portrait uses COL_SPAN_PORTRAIT (4) columns; the landscape branch below uses
            // COL_SPAN_LAND (8).
            layoutManager = new GridLayoutManager(this, COL_SPAN_PORTRAIT);
            mCurrentSessionRecyclerView.setLayoutManager(layoutManager);
            mCurrentSessionRecycleAdapter = new CurrentSessionRecycleAdapter(this);
            mCurrentSessionRecyclerView.setAdapter(mCurrentSessionRecycleAdapter);
            // Only the start margin differs between orientations, taken from an
            // orientation-specific dimension.
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.travel_sync_group_info_activity_group_info_margin_start), 0, 0, 0);
            mGroupMemberRecyclerView.setLayoutParams(marginLayoutParams);

        } else {
            currentScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
            layoutManager = new GridLayoutManager(this, COL_SPAN_LAND);
            mCurrentSessionRecyclerView.setLayoutManager(layoutManager);
            mCurrentSessionRecycleAdapter = new CurrentSessionRecycleAdapter(this);
            mCurrentSessionRecyclerView.setAdapter(mCurrentSessionRecycleAdapter);
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.land_travel_sync_group_info_activity_group_info_margin_start), 0, 0, 0);
            mGroupMemberRecyclerView.setLayoutParams(marginLayoutParams);
        }

    }

    /**
     * In right-to-left layouts the group-info margin moves to the start side and the end margin is
     * zeroed, and the reverse in left-to-right. The other side is zeroed so a margin left from a
     * previous direction does not stay.
     */
    private void setLayoutInRTL(){
        if (mGroupInfoLayout!=null) {
            LinearLayout.LayoutParams groupInfoParams = (LinearLayout.LayoutParams) mGroupInfoLayout.getLayoutParams();
            if (Common.isRTL(getApplicationContext())) {
                groupInfoParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.travel_sync_group_info_activity_group_info_margin_end));
                groupInfoParams.setMarginEnd(0);
            } else {
                groupInfoParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.travel_sync_group_info_activity_group_info_margin_end));
                groupInfoParams.setMarginStart(0);
            }
            mGroupInfoLayout.setLayoutParams(groupInfoParams);
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The profile dialog's edit flag is cleared here, so a dialog opened later does not start
        // with Save enabled.
        if (mAdialogProfile != null && mAdialogProfile.isShowing()) {
            isUserisEdited = false;
            mAdialogProfile.dismiss();
        }
        if (mEndSessionDialog != null && mEndSessionDialog.isShowing()) {
            mEndSessionDialog.dismiss();
        }
        // The activity is closed on any multi-window change; finish may postpone this by up to 700
        // ms after creation.
        this.finish();
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded first, so the finish call made below when permissions are missing is postponed
        // like any other early finish.
        mActivityTime = SystemClock.uptimeMillis();
        DLog.d(TAG, "", "onCreate");
        // Rotation follows the user's setting; the window is made full screen and title-less
        // before the content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.expanded_reel_view);
        mContext = this;
        // Without camera, coarse location and storage read permission the activity closes right
        // away, and the service is neither started nor bound.
        if (!checkIfPermissionsGranted()) {
            finish();
        } else {
            // Only the presence of the extra matters; its value is not read.
            String string = getIntent().getStringExtra("Notification");
            if(string!=null)
                isActivityFromNotification = true;
            Configuration config = this.getResources().getConfiguration();
            // Saved so onConfigurationChanged can tell a language or country switch from other
            // configuration changes.
            mLocale = config.locale;

            initLayout();
            this.setTheme(android.R.style.Theme_DeviceDefault);
            Intent serviceIntent = new Intent(this, TravelSyncEngine.class);
            // The service is started as well as bound, so it keeps running after unbindService in
            // onDestroy; the bind delivers the engine instance to mServiceConnection.
            startService(serviceIntent);
            this.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            setLayoutInRTL();
        }
    }

    /**
     * Returns true only if all three permissions are granted; any single denial makes it false.
     */
    private boolean checkIfPermissionsGranted() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);
        int hasLocationPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED &&
                hasLocationPermission == PackageManager.PERMISSION_GRANTED &&
                hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * Rebuilds the member strip from the engine's member list. Nothing happens, not even adapter
     * creation, unless the service is bound and returns a non-null list.
     */
    private void loadGroupMembers()
    {
        if (mTravelSyncEngineService!=null && mTravelSyncEngineService.getMembersInfo()!= null)
        {
            if(mMemberInfos!=null ) {
                mMemberInfos.clear();
                for (MemberInfo memberInfo :mTravelSyncEngineService.getMembersInfo()){
                    mMemberInfos.add(memberInfo);
                }
                // The first row, index 0, gets muted true and every other row false, so the first
                // entry starts as the marked one.
                for (int i =0;i<mMemberInfos.size(); i++){
                    if(i==0) {
                        mMemberInfos.get(i).setMuted(true);
                    } else {
                        mMemberInfos.get(i).setMuted(false);
                    }
                }
            }
        // Orientation is passed to the adapter and to the overscroll rule, which differ between
        // portrait and landscape.
        int orientation = this.getResources().getConfiguration().orientation;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mGroupMemberRecyclerView.setLayoutManager(layoutManager);
        mGroupMemberRecycleAdapter = new GroupMemberRecycleAdapter(this, orientation);
        mGroupMemberRecyclerView.setAdapter(mGroupMemberRecycleAdapter);
        if (mTravelSyncEngineService != null) {
            mGroupMemberRecycleAdapter.setData(mMemberInfos);
        }
        enableOverScrollForGroupMember(mMemberInfos,orientation);
        // A row with a null member id shows every file. A different member filters by that
        // member's uid. The selected member clicked again leaves the grid as it is.
        mGroupMemberRecycleAdapter.setOnItemClickListener(new GroupMemberRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MemberInfo memberInfo) {
                DLog.e(TAG,"Alex::GroupMemberClicked", " " + memberInfo.getMemName());
                if (memberInfo.getMemId() == null) {
                    updateSession(null);
                    mCurrentSelectedMember = null;
                } else {
                    if (mCurrentSelectedMember == null) {
                        updateSession(memberInfo.getmUid());
                        mCurrentSelectedMember = memberInfo;
                    } else if (!memberInfo.getmUid().equals(mCurrentSelectedMember.getmUid())){
                        updateSession(memberInfo.getmUid());
                        mCurrentSelectedMember = memberInfo;
                    }
                }
            }
        });
        }
    }

    /**
     * Passes the sender uid to filter the reel grid by; null shows every file.
     */
    private void updateSession(String memUid){
        mCurrentSessionRecycleAdapter.setCurrentMemSelected(memUid);
    }

 /**
  * Receives the engine instance. On connect it sends the user back to the main screen if the group
  * is already disconnected; it then registers the listener and fills the screen.
  */
 private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
            mTravelSyncEngineService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the engine's own binder class, so this connection only works
            // with the in-process engine.
            TravelSyncEngine.MyBinder myBinder = (TravelSyncEngine.MyBinder) service;
            mTravelSyncEngineService = myBinder.getService();
            mServiceBound = true;
            if (mTravelSyncEngineService != null) {
                // For a disconnected group, MainActivity is brought to the top with the
                // "isUserEndSession" extra and this activity finishes; the code below still runs.
                if ((mTravelSyncEngineService.getGroupStatus() != null)
                        && mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.DISCONNECTED) {
                    Log.d(TAG, "Group Disconnected");
                    Intent closeIntent = new Intent(mContext, MainActivity.class);
                    closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    closeIntent.putExtra("isUserEndSession", true);
                    startActivity(closeIntent);
                    finish();
                }
                setListener();
                // Gives the engine this activity's package and class names for its notification.
                mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp",
                        "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
                // The notification stays off while this screen is visible; onPause turns it back
                // on unless back was pressed.
                mTravelSyncEngineService.setNotificationOff();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Group id and passcode are cached here. onCreateOptionsMenu and
                        // onLanguageChanged read mPasscode for the menu title.
                        mGroupId = mTravelSyncEngineService.getGroupID();
                        DLog.d(TAG,"mGroupIdinitLayout",mGroupId);
                        mPasscode = mTravelSyncEngineService.getPasscode();
                        loadToolbar();
                        loadGroupMembers();
                        updateSessionReel();
                    }
                });
            }
        }

        // Sets up the custom toolbar as the action bar, with a tinted back arrow and the group
        // name in upper case.
        private void loadToolbar() {
            mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
            setSupportActionBar(mToolbar);
            mToolbar.setContentInsetStartWithNavigation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            Drawable backArrow = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
            // SRC_ATOP tints only the arrow's opaque pixels with the toolbar text color.
            backArrow.setColorFilter(getResources().getColor(R.color.toolbar_menu_txt_color), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            // The title is set only when the engine has a group name; otherwise the toolbar keeps
            // its default title.
            if (mTravelSyncEngineService.getGroupName() != null) {
                getSupportActionBar().setTitle(((mTravelSyncEngineService.getGroupName()).toUpperCase()));
            }
            Drawable backButton = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
            backButton.setAutoMirrored(true);
        }
    };

    /**
     * Builds the menu titles. The end item reads "end session" for the group owner and "leave
     * session" for other members. The passcode title uses the value cached on service connection.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.groupshare_menu, menu);
        mMenu = menu;
        // The about title is a format string filled with the app name.
        String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app),
                getResources().getString(R.string.group_share_text));
        menu.findItem(R.id.aboutApp).setTitle(sAboutApp);
        menu.findItem(R.id.passcode).setTitle(getResources().getString(R.string.travelSync_pin) + " : " + mPasscode);
        // Reads the role from the engine, so the menu relies on the service being bound.
        EndPointRole role = mTravelSyncEngineService.getEndPointRole();
        if(role == EndPointRole.OWNER){
            menu.findItem(R.id.endSection).setTitle(getResources().getString(R.string.dialog_end_session_title));
        } else {
            menu.findItem(R.id.endSection).setTitle(getResources().getString(R.string.menu_item_leave_session));
        }
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, " social onoptionmenuselected.***********************.");
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back key.
                onBackPressed();
                break;
            case R.id.aboutApp:
                Intent iAbout = new Intent(this, AboutGroupShareActivity.class);
                startActivity(iAbout);
                break;
            case R.id.appSettings:
                Intent intent = new Intent();
                 // Opens this app's notification settings page, passing the package name and uid
                 // under both extra names the settings screen may read.
                 intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                  intent.putExtra("app_package", getPackageName());
                  intent.putExtra("app_uid", getApplicationInfo().uid);
                  intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                  startActivity(intent);
                break;
            case R.id.editProfile:
                // The dialog starts from the saved name with no avatar pick, so it opens in an
                // unedited state.
                SharedPreferences prefs = getSharedPreferences("Profile", 0);
                editedProfileString = prefs.getString("Profile Name", null);
                isUserIsSelected = false;
                showProfileCreation();
                break;
            case R.id.endSection:
                endSession();
                break;
            // Last case, so the missing break has no effect.
            case R.id.shareLink:
                sendInvitation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs an analytics event, then offers a plain-text invitation with a store link built from
     * this app's package name.
     */
    private void sendInvitation() {
        Utils.logEvent(((GroupShareApplication) getApplication()).getFirebaseAnalytics(this), "3582");
        final String appPackageName = this.getPackageName();
        final String appName = "Group Share App, ";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I thought you might be interested in joining "+appName +
                "here is the link for it : " + Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        sendIntent.setType("text/plain");
        // The chooser opens only if some installed app can handle ACTION_SEND for plain text;
        // otherwise nothing happens.
        if (sendIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }

    /**
     * Shows the confirm dialog for ending or leaving the session. The message depends on role and
     * proximity, and confirming destroys the group and returns to the main screen.
     */
    private void endSession(){
        int endCancelButtonTextId = R.string.travelSync_cancleButton;
        int endMessageId = R.string.end_group_share_session;
        int endExitButtonTextId = R.string.travelSync_join_group_ok;
        EndPointRole role = mTravelSyncEngineService.getEndPointRole();
        // Owner gets the end-session message. A member gets the out-of-proximity message when the
        // engine reports OUT_OF_PROXIMITY, and the leave message otherwise.
        if ( role == EndPointRole.OWNER ) {
            endMessageId = R.string.end_group_share_session ;
        } else {
            if(mTravelSyncEngineService.getGroupStatus()== TravelSyncEngine.GroupStatus.OUT_OF_PROXIMITY) {
                endMessageId= R.string.travelSync_exit_currnet_session_msg_oop;

            } else {
                endMessageId = R.string.leave_group_share_session;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setTitle("").setMessage(
                endMessageId).setCancelable(true).
                setPositiveButton(endExitButtonTextId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The two preference flags tell other screens that the session was ended
                        // from here; apply writes them asynchronously.
                        mTravelSyncEngineService.destroyGroup();
                        SharedPreferences prefs = getSharedPreferences("FCG", 0);
                        SharedPreferences.Editor editor1 = prefs.edit();
                        editor1.putBoolean("FCG set", true);
                        editor1.putBoolean("END_SESSION_FROM_OTHER_ACTIVITY", true);
                        editor1.apply();
                        // Session duration in milliseconds, from the start time held by the
                        // application object to now, logged as a custom analytics value.
                        long sessionTime = System.currentTimeMillis() - ((GroupShareApplication)getApplication()).getSessionTime();
                        Utils.logCustomEvent(((GroupShareApplication) getApplication()).getFirebaseAnalytics(ExpandedReelViewActivity.this), "t3579", sessionTime);
                        Intent closeIntent = new Intent(mContext, MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainActivity, and the
                        // extra marks the return as a user-ended session.
                        closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        closeIntent.putExtra("isUserEndSession", true);
                        startActivity(closeIntent);
                        finish();
                    }
                })
                .setNegativeButton(endCancelButtonTextId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        // After its first creation the dialog is reused, keeping the message chosen then. A call
        // while it is showing dismisses it instead. onLanguageChanged nulls the field so the next
        // call builds a fresh one.
        if (mEndSessionDialog != null) {
            if (!mEndSessionDialog.isShowing()) {
                mEndSessionDialog.show();
            } else {
                mEndSessionDialog.dismiss();
            }
        } else {
            mEndSessionDialog = builder.create();
            mEndSessionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = mEndSessionDialog.getWindow().getAttributes();
            // Dims what is behind the dialog to half opacity; FLAG_DIM_BEHIND below makes the dim
            // take effect.
            lp.dimAmount = 0.5f;
            mEndSessionDialog.getWindow().setAttributes(lp);
            mEndSessionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mEndSessionDialog.show();
            // Button styling comes after show because an AlertDialog creates its buttons only when
            // shown; before that getButton returns null.
            setButtonBackgrounds(mEndSessionDialog);
            Button cancelButton = mEndSessionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button okButton = mEndSessionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setTextColor(ContextCompat.getColor(mContext, R.color.done_normal));
            cancelButton.setTextColor(ContextCompat.getColor(mContext, R.color.done_normal));
            okButton.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
            cancelButton.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        }
    }

    /**
     * Reads the system setting "show_button_background" (default 0); any value above 0 counts as
     * enabled.
     */
    public boolean isButtonBackgroundEnabled() {
        return 0 < Settings.System.getInt(mContext.getContentResolver(),
                "show_button_background", 0);
    }

    /**
     * When the button-background setting is on, both dialog buttons get the shaped background. A
     * null dialog or missing buttons are skipped.
     */
    private void setButtonBackgrounds(AlertDialog mAlertDialog) {
        if (isButtonBackgroundEnabled() && mAlertDialog != null) {
            Drawable mBackgroundDrawable = getResources().getDrawable(R.drawable.travel_sync_dialog_button_bg);
            View mNegativeButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            View mPositiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (mNegativeButton != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                // An 18 pixel gap keeps the two backgrounds from touching.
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
     * Reloads the reel from the engine's file map. It cancels any running loader, empties the grid
     * and storeFileInfos, and starts a new loader. Nothing happens while the service is unbound.
     */
    public void updateSessionReel() {
        DLog.e(TAG, "updateSessionReel ", "  ");
        if (mServiceBound) {
            if (mSessionReelTask != null) {
                mSessionReelTask.cancel(true);
                mSessionReelTask = null;
            }

            // The grid and the stored list are cleared first, so the loader's inserts start from
            // empty.
            mCurrentSessionRecycleAdapter.setData(null);
            synchronized (mStoreFileInfosLock) {
                storeFileInfos.clear();
            }
            // Keys are file paths and values are the sender uids, which the loader copies onto
            // each FileInfo.
            LinkedHashMap<String, String> fileMap = mTravelSyncEngineService.getFilePaths();
            for (String fPath : fileMap.keySet()) {
                DLog.e(TAG, "updateSessionReel: FilePath:", fPath);
            }
            if (!fileMap.isEmpty()) {
                mSessionReelTask = new LoadSessionReelTask();
                // The thread-pool executor lets this task run without waiting behind other
                // AsyncTasks on the default serial executor.
                mSessionReelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileMap);
            } else {
                DLog.e(TAG, " updateSessionReel", " mFilePaths size is zero ");
            }
        }
    }

    /**
     * Turns grid overscroll on only when the thumbnails exceed one screen. In portrait, 17 items
     * exceed 4 columns × 4 rows = 16 and enable it, while 16 do not. In landscape more than 8
     * items enable it. An empty or null list disables it directly.
     */
    private void enableOverScrollEffect(final ArrayList<FileInfo> visibleThumbs) {
        if (visibleThumbs == null || visibleThumbs.isEmpty()) {
            mCurrentSessionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        } else {
            if (currentScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // The mode is set on the UI thread, since engine callbacks and the loader call
                // this from other threads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (visibleThumbs != null && visibleThumbs.size() > (COL_SPAN_PORTRAIT * 4)) {
                            mCurrentSessionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                        } else {
                            mCurrentSessionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (visibleThumbs != null && visibleThumbs.size() > COL_SPAN_LAND) {
                            mCurrentSessionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                        } else {
                            mCurrentSessionRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                        }
                    }
                });
            }
        }
    }

    /**
     * Callback from the avatar reel. It records the pick, updates the preview and sets Save by
     * whether the avatar or name differs from what is saved.
     */
    @Override
    public void getPosition(int position, boolean isSelected) {
        isUserIsSelected = isSelected;
        selectedProfileImagePosition = position;
        mProfileReelPosition = selectedProfileImagePosition;
        setProfileImage(selectedProfileImagePosition);
        if (save!=null) {
            // Save is enabled when the avatar differs from the saved one and the name is
            // non-empty, or when a name edit is pending. For example, picking avatar 3 when 1 is
            // saved, with a name typed, enables Save. Otherwise Save is disabled and the edit flag
            // cleared.
            if (profileImageId != position && isUserisEdited == true && etName!=null && etName.getText().length() > 0) {
                isUserisEdited = true;
                enableSaveBtn();
            } else if (profileImageId != position && etName!=null && etName.getText().length() > 0) {
                isUserisEdited = false;
                enableSaveBtn();
            } else if (isUserisEdited == true && etName!=null && etName.getText().length() > 0) {
                isUserisEdited = true;
                enableSaveBtn();
            } else if (editedProfileString != null && editedProfileString.equalsIgnoreCase(profile) && profileImageId == position) {
                isUserisEdited = false;
                disableSaveBtn();
            } else
            {
                isUserisEdited = false;
                disableSaveBtn();
            }
        }
    }

    /**
     * Save uses the accent color and bold condensed type when enabled; disableSaveBtn uses grey.
     */
    private void enableSaveBtn(){
            save.setTextColor( ContextCompat.getColor( mContext, R.color.done_normal) );
            save.setTypeface( Typeface.create("sec-roboto-condensed", Typeface.BOLD ) );
            save.setEnabled(true);
    }

    private void disableSaveBtn(){
            save.setTextColor( ContextCompat.getColor( mContext,R.color.disable_grey ) );
            save.setTypeface( Typeface.create("sec-roboto-condensed", Typeface.BOLD ) );
            save.setEnabled( false );
    }

    /**
     * Points the engine's storage at the SD card or internal storage path; it does nothing before
     * the service is bound.
     */
    public void setFileStorePath(boolean isSdCard)
    {
        if(mTravelSyncEngineService!=null)
        {
            if (isSdCard)
                mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
            else
                mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());

        }
    }

    /**
     * Handles rotation, resizing and locale changes in place. It rebuilds both recycler adapters,
     * restores overflow menu and dialog state, refreshes text styles and resets the finish delay.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The reel adapter is rebuilt first so the grid column count matches the new orientation.
        reelResetAdapter();
        // An open overflow menu is hidden and reopened 500 ms later, so it is redrawn for the new
        // configuration.
        if (mMenu != null && mToolbar!=null && mToolbar.isOverflowMenuShowing()){
            mToolbar.hideOverflowMenu();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToolbar.showOverflowMenu();
                }
            }, MENU_HIDE_SHOW_DELAY);
        }
        // A change in language or country, not just any configuration change, retitles the menu
        // and rebuilds the open dialogs.
        if (newConfig != null && newConfig.locale != null && mLocale != null) {
            if (!newConfig.locale.getLanguage().equals(mLocale.getLanguage()) ||
                    !newConfig.locale.getCountry().equals(mLocale.getCountry())) {
                onLanguageChanged();
            }
        }
        if (newConfig != null) {
            mLocale = newConfig.locale;
        }
        if(mGroupMemberRecyclerView!=null) {
            // The member adapter is recreated below, so its selected position is read here and
            // restored on the new adapter.
            int prevSelectedMem = 0;
            if ( mGroupMemberRecycleAdapter != null) {
                prevSelectedMem = mGroupMemberRecycleAdapter.getmPrevSelectMem();
            }
            int orientation = this.getResources().getConfiguration().orientation;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mGroupMemberRecyclerView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.travel_sync_group_info_activity_group_info_margin_start), 0, 0, 0);
                mGroupMemberRecyclerView.setLayoutParams(marginLayoutParams);
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.land_travel_sync_group_info_activity_group_info_margin_start), 0, 0, 0);
                mGroupMemberRecyclerView.setLayoutParams(marginLayoutParams);
            }
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            mGroupMemberRecyclerView.setLayoutManager(layoutManager);
            mGroupMemberRecycleAdapter = new GroupMemberRecycleAdapter(this, orientation);
            mGroupMemberRecyclerView.setAdapter(mGroupMemberRecycleAdapter);
            mGroupMemberRecycleAdapter.setmPrevSelectMem(prevSelectedMem);
            // Same selection rule as in loadGroupMembers: a null member id shows everything, and a
            // repeat click on the selected member does nothing.
            mGroupMemberRecycleAdapter.setOnItemClickListener(new GroupMemberRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MemberInfo memberInfo) {
                    DLog.e(TAG,"Alex::GroupMemberClicked", " " + memberInfo.getMemName());
                    if (memberInfo.getMemId() == null) {
                        updateSession(null);
                        mCurrentSelectedMember = null;
                    } else {
                        if (mCurrentSelectedMember == null) {
                            updateSession(memberInfo.getmUid());
                            mCurrentSelectedMember = memberInfo;
                        } else if (!memberInfo.getmUid().equals(mCurrentSelectedMember.getmUid())){
                            updateSession(memberInfo.getmUid());
                            mCurrentSelectedMember = memberInfo;
                        }
                    }
                }
            });
            // Data and overscroll are applied only while the service is bound; otherwise the strip
            // stays empty.
            if (mTravelSyncEngineService != null) {
                mGroupMemberRecycleAdapter.setData(mMemberInfos);
                enableOverScrollForGroupMember(mMemberInfos,orientation);
            }
        }
        // Restarting the clock postpones any finish within 700 ms of this change and holds off
        // CustomLinearLayout's reel reset for 500 ms.
        mActivityTime = SystemClock.uptimeMillis();
        setLayoutInRTL();
        // updateFrom copies newConfig into the stored copy and returns a bit mask of the fields
        // that differed. A font scale, density or screen size change reapplies the picture label's
        // text style.
        int changes = mLastConfiguration.updateFrom(newConfig);
        if (Common.isBitMaskEnabled(changes, ActivityInfo.CONFIG_FONT_SCALE) ||
                Common.isBitMaskEnabled(changes, ActivityInfo.CONFIG_DENSITY) ||
                Common.isBitMaskEnabled(changes, ActivityInfo.CONFIG_SCREEN_SIZE)) {
            mPictureView.setTextAppearance(R.style.current_session_text_style);
        }
        // An open profile dialog is dismissed and rebuilt 250 ms later. The typed name and edit
        // flags survive in fields, and onConfigaurationChange lets the new dialog restore Save.
        if(isEditProfileDialog && mAdialogProfile!=null && mAdialogProfile.isShowing()) {
            mAdialogProfile.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProfileCreation();
                }
            }, EDIT_PROFILE_HANDLER_TIME);
        }
        onConfigaurationChange = true;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the reel grid for the current orientation from storeFileInfos and reapplies the
     * member filter, so no reload from the engine is needed.
     */
    public void reelResetAdapter(){
        if ( mCurrentSessionRecyclerView != null ) {
            int orientation = this.getResources().getConfiguration().orientation;
            RecyclerView.LayoutManager layoutManager;
            if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
                currentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
                layoutManager = new GridLayoutManager( this, COL_SPAN_PORTRAIT );
            } else {
                currentScreenOrientation = Configuration.ORIENTATION_LANDSCAPE;
                layoutManager = new GridLayoutManager( this, COL_SPAN_LAND );
            }
            mCurrentSessionRecyclerView.setLayoutManager( layoutManager );
            mCurrentSessionRecycleAdapter = new CurrentSessionRecycleAdapter(this);
            mCurrentSessionRecyclerView.setAdapter(mCurrentSessionRecycleAdapter);
            if (mCurrentSelectedMember!= null) {
                mCurrentSessionRecycleAdapter.setCurrentMemSelected(mCurrentSelectedMember.getmUid());
            }
            // The adapter receives the stored list itself while the lock is held, so no loader
            // insert happens during the hand-over.
            synchronized (mStoreFileInfosLock) {
                mCurrentSessionRecycleAdapter.setData( storeFileInfos );
            }
            enableOverScrollEffect(storeFileInfos);
        }
    }

    /**
     * Member strip overscroll is on only in portrait with more than 4 rows (for example 5 rows:
     * on, 4 rows: off) and always off in landscape. An empty list leaves the mode unchanged.
     */
    private void enableOverScrollForGroupMember(final ArrayList<MemberInfo> mMemberInfos, int orientation) {
        if (!mMemberInfos.isEmpty()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMemberInfos.size() > 4) {
                            mGroupMemberRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_ALWAYS);
                        } else {
                            mGroupMemberRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                        }
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroupMemberRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                    }
                });
            }
        }
    }


    /**
     * isPaused is set first so a running loader stops adding items. storeFileInfos is cleared and
     * nulled under the lock, and the loader checks for null before inserting.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        isPaused = true;
        fileInfos = null;
        synchronized (mStoreFileInfosLock) {
            if (storeFileInfos != null) {
                storeFileInfos.clear();
                storeFileInfos = null;
            }
        }
        if (mSessionReelTask != null){
          mSessionReelTask.cancel(true);
          mSessionReelTask = null;
        }
        // The listener is removed and the service unbound only if the connection delivered an
        // engine.
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.removeListener(this);
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    /**
     * Permission loss while away closes the screen. Otherwise the notification is turned off, and
     * the reel is reloaded if the application flagged an SD card insert or removal.
     */
    @Override
    public void onResume() {
        super.onResume();
        GroupShareApplication.getInstance().setCurrentActivity(this);
        if (!checkIfPermissionsGranted()) {
            finish();
        } else {
            isPaused = false;
            if(mTravelSyncEngineService !=null)
                mTravelSyncEngineService.setNotificationOff();
            if (mServiceBound && GroupShareApplication.getInstance().isSdcardInsertOrRemoved()) {
                updateSessionReel();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application's current-activity slot and the SD card flag are cleared, so a card
        // change while away triggers one reload on the next resume.
        GroupShareApplication.getInstance().setCurrentActivity(null);
        GroupShareApplication.getInstance().setSdcardInsertOrRemoved(false);
        // Leaving by any means other than back turns the engine's notification on; isBackPressed
        // is reset for the next pause.
        if(!isBackPressed && mTravelSyncEngineService!=null) {
           mTravelSyncEngineService.setNotificationOn();
        }
        isBackPressed = false;
    }

    /**
     * Rebuilds the member strip from the engine's group info. A whole-group entry goes first, and
     * the marker goes on the selected row.
     */
    @Override
    public void onGroupStatusChanged(GroupInfo groupInfo) {
       if(groupInfo!=null) {
            DLog.d(TAG, "onGroupStatusChanged",groupInfo.toString());
            mMemberInfos.clear();

            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setMemName(groupInfo.getGroupName());
            memberInfo.setMemId(null);
            // The group entry is marked when nothing is selected or the group itself is selected;
            // it then becomes the selection.
            if(mCurrentSelectedMember==null || (mCurrentSelectedMember!=null && mCurrentSelectedMember.getMemId() == null )) {
                memberInfo.setMuted(true);
                mCurrentSelectedMember = memberInfo;
            }
            else
                memberInfo.setMuted(false);
            mMemberInfos.add(memberInfo);
            // Each member is marked only when its uid equals the selected entry's uid.
            for (MemberInfo info: groupInfo.getMemberInfoList()) {
                if(info.getmUid().equals(mCurrentSelectedMember.getmUid()))
                    info.setMuted(true);
                else
                    info.setMuted(false);
                mMemberInfos.add(info);
            }
        }
        // The adapter is refreshed even when groupInfo is null, showing the list unchanged.
        mGroupMemberRecycleAdapter.setData(mMemberInfos);
    }

    @Override
    public void onFileSendStatus(String name, int status) {

    }

    /**
     * Adds a received picture to the reel. When storage is too low, it instead shows a one-time
     * alert whose button ends the session.
     */
    @Override
    public void onFileReceived(String groupId, String memberId, String filePath) {
        DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitWhenMemoryFull();
            }
        };
        // Storage counts as too low when external memory is low and the preference is internal
        // storage, or when both external and SD card memory are low. For example, low external
        // memory with an SD card preference and enough SD space accepts the file.
        if (MemoryStatus.checkLowExternalMemory(this) && Common.getStoragePreference("storage_state").equals("storage_internal")
                || (MemoryStatus.checkLowExternalMemory(this) && MemoryStatus.checkLowSdCardMemory(this))){
            // Only one memory alert is shown at a time, however many files arrive.
            if (!Common.isMemoryAlertDialogShowing())
                Common.showMemoryAlertDialog("", getString(R.string.unable_to_receive_file), this, 1, positiveButtonClickListener, null);
        } else {
            DLog.e(TAG, "onFileReceived", filePath + " memberId: " + memberId );
        Bitmap mBitmap = Common.getProperBitmap(filePath);
        DLog.d(TAG, "onFileReceived", " addFile  " + mBitmap);
        // The sender uid marks the file so the member filter can show or hide it.
        final FileInfo fileInfo = new FileInfo(filePath, mBitmap);
        fileInfo.setSenderUid(memberId);
        // Added to the stored list under the lock so a later adapter rebuild includes it; the
        // adapter itself is updated on the UI thread.
        synchronized (mStoreFileInfosLock) {
            storeFileInfos.add(fileInfo);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentSessionRecycleAdapter.addFile(fileInfo);
            }
        });
           enableOverScrollEffect(storeFileInfos);
       }
    }

    /**
     * Removes the first stored entry whose path equals the deleted path, if any. The adapter
     * removal then runs through mHandler on the UI thread. Null paths and a missing adapter are
     * ignored.
     */
    @Override
    public void onFileDeleted(String path) {
        if(mCurrentSessionRecycleAdapter!=null && path!=null) {
            int index =-1;
            synchronized (mStoreFileInfosLock) {
                for (int i = 0; i < storeFileInfos.size(); i++) {
                    if(storeFileInfos.get(i).getPath().equals(path)) {
                        index = i;
                        break;
                    }
                }
                if( index>=0)
                    storeFileInfos.remove(index);
            }
            // The message is sent even when no stored entry matched, so the adapter still gets the
            // chance to drop the path.
            Message msg = new Message();
            msg.what = DELETE_IMAGE;
            msg.obj = path;
            mHandler.sendMessage(msg);
            enableOverScrollEffect(storeFileInfos);
        }
    }

    /**
     * Created on the main thread while the activity is built, so DELETE_IMAGE messages run
     * deleteImage on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELETE_IMAGE:
                    String filePath = ((String) msg.obj);
                    deleteImage(filePath);
                    break;
            }
        }
    };

    private void deleteImage(final String path){
        DLog.d(TAG, "deleteImage", "filePath = " + path);
        mCurrentSessionRecycleAdapter.deleteImage(path,this);
    }

    /**
     * Adds a file this device sent. Only the first path of the batch is used, and the sender uid
     * is this device's stored id so the member filter can match it.
     */
    @Override
    public void onFileSent(ArrayList<String> paths) {
        final String filePath = paths.get(0);
        if (filePath != null) {
            Bitmap mBitmap = Common.getProperBitmap(filePath);
            DLog.e(TAG, "onFileReceived", filePath + " addFile  " + mBitmap);
            final FileInfo fileInfo = new FileInfo(filePath, mBitmap);
            fileInfo.setSenderUid(getUniqueID());
            synchronized (mStoreFileInfosLock) {
                storeFileInfos.add(fileInfo);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentSessionRecycleAdapter.addFile(fileInfo);
                }
            });
        }
    }

    /**
     * Returns a random UUID stored in private preferences. The first call creates and commits it,
     * and later calls return the same value.
     */
    private String getUniqueID() {
        Log.d(TAG, "s getUniqueID");
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(
                "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
        String uniqueID = sharedPrefs.getString("PREF_UNIQUE_ID", null);

        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            if (uniqueID != null) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueID);
                // commit writes synchronously, so the id is stored before it is returned.
                editor.commit();
            }
        }
        Log.d(TAG, "r getUniqueID: "+uniqueID);
        return uniqueID;
    }

    @Override
    public void onGroupCreationSuccess(GroupInfo groupInfo) {

    }

    @Override
    public void onGroupCreationFailed(String title, int errorCode) {

    }

    @Override
    public void onGroupDestroyCalled(String groupId) {

    }

    @Override
    public void onGroupDestroySuccess(String groupId, long time) {
        // The engine reports the group destroyed, so this screen closes, subject to the
        // early-finish delay.
        finish();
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
    public void onGroupJoinSuccess(String groupName, String groupId, String ownerId, String ownerName) {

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
     * A failed join closes the screen with a toast. A failed reconnection also shows a timeout
     * dialog whose OK destroys the group and finishes.
     */
    @Override
    public void onGroupJoinFailed(int errorCode) {
        DLog.d(TAG, "onGroupJoinFailed", "");
        // When opened from the notification, it is turned back on before closing.
        if(isActivityFromNotification && mTravelSyncEngineService!=null)
            mTravelSyncEngineService.setNotificationOn();
        switch (errorCode) {
            case Const.STATUS_GROUP_JOIN_FAILED:
                Toast.makeText(this,"Joining Failed",Toast.LENGTH_LONG).show();
                // onBackPressed also reopens the camera screen if it is not in the current task.
                onBackPressed();
                break;
            case Const.STATUS_GROUP_RECONNECTION_FAILED:
                Toast.makeText(this,"Group Disconnected",Toast.LENGTH_LONG).show();
                onBackPressed();
                // The dialog is built and shown after onBackPressed; finish may be waiting out its
                // 700 ms delay at that point.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).
                        setMessage(getResources().getString(R.string.group_share_connection_timeout)).setCancelable(true).
                        setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                mTravelSyncEngineService.destroyGroup();
                                finish();
                            }
                        });
                AlertDialog timeoutDialogue = builder.create();
                timeoutDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
                timeoutDialogue.show();
                // Styled after show, since the button exists only once the dialog is shown.
                Button okButton = timeoutDialogue.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setTextColor(ContextCompat.getColor(mContext, R.color.done_normal));
                okButton.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
                break;
        }
    }

    /**
     * Delay before the profile dialog is rebuilt after a configuration change.
     */
    private final static long EDIT_PROFILE_HANDLER_TIME  = 250;

    /**
     * Builds and shows the profile dialog: name field with length filter, preset avatar reel and
     * preview. It restores typed text, avatar pick and Save state from fields, so it can be
     * rebuilt after a rotation or language change.
     */
    public void showProfileCreation() {
        isEditProfileDialog = true;
        SharedPreferences prefs = getSharedPreferences("Profile", Context.MODE_PRIVATE);
        // Saved name (null when none) and avatar index (0 when none) are reloaded on every build.
        profile = prefs.getString("Profile Name", null);
        profileImageId = prefs.getInt("image id", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setCancelable(true).setPositiveButton(R.string.bn_dialog_profile_creation_save,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                isEditProfileDialog = false;
                                onConfigaurationChange = false;
                                // An unchanged name with the saved avatar simply closes the dialog
                                // without writing preferences.
                                if (etName.getText().toString().equals(profile) && selectedProfileImagePosition==profileImageId)
                                    dialog.dismiss();
                                else {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("Profile Name", etName.getText().toString());
                                    editor.putBoolean("Profile Set", true);
                                    // The picked avatar is saved only if the user touched the reel
                                    // in this session; otherwise the stored index is written back
                                    // unchanged. The engine is sent the same name and index for
                                    // this group.
                                    if (isUserIsSelected) {
                                        editor.putInt("image id", selectedProfileImagePosition);
                                        if(mTravelSyncEngineService !=null)
                                            mTravelSyncEngineService.updateName( mTravelSyncEngineService.getGroupID(),etName.getText().toString(),selectedProfileImagePosition);
                                    } else {
                                        editor.putInt("image id", profileImageId);
                                        if(mTravelSyncEngineService != null)
                                            mTravelSyncEngineService.updateName(mTravelSyncEngineService.getGroupID(),etName.getText().toString(),profileImageId );
                                    }
                                    editor.apply();
                                    isUserisEdited = false;
                                    isUserIsSelected = false;
                                    DLog.e(TAG,"alxProfile::", " updateName " );
                                    Utils.logEvent(((GroupShareApplication) getApplication()).getFirebaseAnalytics(ExpandedReelViewActivity.this), "3572");
                                    DLog.e(TAG,"alxProfile::", " updateName " );
                                }
                            }

                        }).setNegativeButton(getResources().getString(R.string.ms_cancel), new DialogInterface.OnClickListener() {
                            // Cancel and back-out (the cancel listener below) both clear every
                            // edit flag, so the next dialog starts clean.
                            public void onClick(DialogInterface arg0, int arg1) {
                                isEditProfileDialog = false;
                                isUserisEdited = false;
                                onConfigaurationChange = false;
                                isUserIsSelected = false;
                            }
                        });
        View pcDialog = getLayoutInflater().inflate(R.layout.travel_sync_dialog_profile_creation, null);
        builder.setView(pcDialog);
        mAdialogProfile = builder.create();
        mAdialogProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdialogProfile.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = mAdialogProfile.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        mAdialogProfile.getWindow().setAttributes(lp);
        mAdialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Shown before views and buttons are looked up; the dialog's positive and negative buttons
        // exist only after show.
        mAdialogProfile.show();
        setButtonBackgrounds(mAdialogProfile);
        mAdialogProfile.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isUserisEdited = false;
                isUserIsSelected = false;
                isEditProfileDialog = false;
                onConfigaurationChange = false;
            }
        });
        init(pcDialog);
        final Button skip = mAdialogProfile.getButton(DialogInterface.BUTTON_NEGATIVE);
        // save is shared with getPosition and the text watcher, which enable and disable it.
        save = mAdialogProfile.getButton(DialogInterface.BUTTON_POSITIVE);
        // After a configuration rebuild, Save starts enabled if a name edit was pending or a
        // different avatar was picked. In every other case it starts disabled.
        if ((isUserisEdited == true || isUserIsSelected == true && selectedProfileImagePosition!=profileImageId) && onConfigaurationChange == true) {
            enableSaveBtn();
        } else {
            disableSaveBtn();
        }
        // When the typed name differs (ignoring case) from the saved one, the typed text is
        // restored with Save enabled and the accent underline.
        if (profile != null) {
            if (profile.equalsIgnoreCase(editedProfileString)) {
                etName.setText(profile);
            } else {
                etName.setText(editedProfileString);
                enableSaveBtn();
                ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent));
                etName.setBackgroundTintList(colorStateList);
                etName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_pc_et_txt_color));
            }
            etName.requestFocus();
            etName.setCursorVisible(true);
        }
        // Five presets in the same order as setProfileImage, so a reel index maps to the same
        // picture in both.
        ArrayList<Integer> array_image = new ArrayList<Integer>();
        array_image.add(R.drawable.contacts_photoid_preset_list_01);
        array_image.add(R.drawable.contacts_photoid_preset_list_02);
        array_image.add(R.drawable.contacts_photoid_preset_list_03);
        array_image.add(R.drawable.contacts_photoid_preset_list_04);
        array_image.add(R.drawable.contacts_photoid_preset_list_05);
        mAdialogProfile.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Only the length filter is set, and it also drives the error text and underline color.
        etName.setFilters(getEditTextFilter(save, etName, tvError));
        LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) etName.getLayoutParams();
        LinearLayout.LayoutParams texterrorLayoutParams = (LinearLayout.LayoutParams)tvError.getLayoutParams();
        // Landscape adds side margins to the field and error text; every orientation gets the top
        // margin below.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            editTextLayoutParams.setMarginStart((Common.getPx(this, 3.0f)));
            editTextLayoutParams.setMarginEnd((Common.getPx(this, 3.5f)));
            texterrorLayoutParams.setMarginStart((Common.getPx(this, 9.0f)));
            texterrorLayoutParams.setMarginEnd((Common.getPx(this, 8.0f)));
        }
        editTextLayoutParams.setMargins(0, Common.getPx(this, 10.0f), 0, 0);
        tvError.setLayoutParams(texterrorLayoutParams);
        etName.setLayoutParams(editTextLayoutParams);
        editProfileDialogScrollView =(ScrollView)pcDialog.findViewById(R.id.edit_profile_dialog_scrollview);
        mProfileReelRecyclerView = (RecyclerView) pcDialog.findViewById(R.id.rv_dialog_profile_creation);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mProfileReelRecyclerView.setLayoutManager(layoutManager);
        mProfileReelRecyclerAdapter = new ProfileReelRecyclerAdapter(this, array_image);
        // A pick from this session survives a rebuild; otherwise the reel highlights the saved
        // avatar.
        if(isUserIsSelected) {
            mProfileReelRecyclerAdapter.setData(mProfileReelPosition);
        } else {
            mProfileReelRecyclerAdapter.setData(profileImageId);
        }
        mProfileReelRecyclerView.setAdapter(mProfileReelRecyclerAdapter);
        if(isUserIsSelected)
            setProfileImage(mProfileReelPosition);
        else
            setProfileImage(profileImageId);
        if (skip != null) {
            skip.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
            skip.setTextColor(ContextCompat.getColor(this, R.color.done_normal));
        }
        // Keeps Save in step with the name. Empty, blank, or space-led text with nothing else
        // disables it. Any other text enables it, unless it equals the saved name ignoring case
        // and the avatar is unchanged. For example, saved "Ana" with the same avatar and typed
        // "ana" leaves Save disabled.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is stored as the edited string, so a rebuild shows it empty
                // rather than the saved name.
                if (etName.getText().length() == 0) {
                    editedProfileString = etName.getText().toString();
                    disableSaveBtn();
                }
                if (etName.getText().toString().trim().matches("")) {
                    disableSaveBtn();
                }
                // The flag is true only for text made solely of spaces, such as "  ". Text like "
                // Bo" has non-blank content and counts as valid.
                if (etName.getText().toString().startsWith(" ")) {
                    if (etName.getText().toString().trim().length() > 0) {
                        isProfileNameStartWithSpace = false;
                    } else {
                        disableSaveBtn();
                        isProfileNameStartWithSpace = true;
                    }
                } else
                    isProfileNameStartWithSpace = false;
                if (s.length() != 0 && etName.getText().length() > 0 && !isProfileNameStartWithSpace) {
                    isUserisEdited = true;
                    enableSaveBtn();
                    ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent));
                    etName.setBackgroundTintList(colorStateList);
                    etName.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_pc_et_txt_color));
                    editedProfileString = etName.getText().toString();
                    if (editedProfileString.equalsIgnoreCase(profile) && selectedProfileImagePosition==profileImageId ) {
                        isUserisEdited = false;
                        disableSaveBtn();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etName.getText().length() == 0) {
                    disableSaveBtn();
                }
            }
        });
    }

    /**
     * Shows the preset for index 0 to 4 in the preview; any other index falls back to the first
     * preset.
     */
    private void setProfileImage(int profileImagePosition) {
        switch (profileImagePosition) {
            case 0:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_01);
                break;
            case 1:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_02);
                break;
            case 2:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_03);
                break;
            case 3:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_04);
                break;
            case 4:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_05);
                break;
            default:
                ivImage.setImageResource(R.drawable.contacts_photoid_preset_list_01);
                break;
        }
    }

    /**
     * Binds the dialog's preview, name field and error text; it must run before the text, filter
     * and layout setup that uses them.
     */
    private void init(View pcDialog) {
        ivImage = (ImageView) pcDialog.findViewById(R.id.iv_dialog_profile_image);
        etName = (EditText) pcDialog.findViewById(R.id.et_dialog_profile_creation);
        tvError = (TextView) pcDialog.findViewById(R.id.tv_dialog_profile_creation_error);
    }

    /**
     * A layout that rebuilds the reel grid when it becomes wider than tall. Its context must be an
     * ExpandedReelViewActivity, because it is cast to one.
     */
    public static class CustomLinearLayout extends LinearLayout {
        public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Skipped within 500 ms of creation or a configuration change, when
            // onConfigurationChanged has just rebuilt the grid. For example, a resize to 1920×1080
            // one second after rotating triggers a rebuild.
            if((SystemClock.uptimeMillis() - ((ExpandedReelViewActivity)getContext()).mActivityTime) > MENU_HIDE_SHOW_DELAY &&  h < w ){
                ((ExpandedReelViewActivity)getContext()).reelResetAdapter();
            }
        }
    }

    /**
     * Returns a one-element filter array holding the length filter with Constant.MAX_CHAR_LIMIT.
     */
    public InputFilter[] getEditTextFilter(final Button save, final EditText etName, final TextView tvError) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = getLengthFilterWithToast(Constant.MAX_CHAR_LIMIT, etName, tvError);
        return filterArray;
    }

    /**
     * keep is how many inserted characters still fit after the replaced range is removed. With max
     * 10, an 8-character field and 5 pasted characters, keep = 10 − 8 = 2, so only the first 2 are
     * kept. At 10 characters keep is 0, the input becomes "", and the error text shows.
     */
    private InputFilter getLengthFilterWithToast(final int max, final EditText etName, final TextView tvError) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = null;
                try {
                    final int keep = max - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.line_error_color));
                        etName.setBackgroundTintList(colorStateList);
                        tvError.setText(getResources().getString(R.string.error_dialog_profile_creation_msg));
                        tvError.setVisibility(View.VISIBLE);
                        if (editProfileDialogScrollView != null) {
                            editProfileDialogScrollView.scrollTo(tvError.getLeft(), tvError.getBottom());
                        }
                        result = "";
                    } else if (keep > end - start) {
                        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent));
                        etName.setBackgroundTintList(colorStateList);
                        tvError.setVisibility(View.INVISIBLE);
                    } else {
                        // Truncates to what fits. When keep equals the input length, this keeps
                        // all of it.
                        result = src.subSequence(start, start + keep);
                        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent));
                        etName.setBackgroundTintList(colorStateList);
                        tvError.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception is logged, and the input is accepted unchanged since result
                    // stays null.
                    Log.d(TAG, e.getMessage(), e);
                }
                return result;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as a back press so onPause leaves the notification alone. When launched
        // from the notification, it is turned on here instead.
        isBackPressed = true;
        if(isActivityFromNotification && mTravelSyncEngineService != null) {
            mTravelSyncEngineService.setNotificationOn();
        }
        // When CameraActivity is not in the current task, it is opened before this activity closes.
        if (Common.getActivityStateInPreference(this, UiConstants.CAMERA_ACTIVITY_ID) == UiConstants.ACTIVITY_NOT_IN_CURRENT_TASK)
            startActivity(new Intent(this, CameraActivity.class));
        finish();
    }

    // Finishing within 700 ms of (re)start is postponed until that time has passed.
    @Override
    public void finish(){
        // A call while an EXIT message is pending is ignored, so repeated finish requests cause
        // one close.
        if (!mExitHandler.hasMessages(EXIT)){
            if ((SystemClock.uptimeMillis() - mActivityTime) < 700L){
                mExitHandler.sendEmptyMessageDelayed(EXIT, 700L);
            } else {
                super.finish();
            }
        }
    }

    /**
     * Retitles every menu item in the new language and rebuilds an open profile or end-session
     * dialog. It also resets the picture label text.
     */
    private void onLanguageChanged(){
        if(mMenu != null) {
            mMenu.findItem(R.id.passcode).setTitle(getResources().getString(R.string.travelSync_pin) + " : " + mPasscode);
            mMenu.findItem(R.id.editProfile).setTitle(getResources().getString(R.string.title_dialog_profile_creation));
            mMenu.findItem(R.id.shareLink).setTitle(getResources().getString(R.string.menu_item_share_link));
            mMenu.findItem(R.id.appSettings).setTitle(getResources().getString(R.string.menu_item_app_settings));
            String sAboutApp = String.format(getResources().getString(R.string.menu_item_about_app),
                    getResources().getString(R.string.group_share_text));
            mMenu.findItem(R.id.aboutApp).setTitle(sAboutApp);
            // The end item's title is chosen by role, as in onCreateOptionsMenu.
            EndPointRole role = mTravelSyncEngineService.getEndPointRole();
            if(role == EndPointRole.OWNER){
                mMenu.findItem(R.id.endSection).setTitle(getResources().getString(R.string.dialog_end_session_title));
            } else {
                mMenu.findItem(R.id.endSection).setTitle(getResources().getString(R.string.menu_item_leave_session));
            }
        }
        if ( mAdialogProfile != null && mAdialogProfile.isShowing()){
            mAdialogProfile.dismiss();
            // The edit flag is cleared before the rebuild, so the rebuilt dialog's Save starts
            // from the typed-text comparison.
            isUserisEdited = false;
            showProfileCreation();
        }
        if (mEndSessionDialog != null && mEndSessionDialog.isShowing()){
            mEndSessionDialog.dismiss();
            // Nulled so endSession builds a new dialog with the new language's message instead of
            // showing the old one.
            mEndSessionDialog = null;
            endSession();
        }
        if (mPictureView!=null) {
            mPictureView.setText(R.string.travelSync_pictures);
        }
    }

  /**
   * Loads thumbnails for the engine's file map off the UI thread. Each file is stored in
   * storeFileInfos and posted to the grid one at a time.
   */
  private class LoadSessionReelTask extends AsyncTask<LinkedHashMap<String, String>, Void, ArrayList<FileInfo>> {

        @Override
        protected ArrayList<FileInfo> doInBackground(final LinkedHashMap<String, String>... fileMap) {
            // The scratch list holds at most one item, cleared before each add.
            fileInfos = new ArrayList<>();
            ArrayList<String> filePaths = new ArrayList<>(fileMap[0].keySet());
            // Walks the keys from last to first. It stops early when the activity is destroyed
            // (isPaused) or the task is cancelled by a newer reload.
            for (int i = fileMap[0].size() - 1; i >= 0 && !isPaused && !isCancelled(); i--){
                 String path = filePaths.get(i);
                DLog.e(TAG, " doInBackground", " path[0] is " + path);
                File file = new File(path);
                // Paths that no longer exist on disk are skipped without an entry.
                if(!file.exists()) {
                    DLog.e(TAG, " doInBackground", "File doesnt exist. Path: " + path);
                    continue;
                }
                Bitmap thumb = Common.getProperBitmap(path);
                FileInfo fileInfo = new FileInfo(path, thumb);
                // Zero-size files are skipped, and nothing is added once onDestroy has nulled the
                // lists.
                if (fileInfo.getFileSize() > 0 && fileInfos != null && storeFileInfos != null) {
                    fileInfos.clear();
                    fileInfo.setSenderUid(fileMap[0].get(path));
                    fileInfos.add(fileInfo);
                    synchronized (mStoreFileInfosLock) {
                        if (storeFileInfos != null) {
                            // Inserting at index 0 while walking backwards leaves storeFileInfos
                            // in the map's key order. For keys A, B, C, the inserts give [C], then
                            // [B, C], then [A, B, C], while the grid receives C, B, A.
                            storeFileInfos.add(0,fileInfo);
                        }
                    }
                    // A copy is posted, so the UI thread works on a snapshot after the scratch
                    // list is cleared for the next file.
                    final ArrayList<FileInfo> tempFileInfo = new ArrayList<FileInfo>();
                    tempFileInfo.addAll(fileInfos);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, since onDestroy may have run after
                            // the post.
                            if (!isPaused) {
                                mCurrentSessionRecycleAdapter.loadData(tempFileInfo);
                                enableOverScrollEffect(storeFileInfos);
                            }
                        }
                    });
                }
            }
            return fileInfos;
        }

        @Override
        protected void onPostExecute(ArrayList<FileInfo> fileInfos) {
        }
    }

    /**
     * Ends the session after a storage-full alert. It destroys the group if bound, sets the same
     * session-ended flags as endSession and returns to MainActivity with CLEAR_TOP.
     */
    private void exitWhenMemoryFull() {
        if (mTravelSyncEngineService != null) {
            mTravelSyncEngineService.destroyGroup();
        }
        SharedPreferences prefs = getSharedPreferences("FCG", 0);
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.putBoolean("FCG set", true);
        editor1.putBoolean("END_SESSION_FROM_OTHER_ACTIVITY", true);
        editor1.apply();
        Intent closeIntent = new Intent(mContext, MainActivity.class);
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        closeIntent.putExtra("isUserEndSession", true);
        startActivity(closeIntent);
        finish();
    }
}
