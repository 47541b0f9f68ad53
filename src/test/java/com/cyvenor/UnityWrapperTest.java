/*
 * Checks the messages UnityWrapper sends to the Unity handler, read back from the log tag "Unity",
 * and the dialogs it shows. Methods run in name order and Exchanger's static state carries over,
 * so a and b run before start and c and d run after it.
 */
package com.cyvenor;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Exchanger's state lives on between methods: those before start come first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnityWrapperTest {

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with handler G, and c switches it to check which name a later callback
        // uses.
        UnityWrapper.setHandlerName("G");
    }

    /** What reached Unity, once the main looper idles */
    private static List<String> sent() {
        // Posted main-thread work runs first, so callbacks queued by the UI have been logged.
        idleMainLooper();
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void a_prelude() {
        UnityWrapper.showPrelude(true, "{\"text\":\"Loading\"}");
        assertEquals("Loading", text(getLatestDialog()));
        UnityWrapper.dismissPrelude();
        assertEquals(List.of("G.ExchangerListenerOnShow()", "G.ExchangerListenerOnDismiss(1)"), sent());
        UnityWrapper.showPrelude(true, "Loading");
        // The index is 2 because this test's two earlier messages stay in the log; "Loading" is
        // not JSON, so the config is null and reason 2 follows.
        assertEquals("G.ExchangerListenerOnShowNotPossible(2)", sent().get(2));
    }

    @Test
    public void b_beforeStart() {
        UnityWrapper.showFullScreen(true, true);
        UnityWrapper.showFinishScreen(true, true);
        UnityWrapper.showFullScreen(true, false);
        // None of the three calls shows a dialog before start; the waiting one appears only once
        // start replays it.
        assertNull(getLatestDialog());
        UnityWrapper.start("APP", 0, false);
        assertEquals(List.of("G.ExchangerListenerOnShowNotPossible(1)", "G.ExchangerListenerOnShowNotPossibleOnFinish(1)",
                "G.ExchangerListenerOnStartWaiting()", "G.ExchangerListenerOnShow()"), sent());
    }

    @Test
    public void c_fullScreen() {
        UnityWrapper.start("APP", 0, true);
        UnityWrapper.showFullScreen(true, true);
        assertEquals(0, UnityPlayer.currentActivity.getRequestedOrientation());
        assertEquals("Test mode\nAPP", text(getLatestDialog()));
        UnityWrapper.setHandlerName("O");
        // The dismiss message goes to O, so the handler name is read when the callback fires, not
        // when the screen opened.
        getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(List.of("G.ExchangerListenerOnShow()", "O.ExchangerListenerOnDismiss(0)"), sent());
    }

    @Test
    public void d_noListener() {
        UnityWrapper.showFinishScreen(false, true);
        assertTrue(getLatestDialog().isShowing());
        getLatestDialog().findViewById(android.R.id.button1).performClick();
        // With no listener nothing reaches Unity, even though the dialog showed and closed.
        assertEquals(List.of(), sent());
    }

}
