/*
 * Receives the load result of the connect screen's interstitial, logs an analytics event for each
 * outcome, and keeps a loaded ad in a static field of Act_Connect.
 */
package app.ads;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Connect;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.Analytics;

/**
 * The connected screen's interstitial: kept in Act_Connect.mInterstitialAd and shown once loaded.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final Act_Connect activity;

    public InterstitialLoadCallback(Act_Connect activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        Analytics.logEvent(FastestVPNApp.analytics, "G_Connect_Ad_loaded");
        Act_Connect.mInterstitialAd = ad;
        // The ad is shown at once on the activity given at construction.
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // The error code ends the event name, so code 3 logs G_Connect_Ad_failed_3; the field is
        // cleared so that no earlier ad is kept.
        Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("G_Connect_Ad_failed_").append(adError.getCode()).toString());
        Act_Connect.mInterstitialAd = null;
    }
}
