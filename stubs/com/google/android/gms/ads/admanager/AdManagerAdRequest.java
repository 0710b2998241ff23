// Stand-in for Google Mobile Ads (not served here): Ad Manager flavour of AdRequest.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

public class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Map<Class<?>, Bundle> extras) {
        super(extras);
    }

    /**
     * Only network extras here; the library's builder also takes custom targeting.
     */
    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras.put(adapterClass, extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(extras);
        }
    }
}
