/*
 * Handles full-screen events for the main interstitial loaded by InterstitialManager, and updates
 * that class's shared static flags and counters. Showing increments showCount and starts the next
 * load, dismissal starts the cooldown timer, and a failed show drops the ad and marks the load as
 * failed so the next show request reloads.
 */
package app.ads2;

import android.app.Activity;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import util.Analytics;

public class AdShowCallback extends FullScreenContentCallback {

    public final Activity activity;

    public AdShowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_closed");
        OpenAds_MyApp.isShowingAd = false;
        InterstitialManager.cooldownActive = true;
        new AdCooldownTimer(InterstitialManager.cooldownMillis, 1000).start();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_onAdFailedToShow__"+ adError.getCode());
        InterstitialManager.interstitialAd = null; // Clear invalid ad
        InterstitialManager.adLoadFailed = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialManager.adShown = true;
        InterstitialManager.showCount++;
        OpenAds_MyApp.isShowingAd = true;
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_show_");
        // This preloads the next main ad at once; loadInterstitial returns early when showCount
        // has reached maxShowCount.
        InterstitialManager.loadInterstitial(activity);
    }
}
