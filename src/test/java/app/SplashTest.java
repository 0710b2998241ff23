/*
 * Robolectric tests of the splash flow, which fetches ad settings, stores them, can show an
 * offline dialog or an update dialog, and then moves on to Act_Start. serving() builds a harness
 * and points API_Client.baseUrl at a fresh local BackendServer whose ad settings file has one
 * setting switched from "no" to "yes"; other tests use the harness as built. Reaching Act_Start is
 * checked by polling with harness.runUntil, and the static AdConfig.appUpdate is reset after each
 * test because it outlives the test.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Client;
import com.ZenveLia.fastsecureVPNproxy.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;
import config.AdConfig;
import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Path, under a data folder, of the settings file the backend sends back for a POST to /ads
     * naming this package.
     */
    static final String ADS = "ads/com.ZenveLia.fastsecureVPNproxy.json";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    AppHarness harness;

    /** A harness whose backend serves the ad settings with one setting changed to "yes". */
    AppHarness serving(String setting) throws Exception {
        harness = new AppHarness();
        Path dir = tmp.getRoot().toPath();
        Files.createDirectories(dir.resolve("ads"));
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data", ADS)));
        // Replaces only the exact text with no spaces, so serving("splash_ad") turns
        // "splash_ad":"no" into "splash_ad":"yes"; a file written with other spacing would be
        // copied unchanged.
        Files.write(dir.resolve(ADS), json.replace("\"" + setting + "\":\"no\"", "\"" + setting + "\":\"yes\"").getBytes());
        // Port 0 takes any free port and baseUrl reports it; the harness key lets the server
        // answer /servers instead of failing with 500.
        API_Client.baseUrl = BackendServer.start(0, dir, AppHarness.KEY).baseUrl();
        return harness;
    }

    @After
    public void endProcess() { // the next test starts as a new process: no update offered yet
        AdConfig.appUpdate = "no";
    }

    boolean reachesStart() {
        return harness.runUntil(() -> harness.top() instanceof Act_Start, 30);
    }

    void network(Integer type) {
        shadowOf(harness.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void onlineStoresTheFetchedSettingsAndALaterLaunchRestoresThem() throws Exception {
        harness = new AppHarness();
        Act_Splash splash = (Act_Splash) harness.launch();
        assertTrue(reachesStart());
        assertEquals("unit-interstitial", AdConfig.interstitialId);
        // The fetched id is also written to preferences, which the second launch below depends on.
        assertEquals("unit-interstitial", AdConfig.prefs.getString(splash, "google_interstitial"));
        assertTrue(AdConfig.prefs.getBoolean(splash, "firsttime_load"));

        AdConfig.interstitialId = "";
        // With the id wiped from memory and the backend pointed at a local port with no server
        // expected, the value can only come back from preferences; it is checked right after
        // launch, before any waiting.
        API_Client.baseUrl = "http://127.0.0.1:9/";
        harness.launch();
        assertEquals("unit-interstitial", AdConfig.interstitialId);
        assertTrue(reachesStart());
    }

    @Test
    public void splashAdTurnedOffStillReachesStart() throws Exception {
        serving("splash_ad").launch();
        assertTrue(reachesStart());
    }

    @Test
    public void offlineDialogShowsWithNoNetworkAndRetriesUntilOnlineOrSkipped() throws Exception {
        harness = new AppHarness();
        network(null);
        Act_Splash splash = (Act_Splash) harness.launch();
        assertTrue(splash.noInternetDialog.isShowing());
        splash.noInternetDialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Please Check Your Connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.noInternetDialog.isShowing());
        splash.noInternetDialog.cancel();
        // A limit of 0 checks at once: after cancel the dialog is not back straight away, but it
        // reappears within the next wait, so cancelling retries the check instead of ending it.
        assertFalse(harness.runUntil(() -> splash.noInternetDialog.isShowing(), 0));
        assertTrue(harness.runUntil(() -> splash.noInternetDialog.isShowing(), 15));
        splash.noInternetDialog.findViewById(R.id.skip).performClick();
        assertTrue(reachesStart());

        // network(null) is still in effect, so this launch shows the dialog again; going online
        // before pressing OK lets it continue.
        Act_Splash again = (Act_Splash) harness.launch();
        network(ConnectivityManager.TYPE_WIFI);
        again.noInternetDialog.findViewById(R.id.buttonOk).performClick();
        assertTrue(reachesStart());

        network(ConnectivityManager.TYPE_ETHERNET); // as any connected network, a VPN's included
        assertNull(((Act_Splash) harness.launch()).noInternetDialog);
        assertTrue(reachesStart());
    }

    @Test
    public void updateDialogOpensTheLinkOrContinues() throws Exception {
        Act_Splash splash = (Act_Splash) serving("app_update").launch();
        // Back on the splash is ignored here: the activity does not finish.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertTrue(harness.runUntil(() -> splash.updateDialog != null && splash.updateDialog.isShowing(), 30));
        // The dialog is still checked as showing after the update click, so back on the dialog
        // does not dismiss it either.
        splash.updateDialog.onBackPressed();
        splash.updateDialog.findViewById(R.id.btnUpdateApp).performClick();
        harness.follow();
        Intent link = harness.started.get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AdConfig.redirectUrl, link.getDataString());
        assertTrue(splash.updateDialog.isShowing());
        splash.updateDialog.findViewById(R.id.lytDialog).performClick();
        assertFalse(splash.updateDialog.isShowing());
        assertTrue(reachesStart());
    }
}
