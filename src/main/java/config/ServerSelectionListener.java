package config;

import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;

/**
 * Receives the server the user chose, to connect to it.
 */
public interface ServerSelectionListener {
    void changeServer(Vpn_Server.VPN_Data server);
}
