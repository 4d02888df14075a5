package com.velvovik.internal.content.screen;

/**
 * The app's callback of a fullscreen ad.
 */
public interface ScreenAdCallback {
}
