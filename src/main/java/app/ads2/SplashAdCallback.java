/*
 * Handles full-screen events for the splash app-open ad held in SplashOpenAds, and moves from
 * Act_Splash to Act_Start when the ad ends. Both dismissal and a failed show start Act_Start and
 * finish the splash. Both also set skipSplashAd, which the failure path and SplashAdLoadCallback
 * check so that they do not navigate again.
 */
package app.ads2;

import android.content.Intent;
import android.os.Handler;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import config.AdConfig;
import util.Analytics;

public class SplashAdCallback extends FullScreenContentCallback {

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashOpenAds.appOpenAd = null;
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_Dismissed");
        AdConfig.splashAdShown = true;

        // Navigation runs 50 ms later on a Handler bound to the current thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SplashOpenAds.skipSplashAd = true;
                Act_Splash.instance.startActivity(new Intent(Act_Splash.instance, Act_Start.class));
                Act_Splash.instance.finish();
                Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_Dismissed_Intent");
            }
        }, 50);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isShowing = false;
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_onAdFailedToShow_"+ adError.getCode());

        // No navigation happens while the app is in the background, or if an earlier path has
        // already set skipSplashAd.
        if (!SplashOpenAds.inBackground) {
            if (!SplashOpenAds.skipSplashAd) {
                SplashOpenAds.skipSplashAd = true;
                Act_Splash.instance.startActivity(new Intent(Act_Splash.instance, Act_Start.class));
                Act_Splash.instance.finish();
                Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_onAdFailedToShow_Intent");
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_Showed");
        AdConfig.splashAdShown = true;
        SplashOpenAds.isShowing = true;
    }
}
