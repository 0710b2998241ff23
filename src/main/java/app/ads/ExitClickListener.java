package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;

public class ExitClickListener implements View.OnClickListener {

    public final Act_Start activity;

    /**
     * A ExitClickListener class that handles the exit button click event.
     *
     * @param activity the reference to the Act_Start activity
     */
    public ExitClickListener(Act_Start activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finishing so it is not left attached to a finishing
        // activity. finishAffinity also closes the activities below in the task.
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
