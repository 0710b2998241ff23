package com.ZenveLia.fastsecureVPNproxy;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import config.AdConfig;
import config.AppInitializer;

import com.onesignal.OneSignal;

/**
 * The `FastestVPNApp` class extends the `Application` class.
 * It represents the main application class for the VPN app and handles initialization tasks upon
 * application startup. The class maintains a static reference to the app instance and Firebase Analytics.
 */
public class FastestVPNApp extends Application{

    public static FastestVPNApp instance;
    public static FirebaseAnalytics analytics;

    /**
     * This is a call back method which is called when the application is starting
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initializer below runs, so the static reference is already set while
        // they execute.
        instance = this;

        // Initialize AdConfig first
        AdConfig.load(this);

        // The activities log through this static field, and Application.onCreate runs before any
        // activity is created.
        analytics = FirebaseAnalytics.getInstance(this);

        String APP_ID = "YOUR_APP_ID";
        // Log level VERBOSE with visual log level NONE
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);
        OneSignal.setAppId(APP_ID);

        // Must run before any MMKV storage is opened.
        MMKV.initialize(this);
        AppInitializer.init(this);
    }
}
