/*
 * Checks that an app-open ad is shown when the app returns to the foreground, detected by an
 * AppOpen_onAdShowed event logged under the FirebaseAnalytics tag.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import start.AppHarness;

/**
 * Alone in its class: the process lifecycle that it moves is one for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() throws Exception {
        AppHarness harness = new AppHarness();
        harness.launch();
        // Waits for the start screen and a loaded app-open ad, so the return to the foreground has
        // an ad to show.
        assertTrue(harness.runUntil(() -> harness.top() instanceof Act_Start && OpenAds_MyApp.appOpenAd != null, 20));
        // Clearing the log means only events after the return can satisfy the final check.
        ShadowLog.clear();

        // Pausing and stopping the top screen sends the app to the background; restarting and
        // resuming it brings the app back.
        harness.screens.get(harness.screens.size() - 1).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        harness.screens.get(harness.screens.size() - 1).restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("AppOpen_onAdShowed")));
    }
}
