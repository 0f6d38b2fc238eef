/*
 * Collects a group name and passcode and asks a bound background service to create the group, then
 * opens the camera screen when it succeeds. onCreate starts and binds the service; once the
 * connection arrives the activity registers itself as the callback listener, turns the service's
 * notifications off and stops group discovery. Input filters limit characters and length, while
 * two text watchers enable the Done button and drive one status line through handlePasscodeStatus.
 * Done or the keyboard's Done action calls createGroup and locks the fields, and the success or
 * failure callback then either navigates away, destroys a group the user already left, or unlocks
 * the form. onPause, onBackPressed and onDestroy turn notifications back on, cancel pending
 * creation and release the listener and binding.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.Manifest;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.groupshare.model.GroupInfo;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine;
import com.samsung.android.groupshare.ui.main.TravelSyncEngine.MyBinder;
import com.samsung.android.groupshare.utils.DLog;
import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.UiConstants;
import com.samsung.android.groupshareapp.ui.main.Constant;
import com.samsung.android.groupshareapp.utils.Common;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Create Group Activity,all group related operations done here. Implements GroupCallBackListener and click listener
 */
public class CreateGroupActivity extends AppCompatActivity implements TravelSyncEngine.GroupCallbackListener, OnClickListener {

  /**
   * Request code sent with requestPermissions and matched in onRequestPermissionsResult; any other
   * code there is ignored.
   */
  private static final int REQUEST_PERMISSIONS = 1001;
  private static final String TAG = CreateGroupActivity.class.getName();
  /**
   * Allowed characters for both input fields. A space is included, so a passcode like "ab c" is
   * accepted, while any letter outside A-Z or a-z, or any symbol other than comma or period, makes
   * the filter reject the whole inserted chunk.
   */
  private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,. ";
  /**
   * Last locale seen; onConfigurationChanged compares it with the new one to decide whether
   * visible strings must be reloaded.
   */
  private Locale mLocale;
  private GoogleApiAvailability apiAvailability;
  /**
   * Used as the passcode filter's length limit and in the MAXCHARS message. The Done-button and
   * Enter checks compare against a literal 4, which matches PASSWORD_MINIMUM_CHARACTERS below.
   */
  private int PASSWORD_MAXIMUM_CHARACTERS = 8;
  private int PASSWORD_MINIMUM_CHARACTERS = 4;
  /**
   * Only formatted into the toast shown after a successful creation.
   */
  private int MAXIMUM_PEOPLE_IN_GROUP = 4;

  private TextView mGroupNameTitle;
  private TextView mGroupPasscodeTitle;
  /**
   * Play services availability result from the last ckeckForPermission call.
   */
  private int resultCode;
  private TravelSyncEngine mTravelSyncEngineService;
  /**
   * True between onServiceConnected and onServiceDisconnected; onResume checks it before touching
   * the service.
   */
  private boolean mServiceBound;
  private LinearLayout createGroupLinearLayout;
  /**
   * Uptime of the last configuration change. It starts at 0, so a creation success is delayed only
   * when it lands within one second of an actual change.
   */
  private long mTime;
  private TextView mTvGroupfail;
  private TextView mCreatingGroupTV;
  private TextView mGroupNameExceedLimitTv;
  private EditText mGroupPasscodeEditText;
  private EditText mGroupNameEdittext;
  /**
   * True when the name field holds only spaces; both watchers refuse to enable Done while it is
   * set.
   */
  private boolean isGroupNameStartedWithWhiteSpace;
  private ImageView mActionBarBackBtn;
  private TextView mActionBarDoneBtn;
  private View mActionBarLayout;
  private TextView mActionBarTitle;
  /**
   * Starts empty and is updated in place on every configuration change, so updateFrom returns only
   * the fields that changed since the previous call.
   */
  private Configuration mLastConfiguration = new Configuration();
  private LinearLayout createGroupNamePinLinearLayout;
  /**
   * Set once createGroup is requested and cleared by the failure callback; while it is set
   * onResume keeps the keyboard hidden.
   */
  private boolean isGroupCreated;
  private SettingDialogFragment mPermissionDialogFragment;
  /**
   * Passcode captured at submit time, while the field still holds what was sent to the service.
   */
  private String mPasscode;
  /**
   * Set when the launch intent carries a "Notification" extra; onBackPressed then turns the
   * service's notifications back on.
   */
  private boolean isActivityFromNotification;
  /**
   * Set by onBackPressed so the next onPause skips its own setNotificationOn call, then reset by
   * that onPause.
   */
  private boolean isBackPressed;
  /**
   * Set when the user leaves during creation; a success callback arriving afterwards destroys the
   * group instead of opening the camera screen.
   */
  private boolean isCancleCreatingGroup = false;
  /**
   * Implementing Service Connection handles setting for receiving callback
   * Notification off when activity is in front
   *     with connected devices, we should set on it when activity pauses
   */
  private ServiceConnection mServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Clearing the reference makes every null check in this class skip service calls until a new
      // connection arrives.
      mServiceBound = false;
      mTravelSyncEngineService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast assumes the binder comes from TravelSyncEngine running in this process; any other
      // binder type throws ClassCastException here.
      MyBinder myBinder = (MyBinder) service;
      mTravelSyncEngineService = myBinder.getService();
      mServiceBound = true;

