package com.samsung.android.groupshareapp.ui.phone;

/**
 * <p>Callback to enable the done button and to handle the done button
 * on the keyboard.</p>
 */
public interface JoinGroupDoneCallback {
    /**
     * @param value whether the done button is enabled
     */
    void enableDone(boolean value);

    /**
     * Keyboard done selected.
     */
    void onHandleKeyboardDone();
}
