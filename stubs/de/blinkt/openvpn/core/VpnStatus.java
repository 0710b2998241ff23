// Stand-in for the OpenVPN engine's status log: the handler that times the session, and a log
// kept in memory.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

public class VpnStatus {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static File logCacheDir;

    public static void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }

    static void log(String message) {
        Log.i("VpnStatus", message);
    }
}
