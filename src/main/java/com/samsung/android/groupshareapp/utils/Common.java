package com.samsung.android.groupshareapp.utils;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.ui.ImageViewerActivity;
import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.CreateGroupActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * This class provides utility methods.
 *
 */
public class Common {

    private static String TAG = Common.class.getSimpleName();
    private static final String[] REQUIRED_PERMISSIONS = {  Manifest.permission.CAMERA,
                                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static AlertDialog mMemoryAlertDialog;
    private static ProgressDialog mProgressDialog;
    private static List<String> sdCardPath;
    private static boolean showMemoryAlertDialoginMainActivity;
    private static boolean showMemoryAlertDialoginJoinActivity;


    private Common() {

    }

    /**
     * This is  a getter method that indicates if a memory alert dialog is to
     * be shown in Main Activity.
     *
     * @return True if MemoryAlertDialog is to be shown in MainActivity, False
     * otherwise.
     */
    public static boolean isShowMemoryAlertDialoginMainActivity() {
        return showMemoryAlertDialoginMainActivity;
    }

    /**
     * This is  a setter method that indicates if a memory alert dialog is to
     * be shown in Main Activity.
     * @param status True if MemoryAlertDialog is to be shown in MainActivity, False
     * otherwise.
     * @return none
     */
    public static void setShowMemoryAlertDialoginMainActivity(boolean status) {
        showMemoryAlertDialoginMainActivity = status;
    }

    /**
     * This is  a getter method that indicates if a memory alert dialog is to
     * be shown in JoinGroupActivity.
     *
     * @return True if MemoryAlertDialog is to be shown, False
     * otherwise.
     */
    public static boolean isShowMemoryAlertDialoginJoinActivity() {
        return showMemoryAlertDialoginJoinActivity;
    }

    /**
     * This is  a setter method that indicates if a memory alert dialog is to
     * be shown in JoinGroupActivity.
     * @param status True if MemoryAlertDialog is to be shown in JoinGroupActivity,
     * False otherwise.
     * @return none
     */
    public static void setShowMemoryAlertDialoginJoinActivity(boolean status) {
        showMemoryAlertDialoginJoinActivity = status;
    }

    /**
     * Method to get the properly rotated Bitmap of an image file
     *
     * @param path path of the image file
     * @return bitmap of the image file
     */
    public static Bitmap getProperBitmap(String path) {
        // With no readable EXIF data the orientation stays normal and the thumbnail is not
        // rotated.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        int rotation = 0;
        Bitmap thumbbitMap = null;

        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException exp) {
            Log.w(TAG, exp.getMessage(), exp);
        }
        // Only the three pure rotations are mapped; mirrored and transposed EXIF orientations fall
        // to the default case and keep a rotation of 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation += 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation += 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation += 270;
                break;
            default:
                break;
        }

        // If the file cannot be decoded this is null, temp below is also null, and the method
        // returns null rather than the placeholder.
        Bitmap actualBitMap = BitmapFactory.decodeFile(path);
        int thumbnailSize = GroupShareApplication.getInstance().getResources()
                            .getDimensionPixelOffset
                                                        (R.dimen.gs_picture_recycler_item_size);
        // The result is a centre-cropped square of thumbnailSize pixels per side, whatever the
        // source aspect ratio.
        final Bitmap temp = ThumbnailUtils.extractThumbnail(actualBitMap, thumbnailSize,
                thumbnailSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        if (actualBitMap != null) {
            actualBitMap.recycle();
        }

        if (temp != null) {

            // Rotating a square by a multiple of 90 degrees keeps it square, so the same size is
            // passed as width and height.
            if (rotation != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                thumbbitMap = Bitmap.createBitmap(temp, 0, 0, thumbnailSize, thumbnailSize, matrix, true);

                if (temp != null) {
                    temp.recycle();
                }
            } else {
                thumbbitMap = temp;
            }

            // The placeholder is used only when a thumbnail was made but the rotated copy could
            // not be created.
            if (thumbbitMap == null) {
                thumbbitMap = BitmapFactory.decodeResource(GroupShareApplication.
                        getInstance().getResources(), R.drawable.ic_image_placeholder);
            }
        }

        return thumbbitMap;
    }

    /**
     * Method to get the required permissions of the application
     *
     * @return array of required permission
     */

    public static String[] getRequiredPermissions() {
        // The shared static array is returned, not a copy, so a caller that writes into it changes
        // the list for every later caller.
        return REQUIRED_PERMISSIONS;
    }

