/*
 * Asks the user whether to store files on a newly available SD card. The answer is written to the
 * "storage_state" preference, and the host activity is refreshed according to its type. OK selects
 * the SD card: it sets "storage_sdcard", refreshes the host and points the file store at the card.
 * Cancel keeps an earlier SD choice and otherwise selects internal storage, then points the file
 * store at internal storage. Closing the dialog by back or an outside touch goes through onCancel,
 * which applies the same keep-or-internal rule without touching the host.
 */
package com.samsung.android.groupshareapp;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.groupshareapp.ui.MainActivity;
import com.samsung.android.groupshareapp.ui.main.ExpandedReelViewActivity;
import com.samsung.android.groupshareapp.ui.phone.CameraActivity;
import com.samsung.android.groupshareapp.ui.phone.JoinGroupActivity;
import com.samsung.android.groupshareapp.utils.Common;
import com.samsung.android.groupshareapp.utils.MemoryStatus;

public class StorageChangeDialog extends DialogFragment {
    /**
     * Holds the dialog built in onCreateDialog, which is also what getDialog returns later.
     */
    private AlertDialog showStorageMemoryAlertDialog;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        builder.setTitle(getResources().getString((R.string.change_storage_location_title)));
        builder.setMessage(getResources().getString((R.string.change_storage_location_message)));
        // The builder makes the dialog non-cancelable, but onCreateView turns cancelling back on.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing OK always records the SD card, whatever the previous value was.
                Common.setStoragePreference("storage_state", "storage_sdcard");
                // At most one branch runs, chosen by the host activity's type. A main-screen host
                // drops its existing connections instead of refreshing a reel.
                if (getActivity() instanceof JoinGroupActivity) {
                    ((JoinGroupActivity) getActivity()).init();
                    Common.setShowMemoryAlertDialoginJoinActivity(false);
                } else if(getActivity() instanceof  CameraActivity) {
                    if (((CameraActivity) getActivity()).mCameraLayoutManager != null) {
                        Common.showProgress(getActivity());
                        ((CameraActivity) getActivity()).mCameraLayoutManager.updateSessionReel();
                    }
                } else if(getActivity() instanceof  ExpandedReelViewActivity) {
                    ((ExpandedReelViewActivity) getActivity()).updateSessionReel();
                } else if (getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).disconnectExistingConnections();

                }
                // The true argument pairs with the "storage_sdcard" preference written above.
                Common.setTravelSyncFileStorePath(getActivity(),true);
                // cancel runs onCancel before dismiss. At this point onCancel reads
                // "storage_sdcard" and writes it back unchanged.
                getDialog().cancel();
                getDialog().dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.ms_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Normalises the stored choice: "storage_sdcard" stays as it is, and any other
                // value, such as "storage_internal", becomes "storage_internal".
                if(Common.getStoragePreference("storage_state").equals("storage_sdcard")) {
                    Common.setStoragePreference("storage_state", "storage_sdcard");
                } else {
                    Common.setStoragePreference("storage_state", "storage_internal");
                }
                if (getActivity() instanceof JoinGroupActivity) {
                    ((JoinGroupActivity) getActivity()).init();
                    Common.setShowMemoryAlertDialoginJoinActivity(false);
                } else if(getActivity() instanceof  CameraActivity) {
                    if (((CameraActivity) getActivity()).mCameraLayoutManager != null) {
                        Common.showProgress(getActivity());
                        ((CameraActivity) getActivity()).mCameraLayoutManager.updateSessionReel();
                    }
                } else if(getActivity() instanceof  ExpandedReelViewActivity) {
                    ((ExpandedReelViewActivity) getActivity()).updateSessionReel();
                } else if(getActivity() instanceof MainActivity) {
                    // On the main screen, an alert appears only when external memory is low. Its
                    // positive action comes from the main activity's listener.
                    if(MemoryStatus.checkLowExternalMemory(getActivity())){
                        Common.showMemoryAlertDialog("", getString(R.string.unable_to_launch_app), getActivity(), 1, ((MainActivity)getActivity()).posiiveButtonClickListener, null);

                    }
                }
                // False selects the internal location, even if the preference above kept
                // "storage_sdcard".
                Common.setTravelSyncFileStorePath(getActivity(),false);

                getDialog().dismiss();

            }


        });

        showStorageMemoryAlertDialog = builder.create();

        return showStorageMemoryAlertDialog;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not being shown as a dialog, so that case skips
        // the adjustments.
        if (getDialog() != null) {
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            // Hides the platform title view; the builder still sets a title.
            getDialog().findViewById(android.R.id.title).setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

@Override
public void onStart() {
    // super.onStart shows the dialog, and AlertDialog buttons exist only after that, so the
    // styling must come after this call.
    super.onStart();
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE ).setTextColor(ContextCompat.getColor(getActivity(), R.color.done_normal));
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE ).setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE ).setTextColor(ContextCompat.getColor(getActivity(), R.color.done_normal));
    ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE ).setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
}

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Same keep-or-internal rule as the cancel button, but without refreshing the host or
        // changing the store path.
        if (Common.getStoragePreference("storage_state").equals("storage_sdcard")) {
            Common.setStoragePreference("storage_state", "storage_sdcard");
        } else {
            Common.setStoragePreference("storage_state", "storage_internal");
        }

    }


}
