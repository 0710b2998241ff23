// Stand-in for Google Mobile Ads (not served here): SDK initialisation.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on a later main-looper turn with no SDK setup.
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
