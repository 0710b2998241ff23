package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.R;

/**
 * Asks the user to rate the app. A rating opens the store page and stores "rateus" in the
 * default prefs, so the dialog is not offered again; "Not now" only closes it.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dig_rating);
        ((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("rateus", true).apply();
            dismiss();
            Act_Main.openPlayStore(activity);
        });
        findViewById(R.id.rating_close).setOnClickListener(v -> dismiss());
    }
}