    /**
     * Method to retrieve the drawable corresponding to the
     * permission group of a permission.
     *
     * @param packageContext context from which PackageManager instance is obtained.
     * @param packageName    name of the permission whose group is looked up.
     * @return drawable corresponding to the permission group.
     */
    public static Drawable getPermissionGroupDrawable(Context packageContext,
                                                      String packageName) {

        Drawable drawable = null;
        PermissionInfo info;
        PermissionGroupInfo groupInfo;
        PackageManager pm;

        if (packageContext != null) {
            try {
                pm = packageContext.getPackageManager();
                if (pm != null) {
                    // packageName is looked up as a permission name; an unknown name throws
                    // NameNotFoundException, which is logged, and null is returned.
                    info = pm.getPermissionInfo(packageName,
                            PackageManager.GET_META_DATA);
                    groupInfo = pm.getPermissionGroupInfo
                            (info.group,
                                    PackageManager.GET_META_DATA);
                    drawable = packageContext.getDrawable(groupInfo.icon);
                }
            } catch (PackageManager.NameNotFoundException exp) {
                Log.w(TAG, exp.getMessage(), exp);
            }
        }
        return drawable;
    }

    /**
     * Method to retrieve the group label of a permission.
     *
     * @param packageContext context from which PackageManager instance is obtained
     * @param packageName    name of the permission whose group is looked up.
     * @return label of the group to which the said permission belongs to
     */
    public static String getPermissionGroupString(Context packageContext,
                                                  String packageName) {

        // Stays null when the context is null, the PackageManager is null or the permission is not
        // found.
        String groupString = null;
        PermissionInfo info;
        PermissionGroupInfo groupInfo;
        PackageManager pm;

        if (packageContext != null) {
            try {
                pm = packageContext.getPackageManager();
                if (pm != null) {
                    info = pm.getPermissionInfo(packageName,
                            PackageManager.GET_META_DATA);
                    groupInfo = pm.getPermissionGroupInfo
                            (info.group,
                                    PackageManager.GET_META_DATA);
                    groupString = packageContext.getResources().getString(groupInfo.labelRes);

                }
            } catch (PackageManager.NameNotFoundException exp) {
                Log.w(TAG, exp.getMessage(), exp);
            }
        }
        return groupString;
    }

    /**
     * Method to capitalize the first letter of each word in a string
     *
     * @param string input string
     * @return string with first letter of every word capitalized
     */
    public static String capitalizeFirstLetterInEachWord(String string) {
        String[] stringArray;
        StringBuilder strBuilder;
        String capString = null;

        // Each word gets one trailing space, so the result always ends with a space: "ab cd"
        // becomes "Ab Cd ".
        stringArray = string.split(" ");
        strBuilder = new StringBuilder();
        for (String str : stringArray) {
            // The default locale decides the upper case form of the first character.
            capString = str.isEmpty() ? str : str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
            strBuilder.append(capString + " ");
        }
        return strBuilder.toString();
    }

