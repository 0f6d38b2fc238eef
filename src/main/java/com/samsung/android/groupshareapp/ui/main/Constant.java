package com.samsung.android.groupshareapp.ui.main;

/**
 * Constants used by the main UI.
 */
public class Constant {

    // Max characters limit
    public static final int MAX_CHAR_LIMIT = 32;
    // Inactivity timeout in milliseconds
    public final static int INACTIVITY_TIMEOUT = 2 * 60 * 1000;
}
