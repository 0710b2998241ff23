// Stand-in for the push-notification SDK set-up (not served here): calls are only written to the log.
package app.message;

import android.content.Context;
import android.util.Log;

public class m3_2 {
    private static final String TAG = "m3_2";

    private m3_2() {
    }

    public static void Q(r_2 logLevel, r_2 visualLevel) {
        Log.d(TAG, "setLogLevel " + logLevel + ", " + visualLevel);
    }

    public static void z(Context context) {
        Log.d(TAG, "initWithContext");
    }

    public static void O(String appId) {
        Log.d(TAG, "setAppId " + appId);
    }

    public enum r_2 {
        VERBOSE, NONE
    }
}
