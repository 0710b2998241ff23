/*
 * Swaps each newly loaded native ad into the settings screen, destroying the ad it replaces.
 */
package app.ads;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Setting;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Puts the loaded native ad of the settings screen into its placeholder.
 */
public class SettingNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Act_Setting activity;

    public SettingNativeAdLoadedListener(Act_Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // The field is null on the first load; destroying the previous ad first means only the
        // newest one is kept in activity.nativeAd.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        MainNativeAdLoadedListener.showIn(activity, activity.adPlaceholder, ad);
    }
}
