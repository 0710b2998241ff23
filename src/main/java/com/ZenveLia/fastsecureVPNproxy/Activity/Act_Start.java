/*
 * Runs the start screen: the start button shows an interstitial ad before opening Act_Main, a
 * medium-rectangle banner fills the vpn_banner container, and an exit bottom sheet with a native
 * ad opens when Back is pressed. onCreate must run first, because it builds exitDialog and every
 * view that onBackPressed and the ad callbacks later use. It also sets the shared static ad flags
 * and, when no app-open ad is cached, creates an OpenAds_MyApp. The banner and native loaders each
 * retry once with a fallback ad unit id, and bBannerFailed and bNativeFailed record that the retry
 * has been used.
 */
package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdDismissCallback;
import app.ads.DismissClickListener;
import app.ads.ExitClickListener;
import app.ads.RateClickListener;
import app.ads.StartNativeAdLoadedListener;

import util.Analytics;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.appcompat.app.AppCompatActivity;

import config.AdConfig;

public class Act_Start extends AppCompatActivity {

    public static String logTag = Act_Start.class.getName();
    public Button startButton;
    public LinearLayout container;
    public BottomSheetDialog exitDialog;
    public TextView exitview, rateAppView;
    public ImageView cancleView;
    public RelativeLayout bottomLayout;
    /**
     * Screen height in pixels, read in onCreate and used only to size the exit dialog's spacer.
     */
    public int height;
    public FrameLayout bAdContainerRL;
    public Space space;
    public FrameLayout adPlaceHolder;
    public NativeAd nativeAd;


    /**
     * Returns true only when there is an active network and it is connected or connecting. If an
     * exception is thrown while getting the service or the network info, it is printed and
     * activeNetwork stays null, so the result is false. For example, a null ConnectivityManager
     * raises a NullPointerException that the catch absorbs.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = null;
        NetworkInfo activeNetwork = null;
        boolean isConnected = false; // Initial Value
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            isConnected = true;
        return isConnected;
    }


    /**
     * super.onBackPressed is not called, so Back does not finish the activity. Instead the exit
     * sheet is shown after a 100 ms delay, and its exit, cancel and rate listeners decide what
     * happens next.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle1 = new Bundle();
        FastestVPNApp.analytics.logEvent("MainActivity_onBackPressed", bundle1);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                exitDialog.show();
            }
        }, 100);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // For ad loading
        SplashOpenAds.skipSplashAd = true;
        OpenAds_MyApp.isShowingAd = false;
        // An OpenAds_MyApp is built only when no app-open ad is cached and the application
        // instance exists. Its constructor registers it for lifecycle events, so it needs no
        // further call from here.
        if (OpenAds_MyApp.appOpenAd == null && FastestVPNApp.instance != null) {
            new OpenAds_MyApp(FastestVPNApp.instance);
        }

        Bundle bundle = new Bundle();
        FastestVPNApp.analytics.logEvent("MainActivity_onCreate", bundle);

        startButton = findViewById(R.id.start);
        // When online, a blocking progress dialog covers the screen while an interstitial loads.
        // On success the dialog is dismissed, the ad is shown and AdDismissCallback receives the
        // dialog and this activity. On failure, or when offline, Act_Main starts at once with no
        // ad.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Any connected or connecting network counts as online here, as in
                // isNetworkConnected: Ethernet and a VPN as well as Wi-Fi or mobile data.
                boolean isOnline = false;
                if (activeNetwork != null) {
                    if (activeNetwork.isConnectedOrConnecting()) {
                        isOnline = true;
                    }
                }
                if (isOnline) {
                    // The final true makes the dialog indeterminate. Both load callbacks must
                    // dismiss it, or it would stay on screen.
                    final ProgressDialog progressDialog = ProgressDialog.show(Act_Start.this,
                            "Ads loading..", "Please wait....", true);


                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(Act_Start.this, AdConfig.interstitialId, adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    progressDialog.dismiss();
                                    interstitialAd.show(Act_Start.this);
                                    interstitialAd.setFullScreenContentCallback(new AdDismissCallback(progressDialog, Act_Start.this));
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    progressDialog.dismiss();
                                    Intent main = new Intent(Act_Start.this, Act_Main.class);
                                    startActivity(main);
                                }
                            });
                } else {
                    Intent main = new Intent(Act_Start.this, Act_Main.class);
                    startActivity(main);
                }


            }
        });
        // container has to be assigned before loadBannerAd runs, because loadBannerAd adds the
        // AdView to it. When the device is offline at creation, no banner is requested and
        // container stays null.
        if (isNetworkConnected(this)) {
            container = findViewById(R.id.vpn_banner);
            loadBannerAd(AdConfig.bannerId);
        }

        Bundle bundle1 = new Bundle();
        FastestVPNApp.analytics.logEvent("Act_Main_OnBackDialog", bundle1);
        // The sheet is built once here, so onBackPressed only has to call show. Touches outside it
        // do not dismiss it, so it closes through its own views.
        exitDialog = new BottomSheetDialog(Act_Start.this, R.style.ThemeOverlay_App_BottomSheetDialog);
        exitDialog.setContentView(R.layout.dig_exit_layout);
        exitDialog.setCanceledOnTouchOutside(false);
        exitview = exitDialog.findViewById(R.id.exit);
        cancleView = exitDialog.findViewById(R.id.cancle);
        rateAppView = exitDialog.findViewById(R.id.rate_app);
        bottomLayout = exitDialog.findViewById(R.id.btmmm);


        exitview.setOnClickListener(new ExitClickListener(this));
        cancleView.setOnClickListener(new DismissClickListener(this));
        rateAppView.setOnClickListener(new RateClickListener(this));


        bAdContainerRL = exitDialog.findViewById(R.id.vpn_lytTempBig);
        space = exitDialog.findViewById(R.id.vpn_space);
        adPlaceHolder = exitDialog.findViewById(R.id.vpn_fl_adplaceholder);


        // Sets the spacer to the full width and to the screen height divided by 5.5, truncated.
        // For example, 2200 px gives 400 px and 1920 px gives 349 px. space must exist in
        // dig_exit_layout, because its layout params are read and changed.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        ViewGroup.LayoutParams params = space.getLayoutParams();
        params.height = (int) (height / 5.5f);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);


        // When online, the ad area and the bottom layout are shown before the native ad loads.
        // loadNativeAd hides bottomLayout after both ad units fail. When offline, the bottom
        // layout is hidden from the start.
        if (isNetworkConnected(this)) {
            bAdContainerRL.setVisibility(View.VISIBLE);
            // For native ad
            loadNativeAd(AdConfig.nativeId);

            bottomLayout.setVisibility(View.VISIBLE);

        } else {
            bottomLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(FastestVPNApp.analytics, "MainActivity_onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(FastestVPNApp.analytics, "MainActivity_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "MainActivity_onResume");
    }

    /**
     * Each flag is set on the first failure, so the fallback id is tried at most once; any later
     * failure takes the other branch.
     */
    public boolean bNativeFailed = false;
    public boolean bBannerFailed = false;

