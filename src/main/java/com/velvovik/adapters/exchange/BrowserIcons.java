package com.velvovik.adapters.exchange;

/** Drawable ids of the in-app browser's buttons. */
public final class BrowserIcons {
    public static int casdsp_ic_back_active;
    public static int casdsp_ic_back_inactive;
    public static int casdsp_ic_forth_active;
    public static int casdsp_ic_forth_inactive;
}
