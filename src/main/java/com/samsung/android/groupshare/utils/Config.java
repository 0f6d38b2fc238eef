/*
 * Holds app-wide constants: a service identifier, a debug-log switch that is off, and a build-type
 * flag.
 */
package com.samsung.android.groupshare.utils;

import android.os.Build;

public class Config {
    public static final String SERVICE_ID = "com.samsung.android.groupshare.GROUP_SERVICE_ID";
    public static final boolean PRINT_DEBUG_LOG = false;
    /**
     * True only when the platform build type is exactly "user".
     */
    public static final boolean USER_BUILD = Build.TYPE.equals("user");

    private Config() {

    }
}
