/*
 * Loads and shows a backup interstitial from a second ad unit, used when the main
 * InterstitialManager ad is missing. The loaded ad and a failure flag live in static fields shared
 * with ExtraAdShowCallback. A finished load either stores the ad and clears the flag, or nulls the
 * ad and sets the flag. A show request starts a load only when the last load failed; before any
 * load has finished the flag is false, and nothing is requested.
 */
package app.ads2;

import android.app.Activity;
import android.os.Bundle;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import config.AdConfig;
import util.Analytics;

public class ExtraInterstitialLoader {
    public static boolean extraLoadFailed;
    public static InterstitialAd extraInterstitialAd;
    public static String TAG = ExtraInterstitialLoader.class.getName();

    public static void showExtraInterstitial(Activity activity) {
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_req");

        // A ready ad is shown directly, and isShowingAd is set here as well as in the SDK's show
        // callback.
        if (extraInterstitialAd != null) {
            extraInterstitialAd.show(activity);
            OpenAds_MyApp.isShowingAd = true;
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_show");
        } else {
            if (InterstitialManager.isNetworkAvailable(activity)) {
                // Without a recorded failure nothing is requested here, because after each show
                // ExtraAdShowCallback has already started the next load.
                if (extraLoadFailed) {
                    loadExtraInterstitial(activity);  // reload ads
                }
            }
        }
    }

    public static void loadExtraInterstitial(Activity activity) {
        FastestVPNApp.analytics.logEvent("Ad_extra_init", new Bundle());

        Bundle extras = new Bundle();
        // This is the same content-rating extra as the main interstitial request, passed to the
        // AdMob adapter.
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);

        AdRequest extraAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        InterstitialAd.load(activity, AdConfig.interstitialExtraId, extraAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_Failed" + adError.getCode());
                extraInterstitialAd = null;
                extraLoadFailed = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                extraLoadFailed = false;
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_extra_loaded");
                extraInterstitialAd = ad;
                extraInterstitialAd.setFullScreenContentCallback(new ExtraAdShowCallback(activity));
            }
        });
    }

}
