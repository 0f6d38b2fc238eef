/*
 * Static logging helpers that join the method name and message as "method -> msg". Every method
 * except v prefixes the tag with "Groupshare_".
 */
package com.samsung.android.groupshare.utils;

import android.util.Log;

public class DLog {
    private static final String TAG = "Groupshare";

    private DLog() {
        // Prevent instantiation.
    }

    public static void v(String tag, String method, String msg) {
        // Unlike the other levels, the caller's tag is used unprefixed.
        Log.v(tag, method + " -> " + msg);
    }

    // Sensitive log: the message itself is not printed.
    public static void s(String tag, String method, String msg) {
        Log.d(TAG + "_" + tag, method + " ->  - ($)");
    }

    public static void d(String tag, String method, String msg) {
        // For example, d("Net", "send", "ok") logs tag "Groupshare_Net" with message "send -> ok".
        Log.d(TAG + "_" + tag, method + " -> " + msg);
    }

    public static void i(String tag, String method, String msg) {
        Log.i(TAG + "_" + tag, method + " -> " + msg);
    }

    public static void w(String tag, String method, String msg) {
        Log.w(TAG + "_" + tag, method + " -> " + msg);
    }

    public static void e(String tag, String method, String msg) {
        Log.e(TAG + "_" + tag, method + " -> " + msg);
    }

}
