package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;

/**
 * The cancel icon of Act_Main's exit dialog: only the dialog closes.
 */
public class MainDismissClickListener implements View.OnClickListener {

    public final Act_Main activity;

    public MainDismissClickListener(Act_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
