// Stand-in for Google Mobile Ads (not served here): interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

/**
 * Ignores the load context and the show activity, which the real interstitial uses.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback cb) {
        StandInAds.load(adUnitId, request, ad -> cb.onAdLoaded(new InterstitialAd()), cb::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        StandInAds.show(() -> callback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
