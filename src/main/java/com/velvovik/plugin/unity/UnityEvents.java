package com.velvovik.plugin.unity;

/**
 * The events sent to the Unity listener, with their data and code.
 */
public final class UnityEvents {
    public static final int LOADED = 1;
    /** data: the message, code: the error code. */
    public static final int FAILED = 2;
    /** data: the CASBridgeImpression. */
    public static final int SHOWN = 3;
    public static final int SHOW_FAILED = 4;
    public static final int CLICKED = 5;
    public static final int CLOSED = 6;
    public static final int REWARD = 7;
    /** data: the unnamed.InitResult. */
    public static final int INITIALIZED = 10;

    public static void dispatch(UnityPlugin plugin, int event, Object data, int code) {
        plugin.listener.onCASCallback(event, data, code);
    }
}
