/*
 * Click listener that forwards a view click to the activity's onBackPressed, so the button runs
 * the same code as Back.
 */
package app.ads;

import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;

public class BackClickListener implements View.OnClickListener {

    public final Act_Server activity;

    public BackClickListener(Act_Server activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
