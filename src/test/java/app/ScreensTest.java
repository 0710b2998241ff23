/*
 * Opens single screens directly through one AppHarness per test and checks what their clicks start
 * and show. It covers the settings screen's share, rate and privacy intents and its back button,
 * the connect screen's timed rating animation, and the disconnect screen's session texts and
 * rating dialog. Session values are set through static AdConfig fields before a screen opens, and
 * rating state is read from the default SharedPreferences.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZenveLia.fastsecureVPNproxy.Activity.*;
import com.ZenveLia.fastsecureVPNproxy.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import config.AdConfig;
import dialog.RatingDialog;
import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Store page prefix; appending the package name forms the app's listing address.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    AppHarness harness;

    /**
     * Creates the harness on first use and then reuses it, so every screen opened in one test
     * shares its records.
     */
    Activity open(Class<?> screen) throws Exception {
        harness = harness == null ? new AppHarness() : harness;
        return harness.open(new Intent(harness.app, screen));
    }

    /**
     * Returns the newest entry of harness.started, read after harness.follow() so it holds what
     * the last click started.
     */
    Intent lastStarted() {
        harness.follow();
        return harness.started.get(harness.started.size() - 1);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingSharesRatesOpensPrivacyAndGoesBack() throws Exception {
        Activity screen = open(Act_Setting.class);
        screen.findViewById(R.id.share_app).performClick();
        // Sharing goes through a chooser, so the actual share intent sits in its EXTRA_INTENT.
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the share message, a blank line, then the store prefix followed by this
        // package name.
        assertEquals(screen.getString(R.string.appsndmsg) + "\n\n" + STORE + screen.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.rate_us).performClick();
        assertEquals(STORE + screen.getPackageName(), lastStarted().getDataString());
        screen.findViewById(R.id.privacypolicy).performClick();
        // The privacy entry starts an ACTION_VIEW intent with an https scheme.
        assertEquals(List.of(Intent.ACTION_VIEW, "https"), List.of(lastStarted().getAction(), lastStarted().getScheme()));
        screen.findViewById(R.id.icbak).performClick();
        // The back icon finishes the screen, which leaves the harness with no open screens.
        assertTrue(harness.runUntil(() -> harness.screens.isEmpty(), 5));
    }

    @Test
    public void connectShowsTheCountryAndHidesTheRatingAfterFiveSeconds() throws Exception {
        AdConfig.countryName = "Germany";
        Activity screen = open(Act_Connect.class);
        assertEquals("Germany", text(screen, R.id.con_countryname));
        View rating = screen.findViewById(R.id.lottie_rating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        // 5100 ms is just past the five seconds after which the rating animation must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(View.GONE, rating.getVisibility());
    }

    /** Visits the screen until one visit is counted; returns the rating dialog that visit showed. */
    RatingDialog countedVisit(SharedPreferences prefs) throws Exception {
        int before = prefs.getInt("counter", 0);
        // Allows up to 60 visits, because the shown code expects some visits not to raise the
        // counter.
        for (int i = 0; i < 60; i++) {
            int shown = ShadowDialog.getShownDialogs().size();
            open(Act_DisConnect.class);
            // Only a dialog shown during this visit counts, detected by growth of the shown-dialog
            // list.
            Object dialog = ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
            RatingDialog rating = dialog instanceof RatingDialog ? (RatingDialog) dialog : null;
            if (prefs.getInt("counter", 0) == before + 1) {
                return rating;
            }
            // A visit that is not counted must show no rating dialog.
            assertNull(rating);
        }
        throw new AssertionError("no visit was counted");
    }

    @Test
    public void disconnectShowsTheSessionAndOffersRatingOncePerSessionUntilRated() throws Exception {
        AdConfig.countryName = "Germany";
        AdConfig.durationText = "00:01:05";
        AdConfig.downloadText = "1.2 MB";
        AdConfig.uploadText = "300 KB";
        Activity screen = open(Act_DisConnect.class);
        assertEquals(List.of("Germany", "00:01:05", "1.2 MB", "300 KB"), List.of(text(screen, R.id.discon_countryname),
                text(screen, R.id.discon_duration), text(screen, R.id.discon_download), text(screen, R.id.discon_upload)));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(harness.app);
        // The counter starts at 0; the first two counted visits show nothing, and the third shows
        // the dialog.
        prefs.edit().putInt("counter", 0).commit();
        assertNull(countedVisit(prefs));
        assertNull(countedVisit(prefs));
        RatingDialog dialog = countedVisit(prefs);
        assertTrue(dialog.isShowing());
        // Closing hides the dialog without setting rateus, and the next counted visit in the same
        // session shows none.
        dialog.findViewById(R.id.rating_close).performClick();
        assertFalse(dialog.isShowing() || prefs.getBoolean("rateus", false));
        assertNull(countedVisit(prefs));

        // Clearing sessionActive starts a new session, so a counted visit offers the rating dialog
        // again.
        Act_Main.sessionActive = false;
        dialog = countedVisit(prefs);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("rateus", false));
        assertEquals(STORE + harness.app.getPackageName(), lastStarted().getDataString());
        // Once the app is rated, even a new session shows no dialog.
        Act_Main.sessionActive = false;
        assertNull(countedVisit(prefs));
    }
}
