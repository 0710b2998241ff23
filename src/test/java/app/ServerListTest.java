/*
 * Checks how the main screen loads its server list. openMain goes from launch through the Start
 * button to Act_Main, and decode hands onDecodeComplete a key and waits for the next server
 * response. Responses are counted from FirebaseAnalytics log events, which gives each request a
 * number to wait on. The tests cover list order, the chosen and saved server, and what bad keys,
 * bad bodies and failed transport leave on screen.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Client;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;

import backend.BackendServer;
import config.ServerStore;
import decode.ImageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private AppHarness harness;
    private Act_Main main;

    /** From the app's start through the Start button to the main screen. */
    static Act_Main openMain(AppHarness harness) {
        // vpnServers is static and can hold an earlier test's list, so it is emptied before
        // launch.
        Act_Main.vpnServers.clear();
        harness.launch();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Start, 20));
        harness.top().findViewById(R.id.start).performClick();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Main, 20));
        return (Act_Main) harness.top();
    }

    /**
     * Uses a fresh harness per test and waits for the first server response before anything else
     * is checked.
     */
    private void openMain() throws Exception {
        harness = new AppHarness();
        main = openMain(harness);
        assertTrue(harness.runUntil(() -> responses() == 1, 10)); // onCreate's request, no key
    }

    /**
     * Counts onResponse events logged under the FirebaseAnalytics tag, giving tests a running
     * number to wait for.
     */
    private long responses() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.equals("Act_Main_VPN_ServerData_onResponse")).count();
    }

    /**
     * Sends a decode result carrying the key, then waits until the count reaches responses, the
     * total expected once this request is answered.
     */
    private void decode(String key, int responses) {
        ImageParams params = new ImageParams("zqbi23", null);
        params.message = key;
        main.onDecodeComplete(params);
        assertTrue(harness.runUntil(() -> responses() == responses, 10));
    }

    private List<String> names() {
        return Act_Main.vpnServers.stream().map(Vpn_Server.VPN_Data::getName).collect(Collectors.toList());
    }

    private String shown() {
        return ((TextView) main.findViewById(R.id.txt_countryname)).getText().toString();
    }

    @Test
    public void listLoadsPriorityFirstAndARandomServerIsChosenShownAndSaved() throws Exception {
        openMain();
        // The loaded list puts the priority entries first, in this fixed order.
        decode(AppHarness.KEY, 2);
        assertEquals(Arrays.asList("USA", "Canada", "Singapore", "Germany", "Japan", "France", "India",
                "United Kingdom"), names());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main).getVisibility());
        // The shown server comes from the list, and the same one is saved in ServerStore.
        assertTrue(names().contains(shown()));
        assertEquals(shown(), new ServerStore(main).getSelectedServer().getName());
    }

    @Test
    public void savedServerStaysShown() throws Exception {
        // A saved selection, even one missing from the list, is kept instead of a random pick.
        Vpn_Server.VPN_Data saved = new Vpn_Server.VPN_Data();
        saved.setName("Brazil");
        new ServerStore(RuntimeEnvironment.getApplication()).saveSelected(saved);
        openMain();
        decode(AppHarness.KEY, 2);
        assertEquals("Brazil", shown());
        assertEquals("Brazil", new ServerStore(main).getSelectedServer().getName());
    }

    private void assertRetryShown() {
        assertTrue(main.findViewById(R.id.btnRetry).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void wrongKeyAndErrorAnswerLeaveTheListAndShowRetry() throws Exception {
        openMain();
        assertRetryShown(); // the stand-in decoder's empty key does not decrypt the list
        // A good key loads the list. The backend is then swapped for one whose servers.json is a
        // bare array, and that third response must keep the loaded list and show retry.
        decode(AppHarness.KEY, 2);
        List<String> loaded = names();
        Path dir = Files.createTempDirectory("servers");
        Files.write(dir.resolve("servers.json"), "[]".getBytes()); // not the {"Data": [...]} object
        API_Client.baseUrl = BackendServer.start(0, dir, AppHarness.KEY).baseUrl();
        decode(AppHarness.KEY, 3);
        assertEquals(loaded, names());
        assertRetryShown();
        // A wrong key gives a fourth response and again keeps the list.
        decode("wrong key", 4);
        assertEquals(loaded, names());
        // Under this base URL, the retry's fifth response fails with the toast while the list
        // stays unchanged.
        API_Client.baseUrl = AppHarness.backend.baseUrl() + "nothing/";
        main.findViewById(R.id.btnRetry).performClick();
        assertTrue(harness.runUntil(() -> responses() == 5, 10));
        assertEquals("Unable to process server response", ShadowToast.getTextOfLatestToast());
        assertEquals(loaded, names());
        assertRetryShown();
    }

    @Test
    public void transportFailureShowsNoDataAndRetryLoadsAgain() throws Exception {
        openMain();
        // Requests to this base URL fail in transport, so no_data is shown together with retry.
        API_Client.baseUrl = "http://127.0.0.1:9/";
        // These params carry no message; only the failure path matters here.
        main.onDecodeComplete(new ImageParams("zqbi23", null));
        assertTrue(harness.runUntil(() -> main.findViewById(R.id.no_data).isShown(), 10));
        assertTrue(main.findViewById(R.id.btnRetry).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());

        // With the working backend restored, retry hides no_data at once and brings the second
        // response.
        API_Client.baseUrl = AppHarness.backend.baseUrl();
        main.findViewById(R.id.btnRetry).performClick();
        assertFalse(main.findViewById(R.id.no_data).isShown());
        assertTrue(harness.runUntil(() -> responses() == 2, 10));
    }
}
