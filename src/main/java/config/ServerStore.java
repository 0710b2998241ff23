/*
 * Saves one chosen server field by field in its own prefs file and rebuilds it as a new record on
 * each read, so a later save overwrites the earlier one.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;

/**
 * The saved server. With none saved, getSelectedServer returns an empty server whose name is
 * null.
 */
public class ServerStore {
    public final SharedPreferences prefs;

    public ServerStore(Context context) {
        prefs = context.getSharedPreferences("selected_server", Context.MODE_PRIVATE);
    }

    public Vpn_Server.VPN_Data getSelectedServer() {
        Vpn_Server.VPN_Data server = new Vpn_Server.VPN_Data();
        // Each read builds a fresh object, so changing it does not change what is stored until
        // saveSelected runs.
        server.setId(prefs.getInt("ID", 0));
        server.setName(prefs.getString("Name", null));
        server.setImage(prefs.getString("Image", null));
        server.setOvpn(prefs.getString("Ovpn", null));
        server.setUsername(prefs.getString("Username", null));
        server.setPassword(prefs.getString("Password", null));
        return server;
    }

    public void saveSelected(Vpn_Server.VPN_Data server) {
        // A null ID is stored as 0 because putInt takes no null; apply writes in the background,
        // while the in-memory prefs see the new values at once.
        prefs.edit()
                .putInt("ID", server.getId() == null ? 0 : server.getId())
                .putString("Name", server.getName())
                .putString("Image", server.getImage())
                .putString("Ovpn", server.getOvpn())
                .putString("Username", server.getUsername())
                .putString("Password", server.getPassword())
                .apply();
    }
}
