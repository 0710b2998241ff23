/*
 * Robolectric tests of the start screen's button and of the exit dialog on both Act_Start and
 * Act_Main. start() runs the whole launch from the splash through the harness and returns once
 * Act_Start is on top. exitDialog() is shared by both screens: it reopens the dialog with back
 * before each button and presses Exit last, since that finishes the screen, so it belongs at the
 * end of a test.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    AppHarness harness;

    Act_Start start() throws Exception {
        harness = new AppHarness();
        harness.launch();
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Start, 30));
        return (Act_Start) harness.top();
    }

    void offline() {
        shadowOf(harness.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Back shows the exit dialog: cancel closes it, Rate opens the store page, Exit finishes. */
    void exitDialog(Activity screen, Dialog dialog) {
        screen.onBackPressed();
        assertTrue(harness.runUntil(dialog::isShowing, 15));
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(harness.runUntil(dialog::isShowing, 15));
        dialog.findViewById(R.id.rate_app).performClick();
        harness.follow();
        // The last recorded intent must be the store page built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(),
                harness.started.get(harness.started.size() - 1).getDataString());
        screen.onBackPressed();
        assertTrue(harness.runUntil(dialog::isShowing, 15));
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startOnlineThroughAVpnShowsTheInterstitialThenOpensMain() throws Exception {
        Act_Start start = start();
        // A VPN-type connection counts as online here, which takes the interstitial path.
        shadowOf(harness.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        start.findViewById(R.id.start).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Right after the click only the progress dialog is up and no activity has started;
        // Act_Main opens later, by which time the progress dialog is closed.
        assertNull(shadowOf(harness.app).peekNextStartedActivity());
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Main, 30));
        assertFalse(progress.isShowing());
    }

    @Test
    public void startOfflineOpensMainAtOnce() throws Exception {
        Act_Start start = start();
        offline();
        start.findViewById(R.id.start).performClick();
        // Offline, the click starts Act_Main at once, so the next started activity is there
        // without running the looper.
        assertEquals(Act_Main.class.getName(), shadowOf(harness.app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnStartShowsTheExitDialog() throws Exception {
        Act_Start start = start();
        start.onBackPressed();
        // The first back press does not show the dialog synchronously; the helper's own press and
        // wait cover showing it.
        assertFalse(start.exitDialog.isShowing());
        exitDialog(start, start.exitDialog);
    }

    @Test
    public void backOnMainShowsTheExitDialog() throws Exception {
        Act_Start start = start();
        offline();
        start.findViewById(R.id.start).performClick();
        // Going offline first takes the immediate path to Act_Main that
        // startOfflineOpensMainAtOnce checks.
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Main, 30));
        Act_Main main = (Act_Main) harness.top();
        exitDialog(main, main.exitDialog);
    }
}
