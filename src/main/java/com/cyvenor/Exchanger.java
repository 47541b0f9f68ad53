/*
 * Shows full-screen dialogs for the placeholder: full and finish screens need start first, while
 * the prelude does not. start records the placeholder text, which also marks it as started, and
 * then replays the screens queued in waiting. Every dialog is built on the UI thread by show,
 * which reports show and dismiss to an optional ExchangerListener. Requests that cannot be shown
 * go to showNotPossible with a reason code.
 */
package com.cyvenor;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cyvenor Exchanger screens, with a placeholder where the ad network's promoted app goes.
 */
public class Exchanger {

    /** Tag for debug logging purposes */
    public static final String LOG_TAG = "ExchangerSDK";

    /** Placeholder text, null until start; in test mode it names the application code */
    private static String placeholder;

    /** Screens requested before start, in request order */
    private static final List<Runnable> waiting = new ArrayList<>();

    /** Prelude shown last */
    private static Dialog prelude;

    /** Start Cyvenor Exchanger and show the screens that wait for it. */
    public static void start(Activity activity, String applicationCode, int orientation, boolean testMode) {
        // showScreen treats a non-null placeholder as started; outside test mode it is the empty
        // string, so those screens show no text.
        placeholder = testMode ? "Test mode\n" + applicationCode : "";
        activity.runOnUiThread(() -> activity.setRequestedOrientation(orientation));
        // Each queued request calls showScreen with noWait true, and since placeholder is now set,
        // each one shows.
        waiting.forEach(Runnable::run);
        // Clearing stops a later start from showing the same screens again.
        waiting.clear();
    }

    public static void showFullScreen(Activity activity, ExchangerListener listener, boolean noWait) {
        showScreen(activity, listener, noWait, 0xFF154C9E);
    }

    public static void showFinishScreen(Activity activity, ExchangerListener listener, boolean noWait) {
        showScreen(activity, listener, noWait, 0xFF1B6E2E);
    }

    /** Show the prelude until dismissPrelude; it needs no start. */
    public static void showPrelude(Activity activity, ExchangerListener listener, ExchangerPreludeConfig config) {
        if (config == null) {
            showNotPossible(activity, listener, 2);
        } else {
            // State 1 gives no close button and a non-cancelable dialog, so only dismissPrelude,
            // through the stored prelude, can close it.
            activity.runOnUiThread(() -> prelude = show(activity, listener, 0xFF5B2A86, config.text, 1));
        }
    }

    public static void dismissPrelude() {
        if (prelude != null) {
            prelude.dismiss();
        }
    }

    private static void showScreen(Activity activity, ExchangerListener listener, boolean noWait, int colour) {
        if (placeholder != null) {
            activity.runOnUiThread(() -> show(activity, listener, colour, placeholder, 0));
        } else if (noWait) {
            showNotPossible(activity, listener, 1);
        } else {
            if (listener != null) {
                listener.onStartWaiting(activity);
            }
            // The queued retry passes noWait true and runs only from start, after placeholder is
            // set.
            waiting.add(() -> showScreen(activity, listener, true, colour));
        }
    }

    private static void showNotPossible(Activity activity, ExchangerListener listener, int reason) {
        // A warning is logged only when there is no listener or onShowNotPossible returns false.
        if (listener == null || !listener.onShowNotPossible(activity, reason)) {
            Log.w(LOG_TAG, "Show not possible, reason " + reason);
        }
    }

    /** State 0: the player closes it; 1: dismissPrelude does. */
    private static Dialog show(Activity activity, ExchangerListener listener, int colour, String text, int state) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(colour);
        TextView message = new TextView(activity);
        message.setId(android.R.id.message);
        message.setText(text);
        layout.addView(message);
        if (state == 0) {
            Button close = new Button(activity);
            close.setId(android.R.id.button1);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            layout.addView(close);
        }
        // State 0 dialogs can also be closed with back; the prelude cannot.
        dialog.setCancelable(state == 0);
        dialog.setContentView(layout);
        dialog.show();
        if (listener != null) {
            // The dismiss listener passes state on, so onDismiss(0) means the player closed it and
            // onDismiss(1) means dismissPrelude did.
            dialog.setOnDismissListener(d -> listener.onDismiss(activity, state));
            listener.onShow(activity);
        }
        return dialog;
    }

}
