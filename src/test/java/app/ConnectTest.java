/*
 * Drives connecting and disconnecting from the main screen. openMainWithList brings the app to
 * Act_Main with a loaded server list. The tests then click through server choice, connect, the
 * disconnect dialog and the disconnect summary, or feed VPN states straight into
 * onVpnStateChanged. Connection state lives in statics of Act_Main and OpenVPNService, which
 * endProcess resets after each test so the next one starts unconnected.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Connect;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_DisConnect;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;

import decode.ImageParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import de.blinkt.openvpn.core.OpenVPNService;
import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private AppHarness harness;
    private Act_Main main;

    /**
     * Starts a fresh harness and reaches Act_Main. It then feeds the screen a decode result
     * carrying AppHarness.KEY and waits until the list is loaded and a named server is selected.
     */
    private void openMainWithList() throws Exception {
        ShadowVpnService.setPrepareResult(null); // the VPN was allowed before
        harness = new AppHarness();
        main = ServerListTest.openMain(harness);
        assertTrue(harness.runUntil(() -> main.label != null, 10)); // the stand-in decoder's empty result
        ImageParams params = new ImageParams("zqbi23", null);
        params.message = AppHarness.KEY;
        main.onDecodeComplete(params);
        assertTrue(harness.runUntil(() -> !Act_Main.vpnServers.isEmpty() && main.selectedServer.getName() != null, 10));
    }

    /**
     * Main's state receiver, the VPN service and its status outlive the test, so each is released
     * or reset here, along with the static connection state.
     */
    @After
    public void endProcess() { // the next test starts as a new process: no session, no old screen
        LocalBroadcastManager.getInstance(main).unregisterReceiver(main.stateReceiver);
        OpenVPNService.stopVPN();
        OpenVPNService.setDefaultStatus();
        Act_Main.connectionState = "";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingAServerConnectsShowsTimeThenDisconnectShowsTheSession() throws Exception {
        openMainWithList();
        // Tapping the server location opens Act_Server.
        main.findViewById(R.id.serverloc).performClick();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Server, 10));
        RecyclerView list = harness.top().findViewById(R.id.server_list);
        // RecyclerView creates row views only in a layout pass; this size has to leave room for
        // the fourth row that getChildAt(3) reads.
        list.layout(0, 0, 500, 1000);
        list.getChildAt(3).performClick();
        // Row 3 shows list entry 3, so its name is the country that the later screens must show.
        String country = Act_Main.vpnServers.get(3).getName();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Connect, 20));
        assertEquals(country, main.selectedServer.getName());
        // A connection is reported by a toast and by the status button switching to the disconnect
        // text.
        assertEquals("VPN Connected", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.vpndisconnect), text(main, R.id.tv_status));
        // The timer text is zero-padded HH:MM:SS, so string order matches time order; this waits
        // for at least three seconds connected.
        assertTrue(harness.runUntil(() -> text(main, R.id.vpn_timer).compareTo("00:00:03") >= 0, 10));

        // Back leaves Act_Connect for the main screen, which is still running.
        harness.top().onBackPressed();
        assertTrue(harness.runUntil(() -> harness.top() == main, 5));
        main.findViewById(R.id.con_dic).performClick();
        // Answering No closes the confirm dialog and keeps the connection.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.vpnConnected);

        main.findViewById(R.id.con_dic).performClick();
        // The timer is read before Yes because the disconnect screen is expected to show this same
        // duration.
        String duration = text(main, R.id.vpn_timer);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_DisConnect, 10));
        Activity disconnected = harness.top();
        assertEquals(country, text(disconnected, R.id.discon_countryname));
        assertEquals(duration, text(disconnected, R.id.discon_duration));
        assertNotEquals("00:00:00", duration);
        // Both traffic counters read 0 B, and the main screen's status returns to the connect
        // text.
        assertEquals("0 B", text(disconnected, R.id.discon_download));
        assertEquals("0 B", text(disconnected, R.id.discon_upload));
        assertEquals(main.getString(R.string.vpnconnect), text(main, R.id.tv_status));
    }

    @Test
    public void stateMapsToStatusText() throws Exception {
        openMainWithList();
        // An unknown state keeps the last status: after CONNECTED, SOMETHING_ELSE still shows the
        // disconnect text and vpnConnected stays true.
        main.onVpnStateChanged("CONNECTED");
        assertEquals(main.getString(R.string.vpndisconnect), text(main, R.id.tv_status));
        assertTrue(main.vpnConnected);
        main.onVpnStateChanged("SOMETHING_ELSE");
        assertEquals(main.getString(R.string.vpndisconnect), text(main, R.id.tv_status));
        assertTrue(main.vpnConnected);
        // RECONNECTING shows the connecting text; DISCONNECTED restores the connect text and
        // clears vpnConnected.
        main.onVpnStateChanged("RECONNECTING");
        assertEquals(main.getString(R.string.connecting), text(main, R.id.tv_status));
        main.onVpnStateChanged("DISCONNECTED");
        assertEquals(main.getString(R.string.vpnconnect), text(main, R.id.tv_status));
        assertFalse(main.vpnConnected);
    }

    @Test
    public void aProfileThatFailsToDownloadStartsNoVpnAndConnectCanBeTappedAgain() throws Exception {
        openMainWithList();
        // A server whose profile path does not exist on the backend, so its download fails.
        main.selectedServer = new Vpn_Server.VPN_Data();
        main.selectedServer.setOvpn(AppHarness.backend.baseUrl() + "ovpn/nowhere.ovpn");
        main.findViewById(R.id.con_dic).performClick();
        // Waits for the state to leave "connecting", then expects the failure text and no started
        // VPN.
        assertTrue(harness.runUntil(() -> !Act_Main.connectionState.equals("connecting"), 10));
        assertEquals("Try Different\nServer", text(main, R.id.tv_status));
        assertFalse(main.vpnStarted);
        // A good server must then connect, which shows the failed attempt left the button usable.
        main.selectedServer = Act_Main.vpnServers.get(0);
        main.findViewById(R.id.con_dic).performClick();
        assertTrue(harness.runUntil(() -> main.vpnConnected, 10));
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsTheVpnOrRunsItsTimer() throws Exception {
        openMainWithList();
        // finish() followed by harness.follow() carries main through to destroyed.
        main.finish();
        harness.follow();
        assertTrue(main.isDestroyed());
        // No timer message with the what value 100 may remain queued.
        assertFalse(main.timerHandler.hasMessages(100));
        // A CONNECTED broadcast after destruction must leave vpnConnected false, so main's
        // receiver no longer listens.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("connectionState").putExtra("state", "CONNECTED"));
        harness.runUntil(() -> false, 1);
        assertFalse(main.vpnConnected);
    }

    @Test
    public void backWhileConnectingStopsTheVpn() throws Exception {
        openMainWithList();
        // A second receiver on the same action presses back as soon as the engine reports WAIT,
        // after checking that the status then reads connecting.
        BroadcastReceiver backOnWait = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("WAIT".equals(intent.getStringExtra("state"))) { // the engine is connecting
                    assertEquals(main.getString(R.string.connecting), text(main, R.id.tv_status));
                    main.onBackPressed();
                }
            }
        };
        LocalBroadcastManager.getInstance(main).registerReceiver(backOnWait, new IntentFilter("connectionState"));
        main.findViewById(R.id.con_dic).performClick();
        // The condition never holds, so this runs for the full limit of 3 while the connect
        // attempt and the back press play out.
        harness.runUntil(() -> false, 3);
        LocalBroadcastManager.getInstance(main).unregisterReceiver(backOnWait);
        // Back during connecting must leave the status at connect and the service in a state other
        // than CONNECTED.
        assertEquals(main.getString(R.string.vpnconnect), text(main, R.id.tv_status));
        assertNotEquals("CONNECTED", OpenVPNService.getStatus());
    }
}
