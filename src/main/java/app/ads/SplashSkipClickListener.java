package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;

/**
 * Update in the update dialog: the update link opens; the dialog stays, as it is not cancelable.
 */
public class SplashSkipClickListener implements View.OnClickListener {

    public final Act_Splash activity;

    public SplashSkipClickListener(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPrivacyPolicy();
    }
}
