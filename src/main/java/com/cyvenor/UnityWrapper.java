/*
 * Exposes the Exchanger SDK to Unity through static methods that Unity scripts call, each
 * forwarding to Exchanger with the activity Unity is currently showing. When a caller asks for a
 * listener, a UnityExchangerListener relays Exchanger callbacks back to Unity with
 * UnitySendMessage, addressed to the game object named in handlerName. That name is shared by
 * every listener and is read when each callback fires, so setHandlerName must run before any
 * callback is expected. The finish screen gets a listener flagged to report show failures under a
 * separate message name.
 */
package com.cyvenor;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityWrapper {

    /** Version number */
    public static final String WRAPPER_VERSION = "1.0.7";

    /** Platform name */
    public static final String PLATFORM = "Unity";

    /** Tag for debug logging purposes */
    public static final String LOG_TAG = "ExchangerSDK_Unity";

    /** Name of Unity game object for callback */
    private static String handlerName = "";

    /** Message name for ExchangerListener#onStartWaiting */
    private static final String HANDLER_LISTENER_START_WAITING = "ExchangerListenerOnStartWaiting";

    /** Message name for ExchangerListener#onShowNotPossible */
    private static final String HANDLER_LISTENER_SHOW_NOT_POSSIBLE = "ExchangerListenerOnShowNotPossible";

    /** Message name for ExchangerListener#onShowNotPossible on finish */
    private static final String HANDLER_LISTENER_SHOW_NOT_POSSIBLE_ON_FINISH = "ExchangerListenerOnShowNotPossibleOnFinish";

    /** Message name for ExchangerListener#onShow */
    private static final String HANDLER_LISTENER_SHOW = "ExchangerListenerOnShow";

    /** Message name for ExchangerListener#onDismiss */
    private static final String HANDLER_LISTENER_DISMISS = "ExchangerListenerOnDismiss";

    /**
     * Set Unity game object name for handlers.
     *
     * @param handlerName name of game object in Unity
     */
    public static void setHandlerName(String handlerName) {
        Log.d(LOG_TAG, "call setHandlerName(" + handlerName + ")");
        // Listeners already handed to Exchanger read this field on each callback, so a new name
        // also redirects their later messages.
        UnityWrapper.handlerName = handlerName;
    }

    /**
     * Start Cyvenor Exchanger.
     *
     * @param applicationCode application code
     * @param orientation screen orientation
     * @param testMode true to run in test mode
     */
    public static void start(String applicationCode, int orientation, boolean testMode) {
        Log.d(LOG_TAG, "call UnityWrapper.start(" + applicationCode + ", " + orientation + ", " + testMode + ")");

        // Each entry point takes Unity's current activity at call time instead of a parameter, so
        // Unity callers pass only plain values.
        Activity activity = UnityPlayer.currentActivity;
        Exchanger.start(activity, applicationCode, orientation, testMode);
    }

    /**
     * Show full screen of Cyvenor Exchanger.
     *
     * @param registerListener true is add an ExchangerListener
     */
    public static void showFullScreen(boolean registerListener, boolean noWait) {
        Log.d(LOG_TAG, "call UnityWrapper.showFullScreen(" + registerListener + ")");
        Activity activity = UnityPlayer.currentActivity;

        ExchangerListener listener = null;
        if (registerListener) {
            // False keeps show failures of this screen under the plain show-not-possible message.
            listener = new UnityExchangerListener(false);
        }

        // When registerListener is false the listener stays null and this class sends Unity no
        // messages for this screen.
        Exchanger.showFullScreen(activity, listener, noWait);
    }

    public static void showFinishScreen(boolean registerListener, boolean noWait) {
        Log.d(LOG_TAG, "call UnityWrapper.showFinishScreen(" + registerListener + ")");
        Activity activity = UnityPlayer.currentActivity;

        ExchangerListener listener = null;
        if (registerListener) {
            // True makes show failures of this screen arrive under the finish-specific message
            // name, so Unity can tell them apart from the full screen's.
            listener = new UnityExchangerListener(true);
        }

        Exchanger.showFinishScreen(activity, listener, noWait);
    }

    public static void showPrelude(boolean registerListener, String config) {
        Log.d(LOG_TAG, "call UnityWrapper.showPrelude(" + registerListener + ", " + config + ")");
        Activity activity = UnityPlayer.currentActivity;

        ExchangerListener listener = null;
        if (registerListener) {
            listener = new UnityExchangerListener(false);
        }

        // The prelude settings arrive from Unity as one JSON string and are parsed here before the
        // prelude is shown.
        ExchangerPreludeConfig prelude = ExchangerPreludeConfig.buildFromJSONString(config);
        Exchanger.showPrelude(activity, listener, prelude);
    }

    public static void dismissPrelude() {
        Log.d(LOG_TAG, "call UnityWrapper.dismissPrelude()");
        Exchanger.dismissPrelude();
    }

    public static String getPlatform() {
        return PLATFORM;
    }

    /**
     * ExchangerListener for Unity.
     */
    static class UnityExchangerListener implements ExchangerListener {

        /**
         * Chooses which message name onShowNotPossible sends; set once by the constructor.
         */
        private boolean onFinish = false;

        public UnityExchangerListener(boolean onFinish) {
            this.onFinish = onFinish;
        }

        @Override
        public void onStartWaiting(Activity activity) {
            Log.d(LOG_TAG, "ExchangerListener onStartWaiting");
            // UnitySendMessage carries one string argument, so callbacks with no data send an
            // empty payload.
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_START_WAITING, "");
        }

        @Override
        public boolean onShowNotPossible(Activity activity, int reason) {
            Log.d(LOG_TAG, "ExchangerListener onShowNotPossible " + reason + " onFinish ? " + onFinish);
            // For example, reason 3 on a finish-screen listener sends
            // ExchangerListenerOnShowNotPossibleOnFinish with payload "3"; with onFinish false the
            // name is ExchangerListenerOnShowNotPossible.
            String messageName = HANDLER_LISTENER_SHOW_NOT_POSSIBLE;
            if (onFinish) {
                messageName = HANDLER_LISTENER_SHOW_NOT_POSSIBLE_ON_FINISH;
            }
            UnityPlayer.UnitySendMessage(handlerName, messageName, String.valueOf(reason));
            // Returns true for every reason, whatever the Unity side does with the message.
            return true;
        }

        @Override
        public void onShow(Activity activity) {
            Log.d(LOG_TAG, "ExchangerListener onShow");
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_SHOW, "");
        }

        @Override
        public void onDismiss(Activity activity, int state) {
            Log.d(LOG_TAG, "ExchangerListener onDismiss");
            // The dismiss state is sent as its decimal string, so state 2 reaches Unity as "2".
            UnityPlayer.UnitySendMessage(handlerName, HANDLER_LISTENER_DISMISS, String.valueOf(state));
        }

    }

}
