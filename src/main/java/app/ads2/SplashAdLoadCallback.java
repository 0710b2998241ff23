/*
 * Receives the result of loading the splash app-open ad. A loaded ad is stored with its load time
 * and shown on Act_Splash at once, unless the splash was skipped, the splash ad flag is "yes", or
 * no splash activity exists. A failure schedules a fallback that, after three seconds and under
 * the same checks, moves to Act_Start.
 */
package app.ads2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import config.AdConfig;
import util.Analytics;

import java.util.Date;

public class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        SplashOpenAds.appOpenAd = ad;
        SplashOpenAds.isLoading = false;
        SplashOpenAds.loadTime = (new Date()).getTime();
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_Load");
        if (!SplashOpenAds.skipSplashAd) {
            // matches requires the whole string to equal "yes", so any other value, including
            // "YES", lets the ad show here.
            if (!AdConfig.splashAdFlag.matches("yes")) {
                if (Act_Splash.instance != null) {
                    SplashOpenAds.showAd(Act_Splash.instance);
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        SplashOpenAds.isLoading = false;

        FastestVPNApp.analytics.logEvent("SplashOpenAds_Failed"+ loadAdError.getCode(), new Bundle());

        // The handler and runnable are stored on the SplashOpenAds instance, so the pending
        // fallback can be removed through them.
        SplashOpenAds.instance.handler = new Handler();
        SplashOpenAds.instance.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!SplashOpenAds.skipSplashAd) {
                    if (!AdConfig.splashAdFlag.matches("yes")) {

                        if (Act_Splash.instance!=null) {
                            // Set before navigating so that later callbacks do not start Act_Start
                            // a second time.
                            SplashOpenAds.skipSplashAd = true;
                            Act_Splash.instance.startActivity(new Intent(Act_Splash.instance, Act_Start.class));
                            Act_Splash.instance.finish();
                            Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_onAdFailedToLoad_Intent");
                        }
                    }
                }

            }
        };
        SplashOpenAds.instance.handler.postDelayed(SplashOpenAds.instance.pendingRunnable,3000);
    }

}
