/*
 * Tracks the display of the app-open ad for OpenAds_MyApp through the shared isShowingAd flag.
 * Dismissal drops the used ad and calls fetchAd on the held instance to request a fresh one.
 */
package app.ads2;

import com.ZenveLia.fastsecureVPNproxy.Advertise.OpenAds_MyApp;
import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import util.Analytics;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final OpenAds_MyApp openAds;

    public AppOpenAdCallback(OpenAds_MyApp openAds) {
        this.openAds = openAds;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Analytics.logEvent(FastestVPNApp.analytics, "AppOpen_onAdDismissed");
        // An app-open ad can be shown only once, so the reference is dropped before the new fetch.
        OpenAds_MyApp.appOpenAd = null;
        OpenAds_MyApp.isShowingAd = false;
        openAds.fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Analytics.logEvent(FastestVPNApp.analytics, "AppOpen_onAdFailedToShow__"+ adError.getCode());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Analytics.logEvent(FastestVPNApp.analytics, "AppOpen_onAdShowed");
        OpenAds_MyApp.isShowingAd = true;
    }
}
