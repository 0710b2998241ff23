/*
 * Dismiss listener for the Act_Splash dialog that acts only while dialogDismissed is false;
 * ConnectClickListener sets it true before dismissing. When online it proceeds at once. Offline,
 * it schedules a recheck three seconds later, which proceeds or shows the dialog again. The
 * handler and runnable are created once and kept on the activity for reuse.
 */
package app.ads;

import android.content.DialogInterface;
import android.os.Handler;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;

public class SplashDismissListener implements DialogInterface.OnDismissListener {

    public final Act_Splash activity;

    public SplashDismissListener(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.dialogDismissed) {
            activity.dialogDismissed = false;
            if (activity.isOnline()) {
                activity.loadAdsAndProceed();
            } else {
                if (activity.handler == null || activity.delayedRunnable == null) {
                    activity.handler = new Handler();
                    activity.delayedRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isOnline()) {
                                activity.loadAdsAndProceed();
                            } else {
                                // The finishing check keeps the dialog from being shown on an
                                // activity that is already closing.
                                if (!activity.isFinishing()) {
                                    activity.showNoInternetDialog();
                                }
                            }
                        }
                    };
                }
                activity.handler.postDelayed(activity.delayedRunnable, 3000);
            }
        }
    }
}
