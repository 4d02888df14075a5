package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdEventListener;

/**
 * A fullscreen ad: shows itself and reports to the listener.
 */
public interface FullscreenDisplay {
    void showScreen(AdEventListener listener);
}
