/*
 * Manages app-open ads for the whole process. The constructor registers for activity callbacks,
 * which keep currentActivity up to date, and adds itself as a process lifecycle observer, so
 * onStart runs every time the app comes to the foreground. onStart shows the cached ad when one is
 * unexpired and not already showing; otherwise it calls fetchAd, which loads a new ad and records
 * loadTime. The static appOpenAd and isShowingAd are shared with Act_Start, which clears
 * isShowingAd and constructs this class only when no ad is cached.
 */
package com.ZenveLia.fastsecureVPNproxy.Advertise;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import util.Analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import app.ads2.AppOpenAdCallback;

import config.AdConfig;

public class OpenAds_MyApp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static final String logTag = OpenAds_MyApp.class.getName();

    /**
     * Static, so a single cached ad is shared by every instance. The load callback stores it here.
     */
    public static AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public Activity currentActivity;

    public static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of this instance's last successful load, or 0 if none has loaded
     * yet.
     */
    public long loadTime = 0;
    public FastestVPNApp app;

    public OpenAds_MyApp(FastestVPNApp application) {
        Analytics.logEvent(FastestVPNApp.analytics, "AppOpen_call");
        this.app = application;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public boolean isAdAvailable() {
        // A loaded ad expires after four hours
        return appOpenAd != null && (new Date().getTime() - loadTime < 3600000 * 4);
    }

    public void fetchAd() {
        Bundle bundle1 = new Bundle();
        FastestVPNApp.analytics.logEvent("OpenAds_MyApp_Fectch", bundle1);
        // An unexpired cached ad is kept, and no new request is made.
        if (isAdAvailable()){
            return;
        }
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();
                    Analytics.logEvent(FastestVPNApp.analytics, "AppOpen_onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("AppOpen_Failed__").append(loadAdError.getCode()).toString());
                }
            };
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            // The load uses the application context and portrait orientation. Its result reaches
            // loadCallback, which sets appOpenAd and loadTime; a failure only logs the error code.
            AppOpenAd.load(
                    this.app, AdConfig.appOpenId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both started and resumed events update currentActivity, so onStart shows the ad over the
        // activity most recently brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Analytics.logEvent(FastestVPNApp.analytics, "App_showAd_Available");
        // While isShowingAd is true, or when no fresh ad is cached, the else branch requests a new
        // ad instead of showing one.
        if (!OpenAds_MyApp.isShowingAd && isAdAvailable()) {
            Bundle bundle1 = new Bundle();
            FastestVPNApp.analytics.logEvent("App_showAd_Available_show", bundle1);
            AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(this);
            appOpenAd.show(currentActivity);
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            fetchAd();

        }
        Analytics.logEvent(FastestVPNApp.analytics, "OpenAds_MyApp_onStart");
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(
            Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any activity, not only the current one, clears currentActivity. It stays null
        // until the next activity starts or resumes.
        currentActivity = null;
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(
            Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


}
