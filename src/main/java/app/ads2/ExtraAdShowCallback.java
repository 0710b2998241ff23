/*
 * Handles full-screen events for the backup interstitial held by ExtraInterstitialLoader. It
 * shares the cooldown and adShown flags with the main interstitial, so closing either ad starts
 * the same cooldown. Unlike AdShowCallback it does not increment showCount, so backup ads do not
 * count toward maxShowCount.
 */
package app.ads2;

import android.app.Activity;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import util.Analytics;

public class ExtraAdShowCallback extends FullScreenContentCallback {

    public final Activity activity;

    public ExtraAdShowCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        OpenAds_MyApp.isShowingAd = false;

        Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_closed");

        InterstitialManager.cooldownActive = true;
        new AdCooldownTimer(InterstitialManager.cooldownMillis, 1000).start();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_onAdFailedToShow");
        ExtraInterstitialLoader.extraInterstitialAd = null;
        ExtraInterstitialLoader.extraLoadFailed = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialManager.adShown = true;
        OpenAds_MyApp.isShowingAd = true;
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_onAdShowed");
        // The next backup ad is preloaded as soon as this one appears, using the activity captured
        // when the ad was loaded.
        ExtraInterstitialLoader.loadExtraInterstitial(activity);
    }
}
