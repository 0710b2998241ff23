package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Puts the loaded native ad of Act_Main's exit dialog into its placeholder. showIn does the same
 * for the other screens' listeners.
 */
public class MainNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final Act_Main activity;

    public MainNativeAdLoadedListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        if (activity.dialogNativeAd != null) {
            activity.dialogNativeAd.destroy();
        }
        activity.dialogNativeAd = ad;
        showIn(activity, activity.adPlaceholderFrame, ad);
    }

    /**
     * Binds the ad to a new native ad view, as Act_Server does, which then replaces what the
     * placeholder held.
     */
    public static void showIn(Activity activity, FrameLayout placeholder, NativeAd ad) {
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gle_native_banner, null);
        Act_Server.populateUnifiedNativeAdView(ad, adView);
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
