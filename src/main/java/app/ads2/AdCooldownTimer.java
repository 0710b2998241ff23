/*
 * Runs a countdown after an interstitial closes; when it finishes it logs an analytics event and
 * clears the shared cooldown flag, so that InterstitialManager.shouldShowAd can approve ads again.
 */
package app.ads2;

import android.os.CountDownTimer;

import com.ZenveLia.fastsecureVPNproxy.FastestVPNApp;
import util.Analytics;

public class AdCooldownTimer extends CountDownTimer {

    public AdCooldownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Analytics.logEvent(FastestVPNApp.analytics, "Ad_Timestop");
        InterstitialManager.cooldownActive = false;

    }
}
