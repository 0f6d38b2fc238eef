/*
 * Exercises the main screen once the terms are accepted; setUp records that in the policy
 * preference so launches skip the terms screen. The tests check several behaviours. Opening the
 * screen stores the phone's Bluetooth name as the profile name and turns Bluetooth and Wi-Fi off.
 * A language change keeps a name the user set. Create and Join still work after a landscape
 * rotation. Location refused for good leads from the permission dialog to the app's settings page.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.phone.CreateGroupActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;
import com.samsung.android.groupshareapp.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Phone.start();
        Common.setPolicyPreference("policy_pref_name", true);
    }

    @Test
    public void takesTheProfileNameTurnsTheRadiosOffAndOffersCreateAndJoin() throws Exception {
        WifiManager wifi = (WifiManager) Phone.app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the assertion below shows the screen turned it off; Bluetooth was
        // turned on in Phone.start.
        wifi.setWifiEnabled(true);
        MainActivity main = Screens.mainScreen();

        assertEquals(Phone.NAME, main.getSharedPreferences("Profile", Context.MODE_PRIVATE).getString("Profile Name", null));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.create_group).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.join_group).getVisibility());
    }

    @Test
    public void aLanguageChangeKeepsTheUsersOwnProfileName() throws Exception {
        // A stored name with Profile Set true; after switching to French and recreating the
        // screen, the name must still be Robin.
        Phone.app().getSharedPreferences("Profile", Context.MODE_PRIVATE).edit()
                .putString("Profile Name", "Robin").putBoolean("Profile Set", true).commit();
        MainActivity main = Screens.mainScreen();
        RuntimeEnvironment.setQualifiers("fr");
        Screens.controller(main).configurationChange();
        assertEquals("Robin", main.getSharedPreferences("Profile", Context.MODE_PRIVATE).getString("Profile Name", null));
    }

    @Test
    public void rotatedToLandscapeGetStartedThenCreateAndJoinCanBeReachedAndPressed() throws Exception {
        MainActivity main = Screens.open(new Intent(Phone.app(), MainActivity.class));
        // The positive button answers the dialog shown when the screen opens, before any rotation.
        Screens.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // A short landscape window of 640 by 360 dp, in which Get Started, Create and Join must
        // still be tappable.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        Screens.controller(main).configurationChange();
        Screens.tap(main, R.id.getstarted_button);
        Screens.tap(main, R.id.create_group);
        assertEquals(CreateGroupActivity.class.getName(), Screens.next().getComponent().getClassName());
        // The screen takes a second tap on Create or Join only half a second (on the wall clock) on.
        Thread.sleep(500);
        Screens.tap(main, R.id.join_group);
        assertEquals(JoinGroupActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    /** Only the location permission is refused, and for good. */
    @Test
    public void permissionsRefusedForGoodLeadToTheAppSettings() throws Exception {
        // groups and permissions are parallel arrays: each group gets a PermissionGroupInfo with
        // the system's label and icon, and each permission is tied to its group, so the dialog has
        // group names to show.
        String[] groups = {"CAMERA", "LOCATION", "STORAGE"};
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            PermissionGroupInfo group = new PermissionGroupInfo();
            group.name = "android.permission-group." + groups[i];
            group.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + groups[i].toLowerCase(), "string", "android");
            group.icon = Resources.getSystem().getIdentifier("perm_group_" + groups[i].toLowerCase(), "drawable", "android");
            shadowOf(Phone.app().getPackageManager()).addPermissionGroupInfo(group);
            // Labels are capitalized word by word with Common's helper before being compared with
            // the dialog's texts.
            labels.add(Common.capitalizeFirstLetterInEachWord(Phone.app().getString(group.labelRes)));
            PermissionInfo permission = new PermissionInfo();
            permission.name = permissions[i];
            permission.group = group.name;
            shadowOf(Phone.app().getPackageManager()).addPermissionInfo(permission);
        }
        // With coarse location denied, opening the screen starts a permission request.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Screens.open(new Intent(Phone.app(), MainActivity.class));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Screens.next().getAction());

        // The requested permissions are answered with four results, and only the last is denied.
        main.onRequestPermissionsResult(1001, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Phone.idle();
        // The dialog is found through its fragment tag, and its texts must include every group
        // label built above.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("Permission Dialog Fragment")).getDialog();
        List<String> texts = Screens.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.containsAll(labels));

        // The positive button must open the application-details settings page for this app's
        // package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent settings = Screens.next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }
}
