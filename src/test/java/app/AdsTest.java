/*
 * Tests when the interstitial manager shows or holds back ads, how it falls back to the extra
 * interstitial unit, and how a native banner on the server screen falls back to its extra unit.
 * The interstitial tests share InterstitialManager's static fields, so each one sets them first
 * through resetInterstitials. Time moves only on the main looper's clock, through run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ads2.ExtraInterstitialLoader;
import app.ads2.InterstitialManager;
import config.AdConfig;
import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due in
     * that span.
     */
    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Every static field the show rules read is set here, so no count, flag or loaded ad from an
     * earlier test carries over.
     */
    private static void resetInterstitials(String primaryId) {
        AdConfig.interstitialId = primaryId;
        AdConfig.interstitialExtraId = "unit-interstitial-extra";
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adShown = InterstitialManager.adLoadFailed = InterstitialManager.loadRetried = false;
        InterstitialManager.showCount = InterstitialManager.requestCount = 0;
        InterstitialManager.requestThreshold = 1;
        InterstitialManager.maxShowCount = 2;
        InterstitialManager.cooldownMillis = 5000;
    }

    @Test
    public void interstitialShowsFirstThenKeepsCooldownThrottleAndCap() {
        // With threshold 1, a cap of 2 and a 5000 ms cooldown, the first show raises showCount to
        // 1 and starts the cooldown, and a request during the cooldown is dropped. The next
        // request after the cooldown shows and raises the count to 2, and the last two requests
        // leave it at the cap of 2.
        resetInterstitials("unit-interstitial");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager.loadInterstitial(activity);
        // One second on the looper lets the load complete before the first show request.
        run(1);
        InterstitialManager.showInterstitial(activity, "first");
        run(1);
        assertEquals(1, InterstitialManager.showCount);
        assertTrue(InterstitialManager.cooldownActive);

        InterstitialManager.showInterstitial(activity, "cooldown");
        // Six seconds outlast the 5000 ms cooldown, so the flag is cleared by the next check.
        run(6);
        assertEquals(1, InterstitialManager.showCount);
        assertFalse(InterstitialManager.cooldownActive);

        InterstitialManager.showInterstitial(activity, "past threshold");
        run(6);
        assertEquals(2, InterstitialManager.showCount);

        InterstitialManager.showInterstitial(activity, "threshold");
        InterstitialManager.showInterstitial(activity, "cap");
        run(6);
        assertEquals(2, InterstitialManager.showCount);
    }

    @Test
    public void failedPrimaryLoadFallsBackToTheExtraUnit() {
        // An empty primary ID makes the load fail, as adLoadFailed confirms, and the extra loader
        // must then hold an ad of its own.
        resetInterstitials("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager.loadInterstitial(activity);
        run(1);
        assertTrue(InterstitialManager.adLoadFailed);
        InterstitialAd extra = ExtraInterstitialLoader.extraInterstitialAd;
        assertNotNull(extra);

        // The extra ad shows (adShown) without adding to showCount, and the extra loader replaces
        // the used ad with a new one.
        InterstitialManager.showInterstitial(activity, "extra");
        run(1);
        assertTrue(InterstitialManager.adShown);
        assertEquals(0, InterstitialManager.showCount);
        assertTrue(ExtraInterstitialLoader.extraInterstitialAd != extra);
    }

    @Test
    public void nativeAdFailingOnItsUnitLoadsFromTheFallbackUnit() throws Exception {
        AppHarness harness = new AppHarness();
        // An empty native ID fails that load; the headline is expected to carry the extra unit's
        // ID, which ties the shown ad to that unit.
        AdConfig.nativeBannerId = "";
        AdConfig.nativeBannerExtraId = "unit-native-banner-extra";
        Act_Server screen = (Act_Server) harness.open(new Intent(harness.app, Act_Server.class));
        run(1);
        assertTrue(screen.nativeFallbackUsed);
        FrameLayout banner = screen.findViewById(R.id.vpn_google_native_banner);
        assertEquals("unit-native-banner-extra", ((TextView) banner.findViewById(R.id.ad_headline)).getText().toString());
    }
}
