package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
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
     * Binds the ad's headline, body, call to action and icon to a new native ad view, which then
     * replaces what the placeholder held.
     */
    public static void showIn(Activity activity, FrameLayout placeholder, NativeAd ad) {
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.gle_native_banner, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        adView.getBodyView().setVisibility(ad.getBody() == null ? View.INVISIBLE : View.VISIBLE);
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        adView.getCallToActionView().setVisibility(ad.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }
        adView.setNativeAd(ad);
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
