/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.samsung.android.groupshareapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.samsung.android.groupshareapp.permission.C2D_MESSAGE";
    }
}
