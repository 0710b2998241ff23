// Stand-in for Google Mobile Ads (not served here): shared load/show logic of the stand-in ad types.
package com.google.android.gms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private StandInAds() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Answers later on the main looper: onLoaded with the ad, or onFailed for a null/empty unit id. */
    public static void load(String adUnitId, AdRequest request,
                            Consumer<NativeAd> onLoaded, Consumer<LoadAdError> onFailed) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", DOMAIN));
            } else {
                onLoaded.accept(makeAd(adUnitId, request));
            }
        });
    }

    /** Posts shown, then dismissed; the callback is read at dispatch time. */
    public static void show(Supplier<FullScreenContentCallback> callback) {
        // Unlike a real full-screen ad, which stays until the user closes it, dismissal is posted
        // right after shown, with no user action.
        post(() -> {
            FullScreenContentCallback cb = callback.get();
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
            }
        });
        post(() -> {
            FullScreenContentCallback cb = callback.get();
            if (cb != null) {
                cb.onAdDismissedFullScreenContent();
            }
        });
    }

    private static NativeAd makeAd(String adUnitId, AdRequest request) {
        Bundle extras = request == null ? null : request.getNetworkExtrasBundle(AdMobAdapter.class);
        String rating = extras == null ? null : extras.getString("max_ad_content_rating");
        String body = rating == null ? "Ad" : "Ad, content rating " + rating;
        Drawable icon = new ColorDrawable(0xFF2E7D32);
        return new NativeAd(adUnitId, body, "Open", new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return icon;
            }
        });
    }
}
