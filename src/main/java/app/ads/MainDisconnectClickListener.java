package app.ads;

import android.app.Dialog;
import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;

/**
 * "Yes" in the disconnect dialog: the VPN stops and the disconnected screen opens.
 */
public class MainDisconnectClickListener implements View.OnClickListener {

    public final Act_Main activity;
    public final Dialog dialog;

    public MainDisconnectClickListener(Act_Main activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.onDisconnectConfirmed(dialog);
    }
}