      // The listener is added only here, so group callbacks issued before the connection is made
      // never reach this activity.
      setListener();
      mTravelSyncEngineService.setComponentForNotification("com.samsung.android.groupshareapp"
          , "com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity");
      // Notifications stay off while this screen is in front; onPause and onBackPressed decide
      // when they are turned back on.
      mTravelSyncEngineService.setNotificationOff();
      mTravelSyncEngineService.cancelDiscoveringGroups();
    }

  };

  /**
   * Requires a connected service; it is called only from onServiceConnected, after the field has
   * been set.
   */
  private void setListener() {
    mTravelSyncEngineService.addListener(this);
  }

  /**
   * onCreate method
   * setting views ,ChangeEditTextListener and ActionBar param
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or the framework throws an
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = this.getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_create_group);
    hideSoftInputOnScreenClick();
    // Runs again in every onResume, so the Play services check and the permission request repeat
    // each time the screen returns.
    ckeckForPermission();
    Configuration config = getResources().getConfiguration();
    mLocale = config.locale;
    // Only the presence of the extra matters; its value is never read.
    String notification = getIntent().getStringExtra("Notification");
    if (notification != null)
      isActivityFromNotification = true;
    SharedPreferences prefs;
    // The "FCG set" flag is written on every creation of this screen; apply writes it to disk
    // asynchronously.
    prefs = getSharedPreferences("FCG", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("FCG set", true);
    editor.apply();
    mGroupNameTitle = (TextView) findViewById(R.id.group_name_title);
    mGroupPasscodeTitle = (TextView) findViewById(R.id.group_passcode_title);

    mTvGroupfail = (TextView) findViewById(R.id.tv_create_fail);
    mGroupNameExceedLimitTv = (TextView) findViewById(R.id.group_name_max_char_tv);

    // Required fields
    mGroupNameEdittext = (EditText) findViewById(R.id.group_name_text);
    mGroupPasscodeEditText = (EditText) findViewById(R.id.group_passcode_text);
    // The passcode is capped at PASSWORD_MAXIMUM_CHARACTERS (8) and the name at MAX_CHAR_LIMIT
    // (32). Both fields accept only ALPHA_NUMERIC characters.
    mGroupPasscodeEditText.setFilters(getEditTextFilter(PASSWORD_MAXIMUM_CHARACTERS, true));
    mGroupNameEdittext.setFilters(getEditTextFilter(Constant.MAX_CHAR_LIMIT, false));
    mCreatingGroupTV = (TextView) findViewById(R.id.creating_group_tv);
    mGroupNameEdittext.addTextChangedListener(mGroupNameTextWatcher);
    mGroupPasscodeEditText.setTransformationMethod(new EditTextPasswordTransformation());
    mGroupPasscodeEditText.addTextChangedListener(mGroupPasscodeTextWatcher);
    // Giving the name field focus first makes showKeyboard open the keyboard for it.
    mGroupNameEdittext.requestFocus();
    createGroupNamePinLinearLayout = (LinearLayout) findViewById(R.id.name_pin_ll);

    mActionBarLayout = findViewById(R.id.action_bar_layout);
    mActionBarBackBtn = (ImageView) mActionBarLayout.findViewById(R.id.actionbar_back_button);
    mActionBarDoneBtn = (TextView) mActionBarLayout.findViewById(R.id.actionbar_done_btn);
    mActionBarTitle = (TextView) mActionBarLayout.findViewById(R.id.action_bar_title_text);
    mActionBarTitle.setText(getResources().getString(R.string.create_group));
    mActionBarDoneBtn.setOnClickListener(this);
    mActionBarBackBtn.setOnClickListener(this);
    Drawable backButton = getResources().getDrawable(R.drawable.tw_ic_ab_back_mtrl);
    backButton.setAutoMirrored(true);

    Intent serviceIntent = new Intent(this, TravelSyncEngine.class);
    // Starting the service before binding keeps it running after unbindService in onDestroy,
    // because a started service lives until it is stopped.
    startService(serviceIntent);
    bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    setTheme(android.R.style.Theme_DeviceDefault);

    // Repeats the Done button's submit path but adds its own checks. Returning false lets the
    // default IME action continue after this handler.
    mGroupPasscodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // If the action is a key-up event on the return key, or DONE on the keypad, send it
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
          // Capture soft enters in a singleLine EditText that is the last EditText.
          Log.i(TAG, "Enter pressed");
          // A blank or all-space name shows the empty-name message in the limit TextView, clears
          // the field and refocuses it; no creation starts.
          if (mGroupNameEdittext.getText().toString().trim().length() == 0) {
            mGroupNameExceedLimitTv.setVisibility(View.VISIBLE);
            mGroupNameExceedLimitTv.setText(R.string.create_group_empty_group_name);
            mGroupNameExceedLimitTv.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
            mGroupNameEdittext.setText("");
            mGroupNameEdittext.requestFocus();
          } else {
            // A blank passcode only turns the status line red; the check below then blocks
            // submission.
            if (mGroupPasscodeEditText.getText().toString().trim().length() == 0) {
              mTvGroupfail.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
            }
            // Submission needs a non-blank name, a non-blank passcode and a passcode of at least 4
            // raw characters. Example: name "Trip" and passcode "ab c" pass, since the trimmed
            // passcode is not empty and its length is 4.
            if (!("".equalsIgnoreCase(mGroupPasscodeEditText.getText().toString().trim()) || "".equalsIgnoreCase(mGroupNameEdittext.getText().toString().trim()) || mGroupPasscodeEditText.getText().length() < 4)) {
              mCreatingGroupTV.setVisibility(View.VISIBLE);
              mPasscode = mGroupPasscodeEditText.getText().toString();
              disableAllEdits(mActionBarDoneBtn);
              mTravelSyncEngineService.createGroup(mGroupNameEdittext.getText().toString(), mGroupPasscodeEditText.getText().toString());
              isGroupCreated = true;
            }
          }
        }
        // Return true if you have consumed the action, else false.
        return false;
      }
    });
    // Starts with the neutral minimum-length hint shown in the normal text colour.
    handlePasscodeStatus(PasscodeStatus.DEFAULT);
    updateActionBarParams();
  }

  /**
   * UpdateActionBarParams,setting Style to actionBarTitle ,actionBarDone,
   */
  private void updateActionBarParams() {
    // Sizes the action-bar title to fill what the back and Done buttons leave, and is run again on
    // every configuration change because width, font and language may change.
    mActionBarTitle.setTextAppearance(R.style.action_bar_title_style);
    mActionBarDoneBtn.setTextAppearance(R.style.toobar_done_button_style);
    // Done is measured here so getMeasuredWidth has a value before the first layout pass.
    mActionBarDoneBtn.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    RelativeLayout.LayoutParams mActionBarTitleParams = (RelativeLayout.LayoutParams) mActionBarTitle.getLayoutParams();
    // Title width = window width − back button width − Done width − padding, which keeps a long
    // title from running under the Done button.
    mActionBarTitleParams.width = Common.getWindowWidth(this) - mActionBarBackBtn.getLayoutParams().width
            - mActionBarDoneBtn.getMeasuredWidth() - Common.getPx(this, UiConstants.ACTIONBAR_DONE_BUTTON_PADDING);

    mActionBarTitleParams.addRule(RelativeLayout.END_OF, R.id.actionbar_back_button);

    if (Common.isRTL(this)) {
      // If the language is RTL, setting the gravity of the title text to RTL
      mActionBarTitle.setGravity(8388613);
    } else {
      // If the language is LTR, setting the gravity of the title text to LTR
      mActionBarTitle.setGravity(8388611);
    }
    mActionBarTitle.setLayoutParams(mActionBarTitleParams);

    LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) createGroupNamePinLinearLayout.getLayoutParams();
    // Margins of 24 and 20 are converted by Common.getPx before being applied to the name and
    // passcode container.
    layoutParams.setMarginStart(Common.getPx(this, 24.0F));
    layoutParams.setMarginEnd(Common.getPx(this, 20.0F));
  }

  //---------- For Creating group -----------------------------

  /**
   * ckeckForPermission
   * check for compatible version of Google play Service available
   */
  private void ckeckForPermission() {
    // On SUCCESS, and only on Android 6.0 or later, runtime permissions are requested; older
    // versions grant them at install. A user-resolvable error shows the Play services dialog, and
    // cancelling it finishes the activity; any other error takes neither branch and the screen
    // stays open.
    apiAvailability = GoogleApiAvailability.getInstance();

    resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    DLog.e(TAG, "::onCreate", " Play service version:  " + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);

    if (resultCode == ConnectionResult.SUCCESS) {
      DLog.e(TAG, "::onCreate", " SUCCESS");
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
   * AskForPermission method
   * ask for permission to use Storage,Camera and Location related operations
   */
  public void askForPermission() {

    // If any one of the three permissions is missing, all three are requested again, including
    // ones already granted.
    if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
            ) {

      ActivityCompat.requestPermissions(CreateGroupActivity.this,
              new String[]{
                      Manifest.permission.READ_EXTERNAL_STORAGE,
                      Manifest.permission.CAMERA,
                      Manifest.permission.ACCESS_COARSE_LOCATION},
              REQUEST_PERMISSIONS);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String permissions[], @NonNull int[] grantResults) {
    // Only REQUEST_PERMISSIONS results are handled. An empty result array, as when the request is
    // interrupted, matches neither branch, so nothing happens.
    switch (requestCode) {
      case REQUEST_PERMISSIONS:
        // All three granted: the keyboard is opened, since onResume may have hidden it while
        // permissions were missing.
        if ((grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
            && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
            ) {
          //resume tasks needing this permission
          showKeyboard();
        } else if ((grantResults.length > 0) && ((grantResults[0] == PackageManager.PERMISSION_DENIED)
                || (grantResults[1] == PackageManager.PERMISSION_DENIED) || (grantResults[2] == PackageManager.PERMISSION_DENIED))) {
          // shouldShowRequestPermissionRationale returns false once the user has chosen not to be
          // asked again, so this branch sends the user to the settings dialog; if any rationale is
          // still allowed, the activity finishes instead.
          if (!(ActivityCompat.shouldShowRequestPermissionRationale
              (this, Manifest.permission.READ_EXTERNAL_STORAGE))
              && !(ActivityCompat.shouldShowRequestPermissionRationale
              (this, Manifest.permission.CAMERA)
          ) && !(ActivityCompat.shouldShowRequestPermissionRationale
              (this, Manifest.permission.ACCESS_COARSE_LOCATION)
          )
              ) {
            // Re-checks the live permission state and shows the settings dialog only when no
            // earlier instance is on screen, so repeated results do not stack dialogs.
            if (!checkIfPermissionsGranted()
                    && (mPermissionDialogFragment == null || mPermissionDialogFragment.getDialog() == null ||
                    !mPermissionDialogFragment.getDialog().isShowing())) {
              showPermissionSettingsDialog();
            }
          } else {
            finish();
          }
        }
    }
  }

  /**
   * CheckIfPermissionsGranted, check permission with ContextCompat
   * @return true if camera, location and storage permissions are all granted
   */
  private boolean checkIfPermissionsGranted() {
    // Evaluates left to right and stops at the first permission that is not granted.
    return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;
  }

  // Hide soft input on tapping any other view
  private void hideSoftInputOnScreenClick() {
    // Taps on the background container take the keyboard away from whichever field has focus.
    createGroupLinearLayout = (LinearLayout) findViewById(R.id.create_group_ll);
    createGroupLinearLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hideSoftInput();
      }
    });
  }

  /**
   * ShowKeyboard method
   * Hides any open input, then toggles the soft keyboard for the focused view
   */
  private void showKeyboard() {
    // toggleSoftInputFromWindow flips the current state, so the keyboard is hidden first to make
    // the toggle always end with it shown; SHOW_FORCED keeps it open until it is hidden
    // explicitly.
    hideSoftInput();
    View view = getCurrentFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (null != imm && null != view) {
      imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }
  }

  /**
   * HideSoftInput,hide keyboard when EditText losing focus by clicking other View
   */
  private void hideSoftInput() {
    DLog.i(TAG, " hideSoftInput: ", "");
    // With no focused view there is no window token, so the keyboard is left as it is.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * OnClick
   * @param v =Back (if we click Back button) and Done(if we click Done button)
   */
  @Override
  public void onClick(View v) {

    // Unlike onBackPressed this path leaves isBackPressed false, so the onPause that follows
    // finish turns the service's notifications back on.
    if (v.getId() == R.id.actionbar_back_button) {
      hideSoftInput();
      if (mTravelSyncEngineService != null) {
        // Marks the request as abandoned so a success callback that still arrives destroys the
        // group.
        isCancleCreatingGroup = true;
        mTravelSyncEngineService.cancelCreatingGroup();
      }
      finish();
    } else if (v.getId() == R.id.actionbar_done_btn && mTravelSyncEngineService != null) {
      // No input check is done here. The text watchers enable Done only for a non-blank name and a
      // passcode of at least 4 characters. A tap before the service is connected is ignored.
      mCreatingGroupTV.setVisibility(View.VISIBLE);
      mPasscode = mGroupPasscodeEditText.getText().toString();
      // Only the tapped Done view is disabled here; the keyboard Done path passes
      // mActionBarDoneBtn for the same effect.
      disableAllEdits(v);
      mTravelSyncEngineService.createGroup(mGroupNameEdittext.getText().toString(), mGroupPasscodeEditText.getText().toString());
      isGroupCreated = true;
    }
  }

  /**
   * disableAllEdits
   * @param view Disable views touch before creating group
   * setEnabled False for all View(Group Name,Group Passcode Done etc)
   */
  private void disableAllEdits(final View view) {
    // Locks the form while a create request is pending; a null view locks only the two fields. The
    // status line is hidden so an old hint is not shown during creation.
    if (view != null) {
      view.setEnabled(false);
      enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_dim));
    }
    mGroupNameEdittext.setEnabled(false);
    mGroupPasscodeEditText.setEnabled(false);
    handlePasscodeStatus(PasscodeStatus.NONE);
  }

  /**
   * enableEdits
   * Enable all Views
   */
  private void enableEdits() {
    // Re-enables Done regardless of field content, because the fields still hold the values that
    // failed.
    if (mActionBarDoneBtn != null) {
      mActionBarDoneBtn.setEnabled(true);
      enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_normal));
    }
    mGroupNameEdittext.setEnabled(true);
    mGroupPasscodeEditText.setEnabled(true);
  }

  /**
   * getEditTextFilter method
   * @param limit = maximum number of characters allowed
   * @param isPasscodeEdittext = true for the passcode field, false for the group name field
   * @return InputFilter
   */
  public InputFilter[] getEditTextFilter(int limit, boolean isPasscodeEdittext) {
    // setFilters replaces every filter already on the field, so this single filter is the only
    // length and character limit in force.
    InputFilter[] filterArray = new InputFilter[1];
    filterArray[0] = getLengthFilterWithToast(limit, isPasscodeEdittext);
    return filterArray;
  }

  /**
   * Rejects characters outside ALPHA_NUMERIC and cuts input beyond the length limit
   * @param length = maximum number of characters allowed
   * @param isPasscodeEdittext = true for the passcode field, false for the group name field
   * @return InputFilter
   */
  private InputFilter getLengthFilterWithToast(final int length, final boolean isPasscodeEdittext) {
    return new InputFilter() {
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
          int isInValid = 0;
          Toast invalidCharacterToast = null;
          // The first disallowed character shows a toast and returns "", which drops the whole
          // insertion, valid characters included.
          for (int i = start; i < end; i++) {
            if (!ALPHA_NUMERIC.contains(String.valueOf(source.charAt(i)))) {
              String printText = getResources().getString(R.string.invalid_character);
              if (isInValid != 0) {
                invalidCharacterToast.cancel();
              }
              Toast.makeText(CreateGroupActivity.this, printText, Toast.LENGTH_SHORT).show();
              return "";
            }
          }

          // keep is the room left once the replaced range is removed. Example: limit 8, field
          // "123456", typing "abc" at the end gives keep = 8 − (6 − 0) = 2, so the last branch
          // inserts only "ab".
          int keep = length - (dest.length() - (dend - dstart));

          // No room left: the input is dropped and the field's limit message is shown. A deletion
          // never lands here, because removing text keeps keep above zero.
          if (keep <= 0) {
            if (isPasscodeEdittext) {
              handlePasscodeStatus(PasscodeStatus.MAXCHARS);
            } else {
              if (mGroupNameExceedLimitTv != null) {
                mGroupNameExceedLimitTv.setVisibility(View.VISIBLE);
                mGroupNameExceedLimitTv.setText(R.string.error_dialog_profile_creation_msg);
                mGroupNameExceedLimitTv.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
              }
            }
            return "";
          } else if (keep >= end - start) {
            if (isPasscodeEdittext) {
              handlePasscodeStatus(PasscodeStatus.NONE);
            } else {
              if (!isGroupNameEmpty())
                mGroupNameExceedLimitTv.setVisibility(View.GONE);
            }
            return null; // keep original
          } else {
            // Turns the remaining count into an end index inside source, so only the first part
            // that fits is inserted.
            keep += start;
            if (isPasscodeEdittext) {
              handlePasscodeStatus(PasscodeStatus.NONE);
            } else {
              mGroupNameExceedLimitTv.setVisibility(View.GONE);
            }
            return source.subSequence(start, keep);
          }
        } catch (Exception e) {
          // Any exception is logged and the input is accepted as typed.
          Log.w(TAG, e.getMessage(), e);
          return null;
        }
      }
    };
  }

  /**
   * onResume
   * check permission for mobile Storage,LOcation,Camera
   * show keyboard if permissions are granted, else hideSoftInput
   * set notification off
   */
  @Override
  public void onResume() {
    Log.i("on resume", "resume");
    super.onResume();
    // The application records this activity as current until onPause clears it.
    GroupShareApplication.getInstance().setCurrentActivity(this);
    // While the permission settings dialog is showing, the whole resume logic is skipped,
    // including the permission re-check and the notification change.
    if (mPermissionDialogFragment == null || mPermissionDialogFragment.getDialog() == null ||
            !mPermissionDialogFragment.getDialog().isShowing()) {
      ckeckForPermission();

      // The keyboard opens only when all permissions are granted and no create request is pending;
      // otherwise the window is set to start with it hidden.
      if (checkIfPermissionsGranted() && !isGroupCreated) {
        showKeyboard();
      } else {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        hideSoftInput();
      }
      // Skipped until the connection arrives; onServiceConnected makes the same call itself.
      if (mServiceBound && mTravelSyncEngineService != null) {
        mTravelSyncEngineService.setNotificationOff();
      }
    }
  }

  /**
   * onBackPressed
   * Sets notification on if the activity was opened from a notification
   * If service is bound, cancels group creation
   */
  @Override
  public void onBackPressed() {
    // Tells the following onPause not to turn notifications on, so they come back on here only
    // when the screen was opened from a notification.
    isBackPressed = true;
    if (isActivityFromNotification && mTravelSyncEngineService != null)
      mTravelSyncEngineService.setNotificationOn();
    if (mTravelSyncEngineService != null) {
      // Marks any in-flight request as abandoned before cancelling it, in case its success
      // callback is already on the way.
      isCancleCreatingGroup = true;
      mTravelSyncEngineService.cancelCreatingGroup();
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Watchers are removed so later text changes cannot call into this finished activity.
    super.onDestroy();
    Log.d(TAG, "onDestroyView");
    mGroupNameEdittext.removeTextChangedListener(mGroupNameTextWatcher);
    mGroupPasscodeEditText.removeTextChangedListener(mGroupPasscodeTextWatcher);
    if (mTravelSyncEngineService != null) {
      mTravelSyncEngineService.removeListener(this);
      // Creation is cancelled here only when the service reports DISCONNECTED; any other status
      // leaves it untouched.
      if (mTravelSyncEngineService.getGroupStatus() == TravelSyncEngine.GroupStatus.DISCONNECTED)
        mTravelSyncEngineService.cancelCreatingGroup();
    }
    // onCreate always binds, so the binding is released even when no connection has arrived.
    unbindService(mServiceConnection);
  }

  /**
   * onPause,set it notification when activity in background
   */
  @Override
  public void onPause() {
    super.onPause();
    // Any pause not caused by the back key turns notifications on, for example when the user
    // switches apps or the camera screen opens.
    if (!isBackPressed && mTravelSyncEngineService != null)
      mTravelSyncEngineService.setNotificationOn();
    isBackPressed = false;
    hideSoftInput();
    // Cleared so the application no longer treats this activity as current once it is in the
    // background.
    GroupShareApplication.getInstance().setCurrentActivity(null);
  }
  // ---------- Overriding GroupCallbackListener Methods -------------------

  @Override
  public void onGroupCreationSuccess(final GroupInfo group) {
    // Tracks session time
    ((GroupShareApplication) getApplication()).setSessionTime(System.currentTimeMillis());
    // The user left before success arrived, so the new group is cancelled and destroyed and the
    // flag reset; session time is still recorded above.
    if (isCancleCreatingGroup && mTravelSyncEngineService != null) {
      mTravelSyncEngineService.cancelCreatingGroup();
      mTravelSyncEngineService.destroyGroup();
      isCancleCreatingGroup = false;
    } else {
      DLog.d(TAG, "onGroupCreationSuccess", group.toString());
      // The format fills in MAXIMUM_PEOPLE_IN_GROUP, which is 4.
      final String toasText = String.format(getResources().getString(R.string.cg_group_created), MAXIMUM_PEOPLE_IN_GROUP);
      // A success within one second of a configuration change waits one more second before
      // navigating. Example: rotation at uptime 5000 and success at 5600 gives 600 < 1000, so the
      // camera screen opens at about 6600.
      if (((SystemClock.uptimeMillis() - mTime) < 1000)) {
        // new Handler() uses the calling thread's Looper, so this callback must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            Bundle extra = new Bundle();
            extra.putString("group_id", group.getGroupId());
            extra.putString("group_name", group.getGroupName());
            extra.putString("passcode", mPasscode);
            Toast.makeText(getApplicationContext(), toasText, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(CreateGroupActivity.this, CameraActivity.class));
            finish();
          }
        }, 1000);
      } else {
        Bundle extra = new Bundle();
        extra.putString("group_id", group.getGroupId());
        extra.putString("group_name", group.getGroupName());
        extra.putString("passcode", mPasscode);
        Toast.makeText(getApplicationContext(), toasText, Toast.LENGTH_SHORT).show();
        // Finishing after starting the camera screen means back from there does not return to this
        // form.
        startActivity(new Intent(CreateGroupActivity.this, CameraActivity.class));
        finish();
      }
    }
  }


  /**
   * onGroupCreationFailed,On creating group failure , this method call
   * @param groupId
   * @param errorCode
   */
  @Override
  public void onGroupCreationFailed(String groupId, int errorCode) {
    // Clearing isGroupCreated lets onResume open the keyboard again; the progress text is hidden,
    // the failure message shown and the form unlocked.
    isGroupCreated = false;
    mCreatingGroupTV.setVisibility(View.GONE);
    handlePasscodeStatus(PasscodeStatus.GROUPFAIL);
    enableEdits();
  }

  /**
   * This and the empty callbacks below are required by the listener interface; this screen reacts
   * only to creation success and failure.
   */
  @Override
  public void onGroupDestroySuccess(String groupId, long groupDuration) {

  }

  @Override
  public void onOwnerDisconnecting() {

  }

  @Override
  public void onGroupDiscovered(String groupId, String groupName) {

  }

  @Override
  public void onGroupDestroyCalled(String groupId) {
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
  public void onGroupJoinFailed(int errorCode) {

  }

  @Override
  public void onGroupStatusChanged(GroupInfo groupInfo) {

  }

  @Override
  public void onFileSendStatus(String filePath, int status) {

  }

  @Override
  public void onFileReceived(String groupId, String memberId, String filePath) {

  }

  @Override
  public void onFileSent(ArrayList<String> filePaths) {
  }

  @Override
  public void onFileDeleted(String filePath) {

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

  // -----------------------------------------------------------------
  private TextWatcher mGroupNameTextWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      //Check Group Name contains only white spaces
      if (mGroupNameEdittext.getText().toString().startsWith(" ")) {
        if (mGroupNameEdittext.getText().toString().trim().length() > 0) {
          isGroupNameStartedWithWhiteSpace = false;
        } else {
          mActionBarDoneBtn.setEnabled(false);
          enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_dim));
          isGroupNameStartedWithWhiteSpace = true;
        }
      } else {
        isGroupNameStartedWithWhiteSpace = false;
      }

      // Done is enabled only for a non-empty name that is not all spaces, together with a passcode
      // of at least 4 characters; the status line and limit message are hidden at the same time.
      if (charSequence.length() != 0 && mGroupPasscodeEditText.getText().length() >= 4 &&
          !isGroupNameStartedWithWhiteSpace && (mActionBarDoneBtn != null)) {
        handlePasscodeStatus(PasscodeStatus.NONE);
        mActionBarDoneBtn.setEnabled(true);
        enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_normal));
        mGroupNameExceedLimitTv.setVisibility(View.GONE);
      }
      //Hide the limit message while the group name is within bounds
      if (charSequence.length() > 0 && charSequence.length() < Constant.MAX_CHAR_LIMIT) {
        mGroupNameExceedLimitTv.setVisibility(View.GONE);
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // An emptied name always disables and dims Done, whatever the passcode holds.
      if (editable.length() == 0) {
        if (mActionBarDoneBtn != null) {
          mActionBarDoneBtn.setEnabled(false);
          enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_dim));
          invalidateOptionsMenu();
        }
      }
    }
  };
  private TextWatcher mGroupPasscodeTextWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable editable) {
      // Fewer than 4 characters disables Done; reaching 4 is handled in onTextChanged.
      if (editable.length() < 4) {
        if (mActionBarDoneBtn != null) {
          mActionBarDoneBtn.setEnabled(false);
          enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_dim));
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Maps the length to a status: 1 to 3 characters gives the red MINCHARS hint, 0 restores the
      // neutral DEFAULT hint, and 4 or more hides the line. Example: "12" shows the red hint.
      if (s.length() > 0 && s.length() < PASSWORD_MINIMUM_CHARACTERS) {
        handlePasscodeStatus(PasscodeStatus.MINCHARS);
      } else if (s.length() == 0) {
        handlePasscodeStatus(PasscodeStatus.DEFAULT);
      } else {
        handlePasscodeStatus(PasscodeStatus.NONE);
      }
      // Enables Done under the same conditions as the name watcher, so typing in either field in
      // any order can unlock it.
      if (s.length() >= 4 && mGroupNameEdittext.getText().length() != 0 &&
          !isGroupNameStartedWithWhiteSpace && (mActionBarDoneBtn != null)) {
        mActionBarDoneBtn.setEnabled(true);
        enableDisableColor(ContextCompat.getColor(getApplicationContext(), R.color.done_normal));
      }
    }
  };

  /**
   * onConfigurationChanged,catch changing of language,orientation etc
   * @param newConfig
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Records the change time so a creation success arriving right afterwards is delayed by one
    // second.
    mTime = SystemClock.uptimeMillis();
    // Views are not recreated here, so a change of language or country has to refresh their
    // strings by hand; a null locale on either side skips the refresh.
    if (newConfig != null && newConfig.locale != null && mLocale != null &&
        (!newConfig.locale.getLanguage().equals(mLocale.getLanguage()) || !newConfig.locale.getCountry().equals(mLocale.getCountry()))) {
      onLanguageChanged();
    }

    if (newConfig != null) {
      mLocale = newConfig.locale;
    }

    // updateFrom copies the new values in and returns a bitmask of changed fields. The first call
    // compares against an empty Configuration, so it reports changes and the styles below are
    // applied.
    int config = mLastConfiguration.updateFrom(newConfig);
    if (Common.isBitMaskEnabled(config, ActivityInfo.CONFIG_FONT_SCALE) ||
            Common.isBitMaskEnabled(config, ActivityInfo.CONFIG_DENSITY) ||
            Common.isBitMaskEnabled(config, ActivityInfo.CONFIG_SCREEN_SIZE)) {
      // Font scale, density or screen size changes re-apply the text styles so sizes match the new
      // metrics.
      mTvGroupfail.setTextAppearance(R.style.tv_create_fail_style);
      mGroupNameExceedLimitTv.setTextAppearance(R.style.group_name_max_char_tv_style);
      mCreatingGroupTV.setTextAppearance(R.style.creating_group_tv_style);
      mGroupNameTitle.setTextAppearance(R.style.group_name_title_style);
      mGroupPasscodeTitle.setTextAppearance(R.style.group_passcode_title_tv_style);
      mGroupNameEdittext.setTextAppearance(R.style.group_name_text_et_style);
      mGroupPasscodeEditText.setTextAppearance(R.style.group_passcode_edit_text_style);
    }
    updateActionBarParams();
  }

  /**
   * onLanguageChanged,change String based on changing language
   */
  private void onLanguageChanged() {
    // The status line is always given the creation-failure string; its visibility is not changed.
    mTvGroupfail.setText(R.string.travelSync_groupCreationFail);
    if (mGroupNameExceedLimitTv.getVisibility() == View.VISIBLE) {
      // Picks the empty-name or over-limit text for the limit message from the current field
      // content, only while that message is visible.
      if (mGroupNameEdittext.getText().toString().trim().length() == 0) {
        mGroupNameExceedLimitTv.setText(R.string.create_group_empty_group_name);
      } else {
        mGroupNameExceedLimitTv.setText(R.string.error_dialog_profile_creation_msg);
      }
    }
    mCreatingGroupTV.setText(R.string.travelSync_creating);
    mGroupNameTitle.setText(R.string.txt_group_name);
    mGroupPasscodeTitle.setText(R.string.txt_group_passcode);
    mGroupNameEdittext.setHint(R.string.cg_enter_group_name);
    mGroupPasscodeEditText.setHint(R.string.txt_group_passcode);
    mActionBarDoneBtn.setText(R.string.tool_bar_done);
    mActionBarTitle.setText(getResources().getString(R.string.create_group));
  }


  /**
   * enableDisableColor
   * @param color
   * sets the text color of the done button
   *color = R.color.done_normal,R.color.done_dim ,both are text color
   */
  public void enableDisableColor(int color) {
    // Does nothing before the Done button has been found in onCreate.
    if (mActionBarDoneBtn != null)
      mActionBarDoneBtn.setTextColor(color);
  }

  /**
   * IsGroupNameEmpty
   * @return true if the empty group name message is shown and the group name is empty
   */
  public boolean isGroupNameEmpty() {
    boolean isGroupNameEmpty = false;
    if (mGroupNameExceedLimitTv != null && mGroupNameEdittext != null) {
      // Compares the shown text with the resource string, so it is true only while the empty-name
      // message is visible and the field is empty; the length filter uses it to keep that message
      // on screen.
      if (mGroupNameExceedLimitTv.getText().toString().equals(getResources().getString(R.string.create_group_empty_group_name))
              && mGroupNameExceedLimitTv.getVisibility() == View.VISIBLE
              && mGroupNameEdittext.getText().length() == 0) {
        isGroupNameEmpty = true;
      } else {
        isGroupNameEmpty = false;
      }
    }
    return isGroupNameEmpty;
  }

  /**
   * Holds int codes for handlePasscodeStatus; the private constructor prevents instances, and the
   * outer class can still read the private constants.
   */
  public static class PasscodeStatus {
    private static final int DEFAULT = 0;
    private static final int MINCHARS = 1;
    private static final int MAXCHARS = 2;
    private static final int GROUPFAIL = 3;
    private static final int NONE = 4;

    private PasscodeStatus() {
    }
  }

  /**
   * handlePasscodeStatus based on param,it's change UI enable/disable
   * @param passcodeStatus = Default,MinCharacter,MaxCharacter,Group fail

   */
  public void handlePasscodeStatus(int passcodeStatus) {
    // One TextView shows every state. DEFAULT and MINCHARS share the text and differ only in
    // colour, NONE and any unknown code hide it, and nothing happens before the view is found.
    if (mTvGroupfail != null) {
      String printText;

      Resources res = getResources();
      switch (passcodeStatus) {
        case PasscodeStatus.DEFAULT:
          mTvGroupfail.setVisibility(View.VISIBLE);
          // Fills the minimum length, 4, into the hint template.
          printText = String.format(res.getString(R.string.travelSync_minimum_password_error_text), PASSWORD_MINIMUM_CHARACTERS);
          mTvGroupfail.setText(printText);
          mTvGroupfail.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.cg_txt_252525));
          break;
        case PasscodeStatus.MINCHARS:
          mTvGroupfail.setVisibility(View.VISIBLE);
          printText = String.format(res.getString(R.string.travelSync_minimum_password_error_text), PASSWORD_MINIMUM_CHARACTERS);
          mTvGroupfail.setText(printText);
          mTvGroupfail.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
          break;
        case PasscodeStatus.MAXCHARS:
          mTvGroupfail.setVisibility(View.VISIBLE);
          printText = String.format(res.getString(R.string.travelSync_maximum_password_toast), PASSWORD_MAXIMUM_CHARACTERS);
          mTvGroupfail.setText(printText);
          mTvGroupfail.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
          break;
        case PasscodeStatus.GROUPFAIL:
          mTvGroupfail.setVisibility(View.VISIBLE);
          mTvGroupfail.setText(R.string.travelSync_groupCreationFail);
          mTvGroupfail.setTextColor(ContextCompat.getColor(CreateGroupActivity.this, R.color.error_text_color));
          break;
        case PasscodeStatus.NONE:
          mTvGroupfail.setVisibility(View.GONE);
          break;
        default:
          mTvGroupfail.setVisibility(View.GONE);
          break;
      }
    }
  }

  /**
   * ShowPermissionSettingsDialog,showing dialog
   */
  private void showPermissionSettingsDialog() {
    hideSoftInput();
    FragmentManager fragManager = getFragmentManager();
    // The reference is kept so onResume and onRequestPermissionsResult can tell whether this
    // dialog is still showing.
    mPermissionDialogFragment = new SettingDialogFragment();
    mPermissionDialogFragment.show(fragManager, "Permission Dialog Fragment");
  }

  /**
   * setFileStorePath
   * @param isSdCard = true(set MobileMemory to sdCardstorage) false(set phone storage to internalStorage)
   */
  public void setFileStorePath(boolean isSdCard) {
    // Without a connected service the choice is dropped, not stored for later.
    if (mTravelSyncEngineService != null) {
      if (isSdCard) {
        mTravelSyncEngineService.setFileStorePath(Common.getSDCardStoragePath());
      } else {
        mTravelSyncEngineService.setFileStorePath(Common.getInternalStoragePath());
      }
    }
  }
}
