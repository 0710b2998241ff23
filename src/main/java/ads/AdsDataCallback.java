/*
 * Handles the reply of the ad-settings request. A successful reply's data object is written to
 * prefs and copied into AdConfig and InterstitialManager. Then, success or not, proceed ends the
 * fetch state in AdsState, logs how long the fetch took, and sends the splash either to Act_Start
 * or to the app-open ad. A body that is not JSON or has no data object is only printed, and the
 * flow still proceeds.
 */
package ads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.ads2.InterstitialManager;
import config.AdConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the fetched ad settings into AdConfig and into prefs, under the keys Act_Splash restores,
 * then moves the splash on. A failed fetch moves on with the cached settings.
 */
public class AdsDataCallback implements Callback<String> {
    public final Act_Splash activity;

    public AdsDataCallback(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.isSuccessful()) {
                store(new JSONObject(response.body()).getJSONObject("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response code goes into the event name: a 200 reply logs AppAds_Fetch_Done_200, and
        // a 404 reply logs AppAds_Fetch_Done_404.
        proceed("AppAds_Fetch_Done_" + response.code());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        proceed("AppAds_Fetch_Failed");
    }

    public void store(JSONObject data) throws JSONException {
        SharedPreferences.Editor editor = AdConfig.prefs.of(activity).edit();
        // Each value is stored by its JSON type: 5 as an int, true as a boolean, and anything
        // else, such as 1.5 or a nested object, as its string form.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        // commit writes synchronously, so the prefs already hold the new values before the fields
        // below are set and before proceed navigates.
        editor.putBoolean("firsttime_load", true).commit();

        // optString gives an empty string for a missing key, which leaves that ad unit id empty.
        AdConfig.appOpenId = data.optString("google_appopen");
        AdConfig.appOpenSplashId = data.optString("google_appopensplash");
        AdConfig.interstitialId = data.optString("google_interstitial");
        AdConfig.interstitialConnectId = data.optString("googleInter_Conect");
        AdConfig.interstitialExtraId = data.optString("google_interstitial_extra");
        AdConfig.bannerId = data.optString("google_banner");
        AdConfig.bannerExtraId = data.optString("google_banner_extra");
        AdConfig.nativeId = data.optString("google_native");
        AdConfig.nativeExtraId = data.optString("google_native_extra");
        AdConfig.nativeBannerId = data.optString("google_native_banner");
        AdConfig.nativeBannerExtraId = data.optString("google_native_banner_extra");
        // A missing count or timing becomes 0, and a missing firsttime becomes false.
        InterstitialManager.maxShowCount = data.optInt("ginter_max_inter_ads_show");
        InterstitialManager.requestThreshold = data.optInt("ginter_gapbetweentwointer");
        InterstitialManager.cooldownMillis = data.optInt("ginter_CountDownTimer");
        InterstitialManager.adShown = data.optBoolean("firsttime");
        AdConfig.appUpdate = data.optString("app_update", "no");
        AdConfig.splashAdFlag = data.optString("splash_ad", "no");
        AdConfig.redirectUrl = data.optString("redirect_url");
    }

    /**
     * With an update to offer, the update dialog leads on. Otherwise the splash app-open ad does,
     * unless the settings turn it off.
     */
    public void proceed(String event) {
        AdsState.loading = false;
        AdsState.adsLoaded = true;
        Bundle bundle = new Bundle();
        // fetchStart is set by FetchRunnable when the fetch begins, so the bundle carries the
        // elapsed milliseconds.
        bundle.putLong("millis", System.currentTimeMillis() - AdsState.fetchStart);
        AdsState.firebaseAnalytics.logEvent(event, bundle);
        // When an update is offered or the splash is already finishing, this method does no
        // navigation.
        if (AdConfig.appUpdate.equals("yes") || activity.isFinishing()) {
            return;
        }
        // matches takes a regex that must cover the whole string, so only exactly yes goes
        // straight to Act_Start with skipSplashAd set. Any other value shows the app-open ad, and
        // a SplashOpenAds is constructed first when there is no instance.
        if (AdConfig.splashAdFlag.matches("yes")) {
            SplashOpenAds.skipSplashAd = true;
            activity.startActivity(new Intent(activity, Act_Start.class));
            activity.finish();
        } else {
            if (SplashOpenAds.instance == null) {
                new SplashOpenAds(activity.getApplication());
            }
            SplashOpenAds.showAd(activity);
        }
    }
}
