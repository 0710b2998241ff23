/*
 * Swaps each newly loaded native ad into Act_Start, destroying the ad it replaces before showIn
 * draws the new one.
 */
package app.ads;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Puts the loaded native ad of Act_Start's exit dialog into its placeholder.
 */
public class StartNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Act_Start activity;

    public StartNativeAdLoadedListener(Act_Start activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // The field is null on the first load; each later load releases the ad it replaces so that
        // ad is not held on.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        MainNativeAdLoadedListener.showIn(activity, activity.adPlaceHolder, ad);
    }
}
