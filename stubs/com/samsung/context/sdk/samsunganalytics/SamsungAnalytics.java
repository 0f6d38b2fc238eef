// Stand-in for the Samsung Analytics SDK (com.samsung.context.sdk.samsunganalytics): an analytics
// service; this stand-in writes each log to android.util.Log and sends nothing.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class SamsungAnalytics {
    private static final String TAG = "SamsungAnalytics";
    private static final SamsungAnalytics sInstance = new SamsungAnalytics();

    public static void setConfiguration(Application application, Configuration configuration) {
        Log.d(TAG, "setConfiguration " + configuration);
    }

    public static SamsungAnalytics getInstance() {
        return sInstance;
    }

    public SamsungAnalytics enableUncaughtExceptionLogging() {
        return this;
    }

    public SamsungAnalytics enableAutoActivityTracking() {
        return this;
    }

    public void sendLog(Map<String, String> log) {
        Log.d(TAG, "sendLog " + log);
    }
}
