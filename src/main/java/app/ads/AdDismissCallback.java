package app.ads;

import android.content.Intent;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Start$AdLoader$AdTask;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The loading dialog closes once the ad shows. Act_Main starts whether the ad is dismissed or
 * fails to show.
 */
public class AdDismissCallback extends FullScreenContentCallback {

    public final Act_Start$AdLoader$AdTask host;

    public AdDismissCallback(Act_Start$AdLoader$AdTask host) {
        this.host = host;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        host.val$dialog.dismiss();
        Intent intent1 = new Intent(host.this$1.this$0, Act_Main.class);
        host.this$1.this$0.startActivity(intent1);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show still opens Act_Main, so the app does not stay on the start screen.
        host.val$dialog.dismiss();
        Intent intent = new Intent(host.this$1.this$0, Act_Main.class);
        host.this$1.this$0.startActivity(intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        host.val$dialog.dismiss();
    }
}
