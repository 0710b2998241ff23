// Stand-in for the OpenVPN engine's profile store, which keeps no profile here.
package de.blinkt.openvpn.core;

import android.content.Context;

public class ProfileManager {

    public static void setConntectedVpnProfileDisconnected(Context context) {
    }
}
