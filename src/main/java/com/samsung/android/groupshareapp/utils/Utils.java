/*
 * Static helpers for sending GroupShare analytics to Firebase Analytics, detecting a Samsung
 * device and checking for the social camera app. Each analytics helper checks the enable flag, a
 * non-null FirebaseAnalytics instance and its non-null arguments first; if any check fails, it
 * only logs a warning and sends nothing.
 */
package com.samsung.android.groupshareapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.groupshareapp.R;

import java.util.List;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();
    /**
     * This is a compile-time constant, so setting it to false makes every analytics helper return
     * early with a warning.
     */
    public static final boolean IS_FB_ANALYTICS_ENABLED = true; // make this true to enable FB analytics
    // FB event response variables
    public static final String logMessage = "<<<< FB logs are not sent >>>>>";

    public static final String GS_JOIN                          = "3574";
    public static final String GS_END_SESSION_HOST              = "t3575";
    public static final String GS_GALLERY_VIEW                  = "3576";
    public static final String GS_PHOTO_VIEW                    = "3577";
    public static final String GS_EDITPROFILE_DETAIL_PAGE       = "3578";
    public static final String GS_END_SESSION_DETAIL_PAGE       = "t3579";
    public static final String GS_PHOTO_VIEW_DETAIL_PAGE        = "3580";
    public static final String GS_MORE_THAN_FIVE_USER_ERROR     = "3581";
    public static final String GS_INVITE_USER                   = "3582";
    public static final String GS_EVENT_GROUP                   = "GroupShare";
    public static final String GS_CREATE                        = "3573";
    public static final String GS_SAMSUNG_DEVICES               = "SA";
    public static final String GS_NON_SAMSUNG_DEVICES           = "NSA";
    public static final String GS_APP_LAUNCH                    = "3502";
    public static final String GS_USER_PROPERTY_DEVICES         = "DEV";
    public static final String GS_EDIT_PROFILE_SKIP             = "3571";
    public static final String GS_EDITP_PROFILE_SAVE            = "3572";
    public static final String GS_USER_PROPERTY_GROUP_SCENARIO  = "GP";

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private Utils() {
    }

    /**
     * Logs the standard SELECT_CONTENT event with the given string as its content type parameter;
     * a null string is dropped with a warning.
     */
    public static void logEvent(FirebaseAnalytics fba, String content_type) {
        if (!IS_FB_ANALYTICS_ENABLED || fba == null || content_type == null) {
            Log.w(TAG, logMessage);
            return;
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
        fba.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }


    /**
     * Logs one event under the fixed name GS_EVENT_GROUP, carrying a single long parameter named
     * by key; zero and negative values are sent unchanged.
     */
    public static void logCustomEvent(FirebaseAnalytics fba, String key, long value) {
        if (!IS_FB_ANALYTICS_ENABLED || fba == null || key == null) {
            Log.w(TAG, logMessage);
            return;
        }

        Bundle params = new Bundle();
        params.putLong(key, value);
        fba.logEvent(GS_EVENT_GROUP, params);
    }

    /**
     * The String overload also rejects a null value, so the Bundle never carries a null string
     * parameter.
     */
    public static void logCustomEvent(FirebaseAnalytics fba, String key, String value) {
        if (!IS_FB_ANALYTICS_ENABLED || fba == null || key == null || value == null) {
            Log.w(TAG, logMessage);
            return;
        }

        Bundle params = new Bundle();
        params.putString(key, value);
        fba.logEvent(GS_EVENT_GROUP, params);
    }

    /**
     * Sets a Firebase user property; a null key or value skips the call rather than clearing the
     * property.
     */
    public static void setUserProperty(FirebaseAnalytics fba, String key, String value) {
        if (!IS_FB_ANALYTICS_ENABLED || fba == null || key == null || value == null) {
            Log.w(TAG, logMessage);
            return;
        }
        fba.setUserProperty(key, value);
    }

    public static boolean isSamsungDevice()
    {
        String deviceManufacturerName = Build.MANUFACTURER;
        if(deviceManufacturerName == null)
            return false;
        // The comparison ignores case, so "Samsung" and "SAMSUNG" both match.
        return "samsung".equalsIgnoreCase(deviceManufacturerName);
    }

    // Returns true only when the social camera is installed in a version other than 2.1.x / 2.5.x (a toast is shown then)
    public static boolean isGroupShareOnDeviceInstalled(Context context)
    {
        boolean packageExists = false;
        PackageManager pm = context.getPackageManager();
        // Scans every installed application for the package name instead of asking for that
        // package directly.
        List<ApplicationInfo> appInfo = pm.getInstalledApplications(PackageManager.GET_META_DATA); // 128 = GET_META_DATA
        try {
            for (ApplicationInfo app : appInfo) {
                if ("com.sec.android.app.camera.shootingmode.social".equals(app.packageName)) {
                    // Flags of 0 fetch only basic package info, which includes the version name.
                    // If the package disappears between the scan and this call,
                    // NameNotFoundException is caught below and the method returns false.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(app.packageName, 0);
                    String versionName = pInfo.versionName;

                    // For example, "2.1.3" and "2.5.0" skip the toast and return false, while
                    // "3.0" shows the toast and returns true. "2.10" also starts with "2.1", so it
                    // returns false.
                    if (!versionName.startsWith("2.1") && !versionName.startsWith("2.5"))
                    {
                        String social = context.getResources().getString(R.string.social);
                        String camera = context.getResources().getString(R.string.camera);
                        String groupshare = context.getResources().getString(R.string.group_share_text);

                        // Joins the three resource strings with spaces and passes the result into
                        // the not_supported format string.
                        String toastTextToBe = String.format(context.getResources().getString(R.string.not_supported), social + " " + camera +" "+ groupshare);
                        Toast.makeText(context.getApplicationContext(), toastTextToBe, Toast.LENGTH_SHORT).show();
                        packageExists = true;
                    }
                    Log.d(TAG, " Social Camera version "+versionName +" is installed on your device ");
                    // Returns at the first match, since a package name appears only once in the
                    // installed list.
                    return packageExists;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.getMessage(), e);
        }
        // Reached when the package is absent or the lookup threw, so the result is false.
        return packageExists;
    }

}
