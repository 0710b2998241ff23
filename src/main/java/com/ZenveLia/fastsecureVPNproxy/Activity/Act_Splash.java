/*
 * Runs the launch screen. If a first load has already happened, it copies cached ad ids and
 * interstitial limits from prefs into static config. It then either starts the ad fetch or shows a
 * no-internet dialog. loadAdsAndProceed animates the logo, fills the shared AdsState fields, posts
 * a JSON request keyed by package name whose reply goes to AdsDataCallback, and schedules an
 * update check 4000 ms later. onPause dismisses both dialogs, sets the static paused flag and
 * cancels the pending check. onResume uses that flag and the AdsState flags to repost the check,
 * restart loading or show the dialog again.
 */
package com.ZenveLia.fastsecureVPNproxy.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Client;
import com.ZenveLia.fastsecureVPNproxy.GetData.API_Interface;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdsDataCallback;
import ads.AdsState;
import ads.FetchRunnable;
import app.ads2.InterstitialManager;
import config.AdConfig;
import app.ads.ConnectClickListener;
import app.ads.SkipClickListener;
import app.ads.SplashContinueClickListener;
import app.ads.SplashDismissListener;
import app.ads.SplashSkipClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import util.Analytics;

public class Act_Splash extends AppCompatActivity {
    /**
     * Static, so it outlives this instance; onPause sets it, the next onResume clears it, and
     * onCreate resets it.
     */
    public static boolean paused = false;
    /**
     * Set to the current activity in onCreate.
     */
    public static Act_Splash instance = null;
    public static String TAG = Act_Splash.class.getName();
    /**
     * Reset to false in onCreate; when onResume finds no network, a true value makes loading go
     * ahead instead of showing the dialog again.
     */
    public static boolean internetReady = false;
    public AlertDialog noInternetDialog;
    public Dialog updateDialog;
    public ImageView logoView;
    public ImageView textView;
    public Handler handler;
    public Runnable delayedRunnable;
    /**
     * True only after dismissNoInternetDialog actually closes a showing dialog; cleared when
     * onResume shows the dialog again.
     */
    public boolean dialogDismissed = false;

    public void showNoInternetDialog() {
        // The dialog is built only in the offline branch of onCreate, so this does nothing while
        // it is null; the isShowing check avoids a second show.
        if (noInternetDialog != null && !noInternetDialog.isShowing()) {
            noInternetDialog.show();
        }
    }

    public final void loadAdsAndProceed() {
        FastestVPNApp.analytics.logEvent("Act_Splash_Start_Intent", new Bundle());
        logoView = findViewById(R.id.logo);
        textView = findViewById(R.id.text);

        Techniques techniques = Techniques.Flash;
        // 100 repeats of a 2000 ms flash keep the logo and text animating for about 200 seconds.
        YoYo.with(techniques).duration(2000).repeat(100).playOn(logoView);
        YoYo.with(techniques).duration(2000).repeat(100).playOn(textView);

        // loading is raised before the fetch starts, so an onResume after an interruption treats
        // the launch as in progress and only reposts the update check.
        AdsState.loading = true;
        AdsState.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        AdsState.firebaseAnalytics.logEvent("AppAds_Fetch_Data", bundle);
        AdsState.fetchRunnable = new FetchRunnable();
        AdsState.handler.post(AdsState.fetchRunnable);
        AdsState.apiInterface = API_Client.Load_AdsId().create(API_Interface.class);
        // The context is assigned before the request body below reads the package name through it.
        AdsState.context = this;

        JSONObject jSONObject = new JSONObject();
        // If the put fails, the error is only printed and the request is still sent with an empty
        // object.
        try {
            jSONObject.put("package_name", AdsState.context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is {"package_name": <this package>} sent as application/json; the reply is
        // handled later by AdsDataCallback, not on this path.
        AdsState.apiInterface.AdsGet_Data(RequestBody.create(MediaType.parse("application/json"), jSONObject.toString())).enqueue(new AdsDataCallback(this));
        // Each call creates a new Handler on the calling thread's looper and a new runnable,
        // replacing the references that onPause cancels.
        handler = new Handler();
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                // AdConfig.appUpdate is read when the check fires, so a value written by the fetch
                // during the delay is seen; any value other than "yes" does nothing.
                if (AdConfig.appUpdate.equals("yes")) {
                    SplashOpenAds.isShowing = true;
                    Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_update_NOW");
                    FastestVPNApp.analytics.logEvent("Act_Splash_AppUpdate_Dialog", new Bundle());
                    updateDialog = new Dialog(Act_Splash.this);
                    updateDialog.setContentView(R.layout.dig_update);
                    updateDialog.getWindow().setGravity(Gravity.CENTER);
                    updateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so back presses and outside taps cannot close it; it stays
                    // until code dismisses it, as onPause does.
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                    // Listeners are attached after show(); the dialog root gets
                    // SplashContinueClickListener and btnUpdateApp gets SplashSkipClickListener,
                    // each holding this activity.
                    updateDialog.findViewById(R.id.lytDialog).setOnClickListener(new SplashContinueClickListener(Act_Splash.this));
                    updateDialog.findViewById(R.id.btnUpdateApp).setOnClickListener(new SplashSkipClickListener(Act_Splash.this));
                }
            }
        };
        handler.postDelayed(delayedRunnable, 4000);
    }

