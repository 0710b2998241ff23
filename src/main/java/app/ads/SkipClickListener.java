/*
 * Skip handler for Act_Splash: it sets the static internetReady flag, closes the dialog and starts
 * ad loading without any online check.
 */
package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;

public class SkipClickListener implements View.OnClickListener {

    public final Act_Splash activity;

    public SkipClickListener(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Act_Splash.internetReady = true;
        activity.dismissNoInternetDialog();
        activity.loadAdsAndProceed();
    }
}
