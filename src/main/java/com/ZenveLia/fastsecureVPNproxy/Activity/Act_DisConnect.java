package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

import app.ads2.InterstitialManager;

import config.AdConfig;

import dialog.RatingDialog;

import androidx.appcompat.app.AppCompatActivity;

import util.Analytics;

/**
 * The Act_DisConnect class represents an activity that displays information related to a VPN disconnection
 * (country, IP address, duration and traffic), may show a rating dialog or an interstitial ad,
 * and handles the display of banner ads.
 */
public class Act_DisConnect extends AppCompatActivity {

    public LinearLayout layoutBannerAdview;
    public TextView txtCountryName, txtIpAddress, txtDuration, txtDownload, txtUpload;
    public ImageView imgBack;

    public static String tag = Act_DisConnect.class.getName();
    /**
     * Allows one fallback banner per activity; a failing fallback then only logs instead of
     * reloading again.
     */
    public boolean bannerFallbackUsed = false;

    /**
     * Handles the back button click event. Shows an interstitial ad
     * and logs the event for analytics.
     */
    @Override
    public void onBackPressed() {
        InterstitialManager.showInterstitial(this, "Act_DisConnect_onBack");
        Analytics.logEvent(FastestVPNApp.analytics, "Act_DisConnect_onBackPressed");
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * This is a call back method which is called when the activity is starting
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dis_connect);
        // No active network, or any exception while asking, counts as offline; layoutBannerAdview
        // is then never looked up.
        boolean isNetworkAvailable = false;
        NetworkInfo activeNetwork = null;
        try {
            activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isNetworkAvailable = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isNetworkAvailable) {
            layoutBannerAdview = findViewById(R.id.vpn_banner);
            loadAdaptiveBanner(AdConfig.bannerId);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Persisted across launches; reads as 0 when never stored.
        int count = prefs.getInt("counter", 0);

        Random rnd = new Random();
        // nextInt(2) returns 0 or 1, so about half of the visits are counted and show a dialog or
        // interstitial; the rest show neither here.
        int randomSecond = rnd.nextInt(2);
        if (randomSecond == 1) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("counter", count + 1);
            editor.commit();

            // Read back after commit, so maincount is count + 1; e.g. a stored 2 becomes 3, the
            // first value past the threshold.
            int maincount = prefs.getInt("counter", 0);
            // Defaults to false, so the rating dialog stays eligible until "rateus" is stored as
            // true.
            boolean isRated = prefs.getBoolean("rateus", false);

            // Check rating count first, before showing interstitial
            if (maincount > 2) {
                if (!isRated) {
                    // Only show rating popup once per session
                    if (!Act_Main.sessionActive) {
                        RatingDialog dialog = new RatingDialog(Act_DisConnect.this);
                        dialog.show();
                        // Set right after showing, so later visits get the interstitial until
                        // Act_Main.sessionActive is cleared.
                        Act_Main.sessionActive = true;
                    } else {
                        // Session already used rating popup, show normal interstitial
                        InterstitialManager.showInterstitial(this, "Act_DisConnect_Rating_Dialog");
                    }
                } else {
                    // User already rated, show normal interstitial
                    InterstitialManager.showInterstitial(this, "Act_DisConnect_Rating_Dialog");
                }
            } else {
                // Rating count <= 2, show normal interstitial
                InterstitialManager.showInterstitial(this, "Act_DisConnect_Rating_Dialog");
            }
        }

        imgBack = findViewById(R.id.icbak);
        txtCountryName = findViewById(R.id.discon_countryname);
        txtIpAddress = findViewById(R.id.discon_ipaddress);
        txtDuration = findViewById(R.id.discon_duration);
        txtDownload = findViewById(R.id.discon_download);
        txtUpload = findViewById(R.id.discon_upload);

        // Filled from AdConfig as it stands at creation; later reassignments don't update the
        // labels.
        txtIpAddress.setText(AdConfig.ipAddress);
        txtCountryName.setText(AdConfig.countryName);
        txtDuration.setText(AdConfig.durationText);
        txtDownload.setText(AdConfig.downloadText);
        txtUpload.setText(AdConfig.uploadText);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs only after the labels are set; txtDuration shows durationText, which this reset
        // does not change.
        AdConfig.durationText = "00:00:00";
        Analytics.logEvent(FastestVPNApp.analytics, "Act_DisConnect_onCreate");
    }

    /**
     * This is a call back method which is called when the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_DisConnect_onResume");
    }

    /**
     * This is a call back method which is called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_DisConnect_onDestroy");
    }

    /**
     * Loads a medium rectangle banner into the banner layout and falls back to the
     * second banner ad unit once if loading fails.
     */
    public void loadAdaptiveBanner(String adUnitId) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // Each call adds another AdView, so after a fallback the layout holds two views.
        layoutBannerAdview.addView(adView);

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_DisConnect_Banner_onAdFailedToLoad").append(adError.getCode()).toString());
                // Retries once with the fallback unit; a failure there is only logged.
                if (!bannerFallbackUsed) {
                    bannerFallbackUsed = true;
                    loadAdaptiveBanner(AdConfig.bannerExtraId);
                }
            }
            @Override
            public void onAdLoaded() {
                Analytics.logEvent(FastestVPNApp.analytics, "Act_DisConnect_Banner_onAdLoaded");
            }

        });
    }

}