    public boolean isOnline() {
        // Any network that is connected or connecting counts; a null active network means offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back press is only logged and does not leave the
        // splash.
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_onBackPressed");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_splash);
        // These statics outlive earlier splash instances, so every launch resets them before any
        // ad or dialog logic runs.
        SplashOpenAds.isShowing = false;
        SplashOpenAds.skipSplashAd = false;

        instance = Act_Splash.this;
        OpenAds_MyApp.isShowingAd = true;
        paused = false;
        internetReady = false;
        AdsState.adsLoaded = false;

        // Cached ids and interstitial limits are copied from prefs into AdConfig and
        // InterstitialManager only once firsttime_load is set; otherwise they keep whatever values
        // they already hold.
        if (AdConfig.prefs.getBoolean(Act_Splash.this, "firsttime_load")) {
            AdConfig.appOpenId = AdConfig.prefs.getString(Act_Splash.this, "google_appopen");
            AdConfig.appOpenSplashId = AdConfig.prefs.getString(Act_Splash.this, "google_appopensplash");
            AdConfig.interstitialId = AdConfig.prefs.getString(Act_Splash.this, "google_interstitial");
            AdConfig.interstitialConnectId = AdConfig.prefs.getString(Act_Splash.this, "googleInter_Conect");
            AdConfig.interstitialExtraId = AdConfig.prefs.getString(Act_Splash.this, "google_interstitial_extra");
            AdConfig.bannerId = AdConfig.prefs.getString(Act_Splash.this, "google_banner");
            AdConfig.bannerExtraId = AdConfig.prefs.getString(Act_Splash.this, "google_banner_extra");
            AdConfig.nativeId = AdConfig.prefs.getString(Act_Splash.this, "google_native");
            AdConfig.nativeExtraId = AdConfig.prefs.getString(Act_Splash.this, "google_native_extra");
            AdConfig.nativeBannerId = AdConfig.prefs.getString(Act_Splash.this, "google_native_banner");
            AdConfig.nativeBannerExtraId = AdConfig.prefs.getString(Act_Splash.this, "google_native_banner_extra");

            InterstitialManager.maxShowCount = AdConfig.prefs.getInt(Act_Splash.this, "ginter_max_inter_ads_show");
            InterstitialManager.requestThreshold = AdConfig.prefs.getInt(Act_Splash.this, "ginter_gapbetweentwointer");  // gap b/w the interaction
            InterstitialManager.cooldownMillis = AdConfig.prefs.getInt(Act_Splash.this, "ginter_CountDownTimer");   // countdown timer before interaction

            // The stored "firsttime" flag is copied into adShown.
            InterstitialManager.adShown = AdConfig.prefs.getBoolean(Act_Splash.this, "firsttime");
        }

        // Any connected or connecting network counts, Ethernet and a VPN as well as Wi-Fi or mobile.
        if (isOnline()) {
            FastestVPNApp.analytics.logEvent("Act_Splash_Is_Online", new Bundle());
            loadAdsAndProceed();
        } else {
            FastestVPNApp.analytics.logEvent("Act_Splash_Internet_dialog", new Bundle());

            // Inflating against the content root with attachToRoot false resolves layout params
            // while leaving the view for the dialog to own.
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dig_no_intenrt, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            noInternetDialog = builder.create();
            Button buttonOk = dialogView.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new ConnectClickListener(Act_Splash.this));

            Button buttonSkip = dialogView.findViewById(R.id.skip);
            buttonSkip.setOnClickListener(new SkipClickListener(Act_Splash.this));

            // The dismiss listener fires on every dismissal, including the one made by onPause.
            noInternetDialog.setOnDismissListener(new SplashDismissListener(Act_Splash.this));
            showNoInternetDialog();
            Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_Is_offline");
        }
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_onDestroy");
        // Clears the static app-open ad reference so a static field does not keep the ad object
        // after this screen is destroyed.
        SplashOpenAds.appOpenAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_onPause");

        // Both dialogs are closed on pause; the no-internet dialog may be shown again by onResume.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        dismissNoInternetDialog();

        paused = true;
        // Guarded because the handler and runnable stay null when loadAdsAndProceed never ran, as
        // on an offline launch.
        if (handler != null && delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(FastestVPNApp.analytics, "Act_Splash_onResume");
        // Nothing happens on the first resume after onCreate; the branches below run only after a
        // pause.
        if (paused) {
            paused = false;
            // A null handler means loadAdsAndProceed() never ran, so it starts fully; otherwise,
            // loaded or still loading, only the update check is reposted, 3000 ms instead of the
            // first 4000 ms.
            if (AdsState.adsLoaded || AdsState.loading) {
                if (handler != null && delayedRunnable != null) {
                    handler.postDelayed(delayedRunnable, 3000);
                } else {
                    loadAdsAndProceed();
                }
            } else {
                // Neither loaded nor loading: if the network is back, the dialog is removed and
                // loading starts; offline with internetReady false, the dialog is shown again.
                if (isOnline()) {
                    dismissNoInternetDialog();
                    loadAdsAndProceed();
                } else if (!internetReady) {
                    dialogDismissed = false;
                    showNoInternetDialog();
                } else {
                    dismissNoInternetDialog();
                    loadAdsAndProceed();
                }
            }
        }
    }

    /**
     * dialogDismissed is set only when a showing dialog is actually closed, not on calls that find
     * it hidden or null.
     */
    public void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
            dialogDismissed = true;
        }
    }

    public void openPrivacyPolicy() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The target is AdConfig.redirectUrl, read when this method is called.
            intent.setData(Uri.parse(AdConfig.redirectUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String url = AdConfig.redirectUrl;
            // The fallback builds a selector for the app-browser category with the same URL; this
            // second start sits outside the try, so its exception is not caught here.
            final Intent intent = Intent.makeMainSelectorActivity(
                    Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
            intent.setData(Uri.parse(url));

            startActivity(intent);
        }
    }
}
