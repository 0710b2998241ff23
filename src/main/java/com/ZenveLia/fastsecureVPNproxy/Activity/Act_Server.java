package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import adapter.ServerAdapter;

import app.ads2.InterstitialManager;

import app.ads.BackClickListener;
import app.ads.SearchTextWatcher;

import config.AdConfig;

import androidx.appcompat.app.AppCompatActivity;

import util.Analytics;

/**
 * The Act_Server class is responsible for providing a list of VPN servers to the user
 * and allowing them to select a server. It also handles native ad banner loading and display.
 * The ServerItemListener interface is implemented to respond to item click events from the
 * ServerAdapter and return the selected VPN server to the calling activity.
 */
public class Act_Server extends AppCompatActivity implements ServerAdapter.ServerItemListener {

    public RecyclerView rowServer;
    public EditText edtSearch;
    public ServerAdapter adapter;
    public static String tag = Act_Server.class.getName();
    public NativeAd nativeAd;
    public FrameLayout bottomLayout;
    public FrameLayout nativeBannerContainer;
    public FrameLayout mGoogleNativeBanner;
    /**
     * Allows one fallback load per activity; without it a failing fallback unit would request
     * itself again and again.
     */
    public boolean nativeFallbackUsed = false;

    /**
     * Checks if there is an available network connection.
     *
     * @param context The context to get the ConnectivityManager instance.
     * @return True if there is an available network connection, false otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check for network connectivity
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Called when a server is selected; returns it as the activity result.
     * @param datum the selected server
     */
    @Override
    public void onItemClick(Vpn_Server.VPN_Data datum) {
        // Offline selections are refused with a toast; the activity stays open and no result is
        // set.
        boolean isNetworkAvailable = isNetworkAvailable(Act_Server.this);

        if (!isNetworkAvailable) {
            Toast.makeText(Act_Server.this, "You have no internet connection.. !!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The chosen server travels back in the result under the "selected_location" key.
            intent.putExtra("selected_location", datum);
            // The result is set before finish so the caller receives RESULT_OK together with the
            // server.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears the search text if there is any, otherwise shows an interstitial ad before going back
     */
    @Override
    public void onBackPressed() {
        // With search text present, back only clears the search and hides the keyboard; a second
        // back takes the other branch.
        if (!TextUtils.isEmpty(edtSearch.getText())) {
            edtSearch.setText("");
            edtSearch.clearFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        } else {
            InterstitialManager.showInterstitial(this, "Act_Server_onBack");
            getOnBackPressedDispatcher().onBackPressed();
        }
        // Logged in both branches.
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Server_onBackPressed");
    }

    /**
     * This is a call back method which is called when the activity is starting
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_server);

        // Show Act_Server interstitial first
        InterstitialManager.showInterstitial(this, "Act_Server");

        rowServer = findViewById(R.id.server_list);
        edtSearch = findViewById(R.id.serch_edit);
        rowServer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Lists Act_Main.vpnServers as it is when this screen is created; clicks are forwarded to
        // onItemClick.
        adapter = new ServerAdapter(Act_Main.vpnServers, this, new ServerAdapter.ServerItemListener() {
            @Override
            public void onItemClick(Vpn_Server.VPN_Data datum) {
                Act_Server.this.onItemClick(datum);
            }
        });
        rowServer.setAdapter(adapter);
        edtSearch.addTextChangedListener(new SearchTextWatcher(this));

        ImageView icBack = findViewById(R.id.icbak);
        icBack.setOnClickListener(new BackClickListener(this));

        bottomLayout = findViewById(R.id.vpn_linear_bottom);

        mGoogleNativeBanner = findViewById(R.id.vpn_google_native_banner);
        nativeBannerContainer = findViewById(R.id.vpn_native_banner_lyt_hide_show);

        // Offline, no native ad is requested and both containers keep their layout visibility.
        if (isNetworkAvailable(this)) {
            loadNativeAd(AdConfig.nativeBannerId);
        }

        Analytics.logEvent(FastestVPNApp.analytics, "Act_Server_onCreate");

    }

    /**
     * This is a call back method which is called when the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Server_onResume");
    }

    /**
     * This is a call back method which is called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Server_onDestroy");
    }

    /**
     * Loads a native ad into the native banner container and falls back to the
     * second native ad unit once if loading fails.
     */
    public final void loadNativeAd(String adUnitId) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        // Loading starts without waiting for initialization, whose listener does nothing;
        // initialization is called again on every load, fallback included.
        AdLoader.Builder builder = new AdLoader.Builder(Act_Server.this, adUnitId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Analytics.logEvent(FastestVPNApp.analytics, "Act_Server_NativeAdLoaded");
                        // The previous native ad is destroyed before the new one replaces it,
                        // releasing the old ad's resources; this matters once a fallback or repeat
                        // load delivers a second ad.
                        if (Act_Server.this.nativeAd != null) {
                            Act_Server.this.nativeAd.destroy();
                        }
                        Act_Server.this.nativeAd = nativeAd;
                        // Swaps the placeholder container for the Google banner as soon as an ad
                        // arrives.
                        nativeBannerContainer.setVisibility(View.GONE);
                        mGoogleNativeBanner.setVisibility(View.VISIBLE);

                        // Inflate Google native ad.
                        NativeAdView adView =
                                (NativeAdView) getLayoutInflater().inflate(R.layout.gle_native_banner, null);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        // Cleared first so the frame holds only the newest ad view.
                        mGoogleNativeBanner.removeAllViews();
                        mGoogleNativeBanner.addView(adView);
                    }
                });
        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // The error code is appended to the event name.
                                        Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Server_onAdFailedToLoad").append(loadAdError.getCode()).toString());
                                        // Retries once with the fallback unit; a failure there is
                                        // only logged.
                                        if (!nativeFallbackUsed) {
                                            nativeFallbackUsed = true;
                                            loadNativeAd(AdConfig.nativeBannerExtraId);
                                        }
                                    }
                                })
                        .build();

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Binds the ad's assets to the inflated view. The asset views must be registered before
     * setNativeAd, which comes last.
     */
    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Hide or show the optional assets depending on whether the ad has them.
        if (nativeAd.getBody() == null) {
             // INVISIBLE keeps the body's space, so the layout doesn't shift between ads.
             adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
             adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() == null) {
              // GONE, unlike body and call to action, collapses the icon's space.
              adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
             adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
             // INVISIBLE, like the body, keeps the button's space.
             adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
             adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Register the native ad with the view.
        adView.setNativeAd(nativeAd);

    }
}
