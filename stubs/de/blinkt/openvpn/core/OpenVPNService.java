// Stand-in for the OpenVPN engine's service (a device: no tunnel is built and no traffic moves).
// A started session reports WAIT, AUTH, then CONNECTED, then each second its duration and byte
// counts, as "connectionState" broadcasts through LocalBroadcastManager; stopVPN ends it with
// DISCONNECTED.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

/**
 * Keeps the session state in static fields shared by every caller, and times each step on the
 * main-thread queue of VpnStatus.handler.
 */
public class OpenVPNService extends VpnService {
    private static final String NOPROCESS = "NOPROCESS";
    private static String status = NOPROCESS;
    private static Context appContext;
    private static long startTime;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            OpenVPNService.stopVPN();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static String getStatus() {
        return status;
    }

    public static void setDefaultStatus() {
        status = NOPROCESS;
    }

    public static void start(Context context, String profileName) {
        appContext = context.getApplicationContext();
        // Clearing the shared queue first drops a previous session's pending steps, so a restart
        // begins again from WAIT.
        VpnStatus.handler.removeCallbacksAndMessages(null);
        VpnStatus.log("Connecting to " + profileName);
        send("WAIT");
        VpnStatus.handler.postDelayed(() -> send("AUTH"), 500);
        VpnStatus.handler.postDelayed(() -> {
            startTime = SystemClock.elapsedRealtime();
            send("CONNECTED");
            VpnStatus.handler.postDelayed(OpenVPNService::tick, 1000);
        }, 1000);
    }

    public static void stopVPN() {
        VpnStatus.handler.removeCallbacksAndMessages(null);
        if (appContext != null && !status.equals(NOPROCESS) && !status.equals("DISCONNECTED")) {
            send("DISCONNECTED");
        }
    }

    private static void tick() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        Intent intent = new Intent("connectionState");
        // For example, 3725 seconds gives 01:02:05.
        intent.putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra("lastPacketReceive", "0");
        intent.putExtra("byteIn", "0 B");
        intent.putExtra("byteOut", "0 B");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        VpnStatus.handler.postDelayed(OpenVPNService::tick, 1000);
    }

    private static void send(String state) {
        status = state;
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("connectionState").putExtra("state", state));
    }
}
