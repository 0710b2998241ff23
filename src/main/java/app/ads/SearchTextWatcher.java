/*
 * Filters Act_Server's list as the user types by matching each server name, lowercased and
 * trimmed, against the lowercased, trimmed query. The matches replace the adapter's list. It reads
 * the static Act_Main.vpnServers, so the search covers whatever the last server fetch stored
 * there.
 */
package app.ads;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import adapter.ServerAdapter;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;

import java.util.ArrayList;
import java.util.List;

public class SearchTextWatcher implements TextWatcher {

    public final Act_Server activity;

    public SearchTextWatcher(Act_Server activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Input starting with a space only shows a toast and leaves the list as it was. An empty
        // query matches every name, because every string contains the empty string.
        if (String.valueOf(s).startsWith(" ")) {
            Toast.makeText(activity, "Please enter text....", Toast.LENGTH_SHORT).show();
        } else {
            List<Vpn_Server.VPN_Data> servers = Act_Main.vpnServers;
            // Example: typing "Us " gives the query "us", which matches "USA".
            String query = String.valueOf(s).toLowerCase().trim();
            List<Vpn_Server.VPN_Data> filterList = new ArrayList<>();
            for (Vpn_Server.VPN_Data data : servers) {
                if (data.getName().toLowerCase().trim().contains(query)) {
                    filterList.add(data);
                }
            }
            if (!Act_Main.vpnServers.isEmpty()) {
                ServerAdapter adapter = activity.adapter;
                // A fresh list is assigned rather than clearing the old one, so the previous list
                // object is left unmodified.
                adapter.serverList = new ArrayList<>();
                adapter.serverList.addAll(filterList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
