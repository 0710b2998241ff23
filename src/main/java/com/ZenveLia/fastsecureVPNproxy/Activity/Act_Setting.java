/*
 * Shows a settings screen with share, rate and privacy-policy rows, a back icon and a native ad
 * slot. onCreate sizes a spacer from the screen height and checks connectivity. Only when a
 * network is connected or connecting does it reveal the temporary ad layout and call loadNativeAd.
 * An interstitial is requested when the screen opens and again on every back press. All three rows
 * go to the single onClick, which tells them apart by view id. A failed native load retries once
 * with the extra ad unit id, guarded by adRetried.
 */
package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads2.InterstitialManager;
import config.AdConfig;
import app.ads.SettingNativeAdLoadedListener;
import androidx.appcompat.app.AppCompatActivity;
import util.Analytics;

public class Act_Setting extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = Act_Setting.class.getName();
    public LinearLayout shareAppLayout, rateUsLayout, privacyPolicyLayout;
    public ImageView backButton;
    public FrameLayout adPlaceholder;
    public NativeAd nativeAd;
    public FrameLayout tempBigLayout;
    public Space spaceView;
    public int screenHeight;
    /**
     * Set on the first load failure so the retry with the extra id happens at most once per
     * activity instance; it is never reset, so a failure of that retry ends loading.
     */
    public boolean adRetried = false;
    @Override
    public void onBackPressed() {
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_onBackPressed");
        // Back is dispatched before the interstitial is requested; both run on every back press,
        // including taps on the back icon, which call this method.
        getOnBackPressedDispatcher().onBackPressed();
        InterstitialManager.showInterstitial(this, "Act_Setting_onBack");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Nested guards check the ids in the order privacy policy, rate us, share app; any other
        // id returns with no action and no analytics event.
        if (id != R.id.privacypolicy) {
            if (id != R.id.rate_us) {
                if (id != R.id.share_app) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is the appsndmsg string, a blank line, then a store details link
                // built from this app's own package name.
                String str = getResources().getString(R.string.appsndmsg) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, str);
                startActivity(Intent.createChooser(intent, "Share via"));
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_Click_share_app");
                return;
            }
            Act_Main.openPlayStore(this);
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_Click_rate_us");
            return;
        }
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy.html"));
        // NEW_TASK lets the viewer open in its own task rather than on top of this activity's
        // stack.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent2);
        } catch (ActivityNotFoundException unused) {
            // If the first start finds no handler, a second start is made with the package
            // cleared; a second failure is only printed, and the click event is logged either way.
            intent2.setPackage(null);
            try {
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_Click_privacypolicy");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_setting);
        tempBigLayout = findViewById(R.id.vpn_lytTempBig);
        spaceView = findViewById(R.id.vpn_space);
        adPlaceholder = findViewById(R.id.vpn_fl_adplaceholder);
        // Get screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the display height in pixels, used only to size the spacer.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        // Set space height to screen height / 5.5
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        // The spacer takes the height divided by 5.5, truncated: a 2200 px display gives
        // (int)(2200 / 5.5f) = 400 px.
        layoutParams.height = (int) (screenHeight / 5.5f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spaceView.setLayoutParams(layoutParams);
        // Load Native Ad
        boolean internetConnection;
        // Both values start as null, so if getSystemService or getActiveNetworkInfo throws,
        // activeNetworkInfo stays null, which counts as offline and skips the ad.
        ConnectivityManager connectivityManager = null;
        NetworkInfo activeNetworkInfo = null;
        try {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        internetConnection = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        // Offline, the temporary layout keeps the visibility set in the layout file and no native
        // ad is requested.
        if (internetConnection) {
            tempBigLayout.setVisibility(View.VISIBLE);
            loadNativeAd(AdConfig.nativeId);
        }
        // The interstitial is requested whether or not a network was found.
        InterstitialManager.showInterstitial(Act_Setting.this, "Act_Setting");

        shareAppLayout = findViewById(R.id.share_app);
        // Method references send every row to onClick, which dispatches on the view id.
        shareAppLayout.setOnClickListener(this::onClick);
        rateUsLayout = findViewById(R.id.rate_us);
        rateUsLayout.setOnClickListener(this::onClick);
        privacyPolicyLayout = findViewById(R.id.privacypolicy);
        privacyPolicyLayout.setOnClickListener(this::onClick);
        backButton = findViewById(R.id.icbak);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Setting_onResume");
    }

    public final void loadNativeAd(String adUnitId) {
        // Loaded ads go to SettingNativeAdLoadedListener, which is given this activity; the
        // AdListener below handles only failures.
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(new SettingNativeAdLoadedListener(Act_Setting.this))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The event name is the builder from buildMessage with the numeric error
                        // code appended.
                        Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Setting_NativeAdsonAdFailedToLoad").append(loadAdError.getCode()).toString());
                        if (!adRetried) {
                            adRetried = true;
                            loadNativeAd(AdConfig.nativeExtraId);
                        }
                    }
                })
                .build();
        Bundle extras = new Bundle();
        // The content-rating ceiling from AdConfig travels as a network extra in a bundle keyed to
        // the AdMob adapter.
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adLoader.loadAd(adRequest);
    }
}
