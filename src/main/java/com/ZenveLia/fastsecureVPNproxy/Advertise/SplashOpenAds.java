/*
 * Manages the splash app-open ad through static state shared across the process. The constructor
 * records the instance and application, then registers for activity callbacks and process
 * lifecycle events. On each process ON_START, onMoveToForeground calls showAd with the current
 * activity unless skipSplashAd is set; Act_Start sets it. showAd shows the cached ad if it is less
 * than four hours old. Otherwise it starts at most one load, passes the result to
 * SplashAdLoadCallback, and returns without showing anything.
 */
package com.ZenveLia.fastsecureVPNproxy.Advertise;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import util.Analytics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import app.ads2.SplashAdLoadCallback;
import app.ads2.SplashAdCallback;

import config.AdConfig;

public class SplashOpenAds implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static SplashOpenAds instance;
    public static AppOpenAd appOpenAd;
    /**
     * isShowing makes showAd return at once, and isLoading prevents overlapping load requests.
     * inBackground is set true when any activity pauses and false when one resumes.
     */
    public static boolean isShowing, isLoading, inBackground;
    public static boolean skipSplashAd;
    public static long loadTime;
    public static Application application;
    public static Activity currentActivity;

    public SplashOpenAds(Application app) {
        instance = this;
        application = app;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_call");
    }

    public static boolean isAdAvailable() {
        // The same four-hour window, 14,400,000 ms, measured from the static loadTime.
        return appOpenAd != null && (new Date().getTime() - loadTime < 3600000 * 4);
    }

    public static void showAd(final Activity activity) {
        if (isShowing){
            return;
        }
        if (!isAdAvailable()) {

            if (!isLoading && !isAdAvailable()) {
                // isLoading is set before the request is sent, so any showAd call made while it is
                // in flight only returns.
                isLoading = true;
                Bundle extras = new Bundle();
                extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                AppOpenAd.load(application, AdConfig.appOpenSplashId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new SplashAdLoadCallback());
            }
            return;
        }
        // The content callback is attached before show, so it receives every event from this
        // display.
        appOpenAd.setFullScreenContentCallback(new SplashAdCallback());
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        instance = this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    /**
     * onActivityPaused cancels pendingRunnable on handler only when both of them are set.
     */
    public Handler handler = null;
    public Runnable pendingRunnable;

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_onActivityPaused");
        inBackground = true;

        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Analytics.logEvent(FastestVPNApp.analytics, "SplashOpenAds_onMoveToForeground");
        instance = this;
        // The activity passed in is the one that most recently started or resumed. It can be null
        // if no activity has reached onStart yet.
        if (!skipSplashAd) showAd(currentActivity);
    }
}
