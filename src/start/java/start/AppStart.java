/*
 * Launches the app through AppHarness and watches it with no input. Whenever the top activity or
 * the latest still-showing dialog changes, the new screen gets the next number, its view tree is
 * saved as a PNG under target/screens and its texts are printed. The run ends once 8 quiet seconds
 * pass with no change.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start command: the app from its launcher, following the screens that it opens by itself.
 * Each screen's class and visible texts are printed and its picture saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness harness = new AppHarness();
        System.out.println("Backend stand-in at " + harness.backend.baseUrl());
        Activity shown = harness.launch();
        Dialog dialog = null;
        int count = 0;
        // Each change resets this deadline, so the loop stops only after a full 8 seconds without
        // a new screen.
        long quietUntil = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < quietUntil) {
            Activity top = harness.top();
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dismissed dialog counts as none, so its closing is seen as a return to the bare
            // activity.
            if (latest != null && !latest.isShowing()) {
                latest = null;
            }
            // count == 0 records the launched screen on the first pass, even when top is the same
            // activity that launch() returned.
            if (count == 0 || top != shown || latest != dialog) {
                shown = top;
                dialog = latest;
                show(++count, top, dialog);
                quietUntil = System.currentTimeMillis() + 8000;
            }
            // The condition never holds, so the call runs for its whole limit of 1 before the next
            // check.
            harness.runUntil(() -> false, 1);
        }
        System.out.println("No further screen opened by itself; the app rests on " + shown.getClass().getSimpleName());
    }

    private static void show(int count, Activity activity, Dialog dialog) throws Exception {
        // A showing dialog is pictured from its own window but named after the activity beneath
        // it; for example, the fourth change with a dialog writes 4_<activity>_dialog.png.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName() + (dialog != null ? "_dialog" : "");
        File file = new File("target/screens/" + count + "_" + name + ".png");
        AppHarness.save(root, file);
        System.out.println("Screen " + count + ": " + name + " " + AppHarness.texts(root) + " -> " + file);
    }
}
