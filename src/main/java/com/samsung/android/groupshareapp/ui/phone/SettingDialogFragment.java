/*
 * Builds an alert with one icon-and-label row for each required permission that has a group label.
 * Its positive button opens this package's system settings page, and its negative button cancels
 * the dialog, which leads to onCancel. The application-wide dialog-showing flag ties it to the
 * host screen: it is set before leaving for settings and cleared on cancel. onStart restyles both
 * buttons once the dialog exists.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.groupshareapp.GroupShareApplication;
import com.samsung.android.groupshareapp.R;
import com.samsung.android.groupshareapp.utils.Common;

/**
 * Shown when the runtime permissions were refused for good: lists the permission groups the app
 * needs and sends the user to the app's settings. Cancelling it closes the screen behind it.
 */
public class SettingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout groups = new LinearLayout(getActivity());
        groups.setOrientation(LinearLayout.VERTICAL);
        // 24 dp converted to pixels for the current density. It is used as the side padding and,
        // halved, as the gap between icon and text.
        int padding = Common.getPx(getActivity(), 24.0F);
        groups.setPadding(padding, 0, padding, 0);
        for (String permission : Common.getRequiredPermissions()) {
            String label = Common.getPermissionGroupString(getActivity(), permission);
            // A null label skips the row, so the list can hold fewer rows than required
            // permissions, or none at all.
            if (label != null) {
                TextView group = new TextView(getActivity());
                Drawable icon = Common.getPermissionGroupDrawable(getActivity(), permission);
                // A relative start drawable puts the icon before the text in both left-to-right
                // and right-to-left layouts.
                group.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                group.setCompoundDrawablePadding(padding / 2);
                group.setGravity(Gravity.CENTER_VERTICAL);
                group.setText(Common.capitalizeFirstLetterInEachWord(label));
                groups.addView(group);
            }
        }
        // The builder gets a light device-default alert theme instead of the activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage(getResources().getString(R.string.permission_settings_message));
        builder.setView(groups);
        builder.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // On return, MainActivity shows this dialog again while permissions are missing.
                GroupShareApplication.getInstance().setDialogIsShowing(true);
                // The data URI names this package, so the settings page opens for this app and not
                // a list of apps.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.ms_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() rather than dismiss(), so that the fragment's onCancel runs and the
                // host screen is finished.
                dialog.cancel();
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        // The buttons are looked up only after super.onStart, which shows the dialog; before that,
        // an AlertDialog's getButton returns null.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.done_normal));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.done_normal));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
    }

    /**
     * Without the permissions the screen cannot go on, as when they are refused with a rationale.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The flag is cleared before finishing, so the dialog is not brought back for a screen
        // that is going away.
        GroupShareApplication.getInstance().setDialogIsShowing(false);
        getActivity().finish();
    }
}
