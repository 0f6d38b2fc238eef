package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.SecurityLegalGuideline;
import com.samsung.android.groupshareapp.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsTermsAndAcceptingThemOpensTheMainScreen() throws Exception {
        Phone.start();
        GroupShareApplication app = (GroupShareApplication) Phone.app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityLegalGuideline.class.getName(), terms.getComponent().getClassName());

        SecurityLegalGuideline guideline = Robolectric.buildActivity(SecurityLegalGuideline.class, terms).setup().get();
        ((CheckBox) guideline.findViewById(R.id.agree_all_checkbox_id)).setChecked(true);
        assertTrue(guideline.findViewById(R.id.next_btn).performClick());
        assertTrue(Common.getPolicyPreference("policy_pref_name"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !SecurityLegalGuideline.class.getName().equals(next.getComponent().getClassName()));
    }
}
