package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;

/**
 * Exit in Act_Main's exit dialog: the dialog closes and the whole task finishes.
 */
public class MainExitClickListener implements View.OnClickListener {

    public final Act_Main activity;

    public MainExitClickListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
