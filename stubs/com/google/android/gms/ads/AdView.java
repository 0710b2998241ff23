// Stand-in for Google Mobile Ads (not served here): a banner that shows a plain text ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the library, no ad size is checked or used; a local text view replaces a fetched
     * banner.
     */
    public void loadAd(AdRequest request) {
        StandInAds.load(adUnitId, request, ad -> {
            TextView text = new TextView(getContext());
            text.setText("Ad: " + ad.getHeadline());
            text.setTextColor(0xFF212121);
            text.setBackgroundColor(0xFFE8F5E9);
            removeAllViews();
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
