// Stand-in for the OpenVPN engine's API (the VPN engine is a device and is not rebuilt here):
// it checks that the profile names a server and hands the session to the OpenVPNService stand-in.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    public static void startVpn(Context context, String config, String name, String userName, String password) throws RemoteException {
        if (config == null || !config.contains("remote ")) {
            throw new RemoteException("No remote server in the profile of " + name);
        }
        OpenVPNService.start(context, name);
    }
}
