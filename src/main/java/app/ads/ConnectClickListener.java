/*
 * Retry handler for Act_Splash: when online it closes the dialog and starts ad loading; offline it
 * only shows a toast.
 */
package app.ads;

import android.view.View;
import android.widget.Toast;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Splash;

public class ConnectClickListener implements View.OnClickListener {

    public final Act_Splash activity;

    public ConnectClickListener(Act_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isOnline()) {
            // Set before the dismiss so that, if SplashDismissListener fires, it sees true and
            // does not call loadAdsAndProceed a second time.
            activity.dialogDismissed = true;
            activity.dismissNoInternetDialog();
            activity.loadAdsAndProceed();
        } else {
            Toast.makeText(activity, "Please Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