    /**
     * Method to retrieve stored preference value related to
     * the camera flash setting
     *
     * @param key the name of the preference to retrieve
     * @return The preference value if it exists, or defaultValue. Throws ClassCastException
     * if there is a preference with this name that is not a String.
     */
    public static String getFlashStringPreference(String key) {

        SharedPreferences preferences;
        String result = null;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication
                                        .getInstance());
        if (preferences != null) {
            // The default flash value depends on the stored camera face; with nothing stored the
            // face reads as rear, so the default is "rear_flash_off".
            if (getCameraFaceModePreference("camera_face_mode")
                    .equals("camera_face_rear")) {
                result = preferences.getString(key, "rear_flash_off");
            } else {
                result = preferences.getString(key, "front_flash_off");
            }
        }
        return result;
    }

    /**
     * Method to store preference of flash setting
     *
     * @param key   key used to store the preference value
     * @param value preference string that is to be stored
     * @return true if setting the camera flash flash preference is successful
     */

    public static boolean setFlashStringPreference(String key, String value) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        boolean result;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication.getInstance());
        // A null or empty key writes nothing and returns false.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            editor = preferences.edit();
            editor.putString(key, value);
            // commit() writes synchronously and reports whether the value reached persistent
            // storage.
            result = editor.commit();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Method to retrieve Preference value of Camera Face Mode.
     *
     * @param key the name of the preference to retrieve
     * @return The preference value if it exists, or defaultValue. Throws ClassCastException
     * if there is a preference with this name that is not a String
     */
    public static String getCameraFaceModePreference(String key) {

        SharedPreferences preferences;
        String result = null;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication
                .getInstance());
        if (preferences != null) {
            // With nothing stored under the key the camera face reads as rear.
            result = preferences.getString(key, "camera_face_rear");
        }
        return result;
    }

    /**
     * Method to store camera face preference.
     *
     * @param key   key used to store the preference value.
     * @param value camera face preference string that is to be stored.
     * @return true if the new value was successfully written to persistent storage.
     */
    public static boolean setCameraFacePreference(String key, String value) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        boolean result;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication.getInstance());
        // A null or empty key writes nothing and returns false.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            editor = preferences.edit();
            editor.putString(key, value);
            result = editor.commit();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Method to retrieve the storage option preference.
     *
     * @param key the name of the preference to retrieve
     * @return the preference value if it exists, or defaultValue.
     * Throws ClassCastException if there is a preference with this name that is not a String.
     */
    public static String getStoragePreference(String key) {

        SharedPreferences preferences;
        String result = null;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication
                .getInstance());
        if (preferences != null) {
            // With nothing stored under the key internal storage is reported.
            result = preferences.getString(key, "storage_internal");
        }
        return result;
    }

    /**
     * Method to store storage option preference.
     *
     * @param key   key used to store the preference value.
     * @param value preference string that is to be stored.
     * @return true if the new value was successfully written to persistent storage.
     */

    public static boolean setStoragePreference(String key, String value) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        boolean result;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication.getInstance());
        // A null or empty key writes nothing and returns false.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            editor = preferences.edit();
            editor.putString(key, value);
            result = editor.commit();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Method to retrieve the window width.
     *
     * @param context context from where resources are obtained.
     * @return width of the window in pixels.
     */
    public static int getWindowWidth(Context context) {
        // The context must be an Activity; any other Context fails the cast with
        // ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Method to retrieve the window height.
     *
     * @param context context from where resources are obtained.
     * @return height of the window in pixels.
     */

    public static int getWindowHeight(Context context) {
        // The context must be an Activity; any other Context fails the cast with
        // ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Method to check if Show button background is enabled
     *
     * @param context context from where resources are obtained.
     * @return true if Show button background is enabled in device settings,
     * false otherwise.
     */

    public static boolean isButtonBackgroundEnabled(Context context) {
        boolean result;
        // A missing setting reads as 0, which means disabled.
        result = Settings.System.getInt(context.getContentResolver(), "show_button_background",
                0) > 0;
        return result;
    }

    /**
     * Method to set the Alert Dialog button background based on Accessibility button
     * background status
     *
     * @param al      Dialog whose buttons get the background.
     * @param context content resolver encapsulation of context
     * @return none
     */
    public static void setButtonBackgrounds(AlertDialog al, Context context) {
        Drawable drawableExtract;
        View alertDialogButton;
        // The buttons exist only after the dialog has been shown, so call this after show();
        // before that getButton returns null and nothing changes.
        if (isButtonBackgroundEnabled(context)
                && al != null) {
            drawableExtract = context.getResources().getDrawable(R.drawable
                    .travel_sync_dialog_button_bg);
            alertDialogButton = al.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (alertDialogButton != null) {
                // The cast assumes the negative button sits in a LinearLayout; the 18 is raw
                // pixels, not dp.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        alertDialogButton.
                                getLayoutParams();
                params.rightMargin = 18;
                alertDialogButton.setLayoutParams(params);
                alertDialogButton.setBackground(drawableExtract);
            }
            alertDialogButton = al.getButton(DialogInterface.BUTTON_POSITIVE);
            if (alertDialogButton != null) {
                alertDialogButton.setBackground(drawableExtract);
            }
        }
    }

    /**
     * Method to check if TalkBack service is active.
     *
     * @param context context from  resources are obtained.
     * @return true if Samsung TalkBack or Google TalkBack is running, false otherwise
     */
    public static boolean isScreenReaderActive(Context context) {
        boolean result = false;
        // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of flattened component names of
        // the form "package/class".
        TextUtils.SimpleStringSplitter sStringColonSplitter =
                new TextUtils.SimpleStringSplitter(':');
        if (context != null) {
            // Determine if there is one or more screen readers enabled
            String settingValue = Settings.
                    Secure.getString(
                    context.getContentResolver(),
                    android.provider.
                            Settings.
                            Secure.
                            ENABLED_ACCESSIBILITY_SERVICES);
            // A null setting means no service is enabled; treating it as empty makes the loop end
            // at once and the result false.
            if (settingValue == null) {
                settingValue = "";
            }
            TextUtils.
                    SimpleStringSplitter splitter =
                    sStringColonSplitter;
            splitter.setString(settingValue);
            while (splitter.hasNext()) {
                String componentNameString = splitter.next();
                ComponentName enabledService = ComponentName.
                        unflattenFromString(
                                componentNameString);
                // Malformed entries do not parse into a ComponentName and are skipped.
                if (enabledService != null) {
                    // Only the two named TalkBack services count; another screen reader in the
                    // list leaves the result false.
                    if (("com.google.android.marvin.talkback".equals
                            (enabledService.getPackageName()) &&
                            settingValue.contains("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService"))
                            || ("com.samsung.android.app.talkback".equals
                            (enabledService.getPackageName()) &&
                            settingValue.contains("com.samsung.android.app.talkback/com.samsung.android.app.talkback.TalkBackService"))) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Method to check if any TalkBack service is active.
     *
     * @param context context from  resources are obtained.
     * @return true if any spoken feedback accessibility service is enabled, false otherwise.
     */

    public static boolean isTalkBackServiceActive(Context context) {
        AccessibilityManager accessibilityManager;
        boolean result = false;
        if (context != null) {
            accessibilityManager =
                    (AccessibilityManager) context.getSystemService
                            (Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                // Unlike isScreenReaderActive, any enabled service giving spoken feedback counts
                // here, not just TalkBack.
                List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager
                        .getEnabledAccessibilityServiceList(AccessibilityServiceInfo
                                .FEEDBACK_SPOKEN);
                if (!accessibilityServices.isEmpty()) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Method to check if current layout is RTL
     * @param context context from where Configuration is obtained
     * @return true if current layout is RTL, else false.
     */
    public static boolean isRTL(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (android.util.LayoutDirection.RTL == config.getLayoutDirection());
    }

    /**
     * Method to check whether any bit of a mask is set in an integer value.
     *
     * @param bitIdentifier bit mask to be checked
     * @param check Value to be checked to see if a particular bit is set.
     * @return true if input bit is set false otherwise
     *
     */
    public static boolean isBitMaskEnabled(int bitIdentifier, int check) {

        // True when any bit of the mask is set, not all of them: mask 0b0110 with value 0b0100
        // gives true.
        if ((bitIdentifier & check) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Method which converts density independent pixel to Pixel resolution.
     *
     * @param context context
     * @param dpSize  given dimension size
     * @return converted pixel value
     */
    public static int getPx(Context context, final float dpSize) {
        Resources r = context.getResources();
        // Rounded to the nearest pixel: density 2.0 and 16.5 dp give 33 px.
        return Math.round(r.getDisplayMetrics().density * dpSize);
    }

    /**
     * Method to display memory alert dialog
     *
     * @param title           title of the alert dialog, used only with two buttons
     * @param message         text message to be shown in the alert dialog
     * @param context         context used to create the builder
     * @param buttons         number of buttons to shown in alert dialog
     * @param positiveButtonListener listener to be notified when the positive button is pressed
     * @param negativeButtonListener listener to be notified when the negative button is pressed
     * @return none
     */
    public static void showMemoryAlertDialog(String title, String message,
                                             Context context, int buttons,
                                             DialogInterface.OnClickListener
                                                 positiveButtonListener,
                                             DialogInterface.OnClickListener
                                                 negativeButtonListener) {

        AlertDialog.Builder builder;
        // Exactly 2 gives a title and OK/Cancel; any other count gives a single OK button and no
        // title.
        if (buttons == 2) {
            builder = new AlertDialog.Builder
                    (context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getResources().getString(R.string.ok),
                                                positiveButtonListener);
            builder.setNegativeButton(context.getResources().getString(
                                    R.string.ms_cancel), negativeButtonListener);

        } else {
            builder = new AlertDialog.Builder(context, android.R.style.
                    Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setMessage(message);
            builder.setPositiveButton(context.getResources().getString(R.string.ok),
                    positiveButtonListener);
        }
        // Only one dialog is tracked, so a dialog still showing is dismissed before the field is
        // replaced.
        if (mMemoryAlertDialog != null && mMemoryAlertDialog.isShowing()) {
                mMemoryAlertDialog.dismiss();
        }
        mMemoryAlertDialog = builder.create();
        // Back and outside touches are ignored, so the dialog closes only through one of its
        // buttons.
        mMemoryAlertDialog.setCancelable(false);
        mMemoryAlertDialog.setCanceledOnTouchOutside(false);
        mMemoryAlertDialog.show();
        // Buttons are fetched after show(), since before that getButton returns null.
        Button cancel = mMemoryAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button ok = mMemoryAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (mMemoryAlertDialog != null) {
            // The title view is hidden after showing.
            mMemoryAlertDialog.findViewById(android.R.id.title).setVisibility(View.GONE);
        }

        // Cancel is null in the single-button form, so it is checked before styling.
        if (cancel != null) {
            cancel.setTextColor(ContextCompat
                    .getColor(context, R.color.done_normal));
            cancel.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        }
        if (ok != null) {
            ok.setTextColor(ContextCompat
                    .getColor(context, R.color.done_normal));
            ok.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        }
    }

    /**
     * Method to dismiss memory alert dialog
     *
     * @return none
     */
    public static void dismissMemoryAlertDialog() {
        if (mMemoryAlertDialog != null && mMemoryAlertDialog.isShowing()) {
            mMemoryAlertDialog.dismiss();
        }
    }

    /**
     * Method to check alert memory dialog is showing
     *
     * @return true if the memory alert dialog is showing, false otherwise
     */
    public static boolean isMemoryAlertDialogShowing() {
       // False when no memory alert dialog has ever been created.
       boolean status = false;
       if (mMemoryAlertDialog != null) {
            status = mMemoryAlertDialog.isShowing();
       }
        return status;

    }
    /**
     * Method to retrieve stored Policy preference
     *
     * @param key the name of the preference to retrieve
     * @return The preference value if it exists, or defaultValue. Throws ClassCastException
     * if there is a preference with this name that is not a boolean.
     */

    public static boolean getPolicyPreference(String key) {

        SharedPreferences preferences;
        boolean result = false;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication
                .getInstance());
        if (preferences != null) {
            // The stored value is read under the fixed name "policy_pref_name", whatever key is
            // passed.
            result = preferences.getBoolean("policy_pref_name", false);
        }
        return result;
    }

    /**
     * Method to store policy preference.
     *
     * @param key   key used to store the preference value
     * @param value preference boolean that is to be stored
     * @return true if setting the policy preference is successful
     */

    public static boolean setPolicyPreference(String key, boolean value) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        boolean result;

        preferences = PreferenceManager.getDefaultSharedPreferences(GroupShareApplication.getInstance());
        // A null or empty key writes nothing and returns false.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            editor = preferences.edit();
            editor.putBoolean(key, value);
            result = editor.commit();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Method to retrieve resources of type float
     *
     * @param context context from where resources are obtained
     * @param id resource identifier
     * @return resource identifier value
     */
    public static float getFloatFromDimens(Context context, int id) {
        TypedValue typedValue = new TypedValue();
        // true resolves references, so a dimen that points to another value yields the final
        // float.
        context.getResources().getValue(id, typedValue, true);
        return typedValue.getFloat();

    }
    /**
     * Method to show progress dialog.
     *
     * @param context context used for progress dialog
     * @return none
     */
    public static void showProgress(Context context) {
        mProgressDialog = new ProgressDialog(context, android.R.
                style.Theme_DeviceDefault_Light_Dialog_Alert);
        // Back and outside touches do not close it; only hideProgress does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(context.getResources().getString
                                                (R.string.travelSync_loading));
        mProgressDialog.setContentView(R.layout.progress_dialog);
        mProgressDialog.show();

    }

    /**
     * Method to dismiss TravelSync progress dialog
     *
     * @param context to check if dialog is to dismissed
     * @return none
     */
    public static void hideProgress(Context context) {
        // The context is checked only for null; it is not used to find the dialog.
        if (context != null && mProgressDialog != null &&
                mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Method to store the state of CameraActivity/MainActivity in preferences.
     *
     * @param context    context from where ActivityState is to be stored
     * @param ActivityID maintaining the ActivityStatus data
     * @param status     status to be stored in preferences
     */
    public static void setActivityStateInPreference(Context context, int ActivityID, int status) {
        SharedPreferences activityState = context.getSharedPreferences("Profile",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activityState.edit();

        // ActivityID 1 maps to the MainActivity key; every other value maps to the CameraActivity
        // key.
        if (ActivityID == 1) {
            editor.putInt("MainActivity", status);
        } else {
            editor.putInt("CameraActivity", status);
        }
        // apply() writes asynchronously and reports no result, unlike the preference setters
        // above.
        editor.apply();
    }

    /**
     * Method to get activity state from preferences.
     *
     * @param context    context from where ActivityState is to be retrieved
     * @param ActivityID indicates MainActivity (1) or CameraActivity Id
     * @return activity state based on given activity ID.
     */
    public static int getActivityStateInPreference(Context context, int ActivityID) {
        int status;
        SharedPreferences activityState = context.getSharedPreferences("Profile",
                Context.MODE_PRIVATE);
        // ActivityID 1 reads the MainActivity key, any other value the CameraActivity key; a
        // missing value reads as 0.
        if (ActivityID == 1) {
            status = activityState.getInt("MainActivity",
                    0);
        } else {
            status = activityState.getInt("CameraActivity",
                    0);
        }
        return status;
    }

    /**
     * Method to round off a double value
     *
     * @param valueToRound Value to be rounded off
     * @param places Number of decimal places at which the value has to be rounded off
     * @return  rounded off value
     *
     */
    public static double round(double valueToRound, int places) {
        // places must be 0 to 9 for 10^places to fit in an int; round(3.14159, 2) uses 100, gives
        // Math.round(314.159) = 314, then 3.14.
        int number = (int) Math.pow(10, places);
        return (double) Math.round(valueToRound * number) / number;
    }

    /**
     * Method to get Device name
     *
     * @return Device Name(Model name) based on manufacturer
     *
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case sensitive: manufacturer "Maker" with model "Maker M1" gives "Maker
        // M1", and model "M1" gives "Maker M1".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Method to set fileStoragePath based on Preference value
     *
     * @param currentActivity activity which initiates the path change
     * @param isSDCardSelected indicates storage type has to preference type
     * @return none
     */
    public static void setTravelSyncFileStorePath(Activity currentActivity, boolean isSDCardSelected) {
        // A null activity or an activity of any other type leaves every store path unchanged.
        if (currentActivity != null) {
            if (currentActivity instanceof JoinGroupActivity) {
                ((JoinGroupActivity) currentActivity).setFileStorePath(isSDCardSelected);
            } else if (currentActivity instanceof CameraActivity) {
                ((CameraActivity) currentActivity).setFileStorePath(isSDCardSelected);
            } else if (currentActivity instanceof ExpandedReelViewActivity) {
                ((ExpandedReelViewActivity) currentActivity).setFileStorePath(isSDCardSelected);
            } else if (currentActivity instanceof ImageViewerActivity) {
                ((ImageViewerActivity) currentActivity).setFileStorePath(isSDCardSelected);
            } else if (currentActivity instanceof CreateGroupActivity) {
                ((CreateGroupActivity) currentActivity).setFileStorePath(isSDCardSelected);
            } else if (currentActivity instanceof MainActivity) {
                ((MainActivity) currentActivity).setFileStorePath(isSDCardSelected);
            }

        }
    }

    /**
     * Method to get TravelSync Internal storage path
     *
     * @return Software path of internal storage in which TravelSync data is stored.
     */

    public static String getInternalStoragePath() {

        String InternalPath = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM).getAbsolutePath().
                toString() + "/Group Share";
        File InternalStoragePath = new File(InternalPath);
        // mkdir() creates only the last directory, its result is ignored, and the path is returned
        // whether or not the directory exists afterwards.
        if (!InternalStoragePath.exists()) {
            InternalStoragePath.mkdir();
        }
        return InternalPath;
    }

    /**
     * Method to get TravelSync SD card storage path
     *
     * @return Software path of SD card storage in which TravelSync data is stored.
     */
    public static String getSDCardStoragePath() {
        File file;
        String SDCardPath = null;
        // The result is cached in the static field; only the first entry of the list is used.
        sdCardPath = GroupShareApplication.getInstance().getmSdcardPath();
        // With no SD card path the method returns null and creates nothing.
        if (sdCardPath != null && !sdCardPath.isEmpty()) {
            SDCardPath = sdCardPath.get(0) + "/Group Share";
            file = new File(SDCardPath);
            if (!file.exists()) {
                file.mkdir();
            }

        }
        return SDCardPath;
    }
}
