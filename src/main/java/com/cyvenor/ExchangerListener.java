package com.cyvenor;

import android.app.Activity;

/** Callbacks of an Exchanger screen. */
public interface ExchangerListener {

    void onStartWaiting(Activity activity);

    /**
     * @param reason 1, not started and the caller would not wait; 2, the prelude config could not be read
     * @return true if handled; false to let Exchanger log it
     */
    boolean onShowNotPossible(Activity activity, int reason);

    void onShow(Activity activity);

    /**
     * @param state 0, closed by the player; 1, dismissed by dismissPrelude
     */
    void onDismiss(Activity activity, int state);

}
