package util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs named events with no parameters, and starts the messages that callers append to.
 */
public class Analytics {

    public static void logEvent(FirebaseAnalytics analytics, String name) {
        analytics.logEvent(name, new Bundle());
    }

    public static StringBuilder buildMessage(String start) {
        return new StringBuilder(start);
    }
}
