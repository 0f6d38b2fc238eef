// Stand-in for the Samsung Analytics SDK (com.samsung.context.sdk.samsunganalytics): builds the
// map of one event log.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each setter stores one field as a string under a fixed key in a single map and returns the
 * builder; build returns that same map.
 */
public class LogBuilders {
    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screen) {
            mLog.put("screen", screen);
            return this;
        }

        public EventBuilder setEventName(String name) {
            mLog.put("event", name);
            return this;
        }

        public EventBuilder setEventDetail(String detail) {
            mLog.put("detail", detail);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            mLog.put("value", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return mLog;
        }
    }
}
