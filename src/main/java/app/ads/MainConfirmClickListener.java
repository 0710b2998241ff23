package app.ads;

import android.app.Dialog;
import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;

/**
 * "No" in the disconnect dialog: the dialog closes and the VPN stays connected.
 */
public class MainConfirmClickListener implements View.OnClickListener {

    public final Act_Main activity;
    public final Dialog dialog;

    public MainConfirmClickListener(Act_Main activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
