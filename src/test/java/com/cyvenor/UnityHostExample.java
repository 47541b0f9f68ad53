/*
 * Drives UnityWrapper through one full session the way a host game would, on a Robolectric
 * activity, and prints Exchanger's log output to standard output. The handler name, application
 * code, orientation, test mode and prelude config come from system properties, each with a
 * default.
 */
package com.cyvenor;

import static java.lang.System.getProperty;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays Unity's part (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityWrapper.setHandlerName(getProperty("handler", "ExchangerHandler"));
        // Before start, the first call reports that showing is not possible, and the second waits
        // until start shows it.
        UnityWrapper.showFullScreen(true, true);
        UnityWrapper.showFullScreen(true, false);
        UnityWrapper.start(getProperty("code", "DEMO"), Integer.getInteger("orientation", 0),
                Boolean.parseBoolean(getProperty("testMode", "true")));
        close();
        UnityWrapper.showFinishScreen(true, false);
        close();
        UnityWrapper.showPrelude(true, getProperty("config", "{\"text\":\"Loading\"}"));
        UnityWrapper.dismissPrelude();
        idleMainLooper();
        System.out.println("Platform: " + UnityWrapper.getPlatform());
    }

    private static void close() {
        // Clicks the close button of the newest dialog, then runs queued main-thread work so the
        // dismiss callback arrives.
        getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleMainLooper();
    }

}
