package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;

/**
 * Rate in Act_Main's exit dialog: the dialog closes and the app's store page opens.
 */
public class MainCloseClickListener implements View.OnClickListener {

    public final Act_Main activity;

    public MainCloseClickListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        Act_Main.openPlayStore(activity);
    }
}
