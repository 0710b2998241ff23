/*
 * Handles the server-list response for Act_Main. A 200 body is decrypted with the activity's
 * label, and its Data array is turned into VPN_Data entries. The static Act_Main.vpnServers is
 * then refilled, with servers named USA, Canada or Singapore ahead of the rest. The two lists
 * passed in collect that split; they are only appended to here, never cleared. Results drive the
 * activity's progress bar, main layout and no-data Retry layout. When no server is stored yet, a
 * random one is chosen and saved.
 */
package app.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;

import crypto.CryptoUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseCallback implements Callback<String> {

    public final Act_Main activity;
    /**
     * Receives entries named exactly USA, Canada or Singapore in response order. vpnServers gets
     * these before regularServers.
     */
    public final ArrayList<Vpn_Server.VPN_Data> priorityServers;
    public final ArrayList<Vpn_Server.VPN_Data> regularServers;

    public ServerResponseCallback(Act_Main activity, ArrayList<Vpn_Server.VPN_Data> priorityServers, ArrayList<Vpn_Server.VPN_Data> regularServers) {
        this.activity = activity;
        this.priorityServers = priorityServers;
        this.regularServers = regularServers;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The event is logged before the status check, so every HTTP response counts, error codes
        // included.
        Bundle bundle = new Bundle();
        FastestVPNApp.analytics.logEvent("Act_Main_VPN_ServerData_onResponse", bundle);
        try {
            // Any status other than 200 shows a toast and the Retry layout. vpnServers is left as
            // it was.
            if (response.code() != 200) {
                Toast.makeText(activity, "Unable to process server response", Toast.LENGTH_SHORT).show();
                showRetry();
            } else {
                if (response.isSuccessful()) {
                    // Decryption and the outer JSON run before clear(), so a failure of either keeps
                    // the previous server list.
                    String serverJson = CryptoUtils.decrypt(response.body(), activity.label);
                    // The decrypted text must be a JSON object holding a Data array. Otherwise
                    // JSONException reaches the catch below and the Retry layout appears.
                    JSONArray serverArray = new JSONObject(serverJson).getJSONArray("Data");
                    Act_Main.vpnServers.clear();
                    for (int i = 0; i < serverArray.length(); i++) {
                        // Each entry has its own try. An entry that is missing any of the six
                        // fields, or has a non-numeric ID, is skipped while the rest still load.
                        try {
                            JSONObject jsonObject = serverArray.getJSONObject(i);
                            Integer id = jsonObject.getInt("ID");
                            String serverName = jsonObject.getString("Name");
                            String imageName = jsonObject.getString("Image");
                            String ovpnFile = jsonObject.getString("Ovpn");
                            String username = jsonObject.getString("Username");
                            String password = jsonObject.getString("Password");

                            Vpn_Server.VPN_Data server = new Vpn_Server.VPN_Data();
                            server.setId(id);
                            server.setName(serverName);
                            server.setImage(imageName);
                            server.setOvpn(ovpnFile);
                            server.setUsername(username);
                            server.setPassword(password);

                            // The comparison is exact and case-sensitive, so a name such as usa or
                            // United States goes to regularServers.
                            if (serverName.equals("USA") || serverName.equals("Canada") || serverName.equals("Singapore")) {
                                priorityServers.add(server); // Add to priority list
                            } else {
                                regularServers.add(server); // Add to regular list
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // Example: a response ordered Germany, USA, Japan, Canada gives vpnServers
                    // USA, Canada, Germany, Japan, with each group keeping its response order.
                    Act_Main.vpnServers.addAll(priorityServers); // First priority servers
                    Act_Main.vpnServers.addAll(regularServers);  // Then other servers
                    // Updates the current server icon if not already set
                    if (activity.vpnPref.getSelectedServer().getName() == null) {
                        // This runs after vpnServers is refilled, so the random pick is drawn from
                        // the new list.
                        updateCurrentServerIcon();
                    }
                    // Reached only after a full parse. The catch blocks below show the Retry
                    // layout instead.
                    activity.progressBar.setVisibility(View.GONE);
                    // mainLayout is made visible only on this path; the error paths leave it as it
                    // was.
                    activity.mainLayout.setVisibility(View.VISIBLE);
                    activity.noDataLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "Unable to process server response", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (InvalidKeySpecException e) {
            // Each checked exception below takes the same path: a stack trace and the Retry
            // layout, with no toast. Other exception types are not caught here.
            e.printStackTrace();
            showRetry();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            showRetry();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            showRetry();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            showRetry();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            showRetry();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            showRetry();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            showRetry();
        } catch (JSONException e) {
            e.printStackTrace();
            showRetry();
        }
    }

    /**
     * Hides the progress bar and shows the no-data layout with its Retry button.
     */
    public void showRetry() {
        activity.progressBar.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Retrofit calls this when no HTTP response was obtained, such as on a network error. It
        // sets the same layouts as showRetry and adds a toast.
        activity.progressBar.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "No Internet Connection, Please Check And RETRY", Toast.LENGTH_SHORT).show();
        FastestVPNApp.analytics.logEvent("Act_Main_VPN_ServerData_onFailure", new Bundle());
    }

    private void updateCurrentServerIcon() {
        // The empty check also guards nextInt, which throws for a bound of zero, so an empty list
        // leaves nothing selected or saved.
        if (!Act_Main.vpnServers.isEmpty()) {
            // No server stored yet: select a random server from the list
            int randomServerIndex = new Random().nextInt(Act_Main.vpnServers.size());
            // Example: with 5 servers, nextInt(5) yields 0 to 4. The entry picked is kept on the
            // activity, shown through setSelectedServer and saved with vpnPref.
            Vpn_Server.VPN_Data currentServer = Act_Main.vpnServers.get(randomServerIndex);
            activity.selectedServer = currentServer;
            activity.setSelectedServer(currentServer.getImage(), currentServer.getName());
            activity.vpnPref.saveSelected(currentServer);
        }
    }
}
