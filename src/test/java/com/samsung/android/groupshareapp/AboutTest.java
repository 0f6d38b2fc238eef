/*
 * Opens the about screen from the main screen and checks that the version text is shown. It then
 * checks that each of the three policy links starts a screen with privacy_id 1, 2 and 3 in order.
 * Last, it checks that the app-info button opens this package's system settings page.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.samsung.android.groupshareapp.ui.AboutGroupShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersionAndOpensThePoliciesAndTheAppSettings() throws Exception {
        Phone.start();
        Screens.click(Screens.mainScreen(), R.id.main_screen_terms_and_conditions);
        AboutGroupShareActivity about = Screens.openNext();
        assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("Version 2.5.47"));

        int[] links = {R.id.about_terms_and_conditions, R.id.about_privacy_policy, R.id.about_open_sourcrlicenses};
        for (int i = 0; i < links.length; i++) {
            Screens.click(about, links[i]);
            // Screens.next gives the intent started by the last click. i + 1 maps indexes 0..2 to
            // ids 1..3, and a missing extra reads as 0, which fails the check.
            assertEquals(i + 1, Screens.next().getIntExtra("privacy_id", 0));
        }
        Screens.click(about, R.id.app_info_btn);
        Intent settings = Screens.next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + about.getPackageName(), settings.getDataString());
    }
}
