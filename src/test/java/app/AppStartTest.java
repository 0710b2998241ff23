/*
 * Checks that the harness makes its app the FastestVPNApp.instance singleton, that launching opens
 * the splash screen, and that the app reaches the start screen on its own within runUntil's limit
 * of 20.
 */
package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnTheSplashAndGoesOnToTheStartScreen() throws Exception {
        AppHarness harness = new AppHarness();
        assertSame(harness.app, FastestVPNApp.instance);
        assertTrue(harness.launch() instanceof Act_Splash);
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Start, 20));
    }
}
