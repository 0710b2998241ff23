package app.ads;

import android.content.Intent;
import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;
import com.ZenveLia.fastsecureVPNproxy.Advertise.SplashOpenAds;

/**
 * Continue in the update dialog: the dialog closes and the app goes on to Act_Start.
 */
public class SplashContinueClickListener implements View.OnClickListener {

    public final Act_Splash activity;

    public SplashContinueClickListener(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateDialog.dismiss();
        SplashOpenAds.skipSplashAd = true;
        activity.startActivity(new Intent(activity, Act_Start.class));
        activity.finish();
    }
}
