/*
 * Reports a chosen profile image position together with a boolean flag.
 */
package com.samsung.android.groupshareapp.ui.main;

public interface ProfileImageSelectedCallback {
    void getPosition(int position, boolean isCurrent);
}
