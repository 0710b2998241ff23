/*
 * Ad callback that closes the dialog passed in and then moves from Act_Start to Act_Main. The
 * shown callback only dismisses the dialog, so navigation waits until the ad is closed.
 */
package app.ads;

import android.app.Dialog;
import android.content.Intent;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdDismissCallback extends FullScreenContentCallback {

    public final Dialog dialog;
    public final Act_Start activity;

    public AdDismissCallback(Dialog dialog, Act_Start activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        dialog.dismiss();
        Intent intent1 = new Intent(activity, Act_Main.class);
        activity.startActivity(intent1);
    }

    /**
     * A failed show takes the same path as a dismissal, so the user still reaches Act_Main without
     * seeing the ad.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        dialog.dismiss();
        Intent intent = new Intent(activity, Act_Main.class);
        activity.startActivity(intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        dialog.dismiss();
    }
}
