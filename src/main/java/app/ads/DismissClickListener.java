package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;

public class DismissClickListener implements View.OnClickListener {

    public final Act_Start activity;

    /**
     * A DismissClickListener class that handles the dismiss button click event.
     *
     * @param activity the reference to the Act_Start activity
     */
    public DismissClickListener(Act_Start activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only closes the exit dialog. The user stays on Act_Start, unlike ExitClickListener,
        // which finishes the task.
        activity.exitDialog.dismiss();
    }
}
