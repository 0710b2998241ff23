package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads2.InterstitialManager;

import app.ads.InterstitialLoadCallback;

import config.AdConfig;

import androidx.appcompat.app.AppCompatActivity;

import util.Analytics;

/**
 * This class represents an activity shown after connecting to a VPN server.
 * It displays the IP address and country name of the connected server.
 * It loads an interstitial ad and displays a banner ad using Google Mobile Ads.
 * The activity includes a back button and hides the rating animation after five seconds.
 */
public class Act_Connect extends AppCompatActivity {

    public LinearLayout layoutBannerAdview;
    public ImageView imgBack;
    public TextView txtIpAddress, txtCountryName;
    public static String tag = Act_Connect.class.getName();
    public Handler callbackHandler;
    public Runnable callbackRunnable;
    public LottieAnimationView lottieRating;
    public static InterstitialAd mInterstitialAd;
    /**
     * Limits the fallback to one attempt per activity; without it a failing fallback unit would
     * keep reloading itself.
     */
    public boolean bannerFallbackUsed = false;

    @Override
    public void onBackPressed() {
        InterstitialManager.showInterstitial(this, "Act_Connect_onBack");
        getOnBackPressedDispatcher().onBackPressed();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_onBackPressed");
    }

    /**
     * This is a call back method which is called when the activity is starting
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_connect);
        FastestVPNApp.analytics.logEvent("G_Connect_Ad_init", new Bundle());
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", AdConfig.maxAdContentRating);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        // The load finishes asynchronously; its result goes to InterstitialLoadCallback.
        InterstitialAd.load(this, AdConfig.interstitialConnectId, adRequest,
                new InterstitialLoadCallback(this));

        // Reset stateReceived flag
        Act_Main.stateReceived = false;

        // layoutBannerAdview is only looked up when online, and loadAdaptiveBanner needs it set,
        // so the two calls must stay together.
        if (isNetworkAvailable()){
            layoutBannerAdview = findViewById(R.id.vpn_banner);
            loadAdaptiveBanner(AdConfig.bannerId);
        }

        imgBack = findViewById(R.id.icbak);
        txtIpAddress = findViewById(R.id.con_ipaddress);
        txtCountryName = findViewById(R.id.con_countryname);
        lottieRating = findViewById(R.id.lottie_rating);

        // Shows the AdConfig values present at creation; later reassignments don't update the
        // labels.
        txtIpAddress.setText(AdConfig.ipAddress);
        txtCountryName.setText(AdConfig.countryName);

        // Created on the main thread, so the runnable runs there and may touch the views.
        callbackHandler = new Handler();
        callbackRunnable = new Runnable() {
            public void run() {
                lottieRating.cancelAnimation();
                lottieRating.setVisibility(View.GONE);
            }
        };
        // Stops and hides the rating animation 5 s after creation.
        callbackHandler.postDelayed(callbackRunnable, 5000);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the system back key, interstitial and analytics included.
                onBackPressed();
            }
        });
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_onCreate");

    }

    /**
     * Method to check if there is an active internet network connection.
     * @return true if there is an active network connection, false otherwise.
     */
    public boolean isNetworkAvailable() {
        // No active network, or any exception while asking, counts as offline.
        NetworkInfo activeNetwork = null;
        try {
            activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Loads a medium rectangle banner into the banner layout and falls back to the
     * second banner ad unit once if loading fails.
     */
    public void loadAdaptiveBanner(String adUnitId) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // Each call adds another AdView, so after a fallback the layout holds both the failed and
        // the fallback view.
        layoutBannerAdview.addView(adView);

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Bundle extras = new Bundle();
        // Same content-rating cap as the interstitial request in onCreate.
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The error code is appended to the event name, giving one event name per code.
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Connect_BanneronAdFailedToLoad_").append(adError.getCode()).toString());
                // Retries once with the fallback unit; a failure there is only logged.
                if (!bannerFallbackUsed) {
                    bannerFallbackUsed = true;
                    loadAdaptiveBanner(AdConfig.bannerExtraId);
                }
            }
            @Override
            public void onAdLoaded() {
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_BanneronAdLoaded_");
            }
        });
    }

    /**
     * This is a call back method which is called when the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_onResume");
    }

    /**
     * This is a call back method which is called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        callbackHandler.removeCallbacks(callbackRunnable);
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_onDestroy");
    }

}
