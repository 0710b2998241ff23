package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start;

public class RateClickListener implements View.OnClickListener {

    public final Act_Start activity;

    /**
     * A RateClickListener class that handles the rate button click event.
     *
     * @param activity the reference to the Act_Start activity
     */
    public RateClickListener(Act_Start activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        // Open the store page of the app
        Context context = activity;
        // Built from this app's own package name, so the link needs no edit if the package
        // changes.
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The listing opens in its own task. If no app can view the URI, startActivity throws
        // ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
