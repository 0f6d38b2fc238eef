package com.samsung.android.groupshareapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.utils.Common;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's hands on the app's screens.
 */
public final class Screens {
    private Screens() {
    }

    /** Starts the screen that an intent names, as the system does, and lets it settle. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Phone.idle();
        return activity;
    }

    /** The screen that the app asked to start last, started. */
    public static <T extends Activity> T openNext() throws Exception {
        return open(next());
    }

    public static Intent next() {
        return shadowOf(Phone.app()).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Phone.idle();
    }

    public static void clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        Phone.idle();
    }

    /** After the terms: the main screen, its disconnect dialog confirmed and Get started pressed. */
    public static MainActivity mainScreen() throws Exception {
        Common.setPolicyPreference("policy_pref_name", true);
        MainActivity main = open(new Intent(Phone.app(), MainActivity.class));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        click(main, R.id.getstarted_button);
        return main;
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
