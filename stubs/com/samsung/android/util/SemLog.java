// Stand-in for the Samsung platform logger (com.samsung.android.util.SemLog): writes to
// android.util.Log.
package com.samsung.android.util;

import android.util.Log;

public class SemLog {
    public static int secD(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
