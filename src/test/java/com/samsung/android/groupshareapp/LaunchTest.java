/*
 * Checks what the launcher intent opens. On a first run it opens the terms screen: checking
 * agree-all and pressing next stores the policy preference and leads to the main screen, and each
 * of the three learn-more links opens the matching policy text. setUp prepares the phone and
 * resolves the launch intent once per test.
 */
package com.samsung.android.groupshareapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.PolicyContentActivity;
import com.samsung.android.groupshareapp.ui.SecurityLegalGuideline;
import com.samsung.android.groupshareapp.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Intent launch;

    @Before
    public void setUp() {
        Phone.start();
        launch = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
    }

    @Test
    public void firstRunShowsTermsAndAcceptingThemOpensTheMainScreen() throws Exception {
        Screens.open(launch);
        SecurityLegalGuideline terms = Screens.openNext();

        ((CheckBox) terms.findViewById(R.id.agree_all_checkbox_id)).setChecked(true);
        Screens.click(terms, R.id.next_btn);
        // The accepted terms are kept in the policy preference, and that is what later launches
        // read.
        assertTrue(Common.getPolicyPreference("policy_pref_name"));
        Intent main = Screens.next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // With the preference stored, a second launch must not lead to the terms screen; a launch
        // that starts no further screen also passes.
        Screens.open(launch);
        Intent next = Screens.next();
        assertTrue(next == null || !SecurityLegalGuideline.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void eachLearnMoreOpensItsPolicy() throws Exception {
        Screens.open(launch);
        SecurityLegalGuideline terms = Screens.openNext();
        int[] links = {R.id.end_user_learn_id, R.id.privacy_learn_id, R.id.diaognostic_learn_id};
        int[] texts = {R.string.end_user_text_content_text, R.string.privacy_user_text_content_text,
                R.string.diagnostic_user_text_content_text};
        // links and texts are parallel arrays: the i-th link must show the i-th string.
        for (int i = 0; i < links.length; i++) {
            Screens.click(terms, links[i]);
            PolicyContentActivity policy = Screens.openNext();
            assertTrue(Screens.texts(policy.getWindow().getDecorView()).contains(policy.getString(texts[i])));
        }
    }
}