    /**
     * Loads the exit-dialog native ad; a loaded ad is handled by StartNativeAdLoadedListener. The
     * first failure retries with AdConfig.nativeExtraId, and a second failure hides bottomLayout.
     */
    public final void loadNativeAd(String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        builder.forNativeAd(new StartNativeAdLoadedListener(this));

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Main_OnBackDialog_onAdFailedToLoad").append(adError.getCode()).toString());
                if (!bNativeFailed) {
                    bNativeFailed = true;
                    loadNativeAd(AdConfig.nativeExtraId);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }).build();

        Bundle extras = new Bundle();
        // The content-rating cap from AdConfig is sent to the AdMob adapter as a network extra, so
        // it applies to this request only.
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adLoader.loadAd(request);
    }

    /**
     * Each call creates a new AdView and adds it to container, so after the one fallback retry the
     * container holds both the failed view and the retry view.
     */
    public void loadBannerAd(String adUnitId) {

        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(adUnitId);
        container.addView(mAdView);

        // MEDIUM_RECTANGLE is a 300x250 dp banner. The size and the ad unit id are both set before
        // loadAd.
        AdSize size = AdSize.MEDIUM_RECTANGLE;
        mAdView.setAdSize(size);

        mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", AdConfig.maxAdContentRating);
        AdRequest adRequest2 = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest2);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Analytics.logEvent(FastestVPNApp.analytics, Analytics.buildMessage("Act_Connect_BanneronAdFailedToLoad_").append(error.getCode()).toString());
                // Only the first failure retries, using bannerExtraId. Later failures are logged
                // and nothing else happens.
                if (!bBannerFailed) {
                    bBannerFailed = true;
                    loadBannerAd(AdConfig.bannerExtraId);
                }
            }

            @Override
            public void onAdLoaded() {
                Analytics.logEvent(FastestVPNApp.analytics, "Act_Connect_BanneronAdLoaded_");
            }
        });
    }

}
