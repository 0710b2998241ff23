package ads;

import android.os.Bundle;

/**
 * Marks the start of an ad-settings fetch, whose duration AdsDataCallback logs.
 */
public class FetchRunnable implements Runnable {

    @Override
    public void run() {
        AdsState.fetchStart = System.currentTimeMillis();
        AdsState.firebaseAnalytics.logEvent("AppAds_Fetch_Start", new Bundle());
    }
}
