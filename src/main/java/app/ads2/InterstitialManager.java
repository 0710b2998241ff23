/*
 * Owns the main interstitial and the static state that paces it. loadInterstitial fetches an ad
 * into interstitialAd, and showInterstitial shows it or falls back to ExtraInterstitialLoader.
 * Until a show callback sets adShown, any ready ad is shown at once; after that, shouldShowAd
 * requires the request threshold to be passed, no cooldown, and the show cap not reached. The show
 * callbacks write adShown, showCount and cooldownActive from other classes.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class InterstitialManager {

    public static InterstitialAd interstitialAd;

    /**
     * Set by a failed load or a failed show; the show paths reload the main ad only while this is
     * true.
     */
    public static boolean adLoadFailed = false;
    public static String TAG = InterstitialManager.class.getName();

    /**
     * Makes only the first failed main load also start a backup load; nothing in this class resets
     * it.
     */
    public static boolean loadRetried = false;
    /**
     * showCount is incremented on each main show in AdShowCallback. When it equals this value,
     * loadInterstitial returns early and shouldShowAd refuses.
     */
    public static int maxShowCount = 4;
    public static int showCount = 0;
    /**
     * Counts repeat requests since the last approved show. shouldShowAd needs it above
     * requestThreshold, so with a threshold of 1 at most every second request can show an ad.
     */
    public static int requestCount = 0;
    public static int requestThreshold = 1;
    public static int cooldownMillis = 5000;
    public static boolean cooldownActive = false;
    public static boolean adShown = false;

    public static void loadInterstitial(Activity activity) {
        AdConfig.interstitialLoadStarted = true;

        if (showCount == maxShowCount) {
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_return_init");
            return;
        }

        FastestVPNApp.analytics.logEvent("Ad_init", new Bundle());

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);


        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        String adUnitId = AdConfig.interstitialId;
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_onAdFailedToLoad" );
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_onAdFailedToLoad__"+ adError.getCode());
                interstitialAd = null;
                adLoadFailed = true;

                // Only the first failure starts a backup load; later failures just leave
                // adLoadFailed set, so the next show request retries.
                if (!loadRetried) {
                    loadRetried = true;
                    ExtraInterstitialLoader.loadExtraInterstitial(activity);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adLoadFailed = false;
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_onAdLoaded" );
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new AdShowCallback(activity));
            }
        });
    }

    public static void showInterstitial(Activity activity, String countMsg) {

        // First-request path: a ready ad is shown without the threshold, cooldown or cap checks.
        if (!adShown) {
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_rq_"+ countMsg);
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_rq_" );

            if (interstitialAd != null) {
                interstitialAd.show(activity);
                OpenAds_MyApp.isShowingAd = true;
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_show_First_time"+ countMsg);
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_show_First_time" );
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_show_"+ countMsg);
                Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_show_" );
            } else {
                // With no main ad, the backup is tried first. A main reload starts only if the
                // last main load failed and the device is online.
                ExtraInterstitialLoader.showExtraInterstitial(activity);
                FastestVPNApp.analytics.logEvent("Ad_First_time_Sec_init"+ countMsg, new Bundle());

                if (isNetworkAvailable(activity)) {
                    if (adLoadFailed) {
                        loadInterstitial(activity);  // reload ads
                        Analytics.logEvent(FastestVPNApp.analytics, "Ad_show_"+ countMsg);
                        Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_show_" );
                    }
                }
            }
        } else {

            // Counted before shouldShowAd reads it, so a request that finds no main ad still moves
            // toward the threshold.
            requestCount++;
            if (interstitialAd != null) {
                if (shouldShowAd(countMsg)) {
                    interstitialAd.show(activity);
                    OpenAds_MyApp.isShowingAd = true;
                    Analytics.logEvent(FastestVPNApp.analytics, "Ad_show_"+ countMsg);
                    Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_show_" );
                }
            } else {
                FastestVPNApp.analytics.logEvent("Ad_Sec_Sec_init"+ countMsg, new Bundle());

                if (shouldShowAd(countMsg)) {
                    ExtraInterstitialLoader.showExtraInterstitial(activity);
                }

                if (isNetworkAvailable(activity)) {
                    if (adLoadFailed) {
                        loadInterstitial(activity);  // reload ads
                        Analytics.logEvent(FastestVPNApp.analytics, "Ad_rq_secondtime_else_"+ countMsg);
                    }
                }
            }
        }
    }

    public static boolean shouldShowAd(String countMsg) {
        // Example with the defaults: after an approved show requestCount is 0. The next request
        // makes it 1 and is refused; the one after makes it 2 and passes, provided the 5000 ms
        // cooldown is over and fewer than 4 main ads have been shown.
        if (!cooldownActive && requestCount > requestThreshold && showCount != maxShowCount) {
            requestCount = 0;
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_rq_"+ countMsg);
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_Total_rq_" );
            Analytics.logEvent(FastestVPNApp.analytics, "Ad_Showornot_true");
            return true;
        }
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_Showornot_false");
        return false;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
